/*
 * Extends GenReviewCycleNodePositionDAO with list queries for node positions; the first two return
 * the IReviewCycleNodePosition interface type, the rest the concrete ReviewCycleNodePosition.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.IReviewCycleNodePosition;
import at.cdes.api.dto.ReviewCycleNodePosition;
import at.cdes.api.joinDto.RoleConflictJoin;

import java.util.List;

public interface ReviewCycleNodePositionDAO extends GenReviewCycleNodePositionDAO {

	public List<IReviewCycleNodePosition> getByNodeInstanceAndDocumentVersion(Long nodeInstanceId, Long documentVersionId);

	public List<IReviewCycleNodePosition> getByNodeInstanceReleasedAndDocumentVersion(Long nodeInstanceId, Long documentVersionId);

	public List<ReviewCycleNodePosition> getBySubProject(Long subProjectId);

	/**
	 * assignedPositionOfPos must be a List, not any Collection, so a Set of ids has to be copied
	 * into a list first.
	 */
	public List<RoleConflictJoin> getRoleConflictJoins(List<Long> assignedPositionOfPos, Long reviewCycleNodeId);

	public List<ReviewCycleNodePosition> getByInstanceId(Long instanceId);

}
