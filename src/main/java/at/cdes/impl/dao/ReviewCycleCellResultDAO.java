package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewCycleCellResult;

/**
 * Results are found through a document version together with a node or a cell.
 */
public interface ReviewCycleCellResultDAO extends GenReviewCycleCellResultDAO {

	/**
	 * Gib das ReviewCycleCellResult, das zu der aktuellen Version (=ReviewCycleCell) des Dokuments gehört.
	 */
	ReviewCycleCellResult getByActiveNodeInstanceAndDocumentVersion(Long documentVersionId);

	/**
	 * The document version id comes first, ahead of the node id, so swapping the arguments selects
	 * the wrong row.
	 */
	ReviewCycleCellResult getByNodeAndDocumentVersion(Long documentVersionId, Long reviewCycleNodeId);

	/**
	 * Same argument order as the node lookup, with the cell id second.
	 */
	ReviewCycleCellResult getByCellAndDocumentVersion(Long documentVersionId, Long reviewCycleCellId);

}
