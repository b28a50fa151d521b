/*
 * Runs read-only SQL queries over review cycle position results and turns each row into a
 * ReviewCyclePositionResult using the inherited select clause and row filler. Each method builds
 * its SQL by putting getSelectClauseForDto first and binds its parameters in placeholder order. It
 * then collects rows either through performWithPreparedStatement with an anonymous action or
 * through QueryHelper with a filler lambda. getSignedByPositions is the most involved: it unions
 * two lookups, one per kind of node position, adds the matching position id as an extra column and
 * checks that no position id occurs twice.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewCyclePositionResult;
import at.cdes.impl.dao.ReviewCyclePositionResultDAO;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.clazzes.util.aop.DAOException;
import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcReviewCyclePositionResultDAO extends AbstractJdbcReviewCyclePositionResultDAO implements ReviewCyclePositionResultDAO {

	@Override
	public List<ReviewCyclePositionResult> getAllInconsistentCommentingUnsignedEmptyResults(final Long reviewCycleNodeResultId) {
		// Node result and position result are linked only through a shared document version and a
		// shared review cycle node. The query keeps position results that have a comment reference
		// but no digest, no comment and no comment option. FROM is appended directly after the
		// select clause, so that clause must end in whitespace.
		final String sql = "SELECT " + getSelectClauseForDto()

			+"FROM ((( "
			+ "review_cycle_node_result "
+ "JOIN document_version "
+ "                  ON review_cycle_node_result.document_version_id = document_version.id) "
+ "JOIN review_cycle_position_result "
+ "      ON review_cycle_position_result.document_version_id = document_version.id) "
+ "JOIN review_cycle_node "
+ "                 ON     review_cycle_node_result.review_cycle_node_id = review_cycle_node.id "
+ "AND review_cycle_position_result.review_cycle_node_id = review_cycle_node.id) "
+ "WHERE "
+ "     review_cycle_position_result.digest IS NULL "
+ "AND review_cycle_position_result.comment IS NULL "
+ "AND review_cycle_position_result.review_cycle_comment_option_id IS NULL "
+ "AND review_cycle_position_result.comment_reference_id IS NOT NULL "
			;

		List<ReviewCyclePositionResult> reviewCyclePositionResults = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<ReviewCyclePositionResult>>()
															{
																@Override
																public List<ReviewCyclePositionResult> perform( PreparedStatement statement) throws Exception
																{
																	int currIndex = 1;
																	
																	ResultSet resultSet = statement.executeQuery();
	
																	List<ReviewCyclePositionResult> ret = new ArrayList<ReviewCyclePositionResult>();
																	// Each row becomes one DTO; a query with no rows
																	// returns an empty list, never null.
																	while (resultSet.next())
																	{
																		ret.add(fillDtoFromResultSet(resultSet));
																	}
																	return ret;
																}
															});

		return reviewCyclePositionResults;

	}
	
	@Override
	public List<ReviewCyclePositionResult> getSignedByPositions(final List<Long> reviewCycleNodePositionIds, final List<Long> attachedReviewCycleNodePositionIds, final Long documentVersionId,
			final Long reviewCycleNodeId, final Long reviewCycleNodeResultId)
	{
		// Both halves of the UNION ALL select the DTO columns plus one trailing position id, so
		// their column lists line up. Each half filters on the same document version, node and
		// node result and keeps only results that have a digest and no comment reference. The
		// participant is matched through the participation and the realm.
		String sql = "SELECT " + getSelectClauseForDto()
				+ ", review_cycle_node_position.id "

				+ "FROM ((( "
				+ "review_cycle_node_position "

				+ "JOIN project_participation "
				+ "       ON review_cycle_node_position.project_participation_id = project_participation.id) "

				+ "JOIN project_participant "
				+ "         ON project_participant.participation_id = project_participation.id) "

				+ "JOIN review_cycle_position_result "
				+ "ON     review_cycle_position_result.project_participant_id = project_participant.id "
				+ "AND review_cycle_node_position.realm_id = review_cycle_position_result.realm_id) "

				+ "WHERE "
				+ "   review_cycle_position_result.document_version_id = ? "
				+ "AND review_cycle_position_result.review_cycle_node_id = ? "
				+ "AND review_cycle_position_result.review_cycle_node_result_id = ? "
				+ "AND review_cycle_position_result.digest IS NOT NULL "
				+ "AND review_cycle_position_result.comment_reference_id IS NULL ";

		// An empty id list would give an invalid IN (), so this half is closed with 1=0 instead.
		// It then returns no rows, and the binding loop below binds no ids for it, which keeps the
		// placeholder count aligned.
		if (reviewCycleNodePositionIds.size() > 0)
		{
			sql += "AND review_cycle_node_position.id IN (" + QueryHelper.getPlaceHolderSequence(reviewCycleNodePositionIds.size())	+ ") ";
		}
		else
		{
			sql += "AND 1=0 ";
		}

		// The second half repeats the first for attached node positions; its three scalar
		// placeholders come after the first half's id placeholders.
		sql += "UNION ALL SELECT " + getSelectClauseForDto() + ", attached_review_cycle_node_position.id "

				+ "FROM ((( "
				+ "attached_review_cycle_node_position "

				+ "JOIN project_participation "
				+ "       ON attached_review_cycle_node_position.project_participation_id = project_participation.id) "

				+ "JOIN project_participant "
				+ "         ON project_participant.participation_id = project_participation.id) "

				+ "JOIN review_cycle_position_result "
				+ "ON     review_cycle_position_result.project_participant_id = project_participant.id "
				+ "AND attached_review_cycle_node_position.realm_id = review_cycle_position_result.realm_id) "

				+ "WHERE "
				+ "   review_cycle_position_result.document_version_id = ? "
				+ "AND review_cycle_position_result.review_cycle_node_id = ? "
				+ "AND review_cycle_position_result.review_cycle_node_result_id = ? "
				+ "AND review_cycle_position_result.digest IS NOT NULL "
				+ "AND review_cycle_position_result.comment_reference_id IS NULL ";

		if (attachedReviewCycleNodePositionIds.size() > 0)
		{
			sql += "AND attached_review_cycle_node_position.id IN (" + QueryHelper.getPlaceHolderSequence(attachedReviewCycleNodePositionIds.size())
					+ ") ";
		}
		else
		{
			sql += "AND 1=0 ";
		}

		List<ReviewCyclePositionResult> reviewCyclePositionResults = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<ReviewCyclePositionResult>>()
															{
																@Override
																public List<ReviewCyclePositionResult> perform( PreparedStatement statement) throws Exception
																{
																	// Binding order must match the SQL text: three
																	// scalars, the position ids, the three scalars
																	// again, then the attached ids. With 2 position ids
																	// and 1 attached id, indices 1-3, 4-5, 6-8 and 9 are
																	// used, nine parameters in all.
																	int currIndex = 1;
																	JDBCHelper.setLong(statement, currIndex++,	documentVersionId);
																	JDBCHelper.setLong(statement, currIndex++,	reviewCycleNodeId);
																	JDBCHelper.setLong(statement, currIndex++,	reviewCycleNodeResultId);

																	for (Long reviewCycleNodePositionId : reviewCycleNodePositionIds)
																	{
																		JDBCHelper.setLong(statement, currIndex++, reviewCycleNodePositionId);
																	}

																	JDBCHelper.setLong(statement, currIndex++,	documentVersionId);
																	JDBCHelper.setLong(statement, currIndex++,	reviewCycleNodeId);
																	JDBCHelper.setLong(statement, currIndex++,	reviewCycleNodeResultId);

																	for (Long attachedReviewCycleNodePositionId : attachedReviewCycleNodePositionIds)
																	{
																		JDBCHelper.setLong(	statement,currIndex++,attachedReviewCycleNodePositionId);
																	}

																	// Calculates the # of attribute to be filled from
																	// the result set.
																	String selectClause = getSelectClauseForDto();
																	// The number of DTO columns is the comma count in
																	// the select clause plus one; a clause of three
																	// comma-separated columns gives 3, and the appended
																	// position id is then read at index
																	// numberOfAttributes + 1.
																	int numberOfAttributes = 1;
																	for (int nextIndex = 0; nextIndex != -1; )
																	{
																		nextIndex = selectClause.indexOf(',', nextIndex);

																		if (nextIndex == -1)
																			break;
																		else
																		{
																			++numberOfAttributes;
																			// Moving past the comma just found stops indexOf
																			// from returning the same one again, which would
																			// otherwise loop forever.
																			++nextIndex;
																		}
																	}

																	// One set covers both halves of the union, so an id
																	// seen once among node positions and once among
																	// attached positions also counts as a repeat.
																	Set<Long> foundNodePositionIds = new HashSet<Long>();

																	ResultSet resultSet = statement.executeQuery();

																	List<ReviewCyclePositionResult> ret = new ArrayList<ReviewCyclePositionResult>();
																	while (resultSet.next())
																	{
																		ret.add(fillDtoFromResultSet(resultSet));

																		Long nodePositionId = JDBCHelper
																				.getLong(resultSet,	numberOfAttributes + 1);
																		// A position id seen twice means the join matched
																		// more than one result for it; the whole call then
																		// fails with DAOException instead of returning a
																		// partial list.
																		if (foundNodePositionIds.contains(nodePositionId))
																			throw new DAOException(
																					"Found multiple occurrences of getSignedByPositions join for nodePositionId = ["
																							+ nodePositionId
																							+ "], result is expected to be unique for each nodePositionId.");

																		foundNodePositionIds.add(nodePositionId);
																	}

																	return ret;
																}
															});

		return reviewCyclePositionResults;
	}

	@Override
	public List<ReviewCyclePositionResult> getByReviewCycleNodeAndDocumentVersion( final Long reviewCycleNodeId, final Long documentVersionId) {
		String sql = "SELECT " + getSelectClauseForDto() + 
			"\nFROM review_cycle_position_result" + 
			"\nWHERE review_cycle_position_result.review_cycle_node_id = ?" + 
			"\n  AND review_cycle_position_result.document_version_id = ?\n";

		// Filler values are added in placeholder order: node id first, then document version id.
		return QueryHelper.getListWithSqlFiller(this, sql, this::fillDtoFromResultSet, filler -> filler.addLong(reviewCycleNodeId).addLong(documentVersionId));
	}
	
	@Override
	public List<ReviewCyclePositionResult> getByDocumentVersionWithoutCommentReferenceSortedByPosition(final Long documentVersionId) {
		
		 // The document version is matched on the node result, not on the position result. Rows
		 // are sorted by the node's position and, within one node, by result id, which keeps the
		 // order stable.
		 String sql = "SELECT "+ getSelectClauseForDto() + 
		 		 "FROM "+ "review_cycle_node_result" + 
		 		 " JOIN review_cycle_position_result ON review_cycle_position_result.review_cycle_node_result_id = review_cycle_node_result.id" + 
		 		 " JOIN review_cycle_node            ON review_cycle_node_result.review_cycle_node_id = review_cycle_node.id" + 
		 		 " WHERE review_cycle_node_result.document_version_id = ?" + 
		 		 " AND review_cycle_position_result.comment_reference_id IS NULL" + 
		 		 " ORDER BY review_cycle_node.position ASC, review_cycle_position_result.id ASC " ;
		 
		return QueryHelper.getListWithSqlFiller(this, sql, this::fillDtoFromResultSet, filler -> filler.addLong(documentVersionId));
	
	}

	/**
	 *	FIXME very ugly - mixes 'a lot' -> DAO is there to CRUD a dto (and not more)
	 *  An unsigned result has signature_id = NULL
	 */
	@Override
	public List<ReviewCyclePositionResult> getUnsignedPositionResultsByTask(Long taskId) {
		// The query goes from the task through its position map to the released node positions. It
		// also goes from the task's document version through the active node instance to the node
		// result for that node and version. A position result is kept only when its realm matches
		// the released position, it has no comment reference and no signature, and its participant
		// belongs to the released position's participation.
		String sql =  "SELECT "
				+ getSelectClauseForDto()

				+ "FROM document_version_task "
				+ "JOIN review_task_position_map "
				+ "         ON review_task_position_map.review_task_id = document_version_task.task_id "
				+ "JOIN review_cycle_node_position_released "
				+ "ON review_task_position_map.review_cycle_node_position_released_id = review_cycle_node_position_released.id "
				+ "JOIN document_version "
				+ "                   ON document_version_task.document_version_id = document_version.id "
				+ "JOIN review_cycle_node_instance "
				+ "         ON document_version.active_node_instance_id = review_cycle_node_instance.id "
				+ "JOIN review_cycle_node_result "
				+ "           ON     review_cycle_node_instance.review_cycle_node_id = review_cycle_node_result.review_cycle_node_id "
				+ "AND review_cycle_node_result.document_version_id = document_version.id "
				+ "JOIN review_cycle_position_result "
				+ "       ON     review_cycle_position_result.review_cycle_node_result_id = review_cycle_node_result.id "
				+ "AND review_cycle_position_result.realm_id = review_cycle_node_position_released.realm_id "
				+ "AND review_cycle_position_result.review_cycle_node_id = review_cycle_node_instance.review_cycle_node_id "
				+ "AND review_cycle_position_result.document_version_id = document_version.id "
				+ "AND review_cycle_position_result.comment_reference_id IS NULL "
				+ "AND review_cycle_position_result.signature_id IS NULL "
				+ "JOIN project_participant "
				+ "                ON review_cycle_position_result.project_participant_id = project_participant.id "
				+ "JOIN project_participation "
				+ "              ON     project_participant.participation_id = project_participation.id "
				+ "AND review_cycle_node_position_released.project_participation_id = project_participation.id "
				+ "WHERE document_version_task.task_id = ? "; 
		return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
			
			int currIndex = 1;			
			// The task id is the only placeholder and is bound at index 1.
			JDBCHelper.setLong(statement, currIndex++, taskId);
			
		});
	}

}
