/*
 * Reads attached review tasks, and two wider join projections of them, with hand-written SQL. Each
 * method builds a query string, binds its Long parameters in placeholder order and maps every row
 * through a fill method inherited from AbstractJdbcAttachedReviewTaskDAO. The first method runs
 * its own prepared-statement action through performWithPreparedStatement; the others pass the SQL,
 * a row mapper and a binding lambda to QueryHelper.getListWithSql. Each SELECT clause comes from
 * the base-class helper paired with the fill method used for that query. No state is kept between
 * calls.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.AttachedReviewTask;
import at.cdes.api.joinDto.AttachedReviewTaskInstanceChangeJoin;
import at.cdes.api.joinDto.AttachedReviewTaskParticipationDeleteJoin;
import at.cdes.impl.dao.AttachedReviewTaskDAO;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * DAO implementation for AttachedReviewTask entitities.
 * In addition to the methods specified in the DAO interface,
 * this implementation contains several other methods that 
 * can be used to specifically retrieve AttachedReviewTasks.
 * 
 */
public class JdbcAttachedReviewTaskDAO extends AbstractJdbcAttachedReviewTaskDAO
		implements AttachedReviewTaskDAO {

	/**
	 * Return a list of all attached review tasks for a single document version and node instance.
	 * @param documentVersionId
	 * @param reviewCycleNodeInstanceId
	 * @return A list containing all AttachedReviewTasks
	 */
	@Override
	public List<AttachedReviewTask> getByDocumentVersionAndReviewCycleNodeInstance(final Long documentVersionId,
			final Long reviewCycleNodeInstanceId) {
		// Tasks reach their document version through document_version_task by task_id, while the
		// node instance filter sits on attached_review_task itself. Because this is an inner join,
		// a task without a document_version_task row is never returned.
		String sql = "SELECT " + getSelectClauseForDto()
				+ "FROM           attached_review_task JOIN document_version_task         ON attached_review_task.task_id = document_version_task.task_id "
				+ "WHERE     attached_review_task.review_cycle_node_instance_id = ? "
				+ "AND document_version_task.document_version_id = ? ";
		List<AttachedReviewTask> reviewTasks = performWithPreparedStatement(sql,
				new JdbcPreparedStatementAction<List<AttachedReviewTask>>() {
					@Override
					public List<AttachedReviewTask> perform(PreparedStatement statement) throws Exception {
						// Fill the prepared statement
						int currIndex = 1;
						// Placeholders are bound in the order they appear in the SQL, node
						// instance first and document version second, which is the reverse of the
						// signature. For example, a call with (10, 20) binds 20 to the first ? and
						// 10 to the second.
						JDBCHelper.setLong(statement, currIndex++, reviewCycleNodeInstanceId);
						JDBCHelper.setLong(statement, currIndex++, documentVersionId);
						// Execute the statement
						ResultSet resultSet = statement.executeQuery();
						// When no row matches, the result is an empty list, never null.
						List<AttachedReviewTask> ret = new ArrayList<>();
						while (resultSet.next()) {
							// Each row is read by the inherited fillDtoFromResultSet, which
							// consumes the columns produced by getSelectClauseForDto.
							ret.add(fillDtoFromResultSet(resultSet));
						}
						return ret;
					}
				});
		return reviewTasks;
	}

	/**
	 * Returns a list of all attached review tasks which have the given participation set as the payed participation.
	 * @param participationId
	 * @return A list containing all matching review tasks
	 */
	@Override
	public List<AttachedReviewTask> getByProjectParticipation(final Long participationId) {
		// The filter is on document_version_task.project_participation_id, and the join keeps only
		// tasks that also have a row in attached_review_task.
		String sql = "SELECT " + getSelectClauseForDto()
				+ "FROM attached_review_task JOIN document_version_task ON attached_review_task.task_id = document_version_task.task_id "
				+ "WHERE document_version_task.project_participation_id = ? ";
		// The lambda binds the single placeholder, and this::fillDtoFromResultSet turns each row
		// into an AttachedReviewTask.
		return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
			int currIndex = 1;
			JDBCHelper.setLong(statement, currIndex++, participationId);
		});
	}
	
	/**
	 * Returns a list containing AttachedReviewTaskParticipationDeleteJoins for all attached review tasks
	 * which have the participation with the given Id as the payed participation.
	 * Position results are only joined if they belong to a participant of the same participation.
	 * @param participationId
	 * @return A list of all AttachedReviewTaskParticipationDeleteJoins
	 */
	@Override
	public List<AttachedReviewTaskParticipationDeleteJoin> getParticipationDeleteJoins(final Long participationId) {
		// The inner joins from document_version up to object_list mean that a task drops out
		// whenever any link in its document chain is missing. The LEFT JOINs only add optional
		// data: the object list release one version back (version - 1), the task's mapped
		// positions with their node, node result and cell result, position results without a
		// comment reference or signature, the document version's active node and its result, and
		// the released review cycle instance data. The parenthesised LEFT JOIN (A JOIN B) attaches
		// a released node instance only together with a matching released cell instance. A task
		// with several mapped positions yields several rows.
		String sql = "SELECT " + AbstractJdbcAttachedReviewTaskDAO.getAttachedReviewTaskParticipationDeleteJoinSelectClause()
				+ "FROM attached_review_task "
				+ "JOIN document_version_task        ON attached_review_task.task_id = document_version_task.task_id "
				+ "JOIN document_version             ON document_version_task.document_version_id = document_version.id "
				+ "JOIN document                     ON document_version.document_id = document.id "
				+ "JOIN document_list                ON document.document_list_id = document_list.id "
				+ "JOIN object_planner               ON document.object_planner_id = object_planner.id "
				+ "JOIN object                       ON object_planner.object_id = object.id "
				+ "JOIN sub_project                  ON document_list.sub_project_id = sub_project.id "
				+ "JOIN object_list                  ON sub_project.object_list_id = object_list.id "

				+ "LEFT JOIN object_list_release          ON     object_list_release.object_list_id = object_list.id "
				+ "AND object_list_release.version = object_list.version - 1 "
				+ "LEFT JOIN object_release               ON     object_release.object_id = object.id "
				+ "AND object_release.object_list_release_id = object_list_release.id "
				+ "LEFT JOIN object_planner_release       ON     object_planner_release.object_planner_id = object_planner.id "
				+ "AND object_planner_release.object_id = object_release.id "

				+ "LEFT JOIN attached_review_task_position_map ON attached_review_task_position_map.attached_review_task_id = attached_review_task.task_id "
				+ "LEFT JOIN attached_review_cycle_node_position ON attached_review_task_position_map.attached_review_cycle_node_position_id = attached_review_cycle_node_position.id "
				+ "LEFT JOIN review_cycle_node_instance   ON attached_review_cycle_node_position.review_cycle_node_instance_id = review_cycle_node_instance.id "
				+ "LEFT JOIN review_cycle_node            ON review_cycle_node_instance.review_cycle_node_id = review_cycle_node.id "
				+ "LEFT JOIN review_cycle_node_result     ON     review_cycle_node_result.document_version_id = document_version.id "
				+ "AND review_cycle_node_result.review_cycle_node_id = review_cycle_node.id "
				+ "LEFT JOIN review_cycle_cell_result     ON review_cycle_node_result.review_cycle_cell_result_id = review_cycle_cell_result.id "
				+ "LEFT JOIN realm                        ON attached_review_cycle_node_position.realm_id = realm.id "
				+ "LEFT JOIN review_cycle_position_result ON     review_cycle_position_result.realm_id = realm.id "
				+ "AND review_cycle_position_result.document_version_id = document_version.id "
				+ "AND review_cycle_position_result.review_cycle_node_result_id = review_cycle_node_result.id "
				+ "AND review_cycle_position_result.review_cycle_node_id = review_cycle_node.id "
				+ "AND review_cycle_position_result.comment_reference_id IS NULL "
				+ "AND review_cycle_position_result.signature_id IS NULL "
				+ "AND EXISTS (SELECT 1 FROM project_participant WHERE review_cycle_position_result.project_participant_id = project_participant.id AND project_participant.participation_id = ?) "
				+ "LEFT JOIN review_cycle_result_option   ON review_cycle_position_result.review_cycle_result_option_id = review_cycle_result_option.id "

				+ "LEFT JOIN review_cycle_node_instance active_node_instance ON document_version.active_node_instance_id = active_node_instance.id "
				+ "LEFT JOIN review_cycle_node active_node ON active_node_instance.review_cycle_node_id = active_node.id "
				+ "LEFT JOIN review_cycle_node_result active_node_result ON     active_node_result.review_cycle_node_id = active_node.id "
				+ "AND active_node_result.document_version_id = document_version.id "

				+ "LEFT JOIN review_cycle_cell_instance   ON active_node_instance.review_cycle_cell_instance_id = review_cycle_cell_instance.id "
				+ "LEFT JOIN review_cycle_instance        ON review_cycle_cell_instance.review_cycle_instance_id = review_cycle_instance.id "
				+ "LEFT JOIN review_cycle_instance_released ON     review_cycle_instance_released.review_cycle_instance_id = review_cycle_instance.id "
				+ "AND review_cycle_instance_released.object_list_id = object_list_release.id "
				+ "LEFT JOIN (          review_cycle_node_instance_released "
				+ "JOIN review_cycle_cell_instance_released ON review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id) ON     review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id "
				+ "AND review_cycle_node_instance_released.review_cycle_node_id = active_node.id "

				+ "WHERE document_version_task.project_participation_id = ? ";
		// Rows are mapped by the static
		// fillAttachedReviewTaskParticipationDeleteJoinFromResultSet, which matches the select
		// clause taken from the same base class.
		return QueryHelper.getListWithSql(this, sql, AbstractJdbcAttachedReviewTaskDAO::fillAttachedReviewTaskParticipationDeleteJoinFromResultSet, statement -> {
			int currIndex = 1;
			// The first placeholder is the one inside the EXISTS subquery of the position-result
			// join, so a position result is joined only when its participant belongs to this
			// participation.
			JDBCHelper.setLong(statement, currIndex++, participationId);
			// The second placeholder is the WHERE filter on the task's own participation, so both
			// use the same id.
			JDBCHelper.setLong(statement, currIndex++, participationId);
		});
	}
	
	/**
	 * Returns a list containing all AttachedReviewTaskInstanceChangeJoins for all attached review tasks that are attached
	 * to a node instance of the review cycle instance with the given direct instance id, while the object planner
	 * of their document uses the review cycle instance with the given object planner instance id.
	 * @param directInstanceId
	 * @param objectPlannerInstanceId
	 * @return A list of all matching AttachedReviewTaskInstanceChangeJoins
	 */
	@Override
	public List<AttachedReviewTaskInstanceChangeJoin> getInstanceChangeJoins(final Long directInstanceId, final Long objectPlannerInstanceId) {
		// The query starts from the node instance the task is attached to (prev_node_instance) and
		// its review_cycle_node. It then looks in the review cycle instance used by the document's
		// object planner for the node instance of that same review_cycle_node. For example, a task
		// at node N of instance A, queried with (A, B), pairs its node instance in A with N's node
		// instance in B. If B has no node instance for N, the inner join drops the task. Positions
		// are LEFT JOINed, giving one row per mapped position, or a single row with nulls when the
		// task has none.
		String sql = "SELECT " + AbstractJdbcAttachedReviewTaskDAO.getAttachedReviewTaskInstanceChangeJoinSelectClause()
				+ "FROM attached_review_task JOIN review_cycle_node_instance prev_node_instance ON attached_review_task.review_cycle_node_instance_id = prev_node_instance.id "
				+ "JOIN review_cycle_node          ON prev_node_instance.review_cycle_node_id = review_cycle_node.id "
				+ "JOIN review_cycle_cell_instance prev_cell_instance ON prev_node_instance.review_cycle_cell_instance_id = prev_cell_instance.id "
				+ "JOIN document_version_task      ON attached_review_task.task_id = document_version_task.task_id "
				+ "JOIN document_version           ON document_version_task.document_version_id = document_version.id "
				+ "JOIN document                   ON document_version.document_id = document.id "
				+ "JOIN object_planner             ON document.object_planner_id = object_planner.id "
				+ "JOIN review_cycle_instance      ON object_planner.review_cycle_instance_id = review_cycle_instance.id "
				+ "JOIN review_cycle_cell_instance ON review_cycle_cell_instance.review_cycle_instance_id = review_cycle_instance.id "
				+ "JOIN review_cycle_node_instance ON review_cycle_node_instance.review_cycle_cell_instance_id = review_cycle_cell_instance.id "
				+ "AND review_cycle_node_instance.review_cycle_node_id = review_cycle_node.id "
				+ "LEFT JOIN attached_review_task_position_map ON attached_review_task_position_map.attached_review_task_id = attached_review_task.task_id "
				+ "LEFT JOIN attached_review_cycle_node_position ON attached_review_task_position_map.attached_review_cycle_node_position_id = attached_review_cycle_node_position.id "
				+ "WHERE prev_cell_instance.review_cycle_instance_id = ? AND object_planner.review_cycle_instance_id = ? ";
		// Rows are mapped by fillAttachedReviewTaskInstanceChangeJoinFromResultSet, which pairs
		// with the select clause above.
		return QueryHelper.getListWithSql(this, sql, AbstractJdbcAttachedReviewTaskDAO::fillAttachedReviewTaskInstanceChangeJoinFromResultSet, statement -> {
			int currIndex = 1;
			// directInstanceId fills the prev_cell_instance filter and objectPlannerInstanceId
			// fills the object planner filter, in that SQL order.
			JDBCHelper.setLong(statement, currIndex++, directInstanceId);
			JDBCHelper.setLong(statement, currIndex++, objectPlannerInstanceId);
		});
	}
	
	/**
	 * Returns all attached review tasks with a document version and review cycle node instance that are the same as 
	 * in the specified review task.
	 * 
	 * @param reviewTaskId
	 * @return A list of all matching AttachedReviewTasks
	 */
	@Override
	public List<AttachedReviewTask> getByReviewTaskWithSameNodeAndVersion(final Long reviewTaskId) {
		// The query starts from the reference review_task and takes its document version via
		// ref_document_version_task. It then gathers every document_version_task of that version
		// whose task is an attached review task at the reference's node instance. Nothing excludes
		// the reference task itself, and an unknown id gives an empty list.
		String sql = "SELECT "+getSelectClauseForDto()
			+"FROM review_task ref_review_task JOIN document_version_task ref_document_version_task ON ref_review_task.task_id = ref_document_version_task.task_id "
			+"JOIN document_version_task   ON document_version_task.document_version_id = ref_document_version_task.document_version_id "
			+"JOIN attached_review_task    ON     document_version_task.task_id = attached_review_task.task_id "
			+"AND attached_review_task.review_cycle_node_instance_id = ref_review_task.review_cycle_node_instance_id "
			+"WHERE ref_review_task.task_id = ? ";
		// The single placeholder receives the reference task id.
		return QueryHelper.getListWithSql(this,sql,this::fillDtoFromResultSet, statement->{
			int currIndex=1;
			JDBCHelper.setLong(statement, currIndex++, reviewTaskId);
		});
	}
}
