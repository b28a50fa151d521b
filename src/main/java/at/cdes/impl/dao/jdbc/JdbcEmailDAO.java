/*
 * Maps rows of the email table to Email objects and back, on top of the generic id-based DAO base
 * class. The constructor fixes the table, the id column and the fourteen column names. The
 * select-clause builders, both result-set readers, the statement filler and
 * getNumberOfDtoAttributes all depend on that same column order, so adding or moving a column
 * means changing every one of them together. Updates reject partially loaded instances before
 * delegating to the base class. The two lookups fetch emails for one or several organisation
 * person ids through a condition built here.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Email;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.impl.dao.EmailDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * Class representing an Email in the database.
 * 
 *
 */
public class JdbcEmailDAO extends AbstrIdDAO<Email> implements
		EmailDAO {

	/**
	 * Registers the DTO class, the id column, the table name and the column list with the base
	 * class. The order of this array is the order every positional reader and writer below uses,
	 * with id at position 1 and creation_date at position 14.
	 */
	public JdbcEmailDAO() {
		super(Email.class, "id", "email", new String[] { 
			"id"
			, "organisation_person_id"
			, "to_adr"
			, "to_name"
			, "to_ccadr"
			, "to_bccadr"
			, "subject"
			, "status"
			, "errorcount"
			, "lasterrortext"
			, "sent_at"
			, "body"
			, "replyto_adr"
			, "creation_date"
		});
	}

	private static String getStringWithoutException(byte[] data) {
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Builds one NULL per column, in the same count and order as getSelectClauseForDto, so the
	 * email slots of a row can be filled with nulls while every later column keeps its position.
	 * With prefix "e_" it yields "NULL AS e_id,NULL AS e_organisation_person_id,..." ending in
	 * "NULL AS e_creation_date ". With null it yields fourteen bare NULLs separated by commas. The
	 * trailing space lets the next clause be appended directly.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return 
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix
			+ "id") + ",NULL" 
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix 
			+ "organisation_person_id") + ",NULL" 
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix 
			+ "to_adr") + ",NULL" 
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix 
			+ "to_name") + ",NULL" 
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix 
			+ "to_ccadr") + ",NULL" 
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix 
			+ "to_bccadr") + ",NULL" 
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix 
			+ "subject") + ",NULL" 
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix 
			+ "status") + ",NULL" 
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix 
			+ "errorcount") + ",NULL" 
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix 
			+ "lasterrortext") + ",NULL" 
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix 
			+ "sent_at") + ",NULL" 
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix 
			+ "body") + ",NULL" 
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix 
			+ "replyto_adr") + ",NULL" 
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix 
			+ "creation_date") + " ";
	}

	public static String getSelectClauseForDto() {
		// Uses the table name itself as the qualifier, giving
		// "email.id,email.organisation_person_id,...,email.creation_date ".
		return getSelectClauseForDto("email", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Qualifies each column with entityLocalName and, when columnNamePrefix is set, adds an alias.
	 * For example, ("m", "m_") yields "m.id AS m_id,m.organisation_person_id AS
	 * m_organisation_person_id,..." and so on for all fourteen columns. Both arguments are pasted
	 * into the SQL text unchanged, so they must be plain identifiers.
	 */
	public static String getSelectClauseForDto(String entityLocalName,
			String columnNamePrefix) {
		return 
			entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix
			 
			+ "id") + "," 
			+ entityLocalName + ".organisation_person_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix 
			 
			+ "organisation_person_id") + "," 
			+ entityLocalName + ".to_adr" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix 
			 
			+ "to_adr") + "," 
			+ entityLocalName + ".to_name" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix 
			 
			+ "to_name") + "," 
			+ entityLocalName + ".to_ccadr" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix 
			 
			+ "to_ccadr") + "," 
			+ entityLocalName + ".to_bccadr" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix 
			 
			+ "to_bccadr") + "," 
			+ entityLocalName + ".subject" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix 
			 
			+ "subject") + "," 
			+ entityLocalName + ".status" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix 
			 
			+ "status") + "," 
			+ entityLocalName + ".errorcount" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix 
			 
			+ "errorcount") + "," 
			+ entityLocalName + ".lasterrortext" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix 
			 
			+ "lasterrortext") + "," 
			+ entityLocalName + ".sent_at" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix 
			 
			+ "sent_at") + "," 
			+ entityLocalName + ".body" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix 
			 
			+ "body") + "," 
			+ entityLocalName + ".replyto_adr" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix 
			 
			+ "replyto_adr") + "," 
			+ entityLocalName + ".creation_date" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix 
			 
			+ "creation_date") + " ";
	}

	/**
	 * Reads the row by position from column 1, so the result set must begin with exactly the
	 * constructor's columns in that order. Because the index is pre-incremented, the first read
	 * uses index 1, not 0.
	 */
	protected Email fillDtoFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		Email email = new Email();
		email.setId(JDBCHelper.getLong(rs, ++columnIndex));
		email.setOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		email.setToAdr(rs.getString(++columnIndex));
		email.setToName(rs.getString(++columnIndex));
		email.setToCCAdr(rs.getString(++columnIndex));
		email.setToBCCAdr(rs.getString(++columnIndex));
		email.setSubject(rs.getString(++columnIndex));
		email.setStatus(JDBCHelper.getInt(rs, ++columnIndex));
		email.setErrorcount(JDBCHelper.getInt(rs, ++columnIndex));
		email.setLasterrortext(rs.getString(++columnIndex));
		email.setSentAt(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		email.setBody(rs.getString(++columnIndex));
		email.setReplytoAdr(rs.getString(++columnIndex));
		email.setCreationDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		return email;
	}

	/**
	 * Reads fourteen consecutive columns starting after the counter's current value and leaves the
	 * counter on the last column read. This lets several readers work through one joined row in
	 * turn with a shared counter. If the counter stands at 5, columns 6 to 19 are read and it ends
	 * at 19.
	 */
	public static Email fillEmailFromResultSet(ResultSet rs,
			AtomicInteger columnIndex) throws SQLException {
		Email email = new Email();
		email.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		email.setOrganisationPersonId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		email.setToAdr(rs.getString(columnIndex.incrementAndGet()));
		email.setToName(rs.getString(columnIndex.incrementAndGet()));
		email.setToCCAdr(rs.getString(columnIndex.incrementAndGet()));
		email.setToBCCAdr(rs.getString(columnIndex.incrementAndGet()));
		email.setSubject(rs.getString(columnIndex.incrementAndGet()));
		email.setStatus(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		email.setErrorcount(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		email.setLasterrortext(rs.getString(columnIndex.incrementAndGet()));
		email.setSentAt(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		email.setBody(rs.getString(columnIndex.incrementAndGet()));
		email.setReplytoAdr(rs.getString(columnIndex.incrementAndGet()));
		email.setCreationDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		return email;
	}

	/**
	 * Starts the shared counter at 0, so the email columns must come first in the row, as
	 * fillDtoFromResultSet also expects.
	 */
	public static Email fillEmailFromResultSet(ResultSet rs)
			throws SQLException {
		return fillEmailFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Must equal the number of columns listed in the constructor, which is also how far
	 * fillEmailFromResultSet advances its counter.
	 */
	public static int getNumberOfDtoAttributes() {
		return 14;
	}

	/**
	 * Pushes an updated dto to the database and return the number of updated
	 * rows in the database.
	 *
	 * Only use this method if this is the only way to update the data.  If a
	 * Dto is retrieved via a JoinDto you have to use corresponding update 
	 * method for the Join-level.
	 * 
	 * @param dto
	 *            Data transfer object for that particular table.
	 * @return Number of updated rows.
	 * @throws UnsupportedOperationException
	 *             If the corresponding dto is just partially filled from
	 *             the database.
	 */
	public int update(Email dto) {
		// The check runs before super.update, so a partial instance is rejected without any
		// statement being executed.
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. "
					+ "attributes are not set.  Please check the attributes clause "
					+ "of a corresponding JoinDto.");
		}
		return super.update(dto);
	}

	/**
	 * Pushes an updated dtos to the database and return the number of updated
	 * rows for every dto in the database.
	 *
	 * Only use this method if this is the only way to update the data.  If a
	 * Dto is retrieved via a JoinDto you have to use corresponding updateBatch 
	 * method for the Join-level.
	 * 
	 * @param dtos
	 *            Data transfer object for that particular table.
	 * @return Number of updated rows for every dto.
	 * @throws UnsupportedOperationException
	 *             If one of the corresponding dtos is just partially filled from
	 *             the database.
	 */
	public int[] updateBatch(Collection<Email> dtos) {
		// Every instance is checked before the base batch runs. One partial element therefore
		// rejects the whole collection, and none of the others is written.
		for (Email email : dtos) {
			if (email.isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. "
						+ "maybe some of the attributes were not read from the database "
						+ "before.  Please check the attributes clause of a "
						+ "corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	/**
	 * Binds the fourteen attributes to parameters 1 to 14 in the constructor's column order. If
	 * the two orders differ, values are written into the wrong columns.
	 */
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement,
			Email email) throws SQLException {
		JDBCHelper.setLong(statement, 1, email.getId());
		JDBCHelper.setLong(statement, 2, email.getOrganisationPersonId());
		statement.setString(3, email.getToAdr());
		statement.setString(4, email.getToName());
		statement.setString(5, email.getToCCAdr());
		statement.setString(6, email.getToBCCAdr());
		statement.setString(7, email.getSubject());
		JDBCHelper.setInt(statement, 8, email.getStatus());
		JDBCHelper.setInt(statement, 9, email.getErrorcount());
		statement.setString(10, email.getLasterrortext());
		JDBCHelper.setUtcSeconds(statement, 11, email.getSentAt());
		statement.setString(12, email.getBody());
		statement.setString(13, email.getReplytoAdr());
		JDBCHelper.setUtcSeconds(statement, 14, email.getCreationDate());
	}

	public List<Email> getByOrganisationPerson(
		OrganisationPerson organisationPerson
	) {
		// Delegates with the person's id; a null organisationPerson throws NullPointerException
		// here.
		return getByOrganisationPerson(organisationPerson.getId());
	}
		
	public List<Email> getByOrganisationPerson(
		final Long organisationPersonId
	) {
		// Compares the column with a single placeholder, which the preparer below fills with the
		// id.
		SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn(getTableName(), "organisation_person_id"), 
			SQLValue.INSERT_VALUE
		);

		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
				// The Long is unboxed for setLong, so a null id throws NullPointerException before
				// the query runs.
				statement.setLong(1, organisationPersonId);
			}
		});
	}

	public List<Email> getByOrganisationPersons(
		Collection<Long> organisationPersonId
	) {
		// Returns a new empty list without querying, because IN with an empty value list is not
		// valid SQL.
		if (organisationPersonId.isEmpty()) {
			return new ArrayList<Email>();
		}
		// Converts each id through getSQLValueForId, keeping the collection's iteration order.
		// Duplicate ids are passed on as they are.
		SQLValue[] foreignEntityValues = new SQLValue[organisationPersonId.size()];
		int n = 0;
		for (Long el : organisationPersonId) {
			foreignEntityValues[n] = getSQLValueForId(el); 
			++n;
		}
		// Builds organisation_person_id IN (v1,v2,...) from the converted values.
		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "organisation_person_id"),
			SQLConstruct.commaParenthesis(foreignEntityValues)
		);
		return 
			getListWithCondition(cond, new StatementPreparer() {
				// Binds nothing, so the ids reach the query through the values built above rather
				// than through parameters set here.
				public void fillInsertValues(PreparedStatement statement) {}
			});
	}
};
