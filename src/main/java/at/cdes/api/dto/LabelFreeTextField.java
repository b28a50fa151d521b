package at.cdes.api.dto;

public class LabelFreeTextField {

	private Long labelTextFieldId;
	private String content;
	private boolean onlyPartialInstance;

	public Long getLabelTextFieldId() { return labelTextFieldId; }
	public void setLabelTextFieldId(Long labelTextFieldId) { this.labelTextFieldId = labelTextFieldId; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public boolean isOnlyPartialInstance() { return onlyPartialInstance; }
	public void setOnlyPartialInstance(boolean onlyPartialInstance) { this.onlyPartialInstance = onlyPartialInstance; }
}
