/*
 * Extends GenReviewCycleCellConnectionDAO with cell connection queries: by released node instance
 * through the destination cell, by document version task, and join projections keyed by review
 * cycle or source cell.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewCycleCellConnection;
import at.cdes.api.joinDto.DestinationConnectionJoin;
import at.cdes.api.joinDto.GenSelectCellTaskConnectionJoin;

import java.util.List;

public interface ReviewCycleCellConnectionDAO extends GenReviewCycleCellConnectionDAO {
    List<ReviewCycleCellConnection> getByNodeInstanceReleasedViaDestinationCell(Long nodeInstanceReleasedId);

    List<GenSelectCellTaskConnectionJoin> getGenSelectCellTaskConnectionJoin(Long reviewCycleId);

    List<DestinationConnectionJoin> getDestinationJoinBySourceCell(Long sourceCellId);

    List<ReviewCycleCellConnection> getByDocumentVersionTask(Long documentVersionTaskId);
}
