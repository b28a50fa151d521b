/*
 * Carries one flat record that pairs a project with a project configuration, each field prefixed
 * by the entity it came from. For the project part it converts both ways: getProject builds a new
 * Project from the project fields, and setProject copies a Project's values back into those same
 * fields. getProjectConfig builds a new ProjectConfig from the config fields. The two halves are
 * independent: setProject writes no projectConfig field, and getProjectConfig reads no project
 * field. Every field is null until something sets it.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectConfig;

/**
 * Mutable holder with the implicit no-argument constructor; it can be filled through the setters,
 * through setProject, or through both.
 */
public class ProjectJoin {

	private Long projectId;
	private String projectCode;
	private String projectName;
	/**
	 * The config's own id, used only as the id in getProjectConfig. It is a separate field from
	 * projectProjectConfigId, which getProject and setProject use for the Project's config
	 * reference. After setProject(p), only projectProjectConfigId reflects p, and this field keeps
	 * its earlier value.
	 */
	private Long projectConfigId;
	/**
	 * Declared among the project fields but part of the config group. It is read only by its
	 * getter and by getProjectConfig, and setProject leaves it unchanged.
	 */
	private Boolean projectConfigWorkflowBaulosForAllNodes;
	private String projectComment;
	private String projectRouteName;
	private String projectStretchName;
	private Double projectStretchKmFrom;
	private Double projectStretchKmTo;
	/**
	 * Created and modified values are Double and pass through getProject and setProject without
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
	/**
	 * Written by setProject from the Project's config id and read back by getProject, so a round
	 * trip through these two methods keeps it.
	 */
	private Long projectProjectConfigId;
	/**
	 * Remaining config values. CreateTrx, MutTrx and MutTs have setters but no getters, so
	 * getProjectConfig is the only way their values leave this object.
	 */
	private String projectConfigContentLocales;
	private Boolean projectConfigPlanningNotificationOrderTagsEnabled;
	private Long projectConfigCreateTrx;
	private Long projectConfigMutTrx;
	private Long projectConfigMutTs;

	/**
	 * Each accessor reads or writes its field directly with no defaulting, so any value never set
	 * comes back as null.
	 */
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public String getProjectCode() { return projectCode; }
	public void setProjectCode(String projectCode) { this.projectCode = projectCode; }
	public String getProjectName() { return projectName; }
	public void setProjectName(String projectName) { this.projectName = projectName; }
	public Long getProjectConfigId() { return projectConfigId; }
	public void setProjectConfigId(Long projectConfigId) { this.projectConfigId = projectConfigId; }
	public Boolean getProjectConfigWorkflowBaulosForAllNodes() { return projectConfigWorkflowBaulosForAllNodes; }
	public void setProjectConfigWorkflowBaulosForAllNodes(Boolean projectConfigWorkflowBaulosForAllNodes) { this.projectConfigWorkflowBaulosForAllNodes = projectConfigWorkflowBaulosForAllNodes; }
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
	 * Reads the same field as getProjectWithParticipantsSubProjectRestriction. Both forms return a
	 * boxed Boolean that is null until set, so unboxing it to boolean then throws
	 * NullPointerException.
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
	public String getProjectConfigContentLocales() { return projectConfigContentLocales; }
	public void setProjectConfigContentLocales(String projectConfigContentLocales) { this.projectConfigContentLocales = projectConfigContentLocales; }
	public Boolean getProjectConfigPlanningNotificationOrderTagsEnabled() { return projectConfigPlanningNotificationOrderTagsEnabled; }
	public void setProjectConfigPlanningNotificationOrderTagsEnabled(Boolean projectConfigPlanningNotificationOrderTagsEnabled) { this.projectConfigPlanningNotificationOrderTagsEnabled = projectConfigPlanningNotificationOrderTagsEnabled; }
	public void setProjectConfigCreateTrx(Long projectConfigCreateTrx) { this.projectConfigCreateTrx = projectConfigCreateTrx; }
	public void setProjectConfigMutTrx(Long projectConfigMutTrx) { this.projectConfigMutTrx = projectConfigMutTrx; }
	public void setProjectConfigMutTs(Long projectConfigMutTs) { this.projectConfigMutTs = projectConfigMutTs; }
	/**
	 * Creates a new Project on every call from the 27 project fields, with the config id taken
	 * from projectProjectConfigId. The projectConfig fields are not used. Calling setProject(p)
	 * and then getProject() gives the new object the same values that p's getters returned, as a
	 * separate instance.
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
	 * Overwrites all 27 project fields from d and mirrors getProject field for field. With d null,
	 * a new Project takes its place, so the fields are reset to whatever a freshly constructed
	 * Project reports rather than keeping their old values or throwing. The getters of d are read
	 * once each, and nothing is kept that refers to d itself.
	 */
	public void setProject(Project d) {
		if (d == null)
			d = new Project();
		projectId = d.getId();
		projectCode = d.getCode();
		projectName = d.getName();
		projectComment = d.getComment();
		projectRouteName = d.getRouteName();
		projectStretchName = d.getStretchName();
		projectStretchKmFrom = d.getStretchKmFrom();
		projectStretchKmTo = d.getStretchKmTo();
		projectCreated = d.getCreated();
		projectCreatedById = d.getCreatedById();
		projectModified = d.getModified();
		projectModifiedById = d.getModifiedById();
		projectNumberCount = d.getNumberCount();
		projectNetworkId = d.getNetworkId();
		projectLocalisationId = d.getLocalisationId();
		projectDocumentNumberPartGroupId = d.getDocumentNumberPartGroupId();
		projectStatus = d.getStatus();
		projectAccess = d.getAccess();
		projectWithParticipantsSubProjectRestriction = d.getWithParticipantsSubProjectRestriction();
		projectObjectCodeWithObjectTypeOnly = d.getObjectCodeWithObjectTypeOnly();
		projectWizardStep = d.getWizardStep();
		projectIgnorePlotOrderReceivedSteps = d.getIgnorePlotOrderReceivedSteps();
		projectUsePDCStartDateForTasks = d.getUsePDCStartDateForTasks();
		projectAllowedResultOptionId = d.getAllowedResultOptionId();
		projectAllowedResultOptionOnLabel = d.getAllowedResultOptionOnLabel();
		projectPrincipalProject = d.getPrincipalProject();
		// This is the last project field; no projectConfig field is assigned here, so config
		// values set earlier survive this call.
		projectProjectConfigId = d.getProjectConfigId();
	}
	/**
	 * Creates a new ProjectConfig on every call from the seven projectConfig-prefixed fields, so
	 * the result is non-null even if none of them was set. The three values without getters reach
	 * callers only through this method.
	 */
	public ProjectConfig getProjectConfig() {
		ProjectConfig d = new ProjectConfig();
		// Uses projectConfigId, not projectProjectConfigId, so the config's id and the Project's
		// config reference can carry different values.
		d.setId(projectConfigId);
		d.setWorkflowBaulosForAllNodes(projectConfigWorkflowBaulosForAllNodes);
		d.setContentLocales(projectConfigContentLocales);
		d.setPlanningNotificationOrderTagsEnabled(projectConfigPlanningNotificationOrderTagsEnabled);
		d.setCreateTrx(projectConfigCreateTrx);
		d.setMutTrx(projectConfigMutTrx);
		d.setMutTs(projectConfigMutTs);
		return d;
	}
}
