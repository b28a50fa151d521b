/*
 * Describes a task linked to a review cycle node instance through a task id, a realm description,
 * a sampleControlReview flag and a task status. It extends BaseDto but, unlike
 * AttachedReviewCycleNodePosition, does not implement Persistent and has no id field of its own.
 */
package at.cdes.api.dto;

public class AttachedReviewTask extends BaseDto {

	private Long taskId;
	private String realmDescription;
	private Long reviewCycleNodeInstanceId;
	private Boolean sampleControlReview;
	/**
	 * Nullable Integer, so an unset status reads as null rather than 0.
	 */
	private Integer taskStatus;

	public Long getTaskId() { return taskId; }
	public void setTaskId(Long taskId) { this.taskId = taskId; }
	public String getRealmDescription() { return realmDescription; }
	public void setRealmDescription(String realmDescription) { this.realmDescription = realmDescription; }
	public Long getReviewCycleNodeInstanceId() { return reviewCycleNodeInstanceId; }
	public void setReviewCycleNodeInstanceId(Long reviewCycleNodeInstanceId) { this.reviewCycleNodeInstanceId = reviewCycleNodeInstanceId; }
	public Boolean getSampleControlReview() { return sampleControlReview; }
	public void setSampleControlReview(Boolean sampleControlReview) { this.sampleControlReview = sampleControlReview; }
	public Integer getTaskStatus() { return taskStatus; }
	public void setTaskStatus(Integer taskStatus) { this.taskStatus = taskStatus; }
}
