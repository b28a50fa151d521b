/*
 * Extends GenReviewCycleEntryTaskDAO with entry-task queries: tasks with mail data per document
 * version, a single task per document, and join projections by document or subproject.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewCycleEntryTask;
import at.cdes.api.joinDto.EntryTaskJoin;
import at.cdes.api.joinDto.ReviewCycleEntryTaskJoin;
import at.cdes.api.joinDto.TaskWithEmailJoin;

import java.util.List;

public interface ReviewCycleEntryTaskDAO extends GenReviewCycleEntryTaskDAO {

	List<TaskWithEmailJoin> getReviewCycleEntryTasksWithMail(Long documentVersionId);

	ReviewCycleEntryTask getByDocument(Long documentId);

	List<EntryTaskJoin> getEntryTaskJoinsByDocument(Long documentId);

	List<ReviewCycleEntryTaskJoin> getEntryTaskJoinsBySubProject(Long subProjectId);
}
