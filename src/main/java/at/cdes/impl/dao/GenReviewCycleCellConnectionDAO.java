/*
 * Declares finders for ReviewCycleCellConnection rows on top of IIdDAO's id-based operations. A
 * connection refers to a source and a destination ReviewCycleCell and to a
 * ReviewCyclePositionType, and each reference can be queried by DTO, Long id or a collection of
 * ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellConnection;
import at.cdes.api.dto.ReviewCyclePositionType;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

// @formatter:off
public interface GenReviewCycleCellConnectionDAO extends IIdDAO<ReviewCycleCellConnection> {
    /**
     * Source and destination are both ReviewCycleCell, so the direction is set only by which
     * finder is called: this one matches the given cell against the source side.
     */
    List<ReviewCycleCellConnection> getBySourceCell(ReviewCycleCell                SourceCell);
    List<ReviewCycleCellConnection> getBySourceCell(Long                        SourceCellId);
    List<ReviewCycleCellConnection> getBySourceCells(Collection<Long>            SourceCellIds);
    List<ReviewCycleCellConnection> getByDestinationCell(ReviewCycleCell                DestinationCell);
    List<ReviewCycleCellConnection> getByDestinationCell(Long                        DestinationCellId);
    List<ReviewCycleCellConnection> getByDestinationCells(Collection<Long>            DestinationCellIds);
    List<ReviewCycleCellConnection> getByReviewCyclePositionType(ReviewCyclePositionType                ReviewCyclePositionType);
    List<ReviewCycleCellConnection> getByReviewCyclePositionType(Long                        ReviewCyclePositionTypeId);
    List<ReviewCycleCellConnection> getByReviewCyclePositionTypes(Collection<Long>            ReviewCyclePositionTypeIds);
}
// @formatter:on
