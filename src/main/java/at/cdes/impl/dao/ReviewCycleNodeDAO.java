/*
 * Adds single-node lookups: active node per document version, sibling by parent and position,
 * first under a parent.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewCycleNode;

public interface ReviewCycleNodeDAO extends GenReviewCycleNodeDAO {

	ReviewCycleNode getActiveByDocumentVersion(Long documentVersionId);
	
	ReviewCycleNode getSiblingByPosition(Long parentId, Integer position);

	ReviewCycleNode getFirst(Long parentId);

}
