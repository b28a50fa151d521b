/*
 * Resolves, for one document version, the review cycle node it is currently at, the result
 * recorded there for that version, the chosen result option and the next cell that result leads
 * to. These come back as a single ReviewCycleNodeListenerJoin. The query runs in
 * performWithPreparedStatement and is mapped by the inherited
 * fillReviewCycleNodeListenerJoinFromResultSet.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.joinDto.ReviewCycleNodeListenerJoin;
import at.cdes.impl.dao.ReviewCycleNodeListenerDAO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcReviewCycleNodeListenerDAO extends AbstractJdbcReviewCycleNodeListenerDAO implements ReviewCycleNodeListenerDAO {

	@Override
	public ReviewCycleNodeListenerJoin getNodeListenerJoin(final Long documentVersionId) {
		// All joins are inner. If the version has no active node instance, no result for that node
		// and version, or a cell result without a next cell, no row comes back and the method
		// returns null. The node result is tied to both the active node and this very version.
		final String sql = "SELECT " + AbstractJdbcReviewCycleNodeListenerDAO.getReviewCycleNodeListenerJoinSelectClause() +
                "FROM document_version" +
                " JOIN document                    ON document_version.document_id = document.id" +
                " JOIN document_type               ON document.document_type_id = document_type.id" +
                " JOIN review_cycle_node_instance  ON document_version.active_node_instance_id = review_cycle_node_instance.id" +
                " JOIN review_cycle_node           ON review_cycle_node_instance.review_cycle_node_id = review_cycle_node.id" +
                " JOIN review_cycle_node_result    ON    review_cycle_node_result.review_cycle_node_id = review_cycle_node.id AND review_cycle_node_result.document_version_id = document_version.id" +
                " JOIN review_cycle_result_option  ON review_cycle_node_result.review_cycle_result_option_id = review_cycle_result_option.id" +
                " JOIN review_cycle_cell_result    ON review_cycle_node_result.review_cycle_cell_result_id = review_cycle_cell_result.id" +
                " JOIN review_cycle_cell next_cell ON review_cycle_cell_result.next_review_cycle_cell_id = next_cell.id" + 
                " WHERE document_version.id = ? " +
                "";

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<ReviewCycleNodeListenerJoin>() {
			@Override
			public ReviewCycleNodeListenerJoin perform(final PreparedStatement statement) throws Exception {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex ++, documentVersionId);
				
				final ResultSet rs = statement.executeQuery();
				ReviewCycleNodeListenerJoin join = null;
				// A second row means the version has several results for its active node. It is
				// rejected with RuntimeException instead of picking one.
				while (rs.next()) {
					if (join != null) {
						throw new RuntimeException("Found multiple ReviewCycleNodeListenerJoins for documentVersionId [" + documentVersionId + "], expected at most one.");
					}
					
					join = fillReviewCycleNodeListenerJoinFromResultSet(rs);
				}
				
				return join;
			}
		});
	}

}
