/*
 * Looks up AttachedReviewCycleNodePosition records for one document version and review cycle node
 * instance. It also returns AttachedNodePositionJoin rows for a batch of version ids. It extends
 * GenAttachedReviewCycleNodePositionDAO.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.AttachedReviewCycleNodePosition;
import at.cdes.api.joinDto.AttachedNodePositionJoin;

import java.util.Collection;
import java.util.List;

public interface AttachedReviewCycleNodePositionDAO extends GenAttachedReviewCycleNodePositionDAO
{
	/**
	 * Both ids must be given, and the result is a list, so several positions may match one pair.
	 */
	public List<AttachedReviewCycleNodePosition> getByDocumentVersionAndReviewCycleNodeInstance(Long documentVersionId, Long reviewCycleNodeInstanceId);
	
	/**
	 * Get {@link AttachedNodePositionJoin} with given version ids.
	 *  
	 * @param versionIds
	 * @return
	 */
	public List<AttachedNodePositionJoin> getAttachedNodePositionJoinsByVersionIds(Collection<Long> versionIds);
}
