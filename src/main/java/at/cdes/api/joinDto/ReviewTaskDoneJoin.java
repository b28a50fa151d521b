/*
 * Holds one flattened row that ties a finished review task to its project, document, object,
 * network, realm, related task records, review cycle result and the people and organisations
 * involved. Each column is a private boxed field whose prefix names the record it came from, so
 * any of them can be null. Plain setters fill the row and plain getters read it back with no
 * checks or conversion. Four helper getters regroup the organisation, person, signer organisation
 * and signer person columns into new Organisation and Person objects; they read the fields at call
 * time, so they only reflect values set before the call.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.Person;

public class ReviewTaskDoneJoin implements IReviewTaskJoin {

	/**
	 * Object type release columns; the id has a setter but no getter here, so only the code can be
	 * read back.
	 */
	private Long objectTypeReleaseId;
	private String objectTypeReleaseCode;
	/**
	 * Document version reached through the review cycle entry result, held apart from the document
	 * version fields further down; its name can be set but not read back through this class.
	 */
	private Long reviewCycleEntryResultDocumentVersionId;
	private String reviewCycleEntryResultDocumentVersionName;
	private Double reviewCycleEntryResultDocumentVersionUploaded;
	/**
	 * Task record for the attached review task; the sample control flag is a boxed Boolean, so
	 * unboxing it in a condition throws NullPointerException when the column was null.
	 */
	private Long attachedReviewTaskDoneTaskId;
	private Boolean attachedReviewTaskDoneSampleControlReview;
	private Double attachedReviewTaskDoneDoneDate;
	/**
	 * Base task columns; begin and end dates are held as Double and the delta as Integer exactly
	 * as set, with no unit conversion or range check.
	 */
	private Long baseTaskId;
	private String baseTaskName;
	private Double baseTaskBeginDate;
	private Double baseTaskEndDate;
	private Integer baseTaskDeltaT;
	/**
	 * Document columns, followed by the matching release columns; start and end dates are copied
	 * as given, and no rule here ties end to after start.
	 */
	private Long documentId;
	private String documentName;
	private String documentContent;
	private Double documentStartDate;
	private Double documentEndDate;
	/**
	 * Document release columns mirror the document columns one for one: id, name, content, start
	 * date and end date.
	 */
	private Long documentReleaseId;
	private String documentReleaseName;
	private String documentReleaseContent;
	private Double documentReleaseStartDate;
	private Double documentReleaseEndDate;
	/**
	 * Document version of this row, separate from the review cycle entry result document version
	 * above; a caller that needs a particular one must pick the matching prefix.
	 */
	private Long documentVersionId;
	private String documentVersionName;
	private Double documentVersionUploaded;
	/**
	 * Task values attached to the document version: a contractual deadline and overall end date as
	 * Double, and a minimum delta and urgency as Integer, all stored unchecked.
	 */
	private Double documentVersionTaskContractualDeadline;
	private Integer documentVersionTaskMinDeltaT;
	private Double documentVersionTaskOverallEndDate;
	private Integer documentVersionTaskUrgency;
	/**
	 * Network, object and object release columns each pair an id with display text; none of them
	 * has a composite getter, so callers read the fields one by one.
	 */
	private Long networkId;
	private String networkName;
	private Long objectId;
	private String objectCode;
	private String objectName;
	private Long objectReleaseId;
	private String objectReleaseCode;
	private String objectReleaseName;
	/**
	 * Organisation columns that getOrganisation groups into an Organisation object.
	 */
	private Long organisationId;
	private String organisationName;
	/**
	 * Task record for the original document, holding only its task id and done date.
	 */
	private Long originalDocumentTaskDoneTaskId;
	private Double originalDocumentTaskDoneDoneDate;
	/**
	 * Person columns that getPerson groups into a Person object.
	 */
	private Long personId;
	private String personGivenName;
	private String personSurName;
	/**
	 * Plot order columns followed by the task record of its acceptance; the job number is a Long
	 * stored as given.
	 */
	private Long plotOrderId;
	private Long plotOrderJobNumber;
	private Long plotOrderAcceptanceTaskDoneTaskId;
	private Double plotOrderAcceptanceTaskDoneDoneDate;
	/**
	 * People linked to the position result. Unlike the organisation, person and signer groups,
	 * these have no composite getter, so an Organisation or Person for them must be built by the
	 * caller.
	 */
	private Long positionResultOrgPersonId;
	private Long positionResultOrganisationId;
	private String positionResultOrganisationName;
	private Long positionResultPersonId;
	private String positionResultPersonGivenName;
	private String positionResultPersonSurName;
	/**
	 * Project and project participant columns; the main participant flag is a boxed Boolean and
	 * may be null as well as true or false.
	 */
	private Long projectId;
	private String projectCode;
	private String projectName;
	private Long projectParticipantId;
	private Boolean projectParticipantMainParticipantFlag;
	private Long projectParticipantOrganisationPersonId;
	/**
	 * Realm columns, again an id with a code and a name.
	 */
	private Long realmId;
	private String realmCode;
	private String realmName;
	/**
	 * Review cycle entry task record with three dates; the obsoleted date and the entry result id
	 * can be set but have no getter in this class.
	 */
	private Long reviewCycleEntryTaskDoneTaskId;
	private Double reviewCycleEntryTaskDoneOverallEndDate;
	private Double reviewCycleEntryTaskDoneDoneDate;
	private Double reviewCycleEntryTaskDoneObsoletedDate;
	private Long reviewCycleEntryTaskDoneReviewCycleEntryResultId;
	/**
	 * Task record for the review cycle step named with this prefix, holding task id and done date
	 * like the other task groups.
	 */
	private Long reviewCyclePlottTaskDoneTaskId;
	private Double reviewCyclePlottTaskDoneDoneDate;
	/**
	 * Position result of the review cycle: its id and the date it was recorded, as Double.
	 */
	private Long reviewCyclePositionResultId;
	private Double reviewCyclePositionResultResultDate;
	/**
	 * Result option chosen in the review cycle; the finish cell flag is readable through two
	 * getters further down.
	 */
	private Long reviewCycleResultOptionId;
	private Boolean reviewCycleResultOptionFinishCellFlag;
	private String reviewCycleResultOptionName;
	/**
	 * Task record of the review task itself, shaped like the attached review task group above with
	 * its own sample control flag.
	 */
	private Long reviewTaskDoneTaskId;
	private Boolean reviewTaskDoneSampleControlReview;
	private Double reviewTaskDoneDoneDate;
	/**
	 * Task record for the select cell connection step, holding task id and done date.
	 */
	private Long selectCellConnectionTaskDoneTaskId;
	private Double selectCellConnectionTaskDoneDoneDate;
	/**
	 * Signer columns that getSignerOrganisation and getSignerPerson group into objects; the signer
	 * organisation name has a setter but no getter, so it is read back only through
	 * getSignerOrganisation.
	 */
	private Long signerOrganisationId;
	private String signerOrganisationName;
	private Long signerPersonId;
	private String signerPersonGivenName;
	private String signerPersonSurName;

	/**
	 * Each setter stores its argument unchanged, null included, and each getter returns the field
	 * as is; nothing is validated, trimmed or copied.
	 */
	public void setObjectTypeReleaseId(Long objectTypeReleaseId) { this.objectTypeReleaseId = objectTypeReleaseId; }
	public String getObjectTypeReleaseCode() { return objectTypeReleaseCode; }
	public void setObjectTypeReleaseCode(String objectTypeReleaseCode) { this.objectTypeReleaseCode = objectTypeReleaseCode; }
	public Long getReviewCycleEntryResultDocumentVersionId() { return reviewCycleEntryResultDocumentVersionId; }
	public void setReviewCycleEntryResultDocumentVersionId(Long reviewCycleEntryResultDocumentVersionId) { this.reviewCycleEntryResultDocumentVersionId = reviewCycleEntryResultDocumentVersionId; }
	/**
	 * Write-only here: the value lands in the field but this class offers no getter for it.
	 */
	public void setReviewCycleEntryResultDocumentVersionName(String reviewCycleEntryResultDocumentVersionName) { this.reviewCycleEntryResultDocumentVersionName = reviewCycleEntryResultDocumentVersionName; }
	public Double getReviewCycleEntryResultDocumentVersionUploaded() { return reviewCycleEntryResultDocumentVersionUploaded; }
	public void setReviewCycleEntryResultDocumentVersionUploaded(Double reviewCycleEntryResultDocumentVersionUploaded) { this.reviewCycleEntryResultDocumentVersionUploaded = reviewCycleEntryResultDocumentVersionUploaded; }
	public Long getAttachedReviewTaskDoneTaskId() { return attachedReviewTaskDoneTaskId; }
	public void setAttachedReviewTaskDoneTaskId(Long attachedReviewTaskDoneTaskId) { this.attachedReviewTaskDoneTaskId = attachedReviewTaskDoneTaskId; }
	public Boolean getAttachedReviewTaskDoneSampleControlReview() { return attachedReviewTaskDoneSampleControlReview; }
	public void setAttachedReviewTaskDoneSampleControlReview(Boolean attachedReviewTaskDoneSampleControlReview) { this.attachedReviewTaskDoneSampleControlReview = attachedReviewTaskDoneSampleControlReview; }
	public Double getAttachedReviewTaskDoneDoneDate() { return attachedReviewTaskDoneDoneDate; }
	public void setAttachedReviewTaskDoneDoneDate(Double attachedReviewTaskDoneDoneDate) { this.attachedReviewTaskDoneDoneDate = attachedReviewTaskDoneDoneDate; }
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
	public Long getDocumentId() { return documentId; }
	public void setDocumentId(Long documentId) { this.documentId = documentId; }
	public String getDocumentName() { return documentName; }
	public void setDocumentName(String documentName) { this.documentName = documentName; }
	public String getDocumentContent() { return documentContent; }
	public void setDocumentContent(String documentContent) { this.documentContent = documentContent; }
	public Double getDocumentStartDate() { return documentStartDate; }
	public void setDocumentStartDate(Double documentStartDate) { this.documentStartDate = documentStartDate; }
	public Double getDocumentEndDate() { return documentEndDate; }
	public void setDocumentEndDate(Double documentEndDate) { this.documentEndDate = documentEndDate; }
	public Long getDocumentReleaseId() { return documentReleaseId; }
	public void setDocumentReleaseId(Long documentReleaseId) { this.documentReleaseId = documentReleaseId; }
	public String getDocumentReleaseName() { return documentReleaseName; }
	public void setDocumentReleaseName(String documentReleaseName) { this.documentReleaseName = documentReleaseName; }
	public String getDocumentReleaseContent() { return documentReleaseContent; }
	public void setDocumentReleaseContent(String documentReleaseContent) { this.documentReleaseContent = documentReleaseContent; }
	public Double getDocumentReleaseStartDate() { return documentReleaseStartDate; }
	public void setDocumentReleaseStartDate(Double documentReleaseStartDate) { this.documentReleaseStartDate = documentReleaseStartDate; }
	public Double getDocumentReleaseEndDate() { return documentReleaseEndDate; }
	public void setDocumentReleaseEndDate(Double documentReleaseEndDate) { this.documentReleaseEndDate = documentReleaseEndDate; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public String getDocumentVersionName() { return documentVersionName; }
	public void setDocumentVersionName(String documentVersionName) { this.documentVersionName = documentVersionName; }
	public Double getDocumentVersionUploaded() { return documentVersionUploaded; }
	public void setDocumentVersionUploaded(Double documentVersionUploaded) { this.documentVersionUploaded = documentVersionUploaded; }
	public Double getDocumentVersionTaskContractualDeadline() { return documentVersionTaskContractualDeadline; }
	public void setDocumentVersionTaskContractualDeadline(Double documentVersionTaskContractualDeadline) { this.documentVersionTaskContractualDeadline = documentVersionTaskContractualDeadline; }
	public Integer getDocumentVersionTaskMinDeltaT() { return documentVersionTaskMinDeltaT; }
	public void setDocumentVersionTaskMinDeltaT(Integer documentVersionTaskMinDeltaT) { this.documentVersionTaskMinDeltaT = documentVersionTaskMinDeltaT; }
	public Double getDocumentVersionTaskOverallEndDate() { return documentVersionTaskOverallEndDate; }
	public void setDocumentVersionTaskOverallEndDate(Double documentVersionTaskOverallEndDate) { this.documentVersionTaskOverallEndDate = documentVersionTaskOverallEndDate; }
	public Integer getDocumentVersionTaskUrgency() { return documentVersionTaskUrgency; }
	public void setDocumentVersionTaskUrgency(Integer documentVersionTaskUrgency) { this.documentVersionTaskUrgency = documentVersionTaskUrgency; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public String getNetworkName() { return networkName; }
	public void setNetworkName(String networkName) { this.networkName = networkName; }
	public Long getObjectId() { return objectId; }
	public void setObjectId(Long objectId) { this.objectId = objectId; }
	public String getObjectCode() { return objectCode; }
	public void setObjectCode(String objectCode) { this.objectCode = objectCode; }
	public String getObjectName() { return objectName; }
	public void setObjectName(String objectName) { this.objectName = objectName; }
	public Long getObjectReleaseId() { return objectReleaseId; }
	public void setObjectReleaseId(Long objectReleaseId) { this.objectReleaseId = objectReleaseId; }
	public String getObjectReleaseCode() { return objectReleaseCode; }
	public void setObjectReleaseCode(String objectReleaseCode) { this.objectReleaseCode = objectReleaseCode; }
	public String getObjectReleaseName() { return objectReleaseName; }
	public void setObjectReleaseName(String objectReleaseName) { this.objectReleaseName = objectReleaseName; }
	public Long getOrganisationId() { return organisationId; }
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
	public String getOrganisationName() { return organisationName; }
	public void setOrganisationName(String organisationName) { this.organisationName = organisationName; }
	public Long getOriginalDocumentTaskDoneTaskId() { return originalDocumentTaskDoneTaskId; }
	public void setOriginalDocumentTaskDoneTaskId(Long originalDocumentTaskDoneTaskId) { this.originalDocumentTaskDoneTaskId = originalDocumentTaskDoneTaskId; }
	public Double getOriginalDocumentTaskDoneDoneDate() { return originalDocumentTaskDoneDoneDate; }
	public void setOriginalDocumentTaskDoneDoneDate(Double originalDocumentTaskDoneDoneDate) { this.originalDocumentTaskDoneDoneDate = originalDocumentTaskDoneDoneDate; }
	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public String getPersonGivenName() { return personGivenName; }
	public void setPersonGivenName(String personGivenName) { this.personGivenName = personGivenName; }
	public String getPersonSurName() { return personSurName; }
	public void setPersonSurName(String personSurName) { this.personSurName = personSurName; }
	public Long getPlotOrderId() { return plotOrderId; }
	public void setPlotOrderId(Long plotOrderId) { this.plotOrderId = plotOrderId; }
	public Long getPlotOrderJobNumber() { return plotOrderJobNumber; }
	public void setPlotOrderJobNumber(Long plotOrderJobNumber) { this.plotOrderJobNumber = plotOrderJobNumber; }
	public Long getPlotOrderAcceptanceTaskDoneTaskId() { return plotOrderAcceptanceTaskDoneTaskId; }
	public void setPlotOrderAcceptanceTaskDoneTaskId(Long plotOrderAcceptanceTaskDoneTaskId) { this.plotOrderAcceptanceTaskDoneTaskId = plotOrderAcceptanceTaskDoneTaskId; }
	public Double getPlotOrderAcceptanceTaskDoneDoneDate() { return plotOrderAcceptanceTaskDoneDoneDate; }
	public void setPlotOrderAcceptanceTaskDoneDoneDate(Double plotOrderAcceptanceTaskDoneDoneDate) { this.plotOrderAcceptanceTaskDoneDoneDate = plotOrderAcceptanceTaskDoneDoneDate; }
	public Long getPositionResultOrgPersonId() { return positionResultOrgPersonId; }
	public void setPositionResultOrgPersonId(Long positionResultOrgPersonId) { this.positionResultOrgPersonId = positionResultOrgPersonId; }
	public Long getPositionResultOrganisationId() { return positionResultOrganisationId; }
	public void setPositionResultOrganisationId(Long positionResultOrganisationId) { this.positionResultOrganisationId = positionResultOrganisationId; }
	public String getPositionResultOrganisationName() { return positionResultOrganisationName; }
	public void setPositionResultOrganisationName(String positionResultOrganisationName) { this.positionResultOrganisationName = positionResultOrganisationName; }
	public Long getPositionResultPersonId() { return positionResultPersonId; }
	public void setPositionResultPersonId(Long positionResultPersonId) { this.positionResultPersonId = positionResultPersonId; }
	public String getPositionResultPersonGivenName() { return positionResultPersonGivenName; }
	public void setPositionResultPersonGivenName(String positionResultPersonGivenName) { this.positionResultPersonGivenName = positionResultPersonGivenName; }
	public String getPositionResultPersonSurName() { return positionResultPersonSurName; }
	public void setPositionResultPersonSurName(String positionResultPersonSurName) { this.positionResultPersonSurName = positionResultPersonSurName; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public String getProjectCode() { return projectCode; }
	public void setProjectCode(String projectCode) { this.projectCode = projectCode; }
	public String getProjectName() { return projectName; }
	public void setProjectName(String projectName) { this.projectName = projectName; }
	public Long getProjectParticipantId() { return projectParticipantId; }
	public void setProjectParticipantId(Long projectParticipantId) { this.projectParticipantId = projectParticipantId; }
	public Boolean getProjectParticipantMainParticipantFlag() { return projectParticipantMainParticipantFlag; }
	public void setProjectParticipantMainParticipantFlag(Boolean projectParticipantMainParticipantFlag) { this.projectParticipantMainParticipantFlag = projectParticipantMainParticipantFlag; }
	public Long getProjectParticipantOrganisationPersonId() { return projectParticipantOrganisationPersonId; }
	public void setProjectParticipantOrganisationPersonId(Long projectParticipantOrganisationPersonId) { this.projectParticipantOrganisationPersonId = projectParticipantOrganisationPersonId; }
	public Long getRealmId() { return realmId; }
	public void setRealmId(Long realmId) { this.realmId = realmId; }
	public String getRealmCode() { return realmCode; }
	public void setRealmCode(String realmCode) { this.realmCode = realmCode; }
	public String getRealmName() { return realmName; }
	public void setRealmName(String realmName) { this.realmName = realmName; }
	public Long getReviewCycleEntryTaskDoneTaskId() { return reviewCycleEntryTaskDoneTaskId; }
	public void setReviewCycleEntryTaskDoneTaskId(Long reviewCycleEntryTaskDoneTaskId) { this.reviewCycleEntryTaskDoneTaskId = reviewCycleEntryTaskDoneTaskId; }
	public Double getReviewCycleEntryTaskDoneOverallEndDate() { return reviewCycleEntryTaskDoneOverallEndDate; }
	public void setReviewCycleEntryTaskDoneOverallEndDate(Double reviewCycleEntryTaskDoneOverallEndDate) { this.reviewCycleEntryTaskDoneOverallEndDate = reviewCycleEntryTaskDoneOverallEndDate; }
	public Double getReviewCycleEntryTaskDoneDoneDate() { return reviewCycleEntryTaskDoneDoneDate; }
	public void setReviewCycleEntryTaskDoneDoneDate(Double reviewCycleEntryTaskDoneDoneDate) { this.reviewCycleEntryTaskDoneDoneDate = reviewCycleEntryTaskDoneDoneDate; }
	/**
	 * Both of these are write-only in this class; they are stored but no method shown here reads
	 * them.
	 */
	public void setReviewCycleEntryTaskDoneObsoletedDate(Double reviewCycleEntryTaskDoneObsoletedDate) { this.reviewCycleEntryTaskDoneObsoletedDate = reviewCycleEntryTaskDoneObsoletedDate; }
	public void setReviewCycleEntryTaskDoneReviewCycleEntryResultId(Long reviewCycleEntryTaskDoneReviewCycleEntryResultId) { this.reviewCycleEntryTaskDoneReviewCycleEntryResultId = reviewCycleEntryTaskDoneReviewCycleEntryResultId; }
	public Long getReviewCyclePlottTaskDoneTaskId() { return reviewCyclePlottTaskDoneTaskId; }
	public void setReviewCyclePlottTaskDoneTaskId(Long reviewCyclePlottTaskDoneTaskId) { this.reviewCyclePlottTaskDoneTaskId = reviewCyclePlottTaskDoneTaskId; }
	public Double getReviewCyclePlottTaskDoneDoneDate() { return reviewCyclePlottTaskDoneDoneDate; }
	public void setReviewCyclePlottTaskDoneDoneDate(Double reviewCyclePlottTaskDoneDoneDate) { this.reviewCyclePlottTaskDoneDoneDate = reviewCyclePlottTaskDoneDoneDate; }
	public Long getReviewCyclePositionResultId() { return reviewCyclePositionResultId; }
	public void setReviewCyclePositionResultId(Long reviewCyclePositionResultId) { this.reviewCyclePositionResultId = reviewCyclePositionResultId; }
	public Double getReviewCyclePositionResultResultDate() { return reviewCyclePositionResultResultDate; }
	public void setReviewCyclePositionResultResultDate(Double reviewCyclePositionResultResultDate) { this.reviewCyclePositionResultResultDate = reviewCyclePositionResultResultDate; }
	public Long getReviewCycleResultOptionId() { return reviewCycleResultOptionId; }
	public void setReviewCycleResultOptionId(Long reviewCycleResultOptionId) { this.reviewCycleResultOptionId = reviewCycleResultOptionId; }
	/**
	 * Two accessors return the same boxed field: the get form and the is form. Both can return
	 * null, so callers that need a primitive must handle that case.
	 */
	public Boolean getReviewCycleResultOptionFinishCellFlag() { return reviewCycleResultOptionFinishCellFlag; }
	public Boolean isReviewCycleResultOptionFinishCellFlag() { return reviewCycleResultOptionFinishCellFlag; }
	public void setReviewCycleResultOptionFinishCellFlag(Boolean reviewCycleResultOptionFinishCellFlag) { this.reviewCycleResultOptionFinishCellFlag = reviewCycleResultOptionFinishCellFlag; }
	public String getReviewCycleResultOptionName() { return reviewCycleResultOptionName; }
	public void setReviewCycleResultOptionName(String reviewCycleResultOptionName) { this.reviewCycleResultOptionName = reviewCycleResultOptionName; }
	public Long getReviewTaskDoneTaskId() { return reviewTaskDoneTaskId; }
	public void setReviewTaskDoneTaskId(Long reviewTaskDoneTaskId) { this.reviewTaskDoneTaskId = reviewTaskDoneTaskId; }
	public Boolean getReviewTaskDoneSampleControlReview() { return reviewTaskDoneSampleControlReview; }
	public void setReviewTaskDoneSampleControlReview(Boolean reviewTaskDoneSampleControlReview) { this.reviewTaskDoneSampleControlReview = reviewTaskDoneSampleControlReview; }
	public Double getReviewTaskDoneDoneDate() { return reviewTaskDoneDoneDate; }
	public void setReviewTaskDoneDoneDate(Double reviewTaskDoneDoneDate) { this.reviewTaskDoneDoneDate = reviewTaskDoneDoneDate; }
	public Long getSelectCellConnectionTaskDoneTaskId() { return selectCellConnectionTaskDoneTaskId; }
	public void setSelectCellConnectionTaskDoneTaskId(Long selectCellConnectionTaskDoneTaskId) { this.selectCellConnectionTaskDoneTaskId = selectCellConnectionTaskDoneTaskId; }
	public Double getSelectCellConnectionTaskDoneDoneDate() { return selectCellConnectionTaskDoneDoneDate; }
	public void setSelectCellConnectionTaskDoneDoneDate(Double selectCellConnectionTaskDoneDoneDate) { this.selectCellConnectionTaskDoneDoneDate = selectCellConnectionTaskDoneDoneDate; }
	public Long getSignerOrganisationId() { return signerOrganisationId; }
	public void setSignerOrganisationId(Long signerOrganisationId) { this.signerOrganisationId = signerOrganisationId; }
	/**
	 * This setter feeds the name used by getSignerOrganisation, which is the only place that reads
	 * it.
	 */
	public void setSignerOrganisationName(String signerOrganisationName) { this.signerOrganisationName = signerOrganisationName; }
	public Long getSignerPersonId() { return signerPersonId; }
	public void setSignerPersonId(Long signerPersonId) { this.signerPersonId = signerPersonId; }
	public String getSignerPersonGivenName() { return signerPersonGivenName; }
	public void setSignerPersonGivenName(String signerPersonGivenName) { this.signerPersonGivenName = signerPersonGivenName; }
	public String getSignerPersonSurName() { return signerPersonSurName; }
	public void setSignerPersonSurName(String signerPersonSurName) { this.signerPersonSurName = signerPersonSurName; }
	/**
	 * Builds a new Organisation from the organisation id and name on each call; with id 4 and name
	 * null the result has id 4 and name null. Changes to the returned object do not write back to
	 * this row, and there is no setter that takes an Organisation.
	 */
	public Organisation getOrganisation() {
		Organisation d = new Organisation();
		d.setId(organisationId);
		d.setName(organisationName);
		return d;
	}
	/**
	 * Builds a new Person from the person id, given name and surname; for example id 7, given name
	 * G and surname S give a Person with those three values, and a second call returns a distinct
	 * instance.
	 */
	public Person getPerson() {
		Person d = new Person();
		d.setId(personId);
		d.setGivenName(personGivenName);
		d.setSurName(personSurName);
		return d;
	}
	/**
	 * Same shape as getOrganisation but reads the signer columns, so a row can carry an
	 * organisation and a signer organisation that differ.
	 */
	public Organisation getSignerOrganisation() {
		Organisation d = new Organisation();
		d.setId(signerOrganisationId);
		d.setName(signerOrganisationName);
		return d;
	}
	/**
	 * Same shape as getPerson but reads the signer person columns; the result reflects the field
	 * values at the time of the call.
	 */
	public Person getSignerPerson() {
		Person d = new Person();
		d.setId(signerPersonId);
		d.setGivenName(signerPersonGivenName);
		d.setSurName(signerPersonSurName);
		return d;
	}
}
