/*
 * Maps ReviewCycleEntryCondition objects to rows of the review_cycle_entry_condition table through
 * the generic AbstrIdDAO base, which receives the table name, the id column and the ordered column
 * list in the constructor. Static helpers build SELECT column lists, either real or all-NULL, and
 * read a DTO from a result set at a running column index, so one joined row can hold several
 * entities. The constructor's column order, both select clauses, both readers and
 * fillPreparedStatementFromDto must match position by position, and getNumberOfDtoAttributes must
 * equal their length. Updates refuse partial instances, and lookups by position type build a
 * condition and delegate to getListWithCondition.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewCycleEntryCondition;
import at.cdes.api.dto.ReviewCyclePositionType;
import at.cdes.impl.dao.ReviewCycleEntryConditionDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcReviewCycleEntryConditionDAO extends AbstrIdDAO<ReviewCycleEntryCondition> implements ReviewCycleEntryConditionDAO {
	public JdbcReviewCycleEntryConditionDAO() {
		// The order of this column array fixes the positions used everywhere else in the class:
		// parameter 1 is id and parameter 11 is document_version_status, both when writing and
		// when reading by index.
		super(
			ReviewCycleEntryCondition.class,
			"id",
			"review_cycle_entry_condition",
			new String[] {
				"id",
				"parta_rule",
				"partb_rule",
				"ognl_rule",
				"parta_user_interaction_allowed",
				"partb_user_interaction_allowed",
				"parta_format",
				"partb_format",
				"is_default_start_cell",
				"entry_statement_position_type_id",
				"document_version_status"  }
		);
	}


	/**
	 * Decodes bytes as UTF-8 and passes null through as null. The checked exception is wrapped
	 * because every Java platform must support UTF-8, so the catch is not expected to run.
	 */
	private static String getStringWithoutException(final byte[] data) {
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Encodes as UTF-8. Unlike the decoder there is no null check, so s must not be null.
	 */
	private static byte[] getBytesWithoutException(final String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (final UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Produces eleven NULL columns without aliases, the same count as the real select clause.
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * With prefix "c_" the result starts "NULL AS c_id,NULL AS c_parta_rule," and ends "NULL AS
	 * c_document_version_status " with a trailing space. A null prefix leaves only the bare NULLs.
	 */
	public static String getSelectNullClauseForDto(final String columnNamePrefix) {
		return
		"NULL"
		+ ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id")
		+ ",NULL"
		+ ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "parta_rule")
		+ ",NULL"
		+ ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "partb_rule")
		+ ",NULL"
		+ ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "ognl_rule")
		+ ",NULL"
		+ ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "parta_user_interaction_allowed")
		+ ",NULL"
		+ ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "partb_user_interaction_allowed")
		+ ",NULL"
		+ ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "parta_format")
		+ ",NULL"
		+ ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "partb_format")
		+ ",NULL"
		+ ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "is_default_start_cell")
		+ ",NULL"
		+ ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "entry_statement_position_type_id")
		+ ",NULL"
		+ ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_version_status")
		+ " ";
	}


	/**
	 * Uses the table name itself as the qualifier, so the query's FROM must not alias the table
	 * differently.
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("review_cycle_entry_condition", null);
	}

	public static String getSelectClauseForDto(final String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * For ("e","x_") this yields "e.id AS x_id,e.parta_rule AS
	 * x_parta_rule,…,e.document_version_status AS x_document_version_status ". The trailing space
	 * lets the caller append the next keyword directly.
	 */
	public static String getSelectClauseForDto(final String entityLocalName, final String columnNamePrefix) {
		return
		entityLocalName + ".id" + ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","
		+ entityLocalName + ".parta_rule" + ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "parta_rule") + ","
		+ entityLocalName + ".partb_rule" + ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "partb_rule") + ","
		+ entityLocalName + ".ognl_rule" + ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "ognl_rule") + ","
		+ entityLocalName + ".parta_user_interaction_allowed" + ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "parta_user_interaction_allowed") + ","
		+ entityLocalName + ".partb_user_interaction_allowed" + ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "partb_user_interaction_allowed") + ","
		+ entityLocalName + ".parta_format" + ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "parta_format") + ","
		+ entityLocalName + ".partb_format" + ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "partb_format") + ","
		+ entityLocalName + ".is_default_start_cell" + ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "is_default_start_cell") + ","
		+ entityLocalName + ".entry_statement_position_type_id" + ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "entry_statement_position_type_id") + ","
		+ entityLocalName + ".document_version_status" + ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_version_status")
		+ " ";
	}

	@Override
	protected ReviewCycleEntryCondition fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// JDBC columns are 1-based, so the counter starts at 0 and is incremented before each
		// read. This assumes the row's columns arrive in the constructor's order.
		int columnIndex = 0;
		final ReviewCycleEntryCondition reviewCycleEntryCondition = new ReviewCycleEntryCondition();
		++columnIndex;
		reviewCycleEntryCondition.setId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		reviewCycleEntryCondition.setPartaRule(rs.getString(columnIndex));
		++columnIndex;
		reviewCycleEntryCondition.setPartbRule(rs.getString(columnIndex));
		++columnIndex;
		reviewCycleEntryCondition.setOgnlRule(rs.getString(columnIndex));
		++columnIndex;
		reviewCycleEntryCondition.setPartaUserInteractionAllowed(JDBCHelper.getBoolean(rs, columnIndex));
		++columnIndex;
		reviewCycleEntryCondition.setPartbUserInteractionAllowed(JDBCHelper.getBoolean(rs, columnIndex));
		++columnIndex;
		reviewCycleEntryCondition.setPartaFormat(rs.getString(columnIndex));
		++columnIndex;
		reviewCycleEntryCondition.setPartbFormat(rs.getString(columnIndex));
		++columnIndex;
		reviewCycleEntryCondition.setIsDefaultStartCell( JDBCHelper.getBoolean(rs, columnIndex) );
		++columnIndex;
		reviewCycleEntryCondition.setEntryStatementPositionTypeId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		reviewCycleEntryCondition.setDocumentVersionStatus(JDBCHelper.getInt(rs, columnIndex));
				return reviewCycleEntryCondition;
	}

	/**
	 * Reads the eleven columns that follow the counter's current value and leaves the counter on
	 * the last one read. Starting from 0, it reads columns 1 to 11 and leaves 11, so a following
	 * entity in the same joined row starts at 12. The mutable AtomicInteger carries that position
	 * back to the caller.
	 */
	public static ReviewCycleEntryCondition fillReviewCycleEntryConditionFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		final ReviewCycleEntryCondition reviewCycleEntryCondition = new ReviewCycleEntryCondition();
		reviewCycleEntryCondition.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCycleEntryCondition.setPartaRule(rs.getString(columnIndex.incrementAndGet()));
		reviewCycleEntryCondition.setPartbRule(rs.getString(columnIndex.incrementAndGet()));
		reviewCycleEntryCondition.setOgnlRule(rs.getString(columnIndex.incrementAndGet()));
		reviewCycleEntryCondition.setPartaUserInteractionAllowed(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		reviewCycleEntryCondition.setPartbUserInteractionAllowed(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		reviewCycleEntryCondition.setPartaFormat(rs.getString(columnIndex.incrementAndGet()));
		reviewCycleEntryCondition.setPartbFormat(rs.getString(columnIndex.incrementAndGet()));
		reviewCycleEntryCondition.setIsDefaultStartCell( JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()) );
		reviewCycleEntryCondition.setEntryStatementPositionTypeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCycleEntryCondition.setDocumentVersionStatus(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		return reviewCycleEntryCondition;
	}

	public static ReviewCycleEntryCondition fillReviewCycleEntryConditionFromResultSet(ResultSet rs) throws SQLException {
		// A fresh counter of 0 makes the read start at column 1, which fits a row that holds only
		// this entity.
		return fillReviewCycleEntryConditionFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Must equal the number of columns listed in the constructor and read by the fill methods.
	 * Callers can use it to skip this entity's columns in a joined row.
	 */
	public static int getNumberOfDtoAttributes() {
		return 11;
	}

	@Override
	public int update(ReviewCycleEntryCondition dto) {
		// A partial instance is rejected before anything is passed to the base update.
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<ReviewCycleEntryCondition> dtos) {
		// The whole collection is checked before super.updateBatch runs, so if any element is
		// partial the exception is thrown and nothing is sent to the batch.
		for (Iterator<ReviewCycleEntryCondition> it = dtos.iterator(); it.hasNext(); ) {
			if (it.next().isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(final PreparedStatement statement, final ReviewCycleEntryCondition reviewCycleEntryCondition) throws SQLException {
		// Parameter indexes 1 to 11 follow the constructor's column order, with the id bound first
		// like the other columns.
		JDBCHelper.setLong(statement, 1, reviewCycleEntryCondition.getId());
		statement.setString(2, reviewCycleEntryCondition.getPartaRule());
		statement.setString(3, reviewCycleEntryCondition.getPartbRule());
		statement.setString(4, reviewCycleEntryCondition.getOgnlRule());
		JDBCHelper.setBoolean(statement, 5, reviewCycleEntryCondition.getPartaUserInteractionAllowed());
		JDBCHelper.setBoolean(statement, 6, reviewCycleEntryCondition.getPartbUserInteractionAllowed());
		statement.setString(7, reviewCycleEntryCondition.getPartaFormat());
		statement.setString(8, reviewCycleEntryCondition.getPartbFormat());
		JDBCHelper.setBoolean(statement, 9, reviewCycleEntryCondition.getIsDefaultStartCell());
		JDBCHelper.setLong(statement, 10, reviewCycleEntryCondition.getEntryStatementPositionTypeId());
		JDBCHelper.setInt(statement, 11, reviewCycleEntryCondition.getDocumentVersionStatus());
	}

	@Override
	public List<ReviewCycleEntryCondition> getByEntryStatementPositionType(final ReviewCyclePositionType reviewCyclePositionType) {
		// Delegates with the type's id, so the same query serves both overloads.
		return getByEntryStatementPositionType(reviewCyclePositionType.getId());
	}

	@Override
	public List<ReviewCycleEntryCondition> getByEntryStatementPositionType(final Long reviewCyclePositionTypeId) {
		// INSERT_VALUE marks the single bound parameter, which the preparer below fills at index
		// 1.
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "entry_statement_position_type_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// setLong takes a primitive, so a null Long id throws NullPointerException on
				// unboxing. The id must therefore be non-null.
				statement.setLong(1, reviewCyclePositionTypeId);
			}
		});
	}

	@Override
	public List<ReviewCycleEntryCondition> getByEntryStatementPositionTypes(final Collection<Long> reviewCyclePositionTypeId) {
		// An empty collection returns a new empty list without querying, because an IN with empty
		// parentheses is not valid SQL.
		if (reviewCyclePositionTypeId.isEmpty())
			return new ArrayList<ReviewCycleEntryCondition>();
		// The array is sized to the collection. A list with repeated ids yields repeated values,
		// which does not change what IN matches.
		final org.clazzes.util.sql.criteria.SQLValue foreignEntityValues [] = new org.clazzes.util.sql.criteria.SQLValue[reviewCyclePositionTypeId.size()];
		int n=0;
		for (Iterator<Long> it = reviewCyclePositionTypeId.iterator(); it.hasNext(); ) {
			// getSQLValueForId builds one value per id. The preparer below binds nothing, so these
			// values must carry the ids themselves rather than placeholders.
			foreignEntityValues[n] = getSQLValueForId(it.next()); ++n;
		}
		// For two ids this gives the column IN a parenthesised, comma-separated pair of values,
		// qualified by the table name.
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "entry_statement_position_type_id"),
			SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			// Left empty because the condition contains no INSERT_VALUE parameters to bind.
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

}
