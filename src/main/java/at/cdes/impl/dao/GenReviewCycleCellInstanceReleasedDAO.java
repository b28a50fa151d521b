/*
 * Declares finders for ReviewCycleCellInstanceReleased rows over IIdDAO's id-based operations,
 * keyed by ReviewCycleCell, by ReviewCycleCellInstance and by ReviewCycleInstanceReleased. Every
 * key comes as a DTO, a Long id or a collection of ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellInstance;
import at.cdes.api.dto.ReviewCycleCellInstanceReleased;
import at.cdes.api.dto.ReviewCycleInstanceReleased;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

// @formatter:off
public interface GenReviewCycleCellInstanceReleasedDAO extends IIdDAO<ReviewCycleCellInstanceReleased> {
    List<ReviewCycleCellInstanceReleased> getByReviewCycleCell(ReviewCycleCell                ReviewCycleCell);
    List<ReviewCycleCellInstanceReleased> getByReviewCycleCell(Long                        ReviewCycleCellId);
    List<ReviewCycleCellInstanceReleased> getByReviewCycleCells(Collection<Long>            ReviewCycleCellIds);
    List<ReviewCycleCellInstanceReleased> getByReviewCycleCellInstance(ReviewCycleCellInstance                ReviewCycleCellInstance);
    List<ReviewCycleCellInstanceReleased> getByReviewCycleCellInstance(Long                        ReviewCycleCellInstanceId);
    List<ReviewCycleCellInstanceReleased> getByReviewCycleCellInstances(Collection<Long>            ReviewCycleCellInstanceIds);
    /**
     * The argument is a ReviewCycleInstanceReleased, not the ReviewCycleInstance taken by the
     * same-named finder in GenReviewCycleCellInstanceDAO, so the Long ids passed here are ids of
     * released instances.
     */
    List<ReviewCycleCellInstanceReleased> getByReviewCycleInstance(ReviewCycleInstanceReleased                ReviewCycleInstance);
    List<ReviewCycleCellInstanceReleased> getByReviewCycleInstance(Long                        ReviewCycleInstanceId);
    List<ReviewCycleCellInstanceReleased> getByReviewCycleInstances(Collection<Long>            ReviewCycleInstanceIds);
}
// @formatter:on
