/*
 * Pairs a result id with an attachment id. The class has no id of its own, so the pair is all it
 * carries.
 */
package at.cdes.api.dto;

public class WorkflowActivityPositionResultMap extends BaseDto {

	private Long resultId;
	private Long attachmentId;

	public Long getResultId() { return resultId; }
	public void setResultId(Long resultId) { this.resultId = resultId; }
	public Long getAttachmentId() { return attachmentId; }
	public void setAttachmentId(Long attachmentId) { this.attachmentId = attachmentId; }
}
