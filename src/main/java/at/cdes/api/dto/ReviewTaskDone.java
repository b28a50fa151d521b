/*
 * Records a finished review task with the same task id, realm description, sample control flag and
 * node instance id that ReviewTask has, plus a done moment and an obsoleted moment. Each field is
 * a wrapper with a direct getter and an unchecked setter.
 */
package at.cdes.api.dto;

public class ReviewTaskDone extends BaseDto {

	private Long taskId;
	private String realmDescription;
	/**
	 * Both moments are Doubles, and nothing checks that obsoletedDate comes after doneDate; either
	 * may stay null.
	 */
	private Double doneDate;
	private Double obsoletedDate;
	private Boolean sampleControlReview;
	private Long reviewCycleNodeInstanceId;

	public Long getTaskId() { return taskId; }
	public void setTaskId(Long taskId) { this.taskId = taskId; }
	public String getRealmDescription() { return realmDescription; }
	public void setRealmDescription(String realmDescription) { this.realmDescription = realmDescription; }
	public Double getDoneDate() { return doneDate; }
	public void setDoneDate(Double doneDate) { this.doneDate = doneDate; }
	public Double getObsoletedDate() { return obsoletedDate; }
	public void setObsoletedDate(Double obsoletedDate) { this.obsoletedDate = obsoletedDate; }
	public Boolean getSampleControlReview() { return sampleControlReview; }
	public void setSampleControlReview(Boolean sampleControlReview) { this.sampleControlReview = sampleControlReview; }
	public Long getReviewCycleNodeInstanceId() { return reviewCycleNodeInstanceId; }
	public void setReviewCycleNodeInstanceId(Long reviewCycleNodeInstanceId) { this.reviewCycleNodeInstanceId = reviewCycleNodeInstanceId; }
}
