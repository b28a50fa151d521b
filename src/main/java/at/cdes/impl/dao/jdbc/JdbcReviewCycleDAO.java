/*
 * Reads review-cycle data for release planning, deadline generation and review-cycle browsing from
 * a relational database through prepared SQL statements. The two largest queries glue many
 * independent SELECTs together with UNION ALL, tag every row with a component number column and
 * return one flat list. Callers split that list again with the static extractForComponent and
 * extractMapByDocumentVersion filters. Column lists and row mapping come from methods inherited
 * from AbstractJdbcReviewCycleDAO, while this class writes the FROM and WHERE text and binds
 * parameters in exactly the order their placeholders appear. Most queries run inside
 * performWithPreparedStatement with an anonymous action that binds, executes and maps the rows.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.joinDto.GenerateTaskDeadlinesJoin;
import at.cdes.api.joinDto.PlanDeliverReleaseJoin;
import at.cdes.api.joinDto.ReviewCycleRealmChainJoin;
import at.cdes.api.joinDto.ReviewCycleSelectJoin;
import at.cdes.api.joinDto.ReviewCycleTreeJoin;
import at.cdes.api.result.ResultSummary;
import at.cdes.api.voc.RoleTypeEnum;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ReviewCycleDAO;
import at.cdes.impl.dao.unionComponent.GenerateTaskDeadlinesJoinComponent;
import at.cdes.impl.dao.unionComponent.PlanDeliverReleaseComponent;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JDBC implementation of ReviewCycleDAO with no instance fields of its own, so every method builds
 * its SQL afresh from its arguments on each call.
 */
public class JdbcReviewCycleDAO extends AbstractJdbcReviewCycleDAO implements ReviewCycleDAO {

	private final static Logger log = LoggerFactory
			.getLogger(JdbcReviewCycleDAO.class);

	/**
	 * Loads everything the plan, deliver and release work needs for the given documents in one
	 * round trip of fourteen UNION ALL parts. Every part yields the join attribute columns, then
	 * its component number as a literal, then one extra column. subProjectId picks the newest
	 * document list and object list releases, and projectId picks the holidays and the surveillant
	 * participations. With n document ids the statement holds 10n + 10 placeholders.
	 */
	@Override
	public List<PlanDeliverReleaseJoin> getPlanDeliverReleaseJoin(final Long projectId, final Long subProjectId, final List<Long> documentIds) {
		// Parts joined ON 1=1 pair every release row with every row on the other side, and the
		// WHERE then keeps only the release whose version is the highest for subProjectId. The
		// DOCUMENT part thus gives one row per requested document in the newest document list
		// release, with null document_release columns when the document has no entry there. The
		// REVIEW_CYCLE part follows each version's active node instance up to its cycle instance
		// and then to the released copy tied to that same release. The OR on cell_connection
		// repeats the node data once per connection touching the cell.
		final String sql = /*
		 * Union part Components:
		 * 0) PlanDeliverReleaseComponent.DOCUMENT
		 * 1) PlanDeliverReleaseComponent.DOCUMENT_VERSION_TASK
		 * 2) PlanDeliverReleaseComponent.REVIEW_CYCLE
		 * 3) PlanDeliverReleaseComponent.DOCUMENT_VERSION_FUTURE_EMAIL;
		 * 4) PlanDeliverReleaseComponent.DOCUMENT_VERSION_PARTICIPATION;
		 * 5) PlanDeliverReleaseComponent.PROJECT_ROLE;
		 * 6) PlanDeliverReleaseComponent.ENTRY_TASK;
		 * 7) PlanDeliverReleaseComponent.DOCUMENT_FUTURE_EMAIL;
		 * 8) PlanDeliverReleaseComponent.DOCUMENT_PARTICIPATION
		 * 9) PlanDeliverReleaseComponent.DOCUMENT_OBJECT_PLANNER;
		 * 10) PlanDeliverReleaseComponent.POSITION_TYPE;
		 * 11) PlanDeliverReleaseComponent.PROJECT_HOLIDAY
		 * 12) PlanDeliverReleaseComponent.RESULT_OPTION;
		 * 13) PlanDeliverReleaseComponent.REVIEW_CYCLE_NODE_RESULT;
		 */
				"SELECT "
						+ getReleaseUnionSelectClause(PlanDeliverReleaseComponent.DOCUMENT, "document", "documentRelease")
						+ ", null "
						+ "FROM ("
						+ "( document_list_release  "
						+ "LEFT JOIN document                                   "
						+ "ON 1=1) "
						+ "LEFT JOIN document_release                           "
						+ "ON     document_release.document_id = document.id "
						+ "AND document_release.document_list_id = document_list_release.id) "
						+ "WHERE document.id IN ("
						+ QueryHelper.getPlaceHolderSequence(documentIds.size())
						+ ") AND document_list_release.sub_project_id = ? AND document_list_release.version = (SELECT MAX(document_list_release_local.version) FROM document_list_release document_list_release_local WHERE document_list_release_local.sub_project_id = ?) "
						+ "UNION ALL SELECT "
						+ getReleaseUnionSelectClause(PlanDeliverReleaseComponent.DOCUMENT_VERSION_TASK, "document", "documentRelease", "documentVersion", "documentVersionTask", "project", "baseTask")
						+ ", null " + "FROM ((((((((((((( document  "
						+ "LEFT JOIN document_version                      "
						+ "ON document_version.document_id = document.id) "
						+ "LEFT JOIN document_version_task                 "
						+ "ON document_version_task.document_version_id = document_version.id) "
						+ "LEFT JOIN review_task                           "
						+ "ON review_task.task_id = document_version_task.task_id) "
						+ "LEFT JOIN attached_review_task                  "
						+ "ON attached_review_task.task_id = document_version_task.task_id) "
						+ "LEFT JOIN task                                  "
						+ "ON document_version_task.task_id = task.id) "
						+ "LEFT JOIN object_planner                        "
						+ "ON document.object_planner_id = object_planner.id) "
						+ "LEFT JOIN object                                "
						+ "ON object_planner.object_id = object.id) "
						+ "LEFT JOIN object_list                           "
						+ "ON object.object_list_id = object_list.id) "
						+ "LEFT JOIN sub_project                           "
						+ "ON object_list.sub_project_id = sub_project.id) "
						+ "LEFT JOIN project                               "
						+ "ON sub_project.project_id = project.id) "
						+ "LEFT JOIN document_list                         "
						+ "ON document.document_list_id = document_list.id) "
						+ "LEFT JOIN document_list_release                 "
						+ "ON document_list_release.document_list_id = document_list.id "
						+ "AND document_list_release.version = "
						+ "(SELECT MAX(document_list_release_local.version) FROM document_list_release document_list_release_local WHERE document_list_release_local.sub_project_id = sub_project.id)) "
						+ "LEFT JOIN document_release                      "
						+ "ON document_release.document_list_id = document_list_release.id "
						+ "AND document_release.document_id = document.id) "
						+ "WHERE document_version.document_id "
						+ "in ("
						+ QueryHelper.getPlaceHolderSequence(documentIds.size())
						+ ") AND (    review_task.task_id IS NOT NULL "
						+ "OR attached_review_task.task_id IS NOT NULL) "
						+ "UNION ALL SELECT "
						+ getReleaseUnionSelectClause(PlanDeliverReleaseComponent.REVIEW_CYCLE, "cell", "cellConnection", "cellInstance", "cellInstanceReleased", "documentVersion", "instance", "instanceReleased", "node", "nodeInstance", "nodeInstanceReleased", "nodePositionReleased")
						+ ", null "
						+ "FROM ((((((((((( document_version "
						+ "LEFT JOIN object_list_release                                        "
						+ "ON 1=1) LEFT JOIN review_cycle_node_instance node_instance                   "
						+ "ON document_version.active_node_instance_id = node_instance.id) "
						+ "LEFT JOIN review_cycle_cell_instance cell_instance                   "
						+ "ON node_instance.review_cycle_cell_instance_id = cell_instance.id) "
						+ "LEFT JOIN review_cycle_instance instance                             "
						+ "ON cell_instance.review_cycle_instance_id = instance.id) "
						+ "LEFT JOIN review_cycle_instance_released instance_released           "
						+ "ON instance_released.review_cycle_instance_id = instance.id "
						+ "AND instance_released.object_list_id = object_list_release.id) "
						+ "LEFT JOIN review_cycle_cell_instance_released cell_instance_released "
						+ "ON cell_instance_released.review_cycle_instance_id = instance_released.id) "
						+ "LEFT JOIN review_cycle_node_instance_released node_instance_released "
						+ "ON node_instance_released.review_cycle_cell_instance_id = cell_instance_released.id) "
						+ "LEFT JOIN review_cycle_node_position_released node_position_released "
						+ "ON node_position_released.review_cycle_node_instance_id = node_instance_released.id) "
						+ "LEFT JOIN review_cycle_node node                                     "
						+ "ON node_instance_released.review_cycle_node_id = node.id) "
						+ "LEFT JOIN review_cycle_cell cell                                     "
						+ "ON node.review_cycle_cell_id = cell.id) "
						+ "LEFT JOIN review_cycle_cell_connection cell_connection               "
						+ "ON (     cell_connection.source_cell_id = cell.id "
						+ "OR cell_connection.destination_cell_id = cell.id)) "
						+ "WHERE object_list_release.sub_project_id = ? AND object_list_release.version = (SELECT MAX(version) FROM object_list_release WHERE sub_project_id = ?) AND "
						+ getDocumentVersionWhereClause(documentIds.size())
						+ "UNION ALL SELECT "
						+ getReleaseUnionSelectClause(PlanDeliverReleaseComponent.DOCUMENT_VERSION_FUTURE_EMAIL, "documentVersion", "documentVersionTask", "futureEmail")
						+ ", null "
						+ "FROM (( document_version "
						+ "LEFT JOIN document_version_task                 "
						+ "ON document_version_task.document_version_id = document_version.id) "
						+ "LEFT JOIN future_email                          "
						+ "ON future_email.task_id = document_version_task.task_id) "
						+ "WHERE " + getDocumentVersionTaskWhereClause(documentIds.size()) 
						+ "UNION ALL SELECT "
						+ getReleaseUnionSelectClause(PlanDeliverReleaseComponent.DOCUMENT_VERSION_PARTICIPATION, "documentVersion", "documentVersionTask", "organisationPerson", "projectParticipant", "projectParticipation")
						+ ", null "
						+ "FROM (((( document_version  "
						+ "LEFT JOIN document_version_task                 "
						+ "ON document_version_task.document_version_id = document_version.id) "
						+ "LEFT JOIN project_participation                 "
						+ "ON document_version_task.project_participation_id = project_participation.id) "
						+ "LEFT JOIN project_participant                   "
						+ "ON project_participant.participation_id = project_participation.id) "
						+ "LEFT JOIN organisation_person                   "
						+ "ON project_participant.organisation_person_id = organisation_person.id) "
						+ "WHERE " + getDocumentVersionTaskWhereClause(documentIds.size())
						+ "UNION ALL SELECT "
						+ getReleaseUnionSelectClause(PlanDeliverReleaseComponent.PROJECT_ROLE, "projectParticipation")
						+ ", null "
						+ "FROM ((((( project_participation JOIN cdes_role                                  "
						+ "ON project_participation.role_id = cdes_role.id) JOIN role_type                                  "
						+ "ON cdes_role.type_id = role_type.id) JOIN role_action_rule                           "
						+ "ON role_action_rule.cdes_role_id = cdes_role.id) JOIN action_rule                                "
						+ "ON role_action_rule.action_rule_id = action_rule.id) JOIN action                                     "
						+ "ON action_rule.action_id = action.id) "
						+ "WHERE project_participation.project_id = ? AND role_type.type = ? AND action.name = ? "
						+ "UNION ALL SELECT "
						+ getReleaseUnionSelectClause(PlanDeliverReleaseComponent.ENTRY_TASK, "baseTask", "documentTask", "reviewCycleEntryTask")
						+ ", null "
						+ "FROM ((((( document_task  JOIN task                                "
						+ "ON document_task.task_id = task.id) JOIN review_cycle_entry_task             "
						+ "ON review_cycle_entry_task.task_id = document_task.task_id) LEFT JOIN future_email                        "
						+ "ON future_email.task_id = document_task.task_id) LEFT JOIN task_email_snippet                  "
						+ "ON task_email_snippet.task_id = document_task.task_id) LEFT JOIN email_snippet                       "
						+ "ON task_email_snippet.email_snippet_id = email_snippet.id) WHERE document_task.document_id "
						+ "IN ("
						+ QueryHelper.getPlaceHolderSequence(documentIds.size())
						+ ") "
						+ "UNION ALL SELECT "
						+ getReleaseUnionSelectClause(PlanDeliverReleaseComponent.DOCUMENT_FUTURE_EMAIL, "documentTask", "emailSnippet", "futureEmail", "taskEmailSnippet")
						+ ", null "
						+ "FROM ((( document_task LEFT JOIN future_email                             "
						+ "ON future_email.task_id = document_task.task_id) LEFT JOIN task_email_snippet                       "
						+ "ON task_email_snippet.task_id = document_task.task_id) LEFT JOIN email_snippet                            "
						+ "ON task_email_snippet.email_snippet_id = email_snippet.id) WHERE " + getDocumentTaskWhereClause(documentIds.size()) 
						+ "UNION ALL SELECT "
						+ getReleaseUnionSelectClause(PlanDeliverReleaseComponent.DOCUMENT_PARTICIPATION, "documentTask", "organisationPerson", "projectParticipant", "projectParticipation")
						+ ", null "
						+ "FROM ((( document_task  LEFT JOIN project_participation                   "
						+ "ON document_task.project_participation_id = project_participation.id) LEFT JOIN project_participant                     "
						+ "ON project_participant.participation_id = project_participation.id) LEFT JOIN organisation_person                     "
						+ "ON project_participant.organisation_person_id = organisation_person.id) WHERE "  + getDocumentTaskWhereClause(documentIds.size()) 
						+ "UNION ALL SELECT "
						+ getReleaseUnionSelectClause(PlanDeliverReleaseComponent.DOCUMENT_OBJECT_PLANNER, "instanceReleased", "objectPlannerRelease", "organisationPerson", "projectParticipant", "projectParticipation", "project")
						+ ", null "
						+ "FROM ((((((((( object_planner  LEFT JOIN object_list_release                     "
						+ "ON 1=1) LEFT JOIN object_release                       "
						+ "ON object_release.object_list_release_id = object_list_release.id) LEFT JOIN object_planner_release               "
						+ "ON object_planner_release.object_planner_id = object_planner.id "
						+ "AND object_planner_release.object_id = object_release.id) LEFT JOIN review_cycle_instance_released instance_released           "
						+ "ON object_planner_release.review_cycle_instance_id = instance_released.id) LEFT JOIN project_participation                "
						+ "ON object_planner_release.planner_id = project_participation.id) LEFT JOIN project                              "
						+ "ON project_participation.project_id = project.id) LEFT JOIN project_participant                  "
						+ "ON project_participant.participation_id = project_participation.id) LEFT JOIN organisation_person                  "
						+ "ON project_participant.organisation_person_id = organisation_person.id) LEFT JOIN person                               "
						+ "ON organisation_person.person_id = person.id) WHERE object_list_release.sub_project_id = ? "
						+ "AND object_list_release.version = (SELECT MAX(version) FROM object_list_release WHERE sub_project_id = ?) "
						+ "AND EXISTS (SELECT 1 FROM document document_local WHERE    document_local.object_planner_id = object_planner.id "
						+ "AND document_local.id IN ("
						+ QueryHelper.getPlaceHolderSequence(documentIds.size())
						+ ")) "
						+ "UNION ALL SELECT "
						+ getReleaseUnionSelectClause(PlanDeliverReleaseComponent.POSITION_TYPE, "positionType")
						+ ", null "
						+ "FROM review_cycle_position_type position_type "
						+ "UNION ALL SELECT "
						+ getReleaseUnionSelectClause(PlanDeliverReleaseComponent.PROJECT_HOLIDAY, "projectHoliday")
						+ ", null "
						+ "FROM project_holiday WHERE project_holiday.project_id = ? "
						+ "UNION ALL SELECT "
						+ getReleaseUnionSelectClause(PlanDeliverReleaseComponent.RESULT_OPTION, "resultOption")
						+ ", null "
						+ "FROM review_cycle_result_option result_option "
						+ "UNION ALL SELECT "
						+ getReleaseUnionSelectClause(PlanDeliverReleaseComponent.REVIEW_CYCLE_NODE_RESULT, "document", "reviewCycleCellResult", "reviewCycleNodeResult")
						+ ", (SELECT COUNT(1) FROM document_version WHERE document_version.document_id = document.id) "
						+ "FROM ((( document  "
						+ "LEFT JOIN document_version                      "
						+ "ON document_version.document_id = document.id) "
						+ "LEFT JOIN review_cycle_node_result              "
						+ "ON review_cycle_node_result.document_version_id = document_version.id) "
						+ "LEFT JOIN review_cycle_cell_result              "
						+ "ON review_cycle_node_result.review_cycle_cell_result_id = review_cycle_cell_result.id) "
						+ "WHERE document_version.document_id in ("
						+ QueryHelper.getPlaceHolderSequence(documentIds.size())
						+ ") ";

		// The SQL text is final before the action runs, so the action reuses it for tracing and
		// for the wildcard check.
		return performWithPreparedStatement(sql,
				new JdbcPreparedStatementAction<List<PlanDeliverReleaseJoin>>() {
			@Override
			public List<PlanDeliverReleaseJoin> perform(
					final PreparedStatement statement) throws Exception {
				// The header line carries both ids, and each document id then gets its own debug
				// line.
				if (log.isDebugEnabled()) {
					log.debug("projectId = [" + projectId
							+ "]; subProjectId = [" + subProjectId
							+ "]; documentIds = ");
					for (Long documentId : documentIds)
						log.debug("===> [" + documentId + "]");
				}
				// The full text is only traced because it grows with the number of document ids.
				if (log.isTraceEnabled())
					log.trace("Will execute sql: " + sql);

				// Bindings follow the textual order of placeholders across the parts. DOCUMENT
				// takes the ids and then the sub-project twice, and DOCUMENT_VERSION_TASK takes
				// the ids. REVIEW_CYCLE takes the sub-project twice and then the ids of
				// getDocumentVersionWhereClause. The two document version parts take the ids once
				// each, and PROJECT_ROLE takes the project, the role type and the action name.
				int currIndex = 1;
				currIndex = setDocumentIdsToStatement(statement, currIndex, documentIds);
				JDBCHelper.setLong(statement, currIndex++, subProjectId);
				JDBCHelper.setLong(statement, currIndex++, subProjectId);
				currIndex = setDocumentIdsToStatement(statement, currIndex, documentIds);
				JDBCHelper.setLong(statement, currIndex++, subProjectId);
				JDBCHelper.setLong(statement, currIndex++, subProjectId);
				currIndex = setDocumentIdsToStatement(statement, currIndex, documentIds);
				currIndex = setDocumentIdsToStatement(statement, currIndex, documentIds);
				currIndex = setDocumentIdsToStatement(statement, currIndex, documentIds);
				JDBCHelper.setLong(statement, currIndex++, projectId);
				// PROJECT_ROLE keeps only participations whose role type equals the surveillant
				// value and whose action rules include the late-review monitoring action.
				JDBCHelper.setInt(statement, currIndex++, RoleTypeEnum.PROJECT_SURVEILLANT.getValue());
				statement.setString(currIndex++, Action.MONITOR_LATE_REVIEWS.getName());

				// ENTRY_TASK, DOCUMENT_FUTURE_EMAIL and DOCUMENT_PARTICIPATION take the id list
				// once each. DOCUMENT_OBJECT_PLANNER takes the sub-project twice before its ids.
				// POSITION_TYPE and RESULT_OPTION read their whole tables with no placeholder,
				// PROJECT_HOLIDAY takes the project, and the node result part ends with the ids.
				currIndex = setDocumentIdsToStatement(statement, currIndex, documentIds);
				currIndex = setDocumentIdsToStatement(statement, currIndex, documentIds);
				currIndex = setDocumentIdsToStatement(statement, currIndex, documentIds);
				JDBCHelper.setLong(statement, currIndex++, subProjectId);
				JDBCHelper.setLong(statement, currIndex++, subProjectId);
				currIndex = setDocumentIdsToStatement(statement, currIndex, documentIds);
				JDBCHelper.setLong(statement, currIndex++, projectId);
				currIndex = setDocumentIdsToStatement(statement, currIndex, documentIds);

				// There are ten id lists, six sub-project values, two project values, one role
				// type and one action name. With three document ids that makes 40 placeholders,
				// and currIndex arrives here as 41. Adding, removing or reordering a union part
				// means moving its bindings to the matching spot above.
				QueryHelper.checkNumberOfWildcards(sql, currIndex);
				List<PlanDeliverReleaseJoin> results = new ArrayList<PlanDeliverReleaseJoin>();
				ResultSet rs = statement.executeQuery();

				while (rs.next()) {
					PlanDeliverReleaseJoin joinDto = fillPlanDeliverReleaseJoinFromResultSet(rs);
					// The first N columns are the join attributes read by
					// fillPlanDeliverReleaseJoinFromResultSet, where N is the attribute count.
					// Column N + 1 holds the component literal and N + 2 the extra column. With N
					// = 50, columns 51 and 52 are read. currIndex is reset on every row because
					// the binding counter is reused here.
					currIndex = getNumberOfPlanDeliverReleaseJoinAttributes() + 1;
					joinDto.setUnionClause(JDBCHelper.getInt(rs, currIndex++));
					// Only the REVIEW_CYCLE_NODE_RESULT part puts a value here, the number of
					// versions of the row's document. Every other part selects SQL null in this
					// column.
					joinDto.setDerivedInfoNumberOfDocumentVersions(JDBCHelper.getInt(rs, currIndex++));
					results.add(joinDto);
				}

				log.info("Returning " + results.size() + " tuples.");

				return results;
			}
		});
	}

	/**
	 * Builds the REVIEW_CYCLE filter: the version must belong to a requested document and have at
	 * least one task that is a review task or an attached review task. Correlated EXISTS
	 * subqueries keep one row per version however many matching tasks it has. It adds one
	 * placeholder per document and ends with a space, so the next UNION ALL can follow directly.
	 */
	private String getDocumentVersionWhereClause(int numberOfDocuments) {
		return "document_version.document_id IN ("
				+ QueryHelper.getPlaceHolderSequence(numberOfDocuments)
				+ ") AND (   EXISTS (SELECT 1 FROM (      "
				+ " document_version_task document_version_task_local "
				+ "JOIN  review_task review_task_local                    "
				+ "ON review_task_local.task_id = document_version_task_local.task_id) "
				+ "WHERE document_version_task_local.document_version_id = document_version.id) "
				+ "OR EXISTS (SELECT 1 FROM (document_version_task document_version_task_local "
				+ "JOIN  attached_review_task attached_review_task_local  "
				+ "ON attached_review_task_local.task_id = document_version_task_local.task_id) "
				+ "WHERE document_version_task_local.document_version_id = document_version.id)) ";
	}

	/**
	 * Used by parts that already join document_version_task. It keeps only rows whose own task is
	 * a review or attached review task, so future email and participation rows come only from
	 * review tasks of the requested documents.
	 */
	private String getDocumentVersionTaskWhereClause(int numberOfDocuments) {
		return "document_version.document_id IN ("
				+ QueryHelper.getPlaceHolderSequence(numberOfDocuments)
				+ ") AND     (EXISTS (SELECT 1 FROM review_task "
				+ "WHERE task_id = document_version_task.task_id) OR EXISTS "
				+ "(SELECT 1 FROM attached_review_task "
				+ "WHERE task_id = document_version_task.task_id)) ";
	}

	/**
	 * Keeps document_task rows of the requested documents whose task is a review cycle entry task.
	 * DOCUMENT_FUTURE_EMAIL and DOCUMENT_PARTICIPATION use it because, unlike ENTRY_TASK, they do
	 * not join review_cycle_entry_task themselves.
	 */
	private String getDocumentTaskWhereClause(int numberOfDocuments) {
		return "document_task.document_id in ("
				+ QueryHelper.getPlaceHolderSequence(numberOfDocuments)
				+ ") AND EXISTS (SELECT 1 FROM review_cycle_entry_task "
				+ "WHERE task_id = document_task.task_id) ";
	}
	
	/**
	 * Returns the union column list for the given local names, followed by the component number as
	 * a literal column and a space. The comma is added only when the inherited helper returns
	 * non-empty text, so an empty list yields just the literal. Every part must still yield the
	 * same column count for UNION ALL to accept it.
	 */
	private String getReleaseUnionSelectClause(PlanDeliverReleaseComponent component, String ...localNames) {
		String selectClauseForUnion = getSelectClauseForPlanDeliverReleaseJoinUnion(localNames);
		return (selectClauseForUnion.length() > 0 ? selectClauseForUnion + ", " : "") + 
				component.getValue() + " ";
	}

	/**
	 * Same shape as getReleaseUnionSelectClause, but for the deadline join. Here the literal is
	 * the last column, because getGenerateTaskDeadlinesJoin appends nothing after it.
	 */
	private String getGenerateTaskDeadlinesSelectClause(GenerateTaskDeadlinesJoinComponent component, String ...localNames) {
		String selectClauseForUnion = getSelectClauseForGenerateTaskDeadlinesJoinUnion(localNames);
		return (selectClauseForUnion.length() > 0 ? selectClauseForUnion + ", " : "") + 
				component.getValue() + " ";
	}

	/**
	 * Binds each id in list order from currIndex on and returns the next free index. Starting at 5
	 * with three ids, it binds 5, 6 and 7 and returns 8. An empty list binds nothing and returns
	 * currIndex unchanged.
	 */
	private int setDocumentIdsToStatement(final PreparedStatement statement, int currIndex,
			final List<Long> documentIds) throws SQLException {
		for (Long documentId : documentIds) {
			JDBCHelper.setLong(statement, currIndex++, documentId);
		}
		return currIndex;
	}

	/**
	 * Picks the rows of one union part without recording any counts.
	 */
	public static List<PlanDeliverReleaseJoin> extractForComponent(
			PlanDeliverReleaseComponent component,
			List<PlanDeliverReleaseJoin> joins) {
		return extractForComponent(component, joins, null);
	}
	
	/**
	 * Keeps, in their original order, the rows whose union clause equals the component's number.
	 * When a ResultSummary is given, it also records how many rows that component delivered, keyed
	 * by the component's string form.
	 */
	public static List<PlanDeliverReleaseJoin> extractForComponent(
			PlanDeliverReleaseComponent component,
			List<PlanDeliverReleaseJoin> joins, final ResultSummary resultSummary) {
		List<PlanDeliverReleaseJoin> retJoins = new ArrayList<PlanDeliverReleaseJoin>();
		for (PlanDeliverReleaseJoin join : joins) {
			if (join.getUnionClause().intValue() == component.getValue()) {
				retJoins.add(join);
			}
		}
		
		if (resultSummary != null)
			resultSummary.recordReceivedJoinComponentTuples(component.toString(), retJoins.size());
		return retJoins;
	}

	/**
	 * Indexes the rows of one component by document version id. When several rows share a version
	 * id, the one last in joins wins, because HashMap.put replaces the earlier value. Rows without
	 * a version id all share the null key.
	 */
	public static Map<Long, PlanDeliverReleaseJoin> extractMapByDocumentVersion(
			PlanDeliverReleaseComponent component,
			List<PlanDeliverReleaseJoin> joins) {
		Map<Long, PlanDeliverReleaseJoin> documentVersionIdToJoin = new HashMap<Long, PlanDeliverReleaseJoin>();
		for (PlanDeliverReleaseJoin join : joins) {
			if (join.getUnionClause().intValue() == component.getValue()) {
				documentVersionIdToJoin.put(join.getDocumentVersionId(), join);
			}
		}
		return documentVersionIdToJoin;
	}

	/**
	 * Deadline counterpart of extractForComponent; it records nothing in a result summary.
	 */
	public static List<GenerateTaskDeadlinesJoin> extractForComponent(
			GenerateTaskDeadlinesJoinComponent component,
			List<GenerateTaskDeadlinesJoin> joins) {
		List<GenerateTaskDeadlinesJoin> retJoins = new ArrayList<GenerateTaskDeadlinesJoin>();
		for (GenerateTaskDeadlinesJoin join : joins) {
			if (join.getUnionClause().intValue() == component.getValue()) {
				retJoins.add(join);
			}
		}
		return retJoins;
	}

	/**
	 * Loads what deadline generation needs in one query of four UNION ALL parts. They are the
	 * released review-cycle graph of the newest object list release, the project's holidays, its
	 * surveillant participations carrying the late-review action, and all result options. A
	 * non-null documentVersionId narrows only the review-cycle part to that version, while null
	 * returns the graph for every document version.
	 */
	@Override
	public List<GenerateTaskDeadlinesJoin> getGenerateTaskDeadlinesJoin(final Long documentVersionId, final Long projectId, final Long subProjectId) {
		// The review-cycle part repeats the REVIEW_CYCLE joins of getPlanDeliverReleaseJoin, but
		// without the review-task filter and without the extra trailing column.
		String sql =
				/*
				 * Union part Components:
				 * 0) 		REVIEW_CYCLE
				 * 1) 		PROJECT_HOLIDAY
				 * 2) 		PROJECT_ROLE
				 * 3)		RESULT_OPTION;
				 */
				
				"SELECT "
				+ getGenerateTaskDeadlinesSelectClause(GenerateTaskDeadlinesJoinComponent.REVIEW_CYCLE, "cell", "cellConnection", "cellInstance", "cellInstanceReleased", "documentVersion", "instance", "instanceReleased", "node", "nodeInstance", "nodeInstanceReleased", "nodePositionReleased")
				+ "FROM ((((((((((( document_version "
				+ "LEFT JOIN object_list_release                                        "
				+ "ON 1=1) LEFT JOIN review_cycle_node_instance node_instance                   "
				+ "ON document_version.active_node_instance_id = node_instance.id) "
				+ "LEFT JOIN review_cycle_cell_instance cell_instance                   "
				+ "ON node_instance.review_cycle_cell_instance_id = cell_instance.id) "
				+ "LEFT JOIN review_cycle_instance instance                             "
				+ "ON cell_instance.review_cycle_instance_id = instance.id) "
				+ "LEFT JOIN review_cycle_instance_released instance_released           "
				+ "ON instance_released.review_cycle_instance_id = instance.id "
				+ "AND instance_released.object_list_id = object_list_release.id) "
				+ "LEFT JOIN review_cycle_cell_instance_released cell_instance_released "
				+ "ON cell_instance_released.review_cycle_instance_id = instance_released.id) "
				+ "LEFT JOIN review_cycle_node_instance_released node_instance_released "
				+ "ON node_instance_released.review_cycle_cell_instance_id = cell_instance_released.id) "
				+ "LEFT JOIN review_cycle_node_position_released node_position_released "
				+ "ON node_position_released.review_cycle_node_instance_id = node_instance_released.id) "
				+ "LEFT JOIN review_cycle_node node                                     "
				+ "ON node_instance_released.review_cycle_node_id = node.id) "
				+ "LEFT JOIN review_cycle_cell cell                                     "
				+ "ON node.review_cycle_cell_id = cell.id) "
				+ "LEFT JOIN review_cycle_cell_connection cell_connection               "
				+ "ON (     cell_connection.source_cell_id = cell.id "
				+ "OR cell_connection.destination_cell_id = cell.id)) "
				+ "WHERE object_list_release.sub_project_id = ? AND object_list_release.version = (SELECT MAX(version) FROM object_list_release WHERE sub_project_id = ?) ";
		// Appended before the next UNION ALL so the filter stays inside the first part, and its
		// placeholder sits third, after the two sub-project values.
		if (documentVersionId != null)
			sql += "AND document_version.id = ? ";
		// The remaining parts are fixed. Holidays take the project, the role part takes the
		// project, role type and action name, and result options are read unfiltered.
		sql += "UNION ALL SELECT "
				+ getGenerateTaskDeadlinesSelectClause(GenerateTaskDeadlinesJoinComponent.PROJECT_HOLIDAY, "projectHoliday")
				+ "FROM project_holiday WHERE project_holiday.project_id = ? "
				+ "UNION ALL SELECT "
				+ getGenerateTaskDeadlinesSelectClause(GenerateTaskDeadlinesJoinComponent.PROJECT_ROLE, "projectParticipation")
				+ "FROM ((((( project_participation JOIN cdes_role                                  "
				+ "ON project_participation.role_id = cdes_role.id) JOIN role_type                                  "
				+ "ON cdes_role.type_id = role_type.id) JOIN role_action_rule                           "
				+ "ON role_action_rule.cdes_role_id = cdes_role.id) JOIN action_rule                                "
				+ "ON role_action_rule.action_rule_id = action_rule.id) JOIN action                                     "
				+ "ON action_rule.action_id = action.id) "
				+ "WHERE project_participation.project_id = ? AND role_type.type = ? AND action.name = ? "
				+ "UNION ALL SELECT "
				+ getGenerateTaskDeadlinesSelectClause(GenerateTaskDeadlinesJoinComponent.RESULT_OPTION, "resultOption")
				+ "FROM review_cycle_result_option result_option ";

		if (log.isTraceEnabled())
			log.trace("Will execute sql: " + sql);

		// Copied into a final variable because sql is reassigned above, and the anonymous class
		// can only capture an effectively final variable.
		final String sql2 = sql;
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<GenerateTaskDeadlinesJoin>>() {
			@Override
			public List<GenerateTaskDeadlinesJoin> perform(
					final PreparedStatement statement) throws Exception {
				if (log.isDebugEnabled())
					log.debug("projectId = [" + projectId
							+ "]; subProjectId = [" + subProjectId
							+ "]; documentVersionId = [" + documentVersionId + "]");

				// Without a version id there are six placeholders, with one there are seven, so
				// the index passed to the check is 7 or 8.
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, subProjectId);
				JDBCHelper.setLong(statement, currIndex++, subProjectId);
				if (documentVersionId != null)
					JDBCHelper.setLong(statement, currIndex++, documentVersionId);
				// The project is bound twice, once for PROJECT_HOLIDAY and once for PROJECT_ROLE,
				// which also binds the role type and the action name. RESULT_OPTION takes no parameter.
				JDBCHelper.setLong(statement, currIndex++, projectId);
				JDBCHelper.setLong(statement, currIndex++, projectId);
				JDBCHelper.setInt(statement, currIndex++, RoleTypeEnum.PROJECT_SURVEILLANT.getValue());
				statement.setString(currIndex++, Action.MONITOR_LATE_REVIEWS.getName());

				// Checked against the final text, including the optional version filter.
				QueryHelper.checkNumberOfWildcards(sql2, currIndex);
				List<GenerateTaskDeadlinesJoin> results = new ArrayList<GenerateTaskDeadlinesJoin>();
				ResultSet rs = statement.executeQuery();
				while (rs.next()) {
					GenerateTaskDeadlinesJoin joinDto = fillGenerateTaskDeadlinesJoinFromResultSet(rs);
					// The component literal is the column right after the N join attributes, and
					// this query has no count column after it.
					currIndex = getNumberOfGenerateTaskDeadlinesJoinAttributes() + 1;
					joinDto.setUnionClause(JDBCHelper.getInt(rs, currIndex++));
					results.add(joinDto);
				}

				log.info("Returning " + results.size() + " tuples.");

				return results;
			}
		});
	}

	/**
	 * Finds the released review-cycle node positions held by one person through active project
	 * participations. Inner joins walk up through node, cell, cycle instance and cycle to the
	 * object planner release, object list release, sub-project, project and network. Only the
	 * release one below the object list's current version qualifies: with object_list.version 5,
	 * only release version 4 rows return. A missing network_review_cycle or realm row leaves its
	 * columns null instead of dropping the row.
	 */
	@Override
	public List<ReviewCycleRealmChainJoin> getReviewCycleRealmChainJoinsByPersonViaInstanceReleased(
			final Long personId) {
		// A participant counts as active when inactive_flag is null or 0, and any other value
		// excludes the row.
		String sql =
				
				"SELECT "
				+ getReviewCycleRealmChainJoinSelectClause()
				+ "FROM (((((((((((((((((( organisation_person JOIN project_participant    "
				+ "ON project_participant.organisation_person_id = organisation_person.id) JOIN project_participation  "
				+ "ON project_participant.participation_id = project_participation.id) JOIN review_cycle_node_position_released "
				+ "ON review_cycle_node_position_released.project_participation_id = project_participation.id) JOIN review_cycle_node_instance_released "
				+ "ON review_cycle_node_position_released.review_cycle_node_instance_id = review_cycle_node_instance_released.id) JOIN review_cycle_node      "
				+ "ON review_cycle_node_instance_released.review_cycle_node_id = review_cycle_node.id) JOIN review_cycle_cell_instance_released "
				+ "ON review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id) JOIN review_cycle_cell      "
				+ "ON review_cycle_cell_instance_released.review_cycle_cell_id = review_cycle_cell.id) JOIN review_cycle_instance_released "
				+ "ON review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id) JOIN review_cycle           "
				+ "ON review_cycle_instance_released.review_cycle_id = review_cycle.id) JOIN object_planner_release "
				+ "ON object_planner_release.review_cycle_instance_id = review_cycle_instance_released.id) JOIN object_release         "
				+ "ON object_planner_release.object_id = object_release.id) JOIN object_list_release    "
				+ "ON object_release.object_list_release_id = object_list_release.id) JOIN object_list            "
				+ "ON object_list_release.object_list_id = object_list.id) JOIN sub_project            "
				+ "ON object_list.sub_project_id = sub_project.id) JOIN project                "
				+ "ON sub_project.project_id = project.id) JOIN network                "
				+ "ON project.network_id = network.id) LEFT JOIN network_review_cycle   "
				+ "ON network_review_cycle.review_cycle_id = review_cycle.id) LEFT JOIN realm                  "
				+ "ON review_cycle_node_position_released.realm_id = realm.id) "
				+ "WHERE (project_participant.inactive_flag IS NULL OR project_participant.inactive_flag = 0) "
				+ "AND object_list_release.version = object_list.version - 1 "
				+ "AND organisation_person.person_id = ? ";
						
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<ReviewCycleRealmChainJoin>>() {

			@Override
			public List<ReviewCycleRealmChainJoin> perform(
					PreparedStatement statement) throws Exception {
				int currIndex = 1;
				// The person id is the only placeholder.
				JDBCHelper.setLong(statement, currIndex++, personId);
				ResultSet rs = statement.executeQuery();

				List<ReviewCycleRealmChainJoin> ret = new ArrayList<ReviewCycleRealmChainJoin>();
				while (rs.next()) {
					ReviewCycleRealmChainJoin reviewCycleSelectJoin = fillReviewCycleRealmChainJoinFromResultSet(rs);
					ret.add(reviewCycleSelectJoin);
				}
				return ret;
			}

		});
	}

	/**
	 * Lists the review cycles linked to networks, with their cells and nodes. A null networkId
	 * leaves out the network condition and returns the links of every network. Left joins keep a
	 * cycle without cells, or a cell without nodes, as rows with null columns.
	 */
	@Override
	public List<ReviewCycleSelectJoin> getReviewCycleSelectJoin(
			final Long networkId) {
		// WHERE 1=1 lets the optional network condition be appended with a plain AND.
		String sql =

				"SELECT "
						+ getReviewCycleSelectJoinSelectClause()
						+ "FROM (((      network_review_cycle LEFT JOIN review_cycle         "
						+ "ON network_review_cycle.review_cycle_id = review_cycle.id) LEFT JOIN review_cycle_cell    "
						+ "ON review_cycle_cell.review_cycle_id = review_cycle.id) LEFT JOIN review_cycle_node    "
						+ "ON review_cycle_node.review_cycle_cell_id = review_cycle_cell.id) "
						+ "WHERE 1=1 ";
		if (networkId != null)
			sql += "AND network_review_cycle.network_id = ? ";

		return performWithPreparedStatement(sql,
				new JdbcPreparedStatementAction<List<ReviewCycleSelectJoin>>() {
					@Override
					public List<ReviewCycleSelectJoin> perform(
							PreparedStatement statement) throws Exception {
						int currIndex = 1;
						// Bound only when the AND was appended, which keeps the placeholders and
						// the bindings in step.
						if (networkId != null)
							JDBCHelper
									.setLong(statement, currIndex++, networkId);
						ResultSet rs = statement.executeQuery();

						List<ReviewCycleSelectJoin> ret = new ArrayList<ReviewCycleSelectJoin>();
						while (rs.next()) {
							ReviewCycleSelectJoin reviewCycleSelectJoin = fillReviewCycleSelectJoinFromResultSet(rs);
							ret.add(reviewCycleSelectJoin);
						}
						return ret;
					}
				});
	}
	
	/**
	 * Returns every review cycle with its cells, nodes, position types and incoming cell
	 * connections, with no filter or parameter. The end_node alias joins a node to itself only
	 * when no result option refers to its position type, so non-null end_node columns mark such
	 * nodes. A node without a position type also matches, since the NOT EXISTS subquery then finds
	 * nothing. Each incoming connection of a cell repeats that cell's node rows.
	 */
	@Override
	public List<ReviewCycleTreeJoin> getAllReviewCycleTreeJoins() {
		String sql = 
"SELECT " + getReviewCycleTreeJoinSelectClause() + 
"FROM review_cycle\n" + 
"LEFT JOIN review_cycle_cell ON review_cycle_cell.review_cycle_id = review_cycle.id\n" + 
"LEFT JOIN review_cycle_node ON (review_cycle_node.review_cycle_cell_id = review_cycle_cell.id) LEFT JOIN review_cycle_position_type\n" + 
"ON review_cycle_node.review_cycle_position_type_id = review_cycle_position_type.id\n" + 
"LEFT JOIN review_cycle_node end_node ON end_node.id = review_cycle_node.id AND NOT EXISTS (SELECT 1 FROM review_cycle_result_option WHERE review_cycle_result_option.review_cycle_position_type_id = review_cycle_position_type.id)\n" + 
"LEFT JOIN review_cycle_cell_connection ON review_cycle_cell_connection.destination_cell_id = review_cycle_cell.id\n";
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<ReviewCycleTreeJoin>>() {

			@Override
			public List<ReviewCycleTreeJoin> perform(PreparedStatement statement)
					throws Exception {
				// The statement has no placeholders, so it executes directly.
				ResultSet rs = statement.executeQuery();

				List<ReviewCycleTreeJoin> ret = new ArrayList<ReviewCycleTreeJoin>();
				while (rs.next()) {
					ReviewCycleTreeJoin reviewCycleTreeJoin = fillReviewCycleTreeJoinFromResultSet(rs);
					ret.add(reviewCycleTreeJoin);
				}
				return ret;
			}
		});
	}

	/**
	 * Returns the review cycle behind an object planner's review cycle instance, mapped by
	 * fillDtoFromResultSet. The joins are inner, so a planner without an instance, or an instance
	 * without a cycle, matches no row.
	 */
	@Override
	public ReviewCycle getByObjectPlanner(Long objectPlannerId) {
		final String sql = 
"SELECT " + getSelectClauseForDto() + 
"FROM object_planner JOIN review_cycle_instance ON object_planner.review_cycle_instance_id = review_cycle_instance.id JOIN review_cycle          ON review_cycle_instance.review_cycle_id = review_cycle.id WHERE object_planner.id = ? ";

		return QueryHelper.getUniqueWithSql(this, sql, 
			       this::fillDtoFromResultSet,
			       statement -> {
				       	int currIndex = 1;
				       	// The object planner id is the single placeholder.
				       	JDBCHelper.setLong(statement, currIndex++, objectPlannerId);
				});
	}
}
