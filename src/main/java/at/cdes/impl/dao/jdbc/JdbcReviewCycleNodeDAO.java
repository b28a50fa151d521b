/*
 * Adds lookups for review cycle nodes on top of AbstractJdbcReviewCycleNodeDAO: the active node of
 * a document version, a sibling at a given position in the same cell, and the first non-free node
 * of a cell. The last two run their own statements through performWithPreparedStatement and read
 * the result set themselves, and both return null when no row matches.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.impl.dao.ReviewCycleNodeDAO;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.clazzes.util.aop.DAOException;
import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcReviewCycleNodeDAO extends AbstractJdbcReviewCycleNodeDAO implements ReviewCycleNodeDAO {

	@Override
	public ReviewCycleNode getActiveByDocumentVersion(final Long documentVersionId) {
		// Follows document_version.active_node_instance_id to its node instance and then to the
		// node definition. With inner joins, a version with no active node instance gives no row.
		final String sql = 
				"SELECT " + getSelectClauseForDto() + "\n" + 
				"FROM document_version\n" + 
				"JOIN review_cycle_node_instance          ON document_version.active_node_instance_id = review_cycle_node_instance.id\n" + 
				"JOIN review_cycle_node                   ON review_cycle_node_instance.review_cycle_node_id = review_cycle_node.id\n" +  
				"WHERE document_version.id = ?\n";
		
		return QueryHelper.getUniqueWithSqlFiller(this, sql, this::fillDtoFromResultSet, (filler) -> {
			filler.addLong(documentVersionId);
		});
	}

	@Override
	public ReviewCycleNode getSiblingByPosition(final Long reviewCycleNodeId, final Integer position) {
		// The self-join on review_cycle_cell_id restricts the search to nodes in the start node's
		// cell. The start node itself is returned when its own position is asked for.
		final String sql = 
				"SELECT " + getSelectClauseForDto() +
				"FROM       review_cycle_node start_node " +
				"JOIN review_cycle_node               ON start_node.review_cycle_cell_id = review_cycle_node.review_cycle_cell_id " +
				"WHERE start_node.id = ? AND review_cycle_node.position = ? ";
		
		final ReviewCycleNode reviewCycleNode = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<ReviewCycleNode>() {
			@Override
			public ReviewCycleNode perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				
				JDBCHelper.setLong(statement, currIndex++, reviewCycleNodeId);
				JDBCHelper.setInt(statement, currIndex++, position);

				final ResultSet resultSet = statement.executeQuery();
				ReviewCycleNode reviewCycleNode = null;
				// The first row is mapped and a second row raises DAOException, so a duplicate
				// position is reported instead of being resolved arbitrarily. No row leaves null.
				while(resultSet.next()) {
					if(reviewCycleNode != null){
						throw new DAOException("Found multiple instances of ReviewCycleNode for start node [" + reviewCycleNodeId + "] and position [" + position + "]");
					}
					reviewCycleNode = fillDtoFromResultSet(resultSet);
				}
				return reviewCycleNode;
			}
		});
		
		return reviewCycleNode;
	}

	@Override
	public ReviewCycleNode getFirst(Long reviewCycleCellId) {
		// Picks the non-free node (free = 0) with the lowest position, limited to one row through
		// QueryHelper.getLimitClause. For example, with positions 2 (free), 3 and 5, the node at
		// position 3 is returned.
		final String sql = 
				"SELECT " + getSelectClauseForDto() + "\n" + 
				"FROM review_cycle_node\n" + 
				"WHERE review_cycle_node.review_cycle_cell_id = ?\n" + 
				"AND review_cycle_node.free = 0\n" + 
				"ORDER BY review_cycle_node.position\n" + 
				QueryHelper.getLimitClause(this, "1") + "";

		 return performWithPreparedStatement(sql, (statement) -> {
			int currIndex = 1;
				
			JDBCHelper.setLong(statement, currIndex++, reviewCycleCellId);
			final ResultSet rs = statement.executeQuery();
				
			// Only the first row is read; if the cell has no non-free nodes, null is returned.
			if (rs.next()) {
				return fillDtoFromResultSet(rs);
			} else {
				return null;
			}
		});
			 
	}

}
