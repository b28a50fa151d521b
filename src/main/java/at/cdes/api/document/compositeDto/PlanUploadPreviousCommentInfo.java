/*
 * Bundles one base join with lists of attachment joins, node joins, comment results and review
 * cycle comment options. Only commentResults has both a getter and a setter. Every other field has
 * a setter but no getter, so within this class's own methods data only flows into them.
 */
package at.cdes.api.document.compositeDto;

import at.cdes.api.dto.ReviewCycleCommentOption;
import at.cdes.api.joinDto.IPlanUploadCommentBaseJoin;
import at.cdes.api.joinDto.IPlanUploadCommentResultJoin;
import at.cdes.api.joinDto.PlanUploadCommentJoin;
import java.util.List;

public class PlanUploadPreviousCommentInfo {

	private List<PlanUploadCommentJoin> attachments;
	private IPlanUploadCommentBaseJoin base;
	/**
	 * The getter returns the same list reference the setter received. No copy is made, so changes
	 * through either reference are visible to both.
	 */
	private List<IPlanUploadCommentResultJoin> commentResults;
	private List<PlanUploadCommentJoin> nodes;
	private List<ReviewCycleCommentOption> reviewCycleCommentOptions;

	public void setAttachments(List<PlanUploadCommentJoin> attachments) { this.attachments = attachments; }
	public void setBase(IPlanUploadCommentBaseJoin base) { this.base = base; }
	public List<IPlanUploadCommentResultJoin> getCommentResults() { return commentResults; }
	public void setCommentResults(List<IPlanUploadCommentResultJoin> commentResults) { this.commentResults = commentResults; }
	public void setNodes(List<PlanUploadCommentJoin> nodes) { this.nodes = nodes; }
	public void setReviewCycleCommentOptions(List<ReviewCycleCommentOption> reviewCycleCommentOptions) { this.reviewCycleCommentOptions = reviewCycleCommentOptions; }
}
