/*
 * Flat, mutable record holding the values for one task entry: a base task, a document task, a
 * future email, a review cycle entry task and two email snippet ids. Callers fill it through the
 * setters. They then either read single fields or call the five builders, each of which creates a
 * new DTO and copies that group's prefixed fields into it. Several fields have only a setter and
 * are read solely inside these builders. A new value must therefore be added both as a field and
 * in the matching builder before it reaches the built object.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.BaseTask;
import at.cdes.api.dto.DocumentTask;
import at.cdes.api.dto.FutureEmail;
import at.cdes.api.dto.ReviewCycleEntryTask;
import at.cdes.api.dto.TaskEmailSnippet;

public class EntryTaskJoin {

	private Long baseTaskId;
	private String baseTaskName;
	/**
	 * The begin and end dates are Doubles and deltaT is an Integer. Nothing here computes one from
	 * the others or checks that the end follows the begin.
	 */
	private Double baseTaskBeginDate;
	private Double baseTaskEndDate;
	private Integer baseTaskDeltaT;
	/**
	 * These three base task fields have no getters and reach callers only through getBaseTask.
	 */
	private Long baseTaskLocalisationId;
	private Integer baseTaskBeginDelay;
	private Boolean baseTaskDone;
	private Long documentTaskTaskId;
	private Long documentTaskObjectPlannerId;
	private Long documentTaskProjectParticipationId;
	private Long documentTaskDocumentId;
	/**
	 * This field is distinct from taskEmailSnippetEmailSnippetId. getTaskEmailSnippet reads only
	 * the latter, so setting this field alone leaves the built TaskEmailSnippet without a snippet
	 * id.
	 */
	private Long emailSnippetId;
	private Long futureEmailId;
	/**
	 * Every future email value except the id is write-only here and is read only by
	 * getFutureEmail.
	 */
	private Long futureEmailProjectParticipationId;
	private Double futureEmailSendTime;
	private Boolean futureEmailMainParticipantOnly;
	private Long futureEmailTaskId;
	private Integer futureEmailType;
	private Long reviewCycleEntryTaskTaskId;
	/**
	 * The overall end date is a Double held apart from baseTaskEndDate, and no rule here relates
	 * the two.
	 */
	private Double reviewCycleEntryTaskOverallEndDate;
	private Long taskEmailSnippetEmailSnippetId;

	public Long getBaseTaskId() { return baseTaskId; }
	public void setBaseTaskId(Long baseTaskId) { this.baseTaskId = baseTaskId; }
	public String getBaseTaskName() { return baseTaskName; }
	public void setBaseTaskName(String baseTaskName) { this.baseTaskName = baseTaskName; }
	public Double getBaseTaskBeginDate() { return baseTaskBeginDate; }
	public void setBaseTaskBeginDate(Double baseTaskBeginDate) { this.baseTaskBeginDate = baseTaskBeginDate; }
	public Double getBaseTaskEndDate() { return baseTaskEndDate; }
	public void setBaseTaskEndDate(Double baseTaskEndDate) { this.baseTaskEndDate = baseTaskEndDate; }
	public Integer getBaseTaskDeltaT() { return baseTaskDeltaT; }
	public void setBaseTaskDeltaT(Integer baseTaskDeltaT) { this.baseTaskDeltaT = baseTaskDeltaT; }
	public void setBaseTaskLocalisationId(Long baseTaskLocalisationId) { this.baseTaskLocalisationId = baseTaskLocalisationId; }
	public void setBaseTaskBeginDelay(Integer baseTaskBeginDelay) { this.baseTaskBeginDelay = baseTaskBeginDelay; }
	public void setBaseTaskDone(Boolean baseTaskDone) { this.baseTaskDone = baseTaskDone; }
	public Long getDocumentTaskTaskId() { return documentTaskTaskId; }
	public void setDocumentTaskTaskId(Long documentTaskTaskId) { this.documentTaskTaskId = documentTaskTaskId; }
	public Long getDocumentTaskObjectPlannerId() { return documentTaskObjectPlannerId; }
	public void setDocumentTaskObjectPlannerId(Long documentTaskObjectPlannerId) { this.documentTaskObjectPlannerId = documentTaskObjectPlannerId; }
	public Long getDocumentTaskProjectParticipationId() { return documentTaskProjectParticipationId; }
	public void setDocumentTaskProjectParticipationId(Long documentTaskProjectParticipationId) { this.documentTaskProjectParticipationId = documentTaskProjectParticipationId; }
	public Long getDocumentTaskDocumentId() { return documentTaskDocumentId; }
	public void setDocumentTaskDocumentId(Long documentTaskDocumentId) { this.documentTaskDocumentId = documentTaskDocumentId; }
	public Long getEmailSnippetId() { return emailSnippetId; }
	public void setEmailSnippetId(Long emailSnippetId) { this.emailSnippetId = emailSnippetId; }
	public Long getFutureEmailId() { return futureEmailId; }
	public void setFutureEmailId(Long futureEmailId) { this.futureEmailId = futureEmailId; }
	public void setFutureEmailProjectParticipationId(Long futureEmailProjectParticipationId) { this.futureEmailProjectParticipationId = futureEmailProjectParticipationId; }
	public void setFutureEmailSendTime(Double futureEmailSendTime) { this.futureEmailSendTime = futureEmailSendTime; }
	public void setFutureEmailMainParticipantOnly(Boolean futureEmailMainParticipantOnly) { this.futureEmailMainParticipantOnly = futureEmailMainParticipantOnly; }
	public void setFutureEmailTaskId(Long futureEmailTaskId) { this.futureEmailTaskId = futureEmailTaskId; }
	public void setFutureEmailType(Integer futureEmailType) { this.futureEmailType = futureEmailType; }
	public Long getReviewCycleEntryTaskTaskId() { return reviewCycleEntryTaskTaskId; }
	public void setReviewCycleEntryTaskTaskId(Long reviewCycleEntryTaskTaskId) { this.reviewCycleEntryTaskTaskId = reviewCycleEntryTaskTaskId; }
	public Double getReviewCycleEntryTaskOverallEndDate() { return reviewCycleEntryTaskOverallEndDate; }
	public void setReviewCycleEntryTaskOverallEndDate(Double reviewCycleEntryTaskOverallEndDate) { this.reviewCycleEntryTaskOverallEndDate = reviewCycleEntryTaskOverallEndDate; }
	public Long getTaskEmailSnippetEmailSnippetId() { return taskEmailSnippetEmailSnippetId; }
	public void setTaskEmailSnippetEmailSnippetId(Long taskEmailSnippetEmailSnippetId) { this.taskEmailSnippetEmailSnippetId = taskEmailSnippetEmailSnippetId; }
	/**
	 * Creates a new BaseTask on each call and copies all eight baseTask fields into it, including
	 * the three that have no getter. Nulls pass through as null. Later changes to this record do
	 * not affect a BaseTask already returned.
	 */
	public BaseTask getBaseTask() {
		BaseTask d = new BaseTask();
		d.setId(baseTaskId);
		d.setName(baseTaskName);
		d.setBeginDate(baseTaskBeginDate);
		d.setEndDate(baseTaskEndDate);
		d.setDeltaT(baseTaskDeltaT);
		d.setLocalisationId(baseTaskLocalisationId);
		d.setBeginDelay(baseTaskBeginDelay);
		d.setDone(baseTaskDone);
		return d;
	}
	/**
	 * Copies the four documentTask fields into a new DocumentTask. documentTaskTaskId is
	 * independent of baseTaskId, and nothing here makes them agree.
	 */
	public DocumentTask getDocumentTask() {
		DocumentTask d = new DocumentTask();
		d.setTaskId(documentTaskTaskId);
		d.setObjectPlannerId(documentTaskObjectPlannerId);
		d.setProjectParticipationId(documentTaskProjectParticipationId);
		d.setDocumentId(documentTaskDocumentId);
		return d;
	}
	/**
	 * Builds a new FutureEmail from the six futureEmail fields. Five of these have no getter, so
	 * this builder is the only way to read them out of the record.
	 */
	public FutureEmail getFutureEmail() {
		FutureEmail d = new FutureEmail();
		d.setId(futureEmailId);
		d.setProjectParticipationId(futureEmailProjectParticipationId);
		d.setSendTime(futureEmailSendTime);
		d.setMainParticipantOnly(futureEmailMainParticipantOnly);
		d.setTaskId(futureEmailTaskId);
		d.setType(futureEmailType);
		return d;
	}
	/**
	 * Builds a new ReviewCycleEntryTask that holds only the task id and the overall end date.
	 */
	public ReviewCycleEntryTask getReviewCycleEntryTask() {
		ReviewCycleEntryTask d = new ReviewCycleEntryTask();
		d.setTaskId(reviewCycleEntryTaskTaskId);
		d.setOverallEndDate(reviewCycleEntryTaskOverallEndDate);
		return d;
	}
	/**
	 * Sets only the snippet id on a new TaskEmailSnippet, taking it from
	 * taskEmailSnippetEmailSnippetId rather than emailSnippetId. Any other property keeps the
	 * TaskEmailSnippet default.
	 */
	public TaskEmailSnippet getTaskEmailSnippet() {
		TaskEmailSnippet d = new TaskEmailSnippet();
		d.setEmailSnippetId(taskEmailSnippetEmailSnippetId);
		return d;
	}
}
