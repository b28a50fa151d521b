/*
 * Links a label text field id to a review cycle node id and carries a realm flag, a realm sequence
 * number and a comment; it has no id of its own.
 */
package at.cdes.api.dto;

public class LabelSignatureTextField extends BaseDto {

	private Long labelTextFieldId;
	private Long reviewCycleNodeId;
	private Boolean usedForRealm;
	/**
	 * Independent of usedForRealm here, so a sequence can be set while that flag is false or null.
	 */
	private Integer realmSequence;
	private String comment;

	public Long getLabelTextFieldId() { return labelTextFieldId; }
	public void setLabelTextFieldId(Long labelTextFieldId) { this.labelTextFieldId = labelTextFieldId; }
	public Long getReviewCycleNodeId() { return reviewCycleNodeId; }
	public void setReviewCycleNodeId(Long reviewCycleNodeId) { this.reviewCycleNodeId = reviewCycleNodeId; }
	public Boolean getUsedForRealm() { return usedForRealm; }
	public void setUsedForRealm(Boolean usedForRealm) { this.usedForRealm = usedForRealm; }
	public Integer getRealmSequence() { return realmSequence; }
	public void setRealmSequence(Integer realmSequence) { this.realmSequence = realmSequence; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
}
