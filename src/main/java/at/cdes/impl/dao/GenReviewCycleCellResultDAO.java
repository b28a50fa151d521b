/*
 * Declares finders for ReviewCycleCellResult rows on top of IIdDAO's id-based operations. A result
 * refers to a ReviewCycleResultOption, to three ReviewCycleCell roles (the cell itself, the next
 * cell and the previous cell) and to a DocumentVersion. Each reference gets a DTO finder, a Long
 * id finder and a collection-of-ids finder.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellResult;
import at.cdes.api.dto.ReviewCycleResultOption;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

// @formatter:off
public interface GenReviewCycleCellResultDAO extends IIdDAO<ReviewCycleCellResult> {
    List<ReviewCycleCellResult> getByReviewCycleResultOption(ReviewCycleResultOption                ReviewCycleResultOption);
    List<ReviewCycleCellResult> getByReviewCycleResultOption(Long                        ReviewCycleResultOptionId);
    List<ReviewCycleCellResult> getByReviewCycleResultOptions(Collection<Long>            ReviewCycleResultOptionIds);
    /**
     * ReviewCycleCell, NextReviewCycleCell and PreviousReviewCycleCell all take the same cell
     * type, so only the finder chosen decides which role the given cell is matched against; the
     * compiler cannot catch a mix-up.
     */
    List<ReviewCycleCellResult> getByReviewCycleCell(ReviewCycleCell                ReviewCycleCell);
    List<ReviewCycleCellResult> getByReviewCycleCell(Long                        ReviewCycleCellId);
    List<ReviewCycleCellResult> getByReviewCycleCells(Collection<Long>            ReviewCycleCellIds);
    List<ReviewCycleCellResult> getByNextReviewCycleCell(ReviewCycleCell                NextReviewCycleCell);
    List<ReviewCycleCellResult> getByNextReviewCycleCell(Long                        NextReviewCycleCellId);
    List<ReviewCycleCellResult> getByNextReviewCycleCells(Collection<Long>            NextReviewCycleCellIds);
    List<ReviewCycleCellResult> getByPreviousReviewCycleCell(ReviewCycleCell                PreviousReviewCycleCell);
    List<ReviewCycleCellResult> getByPreviousReviewCycleCell(Long                        PreviousReviewCycleCellId);
    List<ReviewCycleCellResult> getByPreviousReviewCycleCells(Collection<Long>            PreviousReviewCycleCellIds);
    /**
     * Results can be gathered for one DocumentVersion, for its id, or for many version ids at once
     * through getByDocumentVersions.
     */
    List<ReviewCycleCellResult> getByDocumentVersion(DocumentVersion                DocumentVersion);
    List<ReviewCycleCellResult> getByDocumentVersion(Long                        DocumentVersionId);
    List<ReviewCycleCellResult> getByDocumentVersions(Collection<Long>            DocumentVersionIds);
}
// @formatter:on
