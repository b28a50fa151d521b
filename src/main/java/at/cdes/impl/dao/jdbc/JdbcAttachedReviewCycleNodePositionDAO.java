/*
 * Reads attached review-cycle node positions, either as plain rows for one document version and
 * node instance, or as joined rows listing still-pending participations for a set of versions. The
 * first query runs through the inherited performWithPreparedStatement and the parent's row mapper.
 * The second builds one large SQL string, filling the select clause and row mapper from the
 * abstract parent, and runs it through QueryHelper. The join chain leads from a document version
 * to its object's previous release and that release's review cycle instance, then to the version's
 * active node instance and its attached positions, with participation and main-participant details
 * added as optional columns.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.AttachedReviewCycleNodePosition;
import at.cdes.api.joinDto.AttachedNodePositionJoin;
import at.cdes.impl.dao.AttachedReviewCycleNodePositionDAO;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcAttachedReviewCycleNodePositionDAO extends AbstractJdbcAttachedReviewCycleNodePositionDAO implements AttachedReviewCycleNodePositionDAO {
	@Override
	public List<AttachedReviewCycleNodePosition> getByDocumentVersionAndReviewCycleNodeInstance(Long documentVersionId, Long reviewCycleNodeInstanceId) {
		StringBuilder sql = new StringBuilder("SELECT ");
		sql.append(getSelectClauseForDto());
		sql.append("FROM attached_review_cycle_node_position ");
		sql.append("WHERE      attached_review_cycle_node_position.document_version_id = ? ");
		sql.append(    "AND attached_review_cycle_node_position.review_cycle_node_instance_id = ?");
		// The statement is created and handed to perform by the inherited helper; perform only
		// binds, executes and maps.
		List<AttachedReviewCycleNodePosition> attachedReviewCycleNodePositions =
				performWithPreparedStatement(sql.toString(), new JdbcPreparedStatementAction<List<AttachedReviewCycleNodePosition>>() {
					@Override
					public List<AttachedReviewCycleNodePosition> perform(PreparedStatement statement) throws Exception {
						int currIndex = 1;
						// Binding order must follow the WHERE clause: version id at 1, node
						// instance id at 2.
						JDBCHelper.setLong(statement, currIndex++, documentVersionId);
						JDBCHelper.setLong(statement, currIndex++, reviewCycleNodeInstanceId);
						ResultSet resultSet = statement.executeQuery();
						List<AttachedReviewCycleNodePosition> ret = new ArrayList<AttachedReviewCycleNodePosition>();
						// Each row is mapped with the parent's fillDtoFromResultSet, so the select
						// clause above must produce the columns in the order it reads them.
						while (resultSet.next()) {
							ret.add(fillDtoFromResultSet(resultSet));
						}
						return ret;
					}
				});

		return attachedReviewCycleNodePositions;
	}
	
	@Override
	public List<AttachedNodePositionJoin> getAttachedNodePositionJoinsByVersionIds(Collection<Long> documentVersionIds) {
		StringBuilder sql = new StringBuilder("SELECT ");
		sql.append(getAttachedNodePositionJoinSelectClause());
		sql.append("FROM document_version ");
		sql.append(    "JOIN document                             ON document_version.document_id = document.id ");
		sql.append(    "JOIN object_planner                       ON document.object_planner_id = object_planner.id ");
		sql.append(    "JOIN object                               ON object_planner.object_id = object.id ");
		sql.append(    "JOIN object_list                          ON object.object_list_id = object_list.id ");
		// Resolve running 'currentVersion-1'
		sql.append(    "JOIN object_list_release                  ON      object_list_release.sub_project_id = object_list.sub_project_id ");
		// Only an inner join, so a document whose list has no release at version minus one is left
		// out of the result entirely.
		sql.append(        "AND object_list_release.version = object_list.version - 1 ");
		// Resolve '...currentVersion-1'.object
		sql.append(    "JOIN object_release                       ON      object_release.object_id = object.id ");
		sql.append(                                                   "AND object_release.object_list_release_id = object_list_release.id ");
		// Resolve acceptance in 'currentVersion-1'
		sql.append(    "JOIN object_planner_release               ON      object_planner_release.object_planner_id = object_planner.id ");
		sql.append(                                                   "AND object_planner_release.object_id = object_release.id ");
		// Join 'attachedNodePosition'
		sql.append(    "JOIN review_cycle_instance_released       ON object_planner_release.review_cycle_instance_id = review_cycle_instance_released.id ");
		// Also an inner join: versions without an active node instance, or without attached
		// positions for it, yield no rows.
		sql.append(    "JOIN review_cycle_node_instance           ON document_version.active_node_instance_id = review_cycle_node_instance.id ");
		sql.append(    "JOIN attached_review_cycle_node_position  ON       attached_review_cycle_node_position.review_cycle_node_instance_id = review_cycle_node_instance.id ");
		sql.append(                                                  "AND attached_review_cycle_node_position.document_version_id = document_version.id ");
		// Join project about specific/ad hoc participation 
		sql.append(    "LEFT JOIN project_participation                ON attached_review_cycle_node_position.project_participation_id = project_participation.id ");
		sql.append(    "LEFT JOIN organisation                         ON project_participation.organisation_id = organisation.id ");
		// Main participation
		sql.append(    "LEFT JOIN project_participant                  ON       project_participant.participation_id = project_participation.id ");
		// Only an active main participant is joined; without one, the participant,
		// organisation-person and person columns are NULL while the position row remains.
		sql.append(                                                   "AND project_participant.main_participant_flag = 1 ");
		sql.append(                                                   "AND project_participant.inactive_flag = 0 ");
		sql.append(    "LEFT JOIN organisation_person                  ON project_participant.organisation_person_id = organisation_person.id ");
		sql.append(    "LEFT JOIN person                               ON organisation_person.person_id = person.id ");
		// One placeholder per id, in the collection's iteration order, which the binding loop
		// below repeats.
		sql.append("WHERE document_version.id IN (").append(QueryHelper.getPlaceHolderSequence(documentVersionIds.size())).append(") ");
		// Exclude if the participation already has a signed result for the node position
		sql.append("AND NOT EXISTS ");
		sql.append(  	"(SELECT 1 ");
		sql.append(  	"FROM review_cycle_position_result ");
		sql.append(  	    "JOIN review_cycle_result_option            ON review_cycle_position_result.review_cycle_result_option_id = review_cycle_result_option.id ");
		sql.append(  	    "JOIN project_participant local_participant ON review_cycle_position_result.project_participant_id = local_participant.id ");
		// When the position has no participation, this comparison against NULL is never true, so
		// NOT EXISTS holds and the row is kept.
		sql.append(  	"WHERE local_participant.participation_id = project_participation.id ");
		sql.append(  		"AND review_cycle_position_result.realm_id = attached_review_cycle_node_position.realm_id ");
		sql.append(  		"AND review_cycle_position_result.document_version_id = document_version.id ");
		sql.append(  		"AND review_cycle_position_result.signature_id IS NOT NULL ");
		// This threshold placeholder comes after all the ids in the SQL, so it is bound last.
		sql.append(  		"AND review_cycle_result_option.value > ?) ");
		

		return QueryHelper.getListWithSql(this, sql.toString(), AbstractJdbcAttachedReviewCycleNodePositionDAO::fillAttachedNodePositionJoinFromResultSet, statement -> {
			int currIndex = 1;
			// Ids are bound from index 1 in the same order the placeholders were generated.
			for (Long documentVersionId : documentVersionIds)
				JDBCHelper.setLong(statement, currIndex++, documentVersionId);
			// With three version ids, indexes 1 to 3 take the ids and index 4 takes this threshold
			// for review_cycle_result_option.value.
			JDBCHelper.setInt(statement, currIndex++, -9);
		});
	}
}
