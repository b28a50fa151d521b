/*
 * Holds one flat record covering an attached review cycle node position, an attached review task
 * and a review cycle node instance, and rebuilds the first two as their own DTO types. Setters
 * fill the prefixed fields; getAttachedReviewCycleNodePosition and getAttachedReviewTask then copy
 * their group into a fresh object on each call.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.AttachedReviewCycleNodePosition;
import at.cdes.api.dto.AttachedReviewTask;

public class AttachedReviewTaskInstanceChangeJoin {

	/**
	 * Position columns; apart from the id, these values reach callers only through
	 * getAttachedReviewCycleNodePosition.
	 */
	private Long attachedReviewCycleNodePositionId;
	private Long attachedReviewCycleNodePositionReviewCycleNodeInstanceId;
	private Long attachedReviewCycleNodePositionProjectParticipationId;
	private Long attachedReviewCycleNodePositionRealmId;
	private Long attachedReviewCycleNodePositionDocumentVersionId;
	/**
	 * Task columns; the realm description and node instance id reach callers only through
	 * getAttachedReviewTask, while task id, sample control flag and status also have flat getters.
	 */
	private Long attachedReviewTaskTaskId;
	private String attachedReviewTaskRealmDescription;
	private Long attachedReviewTaskReviewCycleNodeInstanceId;
	private Boolean attachedReviewTaskSampleControlReview;
	private Integer attachedReviewTaskTaskStatus;
	/**
	 * A standalone node instance id, distinct from the position's and the task's node instance
	 * ids; neither builder reads it, so it is exposed only through its own getter.
	 */
	private Long reviewCycleNodeInstanceId;

	public Long getAttachedReviewCycleNodePositionId() { return attachedReviewCycleNodePositionId; }
	public void setAttachedReviewCycleNodePositionId(Long attachedReviewCycleNodePositionId) { this.attachedReviewCycleNodePositionId = attachedReviewCycleNodePositionId; }
	public void setAttachedReviewCycleNodePositionReviewCycleNodeInstanceId(Long attachedReviewCycleNodePositionReviewCycleNodeInstanceId) { this.attachedReviewCycleNodePositionReviewCycleNodeInstanceId = attachedReviewCycleNodePositionReviewCycleNodeInstanceId; }
	public void setAttachedReviewCycleNodePositionProjectParticipationId(Long attachedReviewCycleNodePositionProjectParticipationId) { this.attachedReviewCycleNodePositionProjectParticipationId = attachedReviewCycleNodePositionProjectParticipationId; }
	public void setAttachedReviewCycleNodePositionRealmId(Long attachedReviewCycleNodePositionRealmId) { this.attachedReviewCycleNodePositionRealmId = attachedReviewCycleNodePositionRealmId; }
	public void setAttachedReviewCycleNodePositionDocumentVersionId(Long attachedReviewCycleNodePositionDocumentVersionId) { this.attachedReviewCycleNodePositionDocumentVersionId = attachedReviewCycleNodePositionDocumentVersionId; }
	public Long getAttachedReviewTaskTaskId() { return attachedReviewTaskTaskId; }
	public void setAttachedReviewTaskTaskId(Long attachedReviewTaskTaskId) { this.attachedReviewTaskTaskId = attachedReviewTaskTaskId; }
	public void setAttachedReviewTaskRealmDescription(String attachedReviewTaskRealmDescription) { this.attachedReviewTaskRealmDescription = attachedReviewTaskRealmDescription; }
	public void setAttachedReviewTaskReviewCycleNodeInstanceId(Long attachedReviewTaskReviewCycleNodeInstanceId) { this.attachedReviewTaskReviewCycleNodeInstanceId = attachedReviewTaskReviewCycleNodeInstanceId; }
	public Boolean getAttachedReviewTaskSampleControlReview() { return attachedReviewTaskSampleControlReview; }
	public void setAttachedReviewTaskSampleControlReview(Boolean attachedReviewTaskSampleControlReview) { this.attachedReviewTaskSampleControlReview = attachedReviewTaskSampleControlReview; }
	public Integer getAttachedReviewTaskTaskStatus() { return attachedReviewTaskTaskStatus; }
	public void setAttachedReviewTaskTaskStatus(Integer attachedReviewTaskTaskStatus) { this.attachedReviewTaskTaskStatus = attachedReviewTaskTaskStatus; }
	public Long getReviewCycleNodeInstanceId() { return reviewCycleNodeInstanceId; }
	public void setReviewCycleNodeInstanceId(Long reviewCycleNodeInstanceId) { this.reviewCycleNodeInstanceId = reviewCycleNodeInstanceId; }
	/**
	 * Builds a new AttachedReviewCycleNodePosition from the five position fields; each call
	 * returns a separate instance, so edits to it do not reach this record. For example, with id 7
	 * and realm id null the result receives id 7 and a null realm id from its setters.
	 */
	public AttachedReviewCycleNodePosition getAttachedReviewCycleNodePosition() {
		AttachedReviewCycleNodePosition d = new AttachedReviewCycleNodePosition();
		d.setId(attachedReviewCycleNodePositionId);
		d.setReviewCycleNodeInstanceId(attachedReviewCycleNodePositionReviewCycleNodeInstanceId);
		d.setProjectParticipationId(attachedReviewCycleNodePositionProjectParticipationId);
		d.setRealmId(attachedReviewCycleNodePositionRealmId);
		d.setDocumentVersionId(attachedReviewCycleNodePositionDocumentVersionId);
		return d;
	}
	/**
	 * Builds a new AttachedReviewTask from the five task fields in the same way; the task status
	 * goes over as the same Integer, null included, with no mapping to any other type.
	 */
	public AttachedReviewTask getAttachedReviewTask() {
		AttachedReviewTask d = new AttachedReviewTask();
		d.setTaskId(attachedReviewTaskTaskId);
		d.setRealmDescription(attachedReviewTaskRealmDescription);
		d.setReviewCycleNodeInstanceId(attachedReviewTaskReviewCycleNodeInstanceId);
		d.setSampleControlReview(attachedReviewTaskSampleControlReview);
		d.setTaskStatus(attachedReviewTaskTaskStatus);
		return d;
	}
}
