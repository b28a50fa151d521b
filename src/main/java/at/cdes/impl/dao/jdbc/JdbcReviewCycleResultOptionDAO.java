/*
 * Reads review cycle result options with hand-written SQL joins, binding each Long argument in
 * placeholder order and mapping rows with the inherited fillDtoFromResultSet and
 * getSelectClauseForDto. Every query except getAbortedOptionByObjectPlannerViaCycleInstance drops
 * options whose sample_control_review is set. Single-option lookups either loop and reject a
 * second row themselves or delegate to QueryHelper.getUniqueWithSql, while list lookups return
 * rows in result order. The methods keep no state of their own between calls.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.impl.dao.ReviewCycleResultOptionDAO;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.DAOException;
import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcReviewCycleResultOptionDAO extends AbstractJdbcReviewCycleResultOptionDAO implements ReviewCycleResultOptionDAO {

	/**
	 * Finds the option this document version recorded on the node just before the node of the
	 * given node result, comparing positions among the nodes of the cell that holds the version's
	 * active node. For example, with node positions 1, 3 and 7 in that cell and a result node at
	 * 7, the subquery picks position 3 and that node's result for this version supplies the
	 * option. If no lower position exists the subquery yields NULL, no row matches and null is
	 * returned.
	 */
	@Override
	public ReviewCycleResultOption getPreviousByNodeResultAndDocumentVersion(final Long reviewCycleNodeResultId, final Long documentVersionId) {
		// review_cycle_node_result is joined without condition and restricted by its id in the WHERE clause
		String sql = "SELECT " + getSelectClauseForDto()
			+ "FROM (((((((( document_version JOIN review_cycle_node_instance     ON document_version.active_node_instance_id = review_cycle_node_instance.id)"
			+ " JOIN review_cycle_node              ON review_cycle_node_instance.review_cycle_node_id = review_cycle_node.id)"
			+ " JOIN review_cycle_cell              ON review_cycle_node.review_cycle_cell_id = review_cycle_cell.id)"
			+ " JOIN review_cycle_node_result)"
			+ " JOIN review_cycle_node result_node  ON review_cycle_node_result.review_cycle_node_id = result_node.id)"
			+ " JOIN review_cycle_node prev_node    ON       prev_node.review_cycle_cell_id = review_cycle_cell.id"
			+ " AND prev_node.position = (SELECT max(local_node.position) FROM review_cycle_node local_node"
			+ " WHERE    local_node.review_cycle_cell_id = review_cycle_cell.id AND local_node.position < result_node.position))"
			+ " JOIN review_cycle_node_result prev_node_result ON      prev_node_result.review_cycle_node_id = prev_node.id"
			+ " AND prev_node_result.document_version_id = document_version.id)"
			+ " JOIN review_cycle_result_option     ON prev_node_result.review_cycle_result_option_id = review_cycle_result_option.id)"
			+ " WHERE     document_version.id = ?"
			+ "   AND review_cycle_result_option.sample_control_review = 0\n"
			+ "AND review_cycle_node_result.id = ? ";
			// performWithPreparedStatement prepares the SQL and runs the action; its return value
			// is passed straight through.
			ReviewCycleResultOption reviewCycleResultOption = performWithPreparedStatement(sql,
			new JdbcPreparedStatementAction<ReviewCycleResultOption>() {
				@Override
				public ReviewCycleResultOption perform(PreparedStatement statement) throws Exception {
					int currIndex = 1;
					// Binding order follows the placeholders, document version first and node
					// result second, which is the reverse of the parameter order.
					JDBCHelper.setLong(statement, currIndex++, documentVersionId);
					JDBCHelper.setLong(statement, currIndex++, reviewCycleNodeResultId);
					ResultSet resultSet = statement.executeQuery();
					ReviewCycleResultOption reviewCycleResultOption = null;
					// The loop keeps reading after the first row only to detect ambiguity: a
					// second row throws DAOException instead of returning an arbitrary option.
					while(resultSet.next()) {
						if (reviewCycleResultOption != null) {
							throw new DAOException("Found multiple instances of reviewCycleResultOption for reviewCycleNodeResultId [" +
								reviewCycleNodeResultId + "] and documentVersionId [" + documentVersionId + "]");
						}
						reviewCycleResultOption = fillDtoFromResultSet(resultSet);
					}
					// Stays null when the query yields no rows.
					return reviewCycleResultOption;
				}
			}
		);
		return reviewCycleResultOption;
	}

	/**
	 * Returns the options configured for the position type of the node behind the document
	 * version's active node instance; the inner joins give an empty list when the version has no
	 * active node instance.
	 */
	@Override
	public List<ReviewCycleResultOption> getByDocumentVersionViaActiveNode(final Long documentVersionId) {
		String sql = "SELECT " + getSelectClauseForDto()
				+ "FROM (((( document_version JOIN review_cycle_node_instance          ON document_version.active_node_instance_id = review_cycle_node_instance.id)"
				+ " JOIN review_cycle_node                   ON review_cycle_node_instance.review_cycle_node_id = review_cycle_node.id)"
				+ " JOIN review_cycle_position_type          ON review_cycle_node.review_cycle_position_type_id = review_cycle_position_type.id)"
				+ " JOIN review_cycle_result_option          ON review_cycle_result_option.review_cycle_position_type_id = review_cycle_position_type.id)"
				+ " WHERE document_version.id = ? "
				+ " AND review_cycle_result_option.sample_control_review = 0\n";
		List<ReviewCycleResultOption> reviewCycleResultOptions = performWithPreparedStatement(sql,
				new JdbcPreparedStatementAction<List<ReviewCycleResultOption>>() {
					@Override
					public List<ReviewCycleResultOption> perform(PreparedStatement statement) throws Exception {
						int currIndex = 1;
						JDBCHelper.setLong(statement, currIndex++, documentVersionId);
						ResultSet resultSet = statement.executeQuery();
						List<ReviewCycleResultOption> ret = new ArrayList<>();
						while(resultSet.next()) {
							ret.add(fillDtoFromResultSet(resultSet));
						}
						return ret;
					}
				}
		);
		return reviewCycleResultOptions;
	}

	/**
	 * Follows object planner to its review cycle instance and review cycle, and returns the option
	 * that the cycle names in document_version_aborted_result_option_id; unlike its siblings, this
	 * query does not filter on sample_control_review.
	 */
	@Override
	public ReviewCycleResultOption getAbortedOptionByObjectPlannerViaCycleInstance(Long objectPlannerId) {
		String sql = "SELECT " + getSelectClauseForDto()
				+ "FROM object_planner"
				+ " JOIN review_cycle_instance ON object_planner.review_cycle_instance_id = review_cycle_instance.id"
				+ " JOIN review_cycle          ON review_cycle_instance.review_cycle_id = review_cycle.id"
				+ " JOIN review_cycle_result_option ON review_cycle.document_version_aborted_result_option_id = review_cycle_result_option.id"
				+ " WHERE object_planner.id = ? ";
		return QueryHelper.getUniqueWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
			int currIndex = 1;
			JDBCHelper.setLong(statement, currIndex++, objectPlannerId);
		});
	}

	/**
	 * Collects options of the position types used by nodes in end cells of every review cycle
	 * linked to the network, restricted to options with evaluate_cell_connections set. DISTINCT
	 * collapses repeats: two end-cell nodes sharing one position type would otherwise list each of
	 * its options twice.
	 */
	@Override
	public List<ReviewCycleResultOption> getByNetwork(final Long networkId) {
		String sql = "SELECT DISTINCT " + getSelectClauseForDto() + "\n"
			+ "FROM network\n"
			+ "JOIN network_review_cycle ON network_review_cycle.network_id = network.id\n"
			+ "JOIN review_cycle ON review_cycle.id = network_review_cycle.review_cycle_id\n"
			+ "JOIN review_cycle_cell ON review_cycle_cell.review_cycle_id = review_cycle.id\n"
			+ "                      AND review_cycle_cell.is_end_cell = 1\n"
			+ "JOIN review_cycle_node ON review_cycle_node.review_cycle_cell_id = review_cycle_cell.id\n"
			+ "JOIN review_cycle_position_type ON review_cycle_position_type.id = review_cycle_node.review_cycle_position_type_id\n"
			+ "JOIN review_cycle_result_option ON review_cycle_result_option.review_cycle_position_type_id = review_cycle_position_type.id\n"
			+ "                               AND review_cycle_result_option.evaluate_cell_connections = 1\n"
			+ "WHERE network.id = ?\n"
			+ "  AND review_cycle_result_option.sample_control_review = 0\n";

		return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
			int currIndex = 1;
			JDBCHelper.setLong(statement, currIndex++, networkId);
		});
	}
	
	/**
	 * Returns the option that the cell's review cycle names as its empty-node option; if that
	 * option is a sample control review option the filter removes it and no row is found.
	 */
	@Override
	public ReviewCycleResultOption getEmptyNodeOptionByReviewCycleCell(Long reviewCycleCellId) {
		String sql = "SELECT " + getSelectClauseForDto() + "\n"
				+ "FROM review_cycle_cell\n"
				+ "JOIN review_cycle ON review_cycle.id = review_cycle_cell.review_cycle_id\n"
				+ "JOIN review_cycle_result_option ON review_cycle_result_option.id = review_cycle.empty_node_result_option_id\n"
				+ "WHERE review_cycle_cell.id = ?\n"
				+ "  AND review_cycle_result_option.sample_control_review = 0\n";
			    
		return QueryHelper.getUniqueWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
			int currIndex = 1;
			JDBCHelper.setLong(statement, currIndex++, reviewCycleCellId);
		});
	}

	/**
	 * Lists the options of the node's position type; the filler variant of QueryHelper takes the
	 * single node id through addLong instead of an explicit index.
	 */
	@Override
	public List<ReviewCycleResultOption> getByReviewCycleNode(Long reviewCycleNodeId) {
		String sql = "SELECT " + getSelectClauseForDto() + "\n"
				+ "FROM review_cycle_node\n"
				+ "JOIN review_cycle_result_option ON review_cycle_result_option.review_cycle_position_type_id = review_cycle_node.review_cycle_position_type_id\n"
				+ "WHERE review_cycle_node.id = ?\n"
				+ "  AND review_cycle_result_option.sample_control_review = 0\n";
		
		return QueryHelper.getListWithSqlFiller(this, sql, this::fillDtoFromResultSet, filler -> filler.addLong(reviewCycleNodeId));

	}
}
