/*
 * Pairs a document type id with a label content id; it has no id of its own and does not implement
 * Persistent.
 */
package at.cdes.api.dto;

public class DocumentTypeLabelContent extends BaseDto {

	private Long documentTypeId;
	private Long labelContentId;

	public Long getDocumentTypeId() { return documentTypeId; }
	public void setDocumentTypeId(Long documentTypeId) { this.documentTypeId = documentTypeId; }
	public Long getLabelContentId() { return labelContentId; }
	public void setLabelContentId(Long labelContentId) { this.labelContentId = labelContentId; }
}
