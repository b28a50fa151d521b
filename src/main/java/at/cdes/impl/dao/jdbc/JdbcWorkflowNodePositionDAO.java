/*
 * Reads workflow node positions and their related rows through JDBC: meta information joins, a
 * check for tokens in a position's workflow, full position joins, sign joins, a Baulos map per
 * template position and a position-to-template map. Each method first assembles its SQL text, then
 * hands an anonymous JdbcPreparedStatementAction to the inherited performWithPreparedStatement,
 * which runs it on a prepared statement. Inside the action, parameters are bound in exactly the
 * order their placeholders appear in the text, including placeholders added only under a
 * condition. Each row is mapped by a fill helper from the base class or the template DAO, and no
 * method keeps state between calls.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.WorkflowNodeTemplate;
import at.cdes.api.joinDto.WorkflowNodePositionJoin;
import at.cdes.api.joinDto.WorkflowNodePositionMetaJoin;
import at.cdes.api.joinDto.WorkflowSignJoin;
import at.cdes.impl.dao.WorkflowNodePositionDAO;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.lang.Pair;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcWorkflowNodePositionDAO extends AbstractJdbcWorkflowNodePositionDAO implements WorkflowNodePositionDAO {



	@Override
	public List<WorkflowNodePositionMetaJoin> getTextMetaInformationJoins(final List<Long> workflowNodePositionIds, final String metaTagName) {

		// Because meta_tag.name is tested in WHERE, rows whose meta information has another tag,
		// or none, are dropped, so the outer joins up to meta_tag act as inner joins and a
		// position without a matching tag gives no row. The notification and text joins stay
		// outer, so their columns may be null. The IN list gets one placeholder per id, and a null
		// id list fails with NullPointerException at size() before any query runs.
		String sql = "SELECT " + getWorkflowNodePositionMetaJoinSelectClause() +

				"FROM (((((" +
				"        workflow_node_position " +
				"LEFT JOIN workflow_node_position_meta_information_map " +
				"    ON workflow_node_position_meta_information_map.workflow_node_position_id = workflow_node_position.id) " +
				"LEFT JOIN meta_information " +
				"    ON workflow_node_position_meta_information_map.meta_information_id = meta_information.id) " +
				"LEFT JOIN meta_tag " +
				"    ON meta_information.meta_tag_id = meta_tag.id) " +
				"LEFT JOIN planning_notification_meta_information " +
				"    ON planning_notification_meta_information.meta_information_id = meta_information.id) " +
				"LEFT JOIN planning_notification_text_meta_information " +
				"    ON planning_notification_text_meta_information.meta_information_id = meta_information.id) " +
				"WHERE meta_tag.name = ? AND workflow_node_position_meta_information_map.workflow_node_position_id IN (" + QueryHelper.getPlaceHolderSequence(workflowNodePositionIds.size()) + ") ";

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<WorkflowNodePositionMetaJoin>>() {
			@Override
			public List<WorkflowNodePositionMetaJoin> perform(PreparedStatement statement) throws Exception {
				// Binding follows the text: the tag name takes index 1 and the ids start at index
				// 2.
				int currIndex = 1;
				statement.setString(currIndex++, metaTagName);
				currIndex = QueryHelper.setIdsToStatement(statement, currIndex, workflowNodePositionIds);
				List<WorkflowNodePositionMetaJoin> results = new ArrayList<WorkflowNodePositionMetaJoin>();
				ResultSet rs = statement.executeQuery();
				while (rs.next()) {
					WorkflowNodePositionMetaJoin joinDto = fillWorkflowNodePositionMetaJoinFromResultSet(rs);
					results.add(joinDto);
				}
				return results;
			}
		});
	}

	@Override
	public List<WorkflowNodePositionMetaJoin> getTextMetaInformationJoins(final Long workflowNodeId, final String metaTagName) {

		// Unlike the list overload, the tag name sits in the ON clauses, so every position of the
		// node gives at least one row. Meta information with another tag still appears, but with
		// null tag columns, no planning notification columns and no text meta information, since
		// that join needs a matched meta_tag.id. A position with no meta information gives one row
		// with only its own columns filled.
		String sql = "SELECT " + getWorkflowNodePositionMetaJoinSelectClause() +

				"FROM (((((" +
				"        workflow_node_position " +
				"LEFT JOIN workflow_node_position_meta_information_map " +
				"    ON workflow_node_position_meta_information_map.workflow_node_position_id = workflow_node_position.id) " +
				"LEFT JOIN meta_information " +
				"    ON workflow_node_position_meta_information_map.meta_information_id = meta_information.id) " +
				"LEFT JOIN meta_tag " +
				"    ON meta_information.meta_tag_id = meta_tag.id AND meta_tag.name = ?) " +
				"LEFT JOIN planning_notification_meta_information " +
				"    ON planning_notification_meta_information.meta_information_id = meta_information.id AND meta_tag.name = ?) " +
				"LEFT JOIN planning_notification_text_meta_information " +
				"    ON planning_notification_text_meta_information.meta_information_id = meta_information.id AND meta_tag.id IS NOT NULL) " +
				"WHERE workflow_node_position.workflow_node_id = ? ";


		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<WorkflowNodePositionMetaJoin>>() {
			@Override
			public List<WorkflowNodePositionMetaJoin> perform(PreparedStatement statement) throws Exception {
				// Two placeholders carry the tag name, one in the meta_tag join and one in the
				// planning_notification_meta_information join, and the node id comes third;
				// dropping either string bind shifts the id onto the wrong placeholder.
				int currIndex = 1;
				statement.setString(currIndex++, metaTagName);
				statement.setString(currIndex++, metaTagName);
				JDBCHelper.setLong(statement, currIndex++, workflowNodeId);
				List<WorkflowNodePositionMetaJoin> results = new ArrayList<WorkflowNodePositionMetaJoin>();
				ResultSet rs = statement.executeQuery();
				while (rs.next()) {
					WorkflowNodePositionMetaJoin joinDto = fillWorkflowNodePositionMetaJoinFromResultSet(rs);
					results.add(joinDto);
				}
				return results;
			}
		});

	}


	@Override
	public Boolean isWorkflowForPositionInitialized(final Long workflowNodePositionId, final boolean considerInitiatorPositionId) {
		// Walks from the given position to its node and workflow, then fans out to every node and
		// position of that workflow, and inner-joins workflow_token on those positions. Any row
		// therefore means some position in the workflow owns a token; the fan-out can give many
		// rows, but only existence is read.
		String sql =
				"SELECT 1 FROM ((((( " +
						"        workflow_node_position " +
						"JOIN workflow_node " +
						"    ON workflow_node_position.workflow_node_id = workflow_node.id) " +
						"JOIN workflow " +
						"    ON workflow_node.workflow_id = workflow.id) " +
						"JOIN workflow_node node_two " +
						"    ON node_two.workflow_id = workflow.id) " +
						"JOIN workflow_node_position position_two " +
						"    ON position_two.workflow_node_id = node_two.id) " +
						"JOIN workflow_token " +
						"    ON (workflow_token.owner_position_id = position_two.id ";
		// With the flag set, a token whose initiator is a position of the workflow also counts.
		// The text is appended inside the still open ON parenthesis, which the next step closes
		// together with the outermost join parenthesis.
		if (considerInitiatorPositionId) {
			sql +=
					"OR workflow_token.initiator_position_id = position_two.id";
		}

		sql +=
						")) " +

						"WHERE workflow_node_position.id = ? ";

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Boolean>() {
			@Override
			public Boolean perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, workflowNodePositionId);

				ResultSet rs = statement.executeQuery();
				// True on the first row without reading further; no row gives false, so this path
				// never returns null.
				if(rs.next()){
					return true;
				}
				return false;
			}
		});

	}


	@Override
	public List<WorkflowNodePositionJoin> getWorkflowNodePositionJoinById(final Long workflowNodePositionId, final String metaTagName) {
		// Inner-joins the template, so nodes without one drop out, then outer-joins positions,
		// their map entries, meta information, meta_tag, text meta information and activity
		// results keyed on token_initiator_id; the WHERE on the position id removes rows without a
		// position. A given tag name only limits the meta_tag join: meta information under other
		// tags still yields rows with null tag columns, and the text join depends only on
		// meta_information.id. One row comes per combination of map entry and activity result,
		// hence a list even for one id.
		String sql =
			"SELECT " + getWorkflowNodePositionJoinSelectClause() +

			"FROM (((((((" +
			"         workflow_node " +
			"	JOIN workflow_node_template " +
			"		ON workflow_node.workflow_node_template_id = workflow_node_template.id) " +
			"LEFT JOIN workflow_node_position " +
			"		ON workflow_node_position.workflow_node_id = workflow_node.id) " +
			"LEFT JOIN workflow_node_position_meta_information_map " +
			"		ON workflow_node_position_meta_information_map.workflow_node_position_id = workflow_node_position.id) " +
			"LEFT JOIN meta_information " +
			"		ON workflow_node_position_meta_information_map.meta_information_id = meta_information.id) " +
			"LEFT JOIN meta_tag " +
			"		ON meta_information.meta_tag_id = meta_tag.id" + (metaTagName != null ? " AND meta_tag.name = ?" : "") + ") " +
			"LEFT JOIN planning_notification_text_meta_information " +
			"		ON planning_notification_text_meta_information.meta_information_id = meta_information.id)" +
			"LEFT JOIN workflow_activity_position_result " +
			"		ON workflow_activity_position_result.token_initiator_id = workflow_node_position.id) " +
			"WHERE workflow_node_position.id = ? ";

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<WorkflowNodePositionJoin>>() {
			@Override
			public List<WorkflowNodePositionJoin> perform(PreparedStatement statement) throws Exception {
				// The tag placeholder exists only for a non-null name, so the id lands at index 1
				// without a name and at index 2 with one; the same null test must guard both the
				// SQL text and this bind.
				int currIndex = 1;
				if (metaTagName != null) {
					statement.setString(currIndex++, metaTagName);
				}
				JDBCHelper.setLong(statement, currIndex++, workflowNodePositionId);
				List<WorkflowNodePositionJoin> results = new ArrayList<WorkflowNodePositionJoin>();
				ResultSet rs = statement.executeQuery();
				while (rs.next()) {
					WorkflowNodePositionJoin joinDto = fillWorkflowNodePositionJoinFromResultSet(rs);
					results.add(joinDto);
				}
				return results;
			}
		});

	}


	@Override
	public List<WorkflowNodePositionJoin> getWorkflowNodePositionJoinByWorkflow(final Long workflowId, final String metaTagName) {
		// Same joins as the lookup by id, but filtered on the node's workflow, so a node of that
		// workflow with a template and no position still returns one row whose position and later
		// columns are null.
		String sql =
				"SELECT " + getWorkflowNodePositionJoinSelectClause() +

				"FROM (((((((" +
				"         workflow_node " +
				"	JOIN workflow_node_template " +
				"		ON workflow_node.workflow_node_template_id = workflow_node_template.id) " +
				"LEFT JOIN workflow_node_position " +
				"		ON workflow_node_position.workflow_node_id = workflow_node.id) " +
				"LEFT JOIN workflow_node_position_meta_information_map " +
				"		ON workflow_node_position_meta_information_map.workflow_node_position_id = workflow_node_position.id) " +
				"LEFT JOIN meta_information " +
				"		ON workflow_node_position_meta_information_map.meta_information_id = meta_information.id) " +
				"LEFT JOIN meta_tag " +
				"		ON meta_information.meta_tag_id = meta_tag.id" + (metaTagName != null ? " AND meta_tag.name = ?" : "") + ") " +
				"LEFT JOIN planning_notification_text_meta_information " +
				"		ON planning_notification_text_meta_information.meta_information_id = meta_information.id)" +
				"LEFT JOIN workflow_activity_position_result " +
				"		ON workflow_activity_position_result.token_initiator_id = workflow_node_position.id) " +
				"WHERE workflow_node.workflow_id = ? ";

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<WorkflowNodePositionJoin>>() {
			@Override
			public List<WorkflowNodePositionJoin> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				if (metaTagName != null) {
					statement.setString(currIndex++, metaTagName);
				}
				JDBCHelper.setLong(statement, currIndex++, workflowId);
				List<WorkflowNodePositionJoin> results = new ArrayList<WorkflowNodePositionJoin>();
				ResultSet rs = statement.executeQuery();
				while (rs.next()) {
					WorkflowNodePositionJoin joinDto = fillWorkflowNodePositionJoinFromResultSet(rs);
					results.add(joinDto);
				}
				return results;
			}
		});
	}


	@Override
	public List<WorkflowSignJoin> getWorkflowSignJoin(final Long workflowTokenId, final Long signerOrganisationPersonId, final Long workflowNodePositionResultOptionId) {


		// From the token, one branch follows the initiator position to its workflow, entity and
		// status, planning notification order, notification and network, and to the main active
		// participant of its valid participation with organisation person, organisation and
		// person. The other follows the owner position to its template and result options, and
		// from the owner's valid participation takes every active participant as possible signer
		// plus, separately, the main active participant. All are inner joins, so a missing link
		// anywhere yields no row; only the review join is outer.
		String sql = "SELECT " + getWorkflowSignJoinSelectClause() +
				"FROM ((((((((((((((((((((((((((( " +
				" workflow_token " +
				"JOIN workflow_node_position initiator_workflow_node_position " +
				" ON workflow_token.initiator_position_id = initiator_workflow_node_position.id) " +
				"JOIN workflow_node          initiator_workflow_node " +
				" ON initiator_workflow_node_position.workflow_node_id = initiator_workflow_node.id) " +
				"JOIN workflow               initiator_workflow " +
				" ON initiator_workflow_node.workflow_id = initiator_workflow.id) " +
				"JOIN workflow_entity        initiator_workflow_entity " +
				" ON initiator_workflow_entity.workflow_id = initiator_workflow.id) " +
				"JOIN workflow_entity_status initiator_workflow_entity_status " +
				" ON initiator_workflow_entity.workflow_entity_status_id = initiator_workflow_entity_status.id) " +
				"JOIN planning_notification_order initiator_planning_notification_order " +
				" ON initiator_planning_notification_order.workflow_entity_id = initiator_workflow_entity.id) " +
				"JOIN planning_notification  initiator_planning_notification " +
				" ON initiator_planning_notification_order.planning_notification_id = initiator_planning_notification.id) " +
				"JOIN network                initiator_network " +
				" ON initiator_planning_notification.network_id = initiator_network.id) " +
				"JOIN workflow_node_position owner_workflow_node_position " +
				" ON workflow_token.owner_position_id = owner_workflow_node_position.id) " +
				"JOIN workflow_node          owner_workflow_node " +
				" ON owner_workflow_node_position.workflow_node_id = owner_workflow_node.id) " +
				"JOIN workflow_node_template owner_workflow_node_template " +
				" ON owner_workflow_node.workflow_node_template_id = owner_workflow_node_template.id) " +
				"JOIN workflow_node_position_result_option owner_workflow_node_position_result_option " +
				" ON owner_workflow_node_position_result_option.workflow_node_template_id = owner_workflow_node_template.id) " +
				"JOIN project_participation  initiator_project_participation " +
				" ON initiator_workflow_node_position.project_participation_id = initiator_project_participation.id AND initiator_project_participation.invalidated = 0) " +
				"JOIN project_participant    initiator_project_participant " +
				" ON initiator_project_participant.participation_id = initiator_project_participation.id AND initiator_project_participant.main_participant_flag = 1 AND initiator_project_participant.inactive_flag = 0) " +
				"JOIN organisation_person    initiator_organisation_person " +
				" ON initiator_project_participant.organisation_person_id = initiator_organisation_person.id) " +
				"JOIN organisation           initiator_organisation " +
				" ON initiator_organisation_person.organisation_id = initiator_organisation.id) " +
				"JOIN person                 initiator_person " +
				" ON initiator_organisation_person.person_id = initiator_person.id) " +
				"JOIN project_participation  owner_project_participation " +
				" ON owner_workflow_node_position.project_participation_id = owner_project_participation.id AND owner_project_participation.invalidated = 0) " +
				"JOIN project_participant    owner_sign_project_participant " +
				" ON owner_sign_project_participant.participation_id = owner_project_participation.id AND owner_sign_project_participant.inactive_flag = 0) " +
				"JOIN organisation_person    owner_sign_organisation_person " +
				" ON owner_sign_project_participant.organisation_person_id = owner_sign_organisation_person.id) " +
				"JOIN organisation           owner_sign_organisation " +
				" ON owner_sign_organisation_person.organisation_id = owner_sign_organisation.id) " +
				"JOIN person                 owner_sign_person " +
				" ON owner_sign_organisation_person.person_id = owner_sign_person.id)" +
				"JOIN project_participant    owner_main_project_participant " +
				"	ON owner_main_project_participant.participation_id = owner_project_participation.id AND owner_main_project_participant.main_participant_flag = 1 AND owner_main_project_participant.inactive_flag = 0) " +
				"JOIN organisation_person    owner_main_organisation_person " +
				"	ON owner_main_project_participant.organisation_person_id = owner_main_organisation_person.id) " +
				"JOIN organisation           owner_main_organisation " +
				"	ON owner_main_organisation_person.organisation_id = owner_main_organisation.id) " +
				"JOIN person                 owner_main_person " +
				"	ON owner_main_organisation_person.person_id = owner_main_person.id) " +


				"LEFT JOIN workflow_token_review " +
				" ON workflow_token_review.workflow_token_id = workflow_token.id) " +
				"WHERE workflow_token.id = ? AND owner_sign_organisation_person.id = ? AND owner_workflow_node_position_result_option.id = ? ";


		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<WorkflowSignJoin>>() {
			@Override
			public List<WorkflowSignJoin> perform(PreparedStatement statement) throws Exception {
				// Bound in WHERE order: token id, signer organisation person id, result option id.
				// Several rows can still come back, for example one per review of the token.
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, workflowTokenId);
				JDBCHelper.setLong(statement, currIndex++, signerOrganisationPersonId);
				JDBCHelper.setLong(statement, currIndex++, workflowNodePositionResultOptionId);
				List<WorkflowSignJoin> results = new ArrayList<WorkflowSignJoin>();
				ResultSet rs = statement.executeQuery();
				while (rs.next()) {
					WorkflowSignJoin joinDto = fillWorkflowSignJoinFromResultSet(rs);
					results.add(joinDto);
				}
				return results;
			}
		});
	}


	/**
	 * Groups every position of the workflow holding the given node by its template's position
	 * value and gives per value a pair: first is true when at least one position there carries
	 * Baulos meta information, second when at least one carries none. Example: template position 2
	 * with one Baulos position and one without maps to (true, true); with only the Baulos one, to
	 * (true, false).
	 */
	@Override
	public Map<Long, Pair<Boolean, Boolean>> getWorkflowNodeTemplatePositionToHasBaulose(final Long workflowNodeId) {

		// The map join keeps only Baulos meta information so that positions without it still
		// reach the map as "no Baulos".
		String sql = "SELECT workflow_node_template.position, workflow_node_position.id, meta_information.id FROM ((((((" +
				" workflow_node ref_workflow_node" +
				" LEFT JOIN workflow ON ref_workflow_node.workflow_id = workflow.id) " +
				" LEFT JOIN workflow_node ON workflow_node.workflow_id = workflow.id) "  +
				" LEFT JOIN workflow_node_template ON workflow_node.workflow_node_template_id = workflow_node_template.id) "  +
				" LEFT JOIN workflow_node_position ON workflow_node_position.workflow_node_id = workflow_node.id ) "  +
				" LEFT JOIN workflow_node_position_meta_information_map ON workflow_node_position_meta_information_map.workflow_node_position_id = workflow_node_position.id"  +
				"   AND workflow_node_position_meta_information_map.meta_information_id IN (SELECT baulos_mi.id FROM meta_information baulos_mi JOIN meta_tag baulos_mt ON baulos_mi.meta_tag_id = baulos_mt.id WHERE baulos_mt.name = ?))"  +
				" LEFT JOIN meta_information ON workflow_node_position_meta_information_map.meta_information_id = meta_information.id)"  +
				" WHERE ref_workflow_node.id = ?";


		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Map<Long, Pair<Boolean, Boolean>>>() {
			@Override
			public Map<Long, Pair<Boolean, Boolean>> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				// The tag name fills the subquery placeholder, which comes before the node id in
				// the text.
				statement.setString(currIndex++, "Baulos");
				JDBCHelper.setLong(
						statement, currIndex++, workflowNodeId
				);
				Map<Long, Pair<Boolean, Boolean>> result = new HashMap<Long, Pair<Boolean, Boolean>>();
				ResultSet rs = statement.executeQuery();
				while (rs.next()) {
					Long workflowNodeTemplatePosition = JDBCHelper.getLong(rs, 1);
					Long workflowNodePositionId = JDBCHelper.getLong(rs, 2);
					Long metaInformationId = JDBCHelper.getLong(rs, 3);

					// Outer joins leave nulls for nodes without a template or without any
					// position; such rows are skipped, so a template position with no positions is
					// absent from the map rather than mapped to (false, false).
					if (workflowNodeTemplatePosition != null && workflowNodePositionId != null) {
						// The first row for a template position seeds (false, false); later rows
						// only raise flags to true and never reset them, so row order does not
						// matter and a position with several Baulos entries just sets first again.
						if (!result.containsKey(workflowNodeTemplatePosition)) {
							Pair<Boolean, Boolean> pair = new Pair<Boolean, Boolean>();
							pair.setFirst(false);
							pair.setSecond(false);
							result.put(workflowNodeTemplatePosition, pair);
						}

						if (metaInformationId != null) {
							//this position has Baulos
							result.get(workflowNodeTemplatePosition).setFirst(true);
						} else {
							//this position has no Baulos
							result.get(workflowNodeTemplatePosition).setSecond(true);
						}
					}
				}

				return result;
			}
		});
	}


	@Override
	public Map<Long, WorkflowNodeTemplate> getWorkflowNodePositionToTemplate(final List<Long> workflowNodePositionIds) {
		// The position id is appended as one extra column after the template DTO columns. Inner
		// joins mean ids with no node or template are simply absent from the map, and duplicate
		// ids in the list still give one row per position.
		String sql = "SELECT " + JdbcWorkflowNodeTemplateDAO.getSelectClauseForDto() + ", workflow_node_position.id " +
				"FROM workflow_node_position " +
				"JOIN workflow_node " +
				" ON workflow_node_position.workflow_node_id = workflow_node.id " +
				"JOIN workflow_node_template " +
				" ON workflow_node.workflow_node_template_id = workflow_node_template.id " +
				"WHERE workflow_node_position.id IN (" + QueryHelper.getPlaceHolderSequence(workflowNodePositionIds.size()) + ")";

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Map<Long, WorkflowNodeTemplate>>() {
			@Override
			public Map<Long, WorkflowNodeTemplate> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				// Ids are bound from index 1 in list order, matching the placeholder count built
				// from the same list.
				for (Long workflowNodePositionId : workflowNodePositionIds) {
					JDBCHelper.setLong(statement, currIndex++, workflowNodePositionId );
				}

				Map<Long, WorkflowNodeTemplate> result = new HashMap<Long, WorkflowNodeTemplate>();
				ResultSet rs = statement.executeQuery();
				while (rs.next()) {
					WorkflowNodeTemplate template = JdbcWorkflowNodeTemplateDAO.fillWorkflowNodeTemplateFromResultSet(rs);
					// The position id is the column right after the template columns, so this
					// index holds only while getNumberOfDtoAttributes equals the column count of
					// getSelectClauseForDto; with five template columns, for instance, the id is
					// read from column 6.
					int idx = JdbcWorkflowNodeTemplateDAO.getNumberOfDtoAttributes() + 1;
					Long workflowNodePositionId = JDBCHelper.getLong(rs, idx);
					result.put(workflowNodePositionId, template);
				}

				return result;
			}
		});
	}


}
