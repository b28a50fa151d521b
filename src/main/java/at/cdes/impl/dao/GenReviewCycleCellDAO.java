/*
 * Declares finders for ReviewCycleCell rows next to IIdDAO's id-based operations, by ReviewCycle
 * and by ReviewCycleEntryCondition. Each reference can be passed as the DTO, its Long id or a
 * collection of ids, and the result is a List of cells.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleEntryCondition;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

// @formatter:off
public interface GenReviewCycleCellDAO extends IIdDAO<ReviewCycleCell> {
    List<ReviewCycleCell> getByReviewCycle(ReviewCycle                ReviewCycle);
    List<ReviewCycleCell> getByReviewCycle(Long                        ReviewCycleId);
    List<ReviewCycleCell> getByReviewCycles(Collection<Long>            ReviewCycleIds);
    List<ReviewCycleCell> getByReviewCycleEntryCondition(ReviewCycleEntryCondition                ReviewCycleEntryCondition);
    List<ReviewCycleCell> getByReviewCycleEntryCondition(Long                        ReviewCycleEntryConditionId);
    List<ReviewCycleCell> getByReviewCycleEntryConditions(Collection<Long>            ReviewCycleEntryConditionIds);
}
// @formatter:on
