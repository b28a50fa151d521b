package at.cdes.api.dto;

public class PositionResultAttachmentMap {

	private Long resultId;
	private Long attachmentId;
	private boolean onlyPartialInstance;

	public Long getResultId() { return resultId; }
	public void setResultId(Long resultId) { this.resultId = resultId; }
	public Long getAttachmentId() { return attachmentId; }
	public void setAttachmentId(Long attachmentId) { this.attachmentId = attachmentId; }
	public boolean isOnlyPartialInstance() { return onlyPartialInstance; }
	public void setOnlyPartialInstance(boolean onlyPartialInstance) { this.onlyPartialInstance = onlyPartialInstance; }
}
