/*
 * Maps rows of the feedback_message table to FeedbackMessage objects and back through JDBC. Reads
 * go through fillDtoFromResultSet or its static AtomicInteger twin, and writes go through
 * fillPreparedStatementFromDto. Both walk the four columns by position, in the order given to the
 * superclass constructor. Static clause builders let other queries select the same four columns,
 * or four NULLs, under an alias prefix. Lookups by organisation person build an SQLCondition and
 * pass it to the inherited getListWithCondition.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.FeedbackMessage;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.impl.dao.FeedbackMessageDAO;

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

public class JdbcFeedbackMessageDAO extends AbstrIdDAO<FeedbackMessage> implements FeedbackMessageDAO {

	/**
	 * The column list must stay in the same order as the reads in fillDtoFromResultSet and the
	 * binds in fillPreparedStatementFromDto, because both use positions 1 to 4 rather than names.
	 */
	public JdbcFeedbackMessageDAO() {
		super(FeedbackMessage.class, "id", "feedback_message", "id", "date", "content",
				"organisation_person_id");
	}

	/**
	 * Decodes the content column, which is stored as raw bytes, as UTF-8, and a null array yields
	 * null. Every JVM must support UTF-8, so the wrapped checked exception exists only to satisfy
	 * the compiler.
	 */
	private static String getStringWithoutException(byte[] data) {
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Encodes text as UTF-8 for the content column. s must not be null, which is why the binding
	 * code checks for null before calling this.
	 */
	private static byte getBytesWithoutException(String s)[] {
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
	 * Emits one NULL per column. For example, prefix "fm_" gives "NULL AS fm_id,NULL AS
	 * fm_date,NULL AS fm_content,NULL AS fm_organisation_person_id ", and a null prefix drops the
	 * aliases.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ",NULL"
					+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "date") + ",NULL"
					+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "content") + ",NULL"
					+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "organisation_person_id")
					+ " ";
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("feedback_message", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Qualifies each column with the table name or alias. For example, ("f", "fm_") gives "f.id AS
	 * fm_id,f.date AS fm_date,f.content AS fm_content,f.organisation_person_id AS
	 * fm_organisation_person_id ", and the trailing space lets a caller append FROM directly.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","
					+ entityLocalName + ".date"
					+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "date") + "," + entityLocalName
					+ ".content" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "content")
					+ "," + entityLocalName
					+ ".organisation_person_id"
					+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "organisation_person_id") + " ";
	}

	@Override
	protected FeedbackMessage fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Columns are read by position starting at 1, so the query must select exactly these four
		// columns first and in this order.
		int columnIndex = 0;
		FeedbackMessage ret = new FeedbackMessage();

		ret.setId(JDBCHelper.getLong(rs, ++columnIndex));
		ret.setDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		ret.setContent(getStringWithoutException(rs.getBytes(++columnIndex)));
		ret.setOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));

		return ret;
	}

	/**
	 * Reads the four columns that follow the shared counter's current value and leaves the counter
	 * advanced by four. Starting from 0, it reads columns 1 to 4 and leaves 4, so the next DTO in
	 * a joined row can be read with the same counter.
	 */
	public static FeedbackMessage fillFeedbackMessageFromResultSet(ResultSet rs, AtomicInteger columnIndex)
				throws SQLException {
		FeedbackMessage ret = new FeedbackMessage();

		ret.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		ret.setDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		ret.setContent(getStringWithoutException(rs.getBytes(columnIndex.incrementAndGet())));
		ret.setOrganisationPersonId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));

		return ret;
	}

	public static FeedbackMessage fillFeedbackMessageFromResultSet(ResultSet rs) throws SQLException {
		return fillFeedbackMessageFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Equals the number of columns that each select clause emits and each fill method consumes.
	 */
	public static int getNumberOfDtoAttributes() {
		return 4;
	}

	/**
	 * Partial instances are refused before anything reaches the database, because
	 * fillPreparedStatementFromDto binds all four columns and would write the unset ones.
	 */
	public int update(FeedbackMessage dto) {
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException(
						"Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}

	/**
	 * Checks every element first, so a single partial instance aborts the whole batch before
	 * super.updateBatch runs.
	 */
	public int[] updateBatch(Collection<FeedbackMessage> dtos) {
		for (FeedbackMessage dto : dtos) {
			if (dto.isOnlyPartialInstance()) {
				throw new UnsupportedOperationException(
							"Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	protected void fillPreparedStatementFromDto(PreparedStatement statement, FeedbackMessage dto)
				throws SQLException {
		JDBCHelper.setLong(statement, 1, dto.getId());
		JDBCHelper.setUtcSeconds(statement, 2, dto.getDate());
		// Null content is bound as SQL NULL. Otherwise the content is stored as UTF-8 bytes,
		// matching how fillDtoFromResultSet decodes it.
		statement.setBytes(3, dto.getContent() == null ? null : getBytesWithoutException(dto.getContent()));
		JDBCHelper.setLong(statement, 4, dto.getOrganisationPersonId());
	}

	public List<FeedbackMessage> getByOrganisationPerson(OrganisationPerson organisationPerson) {
		return getByOrganisationPerson(organisationPerson.getId());
	}

	public List<FeedbackMessage> getByOrganisationPerson(Long organisationPersonId) {
		SQLCondition cond;
		cond = SQLCondition.eq(
					SQLValue.tableColumn(getTableName(), "organisation_person_id"),
					SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, organisationPersonId);
			}
		});
	}

	public List<FeedbackMessage> getByOrganisationPersons(Collection<Long> organisationPersonId) {
		// An empty collection would give an empty IN list, which SQL rejects, so an empty list is
		// returned without running a query.
		if (organisationPersonId.isEmpty()) {
			return new ArrayList<FeedbackMessage>();
		}
		SQLValue[] foreignEntityValues = new SQLValue[organisationPersonId.size()];
		int n = 0;
		for (final Long organisationPerson : organisationPersonId) {
			// The ids enter the condition through getSQLValueForId, and the preparer below binds
			// no parameters.
			foreignEntityValues[n++] = getSQLValueForId(organisationPerson);
		}
		SQLCondition cond;
		cond = SQLCondition.in(
					SQLValue.tableColumn(getTableName(), "organisation_person_id"),
					SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

}
