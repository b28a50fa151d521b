/*
 * Maps rows of the oebb_comment table to OebbComment objects and back, with seven columns kept in
 * one fixed order. The comment column is moved as bytes and converted with UTF-8 in both
 * directions, while the other text columns use plain strings. The static clause builders and the
 * readers that take an AtomicInteger let joined queries embed this entity's columns and read them
 * by position. The instance methods hook into the inherited DAO, guard updates against partial
 * instances and query by either of two foreign keys that both take ReviewCycleNodeResult ids.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.OebbComment;
import at.cdes.api.dto.ReviewCycleNodeResult;
import at.cdes.impl.dao.OebbCommentDAO;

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

public class JdbcOebbCommentDAO extends AbstrIdDAO<OebbComment> implements OebbCommentDAO
{
	/**
	 * The array order (id, realm, result, comment, reviewer, review_cycle_node_result_id,
	 * commenting_result_id) must match the positional reads in both readers and the positional
	 * binds in fillPreparedStatementFromDto.
	 */
	public JdbcOebbCommentDAO() {
		super(
				OebbComment.class,
				"id",
				"oebb_comment", 
				new String [] { 
						"id",
						"realm",
						"result",
						"comment",
						"reviewer",
						"review_cycle_node_result_id",
						"commenting_result_id",
				}
		);
	}
	
	/**
	 * Used when reading the comment column: rs.getBytes returns null for SQL NULL, and this turns
	 * that into a null comment instead of failing. Otherwise the bytes are decoded as UTF-8.
	 */
	private static String getStringWithoutException(byte [] data) {
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Throws NullPointerException on null input, which is why fillPreparedStatementFromDto checks
	 * the comment for null first. UTF-8 support is guaranteed on every JVM.
	 */
	private static byte[] getBytesWithoutException(String data) {
		try {
			return data.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}
	
	/**
	 * Emits seven NULLs in column order, so a query can fill this entity's slots when no row
	 * exists. With prefix "c_" the first item is "NULL AS c_id" and the last is "NULL AS
	 * c_commenting_result_id ", and with a null prefix it is seven bare NULLs.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return 
				"NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "id")) + ","
				+ "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "realm")) + ","
				+ "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "result")) + ","
				+ "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "comment")) + ","
				+ "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "reviewer")) + ","
				+ "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "review_cycle_node_result_id")) + ","
				+ "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "commenting_result_id")) + " ";
	}
	
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("oebb_comment", null);
	}
	
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}
	
	/**
	 * With alias "oc" and prefix "x_" the result begins "oc.id AS x_id,oc.realm AS x_realm," and
	 * ends "oc.commenting_result_id AS x_commenting_result_id ". A null prefix leaves the column
	 * names unaliased, and the trailing space lets FROM follow directly.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return 
				entityLocalName + ".id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "id")) + ","
				+ entityLocalName + ".realm" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "realm")) + ","
				+ entityLocalName + ".result" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "result")) + ","
				+ entityLocalName + ".comment" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "comment")) + ","
				+ entityLocalName + ".reviewer" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "reviewer")) + ","
				+ entityLocalName + ".review_cycle_node_result_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "review_cycle_node_result_id")) + ","
				+ entityLocalName + ".commenting_result_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "commenting_result_id")) + " ";
	}
	
	/**
	 * Reads columns 1 to 7 by position. Column 4 is read as raw bytes and decoded as UTF-8 to keep
	 * it consistent with how fillPreparedStatementFromDto writes it.
	 */
	@Override
	protected OebbComment fillDtoFromResultSet(ResultSet rs) throws SQLException {
		int currIndex = 0;
		OebbComment ret = new OebbComment();
				ret.setId(JDBCHelper.getLong(rs, ++currIndex));
				ret.setRealm(rs.getString(++currIndex));
				ret.setResult(rs.getString(++currIndex));
				ret.setComment(getStringWithoutException(rs.getBytes(++currIndex)));
				ret.setReviewer(rs.getString(++currIndex));
				ret.setReviewCycleNodeResultId(JDBCHelper.getLong(rs, ++currIndex));
				ret.setCommentingResultId(JDBCHelper.getLong(rs, ++currIndex));		
		return ret;
	}

	/**
	 * currIndex must point just before this entity's first column, because each read
	 * pre-increments it. From 0 it reads 1 to 7 and leaves 7, so in a joined row the next entity
	 * starts at 8.
	 */
	public static OebbComment fillOebbCommentFromResultSet(ResultSet rs, AtomicInteger currIndex) throws SQLException {
		OebbComment ret = new OebbComment();
		ret.setId(JDBCHelper.getLong(rs, currIndex.incrementAndGet()));
		ret.setRealm(rs.getString(currIndex.incrementAndGet()));
		ret.setResult(rs.getString(currIndex.incrementAndGet()));
		ret.setComment(getStringWithoutException(rs.getBytes(currIndex.incrementAndGet())));
		ret.setReviewer(rs.getString(currIndex.incrementAndGet()));
		ret.setReviewCycleNodeResultId(JDBCHelper.getLong(rs, currIndex.incrementAndGet()));
		ret.setCommentingResultId(JDBCHelper.getLong(rs, currIndex.incrementAndGet()));		
		return ret;
	}
	
	public static OebbComment fillOebbCommentFromResultSet(ResultSet rs) throws SQLException {
		return fillOebbCommentFromResultSet(rs, new AtomicInteger(0));
	}


	/**
	 * Matches the seven columns that the readers consume and the clause builders produce.
	 */
	public static int getNumberOfDtoAttributes() {
		return 7;
	}

	/**
	 * Every column is written back, so a partial instance is refused rather than letting its unset
	 * attributes overwrite stored values.
	 */
	@Override
	public int update(OebbComment obj) {
		if (obj.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(obj);
	}

	@Override
	public int[] updateBatch(Collection<OebbComment> obj) {
		// Checks all elements first, so a single partial instance stops the batch before the
		// inherited updateBatch sees any of it.
		for (Iterator<OebbComment> i = obj.iterator(); i.hasNext(); ) {
			if (i.next().isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.updateBatch(obj);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement stmt, OebbComment update) throws SQLException {
				JDBCHelper.setLong(stmt, 1, update.getId());
				stmt.setString(2, update.getRealm());
				stmt.setString(3, update.getResult());
				// A null comment is bound as null bytes, because getBytesWithoutException cannot
				// take null; anything else is encoded as UTF-8 to match the decoding used when
				// reading.
				stmt.setBytes(4, update.getComment() == null ? null :getBytesWithoutException(update.getComment()));
				stmt.setString(5, update.getReviewer());
				JDBCHelper.setLong(stmt, 6, update.getReviewCycleNodeResultId());
				JDBCHelper.setLong(stmt, 7, update.getCommentingResultId());		
	}

	@Override
	public List<OebbComment> getByReviewCycleNodeResult(ReviewCycleNodeResult foreignDto) {
		return getByReviewCycleNodeResult(foreignDto.getId());
	}

	/**
	 * Filters on review_cycle_node_result_id with one placeholder. The id is unboxed by setLong,
	 * so it must be non-null.
	 */
	@Override
	public List<OebbComment> getByReviewCycleNodeResult(final Long reviewCycleNodeResultId) {
		final SQLCondition cond = SQLCondition.eq(
				SQLValue.tableColumn(getTableName(), "review_cycle_node_result_id"), 
				SQLValue.INSERT_VALUE							
		);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt)
					throws SQLException {
				stmt.setLong(1, reviewCycleNodeResultId);
			}
		});
	}

	/**
	 * Uses the id of the given ReviewCycleNodeResult as the commenting_result_id to match;
	 * foreignDto must be non-null.
	 */
	@Override
	public List<OebbComment> getByCommentingResult(ReviewCycleNodeResult foreignDto) {
		return getByCommentingResult(foreignDto.getId());
	}

	/**
	 * The parameter, despite its name, is matched against commenting_result_id, not
	 * review_cycle_node_result_id. A null value fails when setLong unboxes it.
	 */
	@Override
	public List<OebbComment> getByCommentingResult(final Long reviewCycleNodeResultId) {
		final SQLCondition cond = SQLCondition.eq(
				SQLValue.tableColumn(getTableName(), "commenting_result_id"), 
				SQLValue.INSERT_VALUE							
		);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt)
					throws SQLException {
				stmt.setLong(1, reviewCycleNodeResultId);
			}
		});
	}

	@Override
	public List<OebbComment> getByReviewCycleNodeResults(Collection<Long> reviewCycleNodeResultId) {
		// An empty id collection returns a new empty list without running a query, which also
		// avoids an empty IN list.
		if (reviewCycleNodeResultId.isEmpty())
			return new ArrayList<OebbComment>();
		// One SQLValue per id, filled in iteration order, gives review_cycle_node_result_id IN
		// (...) with the values placed inline in the condition.
		final SQLValue [] foreignEntityValues = new SQLValue [reviewCycleNodeResultId.size()];
		int n = 0;
		for (Iterator<Long> i = reviewCycleNodeResultId.iterator(); i.hasNext(); ++n) {
			foreignEntityValues[n] = getSQLValueForId(i.next());
		}
		final SQLCondition cond = SQLCondition.in(
				SQLValue.tableColumn(getTableName(), "review_cycle_node_result_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues)	
		);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt)
					throws SQLException {
				// All parameters are inline.
			}
		});
	}


	@Override
	public List<OebbComment> getByCommentingResults(Collection<Long> reviewCycleNodeResultId) {
		// Same short-circuit on empty input as the method above, but this one filters the
		// commenting_result_id column.
		if (reviewCycleNodeResultId.isEmpty())
			return new ArrayList<OebbComment>();
		// For ids {4, 9} this builds a two-element IN list on commenting_result_id.
		final SQLValue [] foreignEntityValues = new SQLValue [reviewCycleNodeResultId.size()];
		int n = 0;
		for (Iterator<Long> i = reviewCycleNodeResultId.iterator(); i.hasNext(); ++n) {
			foreignEntityValues[n] = getSQLValueForId(i.next());
		}
		final SQLCondition cond = SQLCondition.in(
				SQLValue.tableColumn(getTableName(), "commenting_result_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues)	
		);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt)
					throws SQLException {
				// All parameters are inline.
			}
		});
	}

}
