package at.cdes.api.document.compositeDto;

import java.util.List;

public class PlanUploadPreviousCommentInfo {

	private List<Object> attachments;
	private List<Object> nodes;

	public void setAttachments(List<Object> attachments) { this.attachments = attachments; }
	public <H6T> H6T getCommentResults() { return null; } // H6UNKNOWN
	public void setNodes(List<Object> nodes) { this.nodes = nodes; }
}
