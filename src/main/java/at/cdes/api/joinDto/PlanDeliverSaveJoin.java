/*
 * Holds a flat set of values that cover a document and its release, two document versions, an
 * object with its planner and release records, a person, a project with holiday, participant and
 * participation data, and a sub-project, each value in its own prefixed field. Values go in one at
 * a time through the setters and can be read back singly through the getters. The no-argument
 * methods that return a DTO type each gather one prefix group into a newly built instance, so the
 * flat values can be passed on as separate typed objects. No method needs another to have run
 * first; each assembler reads whatever its fields hold when it is called.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentRelease;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.Object;
import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectHoliday;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.SubProject;

/**
 * Every field is a wrapper type or a String, so a new instance starts with all values null and
 * nothing in this class unboxes; a field that was never set passes through as null into the
 * assembled object. In this file the simple name Object means the imported at.cdes.api.dto.Object,
 * because a single-type import shadows java.lang.Object, so any new field, parameter or return
 * type written as Object here refers to that DTO unless spelled java.lang.Object.
 */
public class PlanDeliverSaveJoin {

	/**
	 * Country values; no DTO is assembled from this group, and getCountryId, getCountryCode2 and
	 * getCountryDescDe are the accessors that return members of it directly.
	 */
	private Long countryId;
	private String countryCode2;
	private String countryCode3;
	private String countryDescEn;
	private String countryDescDe;
	/**
	 * Document values, copied one for one into a new Document by getDocument. documentComment,
	 * documentDocumentListId, documentDocumentTypeId, documentDuration, documentModified,
	 * documentAsBuiltReference and documentPart have setters but no getter, so outside this class
	 * their values can be read only from the Document that getDocument builds.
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
	 * Start and end are held as Double rather than a date type and go to the Document unchanged;
	 * this class does no conversion and no range check, so an end below the start is kept as
	 * given, and documentDuration is set on its own rather than derived from these two values.
	 */
	private Double documentStartDate;
	private Double documentEndDate;
	private Integer documentDuration;
	private Integer documentModified;
	/**
	 * Declared Boolean and read back only through isDocumentInvalidated, which returns the wrapper
	 * itself, so an unset value comes back as null rather than false.
	 */
	private Boolean documentInvalidated;
	private Long documentAsBuiltReference;
	private Integer documentPart;
	/**
	 * Document release values mirror the document group under a documentRelease prefix, plus
	 * documentReleaseDocumentId and a digest with its calculator id. getDocumentRelease reads only
	 * this group and never falls back to the plain document fields, so a release value left unset
	 * stays null even when the matching document value is filled.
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
	 * The digest string and its calculator id appear only in the three release groups (document,
	 * object planner and object); they are stored and forwarded as given, and no digest is
	 * computed or checked anywhere in this class.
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
	 * Id and status of one document version; getLastVersion builds a DocumentVersion from these
	 * two values alone, so every other property of that DocumentVersion keeps whatever its
	 * constructor gives it.
	 */
	private Long lastVersionId;
	private Integer lastVersionStatus;
	/**
	 * Localisation values; no DTO is assembled from this group. projectLocalisationId further down
	 * is a separate field, and nothing here keeps it equal to localisationId, so setting one
	 * leaves the other unchanged.
	 */
	private Long localisationId;
	private String localisationName;
	private Long localisationCountryId;
	private String localisationLanguageCode;
	private String localisationDescription;
	/**
	 * Object values read by getObject. objectObjectListId is the object's own list reference and
	 * is distinct from objectListId in the object list group below; setting one never sets the
	 * other, and getObject uses only objectObjectListId.
	 */
	private Long objectId;
	private Long objectObjectListId;
	private String objectCode;
	private String objectName;
	private String objectComment;
	/**
	 * Stretch bounds are Double and forwarded as given; nothing requires objectStretchKmFrom to be
	 * at most objectStretchKmTo, and the project and object release groups carry their own pairs
	 * that are not compared with these.
	 */
	private Double objectStretchKmFrom;
	private Double objectStretchKmTo;
	private Boolean objectInactiveFlag;
	private Boolean objectReadOnly;
	private Double objectModifiedDate;
	private Long objectModifiedById;
	/**
	 * Integer rather than Boolean, passed unchanged to the Object's setHasChanged; the change
	 * fields of both planner groups and of the object release are Integer as well, so a value
	 * other than zero or one is kept as given.
	 */
	private Integer objectHasChanged;
	private Long objectObjectTypeId;
	private Long objectAsBuiltReference;
	/**
	 * Object list id, version and sub-project id; no assembler reads this group, and of its three
	 * values only the id and the version have getters.
	 */
	private Long objectListId;
	private Integer objectListVersion;
	private Long objectListSubProjectId;
	/**
	 * Object planner values read by getObjectPlanner. objectPlannerObjectId is held apart from
	 * objectId above and is not checked against it, so one instance can carry a planner whose
	 * object id differs from the object's id.
	 */
	private Long objectPlannerId;
	private Long objectPlannerObjectId;
	private Long objectPlannerReviewCycleInstanceId;
	private Long objectPlannerPlannerId;
	private String objectPlannerCode;
	private String objectPlannerArea;
	/**
	 * Boolean with both a get and an is accessor, which return the same field.
	 */
	private Boolean objectPlannerInactive;
	private Long objectPlannerDefinitionId;
	private Integer objectPlannerChanged;
	private Long objectPlannerAsBuiltReference;
	/**
	 * Object planner release values. objectPlannerReleaseObjectPlannerId is set on its own and is
	 * not tied to objectPlannerId, and this group has no as-built reference or inactive flag, so
	 * getObjectPlannerRelease sets neither property on the ObjectPlannerRelease it builds.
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
	 * Object release values read by getObjectRelease; the group has no read-only, modified or
	 * as-built fields, so those properties of the assembled ObjectRelease are left as its
	 * constructor sets them.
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
	 * Person values; getPerson builds a Person from the id and the two name parts only.
	 */
	private Long personId;
	private String personGivenName;
	private String personSurName;
	/**
	 * Project values, the largest group, all 27 of them read by getProject. The created-by,
	 * modified, modified-by, number count, network, wizard step, allowed-result-option-on-label,
	 * principal project and config values have setters only, so outside this class they can be
	 * read only from the assembled Project.
	 */
	private Long projectId;
	private String projectCode;
	private String projectName;
	private String projectComment;
	private String projectRouteName;
	private String projectStretchName;
	private Double projectStretchKmFrom;
	private Double projectStretchKmTo;
	/**
	 * Created and modified times are Double like the other dates here and are forwarded without
	 * conversion.
	 */
	private Double projectCreated;
	private Long projectCreatedById;
	private Double projectModified;
	private Long projectModifiedById;
	private Integer projectNumberCount;
	private Long projectNetworkId;
	private Long projectLocalisationId;
	private Long projectDocumentNumberPartGroupId;
	/**
	 * Status and access are Integer codes that this class stores and forwards without attaching
	 * meaning to any specific value.
	 */
	private Integer projectStatus;
	private Integer projectAccess;
	private Boolean projectWithParticipantsSubProjectRestriction;
	private Boolean projectObjectCodeWithObjectTypeOnly;
	private Integer projectWizardStep;
	private Boolean projectIgnorePlotOrderReceivedSteps;
	private Boolean projectUsePDCStartDateForTasks;
	private Long projectAllowedResultOptionId;
	private Boolean projectAllowedResultOptionOnLabel;
	private String projectPrincipalProject;
	private Long projectProjectConfigId;
	/**
	 * Project holiday values for getProjectHoliday; projectHolidayProjectId is held apart from
	 * projectId and never compared with it, and apart from the id these values have setters only.
	 */
	private Long projectHolidayId;
	private Long projectHolidayProjectId;
	private Double projectHolidayStartDate;
	private Double projectHolidayEndDate;
	private String projectHolidayDescription;
	/**
	 * Project participant values. projectParticipantParticipationId can be matched by value
	 * against projectParticipationId below, but the two are set independently and
	 * getProjectParticipant never consults the participation group.
	 */
	private Long projectParticipantId;
	private Long projectParticipantParticipationId;
	private Long projectParticipantOrganisationPersonId;
	/**
	 * projectParticipantInactiveFlag has only an is accessor and
	 * projectParticipantMainParticipantFlag only a get accessor; both return the Boolean wrapper,
	 * null included.
	 */
	private Boolean projectParticipantInactiveFlag;
	private Boolean projectParticipantMainParticipantFlag;
	private String projectParticipantInactiveComment;
	/**
	 * Project participation values read by getProjectParticipation; projectParticipationProjectId
	 * is set independently of projectId and is not checked against it.
	 */
	private Long projectParticipationId;
	private Long projectParticipationProjectId;
	private Long projectParticipationRoleId;
	private Boolean projectParticipationMailFlag;
	private String projectParticipationComment;
	private String projectParticipationCustomerId;
	private Long projectParticipationOrganisationId;
	private String projectParticipationAttachmentEmailAddress;
	/**
	 * Declared Integer while the document and sub-project invalidated fields are Boolean; it is
	 * handed to setInvalidated of ProjectParticipation as an Integer, so any change of its type
	 * here has to match that setter's parameter.
	 */
	private Integer projectParticipationInvalidated;
	private Long projectParticipationAsBuiltPlannerParticipationId;
	/**
	 * Id and status of a second document version, assembled by getReactivatedVersion the same way
	 * getLastVersion assembles the first; the two groups are independent, so they may hold the
	 * same version id or different ones.
	 */
	private Long reactivatedVersionId;
	private Integer reactivatedVersionStatus;
	/**
	 * Sub-project values read by getSubProject. The project id, type id, object list id, document
	 * list id and created value have setters only, so they can be read only from the SubProject
	 * that getSubProject builds.
	 */
	private Long subProjectId;
	private Long subProjectProjectId;
	private Long subProjectSubProjectTypeId;
	private String subProjectName;
	private String subProjectComment;
	private String subProjectCode;
	private Long subProjectObjectListId;
	private Long subProjectDocumentListId;
	private Integer subProjectNumber;
	private Boolean subProjectInvalidated;
	private Boolean subProjectWithAdditionalRoleTypes;
	private Long subProjectAsBuiltReference;
	private Boolean subProjectReadOnly;
	private Double subProjectCreated;
	/**
	 * Stored and returned as given; no assembling method reads it and no range is enforced on it.
	 */
	private Integer unionClause;

	/**
	 * Accessors below are plain reads and writes with no validation, trimming or defaulting; a
	 * setter given null stores null, and the matching getter then returns null.
	 */
	public Long getCountryId() { return countryId; }
	public void setCountryId(Long countryId) { this.countryId = countryId; }
	public String getCountryCode2() { return countryCode2; }
	public void setCountryCode2(String countryCode2) { this.countryCode2 = countryCode2; }
	public void setCountryCode3(String countryCode3) { this.countryCode3 = countryCode3; }
	public void setCountryDescEn(String countryDescEn) { this.countryDescEn = countryDescEn; }
	public String getCountryDescDe() { return countryDescDe; }
	public void setCountryDescDe(String countryDescDe) { this.countryDescDe = countryDescDe; }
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
	public Boolean getDocumentHasDocumentVersions() { return documentHasDocumentVersions; }
	/**
	 * Returns the same field as getDocumentHasDocumentVersions, so both names yield the identical
	 * Boolean, null included.
	 */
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
	 * Returns the Boolean wrapper, so a caller writing if (row.isDocumentInvalidated()) gets a
	 * NullPointerException from unboxing when the value was never set; compare with Boolean.TRUE
	 * instead when null is possible.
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
	public Long getLastVersionId() { return lastVersionId; }
	public void setLastVersionId(Long lastVersionId) { this.lastVersionId = lastVersionId; }
	public Integer getLastVersionStatus() { return lastVersionStatus; }
	public void setLastVersionStatus(Integer lastVersionStatus) { this.lastVersionStatus = lastVersionStatus; }
	public Long getLocalisationId() { return localisationId; }
	public void setLocalisationId(Long localisationId) { this.localisationId = localisationId; }
	public void setLocalisationName(String localisationName) { this.localisationName = localisationName; }
	public void setLocalisationCountryId(Long localisationCountryId) { this.localisationCountryId = localisationCountryId; }
	public void setLocalisationLanguageCode(String localisationLanguageCode) { this.localisationLanguageCode = localisationLanguageCode; }
	public void setLocalisationDescription(String localisationDescription) { this.localisationDescription = localisationDescription; }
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
	public Long getObjectListId() { return objectListId; }
	public void setObjectListId(Long objectListId) { this.objectListId = objectListId; }
	public Integer getObjectListVersion() { return objectListVersion; }
	public void setObjectListVersion(Integer objectListVersion) { this.objectListVersion = objectListVersion; }
	public void setObjectListSubProjectId(Long objectListSubProjectId) { this.objectListSubProjectId = objectListSubProjectId; }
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
	public Boolean getObjectPlannerInactive() { return objectPlannerInactive; }
	/**
	 * Same field as getObjectPlannerInactive; a null is returned as is, so a caller using it
	 * directly in a condition must guard against unboxing null.
	 */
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
	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public String getPersonGivenName() { return personGivenName; }
	public void setPersonGivenName(String personGivenName) { this.personGivenName = personGivenName; }
	public String getPersonSurName() { return personSurName; }
	public void setPersonSurName(String personSurName) { this.personSurName = personSurName; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public String getProjectCode() { return projectCode; }
	public void setProjectCode(String projectCode) { this.projectCode = projectCode; }
	public String getProjectName() { return projectName; }
	public void setProjectName(String projectName) { this.projectName = projectName; }
	public String getProjectComment() { return projectComment; }
	public void setProjectComment(String projectComment) { this.projectComment = projectComment; }
	public String getProjectRouteName() { return projectRouteName; }
	public void setProjectRouteName(String projectRouteName) { this.projectRouteName = projectRouteName; }
	public String getProjectStretchName() { return projectStretchName; }
	public void setProjectStretchName(String projectStretchName) { this.projectStretchName = projectStretchName; }
	public Double getProjectStretchKmFrom() { return projectStretchKmFrom; }
	public void setProjectStretchKmFrom(Double projectStretchKmFrom) { this.projectStretchKmFrom = projectStretchKmFrom; }
	public Double getProjectStretchKmTo() { return projectStretchKmTo; }
	public void setProjectStretchKmTo(Double projectStretchKmTo) { this.projectStretchKmTo = projectStretchKmTo; }
	public Double getProjectCreated() { return projectCreated; }
	public void setProjectCreated(Double projectCreated) { this.projectCreated = projectCreated; }
	public void setProjectCreatedById(Long projectCreatedById) { this.projectCreatedById = projectCreatedById; }
	public void setProjectModified(Double projectModified) { this.projectModified = projectModified; }
	public void setProjectModifiedById(Long projectModifiedById) { this.projectModifiedById = projectModifiedById; }
	public void setProjectNumberCount(Integer projectNumberCount) { this.projectNumberCount = projectNumberCount; }
	public void setProjectNetworkId(Long projectNetworkId) { this.projectNetworkId = projectNetworkId; }
	public Long getProjectLocalisationId() { return projectLocalisationId; }
	public void setProjectLocalisationId(Long projectLocalisationId) { this.projectLocalisationId = projectLocalisationId; }
	public Long getProjectDocumentNumberPartGroupId() { return projectDocumentNumberPartGroupId; }
	public void setProjectDocumentNumberPartGroupId(Long projectDocumentNumberPartGroupId) { this.projectDocumentNumberPartGroupId = projectDocumentNumberPartGroupId; }
	public Integer getProjectStatus() { return projectStatus; }
	public void setProjectStatus(Integer projectStatus) { this.projectStatus = projectStatus; }
	public Integer getProjectAccess() { return projectAccess; }
	public void setProjectAccess(Integer projectAccess) { this.projectAccess = projectAccess; }
	public Boolean getProjectWithParticipantsSubProjectRestriction() { return projectWithParticipantsSubProjectRestriction; }
	/**
	 * Same field as getProjectWithParticipantsSubProjectRestriction; either name returns the
	 * identical Boolean.
	 */
	public Boolean isProjectWithParticipantsSubProjectRestriction() { return projectWithParticipantsSubProjectRestriction; }
	public void setProjectWithParticipantsSubProjectRestriction(Boolean projectWithParticipantsSubProjectRestriction) { this.projectWithParticipantsSubProjectRestriction = projectWithParticipantsSubProjectRestriction; }
	public Boolean isProjectObjectCodeWithObjectTypeOnly() { return projectObjectCodeWithObjectTypeOnly; }
	public void setProjectObjectCodeWithObjectTypeOnly(Boolean projectObjectCodeWithObjectTypeOnly) { this.projectObjectCodeWithObjectTypeOnly = projectObjectCodeWithObjectTypeOnly; }
	public void setProjectWizardStep(Integer projectWizardStep) { this.projectWizardStep = projectWizardStep; }
	public Boolean isProjectIgnorePlotOrderReceivedSteps() { return projectIgnorePlotOrderReceivedSteps; }
	public void setProjectIgnorePlotOrderReceivedSteps(Boolean projectIgnorePlotOrderReceivedSteps) { this.projectIgnorePlotOrderReceivedSteps = projectIgnorePlotOrderReceivedSteps; }
	public Boolean getProjectUsePDCStartDateForTasks() { return projectUsePDCStartDateForTasks; }
	public void setProjectUsePDCStartDateForTasks(Boolean projectUsePDCStartDateForTasks) { this.projectUsePDCStartDateForTasks = projectUsePDCStartDateForTasks; }
	public Long getProjectAllowedResultOptionId() { return projectAllowedResultOptionId; }
	public void setProjectAllowedResultOptionId(Long projectAllowedResultOptionId) { this.projectAllowedResultOptionId = projectAllowedResultOptionId; }
	public void setProjectAllowedResultOptionOnLabel(Boolean projectAllowedResultOptionOnLabel) { this.projectAllowedResultOptionOnLabel = projectAllowedResultOptionOnLabel; }
	public void setProjectPrincipalProject(String projectPrincipalProject) { this.projectPrincipalProject = projectPrincipalProject; }
	public void setProjectProjectConfigId(Long projectProjectConfigId) { this.projectProjectConfigId = projectProjectConfigId; }
	public Long getProjectHolidayId() { return projectHolidayId; }
	public void setProjectHolidayId(Long projectHolidayId) { this.projectHolidayId = projectHolidayId; }
	public void setProjectHolidayProjectId(Long projectHolidayProjectId) { this.projectHolidayProjectId = projectHolidayProjectId; }
	public void setProjectHolidayStartDate(Double projectHolidayStartDate) { this.projectHolidayStartDate = projectHolidayStartDate; }
	public void setProjectHolidayEndDate(Double projectHolidayEndDate) { this.projectHolidayEndDate = projectHolidayEndDate; }
	public void setProjectHolidayDescription(String projectHolidayDescription) { this.projectHolidayDescription = projectHolidayDescription; }
	public Long getProjectParticipantId() { return projectParticipantId; }
	public void setProjectParticipantId(Long projectParticipantId) { this.projectParticipantId = projectParticipantId; }
	public Long getProjectParticipantParticipationId() { return projectParticipantParticipationId; }
	public void setProjectParticipantParticipationId(Long projectParticipantParticipationId) { this.projectParticipantParticipationId = projectParticipantParticipationId; }
	public Long getProjectParticipantOrganisationPersonId() { return projectParticipantOrganisationPersonId; }
	public void setProjectParticipantOrganisationPersonId(Long projectParticipantOrganisationPersonId) { this.projectParticipantOrganisationPersonId = projectParticipantOrganisationPersonId; }
	/**
	 * Only accessor for this flag; returns the wrapper, so an unset value reads as null rather
	 * than false.
	 */
	public Boolean isProjectParticipantInactiveFlag() { return projectParticipantInactiveFlag; }
	public void setProjectParticipantInactiveFlag(Boolean projectParticipantInactiveFlag) { this.projectParticipantInactiveFlag = projectParticipantInactiveFlag; }
	public Boolean getProjectParticipantMainParticipantFlag() { return projectParticipantMainParticipantFlag; }
	public void setProjectParticipantMainParticipantFlag(Boolean projectParticipantMainParticipantFlag) { this.projectParticipantMainParticipantFlag = projectParticipantMainParticipantFlag; }
	public void setProjectParticipantInactiveComment(String projectParticipantInactiveComment) { this.projectParticipantInactiveComment = projectParticipantInactiveComment; }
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
	public Long getReactivatedVersionId() { return reactivatedVersionId; }
	public void setReactivatedVersionId(Long reactivatedVersionId) { this.reactivatedVersionId = reactivatedVersionId; }
	public void setReactivatedVersionStatus(Integer reactivatedVersionStatus) { this.reactivatedVersionStatus = reactivatedVersionStatus; }
	public Long getSubProjectId() { return subProjectId; }
	public void setSubProjectId(Long subProjectId) { this.subProjectId = subProjectId; }
	public void setSubProjectProjectId(Long subProjectProjectId) { this.subProjectProjectId = subProjectProjectId; }
	public void setSubProjectSubProjectTypeId(Long subProjectSubProjectTypeId) { this.subProjectSubProjectTypeId = subProjectSubProjectTypeId; }
	public String getSubProjectName() { return subProjectName; }
	public void setSubProjectName(String subProjectName) { this.subProjectName = subProjectName; }
	public String getSubProjectComment() { return subProjectComment; }
	public void setSubProjectComment(String subProjectComment) { this.subProjectComment = subProjectComment; }
	public String getSubProjectCode() { return subProjectCode; }
	public void setSubProjectCode(String subProjectCode) { this.subProjectCode = subProjectCode; }
	public void setSubProjectObjectListId(Long subProjectObjectListId) { this.subProjectObjectListId = subProjectObjectListId; }
	public void setSubProjectDocumentListId(Long subProjectDocumentListId) { this.subProjectDocumentListId = subProjectDocumentListId; }
	public Integer getSubProjectNumber() { return subProjectNumber; }
	public void setSubProjectNumber(Integer subProjectNumber) { this.subProjectNumber = subProjectNumber; }
	public Boolean getSubProjectInvalidated() { return subProjectInvalidated; }
	/**
	 * Same field as getSubProjectInvalidated, and likewise for the two pairs below on additional
	 * role types and read-only.
	 */
	public Boolean isSubProjectInvalidated() { return subProjectInvalidated; }
	public void setSubProjectInvalidated(Boolean subProjectInvalidated) { this.subProjectInvalidated = subProjectInvalidated; }
	public Boolean getSubProjectWithAdditionalRoleTypes() { return subProjectWithAdditionalRoleTypes; }
	public Boolean isSubProjectWithAdditionalRoleTypes() { return subProjectWithAdditionalRoleTypes; }
	public void setSubProjectWithAdditionalRoleTypes(Boolean subProjectWithAdditionalRoleTypes) { this.subProjectWithAdditionalRoleTypes = subProjectWithAdditionalRoleTypes; }
	public Long getSubProjectAsBuiltReference() { return subProjectAsBuiltReference; }
	public void setSubProjectAsBuiltReference(Long subProjectAsBuiltReference) { this.subProjectAsBuiltReference = subProjectAsBuiltReference; }
	public Boolean getSubProjectReadOnly() { return subProjectReadOnly; }
	public Boolean isSubProjectReadOnly() { return subProjectReadOnly; }
	public void setSubProjectReadOnly(Boolean subProjectReadOnly) { this.subProjectReadOnly = subProjectReadOnly; }
	public void setSubProjectCreated(Double subProjectCreated) { this.subProjectCreated = subProjectCreated; }
	public Integer getUnionClause() { return unionClause; }
	public void setUnionClause(Integer unionClause) { this.unionClause = unionClause; }
	/**
	 * Builds a new Document on every call, reading the document fields at that moment. For
	 * example, after setDocumentId(7L) and setDocumentName("A"), two calls return two distinct
	 * Documents that both have id 7 and name "A"; a later setDocumentName("B") affects only
	 * Documents built afterwards.
	 */
	public Document getDocument() {
		// The result is never null even when every document field is null, so test getDocumentId()
		// for null rather than the returned object to tell whether document values were supplied.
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
	 * Builds a new DocumentRelease from the release group only; setDocumentId on it takes
	 * documentReleaseDocumentId, not documentId, so the two can differ if they were set to
	 * different values.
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
		// Digest and calculator id are copied as stored; the DocumentRelease receives them without
		// any recomputation.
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
	/**
	 * Returns a new DocumentVersion carrying only id and status; with lastVersionId null the
	 * result is still a non-null DocumentVersion whose id is null.
	 */
	public DocumentVersion getLastVersion() {
		DocumentVersion d = new DocumentVersion();
		d.setId(lastVersionId);
		d.setStatus(lastVersionStatus);
		return d;
	}
	/**
	 * The return type is the imported DTO Object, not java.lang.Object. A new instance is built on
	 * each call from the object group; it holds no reference to this holder, so changing it cannot
	 * alter objectCode or any other field here.
	 */
	public Object getObject() {
		Object d = new Object();
		d.setId(objectId);
		// Uses objectObjectListId, the object's own list reference, not objectListId from the
		// object list group.
		d.setObjectListId(objectObjectListId);
		d.setCode(objectCode);
		d.setName(objectName);
		d.setComment(objectComment);
		d.setStretchKmFrom(objectStretchKmFrom);
		d.setStretchKmTo(objectStretchKmTo);
		d.setInactiveFlag(objectInactiveFlag);
		d.setReadOnly(objectReadOnly);
		d.setModifiedDate(objectModifiedDate);
		d.setModifiedById(objectModifiedById);
		d.setHasChanged(objectHasChanged);
		d.setObjectTypeId(objectObjectTypeId);
		d.setAsBuiltReference(objectAsBuiltReference);
		return d;
	}
	/**
	 * Builds a new ObjectPlanner from the planner group; inactive is forwarded as the Boolean
	 * wrapper, null included, and the object id comes from objectPlannerObjectId rather than
	 * objectId.
	 */
	public ObjectPlanner getObjectPlanner() {
		ObjectPlanner d = new ObjectPlanner();
		d.setId(objectPlannerId);
		d.setObjectId(objectPlannerObjectId);
		d.setReviewCycleInstanceId(objectPlannerReviewCycleInstanceId);
		d.setPlannerId(objectPlannerPlannerId);
		d.setCode(objectPlannerCode);
		d.setArea(objectPlannerArea);
		d.setInactive(objectPlannerInactive);
		d.setDefinitionId(objectPlannerDefinitionId);
		d.setChanged(objectPlannerChanged);
		d.setAsBuiltReference(objectPlannerAsBuiltReference);
		return d;
	}
	/**
	 * Builds a new ObjectPlannerRelease from the planner release group; it receives digest fields
	 * that the plain ObjectPlanner does not, and no as-built or inactive values.
	 */
	public ObjectPlannerRelease getObjectPlannerRelease() {
		ObjectPlannerRelease d = new ObjectPlannerRelease();
		d.setId(objectPlannerReleaseId);
		d.setObjectId(objectPlannerReleaseObjectId);
		// The release's planner reference comes from objectPlannerReleaseObjectPlannerId, never
		// from objectPlannerId.
		d.setObjectPlannerId(objectPlannerReleaseObjectPlannerId);
		d.setReviewCycleInstanceId(objectPlannerReleaseReviewCycleInstanceId);
		d.setPlannerId(objectPlannerReleasePlannerId);
		d.setCode(objectPlannerReleaseCode);
		d.setArea(objectPlannerReleaseArea);
		d.setDigest(objectPlannerReleaseDigest);
		d.setDigestCalculatorId(objectPlannerReleaseDigestCalculatorId);
		d.setDefinitionId(objectPlannerReleaseDefinitionId);
		d.setChanged(objectPlannerReleaseChanged);
		return d;
	}
	/**
	 * Builds a new ObjectRelease; its object id is objectReleaseObjectId, which is set apart from
	 * objectId and is not compared with it.
	 */
	public ObjectRelease getObjectRelease() {
		ObjectRelease d = new ObjectRelease();
		d.setId(objectReleaseId);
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
		d.setObjectTypeId(objectReleaseObjectTypeId);
		return d;
	}
	/**
	 * Returns a new Person holding only id, given name and surname; a null id still yields a
	 * non-null Person.
	 */
	public Person getPerson() {
		Person d = new Person();
		d.setId(personId);
		d.setGivenName(personGivenName);
		d.setSurName(personSurName);
		return d;
	}
	/**
	 * Copies all 27 project fields into a new Project on each call, set-only values included,
	 * which is the one way those set-only values leave this class.
	 */
	public Project getProject() {
		Project d = new Project();
		d.setId(projectId);
		d.setCode(projectCode);
		d.setName(projectName);
		d.setComment(projectComment);
		d.setRouteName(projectRouteName);
		d.setStretchName(projectStretchName);
		d.setStretchKmFrom(projectStretchKmFrom);
		d.setStretchKmTo(projectStretchKmTo);
		d.setCreated(projectCreated);
		d.setCreatedById(projectCreatedById);
		d.setModified(projectModified);
		d.setModifiedById(projectModifiedById);
		d.setNumberCount(projectNumberCount);
		d.setNetworkId(projectNetworkId);
		// Uses projectLocalisationId, not localisationId from the localisation group.
		d.setLocalisationId(projectLocalisationId);
		d.setDocumentNumberPartGroupId(projectDocumentNumberPartGroupId);
		d.setStatus(projectStatus);
		d.setAccess(projectAccess);
		d.setWithParticipantsSubProjectRestriction(projectWithParticipantsSubProjectRestriction);
		d.setObjectCodeWithObjectTypeOnly(projectObjectCodeWithObjectTypeOnly);
		d.setWizardStep(projectWizardStep);
		d.setIgnorePlotOrderReceivedSteps(projectIgnorePlotOrderReceivedSteps);
		d.setUsePDCStartDateForTasks(projectUsePDCStartDateForTasks);
		d.setAllowedResultOptionId(projectAllowedResultOptionId);
		d.setAllowedResultOptionOnLabel(projectAllowedResultOptionOnLabel);
		d.setPrincipalProject(projectPrincipalProject);
		d.setProjectConfigId(projectProjectConfigId);
		return d;
	}
	/**
	 * Builds a new ProjectHoliday; start and end dates are the Double values as stored, and the
	 * project id is projectHolidayProjectId, not projectId.
	 */
	public ProjectHoliday getProjectHoliday() {
		ProjectHoliday d = new ProjectHoliday();
		d.setId(projectHolidayId);
		d.setProjectId(projectHolidayProjectId);
		d.setStartDate(projectHolidayStartDate);
		d.setEndDate(projectHolidayEndDate);
		d.setDescription(projectHolidayDescription);
		return d;
	}
	/**
	 * Builds a new ProjectParticipant from the participant group; the inactive comment is
	 * set-only, so it can be read only here.
	 */
	public ProjectParticipant getProjectParticipant() {
		ProjectParticipant d = new ProjectParticipant();
		d.setId(projectParticipantId);
		d.setParticipationId(projectParticipantParticipationId);
		d.setOrganisationPersonId(projectParticipantOrganisationPersonId);
		d.setInactiveFlag(projectParticipantInactiveFlag);
		d.setMainParticipantFlag(projectParticipantMainParticipantFlag);
		d.setInactiveComment(projectParticipantInactiveComment);
		return d;
	}
	/**
	 * Builds a new ProjectParticipation; the customer id, mail flag, invalidated value and
	 * as-built planner participation id are set-only, so this is the one place they are read.
	 */
	public ProjectParticipation getProjectParticipation() {
		ProjectParticipation d = new ProjectParticipation();
		d.setId(projectParticipationId);
		d.setProjectId(projectParticipationProjectId);
		d.setRoleId(projectParticipationRoleId);
		d.setMailFlag(projectParticipationMailFlag);
		d.setComment(projectParticipationComment);
		d.setCustomerId(projectParticipationCustomerId);
		d.setOrganisationId(projectParticipationOrganisationId);
		d.setAttachmentEmailAddress(projectParticipationAttachmentEmailAddress);
		// Passes the Integer value unchanged, unlike the Boolean invalidated values of Document
		// and SubProject.
		d.setInvalidated(projectParticipationInvalidated);
		d.setAsBuiltPlannerParticipationId(projectParticipationAsBuiltPlannerParticipationId);
		return d;
	}
	/**
	 * Builds a DocumentVersion from the reactivated pair exactly as getLastVersion does from the
	 * last-version pair; each call returns a new instance, so the two results are never the same
	 * object even when their ids match.
	 */
	public DocumentVersion getReactivatedVersion() {
		DocumentVersion d = new DocumentVersion();
		d.setId(reactivatedVersionId);
		d.setStatus(reactivatedVersionStatus);
		return d;
	}
	/**
	 * Builds a new SubProject from the sub-project group; the project id comes from
	 * subProjectProjectId, not projectId, and the two are not compared.
	 */
	public SubProject getSubProject() {
		SubProject d = new SubProject();
		d.setId(subProjectId);
		d.setProjectId(subProjectProjectId);
		d.setSubProjectTypeId(subProjectSubProjectTypeId);
		d.setName(subProjectName);
		d.setComment(subProjectComment);
		d.setCode(subProjectCode);
		d.setObjectListId(subProjectObjectListId);
		d.setDocumentListId(subProjectDocumentListId);
		d.setNumber(subProjectNumber);
		d.setInvalidated(subProjectInvalidated);
		d.setWithAdditionalRoleTypes(subProjectWithAdditionalRoleTypes);
		d.setAsBuiltReference(subProjectAsBuiltReference);
		d.setReadOnly(subProjectReadOnly);
		// subProjectCreated is set-only, so this call is the one point where its Double value is
		// read.
		d.setCreated(subProjectCreated);
		return d;
	}
}
