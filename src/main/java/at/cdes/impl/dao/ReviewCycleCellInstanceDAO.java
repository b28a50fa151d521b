/*
 * Extends GenReviewCycleCellInstanceDAO with one query listing the cell instances of a subproject.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewCycleCellInstance;

import java.util.List;

public interface ReviewCycleCellInstanceDAO extends GenReviewCycleCellInstanceDAO {

	List<ReviewCycleCellInstance> getBySubProject(Long subProjectId);

}
