/*
 * Holds one flat row whose field names carry a network, organisation, project, project leader or
 * subproject prefix, and rebuilds three separate objects from it on demand. Callers fill the row
 * through the setters, then call getNetwork, getProject or getSubProject. Each of these creates a
 * new object and copies the matching prefixed fields into it. Organisation, project leader and
 * unionClause values stay in this row and reach callers only through their own getters, where one
 * exists. The builders share no state beyond the fields they read, so they may be called in any
 * order and any number of times.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.SubProject;

/**
 * Every field is a boxed type that starts as null, and no setter validates or converts its
 * argument, so a value the row never sets stays null and the builders below hand it on as null.
 */
public class ProjectSearchJoin {

	/**
	 * Network group: these eight fields are exactly the ones getNetwork copies, each into the
	 * matching Network setter.
	 */
	private Long networkId;
	private String networkName;
	private Long networkNetworkTypeId;
	private String networkDescription;
	private Long networkMaintainerId;
	private Long networkDigestCalculatorId;
	private Long networkSignatureCalculatorId;
	private Boolean networkAmbiguousProjectCodes;
	/**
	 * Organisation id and name go into none of the three built objects; getOrganisationId and
	 * getOrganisationName are the only way to read them.
	 */
	private Long organisationId;
	private String organisationName;
	/**
	 * Project group, from projectId through projectProjectConfigId; getProject copies all
	 * twenty-seven of these fields.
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
	 * Created and modified values are held as Double and passed to Project unchanged, with no
	 * conversion or rounding here.
	 */
	private Double projectCreated;
	private Long projectCreatedById;
	private Double projectModified;
	private Long projectModifiedById;
	private Integer projectNumberCount;
	/**
	 * Kept apart from networkId above: getProject sets the project's network id from this field,
	 * so a row that sets networkId to 5 but leaves this null yields a Project built with null, not
	 * 5.
	 */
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
	 * Project leader group: getProject copies none of these fields, so a Project built here
	 * carries no leader data, and only projectLeaderId can be read back, through
	 * getProjectLeaderId.
	 */
	private Long projectLeaderId;
	private String projectLeaderCommonName;
	private String projectLeaderGivenName;
	private String projectLeaderSurName;
	private String projectLeaderTitle;
	private Long projectLeaderRoleId;
	private Boolean projectLeaderZtPermission;
	private String projectLeaderLogin;
	private String projectLeaderPassword;
	private Long projectLeaderLastPasswordChangeTs;
	private String projectLeaderGender;
	private String projectLeaderQuestion;
	private String projectLeaderAnswerPassword;
	private Integer projectLeaderStatus;
	/**
	 * Subproject group; getSubProject copies all fourteen of these, from subProjectId through
	 * subProjectCreated.
	 */
	private Long subProjectId;
	/**
	 * Separate from projectId: the built SubProject takes its project id from this field only, so
	 * the two agree only if the row sets both to the same value.
	 */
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
	 * Not part of any built object; it is written and read only through setUnionClause and
	 * getUnionClause.
	 */
	private Integer unionClause;

	/**
	 * Accessors below only store or return their field. Where a field has a setter but no getter,
	 * its value leaves this row only through one of the three builders, or not at all.
	 */
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public String getNetworkName() { return networkName; }
	public void setNetworkName(String networkName) { this.networkName = networkName; }
	/**
	 * Setter only: these network values are read back solely by getNetwork.
	 */
	public void setNetworkNetworkTypeId(Long networkNetworkTypeId) { this.networkNetworkTypeId = networkNetworkTypeId; }
	public void setNetworkDescription(String networkDescription) { this.networkDescription = networkDescription; }
	public void setNetworkMaintainerId(Long networkMaintainerId) { this.networkMaintainerId = networkMaintainerId; }
	public void setNetworkDigestCalculatorId(Long networkDigestCalculatorId) { this.networkDigestCalculatorId = networkDigestCalculatorId; }
	public void setNetworkSignatureCalculatorId(Long networkSignatureCalculatorId) { this.networkSignatureCalculatorId = networkSignatureCalculatorId; }
	public void setNetworkAmbiguousProjectCodes(Boolean networkAmbiguousProjectCodes) { this.networkAmbiguousProjectCodes = networkAmbiguousProjectCodes; }
	public Long getOrganisationId() { return organisationId; }
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
	public String getOrganisationName() { return organisationName; }
	public void setOrganisationName(String organisationName) { this.organisationName = organisationName; }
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
	/**
	 * Setter only: these values are read back solely by getProject.
	 */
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
	/**
	 * Both this getter and the is-form below return the same boxed Boolean, which may be null;
	 * unboxing it into a boolean throws NullPointerException when the row never set it.
	 */
	public Boolean getProjectWithParticipantsSubProjectRestriction() { return projectWithParticipantsSubProjectRestriction; }
	public Boolean isProjectWithParticipantsSubProjectRestriction() { return projectWithParticipantsSubProjectRestriction; }
	public void setProjectWithParticipantsSubProjectRestriction(Boolean projectWithParticipantsSubProjectRestriction) { this.projectWithParticipantsSubProjectRestriction = projectWithParticipantsSubProjectRestriction; }
	/**
	 * Only an is-form accessor exists here, and it returns Boolean rather than boolean, so null
	 * passes straight through to the caller.
	 */
	public Boolean isProjectObjectCodeWithObjectTypeOnly() { return projectObjectCodeWithObjectTypeOnly; }
	public void setProjectObjectCodeWithObjectTypeOnly(Boolean projectObjectCodeWithObjectTypeOnly) { this.projectObjectCodeWithObjectTypeOnly = projectObjectCodeWithObjectTypeOnly; }
	public void setProjectWizardStep(Integer projectWizardStep) { this.projectWizardStep = projectWizardStep; }
	public Boolean isProjectIgnorePlotOrderReceivedSteps() { return projectIgnorePlotOrderReceivedSteps; }
	public void setProjectIgnorePlotOrderReceivedSteps(Boolean projectIgnorePlotOrderReceivedSteps) { this.projectIgnorePlotOrderReceivedSteps = projectIgnorePlotOrderReceivedSteps; }
	public Boolean getProjectUsePDCStartDateForTasks() { return projectUsePDCStartDateForTasks; }
	public void setProjectUsePDCStartDateForTasks(Boolean projectUsePDCStartDateForTasks) { this.projectUsePDCStartDateForTasks = projectUsePDCStartDateForTasks; }
	public Long getProjectAllowedResultOptionId() { return projectAllowedResultOptionId; }
	public void setProjectAllowedResultOptionId(Long projectAllowedResultOptionId) { this.projectAllowedResultOptionId = projectAllowedResultOptionId; }
	/**
	 * Setter only: these three values reach callers only through getProject.
	 */
	public void setProjectAllowedResultOptionOnLabel(Boolean projectAllowedResultOptionOnLabel) { this.projectAllowedResultOptionOnLabel = projectAllowedResultOptionOnLabel; }
	public void setProjectPrincipalProject(String projectPrincipalProject) { this.projectPrincipalProject = projectPrincipalProject; }
	public void setProjectProjectConfigId(Long projectProjectConfigId) { this.projectProjectConfigId = projectProjectConfigId; }
	public Long getProjectLeaderId() { return projectLeaderId; }
	public void setProjectLeaderId(Long projectLeaderId) { this.projectLeaderId = projectLeaderId; }
	public void setProjectLeaderCommonName(String projectLeaderCommonName) { this.projectLeaderCommonName = projectLeaderCommonName; }
	public void setProjectLeaderGivenName(String projectLeaderGivenName) { this.projectLeaderGivenName = projectLeaderGivenName; }
	public void setProjectLeaderSurName(String projectLeaderSurName) { this.projectLeaderSurName = projectLeaderSurName; }
	public void setProjectLeaderTitle(String projectLeaderTitle) { this.projectLeaderTitle = projectLeaderTitle; }
	public void setProjectLeaderRoleId(Long projectLeaderRoleId) { this.projectLeaderRoleId = projectLeaderRoleId; }
	public void setProjectLeaderZtPermission(Boolean projectLeaderZtPermission) { this.projectLeaderZtPermission = projectLeaderZtPermission; }
	public void setProjectLeaderLogin(String projectLeaderLogin) { this.projectLeaderLogin = projectLeaderLogin; }
	public void setProjectLeaderPassword(String projectLeaderPassword) { this.projectLeaderPassword = projectLeaderPassword; }
	public void setProjectLeaderLastPasswordChangeTs(Long projectLeaderLastPasswordChangeTs) { this.projectLeaderLastPasswordChangeTs = projectLeaderLastPasswordChangeTs; }
	public void setProjectLeaderGender(String projectLeaderGender) { this.projectLeaderGender = projectLeaderGender; }
	public void setProjectLeaderQuestion(String projectLeaderQuestion) { this.projectLeaderQuestion = projectLeaderQuestion; }
	public void setProjectLeaderAnswerPassword(String projectLeaderAnswerPassword) { this.projectLeaderAnswerPassword = projectLeaderAnswerPassword; }
	public void setProjectLeaderStatus(Integer projectLeaderStatus) { this.projectLeaderStatus = projectLeaderStatus; }
	/**
	 * Subproject accessors; as in the project group, some fields have only a setter and are read
	 * back solely by getSubProject.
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
	/**
	 * Paired get and is accessors return the same possibly null Boolean, as for the project flags
	 * above.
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
	/**
	 * Setter only: read back solely by getSubProject, which hands the value to
	 * SubProject.setCreated.
	 */
	public void setSubProjectCreated(Double subProjectCreated) { this.subProjectCreated = subProjectCreated; }
	public Integer getUnionClause() { return unionClause; }
	public void setUnionClause(Integer unionClause) { this.unionClause = unionClause; }
	/**
	 * Builds a new Network on every call, so two calls return distinct objects and changing one
	 * affects neither this row nor the other; with networkId 3 and networkName null, the result is
	 * built with id 3 and name null.
	 */
	public Network getNetwork() {
		Network d = new Network();
		d.setId(networkId);
		d.setName(networkName);
		d.setNetworkTypeId(networkNetworkTypeId);
		d.setDescription(networkDescription);
		d.setMaintainerId(networkMaintainerId);
		d.setDigestCalculatorId(networkDigestCalculatorId);
		d.setSignatureCalculatorId(networkSignatureCalculatorId);
		d.setAmbiguousProjectCodes(networkAmbiguousProjectCodes);
		return d;
	}
	/**
	 * Builds a new Project from the twenty-seven project fields. Leader, organisation,
	 * network-group and subproject fields are not passed in, so callers read those from this row
	 * or from the other builders.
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
		// The project's network id comes from projectNetworkId, not from the networkId that
		// getNetwork uses.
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
	 * Builds a new SubProject on each call from the fourteen subproject fields; a row whose
	 * subproject fields are all null still yields a non-null SubProject, built from null
	 * arguments.
	 */
	public SubProject getSubProject() {
		SubProject d = new SubProject();
		d.setId(subProjectId);
		// The project id comes from subProjectProjectId, not from projectId.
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
