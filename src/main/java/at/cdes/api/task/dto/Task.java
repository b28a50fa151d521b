package at.cdes.api.task.dto;

import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.Person;
import at.cdes.api.task.voc.TaskType;

public class Task {

	private Object beginDate; // H6UNKNOWN
	private Object contractualDeadline; // H6UNKNOWN
	private Object deltaT; // H6UNKNOWN
	private Object documentContent; // H6UNKNOWN
	private Object documentEndDate; // H6UNKNOWN
	private Object documentId; // H6UNKNOWN
	private Object documentName; // H6UNKNOWN
	private Object documentVersionId; // H6UNKNOWN
	private Object documentVersionName; // H6UNKNOWN
	private Object documentVersionUploaded; // H6UNKNOWN
	private Object done; // H6UNKNOWN
	private Object doneDate; // H6UNKNOWN
	private Object endDate; // H6UNKNOWN
	private Object finishCellFlag; // H6UNKNOWN
	private Object localisationId; // H6UNKNOWN
	private Organisation mainParticipantOrganisation;
	private Person mainParticipantPerson;
	private boolean mayDoAssignReview;
	private boolean mayDoDelete;
	private boolean mayDoPlotOrderConfirm;
	private boolean mayDoPlotOrderDelivery;
	private boolean mayDoReUpload;
	private boolean mayDoReview;
	private boolean mayDoReviewDetail;
	private boolean mayDoReviewProtocol;
	private boolean mayDoUpload;
	private boolean mayDoUploadOriginal;
	private Object minDeltaT; // H6UNKNOWN
	private Object name; // H6UNKNOWN
	private Long networkId;
	private Object networkName; // H6UNKNOWN
	private Object objectCode; // H6UNKNOWN
	private Object objectId; // H6UNKNOWN
	private Object objectName; // H6UNKNOWN
	private Object objectTypeCode; // H6UNKNOWN
	private Object overallEndDate; // H6UNKNOWN
	private Organisation ownParticipantOrganisation;
	private Person ownParticipantPerson;
	private Long ownTaskOrgPersonId;
	private Object plotOrderJobNumber; // H6UNKNOWN
	private Object positionResultOrgPersonId; // H6UNKNOWN
	private Object positionResultOrganisationId; // H6UNKNOWN
	private Object positionResultOrganisationName; // H6UNKNOWN
	private Object positionResultPersonGivenName; // H6UNKNOWN
	private Object positionResultPersonId; // H6UNKNOWN
	private Object positionResultPersonSurName; // H6UNKNOWN
	private Object projectCode; // H6UNKNOWN
	private Long projectId;
	private Object projectName; // H6UNKNOWN
	private Object realmCode; // H6UNKNOWN
	private Object realmName; // H6UNKNOWN
	private Object resultOptionName; // H6UNKNOWN
	private Object reviewCycleDelay; // H6UNKNOWN
	private Object reviewDate; // H6UNKNOWN
	private Object sampleControlReview; // H6UNKNOWN
	private Organisation signerOrganisation;
	private Person signerPerson;
	private Object taskDelay; // H6UNKNOWN
	private Object taskId; // H6UNKNOWN
	private Object taskStatus; // H6UNKNOWN
	private TaskType taskType;
	private Object unreleasedDocumentId; // H6UNKNOWN
	private Object uploadedDate; // H6UNKNOWN
	private Object urgency; // H6UNKNOWN

	public void setBeginDate(Object /*H6UNKNOWN*/ beginDate) { this.beginDate = beginDate; }
	public void setContractualDeadline(Object /*H6UNKNOWN*/ contractualDeadline) { this.contractualDeadline = contractualDeadline; }
	public void setDeltaT(Object /*H6UNKNOWN*/ deltaT) { this.deltaT = deltaT; }
	public <H6T> H6T getDocumentContent() { return null; } // H6UNKNOWN
	public void setDocumentContent(Object /*H6UNKNOWN*/ documentContent) { this.documentContent = documentContent; }
	public <H6T> H6T getDocumentEndDate() { return null; } // H6UNKNOWN
	public void setDocumentEndDate(Object /*H6UNKNOWN*/ documentEndDate) { this.documentEndDate = documentEndDate; }
	public void setDocumentId(Object /*H6UNKNOWN*/ documentId) { this.documentId = documentId; }
	public <H6T> H6T getDocumentName() { return null; } // H6UNKNOWN
	public void setDocumentName(Object /*H6UNKNOWN*/ documentName) { this.documentName = documentName; }
	public void setDocumentVersionId(Object /*H6UNKNOWN*/ documentVersionId) { this.documentVersionId = documentVersionId; }
	public void setDocumentVersionName(Object /*H6UNKNOWN*/ documentVersionName) { this.documentVersionName = documentVersionName; }
	public void setDocumentVersionUploaded(Object /*H6UNKNOWN*/ documentVersionUploaded) { this.documentVersionUploaded = documentVersionUploaded; }
	public void setDone(Object /*H6UNKNOWN*/ done) { this.done = done; }
	public <H6T> H6T getDoneDate() { return null; } // H6UNKNOWN
	public void setDoneDate(Object /*H6UNKNOWN*/ doneDate) { this.doneDate = doneDate; }
	public <H6T> H6T getEndDate() { return null; } // H6UNKNOWN
	public void setEndDate(Object /*H6UNKNOWN*/ endDate) { this.endDate = endDate; }
	public void setFinishCellFlag(Object /*H6UNKNOWN*/ finishCellFlag) { this.finishCellFlag = finishCellFlag; }
	public <H6T> H6T getId() { return null; } // H6UNKNOWN
	public void setLocalisationId(Object /*H6UNKNOWN*/ localisationId) { this.localisationId = localisationId; }
	public Organisation getMainParticipantOrganisation() { return mainParticipantOrganisation; }
	public void setMainParticipantOrganisation(Organisation mainParticipantOrganisation) { this.mainParticipantOrganisation = mainParticipantOrganisation; }
	public Person getMainParticipantPerson() { return mainParticipantPerson; }
	public void setMainParticipantPerson(Person mainParticipantPerson) { this.mainParticipantPerson = mainParticipantPerson; }
	public void setMayDoAssignReview(boolean mayDoAssignReview) { this.mayDoAssignReview = mayDoAssignReview; }
	public void setMayDoDelete(boolean mayDoDelete) { this.mayDoDelete = mayDoDelete; }
	public void setMayDoPlotOrderConfirm(boolean mayDoPlotOrderConfirm) { this.mayDoPlotOrderConfirm = mayDoPlotOrderConfirm; }
	public void setMayDoPlotOrderDelivery(boolean mayDoPlotOrderDelivery) { this.mayDoPlotOrderDelivery = mayDoPlotOrderDelivery; }
	public void setMayDoReUpload(boolean mayDoReUpload) { this.mayDoReUpload = mayDoReUpload; }
	public void setMayDoReview(boolean mayDoReview) { this.mayDoReview = mayDoReview; }
	public void setMayDoReviewDetail(boolean mayDoReviewDetail) { this.mayDoReviewDetail = mayDoReviewDetail; }
	public void setMayDoReviewProtocol(boolean mayDoReviewProtocol) { this.mayDoReviewProtocol = mayDoReviewProtocol; }
	public void setMayDoUpload(boolean mayDoUpload) { this.mayDoUpload = mayDoUpload; }
	public void setMayDoUploadOriginal(boolean mayDoUploadOriginal) { this.mayDoUploadOriginal = mayDoUploadOriginal; }
	public void setMinDeltaT(Object /*H6UNKNOWN*/ minDeltaT) { this.minDeltaT = minDeltaT; }
	public <H6T> H6T getName() { return null; } // H6UNKNOWN
	public void setName(Object /*H6UNKNOWN*/ name) { this.name = name; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public <H6T> H6T getNetworkName() { return null; } // H6UNKNOWN
	public void setNetworkName(Object /*H6UNKNOWN*/ networkName) { this.networkName = networkName; }
	public <H6T> H6T getObjectCode() { return null; } // H6UNKNOWN
	public void setObjectCode(Object /*H6UNKNOWN*/ objectCode) { this.objectCode = objectCode; }
	public void setObjectId(Object /*H6UNKNOWN*/ objectId) { this.objectId = objectId; }
	public <H6T> H6T getObjectName() { return null; } // H6UNKNOWN
	public void setObjectName(Object /*H6UNKNOWN*/ objectName) { this.objectName = objectName; }
	public <H6T> H6T getObjectTypeCode() { return null; } // H6UNKNOWN
	public void setObjectTypeCode(Object /*H6UNKNOWN*/ objectTypeCode) { this.objectTypeCode = objectTypeCode; }
	public <H6T> H6T getOverallEndDate() { return null; } // H6UNKNOWN
	public void setOverallEndDate(Object /*H6UNKNOWN*/ overallEndDate) { this.overallEndDate = overallEndDate; }
	public void setOwnParticipantOrganisation(Organisation ownParticipantOrganisation) { this.ownParticipantOrganisation = ownParticipantOrganisation; }
	public void setOwnParticipantPerson(Person ownParticipantPerson) { this.ownParticipantPerson = ownParticipantPerson; }
	public void setOwnTaskOrgPersonId(Long ownTaskOrgPersonId) { this.ownTaskOrgPersonId = ownTaskOrgPersonId; }
	public <H6T> H6T getPlotOrderJobNumber() { return null; } // H6UNKNOWN
	public void setPlotOrderJobNumber(Object /*H6UNKNOWN*/ plotOrderJobNumber) { this.plotOrderJobNumber = plotOrderJobNumber; }
	public void setPositionResultOrgPersonId(Object /*H6UNKNOWN*/ positionResultOrgPersonId) { this.positionResultOrgPersonId = positionResultOrgPersonId; }
	public void setPositionResultOrganisationId(Object /*H6UNKNOWN*/ positionResultOrganisationId) { this.positionResultOrganisationId = positionResultOrganisationId; }
	public <H6T> H6T getPositionResultOrganisationName() { return null; } // H6UNKNOWN
	public void setPositionResultOrganisationName(Object /*H6UNKNOWN*/ positionResultOrganisationName) { this.positionResultOrganisationName = positionResultOrganisationName; }
	public <H6T> H6T getPositionResultPersonGivenName() { return null; } // H6UNKNOWN
	public void setPositionResultPersonGivenName(Object /*H6UNKNOWN*/ positionResultPersonGivenName) { this.positionResultPersonGivenName = positionResultPersonGivenName; }
	public void setPositionResultPersonId(Object /*H6UNKNOWN*/ positionResultPersonId) { this.positionResultPersonId = positionResultPersonId; }
	public <H6T> H6T getPositionResultPersonSurName() { return null; } // H6UNKNOWN
	public void setPositionResultPersonSurName(Object /*H6UNKNOWN*/ positionResultPersonSurName) { this.positionResultPersonSurName = positionResultPersonSurName; }
	public <H6T> H6T getProjectCode() { return null; } // H6UNKNOWN
	public void setProjectCode(Object /*H6UNKNOWN*/ projectCode) { this.projectCode = projectCode; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public <H6T> H6T getProjectName() { return null; } // H6UNKNOWN
	public void setProjectName(Object /*H6UNKNOWN*/ projectName) { this.projectName = projectName; }
	public <H6T> H6T getRealmCode() { return null; } // H6UNKNOWN
	public void setRealmCode(Object /*H6UNKNOWN*/ realmCode) { this.realmCode = realmCode; }
	public <H6T> H6T getRealmName() { return null; } // H6UNKNOWN
	public void setRealmName(Object /*H6UNKNOWN*/ realmName) { this.realmName = realmName; }
	public <H6T> H6T getResultOptionName() { return null; } // H6UNKNOWN
	public void setResultOptionName(Object /*H6UNKNOWN*/ resultOptionName) { this.resultOptionName = resultOptionName; }
	public <H6T> H6T getReviewCycleDelay() { return null; } // H6UNKNOWN
	public void setReviewCycleDelay(Object /*H6UNKNOWN*/ reviewCycleDelay) { this.reviewCycleDelay = reviewCycleDelay; }
	public <H6T> H6T getReviewDate() { return null; } // H6UNKNOWN
	public void setReviewDate(Object /*H6UNKNOWN*/ reviewDate) { this.reviewDate = reviewDate; }
	public void setSampleControlReview(Object /*H6UNKNOWN*/ sampleControlReview) { this.sampleControlReview = sampleControlReview; }
	public Organisation getSignerOrganisation() { return signerOrganisation; }
	public void setSignerOrganisation(Organisation signerOrganisation) { this.signerOrganisation = signerOrganisation; }
	public Person getSignerPerson() { return signerPerson; }
	public void setSignerPerson(Person signerPerson) { this.signerPerson = signerPerson; }
	public <H6T> H6T getTaskDelay() { return null; } // H6UNKNOWN
	public void setTaskDelay(Object /*H6UNKNOWN*/ taskDelay) { this.taskDelay = taskDelay; }
	public <H6T> H6T getTaskId() { return null; } // H6UNKNOWN
	public void setTaskId(Object /*H6UNKNOWN*/ taskId) { this.taskId = taskId; }
	public <H6T> H6T getTaskStatus() { return null; } // H6UNKNOWN
	public void setTaskStatus(Object /*H6UNKNOWN*/ taskStatus) { this.taskStatus = taskStatus; }
	public TaskType getTaskType() { return taskType; }
	public void setTaskType(TaskType taskType) { this.taskType = taskType; }
	public void setUnreleasedDocumentId(Object /*H6UNKNOWN*/ unreleasedDocumentId) { this.unreleasedDocumentId = unreleasedDocumentId; }
	public <H6T> H6T getUploadedDate() { return null; } // H6UNKNOWN
	public void setUploadedDate(Object /*H6UNKNOWN*/ uploadedDate) { this.uploadedDate = uploadedDate; }
	public void setUrgency(Object /*H6UNKNOWN*/ urgency) { this.urgency = urgency; }
}
