/*
 * Extends GenReviewCycleNodeResultDAO with two lookups that return one ReviewCycleNodeResult and
 * one that returns a list for a document version id.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewCycleNodeResult;

import java.util.List;

public interface ReviewCycleNodeResultDAO extends GenReviewCycleNodeResultDAO {

	public ReviewCycleNodeResult getByNodeAndDocumentVersion(Long nodeId, Long documentVersionId);

	/**
	 * Takes only the activeNode id; no document version id is passed.
	 */
	public ReviewCycleNodeResult getByActiveNodeAndDocumentVersion(Long activeNode);

	public List<ReviewCycleNodeResult> getByDocumentVersionSortedByPosition(Long documentVersionId);

}
