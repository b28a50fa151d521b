/*
 * Reads and writes rows of the review_cycle_node table as ReviewCycleNode objects through the
 * AbstrIdDAO base class. The constructor gives the base class the table name, the id column and
 * twelve columns in a fixed order. The read, bind and select-clause code all use that same order.
 * Static helpers build select lists and read a node from a running column position, so a joined
 * query can include this entity among others. Finders either match one foreign-key value through a
 * bound parameter or match a collection of ids through an IN condition. Update paths refuse
 * partial instances before handing over to the base class.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Context;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCommentType;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCyclePositionType;
import at.cdes.api.dto.RoleType;
import at.cdes.impl.dao.GenReviewCycleNodeDAO;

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
 * Subclasses inherit the whole row mapping; the finders and update guards here are the shared
 * implementation of GenReviewCycleNodeDAO.
 */
public abstract class AbstractJdbcReviewCycleNodeDAO extends AbstrIdDAO<ReviewCycleNode> implements GenReviewCycleNodeDAO {
	public AbstractJdbcReviewCycleNodeDAO() {
		// The position of each column in this array sets its index everywhere else: id is 1,
		// review_cycle_cell_id is 2, and so on up to skipping_rule at 12. Adding or reordering a
		// column means changing both the DTO readers, fillPreparedStatementFromDto and both
		// select-clause builders together.
		super(ReviewCycleNode.class, "id", "review_cycle_node", new String[] {
			"id", "review_cycle_cell_id", "review_cycle_position_type_id", "position", "name", "review_type", "role_type_id", "review_cycle_comment_type_id", "free", "context_id", "attached_review_role_type_id", "skipping_rule"
		});
	}

	/**
	 * Decodes bytes as UTF-8 and passes null through as null. The checked encoding exception is
	 * rethrown unchecked, since UTF-8 support is required of every Java runtime.
	 */
	private static String getStringWithoutException(byte[] data) {
		if (data == null) {
			return null;
		} else {
			try {
				return new String(data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * The counterpart of the decoder, but it has no null check, so the caller must pass a non-null
	 * string.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * With no prefix, the result is twelve bare NULLs separated by commas, with no aliases.
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Builds a placeholder select list with the same twelve slots and the same aliases that
	 * getSelectClauseForDto produces for the same prefix. A query can therefore put nulls where
	 * this entity's columns would be and keep its column count unchanged. For example, the prefix
	 * "n_" gives "NULL AS n_id,NULL AS n_review_cycle_cell_id,..." and ends with a trailing space.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) 
	{
		return "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "id")) +
			"," + "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "review_cycle_cell_id")) +
			"," + "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "review_cycle_position_type_id")) +
			"," + "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "position")) +
			"," + "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "name")) +
			"," + "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "review_type")) +
			"," + "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "role_type_id")) +
			"," + "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "review_cycle_comment_type_id")) +
			"," + "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "free")) +
			"," + "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "context_id")) +
			"," + "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "attached_review_role_type_id")) +
			"," + "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "skipping_rule")) +
			" ";
	}

	/**
	 * Uses the table name itself as the qualifier, so the columns come out as review_cycle_node.id
	 * and so on, without aliases.
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("review_cycle_node", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Qualifies each column with the given table alias and, when a prefix is given, adds an alias
	 * to each. For example, alias "rcn" with prefix "p_" gives "rcn.id AS
	 * p_id,rcn.review_cycle_cell_id AS p_review_cycle_cell_id,..." and ends with a trailing space
	 * so more SQL can follow. The order must match the constructor's array.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) 
	{
		return entityLocalName + ".id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "id")) +
			"," + entityLocalName + ".review_cycle_cell_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "review_cycle_cell_id")) +
			"," + entityLocalName + ".review_cycle_position_type_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "review_cycle_position_type_id")) +
			"," + entityLocalName + ".position" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "position")) +
			"," + entityLocalName + ".name" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "name")) +
			"," + entityLocalName + ".review_type" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "review_type")) +
			"," + entityLocalName + ".role_type_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "role_type_id")) +
			"," + entityLocalName + ".review_cycle_comment_type_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "review_cycle_comment_type_id")) +
			"," + entityLocalName + ".free" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "free")) +
			"," + entityLocalName + ".context_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "context_id")) +
			"," + entityLocalName + ".attached_review_role_type_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "attached_review_role_type_id")) +
			"," + entityLocalName + ".skipping_rule" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "skipping_rule")) +
			" ";
	}

	/**
	 * Used by the base class for its own queries, where this entity's columns start at index 1.
	 * Because the index is increased before each read, the twelve reads cover columns 1 through
	 * 12.
	 */
	@Override
	protected ReviewCycleNode fillDtoFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		ReviewCycleNode dto = new ReviewCycleNode();

		++columnIndex;
		dto.setId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		dto.setReviewCycleCellId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		dto.setReviewCyclePositionTypeId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		dto.setPosition(JDBCHelper.getInt(rs, columnIndex));
		++columnIndex;
		// name and skipping_rule are read with the plain ResultSet call rather than a JDBCHelper
		// method.
		dto.setName(rs.getString(columnIndex));
		++columnIndex;
		dto.setReviewType(JDBCHelper.getInt(rs, columnIndex));
		++columnIndex;
		dto.setRoleTypeId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		dto.setReviewCycleCommentTypeId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		dto.setFree(JDBCHelper.getBoolean(rs, columnIndex));
		++columnIndex;
		dto.setContextId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		dto.setAttachedReviewRoleTypeId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		dto.setSkippingRule(rs.getString(columnIndex));
		return dto;
	}

	/**
	 * Reads one node starting just after the position held in columnIndex and leaves columnIndex
	 * on the last column it read. Starting at 3, it reads columns 4 to 15 and leaves 15, so the
	 * next entity's reader continues at 16. The counter is shared and changed by the call.
	 */
	public static ReviewCycleNode fillReviewCycleNodeFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		ReviewCycleNode dto = new ReviewCycleNode();

		dto.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setReviewCycleCellId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setReviewCyclePositionTypeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setPosition(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		dto.setName(rs.getString(columnIndex.incrementAndGet()));
		dto.setReviewType(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		dto.setRoleTypeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setReviewCycleCommentTypeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setFree(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		dto.setContextId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setAttachedReviewRoleTypeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setSkippingRule(rs.getString(columnIndex.incrementAndGet()));
		return dto;
	}

	/**
	 * Starting at 0 makes the reads cover columns 1 through 12, the same as fillDtoFromResultSet.
	 */
	public static ReviewCycleNode fillReviewCycleNodeFromResultSet(ResultSet rs) throws SQLException {
		return fillReviewCycleNodeFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Must equal the number of columns in the select clauses and the number of reads in the
	 * fillers, so callers can step past this entity in a joined row.
	 */
	public static int getNumberOfDtoAttributes() {
		return 12;
	}

	@Override
	public int update(ReviewCycleNode dto) {
		// A partial instance is refused so that an update never writes columns that were not read.
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException(
			"Instance is partial, i.e. attributes are not set.  " +
			"Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<ReviewCycleNode> dtos) {
		// Every element is checked before super.updateBatch runs, so a single partial instance
		// causes the whole batch to be refused before the batch update is called.
		for (ReviewCycleNode dto : dtos) {
			if (dto.isOnlyPartialInstance()) {
				throw new UnsupportedOperationException(
				"Instance is partial, i.e. maybe some of the attributes were not read from the database before.  " +
				"Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement stmt, ReviewCycleNode dto) throws SQLException {
		// Parameters 1 to 12 follow the constructor's column order, with id first. The base
		// class's update statement must therefore expect its placeholders in this order.
		JDBCHelper.setLong(stmt, 1, dto.getId());
		JDBCHelper.setLong(stmt, 2, dto.getReviewCycleCellId());
		JDBCHelper.setLong(stmt, 3, dto.getReviewCyclePositionTypeId());
		JDBCHelper.setInt(stmt, 4, dto.getPosition());
		stmt.setString(5, dto.getName());
		JDBCHelper.setInt(stmt, 6, dto.getReviewType());
		JDBCHelper.setLong(stmt, 7, dto.getRoleTypeId());
		JDBCHelper.setLong(stmt, 8, dto.getReviewCycleCommentTypeId());
		JDBCHelper.setBoolean(stmt, 9, dto.getFree());
		JDBCHelper.setLong(stmt, 10, dto.getContextId());
		JDBCHelper.setLong(stmt, 11, dto.getAttachedReviewRoleTypeId());
		stmt.setString(12, dto.getSkippingRule());
	}

	@Override
	public List<ReviewCycleNode> getByReviewCycleCell(ReviewCycleCell reviewCycleCell) {
		// Uses only the cell's id. A null cell throws NullPointerException here.
		return getByReviewCycleCell(reviewCycleCell.getId());
	}

	@Override
	public List<ReviewCycleNode> getByReviewCycleCell(Long reviewCycleCellId) {

		// The condition has one INSERT_VALUE placeholder, which the preparer below fills at index
		// 1.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_cell_id"),
				SQLValue.INSERT_VALUE);

		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
				// setLong takes a primitive long, so a null id fails with NullPointerException
				// during unboxing instead of matching rows with a null column.
				stmt.setLong(1, reviewCycleCellId);
			}
		});
	}
	
	@Override
	public List<ReviewCycleNode> getByReviewCyclePositionType(ReviewCyclePositionType reviewCyclePositionType) {
		// Uses only the position type's id. A null argument throws NullPointerException here.
		return getByReviewCyclePositionType(reviewCyclePositionType.getId());
	}

	@Override
	public List<ReviewCycleNode> getByReviewCyclePositionType(Long reviewCyclePositionTypeId) {

		// Matches nodes whose review_cycle_position_type_id equals the one bound value.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_position_type_id"),
				SQLValue.INSERT_VALUE);

		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
				// A null id fails here when it is unboxed.
				stmt.setLong(1, reviewCyclePositionTypeId);
			}
		});
	}
	
	@Override
	public List<ReviewCycleNode> getByRoleType(RoleType roleType) {
		// Matches on role_type_id only. getByAttachedReviewRoleType takes the same RoleType type
		// but matches a different column.
		return getByRoleType(roleType.getId());
	}

	@Override
	public List<ReviewCycleNode> getByRoleType(Long roleTypeId) {

		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "role_type_id"),
				SQLValue.INSERT_VALUE);

		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
				// A null id fails here when it is unboxed.
				stmt.setLong(1, roleTypeId);
			}
		});
	}
	
	@Override
	public List<ReviewCycleNode> getByReviewCycleCommentType(ReviewCycleCommentType reviewCycleCommentType) {
		// Uses only the comment type's id.
		return getByReviewCycleCommentType(reviewCycleCommentType.getId());
	}

	@Override
	public List<ReviewCycleNode> getByReviewCycleCommentType(Long reviewCycleCommentTypeId) {

		// Matches nodes whose review_cycle_comment_type_id equals the one bound value.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_comment_type_id"),
				SQLValue.INSERT_VALUE);

		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
				stmt.setLong(1, reviewCycleCommentTypeId);
			}
		});
	}
	
	@Override
	public List<ReviewCycleNode> getByContext(Context context) {
		// Uses only the context's id.
		return getByContext(context.getId());
	}

	@Override
	public List<ReviewCycleNode> getByContext(Long contextId) {

		// Matches nodes whose context_id equals the one bound value.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "context_id"),
				SQLValue.INSERT_VALUE);

		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
				stmt.setLong(1, contextId);
			}
		});
	}
	
	
	@Override
	public List<ReviewCycleNode> getByAttachedReviewRoleType(RoleType roleType) {
		// Uses the role type's id against attached_review_role_type_id, not role_type_id.
		return getByAttachedReviewRoleType(roleType.getId());
	}

	@Override
	public List<ReviewCycleNode> getByAttachedReviewRoleType(Long roleTypeId) {

		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "attached_review_role_type_id"),
				SQLValue.INSERT_VALUE);

		// A null id fails when it is unboxed in the preparer's setLong call.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
				stmt.setLong(1, roleTypeId);
			}
		});
	}
	
	
	/**
	 * An empty collection returns a new empty list at once, so no query with an empty IN list is
	 * ever built.
	 */
	@Override
	public List<ReviewCycleNode> getByReviewCycleCells(Collection<Long> reviewCycleCellId) {
		if (reviewCycleCellId.isEmpty()) {
			return new ArrayList<>();
		}

		// Builds one SQLValue per id in the collection's iteration order. Duplicate ids are simply
		// repeated in the IN list, and each matching row is still returned only once.
		SQLValue foreignEntityValues [] = new SQLValue[reviewCycleCellId.size()];
		int n = 0;
		for (Long l: reviewCycleCellId) {
			foreignEntityValues[n] = getSQLValueForId(l);
			++n;
		}
		
		// The IN condition holds the id values themselves rather than INSERT_VALUE placeholders.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_cell_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));

		// No parameters are bound because the condition contains no INSERT_VALUE placeholder.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
			}
		});
	}
	
	@Override
	public List<ReviewCycleNode> getByReviewCyclePositionTypes(Collection<Long> reviewCyclePositionTypeId) {
		if (reviewCyclePositionTypeId.isEmpty()) {
			return new ArrayList<>();
		}

		SQLValue foreignEntityValues [] = new SQLValue[reviewCyclePositionTypeId.size()];
		int n = 0;
		for (Long l: reviewCyclePositionTypeId) {
			foreignEntityValues[n] = getSQLValueForId(l);
			++n;
		}
		
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_position_type_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));

		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
			}
		});
	}
	
	@Override
	public List<ReviewCycleNode> getByRoleTypes(Collection<Long> roleTypeId) {
		if (roleTypeId.isEmpty()) {
			return new ArrayList<>();
		}

		SQLValue foreignEntityValues [] = new SQLValue[roleTypeId.size()];
		int n = 0;
		for (Long l: roleTypeId) {
			foreignEntityValues[n] = getSQLValueForId(l);
			++n;
		}
		
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "role_type_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));

		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
			}
		});
	}
	
	@Override
	public List<ReviewCycleNode> getByReviewCycleCommentTypes(Collection<Long> reviewCycleCommentTypeId) {
		if (reviewCycleCommentTypeId.isEmpty()) {
			return new ArrayList<>();
		}

		SQLValue foreignEntityValues [] = new SQLValue[reviewCycleCommentTypeId.size()];
		int n = 0;
		for (Long l: reviewCycleCommentTypeId) {
			foreignEntityValues[n] = getSQLValueForId(l);
			++n;
		}
		
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_comment_type_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));

		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
			}
		});
	}
	
	@Override
	public List<ReviewCycleNode> getByContexts(Collection<Long> contextId) {
		if (contextId.isEmpty()) {
			return new ArrayList<>();
		}

		SQLValue foreignEntityValues [] = new SQLValue[contextId.size()];
		int n = 0;
		for (Long l: contextId) {
			foreignEntityValues[n] = getSQLValueForId(l);
			++n;
		}
		
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "context_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));

		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
			}
		});
	}
	
	@Override
	public List<ReviewCycleNode> getByAttachedReviewRoleTypes(Collection<Long> roleTypeId) {
		if (roleTypeId.isEmpty()) {
			return new ArrayList<>();
		}

		SQLValue foreignEntityValues [] = new SQLValue[roleTypeId.size()];
		int n = 0;
		for (Long l: roleTypeId) {
			foreignEntityValues[n] = getSQLValueForId(l);
			++n;
		}
		
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "attached_review_role_type_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));

		// The preparer binds nothing, because every id is already part of the IN condition.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
			}
		});
	}
	
}
