/*
 * Reads released review cycle node positions, counts signed position results, and lists positions
 * still awaiting a signature for one or more document versions. Each query is built as SQL text
 * and run through QueryHelper or the inherited performWithPreparedStatement, using inherited
 * select clauses and row mappers. Several queries pick a release by requiring
 * object_list_release.version to equal object_list.version minus one, so the object list's current
 * version decides which released rows are seen. The two methods taking collections of document
 * version ids size their IN lists from the collection and bind the ids first, then the threshold
 * for review_cycle_result_option.value.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewCycleNodePositionReleased;
import at.cdes.api.joinDto.NodePositionJoin;
import at.cdes.impl.dao.ReviewCycleNodePositionReleasedDAO;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JdbcReviewCycleNodePositionReleasedDAO extends AbstractJdbcReviewCycleNodePositionReleasedDAO implements ReviewCycleNodePositionReleasedDAO {

	private static final Logger log = LoggerFactory.getLogger(JdbcReviewCycleNodePositionReleasedDAO.class);

	@Override
	public List<ReviewCycleNodePositionReleased> getPositionSignaturesOnLabel(final Long reviewCycleCellInstanceReleasedId) {
		// Keeps only released positions whose realm has signature_on_label set to 1 and whose
		// released node instance belongs to the given released cell instance. The cell filter sits
		// in the join condition and is the only parameter.
		String sql = 
			"SELECT " + getSelectClauseForDto() + "\n" +
			"FROM review_cycle_node_position_released\n" +
			"JOIN realm                               ON realm.id = review_cycle_node_position_released.realm_id\n" +
			"                                        AND realm.signature_on_label = 1\n" +
			"JOIN review_cycle_node_instance_released ON review_cycle_node_instance_released.id = review_cycle_node_position_released.review_cycle_node_instance_id\n" +
			"                                        AND review_cycle_node_instance_released.review_cycle_cell_instance_id = ?\n";
		
		return QueryHelper.getListWithSqlFiller(this, 
				sql, 
				this::fillDtoFromResultSet, 
				filler -> filler.addInt(reviewCycleCellInstanceReleasedId));

	}

	
	@Override
	public List<ReviewCycleNodePositionReleased> getActiveByParticipationId(final Long participationId) {

		// Positions of one participation are limited to the release whose version is one below the
		// object list's current version; with an object list at version 5, only rows from release
		// version 4 are returned.
		String sql = "SELECT " + getSelectClauseForDto() + 
			"FROM review_cycle_node_position_released " + 
			"JOIN review_cycle_node_instance_released ON review_cycle_node_position_released.review_cycle_node_instance_id = review_cycle_node_instance_released.id " + 
			"JOIN review_cycle_cell_instance_released ON review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id " + 
			"JOIN review_cycle_instance_released      ON review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id " + 
			"JOIN object_list_release                 ON review_cycle_instance_released.object_list_id = object_list_release.id " +
			"JOIN object_list                         ON object_list_release.object_list_id = object_list.id " + 
			"WHERE review_cycle_node_position_released.project_participation_id = ? " + 
			"AND object_list_release.version = object_list.version - 1 ";

		return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
								int currIndex = 1;
		
								JDBCHelper.setLong(statement, currIndex++, participationId);
							});
	}
	 			
	@Override
	public List<ReviewCycleNodePositionReleased> getByInstanceId(final Long instanceId) {

		// No release version is checked here, so positions from every release of the given review
		// cycle instance are returned together.
		String sql = "SELECT " + getSelectClauseForDto() + 
				"FROM review_cycle_node_position_released " + 
				"JOIN review_cycle_node_instance_released ON review_cycle_node_position_released.review_cycle_node_instance_id = review_cycle_node_instance_released.id " + 
				"JOIN review_cycle_cell_instance_released ON review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id " + 
				"JOIN review_cycle_instance_released      ON review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id " + 
				"WHERE review_cycle_instance_released.review_cycle_instance_id = ? ";

		return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
				int currIndex = 1;

				JDBCHelper.setLong(statement, currIndex++, instanceId);
		});
	}

	@Override
	public List<ReviewCycleNodePositionReleased> getCurrentByInstanceId(final Long instanceId) {
		// Reaches the object list through the sub-project and keeps only the released review cycle
		// instance tied to the release one below the list's current version. From there it
		// descends through released cell and node instances to their positions.
		String sql = "SELECT " + getSelectClauseForDto() +
				"FROM review_cycle_instance " +
				"JOIN sub_project                         ON review_cycle_instance.sub_project_id = sub_project.id " +
				"JOIN object_list                         ON object_list.sub_project_id = sub_project.id " +
				"JOIN object_list_release                 ON     object_list_release.object_list_id = object_list.id " +
				                                            "AND object_list_release.version = object_list.version - 1 " +
				"JOIN review_cycle_instance_released      ON     review_cycle_instance_released.object_list_id = object_list_release.id " +
				                                            "AND review_cycle_instance_released.review_cycle_instance_id = review_cycle_instance.id " +
				"JOIN review_cycle_cell_instance_released ON review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id " +
				"JOIN review_cycle_node_instance_released ON review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id " +
				"JOIN review_cycle_node_position_released ON review_cycle_node_position_released.review_cycle_node_instance_id = review_cycle_node_instance_released.id " +
				"WHERE review_cycle_instance.id = ? ";

		return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
			int currIndex = 1;

			JDBCHelper.setLong(statement, currIndex++, instanceId);
		});
	}
	
	@Override
	public Map<Long, Integer> getSignedPositionResultCountByVersionIds(final Collection<Long> documentVersionIds) {

		// Each selected row stands for one position result that has a signature and an option
		// value above the bound threshold. Because the WHERE conditions test the left-joined
		// result tables, versions without such a result produce no row.
		String sql = "SELECT document_version.id, review_cycle_position_result.id " + 
				"FROM document_version " + 
				"JOIN review_cycle_node_instance           ON document_version.active_node_instance_id = review_cycle_node_instance.id " + 
				"JOIN review_cycle_node                    ON review_cycle_node_instance.review_cycle_node_id = review_cycle_node.id " + 
				"LEFT JOIN review_cycle_node_result        ON       review_cycle_node_result.review_cycle_node_id = review_cycle_node.id " +
				                                             "AND review_cycle_node_result.document_version_id = document_version.id " +
				"LEFT JOIN review_cycle_position_result    ON       review_cycle_position_result.review_cycle_node_result_id = review_cycle_node_result.id " +
				"LEFT JOIN review_cycle_result_option      ON review_cycle_position_result.review_cycle_result_option_id = review_cycle_result_option.id " + 
				"WHERE document_version.id IN (" + QueryHelper.getPlaceHolderSequence(documentVersionIds.size()) + ") " +
				"AND review_cycle_position_result.signature_id IS NOT NULL " +
				"AND review_cycle_result_option.value > ? ";

		
		
		// The ids and the threshold are bound inside the action before the statement runs, in the
		// same order as the placeholders.
		return performWithPreparedStatement(
				sql, 
				new JdbcPreparedStatementAction<Map<Long, Integer>>() {
					@Override
					public Map<Long, Integer> perform(PreparedStatement statement) throws Exception {
						int currIndex = 1;
	
						for (Long documentVersionId: documentVersionIds) {
							JDBCHelper.setLong(statement, currIndex++, documentVersionId);
						}

						// Bound as the lower bound for review_cycle_result_option.value; only
						// options with a strictly larger value are counted.
						JDBCHelper.setInt(statement, currIndex++, -9);
						
						// The result is built by counting rows per document version id.
						Map<Long, Integer> documentVersionIdToCount = new HashMap<>();
						
						ResultSet rs = statement.executeQuery();
						while (rs.next()) {
							Long documentVersionId = rs.getLong(1);
							Long reviewResultId = rs.getLong(2);
							
							// Counts rows per version id: rows (10, a), (10, b), (11, c) give 10 →
							// 2 and 11 → 1. A version with no qualifying row never gets a key, so
							// it is absent rather than mapped to 0.
							int count = documentVersionIdToCount.containsKey(documentVersionId) ? documentVersionIdToCount.get(documentVersionId) : 0; 
							
							count++;
							
							documentVersionIdToCount.put(documentVersionId, count);
						}
						
						return documentVersionIdToCount;
					}
				}
				);
		

	}

	
	@Override
	public List<NodePositionJoin> getNodePositionJoinsByVersionIds(final Collection<Long> documentVersionIds) {

		// For each requested version, finds the released positions of the node currently active on
		// that version. The review cycle release is reached through the document's object planner
		// in the release one below the object list's current version. Participant, organisation
		// and person details are left-joined, so missing parts yield nulls. NOT EXISTS removes
		// positions where the same participation already has a signed result in the same realm for
		// that version with an option value above the bound threshold.
		String sql = "SELECT " + getNodePositionJoinSelectClause() + 
				"FROM document_version " + 
				"JOIN document                             ON document_version.document_id = document.id " +
				"JOIN object_planner                       ON document.object_planner_id = object_planner.id " +
				"JOIN object                               ON object_planner.object_id = object.id " +				
				"JOIN object_list                          ON object.object_list_id = object_list.id " +
				"JOIN object_list_release                  ON      object_list_release.sub_project_id = object_list.sub_project_id " +
				                                            "AND object_list_release.version = object_list.version - 1 " +
				"JOIN object_release                       ON      object_release.object_id = object.id " +
				                                            "AND object_release.object_list_release_id = object_list_release.id " +
				"JOIN object_planner_release               ON      object_planner_release.object_planner_id = object_planner.id " +
				                                            "AND object_planner_release.object_id = object_release.id " +
				"JOIN review_cycle_instance_released       ON object_planner_release.review_cycle_instance_id = review_cycle_instance_released.id " + 
				"JOIN review_cycle_node_instance           ON document_version.active_node_instance_id = review_cycle_node_instance.id " + 
				"JOIN review_cycle_node                    ON review_cycle_node_instance.review_cycle_node_id = review_cycle_node.id " + 
				
				"JOIN (" +
				"      review_cycle_cell_instance_released " + 
				"JOIN review_cycle_node_instance_released ON review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id" +
				") ON       review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id " + 
				"AND review_cycle_node_instance_released.review_cycle_node_id = review_cycle_node.id " + 
				
				"JOIN review_cycle_node_position_released  ON review_cycle_node_position_released.review_cycle_node_instance_id = review_cycle_node_instance_released.id " +
				
				"LEFT JOIN project_participation                ON review_cycle_node_position_released.project_participation_id = project_participation.id " + 
				"LEFT JOIN organisation                         ON project_participation.organisation_id = organisation.id " +
				"LEFT JOIN project_participant                  ON       project_participant.participation_id = project_participation.id " +
				                                                  "AND project_participant.main_participant_flag = 1 " +
				                                                  "AND project_participant.inactive_flag = 0 " + 
				"LEFT JOIN organisation_person                  ON project_participant.organisation_person_id = organisation_person.id " +
				"LEFT JOIN person                               ON organisation_person.person_id = person.id " + 
				
				"WHERE document_version.id IN (" + QueryHelper.getPlaceHolderSequence(documentVersionIds.size()) + ") " +
				"AND NOT EXISTS (" + 
				"SELECT 1 " +
				"FROM review_cycle_position_result " +
				"JOIN review_cycle_result_option            ON review_cycle_position_result.review_cycle_result_option_id = review_cycle_result_option.id " +
				"JOIN project_participant local_participant ON review_cycle_position_result.project_participant_id = local_participant.id " +
				"WHERE local_participant.participation_id = project_participation.id " + 
				"AND review_cycle_position_result.realm_id = review_cycle_node_position_released.realm_id " + 
				"AND review_cycle_position_result.document_version_id = document_version.id " + 
				"AND review_cycle_position_result.signature_id IS NOT NULL " + 
				"AND review_cycle_result_option.value > ?" + 
				") ";

		return QueryHelper.getListWithSql(
				this, 
				sql, 
				AbstractJdbcReviewCycleNodePositionReleasedDAO::fillNodePositionJoinFromResultSet,
				statement -> {
					// Uses the same binding order as the count query: one index per version id
					// starting at 1, then the threshold for the NOT EXISTS subquery as the last
					// parameter.
					int currIndex = 1;
					
					for (Long documentVersionId: documentVersionIds) {
						JDBCHelper.setLong(statement, currIndex++, documentVersionId);
					}
					
					JDBCHelper.setInt(statement, currIndex++, -9);
				});
	}

}
