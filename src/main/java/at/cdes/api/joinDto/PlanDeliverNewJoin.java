/*
 * Holds one flat record in which every field carries the name of the entity it belongs to as a
 * prefix, and rebuilds typed entity objects from those prefixed fields. The record is filled
 * through the setters first, one value per field. Later, any of the eleven get<Entity> methods
 * gathers the fields with one prefix into a new instance of the matching class from the imported
 * dto package. Each builder reads the field values as they stand when it is called, so setters
 * must run before the builders whose fields they touch. Fields that no builder reads are available
 * only through their own getters.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Object;
import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectHoliday;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.ReviewCycleInstance;
import at.cdes.api.dto.SubProject;

/**
 * Mutable, unsynchronised holder with a default constructor only. Every field starts as null, and
 * each setter overwrites its field without checking the value. The class needs no order among the
 * setters, but it does need every setter to run before the builder that reads that field. If a
 * builder runs early, it passes the still-null field on to the entity. One instance can serve many
 * builder calls. Each call creates a new entity, so a builder call never changes this holder, and
 * changing this holder never changes an entity that was returned earlier.
 */
public class PlanDeliverNewJoin {

	/**
	 * The three document-list values sit beside the entity fields, but none of them is passed into
	 * any get<Entity> builder below. Outside code reads documentListId through getDocumentListId,
	 * and the version and sub-project id have setters only.
	 */
	private Long documentListId;
	private Integer documentListVersion;
	private Long documentListSubProjectId;
	/**
	 * Fields 21 to 34 make up the object group that getObject turns into an Object entity.
	 * objectObjectListId is the object list reference held by the object row, and getObject passes
	 * it to setObjectListId. It is a separate field from objectListId below, and this class never
	 * compares or syncs the two.
	 */
	private Long objectId;
	private Long objectObjectListId;
	private String objectCode;
	private String objectName;
	private String objectComment;
	/**
	 * The stretch kilometre bounds are plain nullable Doubles. No range or order between from and
	 * to is enforced here. A row with from 12.5 and to 3.0 is stored and passed on unchanged.
	 */
	private Double objectStretchKmFrom;
	private Double objectStretchKmTo;
	private Boolean objectInactiveFlag;
	private Boolean objectReadOnly;
	/**
	 * The modified date is stored as a Double and the modifier as a Long id. Both go into Object
	 * exactly as received, with no conversion of unit or type.
	 */
	private Double objectModifiedDate;
	private Long objectModifiedById;
	/**
	 * The changed marker is an Integer, not a Boolean, and getObject passes it through as an
	 * Integer. Any meaning given to its particular values is decided outside this class.
	 */
	private Integer objectHasChanged;
	private Long objectObjectTypeId;
	private Long objectAsBuiltReference;
	/**
	 * The object-list group has a getter for its id and version but is not rebuilt into an entity
	 * here. objectListSubProjectId can only be set. Keep these separate from objectObjectListId,
	 * which belongs to the object group.
	 */
	private Long objectListId;
	private Integer objectListVersion;
	private Long objectListSubProjectId;
	/**
	 * Fields 38 to 47 are the object planner group read by getObjectPlanner. objectPlannerObjectId
	 * and objectPlannerReviewCycleInstanceId are this group's own reference values. Nothing in
	 * this class checks them against objectId or reviewCycleInstanceId, so a row can hold values
	 * that disagree.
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
	 * Fields 48 to 58 are the release copy of an object planner, read by getObjectPlannerRelease.
	 * Besides the planner columns it carries a digest string, the id of its digest calculator, and
	 * a back reference in objectPlannerReleaseObjectPlannerId. Each of these is stored only as the
	 * raw value received.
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
	 * Fields 59 to 71 are the object release group read by getObjectRelease. They mirror most of
	 * the object columns and add a digest, a digest calculator id and an object-list release
	 * reference, all passed through unchanged.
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
	 * Fields 72 to 83 are the organisation group that getOrganisation turns into an Organisation.
	 * The address and contact values are free strings, kept exactly as the setters receive them,
	 * with no format checks.
	 */
	private Long organisationId;
	private String organisationName;
	private String organisationPostalAddress;
	private String organisationPostalCode;
	private String organisationLocalityName;
	private String organisationStateOrProvinceName;
	private String organisationTelephoneNumber;
	private String organisationMobileTelephoneNumber;
	private String organisationFacsimileTelephoneNumber;
	private String organisationEmailAddress;
	private Boolean organisationConsortiumFlag;
	private Long organisationCountryId;
	/**
	 * Fields 84 to 97 are the person group read by getPerson. The login, password, question and
	 * answer strings are held exactly as received and copied into Person unchanged. This class
	 * never hashes, masks or checks them.
	 */
	private Long personId;
	private String personCommonName;
	private String personGivenName;
	private String personSurName;
	private String personTitle;
	private Long personRoleId;
	private Boolean personZtPermission;
	private String personLogin;
	private String personPassword;
	private Long personLastPasswordChangeTs;
	private String personGender;
	private String personQuestion;
	private String personAnswerPassword;
	private Integer personStatus;
	/**
	 * Fields 98 to 124 are the project group, and getProject copies each of them into one Project.
	 * The flags are nullable Booleans and the status and access values are Integers, so a missing
	 * column stays null instead of becoming false or zero.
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
	 * The created and modified stamps of the project are Doubles, with matching creator and
	 * modifier ids as Longs. Like the object group's modified date, they are never converted here.
	 */
	private Double projectCreated;
	private Long projectCreatedById;
	private Double projectModified;
	private Long projectModifiedById;
	private Integer projectNumberCount;
	private Long projectNetworkId;
	private Long projectLocalisationId;
	private Long projectDocumentNumberPartGroupId;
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
	 * Fields 125 to 129 are one project holiday read by getProjectHoliday. The start and end dates
	 * are Doubles with no order check between them. A start of 5.0 and an end of 2.0 are passed on
	 * as given.
	 */
	private Long projectHolidayId;
	private Long projectHolidayProjectId;
	private Double projectHolidayStartDate;
	private Double projectHolidayEndDate;
	private String projectHolidayDescription;
	/**
	 * Fields 130 to 139 are the project participation group read by getProjectParticipation.
	 * projectParticipationInvalidated is an Integer while subProjectInvalidated is a Boolean. Each
	 * keeps its own type all the way into its entity setter, so the two must not be swapped or
	 * compared directly.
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
	 * Fields 140 to 153 are the review cycle instance group that getReviewCycleInstance reads.
	 * reviewCycleInstanceReviewCycleInstanceId is a separate field from reviewCycleInstanceId, and
	 * the two must not be mixed up when mapping columns.
	 */
	private Long reviewCycleInstanceId;
	private String reviewCycleInstanceName;
	private Long reviewCycleInstanceReviewCycleId;
	private Long reviewCycleInstanceReviewCycleInstanceId;
	private Long reviewCycleInstanceSubProjectId;
	private String reviewCycleInstanceDigest;
	private Long reviewCycleInstanceDigestCalculatorId;
	private Long reviewCycleInstanceObjectListId;
	private Integer reviewCycleInstanceChanged;
	private Integer reviewCycleInstanceDuration;
	private Integer reviewCycleInstanceDurationMin;
	private Long reviewCycleInstanceLabelId;
	private String reviewCycleInstanceDescription;
	private Integer reviewCycleInstanceDurationPre;
	/**
	 * Fields 154 to 167 are the sub-project group, and getSubProject copies each of them.
	 * subProjectObjectListId and subProjectDocumentListId are the sub-project's own references,
	 * distinct from objectListId and documentListId above.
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
	 * unionClause is never read by any builder. Callers reach it only through getUnionClause and
	 * setUnionClause, and it travels with the row unchanged.
	 */
	private Integer unionClause;

	/**
	 * The accessors from here on neither validate nor convert anything. A getter returns the
	 * current field, which may be null, and a setter replaces it, so the last write wins. Some
	 * fields have a setter but no getter. Their values can then leave the object only through a
	 * get<Entity> builder, or not at all if no builder reads them.
	 */
	public Long getDocumentListId() { return documentListId; }
	public void setDocumentListId(Long documentListId) { this.documentListId = documentListId; }
	public void setDocumentListVersion(Integer documentListVersion) { this.documentListVersion = documentListVersion; }
	public void setDocumentListSubProjectId(Long documentListSubProjectId) { this.documentListSubProjectId = documentListSubProjectId; }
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
	/**
	 * getObjectPlannerInactive and isObjectPlannerInactive return the same field, so code that
	 * looks up either accessor name reads one value. Both return a nullable Boolean, so callers
	 * must handle null before unboxing.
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
	public Long getOrganisationId() { return organisationId; }
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
	public String getOrganisationName() { return organisationName; }
	public void setOrganisationName(String organisationName) { this.organisationName = organisationName; }
	public String getOrganisationPostalAddress() { return organisationPostalAddress; }
	public void setOrganisationPostalAddress(String organisationPostalAddress) { this.organisationPostalAddress = organisationPostalAddress; }
	public String getOrganisationPostalCode() { return organisationPostalCode; }
	public void setOrganisationPostalCode(String organisationPostalCode) { this.organisationPostalCode = organisationPostalCode; }
	public String getOrganisationLocalityName() { return organisationLocalityName; }
	public void setOrganisationLocalityName(String organisationLocalityName) { this.organisationLocalityName = organisationLocalityName; }
	public void setOrganisationStateOrProvinceName(String organisationStateOrProvinceName) { this.organisationStateOrProvinceName = organisationStateOrProvinceName; }
	public String getOrganisationTelephoneNumber() { return organisationTelephoneNumber; }
	public void setOrganisationTelephoneNumber(String organisationTelephoneNumber) { this.organisationTelephoneNumber = organisationTelephoneNumber; }
	public String getOrganisationMobileTelephoneNumber() { return organisationMobileTelephoneNumber; }
	public void setOrganisationMobileTelephoneNumber(String organisationMobileTelephoneNumber) { this.organisationMobileTelephoneNumber = organisationMobileTelephoneNumber; }
	public String getOrganisationFacsimileTelephoneNumber() { return organisationFacsimileTelephoneNumber; }
	public void setOrganisationFacsimileTelephoneNumber(String organisationFacsimileTelephoneNumber) { this.organisationFacsimileTelephoneNumber = organisationFacsimileTelephoneNumber; }
	public String getOrganisationEmailAddress() { return organisationEmailAddress; }
	public void setOrganisationEmailAddress(String organisationEmailAddress) { this.organisationEmailAddress = organisationEmailAddress; }
	public Boolean getOrganisationConsortiumFlag() { return organisationConsortiumFlag; }
	public void setOrganisationConsortiumFlag(Boolean organisationConsortiumFlag) { this.organisationConsortiumFlag = organisationConsortiumFlag; }
	public void setOrganisationCountryId(Long organisationCountryId) { this.organisationCountryId = organisationCountryId; }
	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public void setPersonCommonName(String personCommonName) { this.personCommonName = personCommonName; }
	public String getPersonGivenName() { return personGivenName; }
	public void setPersonGivenName(String personGivenName) { this.personGivenName = personGivenName; }
	public String getPersonSurName() { return personSurName; }
	public void setPersonSurName(String personSurName) { this.personSurName = personSurName; }
	public String getPersonTitle() { return personTitle; }
	public void setPersonTitle(String personTitle) { this.personTitle = personTitle; }
	public void setPersonRoleId(Long personRoleId) { this.personRoleId = personRoleId; }
	public void setPersonZtPermission(Boolean personZtPermission) { this.personZtPermission = personZtPermission; }
	public void setPersonLogin(String personLogin) { this.personLogin = personLogin; }
	/**
	 * Returns the stored string unchanged, exactly as setPersonPassword received it. No method in
	 * this class alters or clears it.
	 */
	public String getPersonPassword() { return personPassword; }
	public void setPersonPassword(String personPassword) { this.personPassword = personPassword; }
	public Long getPersonLastPasswordChangeTs() { return personLastPasswordChangeTs; }
	public void setPersonLastPasswordChangeTs(Long personLastPasswordChangeTs) { this.personLastPasswordChangeTs = personLastPasswordChangeTs; }
	public String getPersonGender() { return personGender; }
	public void setPersonGender(String personGender) { this.personGender = personGender; }
	public void setPersonQuestion(String personQuestion) { this.personQuestion = personQuestion; }
	public void setPersonAnswerPassword(String personAnswerPassword) { this.personAnswerPassword = personAnswerPassword; }
	public void setPersonStatus(Integer personStatus) { this.personStatus = personStatus; }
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
	 * The participants restriction flag can be read through both get and is names. The next two
	 * project flags can be read only through is-prefixed methods, and none of these returns a
	 * primitive boolean.
	 */
	public Boolean isProjectWithParticipantsSubProjectRestriction() { return projectWithParticipantsSubProjectRestriction; }
	public void setProjectWithParticipantsSubProjectRestriction(Boolean projectWithParticipantsSubProjectRestriction) { this.projectWithParticipantsSubProjectRestriction = projectWithParticipantsSubProjectRestriction; }
	public Boolean isProjectObjectCodeWithObjectTypeOnly() { return projectObjectCodeWithObjectTypeOnly; }
	public void setProjectObjectCodeWithObjectTypeOnly(Boolean projectObjectCodeWithObjectTypeOnly) { this.projectObjectCodeWithObjectTypeOnly = projectObjectCodeWithObjectTypeOnly; }
	public void setProjectWizardStep(Integer projectWizardStep) { this.projectWizardStep = projectWizardStep; }
	public Boolean isProjectIgnorePlotOrderReceivedSteps() { return projectIgnorePlotOrderReceivedSteps; }
	public void setProjectIgnorePlotOrderReceivedSteps(Boolean projectIgnorePlotOrderReceivedSteps) { this.projectIgnorePlotOrderReceivedSteps = projectIgnorePlotOrderReceivedSteps; }
	/**
	 * The PDC start-date flag has only a get-prefixed reader. Code that finds project flags by one
	 * naming pattern has to allow for both patterns across this group.
	 */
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
	 * getReviewCycleInstanceId reads the instance's own id, not
	 * reviewCycleInstanceReviewCycleInstanceId, which has a setter only.
	 */
	public Long getReviewCycleInstanceId() { return reviewCycleInstanceId; }
	public void setReviewCycleInstanceId(Long reviewCycleInstanceId) { this.reviewCycleInstanceId = reviewCycleInstanceId; }
	public String getReviewCycleInstanceName() { return reviewCycleInstanceName; }
	public void setReviewCycleInstanceName(String reviewCycleInstanceName) { this.reviewCycleInstanceName = reviewCycleInstanceName; }
	public void setReviewCycleInstanceReviewCycleId(Long reviewCycleInstanceReviewCycleId) { this.reviewCycleInstanceReviewCycleId = reviewCycleInstanceReviewCycleId; }
	public void setReviewCycleInstanceReviewCycleInstanceId(Long reviewCycleInstanceReviewCycleInstanceId) { this.reviewCycleInstanceReviewCycleInstanceId = reviewCycleInstanceReviewCycleInstanceId; }
	public void setReviewCycleInstanceSubProjectId(Long reviewCycleInstanceSubProjectId) { this.reviewCycleInstanceSubProjectId = reviewCycleInstanceSubProjectId; }
	public void setReviewCycleInstanceDigest(String reviewCycleInstanceDigest) { this.reviewCycleInstanceDigest = reviewCycleInstanceDigest; }
	public void setReviewCycleInstanceDigestCalculatorId(Long reviewCycleInstanceDigestCalculatorId) { this.reviewCycleInstanceDigestCalculatorId = reviewCycleInstanceDigestCalculatorId; }
	public void setReviewCycleInstanceObjectListId(Long reviewCycleInstanceObjectListId) { this.reviewCycleInstanceObjectListId = reviewCycleInstanceObjectListId; }
	public Integer getReviewCycleInstanceChanged() { return reviewCycleInstanceChanged; }
	public void setReviewCycleInstanceChanged(Integer reviewCycleInstanceChanged) { this.reviewCycleInstanceChanged = reviewCycleInstanceChanged; }
	public Integer getReviewCycleInstanceDuration() { return reviewCycleInstanceDuration; }
	public void setReviewCycleInstanceDuration(Integer reviewCycleInstanceDuration) { this.reviewCycleInstanceDuration = reviewCycleInstanceDuration; }
	public void setReviewCycleInstanceDurationMin(Integer reviewCycleInstanceDurationMin) { this.reviewCycleInstanceDurationMin = reviewCycleInstanceDurationMin; }
	public void setReviewCycleInstanceLabelId(Long reviewCycleInstanceLabelId) { this.reviewCycleInstanceLabelId = reviewCycleInstanceLabelId; }
	public void setReviewCycleInstanceDescription(String reviewCycleInstanceDescription) { this.reviewCycleInstanceDescription = reviewCycleInstanceDescription; }
	public void setReviewCycleInstanceDurationPre(Integer reviewCycleInstanceDurationPre) { this.reviewCycleInstanceDurationPre = reviewCycleInstanceDurationPre; }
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
	/**
	 * The sub-project's invalidated, additional-role-types and read-only flags each have both get
	 * and is readers over one field. That keeps them consistent whichever accessor a caller uses,
	 * and both still return a nullable Boolean.
	 */
	public Boolean getSubProjectInvalidated() { return subProjectInvalidated; }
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
	/**
	 * This is the only way out for unionClause, since no get<Entity> builder carries it into an
	 * entity.
	 */
	public Integer getUnionClause() { return unionClause; }
	public void setUnionClause(Integer unionClause) { this.unionClause = unionClause; }
	/**
	 * Object here is the imported at.cdes.api.dto.Object, not java.lang.Object, because a
	 * single-type import shadows the java.lang name throughout this file. Every call makes a new
	 * entity and fills it from the 14 object-prefixed fields. For example, after
	 * setObjectCode("A1") the result has code A1. A later setObjectCode("B2") leaves that earlier
	 * entity at A1, and only the next getObject call yields B2.
	 */
	public Object getObject() {
		Object d = new Object();
		d.setId(objectId);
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
	 * Builds a new ObjectPlanner from the 10 objectPlanner-prefixed fields, id first. Each value
	 * is passed exactly as held, including nulls for columns that were never set. The inactive
	 * flag is handed over as the nullable Boolean field, not converted to false.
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
	 * Builds a new ObjectPlannerRelease from the 11 release-planner fields.
	 * objectPlannerReleaseObjectPlannerId goes to setObjectPlannerId. It comes from this group and
	 * not from objectPlannerId, so the release can point at a planner other than the one in the
	 * object planner group of the same row.
	 */
	public ObjectPlannerRelease getObjectPlannerRelease() {
		ObjectPlannerRelease d = new ObjectPlannerRelease();
		d.setId(objectPlannerReleaseId);
		d.setObjectId(objectPlannerReleaseObjectId);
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
	 * Builds a new ObjectRelease from the 13 objectRelease-prefixed fields. The object reference
	 * comes from objectReleaseObjectId, not from objectId, so each released copy keeps whatever
	 * object id its own column held.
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
	 * Builds a new Organisation from the 12 organisation-prefixed fields, copying the contact
	 * strings and the consortium flag unchanged. The entity's country reference comes from
	 * organisationCountryId, which this class lets callers set but not read back directly.
	 */
	public Organisation getOrganisation() {
		Organisation d = new Organisation();
		d.setId(organisationId);
		d.setName(organisationName);
		d.setPostalAddress(organisationPostalAddress);
		d.setPostalCode(organisationPostalCode);
		d.setLocalityName(organisationLocalityName);
		d.setStateOrProvinceName(organisationStateOrProvinceName);
		d.setTelephoneNumber(organisationTelephoneNumber);
		d.setMobileTelephoneNumber(organisationMobileTelephoneNumber);
		d.setFacsimileTelephoneNumber(organisationFacsimileTelephoneNumber);
		d.setEmailAddress(organisationEmailAddress);
		d.setConsortiumFlag(organisationConsortiumFlag);
		d.setCountryId(organisationCountryId);
		return d;
	}
	/**
	 * Builds a new Person from the 14 person-prefixed fields, including values such as the common
	 * name, role, login, question and answer that have no getter here. That makes this builder the
	 * only way those values leave the holder. The credential strings are passed along unchanged.
	 */
	public Person getPerson() {
		Person d = new Person();
		d.setId(personId);
		d.setCommonName(personCommonName);
		d.setGivenName(personGivenName);
		d.setSurName(personSurName);
		d.setTitle(personTitle);
		d.setRoleId(personRoleId);
		d.setZtPermission(personZtPermission);
		d.setLogin(personLogin);
		d.setPassword(personPassword);
		d.setLastPasswordChangeTs(personLastPasswordChangeTs);
		d.setGender(personGender);
		d.setQuestion(personQuestion);
		d.setAnswerPassword(personAnswerPassword);
		d.setStatus(personStatus);
		return d;
	}
	/**
	 * Builds a new Project by calling one setter for each of the 27 project-prefixed fields, in
	 * declaration order. Nullable flags and Integer codes keep their wrapper values, so a row with
	 * projectStatus unset produces a Project whose status argument was null, not zero.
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
	 * Builds a new ProjectHoliday from its 5 fields. For example, with start 10.0 and end 12.0
	 * set, the entity receives 10.0 and 12.0 unchanged, and the project link comes from
	 * projectHolidayProjectId rather than projectId.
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
	 * Builds a new ProjectParticipation from its 10 fields. Its project and organisation links
	 * come from projectParticipationProjectId and projectParticipationOrganisationId, not from
	 * projectId or organisationId. A row whose participation and organisation columns describe
	 * different records therefore yields entities that do not point at each other.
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
		d.setInvalidated(projectParticipationInvalidated);
		d.setAsBuiltPlannerParticipationId(projectParticipationAsBuiltPlannerParticipationId);
		return d;
	}
	/**
	 * Builds a new ReviewCycleInstance from its own id, name, review cycle link, sub-project link,
	 * changed marker, the three duration values, label and description. Each is passed exactly as
	 * held, and durations that were not set arrive as null Integers.
	 */
	public ReviewCycleInstance getReviewCycleInstance() {
		ReviewCycleInstance d = new ReviewCycleInstance();
		d.setId(reviewCycleInstanceId);
		d.setName(reviewCycleInstanceName);
		d.setReviewCycleId(reviewCycleInstanceReviewCycleId);
		d.setSubProjectId(reviewCycleInstanceSubProjectId);
		d.setChanged(reviewCycleInstanceChanged);
		d.setDuration(reviewCycleInstanceDuration);
		d.setDurationMin(reviewCycleInstanceDurationMin);
		d.setLabelId(reviewCycleInstanceLabelId);
		d.setDescription(reviewCycleInstanceDescription);
		d.setDurationPre(reviewCycleInstanceDurationPre);
		return d;
	}
	/**
	 * Builds a new SubProject from the 14 sub-project-prefixed fields. The project link comes from
	 * subProjectProjectId, and the list links come from subProjectObjectListId and
	 * subProjectDocumentListId. Each call returns a new SubProject, so callers that need one
	 * shared instance must keep the first result themselves.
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
		d.setCreated(subProjectCreated);
		return d;
	}
}
