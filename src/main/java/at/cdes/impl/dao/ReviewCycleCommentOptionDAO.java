/*
 * Declares comment-option lookups by comment type over the IIdDAO contract, in three overloads:
 * the ReviewCycleCommentType DTO, its id, or a collection of type ids for batch loading.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewCycleCommentOption;
import at.cdes.api.dto.ReviewCycleCommentType;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface ReviewCycleCommentOptionDAO extends IIdDAO<ReviewCycleCommentOption> {
	public List<ReviewCycleCommentOption> getByReviewCycleCommentType(ReviewCycleCommentType reviewCycleCommentType);
	public List<ReviewCycleCommentOption> getByReviewCycleCommentType(Long reviewCycleCommentTypeId);
	public List<ReviewCycleCommentOption> getByReviewCycleCommentTypes(Collection<Long> reviewCycleCommentTypeIds);
}
