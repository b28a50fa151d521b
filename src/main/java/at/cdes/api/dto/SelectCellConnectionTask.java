/*
 * Carries an open select cell connection task: its task id, a target description and the review
 * cycle node instance id. Each field is a nullable wrapper with a direct getter and an unchecked
 * setter.
 */
package at.cdes.api.dto;

public class SelectCellConnectionTask extends BaseDto {

	private Long taskId;
	private String targetDescription;
	private Long reviewCycleNodeInstanceId;

	public Long getTaskId() { return taskId; }
	public void setTaskId(Long taskId) { this.taskId = taskId; }
	public String getTargetDescription() { return targetDescription; }
	public void setTargetDescription(String targetDescription) { this.targetDescription = targetDescription; }
	public Long getReviewCycleNodeInstanceId() { return reviewCycleNodeInstanceId; }
	public void setReviewCycleNodeInstanceId(Long reviewCycleNodeInstanceId) { this.reviewCycleNodeInstanceId = reviewCycleNodeInstanceId; }
}
