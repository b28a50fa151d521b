/*
 * Maps rows of the review_cycle_entry_statement_result table to ReviewCycleEntryStatementResult
 * objects and back, while the generic id-based base class issues the actual SQL. The five columns
 * always travel in one order (id, comment, review_cycle_entry_result_id,
 * review_cycle_result_option_id, realm_id), and the select-clause builders, the row readers and
 * the statement filler all rely on it. The comment column is stored as UTF-8 bytes, so it is
 * decoded on read and encoded on write. Static helpers let other queries embed these columns and
 * read them at a moving column offset. Finder methods filter by one foreign key or by a set of
 * them.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycleEntryResult;
import at.cdes.api.dto.ReviewCycleEntryStatementResult;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.impl.dao.ReviewCycleEntryStatementResultDAO;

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

public class JdbcReviewCycleEntryStatementResultDAO extends AbstrIdDAO<ReviewCycleEntryStatementResult>
		implements ReviewCycleEntryStatementResultDAO {

	/**
	 * The column array order must match the parameter positions in fillPreparedStatementFromDto
	 * and the read order in fillDtoFromResultSet, or values land in the wrong columns.
	 */
	public JdbcReviewCycleEntryStatementResultDAO() {
		super(ReviewCycleEntryStatementResult.class, "id", "review_cycle_entry_statement_result", new String[] { "id",
				"comment", "review_cycle_entry_result_id", "review_cycle_result_option_id", "realm_id" });
	}

	/**
	 * A SQL NULL comment arrives as null bytes and maps to a null string instead of failing.
	 */
	private static String getStringWithoutException(byte[] data) {
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// This should never happen as UTF-8 is always supported
			throw new RuntimeException(e);
		}
	}

	/**
	 * Must not receive null, because getBytes would throw; fillPreparedStatementFromDto checks for
	 * null before calling.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			// This should never happen as UTF-8 is always supported
			throw new RuntimeException(e);
		}
	}

	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Yields the same five column slots as getSelectClauseForDto, but every value is NULL, so a
	 * query can keep column positions aligned without selecting a row of this table. With prefix
	 * "r_" the first slot reads "NULL AS r_id"; without a prefix no aliases are added. The
	 * trailing space lets the caller append more SQL directly.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," + "NULL"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "comment") + "," + "NULL"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_entry_result_id") + ","
				+ "NULL"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_result_option_id") + ","
				+ "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "realm_id") + " ";
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("review_cycle_entry_statement_result", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Qualifies each column with the given table alias and optionally renames it. With alias "s"
	 * and prefix "p_" the first entry is "s.id AS p_id". The trailing space lets callers
	 * concatenate "FROM ..." straight after it.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","
				+ entityLocalName + ".comment"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "comment") + "," + entityLocalName
				+ ".review_cycle_entry_result_id"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_entry_result_id") + ","
				+ entityLocalName + ".review_cycle_result_option_id"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_result_option_id") + ","
				+ entityLocalName + ".realm_id"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "realm_id") + " ";
	}

	@Override
	protected ReviewCycleEntryStatementResult fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// JDBC column indexes start at 1, so the counter is incremented before each read and the
		// first read uses index 1.
		int columnIndex = 0;
		ReviewCycleEntryStatementResult reviewCycleEntryStatementResult = new ReviewCycleEntryStatementResult();
		columnIndex++;
		reviewCycleEntryStatementResult.setId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		// Read as raw bytes and decoded as UTF-8, which mirrors how fillPreparedStatementFromDto
		// writes the column.
		reviewCycleEntryStatementResult.setComment(getStringWithoutException(rs.getBytes(columnIndex)));
		columnIndex++;
		reviewCycleEntryStatementResult.setReviewCycleEntryResultId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		reviewCycleEntryStatementResult.setReviewCycleResultOptionId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		reviewCycleEntryStatementResult.setRealmId(JDBCHelper.getLong(rs, columnIndex));
		return reviewCycleEntryStatementResult;
	}

	/**
	 * The shared AtomicInteger lets a caller read several entities from one joined row. Each read
	 * pre-increments, so starting at 0 reads columns 1 to 5 and leaves the counter at 5. The next
	 * entity's reader then continues at column 6.
	 */
	public static ReviewCycleEntryStatementResult fillReviewCycleEntryStatementResultFromResultSet(ResultSet rs,
			AtomicInteger columnIndex) throws SQLException {
		ReviewCycleEntryStatementResult reviewCycleEntryStatementResult = new ReviewCycleEntryStatementResult();
		reviewCycleEntryStatementResult.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCycleEntryStatementResult.setComment(getStringWithoutException(rs.getBytes(columnIndex.incrementAndGet())));
		reviewCycleEntryStatementResult
				.setReviewCycleEntryResultId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCycleEntryStatementResult
				.setReviewCycleResultOptionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCycleEntryStatementResult.setRealmId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return reviewCycleEntryStatementResult;
	}

	public static ReviewCycleEntryStatementResult fillReviewCycleEntryStatementResultFromResultSet(ResultSet rs)
			throws SQLException {
		// Starting at 0 makes the first pre-incremented read use column 1.
		return fillReviewCycleEntryStatementResultFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Must equal the number of columns listed in the constructor and read by the fillers; changing
	 * one without the others shifts every following column.
	 */
	public static int getNumberOfDtoAttributes() {
		return 5;
	}

	@Override
	public int update(ReviewCycleEntryStatementResult dto) {
		// A partial instance lacks some attributes. fillPreparedStatementFromDto writes all five
		// columns, so updating it would overwrite stored values with unset ones; it is refused
		// instead.
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException(
					"Instance is partial, i.e. attributes are not set.  Please check the attributes "
							+ "clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<ReviewCycleEntryStatementResult> dtos) {
		// The whole collection is checked before delegating, so a single partial element rejects
		// the batch before anything is written.
		for (Iterator<ReviewCycleEntryStatementResult> it = dtos.iterator(); it.hasNext();) {
			if (it.next().isOnlyPartialInstance()) {
				throw new UnsupportedOperationException(
						"Instance is partial, i.e. maybe some of the attributes "
								+ "were not read from the database before.  Please check "
								+ "the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement,
			ReviewCycleEntryStatementResult reviewCycleEntryStatementResult) throws SQLException {
		// Parameter positions 1 to 5 follow the constructor's column list.
		JDBCHelper.setLong(statement, 1, reviewCycleEntryStatementResult.getId());
		// A null comment is bound as null bytes, because getBytesWithoutException cannot take
		// null.
		statement.setBytes(2, reviewCycleEntryStatementResult.getComment() == null ? null
				: getBytesWithoutException(reviewCycleEntryStatementResult.getComment()));
		JDBCHelper.setLong(statement, 3, reviewCycleEntryStatementResult.getReviewCycleEntryResultId());
		JDBCHelper.setLong(statement, 4, reviewCycleEntryStatementResult.getReviewCycleResultOptionId());
		JDBCHelper.setLong(statement, 5, reviewCycleEntryStatementResult.getRealmId());
	}

	@Override
	public List<ReviewCycleEntryStatementResult> getByReviewCycleEntryResult(
			ReviewCycleEntryResult reviewCycleEntryResult) {
		// A null argument throws NullPointerException at getId.
		return getByReviewCycleEntryResult(reviewCycleEntryResult.getId());
	}

	@Override
	public List<ReviewCycleEntryStatementResult> getByReviewCycleEntryResult(Long reviewCycleEntryResultId) {
		// INSERT_VALUE marks a placeholder, which the StatementPreparer below binds as parameter
		// 1.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_entry_result_id"),
				SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {

			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// Unboxes the Long, so a null id throws NullPointerException here.
				statement.setLong(1, reviewCycleEntryResultId);
			}
		});
	}

	@Override
	public List<ReviewCycleEntryStatementResult> getByReviewCycleResultOption(
			ReviewCycleResultOption reviewCycleResultOption) {
		return getByReviewCycleResultOption(reviewCycleResultOption.getId());
	}

	@Override
	public List<ReviewCycleEntryStatementResult> getByReviewCycleResultOption(Long reviewCycleResultOptionId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_result_option_id"),
				SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {

			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, reviewCycleResultOptionId);
			}
		});
	}

	@Override
	public List<ReviewCycleEntryStatementResult> getByRealm(Realm realm) {
		return getByRealm(realm.getId());
	}

	@Override
	public List<ReviewCycleEntryStatementResult> getByRealm(Long realmId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "realm_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {

			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, realmId);
			}
		});
	}

	@Override
	public List<ReviewCycleEntryStatementResult> getByReviewCycleEntryResults(
			Collection<Long> reviewCycleEntryResultId) {
		// Returns early because an empty collection would produce an empty IN list, which SQL
		// rejects.
		if (reviewCycleEntryResultId.isEmpty())
			return new ArrayList<ReviewCycleEntryStatementResult>();

		SQLValue[] foreignEntityValues = new SQLValue[reviewCycleEntryResultId.size()];
		int n = 0;
		for (Iterator<Long> it = reviewCycleEntryResultId.iterator(); it.hasNext(); ++n) {
			// Values come from getSQLValueForId rather than INSERT_VALUE, so there are no
			// placeholders to bind and the preparer below stays empty.
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}

		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_entry_result_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));

		return getListWithCondition(cond, new StatementPreparer() {

			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

	@Override
	public List<ReviewCycleEntryStatementResult> getByReviewCycleResultOptions(
			Collection<Long> reviewCycleResultOptionId) {
		// Same empty-input guard and IN-list construction as getByReviewCycleEntryResults, applied
		// to the option column.
		if (reviewCycleResultOptionId.isEmpty())
			return new ArrayList<ReviewCycleEntryStatementResult>();

		SQLValue[] foreignEntityValues = new SQLValue[reviewCycleResultOptionId.size()];
		int n = 0;
		for (Iterator<Long> it = reviewCycleResultOptionId.iterator(); it.hasNext(); ++n) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}

		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_result_option_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));

		return getListWithCondition(cond, new StatementPreparer() {

			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

	@Override
	public List<ReviewCycleEntryStatementResult> getByRealms(Collection<Long> realmId) {
		// Same pattern again, filtering on realm_id.
		if (realmId.isEmpty())
			return new ArrayList<ReviewCycleEntryStatementResult>();

		SQLValue[] foreignEntityValues = new SQLValue[realmId.size()];
		int n = 0;
		for (Iterator<Long> it = realmId.iterator(); it.hasNext(); ++n) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}

		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "realm_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));

		return getListWithCondition(cond, new StatementPreparer() {

			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

}
