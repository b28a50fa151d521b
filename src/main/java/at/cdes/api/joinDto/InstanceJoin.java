/*
 * Flat row of a review cycle instance together with its review cycle and label, one boxed field
 * per column so that unset columns remain null. Unlike InstanceEditJoin it has no builders: values
 * come in through setters and go out through plain getters.
 */
package at.cdes.api.joinDto;

public class InstanceJoin {

	/**
	 * If no label is set, both label fields stay null; code that unboxes labelId must check for
	 * null first.
	 */
	private Long labelId;
	private String labelName;
	private Long reviewCycleId;
	private String reviewCycleName;
	private Long reviewCycleInstanceId;
	private String reviewCycleInstanceName;
	private String reviewCycleInstanceDescription;
	/**
	 * An Integer rather than an int, so it is null until set; check for null before unboxing or
	 * comparing it with ==.
	 */
	private Integer reviewCycleInstanceChanged;
	private Boolean reviewCycleInstanceRenderLabelOutside;

	public Long getLabelId() { return labelId; }
	public void setLabelId(Long labelId) { this.labelId = labelId; }
	public String getLabelName() { return labelName; }
	public void setLabelName(String labelName) { this.labelName = labelName; }
	public Long getReviewCycleId() { return reviewCycleId; }
	public void setReviewCycleId(Long reviewCycleId) { this.reviewCycleId = reviewCycleId; }
	public String getReviewCycleName() { return reviewCycleName; }
	public void setReviewCycleName(String reviewCycleName) { this.reviewCycleName = reviewCycleName; }
	public Long getReviewCycleInstanceId() { return reviewCycleInstanceId; }
	public void setReviewCycleInstanceId(Long reviewCycleInstanceId) { this.reviewCycleInstanceId = reviewCycleInstanceId; }
	public String getReviewCycleInstanceName() { return reviewCycleInstanceName; }
	public void setReviewCycleInstanceName(String reviewCycleInstanceName) { this.reviewCycleInstanceName = reviewCycleInstanceName; }
	public void setReviewCycleInstanceDescription(String reviewCycleInstanceDescription) { this.reviewCycleInstanceDescription = reviewCycleInstanceDescription; }
	public Integer getReviewCycleInstanceChanged() { return reviewCycleInstanceChanged; }
	public void setReviewCycleInstanceChanged(Integer reviewCycleInstanceChanged) { this.reviewCycleInstanceChanged = reviewCycleInstanceChanged; }
	public void setReviewCycleInstanceRenderLabelOutside(Boolean reviewCycleInstanceRenderLabelOutside) { this.reviewCycleInstanceRenderLabelOutside = reviewCycleInstanceRenderLabelOutside; }
}
