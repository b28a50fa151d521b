/*
 * Looks up ReviewCycleNodeResult records by six references: result option, node, cell result,
 * arrival object list, departure object list and document version. Each reference can be given as
 * the object, its Long id, or a collection of ids. The batch form fetches results for many keys in
 * one call and returns them as one list.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.ObjectListRelease;
import at.cdes.api.dto.ReviewCycleCellResult;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeResult;
import at.cdes.api.dto.ReviewCycleResultOption;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenReviewCycleNodeResultDAO extends IIdDAO<ReviewCycleNodeResult> {
    List<ReviewCycleNodeResult> getByReviewCycleResultOption(ReviewCycleResultOption reviewCycleResultOption);
    List<ReviewCycleNodeResult> getByReviewCycleResultOption(Long reviewCycleResultOptionId);
    List<ReviewCycleNodeResult> getByReviewCycleResultOptions(Collection<Long> reviewCycleResultOptionIds);
    List<ReviewCycleNodeResult> getByReviewCycleNode(ReviewCycleNode reviewCycleNode);
    List<ReviewCycleNodeResult> getByReviewCycleNode(Long reviewCycleNodeId);
    List<ReviewCycleNodeResult> getByReviewCycleNodes(Collection<Long> reviewCycleNodeIds);
    List<ReviewCycleNodeResult> getByReviewCycleCellResult(ReviewCycleCellResult reviewCycleCellResult);
    List<ReviewCycleNodeResult> getByReviewCycleCellResult(Long reviewCycleCellResultId);
    List<ReviewCycleNodeResult> getByReviewCycleCellResults(Collection<Long> reviewCycleCellResultIds);
    /**
     * Arrival and departure both reference ObjectListRelease, so the method chosen, not the
     * argument, decides which side is matched. The same object list may return different results
     * from the two lookups.
     */
    List<ReviewCycleNodeResult> getByArrivalObjectList(ObjectListRelease arrivalObjectList);
    List<ReviewCycleNodeResult> getByArrivalObjectList(Long arrivalObjectListId);
    List<ReviewCycleNodeResult> getByArrivalObjectLists(Collection<Long> arrivalObjectListIds);
    List<ReviewCycleNodeResult> getByDepartureObjectList(ObjectListRelease departureObjectList);
    List<ReviewCycleNodeResult> getByDepartureObjectList(Long departureObjectListId);
    List<ReviewCycleNodeResult> getByDepartureObjectLists(Collection<Long> departureObjectListIds);
    /**
     * Document-version lookups take DocumentVersion, a different type from the
     * DocumentNumberVersionPart used by GenReviewCycleDAO.
     */
    List<ReviewCycleNodeResult> getByDocumentVersion(DocumentVersion documentVersion);
    List<ReviewCycleNodeResult> getByDocumentVersion(Long documentVersionId);
    List<ReviewCycleNodeResult> getByDocumentVersions(Collection<Long> documentVersionIds);
}
