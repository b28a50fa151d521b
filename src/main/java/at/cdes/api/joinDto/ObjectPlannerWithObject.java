/*
 * Carries one flat row joining a document, an object, its object planner and planner release, an
 * object release, an object type, a related object type, a project participation and a review
 * cycle instance, each column in a field named by its source prefix. Setters fill the row and
 * plain getters read single columns back. getDocument, getObjectRelease and
 * getProjectParticipation each build a fresh Document, ObjectRelease or ProjectParticipation from
 * their prefixed fields at the moment they are called, so all needed setters must run first.
 * setDocumentNull clears the document columns; a later getDocument still returns an object, but
 * one whose every field is null.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Document;
import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.dto.ProjectParticipation;

/**
 * There is no interface and no constructor besides the implicit default one, so every field starts
 * null. equals and hashCode are not overridden, so rows compare by identity.
 */
public class ObjectPlannerWithObject {

	/**
	 * The document group has seventeen columns. getDocument copies all seventeen and
	 * setDocumentNull clears all seventeen, so adding a document column means updating the field,
	 * both of those methods and the accessors together.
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
	 * The start and end values are stored as Doubles and the duration as an Integer, each set on
	 * its own. Nothing here derives one from the others or checks that they agree, so a row may
	 * carry, for example, a duration that does not match end minus start.
	 */
	private Double documentStartDate;
	private Double documentEndDate;
	private Integer documentDuration;
	private Integer documentModified;
	private Boolean documentInvalidated;
	private Long documentAsBuiltReference;
	private Integer documentPart;
	/**
	 * The object group has fourteen columns. No builder method assembles these into a single
	 * object, so callers read them only through the individual getters.
	 */
	private Long objectId;
	private Long objectObjectListId;
	private String objectCode;
	private String objectName;
	private String objectComment;
	private Double objectStretchKmFrom;
	private Double objectStretchKmTo;
	private Boolean objectInactiveFlag;
	/**
	 * objectReadOnly is only stored and returned here. Setting it does not stop any setter in this
	 * class from changing the row.
	 */
	private Boolean objectReadOnly;
	private Double objectModifiedDate;
	private Long objectModifiedById;
	private Integer objectHasChanged;
	private Long objectObjectTypeId;
	private Long objectAsBuiltReference;
	/**
	 * The objectPlanner group has ten columns. objectPlannerObjectId is kept separately from
	 * objectId, and no code checks that the two match.
	 */
	private Long objectPlannerId;
	private Long objectPlannerObjectId;
	private Long objectPlannerReviewCycleInstanceId;
	private Long objectPlannerPlannerId;
	private String objectPlannerCode;
	private String objectPlannerArea;
	private Boolean objectPlannerInactive;
	private Long objectPlannerDefinitionId;
	private Integer objectPlannerChanged;
	private Long objectPlannerAsBuiltReference;
	/**
	 * The objectPlannerRelease group has eleven columns and is not touched by setDocumentNull.
	 * Even though documentObjectPlannerId is cleared, the planner and planner-release ids stay as
	 * set.
	 */
	private Long objectPlannerReleaseId;
	private Long objectPlannerReleaseObjectId;
	private Long objectPlannerReleaseObjectPlannerId;
	private Long objectPlannerReleaseReviewCycleInstanceId;
	private Long objectPlannerReleasePlannerId;
	private String objectPlannerReleaseCode;
	private String objectPlannerReleaseArea;
	private String objectPlannerReleaseDigest;
	private Long objectPlannerReleaseDigestCalculatorId;
	private Long objectPlannerReleaseDefinitionId;
	private Integer objectPlannerReleaseChanged;
	/**
	 * The objectRelease group has thirteen columns, and getObjectRelease copies all of them. Any
	 * column added here must also be copied there, or built ObjectRelease values will silently
	 * lack it.
	 */
	private Long objectReleaseId;
	private Long objectReleaseObjectId;
	private Long objectReleaseObjectListReleaseId;
	private String objectReleaseCode;
	private String objectReleaseName;
	private String objectReleaseComment;
	private Double objectReleaseStretchKmFrom;
	private Double objectReleaseStretchKmTo;
	private Boolean objectReleaseInactiveFlag;
	private String objectReleaseDigest;
	private Long objectReleaseDigestCalculatorId;
	private Integer objectReleaseChanged;
	private Long objectReleaseObjectTypeId;
	/**
	 * The objectType group has six columns. The objectTypeRel group that follows has the same six
	 * columns for a second, separate type, so the two must not be mixed up when filling a row.
	 */
	private Long objectTypeId;
	private String objectTypeCode;
	private String objectTypeName;
	private String objectTypeComment;
	private Long objectTypeNetworkId;
	private Long objectTypeMasterDataSetId;
	private Long objectTypeRelId;
	private String objectTypeRelCode;
	private String objectTypeRelName;
	private String objectTypeRelComment;
	private Long objectTypeRelNetworkId;
	private Long objectTypeRelMasterDataSetId;
	/**
	 * The projectParticipation group has ten columns, all read by getProjectParticipation. The
	 * customer id is the only String id in the group; the other ids are Long.
	 */
	private Long projectParticipationId;
	private Long projectParticipationProjectId;
	private Long projectParticipationRoleId;
	private Boolean projectParticipationMailFlag;
	private String projectParticipationComment;
	private String projectParticipationCustomerId;
	private Long projectParticipationOrganisationId;
	private String projectParticipationAttachmentEmailAddress;
	private Integer projectParticipationInvalidated;
	private Long projectParticipationAsBuiltPlannerParticipationId;
	/**
	 * The review cycle instance contributes only an id and a duration. They are stored separately
	 * from objectPlannerReviewCycleInstanceId and objectPlannerReleaseReviewCycleInstanceId, and
	 * no code checks that the three agree.
	 */
	private Long reviewCycleInstanceId;
	private Integer reviewCycleInstanceDuration;

	/**
	 * Each accessor below is a one-line return or assignment with no checks or copying. Null is
	 * accepted everywhere and returned as is.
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
	 * Both getDocumentHasDocumentVersions and isDocumentHasDocumentVersions return the same
	 * Boolean field, so callers get the same value whichever naming convention they use.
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
	 * The documentInvalidated column has only an is-form reader. Because the field is a Boolean
	 * wrapper rather than a primitive boolean, JavaBeans introspection does not treat that method
	 * as the property's reader.
	 */
	public Boolean isDocumentInvalidated() { return documentInvalidated; }
	public void setDocumentInvalidated(Boolean documentInvalidated) { this.documentInvalidated = documentInvalidated; }
	public void setDocumentAsBuiltReference(Long documentAsBuiltReference) { this.documentAsBuiltReference = documentAsBuiltReference; }
	public void setDocumentPart(Integer documentPart) { this.documentPart = documentPart; }
	public Long getObjectId() { return objectId; }
	public void setObjectId(Long objectId) { this.objectId = objectId; }
	public void setObjectObjectListId(Long objectObjectListId) { this.objectObjectListId = objectObjectListId; }
	public String getObjectCode() { return objectCode; }
	public void setObjectCode(String objectCode) { this.objectCode = objectCode; }
	public String getObjectName() { return objectName; }
	public void setObjectName(String objectName) { this.objectName = objectName; }
	public String getObjectComment() { return objectComment; }
	public void setObjectComment(String objectComment) { this.objectComment = objectComment; }
	public Double getObjectStretchKmFrom() { return objectStretchKmFrom; }
	public void setObjectStretchKmFrom(Double objectStretchKmFrom) { this.objectStretchKmFrom = objectStretchKmFrom; }
	public Double getObjectStretchKmTo() { return objectStretchKmTo; }
	public void setObjectStretchKmTo(Double objectStretchKmTo) { this.objectStretchKmTo = objectStretchKmTo; }
	public Boolean getObjectInactiveFlag() { return objectInactiveFlag; }
	public void setObjectInactiveFlag(Boolean objectInactiveFlag) { this.objectInactiveFlag = objectInactiveFlag; }
	public Boolean getObjectReadOnly() { return objectReadOnly; }
	public void setObjectReadOnly(Boolean objectReadOnly) { this.objectReadOnly = objectReadOnly; }
	public void setObjectModifiedDate(Double objectModifiedDate) { this.objectModifiedDate = objectModifiedDate; }
	public void setObjectModifiedById(Long objectModifiedById) { this.objectModifiedById = objectModifiedById; }
	public Integer getObjectHasChanged() { return objectHasChanged; }
	public void setObjectHasChanged(Integer objectHasChanged) { this.objectHasChanged = objectHasChanged; }
	public void setObjectObjectTypeId(Long objectObjectTypeId) { this.objectObjectTypeId = objectObjectTypeId; }
	public Long getObjectAsBuiltReference() { return objectAsBuiltReference; }
	public void setObjectAsBuiltReference(Long objectAsBuiltReference) { this.objectAsBuiltReference = objectAsBuiltReference; }
	public Long getObjectPlannerId() { return objectPlannerId; }
	public void setObjectPlannerId(Long objectPlannerId) { this.objectPlannerId = objectPlannerId; }
	public Long getObjectPlannerObjectId() { return objectPlannerObjectId; }
	public void setObjectPlannerObjectId(Long objectPlannerObjectId) { this.objectPlannerObjectId = objectPlannerObjectId; }
	public Long getObjectPlannerReviewCycleInstanceId() { return objectPlannerReviewCycleInstanceId; }
	public void setObjectPlannerReviewCycleInstanceId(Long objectPlannerReviewCycleInstanceId) { this.objectPlannerReviewCycleInstanceId = objectPlannerReviewCycleInstanceId; }
	public Long getObjectPlannerPlannerId() { return objectPlannerPlannerId; }
	public void setObjectPlannerPlannerId(Long objectPlannerPlannerId) { this.objectPlannerPlannerId = objectPlannerPlannerId; }
	public String getObjectPlannerCode() { return objectPlannerCode; }
	public void setObjectPlannerCode(String objectPlannerCode) { this.objectPlannerCode = objectPlannerCode; }
	public String getObjectPlannerArea() { return objectPlannerArea; }
	public void setObjectPlannerArea(String objectPlannerArea) { this.objectPlannerArea = objectPlannerArea; }
	/**
	 * getObjectPlannerInactive and isObjectPlannerInactive both return the same field. A null
	 * value means the column was never set, which is neither true nor false.
	 */
	public Boolean getObjectPlannerInactive() { return objectPlannerInactive; }
	public Boolean isObjectPlannerInactive() { return objectPlannerInactive; }
	public void setObjectPlannerInactive(Boolean objectPlannerInactive) { this.objectPlannerInactive = objectPlannerInactive; }
	public Long getObjectPlannerDefinitionId() { return objectPlannerDefinitionId; }
	public void setObjectPlannerDefinitionId(Long objectPlannerDefinitionId) { this.objectPlannerDefinitionId = objectPlannerDefinitionId; }
	public Integer getObjectPlannerChanged() { return objectPlannerChanged; }
	public void setObjectPlannerChanged(Integer objectPlannerChanged) { this.objectPlannerChanged = objectPlannerChanged; }
	public Long getObjectPlannerAsBuiltReference() { return objectPlannerAsBuiltReference; }
	public void setObjectPlannerAsBuiltReference(Long objectPlannerAsBuiltReference) { this.objectPlannerAsBuiltReference = objectPlannerAsBuiltReference; }
	public Long getObjectPlannerReleaseId() { return objectPlannerReleaseId; }
	public void setObjectPlannerReleaseId(Long objectPlannerReleaseId) { this.objectPlannerReleaseId = objectPlannerReleaseId; }
	public void setObjectPlannerReleaseObjectId(Long objectPlannerReleaseObjectId) { this.objectPlannerReleaseObjectId = objectPlannerReleaseObjectId; }
	public Long getObjectPlannerReleaseObjectPlannerId() { return objectPlannerReleaseObjectPlannerId; }
	public void setObjectPlannerReleaseObjectPlannerId(Long objectPlannerReleaseObjectPlannerId) { this.objectPlannerReleaseObjectPlannerId = objectPlannerReleaseObjectPlannerId; }
	public Long getObjectPlannerReleaseReviewCycleInstanceId() { return objectPlannerReleaseReviewCycleInstanceId; }
	public void setObjectPlannerReleaseReviewCycleInstanceId(Long objectPlannerReleaseReviewCycleInstanceId) { this.objectPlannerReleaseReviewCycleInstanceId = objectPlannerReleaseReviewCycleInstanceId; }
	public Long getObjectPlannerReleasePlannerId() { return objectPlannerReleasePlannerId; }
	public void setObjectPlannerReleasePlannerId(Long objectPlannerReleasePlannerId) { this.objectPlannerReleasePlannerId = objectPlannerReleasePlannerId; }
	public String getObjectPlannerReleaseCode() { return objectPlannerReleaseCode; }
	public void setObjectPlannerReleaseCode(String objectPlannerReleaseCode) { this.objectPlannerReleaseCode = objectPlannerReleaseCode; }
	public String getObjectPlannerReleaseArea() { return objectPlannerReleaseArea; }
	public void setObjectPlannerReleaseArea(String objectPlannerReleaseArea) { this.objectPlannerReleaseArea = objectPlannerReleaseArea; }
	public void setObjectPlannerReleaseDigest(String objectPlannerReleaseDigest) { this.objectPlannerReleaseDigest = objectPlannerReleaseDigest; }
	public void setObjectPlannerReleaseDigestCalculatorId(Long objectPlannerReleaseDigestCalculatorId) { this.objectPlannerReleaseDigestCalculatorId = objectPlannerReleaseDigestCalculatorId; }
	public void setObjectPlannerReleaseDefinitionId(Long objectPlannerReleaseDefinitionId) { this.objectPlannerReleaseDefinitionId = objectPlannerReleaseDefinitionId; }
	public Integer getObjectPlannerReleaseChanged() { return objectPlannerReleaseChanged; }
	public void setObjectPlannerReleaseChanged(Integer objectPlannerReleaseChanged) { this.objectPlannerReleaseChanged = objectPlannerReleaseChanged; }
	public Long getObjectReleaseId() { return objectReleaseId; }
	public void setObjectReleaseId(Long objectReleaseId) { this.objectReleaseId = objectReleaseId; }
	public Long getObjectReleaseObjectId() { return objectReleaseObjectId; }
	public void setObjectReleaseObjectId(Long objectReleaseObjectId) { this.objectReleaseObjectId = objectReleaseObjectId; }
	public void setObjectReleaseObjectListReleaseId(Long objectReleaseObjectListReleaseId) { this.objectReleaseObjectListReleaseId = objectReleaseObjectListReleaseId; }
	public String getObjectReleaseCode() { return objectReleaseCode; }
	public void setObjectReleaseCode(String objectReleaseCode) { this.objectReleaseCode = objectReleaseCode; }
	public String getObjectReleaseName() { return objectReleaseName; }
	public void setObjectReleaseName(String objectReleaseName) { this.objectReleaseName = objectReleaseName; }
	public String getObjectReleaseComment() { return objectReleaseComment; }
	public void setObjectReleaseComment(String objectReleaseComment) { this.objectReleaseComment = objectReleaseComment; }
	public Double getObjectReleaseStretchKmFrom() { return objectReleaseStretchKmFrom; }
	public void setObjectReleaseStretchKmFrom(Double objectReleaseStretchKmFrom) { this.objectReleaseStretchKmFrom = objectReleaseStretchKmFrom; }
	public Double getObjectReleaseStretchKmTo() { return objectReleaseStretchKmTo; }
	public void setObjectReleaseStretchKmTo(Double objectReleaseStretchKmTo) { this.objectReleaseStretchKmTo = objectReleaseStretchKmTo; }
	public Boolean getObjectReleaseInactiveFlag() { return objectReleaseInactiveFlag; }
	public void setObjectReleaseInactiveFlag(Boolean objectReleaseInactiveFlag) { this.objectReleaseInactiveFlag = objectReleaseInactiveFlag; }
	public void setObjectReleaseDigest(String objectReleaseDigest) { this.objectReleaseDigest = objectReleaseDigest; }
	public void setObjectReleaseDigestCalculatorId(Long objectReleaseDigestCalculatorId) { this.objectReleaseDigestCalculatorId = objectReleaseDigestCalculatorId; }
	public Integer getObjectReleaseChanged() { return objectReleaseChanged; }
	public void setObjectReleaseChanged(Integer objectReleaseChanged) { this.objectReleaseChanged = objectReleaseChanged; }
	public void setObjectReleaseObjectTypeId(Long objectReleaseObjectTypeId) { this.objectReleaseObjectTypeId = objectReleaseObjectTypeId; }
	public Long getObjectTypeId() { return objectTypeId; }
	public void setObjectTypeId(Long objectTypeId) { this.objectTypeId = objectTypeId; }
	public String getObjectTypeCode() { return objectTypeCode; }
	public void setObjectTypeCode(String objectTypeCode) { this.objectTypeCode = objectTypeCode; }
	public void setObjectTypeName(String objectTypeName) { this.objectTypeName = objectTypeName; }
	public void setObjectTypeComment(String objectTypeComment) { this.objectTypeComment = objectTypeComment; }
	public void setObjectTypeNetworkId(Long objectTypeNetworkId) { this.objectTypeNetworkId = objectTypeNetworkId; }
	public void setObjectTypeMasterDataSetId(Long objectTypeMasterDataSetId) { this.objectTypeMasterDataSetId = objectTypeMasterDataSetId; }
	public Long getObjectTypeRelId() { return objectTypeRelId; }
	public void setObjectTypeRelId(Long objectTypeRelId) { this.objectTypeRelId = objectTypeRelId; }
	public String getObjectTypeRelCode() { return objectTypeRelCode; }
	public void setObjectTypeRelCode(String objectTypeRelCode) { this.objectTypeRelCode = objectTypeRelCode; }
	public void setObjectTypeRelName(String objectTypeRelName) { this.objectTypeRelName = objectTypeRelName; }
	public void setObjectTypeRelComment(String objectTypeRelComment) { this.objectTypeRelComment = objectTypeRelComment; }
	public void setObjectTypeRelNetworkId(Long objectTypeRelNetworkId) { this.objectTypeRelNetworkId = objectTypeRelNetworkId; }
	public void setObjectTypeRelMasterDataSetId(Long objectTypeRelMasterDataSetId) { this.objectTypeRelMasterDataSetId = objectTypeRelMasterDataSetId; }
	public Long getProjectParticipationId() { return projectParticipationId; }
	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
	public Long getProjectParticipationProjectId() { return projectParticipationProjectId; }
	public void setProjectParticipationProjectId(Long projectParticipationProjectId) { this.projectParticipationProjectId = projectParticipationProjectId; }
	public Long getProjectParticipationRoleId() { return projectParticipationRoleId; }
	public void setProjectParticipationRoleId(Long projectParticipationRoleId) { this.projectParticipationRoleId = projectParticipationRoleId; }
	public void setProjectParticipationMailFlag(Boolean projectParticipationMailFlag) { this.projectParticipationMailFlag = projectParticipationMailFlag; }
	public String getProjectParticipationComment() { return projectParticipationComment; }
	public void setProjectParticipationComment(String projectParticipationComment) { this.projectParticipationComment = projectParticipationComment; }
	public void setProjectParticipationCustomerId(String projectParticipationCustomerId) { this.projectParticipationCustomerId = projectParticipationCustomerId; }
	public Long getProjectParticipationOrganisationId() { return projectParticipationOrganisationId; }
	public void setProjectParticipationOrganisationId(Long projectParticipationOrganisationId) { this.projectParticipationOrganisationId = projectParticipationOrganisationId; }
	public String getProjectParticipationAttachmentEmailAddress() { return projectParticipationAttachmentEmailAddress; }
	public void setProjectParticipationAttachmentEmailAddress(String projectParticipationAttachmentEmailAddress) { this.projectParticipationAttachmentEmailAddress = projectParticipationAttachmentEmailAddress; }
	public void setProjectParticipationInvalidated(Integer projectParticipationInvalidated) { this.projectParticipationInvalidated = projectParticipationInvalidated; }
	public void setProjectParticipationAsBuiltPlannerParticipationId(Long projectParticipationAsBuiltPlannerParticipationId) { this.projectParticipationAsBuiltPlannerParticipationId = projectParticipationAsBuiltPlannerParticipationId; }
	/**
	 * These two review cycle instance accessors are the only way to read those columns. No builder
	 * method groups them.
	 */
	public Long getReviewCycleInstanceId() { return reviewCycleInstanceId; }
	public void setReviewCycleInstanceId(Long reviewCycleInstanceId) { this.reviewCycleInstanceId = reviewCycleInstanceId; }
	public Integer getReviewCycleInstanceDuration() { return reviewCycleInstanceDuration; }
	public void setReviewCycleInstanceDuration(Integer reviewCycleInstanceDuration) { this.reviewCycleInstanceDuration = reviewCycleInstanceDuration; }
	/**
	 * Builds a new Document on every call by copying all seventeen document-prefixed fields. For
	 * example, after setDocumentId(5L) and setDocumentName("A") with nothing else set, the result
	 * has id 5, name "A" and null everywhere else. Calling setters on the returned Document cannot
	 * change this row's private fields, and later setter calls here do not reach a Document
	 * already returned.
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
		// The start and end dates are passed as the same Double references held here. No
		// conversion or range check happens on the way.
		d.setStartDate(documentStartDate);
		d.setEndDate(documentEndDate);
		d.setDuration(documentDuration);
		d.setModified(documentModified);
		// documentInvalidated is passed as a Boolean, so a row that never set it yields a Document
		// whose invalidated value is null.
		d.setInvalidated(documentInvalidated);
		d.setAsBuiltReference(documentAsBuiltReference);
		d.setPart(documentPart);
		return d;
	}
	/**
	 * Sets exactly the seventeen fields that getDocument reads back to null, and nothing else. A
	 * following getDocument therefore returns a Document with every field null, not a null
	 * reference. Callers that need to know whether a document was present must test a field such
	 * as getDocumentId for null. Object, planner, release, type, participation and review cycle
	 * columns keep their values.
	 */
	public void setDocumentNull() {
		documentId = null;
		documentNumber = null;
		documentName = null;
		documentScale = null;
		documentContent = null;
		documentComment = null;
		documentHasDocumentVersions = null;
		documentDocumentListId = null;
		// Clearing documentObjectPlannerId leaves objectPlannerId and
		// objectPlannerReleaseObjectPlannerId as they were. Only the document's own reference to
		// the planner is dropped.
		documentObjectPlannerId = null;
		documentDocumentTypeId = null;
		documentStartDate = null;
		documentEndDate = null;
		documentDuration = null;
		documentModified = null;
		documentInvalidated = null;
		documentAsBuiltReference = null;
		documentPart = null;
	}
	/**
	 * Builds a new ObjectRelease from the thirteen objectRelease-prefixed fields only. objectId,
	 * objectTypeId and the planner-release columns are not consulted, even where they hold related
	 * values, so the result reflects only what was set through the objectRelease setters.
	 */
	public ObjectRelease getObjectRelease() {
		ObjectRelease d = new ObjectRelease();
		d.setId(objectReleaseId);
		// This uses objectReleaseObjectId, not objectId. If only setObjectId was called, the built
		// release has a null object id.
		d.setObjectId(objectReleaseObjectId);
		d.setObjectListReleaseId(objectReleaseObjectListReleaseId);
		d.setCode(objectReleaseCode);
		d.setName(objectReleaseName);
		d.setComment(objectReleaseComment);
		d.setStretchKmFrom(objectReleaseStretchKmFrom);
		d.setStretchKmTo(objectReleaseStretchKmTo);
		d.setInactiveFlag(objectReleaseInactiveFlag);
		d.setDigest(objectReleaseDigest);
		d.setDigestCalculatorId(objectReleaseDigestCalculatorId);
		d.setChanged(objectReleaseChanged);
		// The release's object type comes from objectReleaseObjectTypeId, which is independent of
		// objectObjectTypeId and objectTypeId.
		d.setObjectTypeId(objectReleaseObjectTypeId);
		return d;
	}
	/**
	 * Builds a new ProjectParticipation from the ten projectParticipation-prefixed fields on every
	 * call. For example, with only setProjectParticipationId(7L) and
	 * setProjectParticipationRoleId(2L) called, the result has id 7, role 2 and nulls elsewhere.
	 */
	public ProjectParticipation getProjectParticipation() {
		ProjectParticipation d = new ProjectParticipation();
		d.setId(projectParticipationId);
		d.setProjectId(projectParticipationProjectId);
		d.setRoleId(projectParticipationRoleId);
		// The mail flag is passed as a Boolean, so an unset flag reaches ProjectParticipation as
		// null rather than false.
		d.setMailFlag(projectParticipationMailFlag);
		d.setComment(projectParticipationComment);
		d.setCustomerId(projectParticipationCustomerId);
		d.setOrganisationId(projectParticipationOrganisationId);
		d.setAttachmentEmailAddress(projectParticipationAttachmentEmailAddress);
		// The invalidated column is an Integer here, unlike the Boolean documentInvalidated, and
		// it is passed through unchanged without being converted to a flag.
		d.setInvalidated(projectParticipationInvalidated);
		d.setAsBuiltPlannerParticipationId(projectParticipationAsBuiltPlannerParticipationId);
		return d;
	}
}
