/*
 * Adds two lookups returning a single cell to GenReviewCycleCellDAO: the active one for a document
 * version, or one by instance id.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewCycleCell;

public interface ReviewCycleCellDAO extends GenReviewCycleCellDAO {

	ReviewCycleCell getActiveByDocumentVersion(Long documentVersionId);

	ReviewCycleCell getByReviewCycleNodeInstance(Long reviewCycleCellInstanceId);
}
