/*
 * Carries one flat record that combines network, project, project-creator person, project-leader
 * participation with its organisation person, organisation and person, and sub-project and
 * sub-project-type values. Setters fill each value separately, and getters expose a subset of them
 * directly. Four builders regroup prefixed fields into new objects: a Person for the creator, and
 * an OrganisationPerson, an Organisation and a Person for the leader. The network, project,
 * participation and sub-project values are read only as single values. Every field starts null,
 * and each builder returns a new object on every call, even when none of its fields was set.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;

/**
 * Mutable holder with the implicit no-argument constructor; it builds no Project or SubProject
 * object, only the four person and organisation objects below.
 */
public class ProjectPageJoin {

	/**
	 * Network id and name each have a getter and a setter. projectNetworkId further down is a
	 * separate field, so the network values and the project's network reference are stored
	 * independently and are never copied into each other.
	 */
	private Long networkId;
	private String networkName;
	/**
	 * Project values, 27 fields from projectId to projectProjectConfigId. No method here assembles
	 * them into an object, so they are read only through their individual getters.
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
	 * Created and modified values are held as Double exactly as set.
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
	 * Creator person values, 14 fields. They have setters only and are read solely by
	 * getProjectCreatorPerson, which copies every one of them, including the login, password and
	 * answer fields.
	 */
	private Long projectCreatorPersonId;
	private String projectCreatorPersonCommonName;
	private String projectCreatorPersonGivenName;
	private String projectCreatorPersonSurName;
	private String projectCreatorPersonTitle;
	private Long projectCreatorPersonRoleId;
	private Boolean projectCreatorPersonZtPermission;
	private String projectCreatorPersonLogin;
	private String projectCreatorPersonPassword;
	private Long projectCreatorPersonLastPasswordChangeTs;
	private String projectCreatorPersonGender;
	private String projectCreatorPersonQuestion;
	private String projectCreatorPersonAnswerPassword;
	private Integer projectCreatorPersonStatus;
	/**
	 * Participation-level values for the project leader. projectLeaderOrganisationPersonId belongs
	 * to this group and is a different field from projectLeaderOrganisationPerson_Id below.
	 * getProjectLeaderOrganisationPerson_ takes its id only from the underscore field, so the two
	 * can hold different values without one affecting the other.
	 */
	private Long projectLeaderId;
	/**
	 * The participation id, flags and comment have no builder; of this group only the id and the
	 * organisation person id have getters.
	 */
	private Long projectLeaderParticipationId;
	private Long projectLeaderOrganisationPersonId;
	private Boolean projectLeaderInactiveFlag;
	private Boolean projectLeaderMainParticipantFlag;
	private String projectLeaderInactiveComment;
	/**
	 * Organisation-person values for the leader, 18 fields, all copied by
	 * getProjectLeaderOrganisationPerson_. Only the _Id field has a getter.
	 */
	private Long projectLeaderOrganisationPerson_Id;
	private String projectLeaderOrganisationPerson_OrganisationalUnitName;
	/**
	 * Each builder reads only its own prefix. The OrganisationPerson's person and organisation ids
	 * come from these two fields, while the separate Person and Organisation builders take their
	 * ids from projectLeaderPerson_Id and projectLeaderOrganisation_Id.
	 */
	private Long projectLeaderOrganisationPerson_PersonId;
	private Long projectLeaderOrganisationPerson_OrganisationId;
	private String projectLeaderOrganisationPerson_PostalAddress;
	private String projectLeaderOrganisationPerson_PostalCode;
	private String projectLeaderOrganisationPerson_LocalityName;
	private String projectLeaderOrganisationPerson_StateOrProvinceName;
	private String projectLeaderOrganisationPerson_TelephoneNumber;
	private String projectLeaderOrganisationPerson_MobileTelephoneNumber;
	private String projectLeaderOrganisationPerson_FacsimileTelephoneNumber;
	private String projectLeaderOrganisationPerson_EmailAddress;
	private Boolean projectLeaderOrganisationPerson_RetiredFlag;
	private String projectLeaderOrganisationPerson_RetiredComment;
	/**
	 * Email send time and mode are Integer and are copied unchanged; no method here interprets
	 * their values.
	 */
	private Integer projectLeaderOrganisationPerson_EmailSendTime;
	private Integer projectLeaderOrganisationPerson_EmailSendMode;
	private Long projectLeaderOrganisationPerson_CountryId;
	private Long projectLeaderOrganisationPerson_DirectCertificationRequestIssuer;
	/**
	 * Organisation values for the leader, 12 fields with setters only, all copied by
	 * getProjectLeaderOrganisation_.
	 */
	private Long projectLeaderOrganisation_Id;
	private String projectLeaderOrganisation_Name;
	private String projectLeaderOrganisation_PostalAddress;
	private String projectLeaderOrganisation_PostalCode;
	private String projectLeaderOrganisation_LocalityName;
	private String projectLeaderOrganisation_StateOrProvinceName;
	private String projectLeaderOrganisation_TelephoneNumber;
	private String projectLeaderOrganisation_MobileTelephoneNumber;
	private String projectLeaderOrganisation_FacsimileTelephoneNumber;
	private String projectLeaderOrganisation_EmailAddress;
	private Boolean projectLeaderOrganisation_ConsortiumFlag;
	private Long projectLeaderOrganisation_CountryId;
	/**
	 * Person values for the leader, 14 fields with setters only, all copied by
	 * getProjectLeaderPerson_. They use the same Person setters as the creator group, with the
	 * projectLeaderPerson_ prefix in place of projectCreatorPerson.
	 */
	private Long projectLeaderPerson_Id;
	private String projectLeaderPerson_CommonName;
	private String projectLeaderPerson_GivenName;
	private String projectLeaderPerson_SurName;
	private String projectLeaderPerson_Title;
	private Long projectLeaderPerson_RoleId;
	private Boolean projectLeaderPerson_ZtPermission;
	private String projectLeaderPerson_Login;
	private String projectLeaderPerson_Password;
	private Long projectLeaderPerson_LastPasswordChangeTs;
	private String projectLeaderPerson_Gender;
	private String projectLeaderPerson_Question;
	private String projectLeaderPerson_AnswerPassword;
	private Integer projectLeaderPerson_Status;
	/**
	 * Sub-project values. No builder exists for them, so callers read the ones with getters one by
	 * one.
	 */
	private Long subProjectId;
	/**
	 * Stored separately from projectId; no method here copies one into the other.
	 */
	private Long subProjectProjectId;
	/**
	 * Separate from subProjectTypeId near the end, which belongs to the sub-project-type values;
	 * each keeps the value its own setter was given.
	 */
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
	/**
	 * Held as Double and set-only; no method of the class reads it.
	 */
	private Double subProjectCreated;
	/**
	 * Sub-project-type id and as-built flag, each with a getter and a setter; nothing here derives
	 * either of them from the sub-project values.
	 */
	private Long subProjectTypeId;
	private Boolean subProjectTypeIsAsBuiltType;

	/**
	 * Each accessor reads or writes one field directly, so values never set come back as null.
	 */
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public String getNetworkName() { return networkName; }
	public void setNetworkName(String networkName) { this.networkName = networkName; }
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
	 * Reads the same field as getProjectWithParticipantsSubProjectRestriction. Both return a boxed
	 * Boolean that is null until set, so unboxing to boolean then throws NullPointerException.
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
	/**
	 * Creator setters store values only; getProjectCreatorPerson is the sole reader of these
	 * fields, so setting them after a builder call affects only later calls.
	 */
	public void setProjectCreatorPersonId(Long projectCreatorPersonId) { this.projectCreatorPersonId = projectCreatorPersonId; }
	public void setProjectCreatorPersonCommonName(String projectCreatorPersonCommonName) { this.projectCreatorPersonCommonName = projectCreatorPersonCommonName; }
	public void setProjectCreatorPersonGivenName(String projectCreatorPersonGivenName) { this.projectCreatorPersonGivenName = projectCreatorPersonGivenName; }
	public void setProjectCreatorPersonSurName(String projectCreatorPersonSurName) { this.projectCreatorPersonSurName = projectCreatorPersonSurName; }
	public void setProjectCreatorPersonTitle(String projectCreatorPersonTitle) { this.projectCreatorPersonTitle = projectCreatorPersonTitle; }
	public void setProjectCreatorPersonRoleId(Long projectCreatorPersonRoleId) { this.projectCreatorPersonRoleId = projectCreatorPersonRoleId; }
	public void setProjectCreatorPersonZtPermission(Boolean projectCreatorPersonZtPermission) { this.projectCreatorPersonZtPermission = projectCreatorPersonZtPermission; }
	public void setProjectCreatorPersonLogin(String projectCreatorPersonLogin) { this.projectCreatorPersonLogin = projectCreatorPersonLogin; }
	public void setProjectCreatorPersonPassword(String projectCreatorPersonPassword) { this.projectCreatorPersonPassword = projectCreatorPersonPassword; }
	public void setProjectCreatorPersonLastPasswordChangeTs(Long projectCreatorPersonLastPasswordChangeTs) { this.projectCreatorPersonLastPasswordChangeTs = projectCreatorPersonLastPasswordChangeTs; }
	public void setProjectCreatorPersonGender(String projectCreatorPersonGender) { this.projectCreatorPersonGender = projectCreatorPersonGender; }
	public void setProjectCreatorPersonQuestion(String projectCreatorPersonQuestion) { this.projectCreatorPersonQuestion = projectCreatorPersonQuestion; }
	public void setProjectCreatorPersonAnswerPassword(String projectCreatorPersonAnswerPassword) { this.projectCreatorPersonAnswerPassword = projectCreatorPersonAnswerPassword; }
	public void setProjectCreatorPersonStatus(Integer projectCreatorPersonStatus) { this.projectCreatorPersonStatus = projectCreatorPersonStatus; }
	/**
	 * The leader id and organisation person id are the only participation values with getters, so
	 * callers can test the leader id for null before using the builders.
	 */
	public Long getProjectLeaderId() { return projectLeaderId; }
	public void setProjectLeaderId(Long projectLeaderId) { this.projectLeaderId = projectLeaderId; }
	public void setProjectLeaderParticipationId(Long projectLeaderParticipationId) { this.projectLeaderParticipationId = projectLeaderParticipationId; }
	public Long getProjectLeaderOrganisationPersonId() { return projectLeaderOrganisationPersonId; }
	public void setProjectLeaderOrganisationPersonId(Long projectLeaderOrganisationPersonId) { this.projectLeaderOrganisationPersonId = projectLeaderOrganisationPersonId; }
	public void setProjectLeaderInactiveFlag(Boolean projectLeaderInactiveFlag) { this.projectLeaderInactiveFlag = projectLeaderInactiveFlag; }
	public void setProjectLeaderMainParticipantFlag(Boolean projectLeaderMainParticipantFlag) { this.projectLeaderMainParticipantFlag = projectLeaderMainParticipantFlag; }
	public void setProjectLeaderInactiveComment(String projectLeaderInactiveComment) { this.projectLeaderInactiveComment = projectLeaderInactiveComment; }
	/**
	 * Returns the id that getProjectLeaderOrganisationPerson_ passes to OrganisationPerson.setId,
	 * not projectLeaderOrganisationPersonId.
	 */
	public Long getProjectLeaderOrganisationPerson_Id() { return projectLeaderOrganisationPerson_Id; }
	public void setProjectLeaderOrganisationPerson_Id(Long projectLeaderOrganisationPerson_Id) { this.projectLeaderOrganisationPerson_Id = projectLeaderOrganisationPerson_Id; }
	public void setProjectLeaderOrganisationPerson_OrganisationalUnitName(String projectLeaderOrganisationPerson_OrganisationalUnitName) { this.projectLeaderOrganisationPerson_OrganisationalUnitName = projectLeaderOrganisationPerson_OrganisationalUnitName; }
	public void setProjectLeaderOrganisationPerson_PersonId(Long projectLeaderOrganisationPerson_PersonId) { this.projectLeaderOrganisationPerson_PersonId = projectLeaderOrganisationPerson_PersonId; }
	public void setProjectLeaderOrganisationPerson_OrganisationId(Long projectLeaderOrganisationPerson_OrganisationId) { this.projectLeaderOrganisationPerson_OrganisationId = projectLeaderOrganisationPerson_OrganisationId; }
	public void setProjectLeaderOrganisationPerson_PostalAddress(String projectLeaderOrganisationPerson_PostalAddress) { this.projectLeaderOrganisationPerson_PostalAddress = projectLeaderOrganisationPerson_PostalAddress; }
	public void setProjectLeaderOrganisationPerson_PostalCode(String projectLeaderOrganisationPerson_PostalCode) { this.projectLeaderOrganisationPerson_PostalCode = projectLeaderOrganisationPerson_PostalCode; }
	public void setProjectLeaderOrganisationPerson_LocalityName(String projectLeaderOrganisationPerson_LocalityName) { this.projectLeaderOrganisationPerson_LocalityName = projectLeaderOrganisationPerson_LocalityName; }
	public void setProjectLeaderOrganisationPerson_StateOrProvinceName(String projectLeaderOrganisationPerson_StateOrProvinceName) { this.projectLeaderOrganisationPerson_StateOrProvinceName = projectLeaderOrganisationPerson_StateOrProvinceName; }
	public void setProjectLeaderOrganisationPerson_TelephoneNumber(String projectLeaderOrganisationPerson_TelephoneNumber) { this.projectLeaderOrganisationPerson_TelephoneNumber = projectLeaderOrganisationPerson_TelephoneNumber; }
	public void setProjectLeaderOrganisationPerson_MobileTelephoneNumber(String projectLeaderOrganisationPerson_MobileTelephoneNumber) { this.projectLeaderOrganisationPerson_MobileTelephoneNumber = projectLeaderOrganisationPerson_MobileTelephoneNumber; }
	public void setProjectLeaderOrganisationPerson_FacsimileTelephoneNumber(String projectLeaderOrganisationPerson_FacsimileTelephoneNumber) { this.projectLeaderOrganisationPerson_FacsimileTelephoneNumber = projectLeaderOrganisationPerson_FacsimileTelephoneNumber; }
	public void setProjectLeaderOrganisationPerson_EmailAddress(String projectLeaderOrganisationPerson_EmailAddress) { this.projectLeaderOrganisationPerson_EmailAddress = projectLeaderOrganisationPerson_EmailAddress; }
	public void setProjectLeaderOrganisationPerson_RetiredFlag(Boolean projectLeaderOrganisationPerson_RetiredFlag) { this.projectLeaderOrganisationPerson_RetiredFlag = projectLeaderOrganisationPerson_RetiredFlag; }
	public void setProjectLeaderOrganisationPerson_RetiredComment(String projectLeaderOrganisationPerson_RetiredComment) { this.projectLeaderOrganisationPerson_RetiredComment = projectLeaderOrganisationPerson_RetiredComment; }
	public void setProjectLeaderOrganisationPerson_EmailSendTime(Integer projectLeaderOrganisationPerson_EmailSendTime) { this.projectLeaderOrganisationPerson_EmailSendTime = projectLeaderOrganisationPerson_EmailSendTime; }
	public void setProjectLeaderOrganisationPerson_EmailSendMode(Integer projectLeaderOrganisationPerson_EmailSendMode) { this.projectLeaderOrganisationPerson_EmailSendMode = projectLeaderOrganisationPerson_EmailSendMode; }
	public void setProjectLeaderOrganisationPerson_CountryId(Long projectLeaderOrganisationPerson_CountryId) { this.projectLeaderOrganisationPerson_CountryId = projectLeaderOrganisationPerson_CountryId; }
	public void setProjectLeaderOrganisationPerson_DirectCertificationRequestIssuer(Long projectLeaderOrganisationPerson_DirectCertificationRequestIssuer) { this.projectLeaderOrganisationPerson_DirectCertificationRequestIssuer = projectLeaderOrganisationPerson_DirectCertificationRequestIssuer; }
	public void setProjectLeaderOrganisation_Id(Long projectLeaderOrganisation_Id) { this.projectLeaderOrganisation_Id = projectLeaderOrganisation_Id; }
	public void setProjectLeaderOrganisation_Name(String projectLeaderOrganisation_Name) { this.projectLeaderOrganisation_Name = projectLeaderOrganisation_Name; }
	public void setProjectLeaderOrganisation_PostalAddress(String projectLeaderOrganisation_PostalAddress) { this.projectLeaderOrganisation_PostalAddress = projectLeaderOrganisation_PostalAddress; }
	public void setProjectLeaderOrganisation_PostalCode(String projectLeaderOrganisation_PostalCode) { this.projectLeaderOrganisation_PostalCode = projectLeaderOrganisation_PostalCode; }
	public void setProjectLeaderOrganisation_LocalityName(String projectLeaderOrganisation_LocalityName) { this.projectLeaderOrganisation_LocalityName = projectLeaderOrganisation_LocalityName; }
	public void setProjectLeaderOrganisation_StateOrProvinceName(String projectLeaderOrganisation_StateOrProvinceName) { this.projectLeaderOrganisation_StateOrProvinceName = projectLeaderOrganisation_StateOrProvinceName; }
	public void setProjectLeaderOrganisation_TelephoneNumber(String projectLeaderOrganisation_TelephoneNumber) { this.projectLeaderOrganisation_TelephoneNumber = projectLeaderOrganisation_TelephoneNumber; }
	public void setProjectLeaderOrganisation_MobileTelephoneNumber(String projectLeaderOrganisation_MobileTelephoneNumber) { this.projectLeaderOrganisation_MobileTelephoneNumber = projectLeaderOrganisation_MobileTelephoneNumber; }
	public void setProjectLeaderOrganisation_FacsimileTelephoneNumber(String projectLeaderOrganisation_FacsimileTelephoneNumber) { this.projectLeaderOrganisation_FacsimileTelephoneNumber = projectLeaderOrganisation_FacsimileTelephoneNumber; }
	public void setProjectLeaderOrganisation_EmailAddress(String projectLeaderOrganisation_EmailAddress) { this.projectLeaderOrganisation_EmailAddress = projectLeaderOrganisation_EmailAddress; }
	public void setProjectLeaderOrganisation_ConsortiumFlag(Boolean projectLeaderOrganisation_ConsortiumFlag) { this.projectLeaderOrganisation_ConsortiumFlag = projectLeaderOrganisation_ConsortiumFlag; }
	public void setProjectLeaderOrganisation_CountryId(Long projectLeaderOrganisation_CountryId) { this.projectLeaderOrganisation_CountryId = projectLeaderOrganisation_CountryId; }
	public void setProjectLeaderPerson_Id(Long projectLeaderPerson_Id) { this.projectLeaderPerson_Id = projectLeaderPerson_Id; }
	public void setProjectLeaderPerson_CommonName(String projectLeaderPerson_CommonName) { this.projectLeaderPerson_CommonName = projectLeaderPerson_CommonName; }
	public void setProjectLeaderPerson_GivenName(String projectLeaderPerson_GivenName) { this.projectLeaderPerson_GivenName = projectLeaderPerson_GivenName; }
	public void setProjectLeaderPerson_SurName(String projectLeaderPerson_SurName) { this.projectLeaderPerson_SurName = projectLeaderPerson_SurName; }
	public void setProjectLeaderPerson_Title(String projectLeaderPerson_Title) { this.projectLeaderPerson_Title = projectLeaderPerson_Title; }
	public void setProjectLeaderPerson_RoleId(Long projectLeaderPerson_RoleId) { this.projectLeaderPerson_RoleId = projectLeaderPerson_RoleId; }
	public void setProjectLeaderPerson_ZtPermission(Boolean projectLeaderPerson_ZtPermission) { this.projectLeaderPerson_ZtPermission = projectLeaderPerson_ZtPermission; }
	public void setProjectLeaderPerson_Login(String projectLeaderPerson_Login) { this.projectLeaderPerson_Login = projectLeaderPerson_Login; }
	public void setProjectLeaderPerson_Password(String projectLeaderPerson_Password) { this.projectLeaderPerson_Password = projectLeaderPerson_Password; }
	public void setProjectLeaderPerson_LastPasswordChangeTs(Long projectLeaderPerson_LastPasswordChangeTs) { this.projectLeaderPerson_LastPasswordChangeTs = projectLeaderPerson_LastPasswordChangeTs; }
	public void setProjectLeaderPerson_Gender(String projectLeaderPerson_Gender) { this.projectLeaderPerson_Gender = projectLeaderPerson_Gender; }
	public void setProjectLeaderPerson_Question(String projectLeaderPerson_Question) { this.projectLeaderPerson_Question = projectLeaderPerson_Question; }
	public void setProjectLeaderPerson_AnswerPassword(String projectLeaderPerson_AnswerPassword) { this.projectLeaderPerson_AnswerPassword = projectLeaderPerson_AnswerPassword; }
	public void setProjectLeaderPerson_Status(Integer projectLeaderPerson_Status) { this.projectLeaderPerson_Status = projectLeaderPerson_Status; }
	/**
	 * Sub-project accessors read and write their fields directly; fields set here never feed any
	 * builder.
	 */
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
	 * Each is-form returns the same boxed field as its get-form twin, so both give null until the
	 * setter runs.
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
	public Long getSubProjectTypeId() { return subProjectTypeId; }
	public void setSubProjectTypeId(Long subProjectTypeId) { this.subProjectTypeId = subProjectTypeId; }
	public Boolean getSubProjectTypeIsAsBuiltType() { return subProjectTypeIsAsBuiltType; }
	public Boolean isSubProjectTypeIsAsBuiltType() { return subProjectTypeIsAsBuiltType; }
	public void setSubProjectTypeIsAsBuiltType(Boolean subProjectTypeIsAsBuiltType) { this.subProjectTypeIsAsBuiltType = subProjectTypeIsAsBuiltType; }
	/**
	 * Creates a new Person on every call from the 14 creator fields. Example: if only
	 * setProjectCreatorPersonId(5L) and setProjectCreatorPersonSurName("Muster") were called, it
	 * passes id 5 and that surname, plus null for the other twelve values, to the new Person. With
	 * nothing set, it still returns a non-null Person whose setters all received null.
	 */
	public Person getProjectCreatorPerson() {
		Person d = new Person();
		d.setId(projectCreatorPersonId);
		d.setCommonName(projectCreatorPersonCommonName);
		d.setGivenName(projectCreatorPersonGivenName);
		d.setSurName(projectCreatorPersonSurName);
		d.setTitle(projectCreatorPersonTitle);
		d.setRoleId(projectCreatorPersonRoleId);
		d.setZtPermission(projectCreatorPersonZtPermission);
		d.setLogin(projectCreatorPersonLogin);
		// Login, password and answer values are passed through exactly as stored, with no
		// transformation in this class.
		d.setPassword(projectCreatorPersonPassword);
		d.setLastPasswordChangeTs(projectCreatorPersonLastPasswordChangeTs);
		d.setGender(projectCreatorPersonGender);
		d.setQuestion(projectCreatorPersonQuestion);
		d.setAnswerPassword(projectCreatorPersonAnswerPassword);
		d.setStatus(projectCreatorPersonStatus);
		return d;
	}
	/**
	 * Creates a new OrganisationPerson on every call from the 18 projectLeaderOrganisationPerson_
	 * fields. The participation's projectLeaderOrganisationPersonId is not used. A record with no
	 * leader values still yields a non-null object whose setters all received null.
	 */
	public OrganisationPerson getProjectLeaderOrganisationPerson_() {
		OrganisationPerson d = new OrganisationPerson();
		// The id comes from the underscore field, so setProjectLeaderOrganisationPersonId has no
		// effect on the result.
		d.setId(projectLeaderOrganisationPerson_Id);
		d.setOrganisationalUnitName(projectLeaderOrganisationPerson_OrganisationalUnitName);
		// The person and organisation ids here come from this object's own prefix and are
		// independent of the Person and Organisation that the sibling builders create.
		d.setPersonId(projectLeaderOrganisationPerson_PersonId);
		d.setOrganisationId(projectLeaderOrganisationPerson_OrganisationId);
		d.setPostalAddress(projectLeaderOrganisationPerson_PostalAddress);
		d.setPostalCode(projectLeaderOrganisationPerson_PostalCode);
		d.setLocalityName(projectLeaderOrganisationPerson_LocalityName);
		d.setStateOrProvinceName(projectLeaderOrganisationPerson_StateOrProvinceName);
		d.setTelephoneNumber(projectLeaderOrganisationPerson_TelephoneNumber);
		d.setMobileTelephoneNumber(projectLeaderOrganisationPerson_MobileTelephoneNumber);
		d.setFacsimileTelephoneNumber(projectLeaderOrganisationPerson_FacsimileTelephoneNumber);
		d.setEmailAddress(projectLeaderOrganisationPerson_EmailAddress);
		d.setRetiredFlag(projectLeaderOrganisationPerson_RetiredFlag);
		d.setRetiredComment(projectLeaderOrganisationPerson_RetiredComment);
		d.setEmailSendTime(projectLeaderOrganisationPerson_EmailSendTime);
		d.setEmailSendMode(projectLeaderOrganisationPerson_EmailSendMode);
		d.setCountryId(projectLeaderOrganisationPerson_CountryId);
		d.setDirectCertificationRequestIssuer(projectLeaderOrganisationPerson_DirectCertificationRequestIssuer);
		return d;
	}
	/**
	 * Creates a new Organisation on every call from the 12 projectLeaderOrganisation_ fields.
	 * Example: after setProjectLeaderOrganisation_Id(9L) and
	 * setProjectLeaderOrganisation_Name("A") alone, it passes id 9, name "A" and null for the
	 * remaining ten values.
	 */
	public Organisation getProjectLeaderOrganisation_() {
		Organisation d = new Organisation();
		d.setId(projectLeaderOrganisation_Id);
		d.setName(projectLeaderOrganisation_Name);
		d.setPostalAddress(projectLeaderOrganisation_PostalAddress);
		d.setPostalCode(projectLeaderOrganisation_PostalCode);
		d.setLocalityName(projectLeaderOrganisation_LocalityName);
		d.setStateOrProvinceName(projectLeaderOrganisation_StateOrProvinceName);
		d.setTelephoneNumber(projectLeaderOrganisation_TelephoneNumber);
		d.setMobileTelephoneNumber(projectLeaderOrganisation_MobileTelephoneNumber);
		d.setFacsimileTelephoneNumber(projectLeaderOrganisation_FacsimileTelephoneNumber);
		d.setEmailAddress(projectLeaderOrganisation_EmailAddress);
		// The consortium flag is a boxed Boolean and is passed on as-is, null included.
		d.setConsortiumFlag(projectLeaderOrganisation_ConsortiumFlag);
		d.setCountryId(projectLeaderOrganisation_CountryId);
		return d;
	}
	/**
	 * Creates a new Person on every call from the 14 projectLeaderPerson_ fields, in the same
	 * order as getProjectCreatorPerson. Its values are independent of the creator fields, so the
	 * two Person objects differ whenever their source fields differ.
	 */
	public Person getProjectLeaderPerson_() {
		Person d = new Person();
		// The id comes from projectLeaderPerson_Id, not from
		// projectLeaderOrganisationPerson_PersonId, even when the two hold different values.
		d.setId(projectLeaderPerson_Id);
		d.setCommonName(projectLeaderPerson_CommonName);
		d.setGivenName(projectLeaderPerson_GivenName);
		d.setSurName(projectLeaderPerson_SurName);
		d.setTitle(projectLeaderPerson_Title);
		d.setRoleId(projectLeaderPerson_RoleId);
		d.setZtPermission(projectLeaderPerson_ZtPermission);
		d.setLogin(projectLeaderPerson_Login);
		d.setPassword(projectLeaderPerson_Password);
		d.setLastPasswordChangeTs(projectLeaderPerson_LastPasswordChangeTs);
		d.setGender(projectLeaderPerson_Gender);
		d.setQuestion(projectLeaderPerson_Question);
		d.setAnswerPassword(projectLeaderPerson_AnswerPassword);
		d.setStatus(projectLeaderPerson_Status);
		return d;
	}
}
