/*
 * Collects the comment entries and node result entries of one save, exposed through getters only.
 */
package at.cdes.api.review.compositeDto;

import java.util.List;

public class ReviewSaveInfo {

	private List<ReviewCommentSaveInfo> comments;
	private List<ReviewNodeSaveInfo> nodes;

	public List<ReviewCommentSaveInfo> getComments() { return comments; }
	public List<ReviewNodeSaveInfo> getNodes() { return nodes; }
}
