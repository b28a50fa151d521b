/*
 * Holds the lookup maps that a review protocol SVG is built from, each keyed by an id, together
 * with a holiday calculator. All of them are filled through setters and stored as given. The
 * helper methods read those maps directly, so each map must be set before a helper that uses it
 * runs. Some helpers look up a single join by id. Others return a new, sorted list: by upload
 * time, by node position, by result date or by cell position. Sorting such a list leaves the maps'
 * own order alone, but its elements are the same join objects the maps hold.
 */
package at.cdes.impl.reviewCycle;

import at.cdes.api.joinDto.ReviewProtocolBaseJoin;
import at.cdes.api.joinDto.ReviewProtocolVersionJoin;
import at.cdes.impl.util.holiday.HolidayCalculator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Context class for the review protocol svg generation. Wraps the base join, the version join dtos and the
 * documentVersionToDocumentVersionJoin map. Also has some helper methods to access this information.
 */
public class ReviewProtocolContext {

    /**
     * Base join dto that contains the generic information of the review protocol
     */
    private ReviewProtocolBaseJoin baseJoin;

    /**
     * map of document version join dtos
     * key == documentVersionId
     */
    private Map<Long, ReviewProtocolVersionJoin> documentVersionIdToVersionJoin;

    /**
     * map of all review cycle result dtos
     * key == reviewCycleResultId
     */
    private Map<Long, ReviewProtocolVersionJoin> cellResultIdToResultJoin;
    /**
     * map of all review cycle node result dtos
     * key == reviewCycleNodeResultId
     */
    private Map<Long, ReviewProtocolVersionJoin> nodeResultIdToResultJoin;
    /**
     * map that assigns cell result ids to node results
     * key -> reviewCycleResultId value -> map of nodeResults (mapped by reviewCycleNodeResultId)
     */
    private Map<Long, Map<Long, ReviewProtocolVersionJoin>> cellResultIdToNodeResultIdToNodeResult;
    /**
     * map that assigns node result ids to position results
     * key -> reviewCycleNodeResultId value -> map of positionResults (mapped by reviewCyclePositionResultId)
     * if no value exists (because there are no positions) this map doesnt contain an entry.
     */
    private Map<Long, Map<Long, ReviewProtocolVersionJoin>> nodeResultIdToPositionResultIdToPositionResult;

    /**
     * map of all result options indexed by their dto id
     */
    private Map<Long, ReviewProtocolVersionJoin> idToResultOptionJoin;

    /**
     * map that assigns position type ids to result option dto lists.
     * key == positionTypeId
     * value == list of result options dtos.
     * if a position type has no result options, this map wont contain an entry for this type!
     */
    private Map<Long, List<ReviewProtocolVersionJoin>> positionTypeIdToResultOptionJoins;

    /**
     * map of all backed review cycle cell instance version joins
     * key - reviewCycleCellInstanceReleasedId / ReviewProtocolCellJoin
     */
    private Map<Long, ReviewProtocolVersionJoin> idToCellInstanceReleasedJoin;

    /**
     * key - reviewCycleCellInstanceReleasedId
     * value - list of ReviewProtocolNodeJoin
     */
    private Map<Long, List<ReviewProtocolVersionJoin>> cellInstanceReleasedIdToNodeJoins;

    /**
     * holiday calculator used for the protocol
     */
    private HolidayCalculator holidayCalculator;

    /* *******************************************************************
            Getter / Setter
     ******************************************************************* */

    public ReviewProtocolBaseJoin getBaseJoin() {
        return baseJoin;
    }

    public void setBaseJoin(ReviewProtocolBaseJoin baseJoin) {
        this.baseJoin = baseJoin;
    }

    public Map<Long, ReviewProtocolVersionJoin> getDocumentVersionIdToVersionJoin() {
        return documentVersionIdToVersionJoin;
    }

    public void setDocumentVersionIdToVersionJoin(Map<Long, ReviewProtocolVersionJoin> documentVersionIdToVersionJoin) {
        // Both getVersionJoinByDocumentVersion and getLastDocumentVersionJoin dereference this
        // map, so they throw NullPointerException while it is unset.
        this.documentVersionIdToVersionJoin = documentVersionIdToVersionJoin;
    }

    public Map<Long, ReviewProtocolVersionJoin> getCellResultIdToResultJoin() {
        return cellResultIdToResultJoin;
    }

    public void setCellResultIdToResultJoin(Map<Long, ReviewProtocolVersionJoin> cellResultIdToResultJoin) {
        this.cellResultIdToResultJoin = cellResultIdToResultJoin;
    }

    public Map<Long, ReviewProtocolVersionJoin> getNodeResultIdToResultJoin() {
        return nodeResultIdToResultJoin;
    }

    public void setNodeResultIdToResultJoin(Map<Long, ReviewProtocolVersionJoin> nodeResultIdToResultJoin) {
        this.nodeResultIdToResultJoin = nodeResultIdToResultJoin;
    }

    public Map<Long, Map<Long, ReviewProtocolVersionJoin>> getCellResultIdToNodeResultIdToNodeResult() {
        return cellResultIdToNodeResultIdToNodeResult;
    }

    public void setCellResultIdToNodeResultIdToNodeResult(Map<Long, Map<Long, ReviewProtocolVersionJoin>> cellResultIdToNodeResultIdToNodeResult) {
        this.cellResultIdToNodeResultIdToNodeResult = cellResultIdToNodeResultIdToNodeResult;
    }

    public Map<Long, Map<Long, ReviewProtocolVersionJoin>> getNodeResultIdToPositionResultIdToPositionResult() {
        return nodeResultIdToPositionResultIdToPositionResult;
    }

    public void setNodeResultIdToPositionResultIdToPositionResult(Map<Long, Map<Long, ReviewProtocolVersionJoin>> nodeResultIdToPositionResultIdToPositionResult) {
        this.nodeResultIdToPositionResultIdToPositionResult = nodeResultIdToPositionResultIdToPositionResult;
    }

    /* *******************************************************************
            Helper methods
     ******************************************************************* */

    /**
     * returns all node results for a given cell result id.
     */
    public Collection<ReviewProtocolVersionJoin> getNodeResultsForCellResult(Long reviewCycleCellResultId) {
        // The cell result id must have an entry in the nested map; otherwise get returns null and
        // the values call throws NullPointerException. The result is a view of the inner map, not
        // a copy.
        return cellResultIdToNodeResultIdToNodeResult.get(reviewCycleCellResultId).values();
    }

    /**
     * returns the review cycle version join for a given document version id.
     */
    public ReviewProtocolVersionJoin getVersionJoinByDocumentVersion(Long documentVersionId) {
        // Follows the Map contract: null when no join is stored under the id.
        return documentVersionIdToVersionJoin.get(documentVersionId);
    }

    /**
     * returns the used document version with the last uploaded date.
     */
    public ReviewProtocolVersionJoin getLastDocumentVersionJoin() {
        // Starts with no candidate, so the result stays null when the map is empty or every join
        // lacks an upload time.
        ReviewProtocolVersionJoin lastVersionJoin = null;

        for(ReviewProtocolVersionJoin versionJoin : documentVersionIdToVersionJoin.values()){
            // Joins without an upload time are skipped here, whereas the sort in
            // getCellResultJoinsSortedByUploaded counts them as 0.
            if(versionJoin.getDocumentVersionUploaded() != null) {
                if(lastVersionJoin == null) {
                    lastVersionJoin = versionJoin;
                } else if(versionJoin.getDocumentVersionUploaded() > lastVersionJoin.getDocumentVersionUploaded()) {
                    lastVersionJoin = versionJoin;
                }
            }
        }

        return lastVersionJoin;
    }

    /**
     * Returns a new list of all cell result joins, ascending by the upload time of their document
     * version.
     */
    public List<ReviewProtocolVersionJoin> getCellResultJoinsSortedByUploaded() {
        List<ReviewProtocolVersionJoin> cellResultJoins = new ArrayList<>();
        cellResultJoins.addAll(getCellResultIdToResultJoin().values());

        Collections.sort(cellResultJoins, new Comparator<ReviewProtocolVersionJoin>() {
            @Override
            public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo) {
                // A null upload time counts as 0, so such joins sort before every join with a
                // positive time. Collections.sort is stable, so joins with equal times keep the
                // map's iteration order.
                Double uploadedOne = versionJoinOne.getDocumentVersionUploaded() != null ? versionJoinOne.getDocumentVersionUploaded() : 0d;
                Double uploadedTwo = versionJoinTwo.getDocumentVersionUploaded() != null ? versionJoinTwo.getDocumentVersionUploaded() : 0d;

                if(uploadedOne < uploadedTwo) return -1;
                if(uploadedOne > uploadedTwo) return 1;

                return 0;
            }
        });

        return cellResultJoins;
    }

    /**
     * Returns a new list of one cell result's node results, ascending by node position. The id
     * must have an entry, or reading its values throws NullPointerException.
     */
    public List<ReviewProtocolVersionJoin> getNodeResultJoinsSortedByPosition(Long cellResultId) {
        Map<Long, ReviewProtocolVersionJoin> nodeResultIdToJoins = cellResultIdToNodeResultIdToNodeResult.get(cellResultId);

        List<ReviewProtocolVersionJoin> nodeResultJoins = new ArrayList<>();
        nodeResultJoins.addAll(nodeResultIdToJoins.values());

        Collections.sort(nodeResultJoins, new Comparator<ReviewProtocolVersionJoin>() {
            @Override
            public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo) {
                // Null positions count as 0, so positions 2, null, 1 come out as null, 1, 2.
                Integer positionOne = versionJoinOne.getReviewCycleNodePosition() != null ? versionJoinOne.getReviewCycleNodePosition() : 0;
                Integer positionTwo = versionJoinTwo.getReviewCycleNodePosition() != null ? versionJoinTwo.getReviewCycleNodePosition() : 0;

                if(positionOne < positionTwo ) return -1;
                if(positionOne > positionTwo) return 1;

                return 0;
            }
        });

        return nodeResultJoins;
    }

    /**
     * Returns the position results of one node result, ordered by result date. The map has no
     * entry for node results without positions, so absent or empty entries yield a fresh empty
     * list instead of an error.
     */
    public List<ReviewProtocolVersionJoin> getPositionResultJoinsSortedByResultDate(Long nodeResultId) {
        Map<Long, ReviewProtocolVersionJoin> positionResultIdToJoins = nodeResultIdToPositionResultIdToPositionResult.get(nodeResultId);

        List<ReviewProtocolVersionJoin> positionResultJoins = new ArrayList<>();

        if(positionResultIdToJoins == null || positionResultIdToJoins.size() == 0) {
            return new ArrayList<>();
        }

        positionResultJoins.addAll(positionResultIdToJoins.values());

        Collections.sort(positionResultJoins, new Comparator<ReviewProtocolVersionJoin>() {
            @Override
            public int compare(ReviewProtocolVersionJoin positionResultJoinOne, ReviewProtocolVersionJoin positionResultJoinTwo) {
                Double resultDateOne = positionResultJoinOne.getReviewCyclePositionResultResultDate();
                Double resultDateTwo = positionResultJoinTwo.getReviewCyclePositionResultResultDate();

                // A missing result date becomes Double.MAX_VALUE, which puts undated position
                // results after every dated one: dates 30, null, 10 sort as 10, 30, null.
                if(resultDateOne == null) {
                    resultDateOne = Double.MAX_VALUE;
                }
                if(resultDateTwo == null) {
                    resultDateTwo = Double.MAX_VALUE;
                }

                if(resultDateOne < resultDateTwo ) return -1;
                if(resultDateOne > resultDateTwo) return 1;

                return 0;
            }
        });

        return positionResultJoins;
    }

    public Map<Long, ReviewProtocolVersionJoin> getIdToResultOptionJoin() {
        return idToResultOptionJoin;
    }

    public void setIdToResultOptionJoin(Map<Long, ReviewProtocolVersionJoin> idToResultOptionJoin) {
        this.idToResultOptionJoin = idToResultOptionJoin;
    }

    /**
     * Returns null for an unknown option id.
     */
    public ReviewProtocolVersionJoin getResultOptionJoin(Long reviewCycleResultOptionId) {
        return idToResultOptionJoin.get(reviewCycleResultOptionId);
    }

    public Map<Long, List<ReviewProtocolVersionJoin>> getPositionTypeIdToResultOptionJoins() {
        return positionTypeIdToResultOptionJoins;
    }

    public void setPositionTypeIdToResultOptionJoins(Map<Long, List<ReviewProtocolVersionJoin>> positionTypeIdToResultOptionJoins) {
        this.positionTypeIdToResultOptionJoins = positionTypeIdToResultOptionJoins;
    }

    /**
     * A position type without an entry counts as having no options rather than raising an error,
     * since types without options are left out of the map.
     */
    public int getNumberOfPositionTypeResultOptions(Long positionTypeId) {
        if(!positionTypeIdToResultOptionJoins.containsKey(positionTypeId)) {
            return 0;
        } else {
            return positionTypeIdToResultOptionJoins.get(positionTypeId).size();
        }
    }

    /**
     * A type is an end type exactly when its option count is 0, which covers types absent from the
     * map and types mapped to an empty list.
     */
    public boolean isEndPositionType(Long positionTypeId) {
        return getNumberOfPositionTypeResultOptions(positionTypeId) == 0;
    }

    public Map<Long, ReviewProtocolVersionJoin> getIdToCellInstanceReleasedJoin() {
        return idToCellInstanceReleasedJoin;
    }

    public void setIdToCellInstanceReleasedJoin(Map<Long, ReviewProtocolVersionJoin> idToCellInstanceReleasedJoin) {
        this.idToCellInstanceReleasedJoin = idToCellInstanceReleasedJoin;
    }

    public Map<Long, List<ReviewProtocolVersionJoin>> getCellInstanceReleasedIdToNodeJoins() {
        return cellInstanceReleasedIdToNodeJoins;
    }

    public void setCellInstanceReleasedIdToNodeJoins(Map<Long, List<ReviewProtocolVersionJoin>> cellInstanceReleasedIdToNodeJoins) {
        this.cellInstanceReleasedIdToNodeJoins = cellInstanceReleasedIdToNodeJoins;
    }

    /**
     * Returns a new list of all released cell instance joins, ascending by cell position.
     */
    public List<ReviewProtocolVersionJoin> getAllCellInstanceReleasedJoinsSortedByPosition() {
        Collection<ReviewProtocolVersionJoin> backedJoinsCollection = idToCellInstanceReleasedJoin.values();

        List<ReviewProtocolVersionJoin> joinsList = new ArrayList<>();
        joinsList.addAll(backedJoinsCollection);

        Collections.sort(joinsList, new Comparator<ReviewProtocolVersionJoin>() {
            @Override
            public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo) {
                // A null cell position becomes Integer.MAX_VALUE, unlike the node sorts, so cells
                // without a position go last: 3, null, 1 sort as 1, 3, null.
                Integer positionOne = versionJoinOne.getReviewCycleCellPosition() != null ? versionJoinOne.getReviewCycleCellPosition() : Integer.MAX_VALUE;
                Integer positionTwo = versionJoinTwo.getReviewCycleCellPosition() != null ? versionJoinTwo.getReviewCycleCellPosition() : Integer.MAX_VALUE;

                if(positionOne < positionTwo ) return -1;
                if(positionOne > positionTwo) return 1;

                return 0;
            }
        });

        return joinsList;
    }

    /**
     * Copies the stored node list before sorting, so the list kept in the map keeps its order. An
     * id with no entry yields a fresh empty list.
     */
    public List<ReviewProtocolVersionJoin> getNodeInstanceReleasedJoinsSortedByPosition(Long reviewCycleCellInstanceReleasedId) {
        List<ReviewProtocolVersionJoin> backedNodeInstanceReleasedJoins = cellInstanceReleasedIdToNodeJoins.get(reviewCycleCellInstanceReleasedId);

        if(backedNodeInstanceReleasedJoins == null) {
            return new ArrayList<>();
        }

        List<ReviewProtocolVersionJoin> nodeInstanceReleasedJoins = new ArrayList<>();
        nodeInstanceReleasedJoins.addAll(backedNodeInstanceReleasedJoins);

        Collections.sort(nodeInstanceReleasedJoins, new Comparator<ReviewProtocolVersionJoin>() {
            @Override
            public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo) {
                // As in getNodeResultJoinsSortedByPosition, a null node position counts as 0 and
                // so sorts among the first nodes.
                Integer positionOne = versionJoinOne.getReviewCycleNodePosition() != null ? versionJoinOne.getReviewCycleNodePosition() : 0;
                Integer positionTwo = versionJoinTwo.getReviewCycleNodePosition() != null ? versionJoinTwo.getReviewCycleNodePosition() : 0;

                if(positionOne < positionTwo ) return -1;
                if(positionOne > positionTwo) return 1;

                return 0;
            }
        });

        return nodeInstanceReleasedJoins;
    }

    /**
     * This class does not use the calculator itself; it only hands it out through this getter.
     */
    public HolidayCalculator getHolidayCalculator() {
        return holidayCalculator;
    }

    public void setHolidayCalculator(HolidayCalculator holidayCalculator) {
        this.holidayCalculator = holidayCalculator;
    }
}
