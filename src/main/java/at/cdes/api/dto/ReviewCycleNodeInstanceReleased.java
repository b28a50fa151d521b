/*
 * Holds the released form of a node instance. It has the same duration, node, cell instance and
 * free fields as ReviewCycleNodeInstance, plus a reviewCycleNodeInstanceId naming that instance.
 */
package at.cdes.api.dto;

public class ReviewCycleNodeInstanceReleased extends BaseDto implements Persistent {

	private Long id;
	private Integer duration;
	private Long reviewCycleNodeId;
	private Long reviewCycleCellInstanceId;
	/**
	 * reviewCycleNodeInstanceId is separate from id, so this record and the instance it names each
	 * keep their own identity.
	 */
	private Long reviewCycleNodeInstanceId;
	private Integer durationMin;
	private Boolean free;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Integer getDuration() { return duration; }
	public void setDuration(Integer duration) { this.duration = duration; }
	public Long getReviewCycleNodeId() { return reviewCycleNodeId; }
	public void setReviewCycleNodeId(Long reviewCycleNodeId) { this.reviewCycleNodeId = reviewCycleNodeId; }
	public Long getReviewCycleCellInstanceId() { return reviewCycleCellInstanceId; }
	public void setReviewCycleCellInstanceId(Long reviewCycleCellInstanceId) { this.reviewCycleCellInstanceId = reviewCycleCellInstanceId; }
	public Long getReviewCycleNodeInstanceId() { return reviewCycleNodeInstanceId; }
	public void setReviewCycleNodeInstanceId(Long reviewCycleNodeInstanceId) { this.reviewCycleNodeInstanceId = reviewCycleNodeInstanceId; }
	public Integer getDurationMin() { return durationMin; }
	public void setDurationMin(Integer durationMin) { this.durationMin = durationMin; }
	public Boolean getFree() { return free; }
	/**
	 * Only getFree reads this field; unlike ReviewCycleNodeInstance, this class has no isFree
	 * accessor.
	 */
	public void setFree(Boolean free) { this.free = free; }
}
