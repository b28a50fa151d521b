/*
 * Holds one flat row joining a planning notification to its project and that project's
 * configuration, and rebuilds the three DTOs from it. Each column gets one field, named with its
 * source as a prefix. The setters fill the fields column by column. getPlanningNotification,
 * getProject and getProjectConfig then each create a new object and copy every field of their
 * prefix into it, with the prefix dropped from the property name. The builders only read fields,
 * so they can run in any order and any number of times, each call yielding an independent object.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.PlanningNotification;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectConfig;

/**
 * All fields are wrapper types that start as null. A builder called before the setters returns a
 * DTO whose copied properties are all null.
 */
public class PlanningNotificationProjectJoin {

	/**
	 * The twelve planningNotification* fields map onto PlanningNotification properties by dropping
	 * the prefix. For example, planningNotificationSharepointLink feeds setSharepointLink, and
	 * planningNotificationPlanningNotificationTemplateId feeds setPlanningNotificationTemplateId.
	 */
	private Long planningNotificationId;
	private String planningNotificationTitle;
	private String planningNotificationComment;
	/**
	 * Kept as a raw Integer and copied unchanged; no code here gives meaning to its values.
	 */
	private Integer planningNotificationType;
	private String planningNotificationPath;
	private String planningNotificationSharepointLink;
	private String planningNotificationFilename;
	private Long planningNotificationPlanningNotificationTemplateId;
	private Long planningNotificationNetworkId;
	private Long planningNotificationCreateTrx;
	private Long planningNotificationMutTrx;
	private Long planningNotificationMutTs;
	/**
	 * The 27 project* fields map onto Project properties the same way. projectProjectConfigId
	 * keeps a second "Project" after the prefix because the setter it feeds is setProjectConfigId.
	 */
	private Long projectId;
	private String projectCode;
	private String projectName;
	private String projectComment;
	private String projectRouteName;
	private String projectStretchName;
	/**
	 * The stretch kilometre bounds are copied as given, with no check that KmFrom is not greater
	 * than KmTo.
	 */
	private Double projectStretchKmFrom;
	private Double projectStretchKmTo;
	/**
	 * Created and modified are Double values that pass through untouched. The creator and modifier
	 * ids are separate Long fields.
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
	 * Status, access and wizard step are raw Integers copied unchanged; no code here maps them to
	 * named states.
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
	 * projectConfigId is the configuration's own id and feeds ProjectConfig.setId.
	 * projectProjectConfigId above feeds Project.setProjectConfigId instead. The two are set
	 * independently and nothing here checks that they match.
	 */
	private Long projectConfigId;
	/**
	 * Held as one String and copied as is; it is not split or parsed here.
	 */
	private String projectConfigContentLocales;
	private Boolean projectConfigPlanningNotificationOrderTagsEnabled;
	private Boolean projectConfigWorkflowBaulosForAllNodes;
	private Long projectConfigCreateTrx;
	private Long projectConfigMutTrx;
	private Long projectConfigMutTs;

	public Long getPlanningNotificationId() { return planningNotificationId; }
	public void setPlanningNotificationId(Long planningNotificationId) { this.planningNotificationId = planningNotificationId; }
	public String getPlanningNotificationTitle() { return planningNotificationTitle; }
	public void setPlanningNotificationTitle(String planningNotificationTitle) { this.planningNotificationTitle = planningNotificationTitle; }
	public String getPlanningNotificationComment() { return planningNotificationComment; }
	public void setPlanningNotificationComment(String planningNotificationComment) { this.planningNotificationComment = planningNotificationComment; }
	public void setPlanningNotificationType(Integer planningNotificationType) { this.planningNotificationType = planningNotificationType; }
	public void setPlanningNotificationPath(String planningNotificationPath) { this.planningNotificationPath = planningNotificationPath; }
	public void setPlanningNotificationSharepointLink(String planningNotificationSharepointLink) { this.planningNotificationSharepointLink = planningNotificationSharepointLink; }
	public void setPlanningNotificationFilename(String planningNotificationFilename) { this.planningNotificationFilename = planningNotificationFilename; }
	public void setPlanningNotificationPlanningNotificationTemplateId(Long planningNotificationPlanningNotificationTemplateId) { this.planningNotificationPlanningNotificationTemplateId = planningNotificationPlanningNotificationTemplateId; }
	public void setPlanningNotificationNetworkId(Long planningNotificationNetworkId) { this.planningNotificationNetworkId = planningNotificationNetworkId; }
	public void setPlanningNotificationCreateTrx(Long planningNotificationCreateTrx) { this.planningNotificationCreateTrx = planningNotificationCreateTrx; }
	public void setPlanningNotificationMutTrx(Long planningNotificationMutTrx) { this.planningNotificationMutTrx = planningNotificationMutTrx; }
	public void setPlanningNotificationMutTs(Long planningNotificationMutTs) { this.planningNotificationMutTs = planningNotificationMutTs; }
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
	/**
	 * This get-form getter and the is-form getter on the next line return the same field, so
	 * either name reads the same value, null when unset.
	 */
	public Boolean getProjectWithParticipantsSubProjectRestriction() { return projectWithParticipantsSubProjectRestriction; }
	public Boolean isProjectWithParticipantsSubProjectRestriction() { return projectWithParticipantsSubProjectRestriction; }
	public void setProjectWithParticipantsSubProjectRestriction(Boolean projectWithParticipantsSubProjectRestriction) { this.projectWithParticipantsSubProjectRestriction = projectWithParticipantsSubProjectRestriction; }
	/**
	 * This flag and projectIgnorePlotOrderReceivedSteps are read through is-form getters. They
	 * return the Boolean as stored, which may be null.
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
	public void setProjectAllowedResultOptionOnLabel(Boolean projectAllowedResultOptionOnLabel) { this.projectAllowedResultOptionOnLabel = projectAllowedResultOptionOnLabel; }
	public void setProjectPrincipalProject(String projectPrincipalProject) { this.projectPrincipalProject = projectPrincipalProject; }
	public void setProjectProjectConfigId(Long projectProjectConfigId) { this.projectProjectConfigId = projectProjectConfigId; }
	public Long getProjectConfigId() { return projectConfigId; }
	public void setProjectConfigId(Long projectConfigId) { this.projectConfigId = projectConfigId; }
	public String getProjectConfigContentLocales() { return projectConfigContentLocales; }
	public void setProjectConfigContentLocales(String projectConfigContentLocales) { this.projectConfigContentLocales = projectConfigContentLocales; }
	public Boolean getProjectConfigPlanningNotificationOrderTagsEnabled() { return projectConfigPlanningNotificationOrderTagsEnabled; }
	public void setProjectConfigPlanningNotificationOrderTagsEnabled(Boolean projectConfigPlanningNotificationOrderTagsEnabled) { this.projectConfigPlanningNotificationOrderTagsEnabled = projectConfigPlanningNotificationOrderTagsEnabled; }
	public Boolean getProjectConfigWorkflowBaulosForAllNodes() { return projectConfigWorkflowBaulosForAllNodes; }
	public void setProjectConfigWorkflowBaulosForAllNodes(Boolean projectConfigWorkflowBaulosForAllNodes) { this.projectConfigWorkflowBaulosForAllNodes = projectConfigWorkflowBaulosForAllNodes; }
	public void setProjectConfigCreateTrx(Long projectConfigCreateTrx) { this.projectConfigCreateTrx = projectConfigCreateTrx; }
	public void setProjectConfigMutTrx(Long projectConfigMutTrx) { this.projectConfigMutTrx = projectConfigMutTrx; }
	public void setProjectConfigMutTs(Long projectConfigMutTs) { this.projectConfigMutTs = projectConfigMutTs; }
	/**
	 * Creates a new PlanningNotification and copies all twelve planningNotification* fields into
	 * it, CreateTrx, MutTrx and MutTs included. The result carries every notification column this
	 * row holds.
	 */
	public PlanningNotification getPlanningNotification() {
		PlanningNotification d = new PlanningNotification();
		d.setId(planningNotificationId);
		d.setTitle(planningNotificationTitle);
		d.setComment(planningNotificationComment);
		d.setType(planningNotificationType);
		d.setPath(planningNotificationPath);
		d.setSharepointLink(planningNotificationSharepointLink);
		d.setFilename(planningNotificationFilename);
		d.setPlanningNotificationTemplateId(planningNotificationPlanningNotificationTemplateId);
		d.setNetworkId(planningNotificationNetworkId);
		d.setCreateTrx(planningNotificationCreateTrx);
		d.setMutTrx(planningNotificationMutTrx);
		d.setMutTs(planningNotificationMutTs);
		return d;
	}
	/**
	 * Creates a new Project and copies all 27 project* fields into it, nulls included, so a row
	 * with no project columns set yields a Project whose copied properties are all null. Values go
	 * through the Project's own setters unchanged; for example, projectStretchKmTo of 12.5 reaches
	 * setStretchKmTo(12.5).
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
		// The Project's config reference comes from projectProjectConfigId, not from
		// projectConfigId.
		d.setProjectConfigId(projectProjectConfigId);
		return d;
	}
	/**
	 * Creates a new ProjectConfig from the seven projectConfig* fields, with projectConfigId as
	 * its id. It is built apart from getProject, so the Project returned there holds only a config
	 * id and no reference to this object.
	 */
	public ProjectConfig getProjectConfig() {
		ProjectConfig d = new ProjectConfig();
		d.setId(projectConfigId);
		d.setContentLocales(projectConfigContentLocales);
		d.setPlanningNotificationOrderTagsEnabled(projectConfigPlanningNotificationOrderTagsEnabled);
		d.setWorkflowBaulosForAllNodes(projectConfigWorkflowBaulosForAllNodes);
		d.setCreateTrx(projectConfigCreateTrx);
		d.setMutTrx(projectConfigMutTrx);
		d.setMutTs(projectConfigMutTs);
		return d;
	}
}
