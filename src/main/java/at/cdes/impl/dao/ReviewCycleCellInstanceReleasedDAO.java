/*
 * Extends GenReviewCycleCellInstanceReleasedDAO with two list queries for released cell instances:
 * by subproject and by instance id.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewCycleCellInstanceReleased;

import java.util.List;

public interface ReviewCycleCellInstanceReleasedDAO extends GenReviewCycleCellInstanceReleasedDAO {

	List<ReviewCycleCellInstanceReleased> getBySubProject(Long subProjectId);

	List<ReviewCycleCellInstanceReleased> getByInstanceId(Long instanceDocumentId);

}
