/*
 * Declares finders for ReviewCycleCellInstance rows beyond IIdDAO's id-based operations, by
 * ReviewCycleCell and by ReviewCycleInstance. Each accepts the DTO, its Long id or a collection of
 * ids for one batch query, and returns a List.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellInstance;
import at.cdes.api.dto.ReviewCycleInstance;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

// @formatter:off
public interface GenReviewCycleCellInstanceDAO extends IIdDAO<ReviewCycleCellInstance> {
    List<ReviewCycleCellInstance> getByReviewCycleCell(ReviewCycleCell                ReviewCycleCell);
    List<ReviewCycleCellInstance> getByReviewCycleCell(Long                        ReviewCycleCellId);
    List<ReviewCycleCellInstance> getByReviewCycleCells(Collection<Long>            ReviewCycleCellIds);
    List<ReviewCycleCellInstance> getByReviewCycleInstance(ReviewCycleInstance                ReviewCycleInstance);
    List<ReviewCycleCellInstance> getByReviewCycleInstance(Long                        ReviewCycleInstanceId);
    List<ReviewCycleCellInstance> getByReviewCycleInstances(Collection<Long>            ReviewCycleInstanceIds);
}
// @formatter:on
