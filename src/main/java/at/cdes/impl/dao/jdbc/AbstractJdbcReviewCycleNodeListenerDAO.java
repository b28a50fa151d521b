/*
 * Reads and writes review cycle node listener rows over JDBC on top of the generic AbstrIdDAO, and
 * builds the SQL select fragments other queries use to pull these rows or their join columns.
 * Everything depends on one fixed seven-column order: id, name, listenerName, ognl_rule, position,
 * review_cycle_node_id, is_pre_listener. The constructor's column list, the select clause
 * builders, the result set readers and the statement binder all assume that order. The join
 * helpers follow a second fixed nine-column layout, and the readers can also pick columns out of a
 * wider joined row.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeListener;
import at.cdes.api.joinDto.ReviewCycleNodeListenerJoin;
import at.cdes.impl.dao.GenReviewCycleNodeListenerDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * Generic CRUD comes from AbstrIdDAO as configured in the constructor; the overrides here supply
 * the column mapping and block writes of partially loaded instances.
 */
public abstract class AbstractJdbcReviewCycleNodeListenerDAO extends AbstrIdDAO<ReviewCycleNodeListener>
		implements GenReviewCycleNodeListenerDAO {

	public AbstractJdbcReviewCycleNodeListenerDAO() {
		// Position in this array becomes the 1-based index used by fillDtoFromResultSet and
		// fillPreparedStatementFromDto, so reordering or adding a column means changing all three
		// together, plus getNumberOfDtoAttributes.
		super(ReviewCycleNodeListener.class, "id",
				"review_cycle_node_listener",
				new String[] { "id",
				"name",
				"listenerName",
				"ognl_rule",
				"position",
				"review_cycle_node_id",
				"is_pre_listener" });
	}

	/**
	 * A null array gives null. The checked encoding exception is rethrown unchecked so callers
	 * need no throws clause; a JVM always supports UTF-8.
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
	 * Mirror of the decoder: encodes as UTF-8 and rethrows the checked exception unchecked.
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
 * Yields seven NULL columns so a union branch without a listener still lines up with
 * getSelectClauseForDto. With prefix "l_" this gives "NULL AS l_id,NULL AS l_name,..." and without
 * a prefix plain "NULL,NULL,...". Both end in a space so more SQL can be appended.
 */
public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return
				"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + 			"," +
				"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + 			"," +
				"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "listenerName") + 			"," +
				"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "ognl_rule") + 			"," +
				"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "position") + 			"," +
				"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_node_id") + 			"," +
				"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "is_pre_listener") +
				" ";
	}
public static String getSelectClauseForDto() {
	// With no alias given, columns are qualified by the table name itself.
	return getSelectClauseForDto("review_cycle_node_listener", null);
}

public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * For alias "rcnl" and prefix "x_" this builds "rcnl.id AS x_id,rcnl.name AS x_name,..."
	 * through is_pre_listener, in constructor order, ending with a space.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return
		entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," +
		entityLocalName + ".name" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + "," +
		entityLocalName + ".listenerName" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "listenerName") + "," +
		entityLocalName + ".ognl_rule" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "ognl_rule") + "," +
		entityLocalName + ".position" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "position") + "," +
		entityLocalName + ".review_cycle_node_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_node_id") + "," +
		entityLocalName + ".is_pre_listener" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "is_pre_listener") +
			" ";
	}


	@Override
	protected ReviewCycleNodeListener fillDtoFromResultSet(ResultSet rs)
			throws SQLException {
		// Pre-incremented before each read, so the first column read is 1, matching JDBC's 1-based
		// indexing.
		int columnIndex = 0;
		ReviewCycleNodeListener dto = new ReviewCycleNodeListener();
		dto.setId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setName(rs.getString(++columnIndex));
		dto.setListenerName(rs.getString(++columnIndex));
		dto.setOgnlRule(rs.getString(++columnIndex));
		dto.setPosition(JDBCHelper.getInt(rs, ++columnIndex));
		dto.setReviewCycleNodeId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setIsPreListener(JDBCHelper.getBoolean(rs, ++columnIndex));
		
		return dto;
	}
	
	/**
	 * Sharing the counter lets a caller read the listener columns at any offset in a wider row and
	 * carry on after them. Starting from 9, for example, it reads columns 10 to 16 and leaves the
	 * counter at 16.
	 */
	public static ReviewCycleNodeListener fillReviewCycleNodeListenerFromResultSet(ResultSet rs, AtomicInteger columnIndex)
			throws SQLException {
		ReviewCycleNodeListener dto = new ReviewCycleNodeListener();
		dto.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setName(rs.getString(columnIndex.incrementAndGet()));
		dto.setListenerName(rs.getString(columnIndex.incrementAndGet()));
		dto.setOgnlRule(rs.getString(columnIndex.incrementAndGet()));
		dto.setPosition(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		dto.setReviewCycleNodeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setIsPreListener(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		
		return dto;
	}

	public static ReviewCycleNodeListener fillReviewCycleNodeListenerFromResultSet(ResultSet rs)
			throws SQLException {
		// Starting at 0 means the first incrementAndGet reads column 1, so this equals
		// fillDtoFromResultSet.
		return fillReviewCycleNodeListenerFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Must equal the number of columns read above; callers can use it to skip past this block in a
	 * joined row.
	 */
	public static int getNumberOfDtoAttributes() {
		return 7;
	}
	
	/**
	 * Reads the nine join columns from column 1 on, in the order of
	 * getReviewCycleNodeListenerJoinSelectClause. Document type and result option each supply two
	 * columns.
	 */
	public static ReviewCycleNodeListenerJoin fillReviewCycleNodeListenerJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		ReviewCycleNodeListenerJoin joinDto = new ReviewCycleNodeListenerJoin();
		joinDto.setDocumentId(JDBCHelper.getLong(rs, ++columnIndex));
		joinDto.setDocumentTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		joinDto.setDocumentTypeCode(rs.getString(++columnIndex));
		joinDto.setDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
		joinDto.setNextCellId(JDBCHelper.getLong(rs, ++columnIndex));
		joinDto.setReviewCycleCellResultId(JDBCHelper.getLong(rs, ++columnIndex));
		joinDto.setReviewCycleNodeResultId(JDBCHelper.getLong(rs, ++columnIndex));
		joinDto.setReviewCycleResultOptionId(JDBCHelper.getLong(rs, ++columnIndex));
		joinDto.setReviewCycleResultOptionValue(JDBCHelper.getInt(rs, ++columnIndex));
		return joinDto;
	}
	
	/**
	 * Count of columns read by fillReviewCycleNodeListenerJoinFromResultSet; keep the two in step.
	 */
	public static int getNumberOfReviewCycleNodeListenerJoinAttributes() {
		return 9;
	}
	
	// Builds the join select clause; entities not in localNames are filled with NULL columns.
	protected String getSelectClauseForReviewCycleNodeListenerJoinUnion(String... localNames) {
		// Always emits nine columns in the same positions, so every union branch matches the
		// reader. For example, ("document", "nextCell") gives "document.id, NULL, NULL, NULL,
		// next_cell.id, NULL, NULL, NULL, NULL". Unknown names are ignored and duplicates collapse
		// in the set. Unlike the other clause builders, there is no trailing space.
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; ++n) {
			localNamesSet.add(localNames[n]);
		}
		
		if (localNamesSet.contains("document")) {
			result += "document.id";
		} else {
			result += "NULL";
		}
		result += ", ";
		
		if (localNamesSet.contains("documentType")) {
			result += "document_type.id, document_type.code";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		
		if (localNamesSet.contains("documentVersion")) {
			result += "document_version.id";
		} else {
			result += "NULL";
		}
		result += ", ";
		
		if (localNamesSet.contains("nextCell")) {
			result += "next_cell.id";
		} else {
			result += "NULL";
		}
		result += ", ";
		
		if (localNamesSet.contains("reviewCycleCellResult")) {
			result += "review_cycle_cell_result.id";
		} else {
			result += "NULL";
		}
		result += ", ";
		
		if (localNamesSet.contains("reviewCycleNodeResult")) {
			result += "review_cycle_node_result.id";
		} else {
			result += "NULL";
		}
		result += ", ";
		
		if (localNamesSet.contains("reviewCycleResultOption")) {
			result += "review_cycle_result_option.id, review_cycle_result_option.value";
		} else {
			result += "NULL, NULL";
		}
		
		return result;
	}
	
	
	@Override
	public int update(ReviewCycleNodeListener dto) {
		
		// The check happens before the call to super.update, so a partial instance throws and
		// never reaches the database.
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<ReviewCycleNodeListener> dtos) {
		// The whole collection is checked first, so a single partial element aborts the batch
		// before any row is sent.
		for (Iterator<ReviewCycleNodeListener> it = dtos.iterator(); it.hasNext(); )
			if (it.next().isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		return super.updateBatch(dtos);
	}
	


	
	
	public static String getReviewCycleNodeListenerJoinSelectClause() {
		return "document.id, document_type.id, document_type.code, document_version.id, next_cell.id, review_cycle_cell_result.id, review_cycle_node_result.id, review_cycle_result_option.id, review_cycle_result_option.value ";
	}
	
	public static String getPrefixedReviewCycleNodeListenerJoinSelectClause() {
		// The aliases replace dots with underscores so columns from different tables that share a
		// name stay distinct in the result set.
		return "document.id AS document_id, document_type.id AS document_type_id, document_type.code AS document_type_code, document_version.id AS document_version_id, next_cell.id AS next_cell_id, review_cycle_cell_result.id AS review_cycle_cell_result_id, review_cycle_node_result.id AS review_cycle_node_result_id, review_cycle_result_option.id AS review_cycle_result_option_id, review_cycle_result_option.value AS review_cycle_result_option_value ";
	}
	

	@Override
	protected void fillPreparedStatementFromDto(
			PreparedStatement preparedStatement, ReviewCycleNodeListener dto)
			throws SQLException {
		// Parameter indices 1 to 7 follow the constructor's column order; JDBCHelper handles the
		// wrapper-typed values.
		JDBCHelper.setLong(preparedStatement, 1, dto.getId());
		preparedStatement.setString(2, dto.getName());
		preparedStatement.setString(3, dto.getListenerName());
		preparedStatement.setString(4, dto.getOgnlRule());
		JDBCHelper.setInt(preparedStatement, 5, dto.getPosition());
		JDBCHelper.setLong(preparedStatement, 6, dto.getReviewCycleNodeId());
		JDBCHelper.setBoolean(preparedStatement, 7, dto.getIsPreListener());
	}

	@Override
	public List<ReviewCycleNodeListener> getByReviewCycleNode(final ReviewCycleNode reviewCycleNode) {
		// Delegates by id, so a null node throws NullPointerException before any query runs.
		return getByReviewCycleNode(reviewCycleNode.getId());
	}

	@Override
	public List<ReviewCycleNodeListener> getByReviewCycleNode(final Long reviewCycleNodeId) {
		// The condition has one placeholder, which is filled by the preparer below.
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(this.getTableName(), "review_cycle_node_id"), SQLValue.INSERT_VALUE);
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
				// setLong takes a primitive, so unboxing a null id throws NullPointerException
				// here.
				statement.setLong(1, reviewCycleNodeId);
			}
		});
	}

	@Override
	public List<ReviewCycleNodeListener> getByReviewCycleNodes(Collection<Long> reviewCycleNodeId) {
		// With no ids, an empty list is returned without a query, because an empty IN () list is
		// not valid SQL.
		if (reviewCycleNodeId.isEmpty())
			return new ArrayList<ReviewCycleNodeListener>();
		SQLValue[] foreignEntityValues = new SQLValue[reviewCycleNodeId.size()];
		int n = 0;
		for (Iterator<Long> it = reviewCycleNodeId.iterator(); it.hasNext(); ++n) {
			// Each id becomes an SQLValue inside the IN list. Duplicate ids only repeat an entry
			// and do not duplicate result rows.
			foreignEntityValues[n] = this.getSQLValueForId(it.next());
		}
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(this.getTableName(), "review_cycle_node_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
				// ids are part of the condition itself, nothing to bind
			}
		});
	}

}
