/*
 * Finds the single DocumentNumberVersionPart of a review cycle, or the one reached through the
 * source cell of a review cycle cell connection.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentNumberVersionPart;

public interface DocumentNumberVersionPartDAO extends GenDocumentNumberVersionPartDAO
{
	public DocumentNumberVersionPart getByReviewCycleCellConnectionViaSourceCell(Long reviewCycleCellConnectionId);

	public DocumentNumberVersionPart getByReviewCycle(Long reviewCycleId);
}
