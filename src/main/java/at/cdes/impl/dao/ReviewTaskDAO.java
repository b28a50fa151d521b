/*
 * Extends GenReviewTaskDAO with queries for review tasks and several join types, keyed mostly by
 * sub-project, document version and a project participation role id.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewTask;
import at.cdes.api.joinDto.GenReviewTaskBaseJoin;
import at.cdes.api.joinDto.GenReviewTaskPositionJoin;
import at.cdes.api.joinDto.ReviewJoin;
import at.cdes.api.joinDto.SmallReviewTaskJoin;

import java.util.List;

public interface ReviewTaskDAO extends GenReviewTaskDAO {

	public List<ReviewTask> getByDocumentVersionAndReviewCycleNodeInstance(Long documentVersionId, Long reviewCycleNodeInstanceId);

	public List<ReviewTask> getObsoleteReviewTasks(Long documentVersionId, Long reviewCycleNodeInstanceId);

	public List<GenReviewTaskBaseJoin> getGenReviewTaskBaseJoin(Long projectParticipationAssistantProjectRoleId, Long subProjectId);

	/**
	 * The parameter order differs from getGenReviewTaskBaseJoin, which takes the participation
	 * role id before the sub-project id; all are Long, so a swap still compiles.
	 */
	public List<GenReviewTaskPositionJoin> getReviewTaskPositionJoins(Long subProjectId, Long anchorAp, Long projectPaarticipationAssistantProjectRoleId, Long emptyOptionId);

	public List<GenReviewTaskPositionJoin> getAttachedReviewTaskPositionJoins(Long subprojectId, Long anchorId, Long projectParticipationAssistantProjectRoleId);

	/**
	 * hasLimitedAccess is a primitive boolean, so every caller must supply true or false and null
	 * cannot be passed.
	 */
	public List<ReviewJoin> getReviewJoins(Long subProjectId, Long projectParticipationAssistantProjectRoleId, boolean hasLimitedAccess);

	public List<ReviewTask> getByReviewTaskWithSameNodeAndVersion(Long reviewTaskId);

	public List<SmallReviewTaskJoin> getSmallReviewTaskJoinsBySubProject(Long subProjectId, Integer givenUsageOptionValue);

}
