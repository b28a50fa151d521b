/*
 * Declares the read operations for ReviewCycleNodeInstanceReleased records on top of those
 * inherited from GenReviewCycleNodeInstanceReleasedDAO. Each takes numeric ids and returns one
 * record, a list of records, a join type for matrix views, or a Boolean. The interface holds no
 * state and requires no call order.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.joinDto.ReviewMatrixJoin;
import at.cdes.api.joinDto.ReviewNodeInstanceReleasedMatrixJoin;

import java.util.List;

public interface ReviewCycleNodeInstanceReleasedDAO extends GenReviewCycleNodeInstanceReleasedDAO {

	public ReviewCycleNodeInstanceReleased getByReviewCycleNodeResult(Long reviewCycleNodeResultId);

	public ReviewCycleNodeInstanceReleased getLatestReleased(Long reviewCycleNodeInstanceId);

	/**
	 * All three parameters are Long, so passing them in the wrong order still compiles; keep the
	 * order sub-project, document version, review cycle node.
	 */
	public ReviewCycleNodeInstanceReleased getBySubProjectDocumentVersionAndReviewCycleNode(Long subProject, Long documentVersionId, Long reviewCycleNode);

	public ReviewCycleNodeInstanceReleased getByDocumentVersionAndNodeResult(Long documentVersionId, Long nodeResultId);

	public ReviewCycleNodeInstanceReleased getByDocumentVersionAndObjectListRelease(Long documentVersionId, Long objectListrelease);

	public ReviewCycleNodeInstanceReleased getActiveByDocumentVersion(Long documentVersionId);

	public ReviewCycleNodeInstanceReleased getByReviewCycleInstanceReleased(Long reviewCycleInstanceId, Long reviewCycleInstanceReleasedId);

	public ReviewCycleNodeInstanceReleased getNextNodeInstance(Long reviewCycleNodeInstanceId);

	public ReviewCycleNodeInstanceReleased getLastByReviewCycleCellInstance(Long reviewCycleCellInstanceId);

	public ReviewCycleNodeInstanceReleased getByNodeAndDocument(Long nodeId, Long ownDocument);

	public List<ReviewMatrixJoin> getReviewMatrixEntries(Long projectParticipationApRoleId, Long subProjctId);

	public List<ReviewCycleNodeInstanceReleased> getCandidateNodeInstanceReleasesForTask(Long documentVersionId, Long anchorAp);

	/**
	 * The result is the wrapper Boolean, so unboxing it straight into a condition throws
	 * NullPointerException if an implementation returns null.
	 */
	public Boolean isNodeFinished(Long documentVersionId, Long reviewCycleNodeInstanceId);

	public List<ReviewCycleNodeInstanceReleased> getPopulatedReviewCycleNodeInstanceReleaseds(Long nodeInstanceReleasedId);

	/**
	 * The sub-project id here is an Integer, unlike the Long taken by getReviewMatrixEntries, so a
	 * caller holding a Long must convert it.
	 */
	public List<ReviewNodeInstanceReleasedMatrixJoin> getNodeInstanceReleasedMatrixJoinsByObject(final Long projectParticipationApRoleId, final Integer subProjctId);

	public List<ReviewCycleNodeInstanceReleased> getByInstanceId(Long instanceId);

	public List<ReviewCycleNodeInstanceReleased> getCurrentByInstanceId(Long instanceId);

}
