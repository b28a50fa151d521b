/*
 * Builds and runs one three-part UNION ALL query over the position results of workflow activities
 * for a list of workflow entities: the results themselves, meta information values under a named
 * tag, and attached planning notification files. Every part selects the same join columns followed
 * by a marker value from WorkflowActivityResultUnionComponent. That marker is read back into the
 * join DTO's union clause so callers can tell which part a row came from. Optional filters from
 * the search model and a meta tag filter add SQL fragments and placeholders. The binding code must
 * set parameters in exactly the order their placeholders appear in the assembled text.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.searchModel.PlanningReviewProtocolSearchModel;
import at.cdes.api.joinDto.WorkflowActivityPositionResultJoin;
import at.cdes.impl.dao.WorkflowActivityPositionResultDAO;
import at.cdes.impl.dao.unionComponent.WorkflowActivityResultUnionComponent;
import at.cdes.impl.util.QueryHelper;
import at.cdes.impl.util.SearchHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcWorkflowActivityPositionResultDAO extends AbstractJdbcWorkflowActivityPositionResultDAO implements WorkflowActivityPositionResultDAO {

	@Override
	public List<WorkflowActivityPositionResultJoin> getResultJoin(Long workflowEntityId, String metaTagName, PlanningReviewProtocolSearchModel reviewProtocolSearchModel) {
		// The single-id variant wraps the id in a list and applies no meta tag filter.
		List<Long> workflowEntityIds = new ArrayList<>();
		workflowEntityIds.add(workflowEntityId);

		return getResultJoin(workflowEntityIds, metaTagName, (String) null, reviewProtocolSearchModel);
	}

	@Override
	public List<WorkflowActivityPositionResultJoin> getResultJoin(List<Long> workflowEntityIds, String metaTagName, String metaTagFilter,
			PlanningReviewProtocolSearchModel reviewProtocolSearchModel) {

		// With a filter, the meta information part also selects from the filter_baulos alias that
		// the LEFT JOIN below introduces.
		String metaInformationSelectClause = metaTagFilter != null ?
			getResultUnionSelectClause(WorkflowActivityResultUnionComponent.META_INFORMATION, "workflowActivitySmall",
					"planningNotificationTextMetaInformation", "workflowEntity", "filterBaulos") :
			getResultUnionSelectClause(WorkflowActivityResultUnionComponent.META_INFORMATION, "workflowActivitySmall",
					"planningNotificationTextMetaInformation", "workflowEntity");


		// A null search model means neither the node template filter nor the Baulos filter is
		// applied.
		final Long workflowNodeTemplateId = reviewProtocolSearchModel != null ? reviewProtocolSearchModel.getWorkflowNodeTemplateId() : null;
		final String baulos = reviewProtocolSearchModel != null ? reviewProtocolSearchModel.getBaulos() : null;

		String workflowNodeNameClause = "";
		if( workflowNodeTemplateId != null ) {
			// Matches activities by node name, looked up from the template id, so this adds one
			// placeholder after the result part's entity ids.
			workflowNodeNameClause = " AND workflow_activity.workflow_node_name = (select name from workflow_node_template where id = ?)";
		}

		String baulosClause = "";
		if( SearchHelper.isStringFilled(baulos) ) {
			List<String> searchedNames = SearchHelper.extractAndConvertSearchTokens(baulos);
			// These joins keep only results that carry a Baulos meta tag value matching at least
			// one search token. "0=1" starts the OR chain so each token can simply append "OR ...
			// LIKE ?". Two tokens give "(0=1 OR ... LIKE ? OR ... LIKE ? )".
			baulosClause = "JOIN workflow_activity_position_result_meta_informations_map map ON map.result_id = workflow_activity_position_result.workflow_activity_id " +
					"JOIN meta_information ON map.meta_information_id = meta_information.id " +
					"JOIN meta_tag ON (meta_information.meta_tag_id = meta_tag.id AND meta_tag.name = 'Baulos') " +
					"JOIN planning_notification_text_meta_information ON (planning_notification_text_meta_information.meta_information_id = meta_information.id " +
					" AND (0=1 ";
			for( int n = 0; n < searchedNames.size(); ++n ) {
				baulosClause += "OR planning_notification_text_meta_information.value LIKE ? ";
			}
			baulosClause += ")) ";
		}

		String sql =
				// RESULTS --------------
				"SELECT " + getResultUnionSelectClause(WorkflowActivityResultUnionComponent.RESULT, "workflowActivity",
						"workflowActivityPositionResult", "workflowEntity") +
						"FROM (((workflow_entity JOIN workflow                          ON workflow_entity.workflow_id = workflow.id) " +
						"JOIN workflow_activity                 ON workflow_activity.workflow_id = workflow.id) " +
						"JOIN workflow_activity_position_result ON workflow_activity_position_result.workflow_activity_id = workflow_activity.id) ";

		// The Baulos joins sit between the result part's FROM and its WHERE, so their token
		// placeholders come first in the statement.
		if (SearchHelper.isStringFilled(baulos) ) {
			sql += baulosClause;
		}

		// Each of the three union parts repeats the entity-id IN list, so the ids are bound three
		// times. The meta part's LEFT JOIN leaves filter_baulos columns null where no value
		// matches, rather than dropping those rows.
		sql += "WHERE workflow_entity.id IN (" + QueryHelper.getPlaceHolderSequence(workflowEntityIds.size()) + ") " +
			workflowNodeNameClause +
			// META INFORMATION --------------
			"UNION ALL " +
			"SELECT " + metaInformationSelectClause +
					"FROM (((((((workflow_entity JOIN workflow                          ON workflow_entity.workflow_id = workflow.id) " +
					"JOIN workflow_activity workflow_activity_small ON workflow_activity_small.workflow_id = workflow.id) " +
					"JOIN workflow_activity_position_result ON workflow_activity_position_result.workflow_activity_id = workflow_activity_small.id) " +
					"JOIN workflow_activity_position_result_meta_informations_map map ON map.result_id = workflow_activity_position_result.workflow_activity_id) " +
					"JOIN meta_information                  ON map.meta_information_id = meta_information.id) " +
					"JOIN meta_tag                          ON meta_information.meta_tag_id = meta_tag.id) " +
					"JOIN planning_notification_text_meta_information ON planning_notification_text_meta_information.meta_information_id = meta_information.id) " +
					(
						metaTagFilter != null ?
						"LEFT JOIN planning_notification_text_meta_information filter_baulos ON filter_baulos.meta_information_id = meta_information.id " +
						"AND filter_baulos.value LIKE ? " :
						""
					) +
					"WHERE meta_tag.name = ? " +
				"AND workflow_entity.id IN (" + QueryHelper.getPlaceHolderSequence(workflowEntityIds.size()) + ") " +
			// ATTACHMENT --------------
			"UNION ALL " +
			"SELECT " + getResultUnionSelectClause(WorkflowActivityResultUnionComponent.ATTACHMENT, "workflowActivitySmall",
					"planningNotificationAttachment", "workflowEntity") +
					"FROM (((((workflow_entity JOIN workflow                              ON workflow_entity.workflow_id = workflow.id) " +
					"JOIN workflow_activity workflow_activity_small ON workflow_activity_small.workflow_id = workflow.id) " +
					"JOIN workflow_activity_position_result     ON workflow_activity_position_result.workflow_activity_id = workflow_activity_small.id) " +
					"JOIN workflow_activity_position_result_map ON workflow_activity_position_result_map.result_id = workflow_activity_position_result.workflow_activity_id) " +
					"JOIN planning_notification_attachment      ON workflow_activity_position_result_map.attachment_id = planning_notification_attachment.id) " +
					"WHERE workflow_entity.id IN (" + QueryHelper.getPlaceHolderSequence(workflowEntityIds.size()) + ") ";

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<WorkflowActivityPositionResultJoin>>() {
			@Override
			public List<WorkflowActivityPositionResultJoin> perform(PreparedStatement statement) throws Exception {
				// Binding order: Baulos tokens, entity ids of the result part, node template id,
				// meta tag filter, meta tag name, entity ids of the meta part, then entity ids of
				// the attachment part.
				int currIndex = 1;

				if( SearchHelper.isStringFilled(baulos) ) {
					// Tokens are extracted again from the same baulos string, so their count
					// matches the LIKE placeholders generated above.
					List<String> searchedNames = SearchHelper.extractAndConvertSearchTokens(baulos);
					for( String searchedName: searchedNames ) {
						statement.setString(currIndex++, searchedName);
					}
				}

				// The return value of setIdsToStatement is taken as the next free parameter index.
				currIndex = QueryHelper.setIdsToStatement(statement, currIndex++, workflowEntityIds);
				if( workflowNodeTemplateId != null ) {
					JDBCHelper.setLong(statement, currIndex++, workflowNodeTemplateId);
				}
				if( metaTagFilter != null ) {
					statement.setString(currIndex++, metaTagFilter);
				}
				statement.setString(currIndex++, metaTagName);
				// The second id list serves the meta information part and the third serves the
				// attachment part.
				currIndex = QueryHelper.setIdsToStatement(statement, currIndex, workflowEntityIds);
				currIndex = QueryHelper.setIdsToStatement(statement, currIndex, workflowEntityIds);

				List<WorkflowActivityPositionResultJoin> results = new ArrayList<>();
				ResultSet rs = statement.executeQuery();
				while( rs.next() ) {
					// Reads this row's join columns, then the union marker from the column
					// directly after them.
					WorkflowActivityPositionResultJoin joinDto = AbstractJdbcWorkflowActivityPositionResultDAO.fillWorkflowActivityPositionResultJoinFromResultSet(rs);
					joinDto.setUnionClause(JDBCHelper.getInt(rs, AbstractJdbcWorkflowActivityPositionResultDAO.getNumberOfWorkflowActivityPositionResultJoinAttributes() + 1));
					results.add(joinDto);
				}
				return results;
			}
		});
	}

	// select clause of one union part, followed by the value marking its union component
	private String getResultUnionSelectClause(WorkflowActivityResultUnionComponent component, String... localNames) {
		// If the join select clause is empty, only the component marker is selected. Otherwise the
		// marker follows it after a comma, becoming the last column of each union part.
		String selectClauseForUnion = getSelectClauseForWorkflowActivityPositionResultJoinUnion(localNames);
		return (selectClauseForUnion.length() > 0 ? selectClauseForUnion + ", " : "") + component.getValue() + " ";
	}

}
