/*
 * Maps rows of the review_cycle_result_option table to and from ReviewCycleResultOption objects
 * over JDBC, for fourteen columns. The constructor hands the id column, table name and column list
 * to the base DAO. fillDtoFromResultSet reads positions 1 to 14 and fillPreparedStatementFromDto
 * binds positions 1 to 14, in the same order as that list. The static select-clause builders and
 * the AtomicInteger reader let other queries embed and read these columns inside wider joined
 * rows. Updates refuse partial instances, and the finders filter on review_cycle_position_type_id
 * with an equality or an IN condition.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewCyclePositionType;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.impl.dao.GenReviewCycleResultOptionDAO;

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
 * Abstract, so instances come only from subclasses; it supplies the lookups declared in
 * GenReviewCycleResultOptionDAO on top of the generic id-based base class.
 */
public abstract class AbstractJdbcReviewCycleResultOptionDAO extends AbstrIdDAO<ReviewCycleResultOption> implements GenReviewCycleResultOptionDAO {
	public AbstractJdbcReviewCycleResultOptionDAO() {
		// The order of this array is the positional contract: id is column 1 and
		// evaluate_cell_connections is column 14, both for the fillDto reads and for the prepared
		// statement binds, so a column added here must be added at the same place everywhere.
		super(ReviewCycleResultOption.class, "id", "review_cycle_result_option", new String[]{"id", "name", "finish_cell_flag", "review_cycle_position_type_id", "value", "document_version_status", "sample_control_review", "description", "cell_change_parta", "cell_change_parta_format", "cell_change_partb", "cell_change_partb_format", "needs_authorization", "evaluate_cell_connections"});
	}

	/**
	 * Decodes bytes as UTF-8, returning null for null input; the checked
	 * UnsupportedEncodingException is rethrown unchecked so callers need no throws clause.
	 */
	private static String getStringWithoutException(byte[] data) {
		if(data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Encodes as UTF-8 with the same unchecked rethrow, but unlike the decoder it has no null
	 * guard, so a null string ends in a NullPointerException.
	 */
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
	 * Emits fourteen NULL columns in the same order and count as getSelectClauseForDto, so
	 * positional reads stay aligned when no real row supplies them; with prefix "o_" the first
	 * item is "NULL AS o_id", and without a prefix no aliases are added.
	 */
	public static String getSelectNullClauseForDto(final String columnNamePrefix) {
		return
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","
			 + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + ","
			 + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "finish_cell_flag") + ","
			 + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_position_type_id") + ","
			 + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "value") + ","
			 + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_version_status") + ","
			 + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "sample_control_review") + ","
			 + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "description") + ","
			 + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "cell_change_parta") + ","
			 + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "cell_change_parta_format") + ","
			 + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "cell_change_partb") + ","
			 + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "cell_change_partb_format") + ","
			 + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "needs_authorization") + ","
			 + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "evaluate_cell_connections") + " ";
	}

	/**
	 * Uses the table name itself as the qualifier, which fits a query whose FROM clause does not
	 * alias the table.
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("review_cycle_result_option", null);
	}

	public static String getSelectClauseForDto(final String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * With entityLocalName "r" and prefix "p_" this yields "r.id AS p_id,r.name AS p_name,..." up
	 * to r.evaluate_cell_connections; the trailing space lets a caller append FROM or another
	 * clause directly.
	 */
	public static String getSelectClauseForDto(final String entityLocalName, final String columnNamePrefix) {
		return
			entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","
			 + entityLocalName + ".name" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + ","
			 + entityLocalName + ".finish_cell_flag" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "finish_cell_flag") + ","
			 + entityLocalName + ".review_cycle_position_type_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_position_type_id") + ","
			 + entityLocalName + ".value" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "value") + ","
			 + entityLocalName + ".document_version_status" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_version_status") + ","
			 + entityLocalName + ".sample_control_review" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "sample_control_review") + ","
			 + entityLocalName + ".description" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "description") + ","
			 + entityLocalName + ".cell_change_parta" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "cell_change_parta") + ","
			 + entityLocalName + ".cell_change_parta_format" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "cell_change_parta_format") + ","
			 + entityLocalName + ".cell_change_partb" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "cell_change_partb") + ","
			 + entityLocalName + ".cell_change_partb_format" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "cell_change_partb_format") + ","
			 + entityLocalName + ".needs_authorization" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "needs_authorization") + ","
			 + entityLocalName + ".evaluate_cell_connections" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "evaluate_cell_connections") + " ";
	}

	@Override
	protected ReviewCycleResultOption fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// The counter is raised before each read, so the reads use JDBC's 1-based indexes 1
		// through 14; the query must select exactly these columns first, in constructor order.
		int columnIndex = 0;
		ReviewCycleResultOption reviewCycleResultOption = new ReviewCycleResultOption();
		columnIndex += 1;
		reviewCycleResultOption.setId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex += 1;
		reviewCycleResultOption.setName(rs.getString(columnIndex));
		columnIndex += 1;
		reviewCycleResultOption.setFinishCellFlag(JDBCHelper.getBoolean(rs, columnIndex));
		columnIndex += 1;
		reviewCycleResultOption.setReviewCyclePositionTypeId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex += 1;
		reviewCycleResultOption.setValue(JDBCHelper.getInt(rs, columnIndex));
		columnIndex += 1;
		reviewCycleResultOption.setDocumentVersionStatus(JDBCHelper.getInt(rs, columnIndex));
		columnIndex += 1;
		reviewCycleResultOption.setSampleControlReview(JDBCHelper.getBoolean(rs, columnIndex));
		columnIndex += 1;
		reviewCycleResultOption.setDescription(rs.getString(columnIndex));
		columnIndex += 1;
		reviewCycleResultOption.setCellChangeParta(rs.getString(columnIndex));
		columnIndex += 1;
		reviewCycleResultOption.setCellChangePartaFormat(rs.getString(columnIndex));
		columnIndex += 1;
		reviewCycleResultOption.setCellChangePartb(rs.getString(columnIndex));
		columnIndex += 1;
		reviewCycleResultOption.setCellChangePartbFormat(rs.getString(columnIndex));
		columnIndex += 1;
		reviewCycleResultOption.setNeedsAuthorization(JDBCHelper.getBoolean(rs, columnIndex));
		columnIndex += 1;
		reviewCycleResultOption.setEvaluateCellConnections(JDBCHelper.getBoolean(rs, columnIndex));
		return reviewCycleResultOption;
	}

	/**
	 * The caller's AtomicInteger holds the index of the last column already consumed, and each
	 * incrementAndGet advances it by one before a read. Starting at 3, this reads columns 4 to 17
	 * and leaves the counter at 17, so the next entity in a joined row can continue from the same
	 * cursor.
	 */
	public static ReviewCycleResultOption fillReviewCycleResultOptionFromResultSet(final ResultSet rs, final AtomicInteger columnIndex) throws SQLException {
		ReviewCycleResultOption reviewCycleResultOption = new ReviewCycleResultOption();
		reviewCycleResultOption.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCycleResultOption.setName(rs.getString(columnIndex.incrementAndGet()));
		reviewCycleResultOption.setFinishCellFlag(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		reviewCycleResultOption.setReviewCyclePositionTypeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCycleResultOption.setValue(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		reviewCycleResultOption.setDocumentVersionStatus(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		reviewCycleResultOption.setSampleControlReview(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		reviewCycleResultOption.setDescription(rs.getString(columnIndex.incrementAndGet()));
		reviewCycleResultOption.setCellChangeParta(rs.getString(columnIndex.incrementAndGet()));
		reviewCycleResultOption.setCellChangePartaFormat(rs.getString(columnIndex.incrementAndGet()));
		reviewCycleResultOption.setCellChangePartb(rs.getString(columnIndex.incrementAndGet()));
		reviewCycleResultOption.setCellChangePartbFormat(rs.getString(columnIndex.incrementAndGet()));
		reviewCycleResultOption.setNeedsAuthorization(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		reviewCycleResultOption.setEvaluateCellConnections(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		return reviewCycleResultOption;
	}

	/**
	 * Starting the cursor at 0 reads columns 1 to 14, the same positions as fillDtoFromResultSet.
	 */
	public static ReviewCycleResultOption fillReviewCycleResultOptionFromResultSet(final ResultSet rs) throws SQLException {
		return fillReviewCycleResultOptionFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Must match the fourteen columns listed in the constructor and read by both fill methods, so
	 * a caller can skip one entity's block of columns in a joined row.
	 */
	public static int getNumberOfDtoAttributes() {
		return 14;
	}


	@Override
	public int update(final ReviewCycleResultOption dto) {
		// fillPreparedStatementFromDto binds all fourteen columns, so an instance whose attributes
		// were not all loaded would write its unloaded fields too; it is rejected before anything
		// reaches the base update.
		if (dto.isOnlyPartialInstance()) throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<ReviewCycleResultOption> dtos) {
		// Every element is checked before the base call, so one partial instance makes the whole
		// batch fail with nothing handed on for writing.
		for (final ReviewCycleResultOption dto : dtos) if (dto.isOnlyPartialInstance()) throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, ReviewCycleResultOption reviewCycleResultOption) throws SQLException {
		// Parameter indexes follow the constructor column order; boxed numbers and booleans go
		// through JDBCHelper, while strings use setString directly.
		JDBCHelper.setLong(statement, 1, reviewCycleResultOption.getId());
		statement.setString(2, reviewCycleResultOption.getName());
		JDBCHelper.setBoolean(statement, 3, reviewCycleResultOption.getFinishCellFlag());
		JDBCHelper.setLong(statement, 4, reviewCycleResultOption.getReviewCyclePositionTypeId());
		JDBCHelper.setInt(statement, 5, reviewCycleResultOption.getValue());
		JDBCHelper.setInt(statement, 6, reviewCycleResultOption.getDocumentVersionStatus());
		JDBCHelper.setBoolean(statement, 7, reviewCycleResultOption.getSampleControlReview());
		statement.setString(8, reviewCycleResultOption.getDescription());
		statement.setString(9, reviewCycleResultOption.getCellChangeParta());
		statement.setString(10, reviewCycleResultOption.getCellChangePartaFormat());
		statement.setString(11, reviewCycleResultOption.getCellChangePartb());
		statement.setString(12, reviewCycleResultOption.getCellChangePartbFormat());
		JDBCHelper.setBoolean(statement, 13, reviewCycleResultOption.getNeedsAuthorization());
		JDBCHelper.setBoolean(statement, 14, reviewCycleResultOption.getEvaluateCellConnections());
	}

	@Override
	public List<ReviewCycleResultOption> getByReviewCyclePositionType(final ReviewCyclePositionType reviewCyclePositionType) {
		// Delegates by id, so a null position type fails with a NullPointerException before any
		// query is built.
		return getByReviewCyclePositionType(reviewCyclePositionType.getId());
	}

	@Override
	public List<ReviewCycleResultOption> getByReviewCyclePositionType(final Long reviewCyclePositionTypeId) {
		// The condition carries a single INSERT_VALUE placeholder, which the preparer below fills
		// as parameter 1.
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_position_type_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(final PreparedStatement statement) throws SQLException {
				// The Long is unboxed here, so a null id throws a NullPointerException when the
				// statement is prepared rather than matching NULL rows.
				statement.setLong(1, reviewCyclePositionTypeId);
			}
		});
	}

	@Override
	public List<ReviewCycleResultOption> getByReviewCyclePositionTypes(final Collection<Long> reviewCyclePositionTypeId) {
		// An empty collection returns a new empty list without querying, since an IN with an empty
		// list is not valid SQL.
		if(reviewCyclePositionTypeId.isEmpty())
			return new ArrayList<>();
		final SQLValue[] foreignEntityValues = new SQLValue[reviewCyclePositionTypeId.size()];
		
		// n fills the array in iteration order; duplicate ids simply repeat in the IN list and do
		// not duplicate result rows.
		int n = 0;
		for (Long l : reviewCyclePositionTypeId)
			foreignEntityValues[n++] = getSQLValueForId(l);
		// The ids are placed into the IN list itself through getSQLValueForId, so the preparer
		// that follows has no parameters to bind and is left empty on purpose.
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_position_type_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(final PreparedStatement statement) throws SQLException {
			}
		});
	}
}
