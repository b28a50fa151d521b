/*
 * Declares lookups over IIdDAO for ReviewTaskDoneResultsMap by the done task and by the position
 * result, each by object, Long id or Collection of ids, plus a delete by task id.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewCyclePositionResult;
import at.cdes.api.dto.ReviewTaskDone;
import at.cdes.api.dto.ReviewTaskDoneResultsMap;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface ReviewTaskDoneResultsMapDAO extends IIdDAO<ReviewTaskDoneResultsMap> {
	public List<ReviewTaskDoneResultsMap> getByReviewTaskDone(ReviewTaskDone reviewTaskDone);
	public List<ReviewTaskDoneResultsMap> getByReviewTaskDone(Long reviewTaskDoneId);
	public List<ReviewTaskDoneResultsMap> getByReviewTaskDones(Collection<Long> reviewTaskDones);
	public List<ReviewTaskDoneResultsMap> getByReviewCyclePositionResult(ReviewCyclePositionResult reviewCyclePositionResult);
	public List<ReviewTaskDoneResultsMap> getByReviewCyclePositionResult(Long reviewCyclePositionResultId);
	public List<ReviewTaskDoneResultsMap> getByReviewCyclePositionResults(Collection<Long> reviewCyclePositionResults);
	/**
	 * This is the only write method declared here, and it returns void, so callers learn nothing
	 * about how many rows were removed.
	 */
	public void deleteByTask(Long taskId);
}
