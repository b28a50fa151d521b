/*
 * Holds one wide row for plan delivery: a document with its date-history part, list and type data,
 * several of its versions, review and result dates, the object and object planner with their
 * releases, the people, participation, project and subproject, plus derived values. Each column is
 * a field named by its source-entity prefix. Unlike the other join rows it works both ways: some
 * methods build new DTOs from a prefixed group, others copy a DTO's values back into that group,
 * and two clear a group to null so an assembled object carries no stale values.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentDateHistoryPart;
import at.cdes.api.dto.DocumentList;
import at.cdes.api.dto.Object;
import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.ReviewCycleInstance;

public class PlanDeliverJoinDto {

	/**
	 * The seventeen fields from documentId to documentPart are the set getDocument and setDocument
	 * move as a unit; a new document column must be added to both methods or the round trip
	 * through a Document loses it.
	 */
	private Long documentId;
	private Integer documentNumber;
	private String documentName;
	private String documentScale;
	private String documentContent;
	private String documentComment;
	private Boolean documentHasDocumentVersions;
	/**
	 * The document's own list reference, kept apart from documentListId, which getDocumentList
	 * uses; no method syncs the two.
	 */
	private Long documentDocumentListId;
	/**
	 * The document's own planner reference; setObjectPlanner writes objectPlannerId instead and
	 * leaves this field as it was.
	 */
	private Long documentObjectPlannerId;
	private Long documentDocumentTypeId;
	/**
	 * Dates in this row are Double values passed through unchanged in both directions; no method
	 * here converts or compares them.
	 */
	private Double documentStartDate;
	private Double documentEndDate;
	private Integer documentDuration;
	private Integer documentModified;
	private Boolean documentInvalidated;
	private Long documentAsBuiltReference;
	private Integer documentPart;
	/**
	 * Six date-history columns. documentDateHistoryPartDocumentId is its own column rather than
	 * documentId, and setDocument does not touch any of them.
	 */
	private Long documentDateHistoryPartId;
	private Long documentDateHistoryPartDocumentId;
	private Double documentDateHistoryPartEditDate;
	private Double documentDateHistoryPartStartDate;
	private Double documentDateHistoryPartEndDate;
	private Integer documentDateHistoryPartModType;
	/**
	 * These three list columns are the ones getDocumentList reads.
	 */
	private Long documentListId;
	private Integer documentListVersion;
	private Long documentListSubProjectId;
	private Long documentTypeId;
	private String documentTypeCode;
	private Long documentTypeGroupId;
	private String documentTypeGroupCode;
	/**
	 * The first, last and reactivated version groups each carry an id plus version parts a and b
	 * and a separator as separate strings; nothing here joins them into one label.
	 */
	private Long firstVersionId;
	private String firstVersionVersionParta;
	private String firstVersionVersionPartb;
	private String firstVersionVersionPartSeperator;
	private Double firstVersionUploaded;
	/**
	 * A second person on the row, independent of the person columns: getHistoryPerson builds from
	 * these three fields, and setPerson never touches them.
	 */
	private Long historyPersonId;
	private String historyPersonGivenName;
	private String historyPersonSurName;
	private Long lastVersionId;
	private String lastVersionVersionParta;
	private String lastVersionVersionPartb;
	private String lastVersionVersionPartSeperator;
	/**
	 * Boxed; null when the row has no status, so unboxing it without a check throws
	 * NullPointerException. The same holds for revisedLastVersionStatus.
	 */
	private Integer lastVersionStatus;
	/**
	 * The node and position result groups each reduce to an id and a single Double date on this
	 * row.
	 */
	private Long nodeResultId;
	private Double nodeResultArrivalDate;
	private Long objectId;
	private String objectCode;
	private String objectName;
	private Long objectObjectTypeId;
	/**
	 * The objectListRelease, objectPlannerRelease and objectRelease columns are separate from the
	 * object and objectPlanner columns; setObject and setObjectPlanner overwrite only the latter.
	 */
	private Long objectListReleaseId;
	private Integer objectListReleaseVersion;
	private Long objectPlannerId;
	private String objectPlannerCode;
	private String objectPlannerArea;
	private Long objectPlannerReleaseId;
	private String objectPlannerReleaseCode;
	private String objectPlannerReleaseArea;
	private Long objectReleaseId;
	private String objectReleaseCode;
	private String objectReleaseName;
	private Long objectReleaseObjectTypeId;
	private Long objectTypeId;
	private String objectTypeCode;
	private Long organisationId;
	private String organisationName;
	private Long organisationPersonId;
	/**
	 * The person columns setPerson fills, including personCommonName, which the history group
	 * lacks.
	 */
	private Long personId;
	private String personCommonName;
	private String personGivenName;
	private String personSurName;
	private Long positionResultId;
	private Double positionResultResultDate;
	private Long projectId;
	private String projectCode;
	/**
	 * The participant id and flags are stored apart from projectParticipationId;
	 * setProjectParticipation leaves them as they were.
	 */
	private Long projectParticipantId;
	private Boolean projectParticipantInactiveFlag;
	private Boolean projectParticipantMainParticipantFlag;
	private Long projectParticipationId;
	private String projectParticipationComment;
	private String projectParticipationCustomerId;
	private Long reactivatedVersionId;
	private String reactivatedVersionVersionParta;
	private String reactivatedVersionVersionPartb;
	private String reactivatedVersionVersionPartSeperator;
	/**
	 * Written either one by one or both at once through setReviewCycleInstance.
	 */
	private Long reviewCycleInstanceId;
	private Integer reviewCycleInstanceDuration;
	private Long revisedLastVersionId;
	private Integer revisedLastVersionStatus;
	/**
	 * Subproject columns are read individually; no SubProject DTO is assembled here.
	 */
	private Long subProjectId;
	private String subProjectCode;
	private Long subProjectSubProjectTypeId;
	private Integer subProjectNumber;
	private Double subProjectCreated;
	private Integer derivedInfoNumberOfReleasedDocuments;
	private Boolean derivedInfoLastVersionDeleted;
	private Boolean derivedInfoLastVersionStatusU;
	private Boolean derivedInfoOwnObjectPlanner;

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
	 * This getter and the is-form below return the same boxed field, so they always agree and a
	 * null stays null.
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
	 * The only reader of the flag; it returns the boxed value, which may be null.
	 */
	public Boolean isDocumentInvalidated() { return documentInvalidated; }
	public void setDocumentInvalidated(Boolean documentInvalidated) { this.documentInvalidated = documentInvalidated; }
	public void setDocumentAsBuiltReference(Long documentAsBuiltReference) { this.documentAsBuiltReference = documentAsBuiltReference; }
	public void setDocumentPart(Integer documentPart) { this.documentPart = documentPart; }
	public Long getDocumentDateHistoryPartId() { return documentDateHistoryPartId; }
	public void setDocumentDateHistoryPartId(Long documentDateHistoryPartId) { this.documentDateHistoryPartId = documentDateHistoryPartId; }
	public void setDocumentDateHistoryPartDocumentId(Long documentDateHistoryPartDocumentId) { this.documentDateHistoryPartDocumentId = documentDateHistoryPartDocumentId; }
	public void setDocumentDateHistoryPartEditDate(Double documentDateHistoryPartEditDate) { this.documentDateHistoryPartEditDate = documentDateHistoryPartEditDate; }
	public void setDocumentDateHistoryPartStartDate(Double documentDateHistoryPartStartDate) { this.documentDateHistoryPartStartDate = documentDateHistoryPartStartDate; }
	public void setDocumentDateHistoryPartEndDate(Double documentDateHistoryPartEndDate) { this.documentDateHistoryPartEndDate = documentDateHistoryPartEndDate; }
	public void setDocumentDateHistoryPartModType(Integer documentDateHistoryPartModType) { this.documentDateHistoryPartModType = documentDateHistoryPartModType; }
	public Long getDocumentListId() { return documentListId; }
	public void setDocumentListId(Long documentListId) { this.documentListId = documentListId; }
	public void setDocumentListVersion(Integer documentListVersion) { this.documentListVersion = documentListVersion; }
	public void setDocumentListSubProjectId(Long documentListSubProjectId) { this.documentListSubProjectId = documentListSubProjectId; }
	public Long getDocumentTypeId() { return documentTypeId; }
	public void setDocumentTypeId(Long documentTypeId) { this.documentTypeId = documentTypeId; }
	public void setDocumentTypeCode(String documentTypeCode) { this.documentTypeCode = documentTypeCode; }
	public Long getDocumentTypeGroupId() { return documentTypeGroupId; }
	public void setDocumentTypeGroupId(Long documentTypeGroupId) { this.documentTypeGroupId = documentTypeGroupId; }
	public void setDocumentTypeGroupCode(String documentTypeGroupCode) { this.documentTypeGroupCode = documentTypeGroupCode; }
	public void setFirstVersionId(Long firstVersionId) { this.firstVersionId = firstVersionId; }
	public void setFirstVersionVersionParta(String firstVersionVersionParta) { this.firstVersionVersionParta = firstVersionVersionParta; }
	public void setFirstVersionVersionPartb(String firstVersionVersionPartb) { this.firstVersionVersionPartb = firstVersionVersionPartb; }
	public void setFirstVersionVersionPartSeperator(String firstVersionVersionPartSeperator) { this.firstVersionVersionPartSeperator = firstVersionVersionPartSeperator; }
	public void setFirstVersionUploaded(Double firstVersionUploaded) { this.firstVersionUploaded = firstVersionUploaded; }
	public void setHistoryPersonId(Long historyPersonId) { this.historyPersonId = historyPersonId; }
	public void setHistoryPersonGivenName(String historyPersonGivenName) { this.historyPersonGivenName = historyPersonGivenName; }
	public void setHistoryPersonSurName(String historyPersonSurName) { this.historyPersonSurName = historyPersonSurName; }
	public Long getLastVersionId() { return lastVersionId; }
	public void setLastVersionId(Long lastVersionId) { this.lastVersionId = lastVersionId; }
	public void setLastVersionVersionParta(String lastVersionVersionParta) { this.lastVersionVersionParta = lastVersionVersionParta; }
	public void setLastVersionVersionPartb(String lastVersionVersionPartb) { this.lastVersionVersionPartb = lastVersionVersionPartb; }
	public void setLastVersionVersionPartSeperator(String lastVersionVersionPartSeperator) { this.lastVersionVersionPartSeperator = lastVersionVersionPartSeperator; }
	public Integer getLastVersionStatus() { return lastVersionStatus; }
	public void setLastVersionStatus(Integer lastVersionStatus) { this.lastVersionStatus = lastVersionStatus; }
	public Long getNodeResultId() { return nodeResultId; }
	public void setNodeResultId(Long nodeResultId) { this.nodeResultId = nodeResultId; }
	public Double getNodeResultArrivalDate() { return nodeResultArrivalDate; }
	public void setNodeResultArrivalDate(Double nodeResultArrivalDate) { this.nodeResultArrivalDate = nodeResultArrivalDate; }
	public Long getObjectId() { return objectId; }
	public void setObjectId(Long objectId) { this.objectId = objectId; }
	public String getObjectCode() { return objectCode; }
	public void setObjectCode(String objectCode) { this.objectCode = objectCode; }
	public String getObjectName() { return objectName; }
	public void setObjectName(String objectName) { this.objectName = objectName; }
	public void setObjectObjectTypeId(Long objectObjectTypeId) { this.objectObjectTypeId = objectObjectTypeId; }
	public Long getObjectListReleaseId() { return objectListReleaseId; }
	public void setObjectListReleaseId(Long objectListReleaseId) { this.objectListReleaseId = objectListReleaseId; }
	public Integer getObjectListReleaseVersion() { return objectListReleaseVersion; }
	public void setObjectListReleaseVersion(Integer objectListReleaseVersion) { this.objectListReleaseVersion = objectListReleaseVersion; }
	public Long getObjectPlannerId() { return objectPlannerId; }
	public void setObjectPlannerId(Long objectPlannerId) { this.objectPlannerId = objectPlannerId; }
	public String getObjectPlannerCode() { return objectPlannerCode; }
	public void setObjectPlannerCode(String objectPlannerCode) { this.objectPlannerCode = objectPlannerCode; }
	public String getObjectPlannerArea() { return objectPlannerArea; }
	public void setObjectPlannerArea(String objectPlannerArea) { this.objectPlannerArea = objectPlannerArea; }
	public Long getObjectPlannerReleaseId() { return objectPlannerReleaseId; }
	public void setObjectPlannerReleaseId(Long objectPlannerReleaseId) { this.objectPlannerReleaseId = objectPlannerReleaseId; }
	public String getObjectPlannerReleaseCode() { return objectPlannerReleaseCode; }
	public void setObjectPlannerReleaseCode(String objectPlannerReleaseCode) { this.objectPlannerReleaseCode = objectPlannerReleaseCode; }
	public String getObjectPlannerReleaseArea() { return objectPlannerReleaseArea; }
	public void setObjectPlannerReleaseArea(String objectPlannerReleaseArea) { this.objectPlannerReleaseArea = objectPlannerReleaseArea; }
	public Long getObjectReleaseId() { return objectReleaseId; }
	public void setObjectReleaseId(Long objectReleaseId) { this.objectReleaseId = objectReleaseId; }
	public String getObjectReleaseCode() { return objectReleaseCode; }
	public void setObjectReleaseCode(String objectReleaseCode) { this.objectReleaseCode = objectReleaseCode; }
	public String getObjectReleaseName() { return objectReleaseName; }
	public void setObjectReleaseName(String objectReleaseName) { this.objectReleaseName = objectReleaseName; }
	public void setObjectReleaseObjectTypeId(Long objectReleaseObjectTypeId) { this.objectReleaseObjectTypeId = objectReleaseObjectTypeId; }
	public Long getObjectTypeId() { return objectTypeId; }
	public void setObjectTypeId(Long objectTypeId) { this.objectTypeId = objectTypeId; }
	public String getObjectTypeCode() { return objectTypeCode; }
	public void setObjectTypeCode(String objectTypeCode) { this.objectTypeCode = objectTypeCode; }
	public Long getOrganisationId() { return organisationId; }
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
	public String getOrganisationName() { return organisationName; }
	public void setOrganisationName(String organisationName) { this.organisationName = organisationName; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public void setPersonCommonName(String personCommonName) { this.personCommonName = personCommonName; }
	public String getPersonGivenName() { return personGivenName; }
	public void setPersonGivenName(String personGivenName) { this.personGivenName = personGivenName; }
	public String getPersonSurName() { return personSurName; }
	public void setPersonSurName(String personSurName) { this.personSurName = personSurName; }
	public void setPositionResultId(Long positionResultId) { this.positionResultId = positionResultId; }
	public Double getPositionResultResultDate() { return positionResultResultDate; }
	public void setPositionResultResultDate(Double positionResultResultDate) { this.positionResultResultDate = positionResultResultDate; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public String getProjectCode() { return projectCode; }
	public void setProjectCode(String projectCode) { this.projectCode = projectCode; }
	public Long getProjectParticipantId() { return projectParticipantId; }
	public void setProjectParticipantId(Long projectParticipantId) { this.projectParticipantId = projectParticipantId; }
	/**
	 * Returns a Boolean that can be null; Boolean.TRUE.equals tests it without the
	 * NullPointerException that unboxing a null would throw.
	 */
	public Boolean isProjectParticipantInactiveFlag() { return projectParticipantInactiveFlag; }
	public void setProjectParticipantInactiveFlag(Boolean projectParticipantInactiveFlag) { this.projectParticipantInactiveFlag = projectParticipantInactiveFlag; }
	public Boolean getProjectParticipantMainParticipantFlag() { return projectParticipantMainParticipantFlag; }
	public void setProjectParticipantMainParticipantFlag(Boolean projectParticipantMainParticipantFlag) { this.projectParticipantMainParticipantFlag = projectParticipantMainParticipantFlag; }
	public Long getProjectParticipationId() { return projectParticipationId; }
	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
	public String getProjectParticipationComment() { return projectParticipationComment; }
	public void setProjectParticipationComment(String projectParticipationComment) { this.projectParticipationComment = projectParticipationComment; }
	public void setProjectParticipationCustomerId(String projectParticipationCustomerId) { this.projectParticipationCustomerId = projectParticipationCustomerId; }
	public Long getReactivatedVersionId() { return reactivatedVersionId; }
	public void setReactivatedVersionId(Long reactivatedVersionId) { this.reactivatedVersionId = reactivatedVersionId; }
	public void setReactivatedVersionVersionParta(String reactivatedVersionVersionParta) { this.reactivatedVersionVersionParta = reactivatedVersionVersionParta; }
	public void setReactivatedVersionVersionPartb(String reactivatedVersionVersionPartb) { this.reactivatedVersionVersionPartb = reactivatedVersionVersionPartb; }
	public void setReactivatedVersionVersionPartSeperator(String reactivatedVersionVersionPartSeperator) { this.reactivatedVersionVersionPartSeperator = reactivatedVersionVersionPartSeperator; }
	public Long getReviewCycleInstanceId() { return reviewCycleInstanceId; }
	public void setReviewCycleInstanceId(Long reviewCycleInstanceId) { this.reviewCycleInstanceId = reviewCycleInstanceId; }
	public Integer getReviewCycleInstanceDuration() { return reviewCycleInstanceDuration; }
	public void setReviewCycleInstanceDuration(Integer reviewCycleInstanceDuration) { this.reviewCycleInstanceDuration = reviewCycleInstanceDuration; }
	public Long getRevisedLastVersionId() { return revisedLastVersionId; }
	public void setRevisedLastVersionId(Long revisedLastVersionId) { this.revisedLastVersionId = revisedLastVersionId; }
	public Integer getRevisedLastVersionStatus() { return revisedLastVersionStatus; }
	public void setRevisedLastVersionStatus(Integer revisedLastVersionStatus) { this.revisedLastVersionStatus = revisedLastVersionStatus; }
	public Long getSubProjectId() { return subProjectId; }
	public void setSubProjectId(Long subProjectId) { this.subProjectId = subProjectId; }
	public String getSubProjectCode() { return subProjectCode; }
	public void setSubProjectCode(String subProjectCode) { this.subProjectCode = subProjectCode; }
	public void setSubProjectSubProjectTypeId(Long subProjectSubProjectTypeId) { this.subProjectSubProjectTypeId = subProjectSubProjectTypeId; }
	public Integer getSubProjectNumber() { return subProjectNumber; }
	public void setSubProjectNumber(Integer subProjectNumber) { this.subProjectNumber = subProjectNumber; }
	public void setSubProjectCreated(Double subProjectCreated) { this.subProjectCreated = subProjectCreated; }
	public void setDerivedInfoNumberOfReleasedDocuments(Integer derivedInfoNumberOfReleasedDocuments) { this.derivedInfoNumberOfReleasedDocuments = derivedInfoNumberOfReleasedDocuments; }
	public void setDerivedInfoLastVersionDeleted(Boolean derivedInfoLastVersionDeleted) { this.derivedInfoLastVersionDeleted = derivedInfoLastVersionDeleted; }
	public void setDerivedInfoLastVersionStatusU(Boolean derivedInfoLastVersionStatusU) { this.derivedInfoLastVersionStatusU = derivedInfoLastVersionStatusU; }
	public void setDerivedInfoOwnObjectPlanner(Boolean derivedInfoOwnObjectPlanner) { this.derivedInfoOwnObjectPlanner = derivedInfoOwnObjectPlanner; }
	/**
	 * Builds a new Document from all seventeen document columns on each call; changes made to the
	 * returned object stay off the row until it is passed back to setDocument.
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
	 * A null argument is treated as a newly constructed Document, so every document field takes
	 * whatever that empty instance's getters return instead of failing on the null. All seventeen
	 * fields are overwritten, including any set one by one earlier, so when both are used the
	 * single-column setters must come after this call.
	 */
	public void setDocument(Document d) {
		if (d == null)
			d = new Document();
		documentId = d.getId();
		documentNumber = d.getNumber();
		documentName = d.getName();
		documentScale = d.getScale();
		documentContent = d.getContent();
		documentComment = d.getComment();
		documentHasDocumentVersions = d.getHasDocumentVersions();
		documentDocumentListId = d.getDocumentListId();
		documentObjectPlannerId = d.getObjectPlannerId();
		documentDocumentTypeId = d.getDocumentTypeId();
		documentStartDate = d.getStartDate();
		documentEndDate = d.getEndDate();
		documentDuration = d.getDuration();
		documentModified = d.getModified();
		documentInvalidated = d.getInvalidated();
		documentAsBuiltReference = d.getAsBuiltReference();
		documentPart = d.getPart();
	}
	/**
	 * Uses documentDateHistoryPartDocumentId, not documentId, for the part's document reference;
	 * after setDocumentDateHistoryPartNull every setter here receives null.
	 */
	public DocumentDateHistoryPart getDocumentDateHistoryPart() {
		DocumentDateHistoryPart d = new DocumentDateHistoryPart();
		d.setId(documentDateHistoryPartId);
		d.setDocumentId(documentDateHistoryPartDocumentId);
		d.setEditDate(documentDateHistoryPartEditDate);
		d.setStartDate(documentDateHistoryPartStartDate);
		d.setEndDate(documentDateHistoryPartEndDate);
		d.setModType(documentDateHistoryPartModType);
		return d;
	}
	/**
	 * Clears all six date-history columns together, so a later getDocumentDateHistoryPart cannot
	 * mix values from two parts; there is no DTO-taking counterpart for this group.
	 */
	public void setDocumentDateHistoryPartNull() {
		documentDateHistoryPartId = null;
		documentDateHistoryPartDocumentId = null;
		documentDateHistoryPartEditDate = null;
		documentDateHistoryPartStartDate = null;
		documentDateHistoryPartEndDate = null;
		documentDateHistoryPartModType = null;
	}
	/**
	 * Builds the list from documentListId, documentListVersion and documentListSubProjectId; the
	 * document's own documentDocumentListId is not consulted.
	 */
	public DocumentList getDocumentList() {
		DocumentList d = new DocumentList();
		d.setId(documentListId);
		d.setVersion(documentListVersion);
		d.setSubProjectId(documentListSubProjectId);
		return d;
	}
	/**
	 * Assembles the history person from its three prefixed columns only; no common name is set on
	 * it, since the history group has none.
	 */
	public Person getHistoryPerson() {
		Person d = new Person();
		d.setId(historyPersonId);
		d.setGivenName(historyPersonGivenName);
		d.setSurName(historyPersonSurName);
		return d;
	}
	/**
	 * Nulls the three history-person columns in one step, after which getHistoryPerson passes null
	 * for the id and both names.
	 */
	public void setHistoryPersonNull() {
		historyPersonId = null;
		historyPersonGivenName = null;
		historyPersonSurName = null;
	}
	/**
	 * Object here is at.cdes.api.dto.Object, because the single-type import shadows
	 * java.lang.Object throughout this file. A null argument is replaced by a new Object, so the
	 * four object columns take that empty instance's values; the objectRelease and
	 * objectListRelease columns are left unchanged.
	 */
	public void setObject(Object d) {
		if (d == null)
			d = new Object();
		objectId = d.getId();
		objectCode = d.getCode();
		objectName = d.getName();
		objectObjectTypeId = d.getObjectTypeId();
	}
	/**
	 * Copies id, code and area into the objectPlanner columns only; the objectPlannerRelease
	 * columns and documentObjectPlannerId keep their previous values, and null is treated as a new
	 * ObjectPlanner.
	 */
	public void setObjectPlanner(ObjectPlanner d) {
		if (d == null)
			d = new ObjectPlanner();
		objectPlannerId = d.getId();
		objectPlannerCode = d.getCode();
		objectPlannerArea = d.getArea();
	}
	/**
	 * Overwrites only organisationId and organisationName; organisationPersonId is a separate
	 * column this method leaves alone, and null is treated as a new Organisation.
	 */
	public void setOrganisation(Organisation d) {
		if (d == null)
			d = new Organisation();
		organisationId = d.getId();
		organisationName = d.getName();
	}
	/**
	 * Fills four person columns, personCommonName among them; null becomes a new Person, and the
	 * historyPerson columns are not touched.
	 */
	public void setPerson(Person d) {
		if (d == null)
			d = new Person();
		personId = d.getId();
		personCommonName = d.getCommonName();
		personGivenName = d.getGivenName();
		personSurName = d.getSurName();
	}
	/**
	 * Copies id, comment and customer id; null becomes a new ProjectParticipation, and the project
	 * and participant columns stay as they were.
	 */
	public void setProjectParticipation(ProjectParticipation d) {
		if (d == null)
			d = new ProjectParticipation();
		projectParticipationId = d.getId();
		projectParticipationComment = d.getComment();
		projectParticipationCustomerId = d.getCustomerId();
	}
	/**
	 * Copies only id and duration, the two review-cycle columns this row holds; a null instance is
	 * replaced by a new ReviewCycleInstance before anything is read from it.
	 */
	public void setReviewCycleInstance(ReviewCycleInstance d) {
		if (d == null)
			d = new ReviewCycleInstance();
		reviewCycleInstanceId = d.getId();
		reviewCycleInstanceDuration = d.getDuration();
	}
}
