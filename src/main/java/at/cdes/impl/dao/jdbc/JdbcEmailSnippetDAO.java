/*
 * Maps rows of the email_snippet table (an id, an organisation person id and a send time) to
 * EmailSnippet objects and back through the generic id-based DAO base class. The three-column
 * order given in the constructor is shared by the select-clause builders, the readers, the
 * statement filler and getNumberOfDtoAttributes, so they must change together. Updates reject
 * partially loaded instances first. Lookups select snippets for one or several organisation person
 * ids.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.EmailSnippet;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.impl.dao.EmailSnippetDAO;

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
 * Class representing an EmailSnippet in the database.
 * 
 *
 */
public class JdbcEmailSnippetDAO extends AbstrIdDAO<EmailSnippet> implements
		EmailSnippetDAO {

	/**
	 * The order id, organisation_person_id, send_time defines positions 1 to 3 for every reader
	 * and writer below.
	 */
	public JdbcEmailSnippetDAO() {
		super(EmailSnippet.class, "id", "email_snippet", new String[] { 
			"id"
			, "organisation_person_id"
			, "send_time"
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
	 * Produces three NULLs matching getSelectClauseForDto in count and order. With prefix "s_" it
	 * yields "NULL AS s_id,NULL AS s_organisation_person_id,NULL AS s_send_time ", and with null
	 * it yields three bare NULLs.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return 
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix
			+ "id") + ",NULL" 
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix 
			+ "organisation_person_id") + ",NULL" 
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix 
			+ "send_time") + " ";
	}

	public static String getSelectClauseForDto() {
		// Uses the table name as qualifier, giving
		// "email_snippet.id,email_snippet.organisation_person_id,email_snippet.send_time ".
		return getSelectClauseForDto("email_snippet", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * With ("s", null) this returns "s.id,s.organisation_person_id,s.send_time ". Both arguments
	 * are inserted into the SQL unchanged, so they must be plain identifiers.
	 */
	public static String getSelectClauseForDto(String entityLocalName,
			String columnNamePrefix) {
		return 
			entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix
			 
			+ "id") + "," 
			+ entityLocalName + ".organisation_person_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix 
			 
			+ "organisation_person_id") + "," 
			+ entityLocalName + ".send_time" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix 
			 
			+ "send_time") + " ";
	}

	/**
	 * Reads columns 1 to 3 by position, so the row must start with the snippet columns in
	 * constructor order.
	 */
	protected EmailSnippet fillDtoFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		EmailSnippet emailSnippet = new EmailSnippet();
		emailSnippet.setId(JDBCHelper.getLong(rs, ++columnIndex));
		emailSnippet.setOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		emailSnippet.setSendTime(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		return emailSnippet;
	}

	/**
	 * Reads the three columns after the counter's current value and leaves the counter on the last
	 * one. Starting from 4, it reads 5, 6 and 7 and ends at 7.
	 */
	public static EmailSnippet fillEmailSnippetFromResultSet(ResultSet rs,
			AtomicInteger columnIndex) throws SQLException {
		EmailSnippet emailSnippet = new EmailSnippet();
		emailSnippet.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		emailSnippet.setOrganisationPersonId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		emailSnippet.setSendTime(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		return emailSnippet;
	}

	public static EmailSnippet fillEmailSnippetFromResultSet(ResultSet rs)
			throws SQLException {
		// Starts at 0, so the snippet columns must be the first three of the row.
		return fillEmailSnippetFromResultSet(rs, new AtomicInteger(0));
	}

	public static int getNumberOfDtoAttributes() {
		// Must equal the number of columns the constructor lists and the fill methods read.
		return 3;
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
	public int update(EmailSnippet dto) {
		// Rejects a partial instance before super.update runs, so no statement is executed for it.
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
	public int[] updateBatch(Collection<EmailSnippet> dtos) {
		// Checks all elements first, so a single partial one stops the whole batch before anything
		// is written.
		for (EmailSnippet emailSnippet : dtos) {
			if (emailSnippet.isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. "
						+ "maybe some of the attributes were not read from the database "
						+ "before.  Please check the attributes clause of a "
						+ "corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement,
			EmailSnippet emailSnippet) throws SQLException {
		// Parameters 1 to 3 follow the constructor's column order; changing one without the other
		// writes values into the wrong columns.
		JDBCHelper.setLong(statement, 1, emailSnippet.getId());
		JDBCHelper.setLong(statement, 2, emailSnippet.getOrganisationPersonId());
		JDBCHelper.setUtcSeconds(statement, 3, emailSnippet.getSendTime());
	}

	public List<EmailSnippet> getByOrganisationPerson(
		OrganisationPerson organisationPerson
	) {
		// A null organisationPerson throws NullPointerException when its id is read.
		return getByOrganisationPerson(organisationPerson.getId());
	}
		
	public List<EmailSnippet> getByOrganisationPerson(
		final Long organisationPersonId
	) {
		// Uses one placeholder for the person id, filled by the preparer below.
		SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn(getTableName(), "organisation_person_id"), 
			SQLValue.INSERT_VALUE
		);

		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
				// Unboxing a null id here throws NullPointerException before the query runs.
				statement.setLong(1, organisationPersonId);
			}
		});
	}

	public List<EmailSnippet> getByOrganisationPersons(
		Collection<Long> organisationPersonId
	) {
		// An empty collection returns an empty list without a query, because IN () is not valid
		// SQL.
		if (organisationPersonId.isEmpty()) {
			return new ArrayList<EmailSnippet>();
		}
		SQLValue[] foreignEntityValues = new SQLValue[organisationPersonId.size()];
		int n = 0;
		for (Long el : organisationPersonId) {
			// Keeps the collection's iteration order; duplicate ids are passed through unchanged.
			foreignEntityValues[n] = getSQLValueForId(el); 
			++n;
		}
		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "organisation_person_id"),
			SQLConstruct.commaParenthesis(foreignEntityValues)
		);
		return 
			getListWithCondition(cond, new StatementPreparer() {
				// Nothing is bound here, because the ids are carried by the values built through
				// getSQLValueForId.
				public void fillInsertValues(PreparedStatement statement) {}
			});
	}
};
