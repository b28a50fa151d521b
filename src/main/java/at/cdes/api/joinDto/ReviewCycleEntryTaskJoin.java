/*
 * Holds one flat record of prefixed scalar fields for a document, a document release, a
 * document-task link, a review-cycle entry task and a task, each set through its own setter. Two
 * assembler methods rebuild a Document and a DocumentRelease from their field groups on every
 * call. The document-task, entry-task and task fields have no assembler and are reached only
 * through their individual getters. Several document and release fields have a setter but no
 * getter, so the assembled DTOs are the only way their values are read back.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentRelease;

public class ReviewCycleEntryTaskJoin {

	/**
	 * Document group, copied one-to-one into getDocument. The comment, list id, type id, duration,
	 * modified, as-built reference and part have only setters here, so getDocument is where their
	 * values are read.
	 */
	private Long documentId;
	private Integer documentNumber;
	private String documentName;
	private String documentScale;
	private String documentContent;
	private String documentComment;
	private Boolean documentHasDocumentVersions;
	private Long documentDocumentListId;
	private Long documentObjectPlannerId;
	private Long documentDocumentTypeId;
	/**
	 * Start and end dates are held as Double and passed to the DTO unchanged; nothing here
	 * converts them or checks their order, so an end before the start is kept as given.
	 */
	private Double documentStartDate;
	private Double documentEndDate;
	private Integer documentDuration;
	private Integer documentModified;
	/**
	 * The invalidated flag and the as-built reference exist only in the document group; the
	 * release group and getDocumentRelease have no counterpart for them.
	 */
	private Boolean documentInvalidated;
	private Long documentAsBuiltReference;
	private Integer documentPart;
	/**
	 * Release group, copied into getDocumentRelease. It has its own documentReleaseDocumentId,
	 * separate from documentId above. The two are set independently and never compared, so a
	 * record can pair a release with a different document id if the setters receive such values.
	 */
	private Long documentReleaseId;
	private Long documentReleaseDocumentId;
	private Integer documentReleaseNumber;
	private String documentReleaseName;
	private String documentReleaseScale;
	private String documentReleaseContent;
	private String documentReleaseComment;
	private Long documentReleaseDocumentListId;
	private Long documentReleaseObjectPlannerId;
	/**
	 * The digest string and digest calculator id exist only in the release group and are read back
	 * only through getDocumentRelease.
	 */
	private String documentReleaseDigest;
	private Long documentReleaseDigestCalculatorId;
	private Long documentReleaseDocumentTypeId;
	private Double documentReleaseStartDate;
	private Double documentReleaseEndDate;
	private Boolean documentReleaseHasDocumentVersions;
	private Integer documentReleaseDuration;
	private Integer documentReleaseModified;
	private Integer documentReleasePart;
	/**
	 * Document-task group: four ids with getters and setters and no assembler.
	 * documentTaskDocumentId is a third document id, independent of documentId and
	 * documentReleaseDocumentId.
	 */
	private Long documentTaskTaskId;
	private Long documentTaskObjectPlannerId;
	private Long documentTaskProjectParticipationId;
	private Long documentTaskDocumentId;
	/**
	 * Entry-task fields: a task id and an overall end date held as Double. Nothing here relates
	 * them to the task group below, and taskId and reviewCycleEntryTaskTaskId are separate fields.
	 */
	private Long reviewCycleEntryTaskTaskId;
	private Double reviewCycleEntryTaskOverallEndDate;
	/**
	 * Task group: the begin and end dates are Double, while deltaT and beginDelay are Integer;
	 * each field is stored exactly as passed.
	 */
	private Long taskId;
	private String taskName;
	private Double taskBeginDate;
	private Double taskEndDate;
	private Integer taskDeltaT;
	private Long taskLocalisationId;
	private Integer taskBeginDelay;
	private Boolean taskDone;

	/**
	 * Each accessor only stores or returns its field, with no copying, defaulting or validation. A
	 * getter returns null until its setter has run.
	 */
	public Long getDocumentId() { return documentId; }
	public void setDocumentId(Long documentId) { this.documentId = documentId; }
	public Integer getDocumentNumber() { return documentNumber; }
	public void setDocumentNumber(Integer documentNumber) { this.documentNumber = documentNumber; }
	public String getDocumentName() { return documentName; }
	public void setDocumentName(String documentName) { this.documentName = documentName; }
	public String getDocumentScale() { return documentScale; }
	public void setDocumentScale(String documentScale) { this.documentScale = documentScale; }
	public String getDocumentContent() { return documentContent; }
	public void setDocumentContent(String documentContent) { this.documentContent = documentContent; }
	public void setDocumentComment(String documentComment) { this.documentComment = documentComment; }
	/**
	 * Two readers, one get-style and one is-style, return the same boxed Boolean field, so either
	 * can return null.
	 */
	public Boolean getDocumentHasDocumentVersions() { return documentHasDocumentVersions; }
	public Boolean isDocumentHasDocumentVersions() { return documentHasDocumentVersions; }
	public void setDocumentHasDocumentVersions(Boolean documentHasDocumentVersions) { this.documentHasDocumentVersions = documentHasDocumentVersions; }
	public void setDocumentDocumentListId(Long documentDocumentListId) { this.documentDocumentListId = documentDocumentListId; }
	public Long getDocumentObjectPlannerId() { return documentObjectPlannerId; }
	public void setDocumentObjectPlannerId(Long documentObjectPlannerId) { this.documentObjectPlannerId = documentObjectPlannerId; }
	public void setDocumentDocumentTypeId(Long documentDocumentTypeId) { this.documentDocumentTypeId = documentDocumentTypeId; }
	public Double getDocumentStartDate() { return documentStartDate; }
	public void setDocumentStartDate(Double documentStartDate) { this.documentStartDate = documentStartDate; }
	public Double getDocumentEndDate() { return documentEndDate; }
	public void setDocumentEndDate(Double documentEndDate) { this.documentEndDate = documentEndDate; }
	public void setDocumentDuration(Integer documentDuration) { this.documentDuration = documentDuration; }
	public void setDocumentModified(Integer documentModified) { this.documentModified = documentModified; }
	/**
	 * The invalidated flag has only an is-style reader. It returns the boxed value, which is null
	 * until the flag is set.
	 */
	public Boolean isDocumentInvalidated() { return documentInvalidated; }
	public void setDocumentInvalidated(Boolean documentInvalidated) { this.documentInvalidated = documentInvalidated; }
	public void setDocumentAsBuiltReference(Long documentAsBuiltReference) { this.documentAsBuiltReference = documentAsBuiltReference; }
	public void setDocumentPart(Integer documentPart) { this.documentPart = documentPart; }
	public Long getDocumentReleaseId() { return documentReleaseId; }
	public void setDocumentReleaseId(Long documentReleaseId) { this.documentReleaseId = documentReleaseId; }
	public void setDocumentReleaseDocumentId(Long documentReleaseDocumentId) { this.documentReleaseDocumentId = documentReleaseDocumentId; }
	public void setDocumentReleaseNumber(Integer documentReleaseNumber) { this.documentReleaseNumber = documentReleaseNumber; }
	public String getDocumentReleaseName() { return documentReleaseName; }
	public void setDocumentReleaseName(String documentReleaseName) { this.documentReleaseName = documentReleaseName; }
	public String getDocumentReleaseScale() { return documentReleaseScale; }
	public void setDocumentReleaseScale(String documentReleaseScale) { this.documentReleaseScale = documentReleaseScale; }
	public String getDocumentReleaseContent() { return documentReleaseContent; }
	public void setDocumentReleaseContent(String documentReleaseContent) { this.documentReleaseContent = documentReleaseContent; }
	public void setDocumentReleaseComment(String documentReleaseComment) { this.documentReleaseComment = documentReleaseComment; }
	public void setDocumentReleaseDocumentListId(Long documentReleaseDocumentListId) { this.documentReleaseDocumentListId = documentReleaseDocumentListId; }
	public void setDocumentReleaseObjectPlannerId(Long documentReleaseObjectPlannerId) { this.documentReleaseObjectPlannerId = documentReleaseObjectPlannerId; }
	public void setDocumentReleaseDigest(String documentReleaseDigest) { this.documentReleaseDigest = documentReleaseDigest; }
	public void setDocumentReleaseDigestCalculatorId(Long documentReleaseDigestCalculatorId) { this.documentReleaseDigestCalculatorId = documentReleaseDigestCalculatorId; }
	public void setDocumentReleaseDocumentTypeId(Long documentReleaseDocumentTypeId) { this.documentReleaseDocumentTypeId = documentReleaseDocumentTypeId; }
	public Double getDocumentReleaseStartDate() { return documentReleaseStartDate; }
	public void setDocumentReleaseStartDate(Double documentReleaseStartDate) { this.documentReleaseStartDate = documentReleaseStartDate; }
	public Double getDocumentReleaseEndDate() { return documentReleaseEndDate; }
	public void setDocumentReleaseEndDate(Double documentReleaseEndDate) { this.documentReleaseEndDate = documentReleaseEndDate; }
	public void setDocumentReleaseHasDocumentVersions(Boolean documentReleaseHasDocumentVersions) { this.documentReleaseHasDocumentVersions = documentReleaseHasDocumentVersions; }
	public void setDocumentReleaseDuration(Integer documentReleaseDuration) { this.documentReleaseDuration = documentReleaseDuration; }
	public void setDocumentReleaseModified(Integer documentReleaseModified) { this.documentReleaseModified = documentReleaseModified; }
	public void setDocumentReleasePart(Integer documentReleasePart) { this.documentReleasePart = documentReleasePart; }
	public Long getDocumentTaskTaskId() { return documentTaskTaskId; }
	public void setDocumentTaskTaskId(Long documentTaskTaskId) { this.documentTaskTaskId = documentTaskTaskId; }
	public Long getDocumentTaskObjectPlannerId() { return documentTaskObjectPlannerId; }
	public void setDocumentTaskObjectPlannerId(Long documentTaskObjectPlannerId) { this.documentTaskObjectPlannerId = documentTaskObjectPlannerId; }
	public Long getDocumentTaskProjectParticipationId() { return documentTaskProjectParticipationId; }
	public void setDocumentTaskProjectParticipationId(Long documentTaskProjectParticipationId) { this.documentTaskProjectParticipationId = documentTaskProjectParticipationId; }
	public Long getDocumentTaskDocumentId() { return documentTaskDocumentId; }
	public void setDocumentTaskDocumentId(Long documentTaskDocumentId) { this.documentTaskDocumentId = documentTaskDocumentId; }
	public Long getReviewCycleEntryTaskTaskId() { return reviewCycleEntryTaskTaskId; }
	public void setReviewCycleEntryTaskTaskId(Long reviewCycleEntryTaskTaskId) { this.reviewCycleEntryTaskTaskId = reviewCycleEntryTaskTaskId; }
	public Double getReviewCycleEntryTaskOverallEndDate() { return reviewCycleEntryTaskOverallEndDate; }
	public void setReviewCycleEntryTaskOverallEndDate(Double reviewCycleEntryTaskOverallEndDate) { this.reviewCycleEntryTaskOverallEndDate = reviewCycleEntryTaskOverallEndDate; }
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
	 * Builds a new Document from the document-group fields on every call. Changes to the returned
	 * object are therefore not written back here, and two calls return distinct instances. Any
	 * field never set is passed to the DTO as null.
	 */
	public Document getDocument() {
		Document d = new Document();
		d.setId(documentId);
		d.setNumber(documentNumber);
		d.setName(documentName);
		d.setScale(documentScale);
		d.setContent(documentContent);
		d.setComment(documentComment);
		d.setHasDocumentVersions(documentHasDocumentVersions);
		d.setDocumentListId(documentDocumentListId);
		d.setObjectPlannerId(documentObjectPlannerId);
		d.setDocumentTypeId(documentDocumentTypeId);
		d.setStartDate(documentStartDate);
		d.setEndDate(documentEndDate);
		d.setDuration(documentDuration);
		d.setModified(documentModified);
		d.setInvalidated(documentInvalidated);
		d.setAsBuiltReference(documentAsBuiltReference);
		d.setPart(documentPart);
		return d;
	}
	/**
	 * Follows the same pattern for the release group, creating a new DocumentRelease per call. It
	 * also sets the document id, digest and digest calculator id, which getDocument has no
	 * equivalent for. It leaves out the invalidated flag and as-built reference, which this group
	 * does not hold.
	 */
	public DocumentRelease getDocumentRelease() {
		DocumentRelease d = new DocumentRelease();
		d.setId(documentReleaseId);
		d.setDocumentId(documentReleaseDocumentId);
		d.setNumber(documentReleaseNumber);
		d.setName(documentReleaseName);
		d.setScale(documentReleaseScale);
		d.setContent(documentReleaseContent);
		d.setComment(documentReleaseComment);
		d.setDocumentListId(documentReleaseDocumentListId);
		d.setObjectPlannerId(documentReleaseObjectPlannerId);
		d.setDigest(documentReleaseDigest);
		d.setDigestCalculatorId(documentReleaseDigestCalculatorId);
		d.setDocumentTypeId(documentReleaseDocumentTypeId);
		d.setStartDate(documentReleaseStartDate);
		d.setEndDate(documentReleaseEndDate);
		d.setHasDocumentVersions(documentReleaseHasDocumentVersions);
		d.setDuration(documentReleaseDuration);
		d.setModified(documentReleaseModified);
		d.setPart(documentReleasePart);
		return d;
	}
}
