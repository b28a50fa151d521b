/*
 * A flat data object describing one task entry. It holds the task id, type, status, urgency and
 * delays; the document, its version and content; the project, network, object and realm; the main,
 * own and signer participants; the person and organisation behind a position result; several
 * dates; and the mayDo permission flags. It has no logic of its own. Each value is set
 * independently through its setter and none is derived from another, so consistency between
 * related fields depends on whoever fills the object.
 */
package at.cdes.api.task.dto;

import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.Person;
import at.cdes.api.task.voc.TaskType;

public class Task {

	/**
	 * The date fields here are boxed Double values, so each can be null, and the class neither
	 * converts nor compares them.
	 */
	private Double beginDate;
	private Double contractualDeadline;
	/**
	 * A boxed Integer that stays null until set; no check ties it to minDeltaT, so any value is
	 * stored as given.
	 */
	private Integer deltaT;
	/**
	 * A plain String with no length or format rule in this class.
	 */
	private String documentContent;
	private Double documentEndDate;
	/**
	 * documentId, documentVersionId and unreleasedDocumentId are independent Long fields, so
	 * setting one leaves the others unchanged.
	 */
	private Long documentId;
	private String documentName;
	private Long documentVersionId;
	private String documentVersionName;
	/**
	 * documentVersionUploaded and uploadedDate are two separate Double fields, so setting one
	 * leaves the other as it was.
	 */
	private Double documentVersionUploaded;
	/**
	 * A primitive, so it reads false until setDone is called; doneDate is a separate nullable
	 * field and does not change with this flag.
	 */
	private boolean done;
	private Double doneDate;
	private Double endDate;
	/**
	 * A boxed Boolean with three states: true, false, or null when it was never set, unlike the
	 * primitive flags.
	 */
	private Boolean finishCellFlag;
	/**
	 * The main participant is held as an organisation object and a person object; the own
	 * participant and the signer use the same pair form.
	 */
	private Organisation mainParticipantOrganisation;
	private Person mainParticipantPerson;
	/**
	 * Each mayDo flag is a primitive boolean, so a permission that was never set reads false.
	 */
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
	/**
	 * A boxed Integer, null until set.
	 */
	private Integer minDeltaT;
	private String name;
	private Long networkId;
	private String networkName;
	private String objectCode;
	private Long objectId;
	private String objectName;
	private String objectTypeCode;
	/**
	 * overallEndDate, endDate and documentEndDate are three separate fields, and none is computed
	 * from another.
	 */
	private Double overallEndDate;
	private Organisation ownParticipantOrganisation;
	private Person ownParticipantPerson;
	/**
	 * A Long id kept apart from the ownParticipantPerson and ownParticipantOrganisation objects
	 * and not checked against them.
	 */
	private Long ownTaskOrgPersonId;
	private Long plotOrderJobNumber;
	/**
	 * The giver of the position result is held as flat ids and name strings, not as Person and
	 * Organisation objects, with given name and surname kept apart.
	 */
	private Long positionResultOrgPersonId;
	private Long positionResultOrganisationId;
	private String positionResultOrganisationName;
	private String positionResultPersonGivenName;
	private Long positionResultPersonId;
	private String positionResultPersonSurName;
	/**
	 * Project, network, object and realm values are each set one by one with no check between
	 * them, so nothing here ensures a code and a name refer to the same record.
	 */
	private String projectCode;
	private Long projectId;
	private String projectName;
	private String realmCode;
	private String realmName;
	/**
	 * Stored as text only, without the id of the result option.
	 */
	private String resultOptionName;
	/**
	 * reviewCycleDelay and taskDelay are separate nullable Long values, and neither is derived
	 * here.
	 */
	private Long reviewCycleDelay;
	private Double reviewDate;
	/**
	 * A boxed Boolean, null when never set.
	 */
	private Boolean sampleControlReview;
	private Organisation signerOrganisation;
	private Person signerPerson;
	private Long taskDelay;
	private Long taskId;
	/**
	 * The status is a raw Integer code, while taskType uses the TaskType enum.
	 */
	private Integer taskStatus;
	private TaskType taskType;
	private Long unreleasedDocumentId;
	private Double uploadedDate;
	/**
	 * A boxed Integer, null until set.
	 */
	private Integer urgency;

	public void setBeginDate(Double beginDate) { this.beginDate = beginDate; }
	public void setContractualDeadline(Double contractualDeadline) { this.contractualDeadline = contractualDeadline; }
	public void setDeltaT(Integer deltaT) { this.deltaT = deltaT; }
	public String getDocumentContent() { return documentContent; }
	public void setDocumentContent(String documentContent) { this.documentContent = documentContent; }
	public Double getDocumentEndDate() { return documentEndDate; }
	public void setDocumentEndDate(Double documentEndDate) { this.documentEndDate = documentEndDate; }
	public void setDocumentId(Long documentId) { this.documentId = documentId; }
	public String getDocumentName() { return documentName; }
	public void setDocumentName(String documentName) { this.documentName = documentName; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public void setDocumentVersionName(String documentVersionName) { this.documentVersionName = documentVersionName; }
	public void setDocumentVersionUploaded(Double documentVersionUploaded) { this.documentVersionUploaded = documentVersionUploaded; }
	public void setDone(boolean done) { this.done = done; }
	public Double getDoneDate() { return doneDate; }
	public void setDoneDate(Double doneDate) { this.doneDate = doneDate; }
	public Double getEndDate() { return endDate; }
	public void setEndDate(Double endDate) { this.endDate = endDate; }
	public void setFinishCellFlag(Boolean finishCellFlag) { this.finishCellFlag = finishCellFlag; }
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
	public void setMinDeltaT(Integer minDeltaT) { this.minDeltaT = minDeltaT; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public String getNetworkName() { return networkName; }
	public void setNetworkName(String networkName) { this.networkName = networkName; }
	public String getObjectCode() { return objectCode; }
	public void setObjectCode(String objectCode) { this.objectCode = objectCode; }
	public void setObjectId(Long objectId) { this.objectId = objectId; }
	public String getObjectName() { return objectName; }
	public void setObjectName(String objectName) { this.objectName = objectName; }
	public String getObjectTypeCode() { return objectTypeCode; }
	public void setObjectTypeCode(String objectTypeCode) { this.objectTypeCode = objectTypeCode; }
	public Double getOverallEndDate() { return overallEndDate; }
	public void setOverallEndDate(Double overallEndDate) { this.overallEndDate = overallEndDate; }
	public void setOwnParticipantOrganisation(Organisation ownParticipantOrganisation) { this.ownParticipantOrganisation = ownParticipantOrganisation; }
	public void setOwnParticipantPerson(Person ownParticipantPerson) { this.ownParticipantPerson = ownParticipantPerson; }
	public void setOwnTaskOrgPersonId(Long ownTaskOrgPersonId) { this.ownTaskOrgPersonId = ownTaskOrgPersonId; }
	public Long getPlotOrderJobNumber() { return plotOrderJobNumber; }
	public void setPlotOrderJobNumber(Long plotOrderJobNumber) { this.plotOrderJobNumber = plotOrderJobNumber; }
	public void setPositionResultOrgPersonId(Long positionResultOrgPersonId) { this.positionResultOrgPersonId = positionResultOrgPersonId; }
	public void setPositionResultOrganisationId(Long positionResultOrganisationId) { this.positionResultOrganisationId = positionResultOrganisationId; }
	public String getPositionResultOrganisationName() { return positionResultOrganisationName; }
	public void setPositionResultOrganisationName(String positionResultOrganisationName) { this.positionResultOrganisationName = positionResultOrganisationName; }
	public String getPositionResultPersonGivenName() { return positionResultPersonGivenName; }
	public void setPositionResultPersonGivenName(String positionResultPersonGivenName) { this.positionResultPersonGivenName = positionResultPersonGivenName; }
	public void setPositionResultPersonId(Long positionResultPersonId) { this.positionResultPersonId = positionResultPersonId; }
	public String getPositionResultPersonSurName() { return positionResultPersonSurName; }
	public void setPositionResultPersonSurName(String positionResultPersonSurName) { this.positionResultPersonSurName = positionResultPersonSurName; }
	public String getProjectCode() { return projectCode; }
	public void setProjectCode(String projectCode) { this.projectCode = projectCode; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public String getProjectName() { return projectName; }
	public void setProjectName(String projectName) { this.projectName = projectName; }
	public String getRealmCode() { return realmCode; }
	public void setRealmCode(String realmCode) { this.realmCode = realmCode; }
	public String getRealmName() { return realmName; }
	public void setRealmName(String realmName) { this.realmName = realmName; }
	public String getResultOptionName() { return resultOptionName; }
	public void setResultOptionName(String resultOptionName) { this.resultOptionName = resultOptionName; }
	public Long getReviewCycleDelay() { return reviewCycleDelay; }
	public void setReviewCycleDelay(Long reviewCycleDelay) { this.reviewCycleDelay = reviewCycleDelay; }
	public Double getReviewDate() { return reviewDate; }
	public void setReviewDate(Double reviewDate) { this.reviewDate = reviewDate; }
	public void setSampleControlReview(Boolean sampleControlReview) { this.sampleControlReview = sampleControlReview; }
	public Organisation getSignerOrganisation() { return signerOrganisation; }
	public void setSignerOrganisation(Organisation signerOrganisation) { this.signerOrganisation = signerOrganisation; }
	public Person getSignerPerson() { return signerPerson; }
	public void setSignerPerson(Person signerPerson) { this.signerPerson = signerPerson; }
	public Long getTaskDelay() { return taskDelay; }
	public void setTaskDelay(Long taskDelay) { this.taskDelay = taskDelay; }
	public Long getTaskId() { return taskId; }
	public void setTaskId(Long taskId) { this.taskId = taskId; }
	public Integer getTaskStatus() { return taskStatus; }
	public void setTaskStatus(Integer taskStatus) { this.taskStatus = taskStatus; }
	public TaskType getTaskType() { return taskType; }
	public void setTaskType(TaskType taskType) { this.taskType = taskType; }
	public void setUnreleasedDocumentId(Long unreleasedDocumentId) { this.unreleasedDocumentId = unreleasedDocumentId; }
	public Double getUploadedDate() { return uploadedDate; }
	public void setUploadedDate(Double uploadedDate) { this.uploadedDate = uploadedDate; }
	public void setUrgency(Integer urgency) { this.urgency = urgency; }
}
