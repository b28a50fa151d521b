/*
 * Static helpers that classify a DocumentVersion by its status and order DocumentListJoin rows by
 * upload value or by review cycle node position. The sort methods reorder the given list in place.
 * The map-based methods first copy the map's values into a new list, so the map itself is not
 * reordered. isLastDocumentVersion builds on the upload ordering to find the current version.
 */
package at.cdes.impl.document.util;

import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.joinDto.DocumentListJoin;
import at.cdes.api.voc.DocumentVersionStatus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DocumentVersionHelper {

    /**
     * True for INVALIDATEDVERSION, INVALIDATEDALL, DELETED and ABORTED only.
     */
    public static boolean isInvalidatedOrDeleted(DocumentVersion documentVersion) {
        DocumentVersionStatus status = DocumentVersionStatus.getByValue(documentVersion.getStatus());
        return status == DocumentVersionStatus.INVALIDATEDVERSION
                || status == DocumentVersionStatus.INVALIDATEDALL
                || status == DocumentVersionStatus.DELETED
                || status == DocumentVersionStatus.ABORTED;
    }

    /**
     * Overlaps isInvalidatedOrDeleted on INVALIDATEDVERSION and DELETED, so a version can count as
     * both in action and invalidated or deleted.
     */
    public static boolean isInAction(DocumentVersion documentVersion) {
        DocumentVersionStatus status = DocumentVersionStatus.getByValue(documentVersion.getStatus());
        return status == DocumentVersionStatus.INREVIEW
                || status == DocumentVersionStatus.INVALIDATEDVERSION
                || status == DocumentVersionStatus.RELEASEDNEGATIV
                || status == DocumentVersionStatus.DELETED;
    }

    public static boolean isDeleted(DocumentVersion documentVersion) {
        DocumentVersionStatus status = DocumentVersionStatus.getByValue(documentVersion.getStatus());
        return status == DocumentVersionStatus.DELETED;
    }

    /**
     * Sorts ascending in place, with a null upload value counted as 0. Example: values 5, null, 3
     * end up as null, 3, 5. List.sort is stable, so equal values keep their prior order.
     */
    public static void sortDocumentListJoinsByUploaded(List<DocumentListJoin> allJoins) {
        allJoins.sort(new Comparator<DocumentListJoin>() {
            @Override
            public int compare(DocumentListJoin o1, DocumentListJoin o2) {
                // Both values are compared as doubles through explicit branches, so the result is
                // always -1, 0 or 1.
                double uploadedOne = o1.getDocumentVersionUploaded() != null ? o1.getDocumentVersionUploaded().doubleValue() : 0;
                double uploadedTwo = o2.getDocumentVersionUploaded() != null ? o2.getDocumentVersionUploaded().doubleValue() : 0;
                if (uploadedOne < uploadedTwo) {
                    return -1;
                }
                if (uploadedOne > uploadedTwo) {
                    return 1;
                }
                return 0;
            }
        });
    }

    public static List<DocumentListJoin> getDocumentListJoinsSortedByUploaded(Map<Long, DocumentListJoin> idToJoin) {
        List<DocumentListJoin> allJoins = new ArrayList<>();
        allJoins.addAll(idToJoin.values());
        sortDocumentListJoinsByUploaded(allJoins);
        return allJoins;
    }

    /**
     * Sorts ascending by node position in place, with null counted as 0; for example, positions 2,
     * null, 1 become null, 1, 2.
     */
    public static void sortDocumentListJoinsByPosition(List<DocumentListJoin> allJoins) {
        allJoins.sort(new Comparator<DocumentListJoin>() {
            @Override
            public int compare(DocumentListJoin o1, DocumentListJoin o2) {
                int positionOne = o1.getReviewCycleNodePosition() != null ? o1.getReviewCycleNodePosition().intValue() : 0;
                int positionTwo = o2.getReviewCycleNodePosition() != null ? o2.getReviewCycleNodePosition().intValue() : 0;
                return positionOne - positionTwo;
            }
        });
    }

    public static List<DocumentListJoin> getNodeResultJoinsSortedByPosition(Map<Long, DocumentListJoin> idToJoin, Long filterCellResultId) {
        List<DocumentListJoin> joins = new ArrayList<>();
        for (DocumentListJoin join : idToJoin.values()) {
            Long candidateCellResultId = join.getReviewCycleNodeResultReviewCycleCellResultId();
            // A null filter keeps every join. Otherwise a join is kept only if its cell result id
            // equals the filter by value, so a filter of 7 keeps just the joins with 7.
            if (filterCellResultId != null && candidateCellResultId.longValue() != filterCellResultId.longValue()) {
                continue;
            }
            joins.add(join);
        }
        sortDocumentListJoinsByPosition(joins);
        return joins;
    }

    /**
     * Takes the join with the highest upload value. If that version names a reactivated version,
     * it follows that id one step in the same map and compares against that version instead.
     * Example: if the latest upload X reactivates Y, the method is true only for Y. An empty map,
     * or a reactivated id missing from the map, gives false.
     */
    public static boolean isLastDocumentVersion(DocumentListJoin documentListJoin, Map<Long, DocumentListJoin> idToJoin) {
        List<DocumentListJoin> allJoins = new ArrayList<>();
        allJoins.addAll(idToJoin.values());
        sortDocumentListJoinsByUploaded(allJoins);
        DocumentListJoin lastJoin = allJoins.size() > 0 ? allJoins.get(allJoins.size() - 1) : null;
        if (lastJoin != null) {
            Long reactivatedId = lastJoin.getDocumentVersionReactivatedDocumentVersionId();
            if (reactivatedId != null) {
                lastJoin = idToJoin.get(reactivatedId);
            }
        }
        return lastJoin != null && lastJoin.getDocumentVersionId().longValue() == documentListJoin.getDocumentVersionId().longValue();
    }
}
