/*
 * Pairs a label text field id with a content string; both are nullable, are set through plain
 * accessors, and the class has no id of its own.
 */
package at.cdes.api.dto;

public class LabelDocumentVersionTextField extends BaseDto {

	private Long labelTextFieldId;
	private String content;

	public Long getLabelTextFieldId() { return labelTextFieldId; }
	public void setLabelTextFieldId(Long labelTextFieldId) { this.labelTextFieldId = labelTextFieldId; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
}
