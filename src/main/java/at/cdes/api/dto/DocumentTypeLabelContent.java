package at.cdes.api.dto;

public class DocumentTypeLabelContent {

	private Long documentTypeId;
	private Long labelContentId;
	private boolean onlyPartialInstance;

	public Long getDocumentTypeId() { return documentTypeId; }
	public void setDocumentTypeId(Long documentTypeId) { this.documentTypeId = documentTypeId; }
	public Long getLabelContentId() { return labelContentId; }
	public void setLabelContentId(Long labelContentId) { this.labelContentId = labelContentId; }
	public boolean isOnlyPartialInstance() { return onlyPartialInstance; }
	public void setOnlyPartialInstance(boolean onlyPartialInstance) { this.onlyPartialInstance = onlyPartialInstance; }
}
