/*
 * Extends GenReviewCyclePositionResultDAO with list queries for position results, keyed by
 * document version, node, task or positions.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewCyclePositionResult;

import java.util.List;

public interface ReviewCyclePositionResultDAO extends GenReviewCyclePositionResultDAO {

	public List<ReviewCyclePositionResult> getAllInconsistentCommentingUnsignedEmptyResults(Long documentVersionId);
	
	/**
	 * Arguments are positional. positionIds and roleIds share List<Long>, and anchorId,
	 * documentVersionId and nodeInstanceId share Long, so swapping within either group still
	 * compiles.
	 */
	public List<ReviewCyclePositionResult> getSignedByPositions(List<Long> positionIds, List<Long> roleIds, Long anchorId, Long documentVersionId, Long nodeInstanceId);
	
	public List<ReviewCyclePositionResult> getByReviewCycleNodeAndDocumentVersion(Long reviewCycleNodeId, Long documentVersionId);
	
	public List<ReviewCyclePositionResult> getByDocumentVersionWithoutCommentReferenceSortedByPosition(Long documentVersionId);

	public List<ReviewCyclePositionResult> getUnsignedPositionResultsByTask(Long taskId);

}
