package at.cdes.api.review.compositeDto;

import at.cdes.api.review.voc.LabelTextFieldType;

public class LabelTextField {

	private String content;
	private LabelTextFieldType fieldType;
	private Long labelId;

	public <H6T> H6T getAlignment() { return null; } // H6UNKNOWN
	public <H6T> H6T getComment() { return null; } // H6UNKNOWN
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public LabelTextFieldType getFieldType() { return fieldType; }
	public void setFieldType(LabelTextFieldType fieldType) { this.fieldType = fieldType; }
	public <H6T> H6T getFont() { return null; } // H6UNKNOWN
	public <H6T> H6T getFontPtsize() { return null; } // H6UNKNOWN
	public <H6T> H6T getFontStyle() { return null; } // H6UNKNOWN
	public <H6T> H6T getId() { return null; } // H6UNKNOWN
	public Long getLabelId() { return labelId; }
	public void setLabelId(Long labelId) { this.labelId = labelId; }
	public <H6T> H6T getLlx() { return null; } // H6UNKNOWN
	public <H6T> H6T getLly() { return null; } // H6UNKNOWN
	public <H6T> H6T getRealmSequence() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewCycleId() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewCycleNodeId() { return null; } // H6UNKNOWN
	public <H6T> H6T getUrx() { return null; } // H6UNKNOWN
	public <H6T> H6T getUry() { return null; } // H6UNKNOWN
	public <H6T> H6T getUsedForRealm() { return null; } // H6UNKNOWN
}
