/*
 * Loads flattened node rows for a set of workflow entities in one query. Each entity is expanded
 * into its workflow's nodes, templates, role types, positions, their meta information and tags,
 * and each position's participation with its main participant's person and organisation. The id
 * list sets both the number of IN placeholders and the values bound to them. It must therefore be
 * non-null and the same list for both steps. Each row becomes one WorkflowNodeJoin via the
 * inherited fillWorkflowNodeJoinFromResultSet.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.joinDto.WorkflowNodeJoin;
import at.cdes.impl.dao.WorkflowNodeDAO;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;

public class JdbcWorkflowNodeDAO extends AbstractJdbcWorkflowNodeDAO implements WorkflowNodeDAO {

	@Override
	public List<WorkflowNodeJoin> getWorkflowNodeJoinsByWorkflowEntityIds(final List<Long> workflowEntityIds) {
		// Every join is LEFT, so an entity without nodes, a position without meta information or a
		// participation without a matching participant still yields a row with nulls in the
		// missing columns. Rows multiply along the chain: a position with three meta information
		// entries gives three rows. The participant conditions sit in the ON clause, so a
		// participation lacking an active main participant keeps its row with participant columns
		// null. A participant whose inactive_flag is NULL also fails the != 1 test in SQL.
		String sql = "SELECT " + getWorkflowNodeJoinSelectClause() + "FROM ((((((((((((((         workflow_entity LEFT JOIN workflow                                     ON workflow_entity.workflow_id = workflow.id) LEFT JOIN workflow_node                                ON workflow_node.workflow_id = workflow.id) LEFT JOIN workflow_node_template                       ON workflow_node.workflow_node_template_id = workflow_node_template.id) LEFT JOIN role_type                                    ON workflow_node_template.role_type_id = role_type.id) LEFT JOIN workflow_node_position                       ON workflow_node_position.workflow_node_id = workflow_node.id) LEFT JOIN workflow_node_position_meta_information_map  ON workflow_node_position_meta_information_map.workflow_node_position_id = workflow_node_position.id) LEFT JOIN meta_information                             ON workflow_node_position_meta_information_map.meta_information_id = meta_information.id) LEFT JOIN meta_tag                                     ON meta_information.meta_tag_id = meta_tag.id) LEFT JOIN planning_notification_text_meta_information  ON planning_notification_text_meta_information.meta_information_id = meta_information.id) LEFT JOIN project_participation                        ON workflow_node_position.project_participation_id = project_participation.id) LEFT JOIN project_participant                          ON project_participant.participation_id = project_participation.id AND project_participant.main_participant_flag = 1 AND project_participant.inactive_flag != 1) LEFT JOIN organisation_person                          ON project_participant.organisation_person_id = organisation_person.id) LEFT JOIN organisation                                 ON organisation_person.organisation_id = organisation.id) LEFT JOIN person                                       ON organisation_person.person_id = person.id) WHERE workflow_entity.id IN (" + QueryHelper.getPlaceHolderSequence(workflowEntityIds.size()) +")";
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<WorkflowNodeJoin>> () {

			@Override
			public List<WorkflowNodeJoin> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;

				// The ids are bound from index 1 in list order to match the placeholders built
				// from the same list's size. The returned index is kept in currIndex.
				currIndex = QueryHelper.setIdsToStatement(statement, currIndex, workflowEntityIds);

				List<WorkflowNodeJoin> results = new ArrayList<>();
				ResultSet rs = statement.executeQuery();
				// Rows are not merged, so callers receive the repeated node and position data
				// described above.
				while(rs.next()) {
					WorkflowNodeJoin joinDto = fillWorkflowNodeJoinFromResultSet(rs);
					results.add(joinDto);
				}

				return results;
			}
		});
	}
}
