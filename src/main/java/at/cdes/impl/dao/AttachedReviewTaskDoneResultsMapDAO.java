/*
 * Reads the link records between an AttachedReviewTaskDone and ReviewCyclePositionResult entries,
 * starting from either side. Each side can be given as a DTO, a Long id or a collection of ids. It
 * can also remove every link of one done task at once.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.AttachedReviewTaskDone;
import at.cdes.api.dto.AttachedReviewTaskDoneResultsMap;
import at.cdes.api.dto.ReviewCyclePositionResult;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface AttachedReviewTaskDoneResultsMapDAO extends IIdDAO<AttachedReviewTaskDoneResultsMap>
{
	public List<AttachedReviewTaskDoneResultsMap> getByAttachedReviewTaskDone(AttachedReviewTaskDone object);

	public List<AttachedReviewTaskDoneResultsMap> getByAttachedReviewTaskDone(Long attachedReviewTaskDoneId);

	public List<AttachedReviewTaskDoneResultsMap> getByAttachedReviewTaskDones(Collection<Long> attachedReviewTaskDoneIds);

	public List<AttachedReviewTaskDoneResultsMap> getByReviewCyclePositionResult(ReviewCyclePositionResult object);

	public List<AttachedReviewTaskDoneResultsMap> getByReviewCyclePositionResult(Long reviewCyclePositionResultId);

	public List<AttachedReviewTaskDoneResultsMap> getByReviewCyclePositionResults(Collection<Long> reviewCyclePositionResultIds);

	/**
	 * Deletes by the done-task id rather than by row id, so the caller need not load the map rows
	 * first.
	 */
	public void deleteByTask(Long attachedReviewTaskDoneId);
}
