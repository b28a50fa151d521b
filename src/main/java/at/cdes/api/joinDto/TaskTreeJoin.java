/*
 * Holds one flat record spanning a base task and many task kinds, and assembles three DTOs from it
 * on request. Each kind's values are grouped by a name prefix such as reviewTask,
 * attachedReviewTask, documentVersionTask or plotOrderAcceptanceTask. getTask builds a BaseTask
 * from the task-prefixed fields, getDocumentVersionTask builds a DocumentVersionTask from the
 * documentVersionTask fields, and getReviewTask builds a ReviewTask from the reviewTask fields;
 * the remaining prefix groups have no assembling method here. Each kind has its own ...TaskTaskId
 * field, separate from taskId. The builders only read fields and share no other state, so they can
 * be called in any order and any number of times.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.BaseTask;
import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.ReviewTask;

public class TaskTreeJoin {

	/**
	 * The attachedReviewTask group mirrors the reviewTask group below field for field: task id,
	 * realm description, node instance id, sample-control flag and status. getReviewTask reads
	 * only the reviewTask fields, so a ReviewTask for the attached task cannot be obtained from
	 * getReviewTask.
	 */
	private Long attachedReviewTaskTaskId;
	private String attachedReviewTaskRealmDescription;
	private Long attachedReviewTaskReviewCycleNodeInstanceId;
	private Boolean attachedReviewTaskSampleControlReview;
	private Integer attachedReviewTaskTaskStatus;
	/**
	 * documentTask and documentVersionTask each carry their own objectPlannerId and
	 * projectParticipationId. The two pairs are separate fields, and getDocumentVersionTask copies
	 * only the documentVersionTask pair.
	 */
	private Long documentTaskTaskId;
	private Long documentTaskObjectPlannerId;
	private Long documentTaskProjectParticipationId;
	private Long documentTaskDocumentId;
	private Long documentVersionTaskTaskId;
	/**
	 * The five deadline and end-date values of the document-version task are Doubles.
	 * getDocumentVersionTask copies them without comparing or ordering them, so no check here
	 * ensures, say, that the minimal deadline is not after the contractual one.
	 */
	private Double documentVersionTaskContractualDeadline;
	private Double documentVersionTaskMinimalDeadline;
	private Double documentVersionTaskNodeOptimalDeadline;
	private Double documentVersionTaskOptimalDeadline;
	private Double documentVersionTaskOverallEndDate;
	/**
	 * An Integer, unlike the Double deadlines around it, copied as is by getDocumentVersionTask.
	 */
	private Integer documentVersionTaskMinDeltaT;
	private Long documentVersionTaskObjectPlannerId;
	private Long documentVersionTaskProjectParticipationId;
	private Long documentVersionTaskDocumentVersionId;
	private Integer documentVersionTaskUrgency;
	/**
	 * The originalDocumentTask, plotOrderAcceptanceTask and reviewCyclePlotTask groups share the
	 * same three-part shape of task id, order step id and order id. Each group has its own fields,
	 * and none of them is assembled into a DTO by this class.
	 */
	private Long originalDocumentTaskTaskId;
	private Long originalDocumentTaskOrderStepId;
	private Long originalDocumentTaskOrderId;
	private Long plotOrderAcceptanceTaskTaskId;
	private Long plotOrderAcceptanceTaskOrderStepId;
	private Long plotOrderAcceptanceTaskOrderId;
	private Long reviewCycleEntryTaskTaskId;
	/**
	 * The review-cycle entry task has its own overall end date, separate from
	 * documentVersionTaskOverallEndDate; the two are never merged or compared here.
	 */
	private Double reviewCycleEntryTaskOverallEndDate;
	private Long reviewCyclePlotTaskTaskId;
	private Long reviewCyclePlotTaskOrderStepId;
	private Long reviewCyclePlotTaskOrderId;
	private Long reviewTaskTaskId;
	private String reviewTaskRealmDescription;
	private Long reviewTaskReviewCycleNodeInstanceId;
	private Boolean reviewTaskSampleControlReview;
	private Integer reviewTaskTaskStatus;
	/**
	 * selectCellConnectionTask carries a target description where the review groups carry a realm
	 * description; both are plain Strings copied or stored unchanged.
	 */
	private Long selectCellConnectionTaskTaskId;
	private String selectCellConnectionTaskTargetDescription;
	private Long selectCellConnectionTaskReviewCycleNodeInstanceId;
	/**
	 * taskId is the base task's id and is what getTask copies into BaseTask.setId. The per-kind
	 * ...TaskTaskId fields are independent of it, and nothing here checks that they match.
	 */
	private Long taskId;
	private String taskName;
	/**
	 * Begin and end dates are Doubles, while deltaT and beginDelay are Integers. getTask copies
	 * all four unchanged and derives none from the others, so an end date is not recomputed from
	 * the begin date plus deltaT.
	 */
	private Double taskBeginDate;
	private Double taskEndDate;
	private Integer taskDeltaT;
	private Long taskLocalisationId;
	private Integer taskBeginDelay;
	private Boolean taskDone;

	public Long getAttachedReviewTaskTaskId() { return attachedReviewTaskTaskId; }
	public void setAttachedReviewTaskTaskId(Long attachedReviewTaskTaskId) { this.attachedReviewTaskTaskId = attachedReviewTaskTaskId; }
	public void setAttachedReviewTaskRealmDescription(String attachedReviewTaskRealmDescription) { this.attachedReviewTaskRealmDescription = attachedReviewTaskRealmDescription; }
	public void setAttachedReviewTaskReviewCycleNodeInstanceId(Long attachedReviewTaskReviewCycleNodeInstanceId) { this.attachedReviewTaskReviewCycleNodeInstanceId = attachedReviewTaskReviewCycleNodeInstanceId; }
	public Boolean getAttachedReviewTaskSampleControlReview() { return attachedReviewTaskSampleControlReview; }
	public void setAttachedReviewTaskSampleControlReview(Boolean attachedReviewTaskSampleControlReview) { this.attachedReviewTaskSampleControlReview = attachedReviewTaskSampleControlReview; }
	public Integer getAttachedReviewTaskTaskStatus() { return attachedReviewTaskTaskStatus; }
	public void setAttachedReviewTaskTaskStatus(Integer attachedReviewTaskTaskStatus) { this.attachedReviewTaskTaskStatus = attachedReviewTaskTaskStatus; }
	public Long getDocumentTaskTaskId() { return documentTaskTaskId; }
	public void setDocumentTaskTaskId(Long documentTaskTaskId) { this.documentTaskTaskId = documentTaskTaskId; }
	public Long getDocumentTaskObjectPlannerId() { return documentTaskObjectPlannerId; }
	public void setDocumentTaskObjectPlannerId(Long documentTaskObjectPlannerId) { this.documentTaskObjectPlannerId = documentTaskObjectPlannerId; }
	public Long getDocumentTaskProjectParticipationId() { return documentTaskProjectParticipationId; }
	public void setDocumentTaskProjectParticipationId(Long documentTaskProjectParticipationId) { this.documentTaskProjectParticipationId = documentTaskProjectParticipationId; }
	public Long getDocumentTaskDocumentId() { return documentTaskDocumentId; }
	public void setDocumentTaskDocumentId(Long documentTaskDocumentId) { this.documentTaskDocumentId = documentTaskDocumentId; }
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
	public Long getOriginalDocumentTaskTaskId() { return originalDocumentTaskTaskId; }
	public void setOriginalDocumentTaskTaskId(Long originalDocumentTaskTaskId) { this.originalDocumentTaskTaskId = originalDocumentTaskTaskId; }
	public void setOriginalDocumentTaskOrderStepId(Long originalDocumentTaskOrderStepId) { this.originalDocumentTaskOrderStepId = originalDocumentTaskOrderStepId; }
	public void setOriginalDocumentTaskOrderId(Long originalDocumentTaskOrderId) { this.originalDocumentTaskOrderId = originalDocumentTaskOrderId; }
	public Long getPlotOrderAcceptanceTaskTaskId() { return plotOrderAcceptanceTaskTaskId; }
	public void setPlotOrderAcceptanceTaskTaskId(Long plotOrderAcceptanceTaskTaskId) { this.plotOrderAcceptanceTaskTaskId = plotOrderAcceptanceTaskTaskId; }
	public void setPlotOrderAcceptanceTaskOrderStepId(Long plotOrderAcceptanceTaskOrderStepId) { this.plotOrderAcceptanceTaskOrderStepId = plotOrderAcceptanceTaskOrderStepId; }
	public Long getPlotOrderAcceptanceTaskOrderId() { return plotOrderAcceptanceTaskOrderId; }
	public void setPlotOrderAcceptanceTaskOrderId(Long plotOrderAcceptanceTaskOrderId) { this.plotOrderAcceptanceTaskOrderId = plotOrderAcceptanceTaskOrderId; }
	public Long getReviewCycleEntryTaskTaskId() { return reviewCycleEntryTaskTaskId; }
	public void setReviewCycleEntryTaskTaskId(Long reviewCycleEntryTaskTaskId) { this.reviewCycleEntryTaskTaskId = reviewCycleEntryTaskTaskId; }
	public Double getReviewCycleEntryTaskOverallEndDate() { return reviewCycleEntryTaskOverallEndDate; }
	public void setReviewCycleEntryTaskOverallEndDate(Double reviewCycleEntryTaskOverallEndDate) { this.reviewCycleEntryTaskOverallEndDate = reviewCycleEntryTaskOverallEndDate; }
	public Long getReviewCyclePlotTaskTaskId() { return reviewCyclePlotTaskTaskId; }
	public void setReviewCyclePlotTaskTaskId(Long reviewCyclePlotTaskTaskId) { this.reviewCyclePlotTaskTaskId = reviewCyclePlotTaskTaskId; }
	public Long getReviewCyclePlotTaskOrderStepId() { return reviewCyclePlotTaskOrderStepId; }
	public void setReviewCyclePlotTaskOrderStepId(Long reviewCyclePlotTaskOrderStepId) { this.reviewCyclePlotTaskOrderStepId = reviewCyclePlotTaskOrderStepId; }
	public Long getReviewCyclePlotTaskOrderId() { return reviewCyclePlotTaskOrderId; }
	public void setReviewCyclePlotTaskOrderId(Long reviewCyclePlotTaskOrderId) { this.reviewCyclePlotTaskOrderId = reviewCyclePlotTaskOrderId; }
	public Long getReviewTaskTaskId() { return reviewTaskTaskId; }
	public void setReviewTaskTaskId(Long reviewTaskTaskId) { this.reviewTaskTaskId = reviewTaskTaskId; }
	public void setReviewTaskRealmDescription(String reviewTaskRealmDescription) { this.reviewTaskRealmDescription = reviewTaskRealmDescription; }
	public void setReviewTaskReviewCycleNodeInstanceId(Long reviewTaskReviewCycleNodeInstanceId) { this.reviewTaskReviewCycleNodeInstanceId = reviewTaskReviewCycleNodeInstanceId; }
	public Boolean getReviewTaskSampleControlReview() { return reviewTaskSampleControlReview; }
	public void setReviewTaskSampleControlReview(Boolean reviewTaskSampleControlReview) { this.reviewTaskSampleControlReview = reviewTaskSampleControlReview; }
	public Integer getReviewTaskTaskStatus() { return reviewTaskTaskStatus; }
	public void setReviewTaskTaskStatus(Integer reviewTaskTaskStatus) { this.reviewTaskTaskStatus = reviewTaskTaskStatus; }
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
	/**
	 * taskDeltaT, taskLocalisationId, taskBeginDelay and taskDone have setters but no getters
	 * here, so getTask is the only way their values are read back.
	 */
	public void setTaskDeltaT(Integer taskDeltaT) { this.taskDeltaT = taskDeltaT; }
	public void setTaskLocalisationId(Long taskLocalisationId) { this.taskLocalisationId = taskLocalisationId; }
	public void setTaskBeginDelay(Integer taskBeginDelay) { this.taskBeginDelay = taskBeginDelay; }
	public void setTaskDone(Boolean taskDone) { this.taskDone = taskDone; }
	/**
	 * Creates a new DocumentVersionTask per call and copies the eleven documentVersionTask fields,
	 * including the three deadlines that have only setters in this class. Nulls are handed on as
	 * null, so a record with no document-version data still yields an object rather than null. For
	 * example, if only documentVersionTaskTaskId=12 was set, the result gets 12 as its task id and
	 * null in the other ten setters.
	 */
	public DocumentVersionTask getDocumentVersionTask() {
		DocumentVersionTask d = new DocumentVersionTask();
		// The kind's own task id goes to setTaskId, whereas getTask maps taskId to setId.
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
	 * Builds a new ReviewTask from the five reviewTask fields only, and ignores the parallel
	 * attachedReviewTask fields. A null status or sample-control flag is passed on as null rather
	 * than replaced by a default.
	 */
	public ReviewTask getReviewTask() {
		ReviewTask d = new ReviewTask();
		d.setTaskId(reviewTaskTaskId);
		d.setRealmDescription(reviewTaskRealmDescription);
		d.setReviewCycleNodeInstanceId(reviewTaskReviewCycleNodeInstanceId);
		d.setSampleControlReview(reviewTaskSampleControlReview);
		d.setTaskStatus(reviewTaskTaskStatus);
		return d;
	}
	/**
	 * Builds a new BaseTask from the eight task-prefixed fields, mapping taskId onto the DTO's id.
	 * Each call returns a fresh object, and the copied values are immutable wrappers or Strings,
	 * so changing the result does not alter this record.
	 */
	public BaseTask getTask() {
		BaseTask d = new BaseTask();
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
