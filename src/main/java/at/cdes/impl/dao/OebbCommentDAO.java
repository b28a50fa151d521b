/*
 * Declares queries for OebbComment records over two separate links to ReviewCycleNodeResult, each
 * offered as an entity, a single id or a collection of ids, alongside IIdDAO's id-keyed
 * operations.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.OebbComment;
import at.cdes.api.dto.ReviewCycleNodeResult;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface OebbCommentDAO extends IIdDAO<OebbComment> {
	List<OebbComment> getByReviewCycleNodeResult(ReviewCycleNodeResult reviewCycleNodeResult);
	List<OebbComment> getByReviewCycleNodeResult(Long reviewCycleNodeResultId);
	List<OebbComment> getByReviewCycleNodeResults(Collection<Long> reviewCycleNodeResultIds);
	/**
	 * A second, distinct relation with the same parameter type as above, matched through the
	 * commenting result rather than the review cycle node result.
	 */
	List<OebbComment> getByCommentingResult(ReviewCycleNodeResult commentingResult);
	List<OebbComment> getByCommentingResult(Long commentingResultId);
	List<OebbComment> getByCommentingResults(Collection<Long> commentingResultIds);
}
