/*
 * Extends GenReviewTaskDoneDAO with one list lookup taking an anchor id and a position result id.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewTaskDone;

import java.util.List;

public interface ReviewTaskDoneDAO extends GenReviewTaskDoneDAO {

	public List<ReviewTaskDone> getByDocumentVersionAndPositionResult(Long anchorId, Long positionResultId);

}
