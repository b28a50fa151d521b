/*
 * Holds a flat mix of document version, document-version task, review task and base task values,
 * each stored in its own prefixed field by a setter. Only the review task group is reassembled
 * into an object, by getReviewTask, which copies its five fields into a new ReviewTask on each
 * call; the other groups stay flat and are read through their getters. Every field is a wrapper or
 * String, so anything never set stays null and is handed on as null.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.ReviewTask;

/**
 * No constructor or validation is declared; callers build an empty instance, call the setters they
 * need and may call getReviewTask at any point, getting only the values set so far.
 */
public class SmallReviewTaskJoin {

	/**
	 * documentVersionId and documentVersionTaskDocumentVersionId are set separately and never
	 * compared, so a caller reading both may see different ids.
	 */
	private Long documentVersionId;
	private Long documentVersionActiveNodeInstanceId;
	/**
	 * The deadline fields are Double values stored without conversion; nothing orders the
	 * contractual, minimal and optimal deadlines against one another.
	 */
	private Long documentVersionTaskTaskId;
	private Double documentVersionTaskContractualDeadline;
	private Double documentVersionTaskMinimalDeadline;
	private Double documentVersionTaskNodeOptimalDeadline;
	private Double documentVersionTaskOptimalDeadline;
	private Double documentVersionTaskOverallEndDate;
	private Integer documentVersionTaskMinDeltaT;
	private Long documentVersionTaskObjectPlannerId;
	private Long documentVersionTaskProjectParticipationId;
	private Long documentVersionTaskDocumentVersionId;
	private Integer documentVersionTaskUrgency;
	/**
	 * reviewTaskTaskId and taskId are independent fields; getReviewTask uses only
	 * reviewTaskTaskId, so with reviewTaskTaskId 5 and taskId 8 the built ReviewTask carries 5.
	 */
	private Long reviewTaskTaskId;
	private String reviewTaskRealmDescription;
	private Long reviewTaskReviewCycleNodeInstanceId;
	/**
	 * Boolean wrapper, so null, true and false are all kept and passed on as given.
	 */
	private Boolean reviewTaskSampleControlReview;
	/**
	 * The status is an Integer copied verbatim; no range or meaning is enforced here.
	 */
	private Integer reviewTaskTaskStatus;
	/**
	 * The task fields from here on stay flat; no method in this class builds a task object from
	 * them.
	 */
	private Long taskId;
	private String taskName;
	private Double taskBeginDate;
	private Double taskEndDate;
	private Integer taskDeltaT;
	private Long taskLocalisationId;
	private Integer taskBeginDelay;
	private Boolean taskDone;

	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public Long getDocumentVersionActiveNodeInstanceId() { return documentVersionActiveNodeInstanceId; }
	public void setDocumentVersionActiveNodeInstanceId(Long documentVersionActiveNodeInstanceId) { this.documentVersionActiveNodeInstanceId = documentVersionActiveNodeInstanceId; }
	public Long getDocumentVersionTaskTaskId() { return documentVersionTaskTaskId; }
	public void setDocumentVersionTaskTaskId(Long documentVersionTaskTaskId) { this.documentVersionTaskTaskId = documentVersionTaskTaskId; }
	public Double getDocumentVersionTaskContractualDeadline() { return documentVersionTaskContractualDeadline; }
	public void setDocumentVersionTaskContractualDeadline(Double documentVersionTaskContractualDeadline) { this.documentVersionTaskContractualDeadline = documentVersionTaskContractualDeadline; }
	public void setDocumentVersionTaskMinimalDeadline(Double documentVersionTaskMinimalDeadline) { this.documentVersionTaskMinimalDeadline = documentVersionTaskMinimalDeadline; }
	public void setDocumentVersionTaskNodeOptimalDeadline(Double documentVersionTaskNodeOptimalDeadline) { this.documentVersionTaskNodeOptimalDeadline = documentVersionTaskNodeOptimalDeadline; }
	public void setDocumentVersionTaskOptimalDeadline(Double documentVersionTaskOptimalDeadline) { this.documentVersionTaskOptimalDeadline = documentVersionTaskOptimalDeadline; }
	public Double getDocumentVersionTaskOverallEndDate() { return documentVersionTaskOverallEndDate; }
	public void setDocumentVersionTaskOverallEndDate(Double documentVersionTaskOverallEndDate) { this.documentVersionTaskOverallEndDate = documentVersionTaskOverallEndDate; }
	public Integer getDocumentVersionTaskMinDeltaT() { return documentVersionTaskMinDeltaT; }
	public void setDocumentVersionTaskMinDeltaT(Integer documentVersionTaskMinDeltaT) { this.documentVersionTaskMinDeltaT = documentVersionTaskMinDeltaT; }
	public Long getDocumentVersionTaskObjectPlannerId() { return documentVersionTaskObjectPlannerId; }
	public void setDocumentVersionTaskObjectPlannerId(Long documentVersionTaskObjectPlannerId) { this.documentVersionTaskObjectPlannerId = documentVersionTaskObjectPlannerId; }
	public Long getDocumentVersionTaskProjectParticipationId() { return documentVersionTaskProjectParticipationId; }
	public void setDocumentVersionTaskProjectParticipationId(Long documentVersionTaskProjectParticipationId) { this.documentVersionTaskProjectParticipationId = documentVersionTaskProjectParticipationId; }
	public Long getDocumentVersionTaskDocumentVersionId() { return documentVersionTaskDocumentVersionId; }
	public void setDocumentVersionTaskDocumentVersionId(Long documentVersionTaskDocumentVersionId) { this.documentVersionTaskDocumentVersionId = documentVersionTaskDocumentVersionId; }
	public Integer getDocumentVersionTaskUrgency() { return documentVersionTaskUrgency; }
	public void setDocumentVersionTaskUrgency(Integer documentVersionTaskUrgency) { this.documentVersionTaskUrgency = documentVersionTaskUrgency; }
	public Long getReviewTaskTaskId() { return reviewTaskTaskId; }
	public void setReviewTaskTaskId(Long reviewTaskTaskId) { this.reviewTaskTaskId = reviewTaskTaskId; }
	public void setReviewTaskRealmDescription(String reviewTaskRealmDescription) { this.reviewTaskRealmDescription = reviewTaskRealmDescription; }
	public void setReviewTaskReviewCycleNodeInstanceId(Long reviewTaskReviewCycleNodeInstanceId) { this.reviewTaskReviewCycleNodeInstanceId = reviewTaskReviewCycleNodeInstanceId; }
	public Boolean getReviewTaskSampleControlReview() { return reviewTaskSampleControlReview; }
	public void setReviewTaskSampleControlReview(Boolean reviewTaskSampleControlReview) { this.reviewTaskSampleControlReview = reviewTaskSampleControlReview; }
	public Integer getReviewTaskTaskStatus() { return reviewTaskTaskStatus; }
	public void setReviewTaskTaskStatus(Integer reviewTaskTaskStatus) { this.reviewTaskTaskStatus = reviewTaskTaskStatus; }
	public Long getTaskId() { return taskId; }
	public void setTaskId(Long taskId) { this.taskId = taskId; }
	public String getTaskName() { return taskName; }
	public void setTaskName(String taskName) { this.taskName = taskName; }
	public Double getTaskBeginDate() { return taskBeginDate; }
	public void setTaskBeginDate(Double taskBeginDate) { this.taskBeginDate = taskBeginDate; }
	public Double getTaskEndDate() { return taskEndDate; }
	public void setTaskEndDate(Double taskEndDate) { this.taskEndDate = taskEndDate; }
	public void setTaskDeltaT(Integer taskDeltaT) { this.taskDeltaT = taskDeltaT; }
	public void setTaskLocalisationId(Long taskLocalisationId) { this.taskLocalisationId = taskLocalisationId; }
	public void setTaskBeginDelay(Integer taskBeginDelay) { this.taskBeginDelay = taskBeginDelay; }
	public void setTaskDone(Boolean taskDone) { this.taskDone = taskDone; }
	/**
	 * Each call creates a fresh ReviewTask, so returned objects are not shared between calls, and
	 * later setter calls on this join do not change one already returned, the copied values being
	 * immutable wrappers and strings.
	 */
	public ReviewTask getReviewTask() {
		ReviewTask d = new ReviewTask();
		d.setTaskId(reviewTaskTaskId);
		d.setRealmDescription(reviewTaskRealmDescription);
		// The review cycle node instance id and the realm description have setters only, so in
		// this class this builder is the only method that reads them.
		d.setReviewCycleNodeInstanceId(reviewTaskReviewCycleNodeInstanceId);
		d.setSampleControlReview(reviewTaskSampleControlReview);
		d.setTaskStatus(reviewTaskTaskStatus);
		return d;
	}
}
