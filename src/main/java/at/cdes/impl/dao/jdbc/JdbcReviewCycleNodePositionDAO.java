/*
 * Reads review cycle node positions and related join rows by building SQL text and passing it to
 * QueryHelper. Each call also passes a row mapper and a callback that binds parameters in the
 * order the question marks appear. Select clauses and row mappers come from the inherited abstract
 * DAO, so each query depends on its column list matching the mapper it is paired with. Two methods
 * merge node positions with positions attached to a document version through UNION ALL, so both
 * branches must yield the same column layout.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.IReviewCycleNodePosition;
import at.cdes.api.dto.ReviewCycleNodePosition;
import at.cdes.api.joinDto.RoleConflictJoin;
import at.cdes.impl.dao.ReviewCycleNodePositionDAO;
import at.cdes.impl.util.QueryHelper;

import java.util.List;

import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcReviewCycleNodePositionDAO extends AbstractJdbcReviewCycleNodePositionDAO implements ReviewCycleNodePositionDAO {
	
	@Override
	public List<IReviewCycleNodePosition> getByNodeInstanceAndDocumentVersion(final Long reviewCycleNodeInstanceId, final Long documentVersionId) {
		// Combines the positions defined on the node instance with those attached for one document
		// version. UNION ALL keeps duplicate rows, and both select clauses must produce the same
		// columns in the same order because one row mapper reads both branches.
		String sql = 
			"SELECT " + 
				getSelectClauseForIReviewCycleNodePositionUsingReviewCycleNodePosition() + "\n" +
			"FROM review_cycle_node_position\n" +
			"WHERE review_cycle_node_position.review_cycle_node_instance_id = ?\n" +
			"UNION ALL\n" +
			"SELECT " + 
				getSelectClauseForIReviewCycleNodePositionUsingAttachedReviewCycleNodePosition() + "\n" +
			"FROM attached_review_cycle_node_position\n" +
			"WHERE attached_review_cycle_node_position.document_version_id = ?\n" +
			"AND attached_review_cycle_node_position.review_cycle_node_instance_id = ?\n";
		
		// Parameters are added in text order: the node instance id for the first branch, then the
		// document version id and the node instance id again for the second branch's two
		// conditions.
		return QueryHelper.getListWithSqlFiller(this, sql, 
				JdbcReviewCycleNodePositionDAO::fillIReviewCycleNodePositionFromResultSet, 
				filler -> filler.addLong(reviewCycleNodeInstanceId).addLong(documentVersionId).addLong(reviewCycleNodeInstanceId));
		
	}
	
	
	@Override
	public List<IReviewCycleNodePosition> getByNodeInstanceReleasedAndDocumentVersion(final Long reviewCycleNodeInstanceReleasedId, final Long documentVersionId) {
		// The first branch reads released positions directly by the released node instance id. The
		// second branch reads the attached position table, reached by going from the released node
		// instance to its base node instance.
		String sql = 
			"SELECT " + 
				getSelectClauseForIReviewCycleNodePositionUsingReviewCycleNodePositionReleased() + "\n" +
			"FROM review_cycle_node_position_released\n" +
			"WHERE review_cycle_node_position_released.review_cycle_node_instance_id = ?\n" +
			"UNION ALL\n" + 
			"SELECT " +  
				getSelectClauseForIReviewCycleNodePositionUsingAttachedReviewCycleNodePosition()  + "\n" +
			"FROM review_cycle_node_instance_released\n" +
			"JOIN review_cycle_node_instance          ON review_cycle_node_instance_released.review_cycle_node_instance_id = review_cycle_node_instance.id\n" +
			"JOIN attached_review_cycle_node_position ON attached_review_cycle_node_position.review_cycle_node_instance_id = review_cycle_node_instance.id\n" +
			"WHERE attached_review_cycle_node_position.document_version_id = ?\n" +
			"AND review_cycle_node_instance_released.id = ?";
		
		// The released node instance id is bound twice, first against the released positions' node
		// instance column and then against review_cycle_node_instance_released.id, with the
		// document version id between them as the text order requires.
		return QueryHelper.getListWithSqlFiller(this, sql, 
				JdbcReviewCycleNodePositionDAO::fillIReviewCycleNodePositionFromResultSet, 
				filler -> filler.addLong(reviewCycleNodeInstanceReleasedId).addLong(documentVersionId).addLong(reviewCycleNodeInstanceReleasedId));
	}
	
	@Override
	public List<ReviewCycleNodePosition> getBySubProject(final Long subProjectId) {

		// Walks down from every review cycle instance of the sub-project through its cell and node
		// instances to their positions, so one call returns positions from all review cycles of
		// that sub-project.
		String sql = "SELECT " + getSelectClauseForDto() + 
				"FROM review_cycle_instance " + 
				"JOIN review_cycle_cell_instance ON review_cycle_cell_instance.review_cycle_instance_id = review_cycle_instance.id " + 
				"JOIN review_cycle_node_instance ON review_cycle_node_instance.review_cycle_cell_instance_id = review_cycle_cell_instance.id " + 
				"JOIN review_cycle_node_position ON review_cycle_node_position.review_cycle_node_instance_id = review_cycle_node_instance.id " + 
				"WHERE review_cycle_instance.sub_project_id = ? ";

		return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> JDBCHelper.setLong(statement, 1, subProjectId));
	}

	@Override
	public List<RoleConflictJoin> getRoleConflictJoins(final List<Long> participationIds, final Long projectId) {
		
		// Only valid participations with their active main participant and a non-retired
		// organisation person produce rows. Realm is a LEFT JOIN, so positions without a realm
		// still appear, with null realm columns.
		String sql = "SELECT " + getRoleConflictJoinSelectClause() + 
			
			"FROM review_cycle_node_position " +
			
			"JOIN project_participation       ON     review_cycle_node_position.project_participation_id = project_participation.id AND project_participation.invalidated = 0 " + 
			"JOIN project_participant         ON     project_participant.participation_id = project_participation.id AND project_participant.main_participant_flag = 1 AND project_participant.inactive_flag = 0 " + 
			"JOIN organisation_person         ON project_participant.organisation_person_id = organisation_person.id AND organisation_person.retired_flag = 0 " +
			"JOIN person                      ON organisation_person.person_id = person.id " + 
			"JOIN organisation                ON organisation_person.organisation_id = organisation.id " + 
			
			"JOIN review_cycle_node_instance  ON review_cycle_node_position.review_cycle_node_instance_id = review_cycle_node_instance.id " + 
			"JOIN review_cycle_cell_instance  ON review_cycle_node_instance.review_cycle_cell_instance_id = review_cycle_cell_instance.id " + 
			"JOIN review_cycle_instance       ON review_cycle_cell_instance.review_cycle_instance_id = review_cycle_instance.id " + 
			"JOIN review_cycle_cell           ON review_cycle_cell_instance.review_cycle_cell_id = review_cycle_cell.id " + 
			
			"JOIN sub_project                 ON review_cycle_instance.sub_project_id = sub_project.id " +
			"JOIN project                     ON sub_project.project_id = project.id " + 
			
			"LEFT JOIN realm                       ON review_cycle_node_position.realm_id = realm.id " + 
			
			"WHERE project_participation.id IN (" + QueryHelper.getPlaceHolderSequence(participationIds.size()) + ") " +
			"AND project.id = ? " +
			"ORDER BY organisation.name, person.surName, review_cycle_instance.name, review_cycle_cell.code, realm.code ASC ";

		
		// The IN list holds one placeholder per participation id, so the ids fill indices 1 to n
		// and the project id takes n+1; with ids [4, 9] they bind to 1 and 2 and the project id to
		// 3.
		return QueryHelper.getListWithSql(this, sql, 
				JdbcReviewCycleNodePositionDAO::fillRoleConflictJoinFromResultSet,
				statement -> {
					int currIndex = 1;
					
					for(Long participationId : participationIds) {
						JDBCHelper.setLong(statement, currIndex++, participationId);
					}
					JDBCHelper.setLong(statement, currIndex++, projectId);
				});			
	}
	
	@Override
	public List<ReviewCycleNodePosition> getByInstanceId(final Long instanceId) {

		// Filters on the cell instance's review cycle instance column, so the review cycle
		// instance table itself is not joined.
		String sql = "SELECT " + getSelectClauseForDto() + 
				"FROM review_cycle_node_position " + 
				"JOIN review_cycle_node_instance       ON review_cycle_node_position.review_cycle_node_instance_id = review_cycle_node_instance.id " + 
				"JOIN review_cycle_cell_instance       ON review_cycle_node_instance.review_cycle_cell_instance_id = review_cycle_cell_instance.id " +
				"WHERE review_cycle_cell_instance.review_cycle_instance_id = ? ";

		return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
				int currIndex = 1;

				JDBCHelper.setLong(statement, currIndex++, instanceId);
		});
	}


}
