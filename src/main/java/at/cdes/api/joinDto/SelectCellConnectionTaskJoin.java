/*
 * Gathers, in one flat object, the values of a document, its release, a document version, a
 * document-version task, a released review-cycle node instance, a cell connection task and a base
 * task, and rebuilds three of these as separate objects. Setters fill the prefixed fields one by
 * one; getDocumentVersionTask, getReviewCycleNodeInstanceReleased and getTask each read one prefix
 * group and copy it into a freshly made object. The builders only read fields, so they can be
 * called in any order and repeatedly, but they see only values set before the call. Unset fields
 * are null and are handed on as null.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.BaseTask;
import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;

/**
 * There is no constructor or validation; each group's builder method ignores the other groups'
 * fields, so only the setters of the group a caller will build need to run.
 */
public class SelectCellConnectionTaskJoin {

	private Long documentId;
	private Long documentReleaseId;
	/**
	 * Release start and end dates, like every other date here, are Double values stored and passed
	 * on without conversion or range checks; nothing ensures start is not after end.
	 */
	private Double documentReleaseStartDate;
	private Double documentReleaseEndDate;
	private Long documentVersionId;
	/**
	 * The active node instance id is stored only on this flat object; none of the three builder
	 * methods copies it.
	 */
	private Long documentVersionActiveNodeInstanceId;
	/**
	 * The fields from documentVersionTaskTaskId to documentVersionTaskUrgency form the group
	 * getDocumentVersionTask copies; the minimal, node-optimal and optimal deadlines have setters
	 * only, so in this class that method is what reads them.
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
	/**
	 * This is the document version id getDocumentVersionTask uses; it is set independently of
	 * documentVersionId above, so with 12 here and 15 there the built task points at version 12.
	 */
	private Long documentVersionTaskDocumentVersionId;
	private Integer documentVersionTaskUrgency;
	/**
	 * Fields from here to reviewCycleNodeInstanceReleasedFree are the group copied by
	 * getReviewCycleNodeInstanceReleased.
	 */
	private Long reviewCycleNodeInstanceReleasedId;
	private Integer reviewCycleNodeInstanceReleasedDuration;
	private Long reviewCycleNodeInstanceReleasedReviewCycleNodeId;
	private Long reviewCycleNodeInstanceReleasedReviewCycleCellInstanceId;
	/**
	 * Distinct from reviewCycleNodeInstanceReleasedId, which becomes the built object's own id,
	 * and from selectCellConnectionTaskReviewCycleNodeInstanceId; each is set by its own setter
	 * and none is copied into another.
	 */
	private Long reviewCycleNodeInstanceReleasedReviewCycleNodeInstanceId;
	private Integer reviewCycleNodeInstanceReleasedDurationMin;
	private Boolean reviewCycleNodeInstanceReleasedFree;
	/**
	 * The selectCellConnectionTask values are stored, and the task id can be read back, but no
	 * builder method here turns this group into an object.
	 */
	private Long selectCellConnectionTaskTaskId;
	private String selectCellConnectionTaskTargetDescription;
	private Long selectCellConnectionTaskReviewCycleNodeInstanceId;
	/**
	 * The task fields from here to taskDone are the group getTask copies into a BaseTask.
	 */
	private Long taskId;
	private String taskName;
	private Double taskBeginDate;
	private Double taskEndDate;
	private Integer taskDeltaT;
	private Long taskLocalisationId;
	private Integer taskBeginDelay;
	private Boolean taskDone;

	public Long getDocumentId() { return documentId; }
	public void setDocumentId(Long documentId) { this.documentId = documentId; }
	public Long getDocumentReleaseId() { return documentReleaseId; }
	public void setDocumentReleaseId(Long documentReleaseId) { this.documentReleaseId = documentReleaseId; }
	public Double getDocumentReleaseStartDate() { return documentReleaseStartDate; }
	public void setDocumentReleaseStartDate(Double documentReleaseStartDate) { this.documentReleaseStartDate = documentReleaseStartDate; }
	public Double getDocumentReleaseEndDate() { return documentReleaseEndDate; }
	public void setDocumentReleaseEndDate(Double documentReleaseEndDate) { this.documentReleaseEndDate = documentReleaseEndDate; }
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
	public Long getReviewCycleNodeInstanceReleasedId() { return reviewCycleNodeInstanceReleasedId; }
	public void setReviewCycleNodeInstanceReleasedId(Long reviewCycleNodeInstanceReleasedId) { this.reviewCycleNodeInstanceReleasedId = reviewCycleNodeInstanceReleasedId; }
	public Integer getReviewCycleNodeInstanceReleasedDuration() { return reviewCycleNodeInstanceReleasedDuration; }
	public void setReviewCycleNodeInstanceReleasedDuration(Integer reviewCycleNodeInstanceReleasedDuration) { this.reviewCycleNodeInstanceReleasedDuration = reviewCycleNodeInstanceReleasedDuration; }
	public void setReviewCycleNodeInstanceReleasedReviewCycleNodeId(Long reviewCycleNodeInstanceReleasedReviewCycleNodeId) { this.reviewCycleNodeInstanceReleasedReviewCycleNodeId = reviewCycleNodeInstanceReleasedReviewCycleNodeId; }
	public void setReviewCycleNodeInstanceReleasedReviewCycleCellInstanceId(Long reviewCycleNodeInstanceReleasedReviewCycleCellInstanceId) { this.reviewCycleNodeInstanceReleasedReviewCycleCellInstanceId = reviewCycleNodeInstanceReleasedReviewCycleCellInstanceId; }
	public void setReviewCycleNodeInstanceReleasedReviewCycleNodeInstanceId(Long reviewCycleNodeInstanceReleasedReviewCycleNodeInstanceId) { this.reviewCycleNodeInstanceReleasedReviewCycleNodeInstanceId = reviewCycleNodeInstanceReleasedReviewCycleNodeInstanceId; }
	public void setReviewCycleNodeInstanceReleasedDurationMin(Integer reviewCycleNodeInstanceReleasedDurationMin) { this.reviewCycleNodeInstanceReleasedDurationMin = reviewCycleNodeInstanceReleasedDurationMin; }
	public Boolean getReviewCycleNodeInstanceReleasedFree() { return reviewCycleNodeInstanceReleasedFree; }
	public void setReviewCycleNodeInstanceReleasedFree(Boolean reviewCycleNodeInstanceReleasedFree) { this.reviewCycleNodeInstanceReleasedFree = reviewCycleNodeInstanceReleasedFree; }
	public Long getSelectCellConnectionTaskTaskId() { return selectCellConnectionTaskTaskId; }
	public void setSelectCellConnectionTaskTaskId(Long selectCellConnectionTaskTaskId) { this.selectCellConnectionTaskTaskId = selectCellConnectionTaskTaskId; }
	public void setSelectCellConnectionTaskTargetDescription(String selectCellConnectionTaskTargetDescription) { this.selectCellConnectionTaskTargetDescription = selectCellConnectionTaskTargetDescription; }
	public void setSelectCellConnectionTaskReviewCycleNodeInstanceId(Long selectCellConnectionTaskReviewCycleNodeInstanceId) { this.selectCellConnectionTaskReviewCycleNodeInstanceId = selectCellConnectionTaskReviewCycleNodeInstanceId; }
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
	 * Builds a new DocumentVersionTask on every call from the documentVersionTask fields alone;
	 * later setter calls on this join leave an already returned object unchanged, since each
	 * copied value is an immutable wrapper.
	 */
	public DocumentVersionTask getDocumentVersionTask() {
		DocumentVersionTask d = new DocumentVersionTask();
		// The task id comes from documentVersionTaskTaskId, not from taskId or
		// selectCellConnectionTaskTaskId; with documentVersionTaskTaskId 9 and taskId 7 the result
		// carries 9.
		d.setTaskId(documentVersionTaskTaskId);
		d.setContractualDeadline(documentVersionTaskContractualDeadline);
		d.setMinimalDeadline(documentVersionTaskMinimalDeadline);
		d.setNodeOptimalDeadline(documentVersionTaskNodeOptimalDeadline);
		d.setOptimalDeadline(documentVersionTaskOptimalDeadline);
		d.setOverallEndDate(documentVersionTaskOverallEndDate);
		d.setMinDeltaT(documentVersionTaskMinDeltaT);
		d.setObjectPlannerId(documentVersionTaskObjectPlannerId);
		d.setProjectParticipationId(documentVersionTaskProjectParticipationId);
		d.setDocumentVersionId(documentVersionTaskDocumentVersionId);
		d.setUrgency(documentVersionTaskUrgency);
		return d;
	}
	/**
	 * Builds a new ReviewCycleNodeInstanceReleased per call from its own prefix group; duration
	 * and minimum duration are Integer values copied as they are, with no check that the minimum
	 * is not above the duration.
	 */
	public ReviewCycleNodeInstanceReleased getReviewCycleNodeInstanceReleased() {
		ReviewCycleNodeInstanceReleased d = new ReviewCycleNodeInstanceReleased();
		// setId receives reviewCycleNodeInstanceReleasedId, while setReviewCycleNodeInstanceId
		// below receives the separate node-instance field, so an id of 4 with a node instance of
		// 20 yields an object holding both 4 and 20.
		d.setId(reviewCycleNodeInstanceReleasedId);
		d.setDuration(reviewCycleNodeInstanceReleasedDuration);
		d.setReviewCycleNodeId(reviewCycleNodeInstanceReleasedReviewCycleNodeId);
		d.setReviewCycleCellInstanceId(reviewCycleNodeInstanceReleasedReviewCycleCellInstanceId);
		d.setReviewCycleNodeInstanceId(reviewCycleNodeInstanceReleasedReviewCycleNodeInstanceId);
		d.setDurationMin(reviewCycleNodeInstanceReleasedDurationMin);
		d.setFree(reviewCycleNodeInstanceReleasedFree);
		return d;
	}
	/**
	 * Builds a new BaseTask per call from the task fields only; begin and end dates, delta, begin
	 * delay and done flag are copied verbatim, so no end date is computed from begin date plus
	 * delta.
	 */
	public BaseTask getTask() {
		BaseTask d = new BaseTask();
		// The id is taskId; documentVersionTaskTaskId and selectCellConnectionTaskTaskId are not
		// consulted, so a mismatch between them passes through unnoticed.
		d.setId(taskId);
		d.setName(taskName);
		d.setBeginDate(taskBeginDate);
		d.setEndDate(taskEndDate);
		d.setDeltaT(taskDeltaT);
		d.setLocalisationId(taskLocalisationId);
		d.setBeginDelay(taskBeginDelay);
		d.setDone(taskDone);
		return d;
	}
}
