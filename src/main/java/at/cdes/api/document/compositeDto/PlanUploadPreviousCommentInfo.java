package at.cdes.api.document.compositeDto;

import at.cdes.api.joinDto.IPlanUploadCommentBaseJoin;
import at.cdes.api.joinDto.IPlanUploadCommentResultJoin;
import java.util.List;

public class PlanUploadPreviousCommentInfo {

	private List<Object> attachments;
	private IPlanUploadCommentBaseJoin base;
	private List<IPlanUploadCommentResultJoin> commentResults;
	private List<Object> nodes;

	public void setAttachments(List<Object> attachments) { this.attachments = attachments; }
	public void setBase(IPlanUploadCommentBaseJoin base) { this.base = base; }
	public List<IPlanUploadCommentResultJoin> getCommentResults() { return commentResults; }
	public void setCommentResults(List<IPlanUploadCommentResultJoin> commentResults) { this.commentResults = commentResults; }
	public void setNodes(List<Object> nodes) { this.nodes = nodes; }
}
