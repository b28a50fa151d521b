/*
 * Adds to GenAttachedReviewTaskDoneDAO a lookup of done attached review tasks by document version
 * and position result id.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.AttachedReviewTaskDone;

import java.util.List;

public interface AttachedReviewTaskDoneDAO extends GenAttachedReviewTaskDoneDAO
{
	public List<AttachedReviewTaskDone> getByDocumentVersionAndPositionResult(Long documentVersionId, Long positionResultId);
}
