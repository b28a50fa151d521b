/*
 * Reads select-cell-connection tasks and the comment data around them with three JDBC queries. The
 * select clauses, column counts and row-to-object mapping come from the abstract parent class, and
 * this class supplies the joins, filters and bound parameters. getPreviousCommentResults builds a
 * four-branch UNION ALL out of shared SQL fragments. It tags each row with a component value and
 * then regroups the node rows in Java. The other two methods list tasks by document version or by
 * sub-project.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.SelectCellConnectionTask;
import at.cdes.api.joinDto.PlanUploadCommentJoin;
import at.cdes.api.joinDto.SelectCellConnectionTaskJoin;
import at.cdes.impl.dao.SelectCellConnectionTaskDAO;
import at.cdes.impl.dao.unionComponent.PlanUploadCommentJoinComponent;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * Gets its column lists and fill methods from the parent DAO and only adds the queries behind the
 * SelectCellConnectionTaskDAO methods.
 */
public class JdbcSelectCellConnectionTaskDAO extends AbstractJdbcSelectCellConnectionTaskDAO implements SelectCellConnectionTaskDAO{

	/**
	 * Shared FROM fragment, so it must come straight after a select list. It goes from the task to
	 * its document version, then to that version's active node instance and node, then to the
	 * active node's result for the same document version. All of these are inner joins, so a task
	 * whose version has no active node instance or no node result yields no rows in any branch
	 * that uses this fragment.
	 */
	private final static String PREV_COMMENT_RESULT_TASK_TO_ACTIVE_NODE =
					"     FROM select_cell_connection_task\n" +
					"     JOIN document_version_task                ON document_version_task.task_id = select_cell_connection_task.task_id\n" +
					"     JOIN document_version                     ON document_version.id = document_version_task.document_version_id\n" +
					"     JOIN review_cycle_node_instance           ON review_cycle_node_instance.id = document_version.active_node_instance_id\n" +
					"     JOIN review_cycle_node active_node        ON active_node.id = review_cycle_node_instance.review_cycle_node_id\n" +
					"     JOIN review_cycle_node_result active_node_result\n" +
					"                                               ON active_node_result.review_cycle_node_id = active_node.id\n" +
					"                                              AND active_node_result.document_version_id = document_version.id\n";


	/**
	 * Goes from the active node to the results it comments on. It finds the active node's cell and
	 * that cell's result for the document version. It then finds the nodes the active node is
	 * linked to as commenter, their node results under that same cell result, and their position
	 * results that have a non-null digest. The result option is left-joined so results without an
	 * option survive; each branch then filters on the option value itself.
	 */
	private final static String PREV_COMMENT_RESULT_ACTIVE_NODE_TO_COMMENTED_RESULT =
					"     JOIN review_cycle_cell                    ON review_cycle_cell.id = active_node.review_cycle_cell_id\n" +
					"     JOIN review_cycle_cell_result             ON review_cycle_cell_result.review_cycle_cell_id = review_cycle_cell.id\n" +
					"                                              AND review_cycle_cell_result.document_version_id = document_version.id\n" +
					"     JOIN node_cross_comment_connection        ON node_cross_comment_connection.commenter_id = active_node.id\n" +
					"     JOIN review_cycle_node                    ON review_cycle_node.id = node_cross_comment_connection.commented_id\n" +
					"     JOIN review_cycle_node_result             ON review_cycle_node_result.review_cycle_node_id = review_cycle_node.id\n" +
					"                                              AND review_cycle_node_result.review_cycle_cell_result_id = review_cycle_cell_result.id\n" +
					"     JOIN review_cycle_position_result commented_result\n" +
					"                                               ON commented_result.review_cycle_node_result_id = review_cycle_node_result.id\n" +
					"                                              AND (commented_result.digest IS NOT NULL)\n" +
					"LEFT JOIN review_cycle_result_option           ON review_cycle_result_option.id = commented_result.review_cycle_result_option_id\n";

	/**
	 * Left-joins any position result that references the commented result, was made at the active
	 * node, and belongs to the task's participation. Because project_participant is joined inside
	 * the parentheses, a referencing result without a matching participant is dropped on its own,
	 * while the commented row is kept with nulls.
	 */
	private final static String PREV_COMMENT_RESULT_COMMENTED_RESULT_TO_RESULT =
					"LEFT JOIN (review_cycle_position_result\n" +
					"     JOIN project_participant                  ON project_participant.id = review_cycle_position_result.project_participant_id\n" +
					"                                             ) ON review_cycle_position_result.comment_reference_id = commented_result.id\n" +
					"                                              AND review_cycle_position_result.review_cycle_node_id = active_node.id\n" +
					"                                              AND project_participant.participation_id = document_version_task.project_participation_id\n";


	@Override
	public List<SelectCellConnectionTask> getByDocumentVersion(final Long documentVersionId) {
		// One row per select_cell_connection_task linked to the given document version. The select
		// clause is joined directly before FROM with no separator between them.
		String sql = "SELECT " + getSelectClauseForDto() + "FROM           select_cell_connection_task " +
						"JOIN document_version_task         ON select_cell_connection_task.task_id = document_version_task.task_id " +
						"WHERE document_version_task.document_version_id = ? ";

		// The action runs on the statement that performWithPreparedStatement prepares from the
		// SQL, and its return value is passed straight back out.
		List<SelectCellConnectionTask> reviewTasks = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<SelectCellConnectionTask>>() {
			@Override
			public List<SelectCellConnectionTask> perform(PreparedStatement statement) throws Exception {

				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, documentVersionId);

				ResultSet resultSet = statement.executeQuery();

				List<SelectCellConnectionTask> ret = new ArrayList<>();
				// Every row is mapped with the parent's DTO filler. A version with no linked tasks
				// returns an empty list, not null.
				while (resultSet.next()) {
					ret.add(fillDtoFromResultSet(resultSet));
				}
				return ret;
			}
		});

		return reviewTasks;
	}

	@Override
	public List<PlanUploadCommentJoin> getPreviousCommentResults(Long selectCellConnectionTaskId, Long organisationPersonId) {
		// There are four branches, and each appends its component constant and a sort value after
		// the shared join columns. BASE gives one row per active participant matching the
		// organisation person, with document and object data and the release of the previous list
		// version. NODE gives one row per commented result, for the commented node. RESULT adds
		// the author, realm and any referencing result. ATTACHMENT gives one row per attachment of
		// a commented result. The last three branches drop results whose option has a negative
		// value and keep those with no option. Placeholders appear in this order: organisation
		// person, then the task id once per branch.
		String sql = "SELECT " + getPlanUploadCommentJoinSelectClauseUsingIPlanUploadCommentBaseJoin() + ", " + PlanUploadCommentJoinComponent.BASE.getValue() +
						", NULL AS sort\n" +
						PREV_COMMENT_RESULT_TASK_TO_ACTIVE_NODE +
						"    JOIN document                              ON document.id = document_version.document_id\n" +
						"    JOIN document_list                         ON document_list.id = document.document_list_id\n" +
						"    JOIN object_planner                        ON object_planner.id = document.object_planner_id\n" +
						"    JOIN object                                ON object.id = object_planner.object_id\n" +
						"    JOIN object_list                           ON object_list.id = object.object_list_id\n" +
						"    JOIN project_participant                   ON project_participant.participation_id = document_version_task.project_participation_id\n" +
						"                                              AND project_participant.organisation_person_id = ?\n" +
						"                                              AND project_participant.inactive_flag = 0\n" +
						"LEFT JOIN document_list_release                 ON document_list_release.document_list_id = document_list.id\n" +
						"                                              AND document_list_release.version = (document_list.version - 1)\n" +
						"LEFT JOIN object_list_release                   ON object_list_release.object_list_id = object_list.id\n" +
						"                                              AND object_list_release.version = (object_list.version - 1)\n" +
						"WHERE select_cell_connection_task.task_id = ?\n" +
						"UNION ALL\n(" +
						"SELECT " + getPlanUploadCommentJoinSelectClauseUsingIPlanUploadCommentNodeJoin() + ", " + PlanUploadCommentJoinComponent.NODE.getValue() +
						", review_cycle_node.position AS sort\n" +
						PREV_COMMENT_RESULT_TASK_TO_ACTIVE_NODE +
						PREV_COMMENT_RESULT_ACTIVE_NODE_TO_COMMENTED_RESULT +
						"WHERE select_cell_connection_task.task_id = ?\n" +
						"  AND ((review_cycle_result_option.id IS NULL) OR review_cycle_result_option.value >= 0)" +
						")\n" +
						"UNION ALL\n" +
						"SELECT " + getPlanUploadCommentJoinSelectClauseUsingIPlanUploadCommentResultJoin() + ", " + PlanUploadCommentJoinComponent.RESULT.getValue() +
						", commented_result.result_date AS sort\n" +
						PREV_COMMENT_RESULT_TASK_TO_ACTIVE_NODE +
						PREV_COMMENT_RESULT_ACTIVE_NODE_TO_COMMENTED_RESULT +
						PREV_COMMENT_RESULT_COMMENTED_RESULT_TO_RESULT +
						"     JOIN project_participant commented_pant   ON commented_pant.id = commented_result.project_participant_id\n" +
						"     JOIN organisation_person                  ON organisation_person.id = commented_pant.organisation_person_id\n" +
						"     JOIN person                               ON person.id = organisation_person.person_id\n" +
						"     JOIN organisation                         ON organisation.id = organisation_person.organisation_id\n" +
						"     JOIN realm                                ON realm.id = commented_result.realm_id\n" +
						"WHERE select_cell_connection_task.task_id = ?\n" +
						"  AND ((review_cycle_result_option.id IS NULL) OR review_cycle_result_option.value >= 0)" +
						"UNION ALL\n" +
						"SELECT " + getPlanUploadCommentJoinSelectClauseUsingIPlanUploadCommentAttachmentJoin() + ", " + PlanUploadCommentJoinComponent.ATTACHMENT.getValue() +
						", attachment.created AS sort\n" +
						PREV_COMMENT_RESULT_TASK_TO_ACTIVE_NODE +
						PREV_COMMENT_RESULT_ACTIVE_NODE_TO_COMMENTED_RESULT +
						"     JOIN position_result_attachment_map       ON position_result_attachment_map.result_id = commented_result.id\n" +
						"     JOIN attachment                           ON attachment.id = position_result_attachment_map.attachment_id\n" +
						"WHERE select_cell_connection_task.task_id = ?\n" +
						"  AND ((review_cycle_result_option.id IS NULL) OR review_cycle_result_option.value >= 0)" +
						"ORDER BY sort ASC\n";


		// The mapper fills the object from the first N columns, where N is
		// getNumberOfPlanUploadCommentJoinAttributes(), then reads the component value from column
		// N+1. For example, with N = 30 the component is column 31 and the sort column 32 is not
		// read. So every branch's select clause must produce exactly N columns. The filler binds
		// values in the same order as the placeholders.
		List<PlanUploadCommentJoin> ret = QueryHelper.getListWithSqlFiller(this, sql, rs -> {
			PlanUploadCommentJoin ret1 = fillPlanUploadCommentJoinFromResultSet(rs);
			ret1.setUnionClause(JDBCHelper.getInt(rs, getNumberOfPlanUploadCommentJoinAttributes()+1));
			return ret1;
		}, filler -> filler
						.addLong(organisationPersonId)
						.addLong(selectCellConnectionTaskId)
						.addLong(selectCellConnectionTaskId)
						.addLong(selectCellConnectionTaskId)
						.addLong(selectCellConnectionTaskId));

		// node rows are kept once per review cycle node and appended after all other rows
		List<PlanUploadCommentJoin> joins = new ArrayList<>();
		// Keyed by review cycle node id, so a later NODE row for the same node replaces an earlier
		// one. The SQL emits one NODE row per matching commented result, and only one per node is
		// kept. Kept node rows stay in the order the SQL sorted them.
		Map<Long, PlanUploadCommentJoin> reviewCycleNodeIdToJoin = new LinkedHashMap<>();
		for (PlanUploadCommentJoin rawJoin : ret) {
			// Compares int values rather than using == on the boxed values, which would compare
			// object identity.
			if (rawJoin.getUnionClause().intValue() == PlanUploadCommentJoinComponent.NODE.getValue().intValue()) {
				// A LinkedHashMap keeps the position of a key's first insertion. So a node keeps
				// the slot of its first row but holds the object from its last row.
				reviewCycleNodeIdToJoin.put(rawJoin.getReviewCycleNodeId(), rawJoin);
				continue;
			}
			// BASE, RESULT and ATTACHMENT rows are all kept, including several rows for the same
			// commented result, such as one per attachment.
			joins.add(rawJoin);
		}
		// Node rows land after all BASE, RESULT and ATTACHMENT rows regardless of their position
		// sort value; the sort order from SQL holds among the non-node rows and among the node rows.
		joins.addAll(reviewCycleNodeIdToJoin.values());


		return joins;
	}

	@Override
	public List<SelectCellConnectionTaskJoin> getConnectionTaskJoinsBySubProject(Long subProjectId) {
		// One row per select-cell-connection task whose object list belongs to the sub-project,
		// with release data for the previous version of the document list and the object list. For
		// example, object list version 3 is matched to release version 2. The release chain goes
		// from the list release to the document or object release, then the planner release, its
		// review cycle instance, and the released node instance that mirrors the current active
		// node instance. All of these are left joins, so tasks without a prior release still
		// appear, with null release columns.
		String sql = "SELECT " + getSelectCellConnectionTaskJoinSelectClause() + "FROM task " +
						"JOIN document_version_task               ON document_version_task.task_id = task.id " +
						"JOIN select_cell_connection_task         ON select_cell_connection_task.task_id = task.id " +
						"JOIN object_planner                      ON document_version_task.object_planner_id = object_planner.id " +
						"JOIN object                              ON object_planner.object_id = object.id " +
						"JOIN object_list                         ON object.object_list_id = object_list.id " +
						"JOIN document_version                    ON document_version_task.document_version_id = document_version.id " +
						"JOIN document                            ON document_version.document_id = document.id " +
						"JOIN document_list                       ON document.document_list_id = document_list.id " +
						"LEFT JOIN document_list_release               ON     document_list_release.document_list_id = document_list.id " +
								"AND document_list_release.version = document_list.version - 1 " +
						"LEFT JOIN document_release                    ON     document_release.document_list_id = document_list_release.id " +
								"AND document_release.document_id = document.id " +
						"LEFT JOIN review_cycle_node_instance          ON document_version.active_node_instance_id = review_cycle_node_instance.id " +
						"LEFT JOIN object_list_release                 ON     object_list_release.object_list_id = object_list.id " +
										"AND object_list_release.version = object_list.version - 1 " +
						"LEFT JOIN object_release                      ON     object_release.object_id = object.id " +
										"AND object_release.object_list_release_id = object_list_release.id " +
						"LEFT JOIN object_planner_release              ON     object_planner_release.object_planner_id = object_planner.id " +
										"AND object_planner_release.object_id = object_release.id " +
						"LEFT JOIN review_cycle_instance_released      ON object_planner_release.review_cycle_instance_id = review_cycle_instance_released.id " +
						"LEFT JOIN (      review_cycle_cell_instance_released JOIN review_cycle_node_instance_released ON review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id) " +
										"ON     review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id " +
										"AND review_cycle_node_instance_released.review_cycle_node_instance_id = review_cycle_node_instance.id " +
						"WHERE object_list.sub_project_id = ? AND select_cell_connection_task.task_id IS NOT NULL";

		// Binds the sub-project id as the only parameter and maps rows with the parent's static
		// join filler.
		return QueryHelper.getListWithSql(this, sql, AbstractJdbcSelectCellConnectionTaskDAO::fillSelectCellConnectionTaskJoinFromResultSet, statement -> {
			int currIndex = 1;
			JDBCHelper.setLong(statement, currIndex++, subProjectId);
		});
	}
}
