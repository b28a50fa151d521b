/*
 * Backs the network administration screens by reading and writing networks, projects, jobs and
 * master data through the injected DAOs. Most public methods first match the passed
 * organisationPersonId against the logged-in principal through SecurityHelper, then test a global
 * or network privilege via actionDAO. createNetwork seeds a network from its network type's
 * default rows, and deleteNetwork removes those network-scoped rows, children first, before the
 * network itself. The master-data save methods share one diff step: stored rows are matched by id
 * with the client's items and split into inserts, updates and deletes. Export triggers sort items,
 * pick a localized caption, schedule a PDF callable and return its job UUID.
 */
package at.cdes.impl.service;

import at.cdes.api.dto.ActionInfo;
import at.cdes.api.dto.ActionRule;
import at.cdes.api.dto.ActionRuleDefault;
import at.cdes.api.dto.Ca;
import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.CdesRoleDefault;
import at.cdes.api.dto.DocumentNumberPart;
import at.cdes.api.dto.DocumentNumberPartDefault;
import at.cdes.api.dto.DocumentNumberPartGroup;
import at.cdes.api.dto.DocumentNumberPartGroupDefault;
import at.cdes.api.dto.DocumentType;
import at.cdes.api.dto.DocumentTypeDefault;
import at.cdes.api.dto.Job;
import at.cdes.api.dto.Localisation;
import at.cdes.api.dto.MasterDataSet;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.NetworkObjectPlannerDefinition;
import at.cdes.api.dto.NetworkPerson;
import at.cdes.api.dto.NetworkReviewCycle;
import at.cdes.api.dto.NetworkType;
import at.cdes.api.dto.ObjectPlannerDefinitionTemplate;
import at.cdes.api.dto.ObjectType;
import at.cdes.api.dto.ObjectTypeDefault;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Persistent;
import at.cdes.api.dto.PersonInCharge;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectConfig;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.dto.RoleActionRule;
import at.cdes.api.dto.RoleDefaultActionRule;
import at.cdes.api.dto.StatutoryDuty;
import at.cdes.api.dto.SubProjectType;
import at.cdes.api.dto.SubProjectTypeDefault;
import at.cdes.api.dto.SubjectArea;
import at.cdes.api.guiService.NetworkService;
import at.cdes.api.guiService.OrganisationService;
import at.cdes.api.guiService.ProjectService;
import at.cdes.api.job.core.JobHandle;
import at.cdes.api.job.core.JobInfo;
import at.cdes.api.job.core.JobSearchModel;
import at.cdes.api.joinDto.CaJoin;
import at.cdes.api.joinDto.JobJoin;
import at.cdes.api.joinDto.NetworkJoin;
import at.cdes.api.joinDto.OrganisationJoin;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.joinDto.OrganisationPersonSelectionJoin;
import at.cdes.api.joinDto.ProjectJoin;
import at.cdes.api.masterData.CopyDocumentNumberPartDefaultInfo;
import at.cdes.api.masterData.DocumentTypeEditInfo;
import at.cdes.api.masterData.MasterDataItem;
import at.cdes.api.masterData.MasterDataPageInfo;
import at.cdes.api.network.dto.NetworkInfo;
import at.cdes.api.network.dto.NetworkListSearchInfo;
import at.cdes.api.network.dto.NetworkPersonInfo;
import at.cdes.api.network.dto.NetworkSearchModel;
import at.cdes.api.sec.CdesPrincipal;
import at.cdes.api.voc.ProjectFlag;
import at.cdes.api.voc.ProjectStatus;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.ActionRuleDAO;
import at.cdes.impl.dao.ActionRuleDefaultDAO;
import at.cdes.impl.dao.CaDAO;
import at.cdes.impl.dao.CdesRoleDAO;
import at.cdes.impl.dao.CdesRoleDefaultDAO;
import at.cdes.impl.dao.DocumentNumberPartDAO;
import at.cdes.impl.dao.DocumentNumberPartDefaultDAO;
import at.cdes.impl.dao.DocumentNumberPartGroupDAO;
import at.cdes.impl.dao.DocumentNumberPartGroupDefaultDAO;
import at.cdes.impl.dao.DocumentTypeDAO;
import at.cdes.impl.dao.DocumentTypeDefaultDAO;
import at.cdes.impl.dao.JobDAO;
import at.cdes.impl.dao.LocalisationDAO;
import at.cdes.impl.dao.MasterDataSetDAO;
import at.cdes.impl.dao.NetworkDAO;
import at.cdes.impl.dao.NetworkObjectPlannerDefinitionDAO;
import at.cdes.impl.dao.NetworkOrganisationDAO;
import at.cdes.impl.dao.NetworkPersonDAO;
import at.cdes.impl.dao.NetworkReviewCycleDAO;
import at.cdes.impl.dao.NetworkTypeDAO;
import at.cdes.impl.dao.ObjectPlannerDefinitionTemplateDAO;
import at.cdes.impl.dao.ObjectTypeDAO;
import at.cdes.impl.dao.ObjectTypeDefaultDAO;
import at.cdes.impl.dao.OrganisationDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PersonInChargeDAO;
import at.cdes.impl.dao.ProjectConfigDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ProjectParticipantDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.ReviewCycleDAO;
import at.cdes.impl.dao.RoleActionRuleDAO;
import at.cdes.impl.dao.RoleDefaultActionRuleDAO;
import at.cdes.impl.dao.StatutoryDutyDAO;
import at.cdes.impl.dao.SubProjectTypeDAO;
import at.cdes.impl.dao.SubProjectTypeDefaultDAO;
import at.cdes.impl.dao.SubjectAreaDAO;
import at.cdes.impl.export.masterData.MasterDataPdfCallable;
import at.cdes.impl.export.masterData.MasterDataPdfExporter;
import at.cdes.impl.export.planning.CompareHelper;
import at.cdes.impl.file.FileRepositoryPathGetter;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.job.core.JobRegistry;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ActionHelper;
import at.cdes.impl.util.ContainerHelper;
import at.cdes.impl.util.QueryHelper;
import at.cdes.impl.util.i18n.I18nHelper;

import java.io.File;
import java.nio.file.Files;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.sched.IOneTimeScheduler;
import org.clazzes.util.sched.cache.ScratchFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gets every collaborator through setters, so an instance is usable only after they have been
 * called. Besides these injected references it keeps no state between calls.
 */
public class NetworkServiceImpl implements NetworkService {

	/**
	 * The setters below are plain injection points and none of them validates its argument, so a
	 * DAO that was never set only shows up when a method first dereferences it.
	 */
	public void setActionDAO(ActionDAO actionDAO) {
		this.actionDAO = actionDAO;
	}

	public void setActionRuleDAO(ActionRuleDAO actionRuleDAO) {
		this.actionRuleDAO = actionRuleDAO;
	}

	public void setActionRuleDefaultDAO(ActionRuleDefaultDAO actionRuleDefaultDAO) {
		this.actionRuleDefaultDAO = actionRuleDefaultDAO;
	}

	public void setCaDAO(CaDAO caDAO) {
		this.caDAO = caDAO;
	}

	public void setCdesRoleDAO(CdesRoleDAO cdesRoleDAO) {
		this.cdesRoleDAO = cdesRoleDAO;
	}

	public void setCdesRoleDefaultDAO(CdesRoleDefaultDAO cdesRoleDefaultDAO) {
		this.cdesRoleDefaultDAO = cdesRoleDefaultDAO;
	}

	public void setDocumentNumberPartDAO(DocumentNumberPartDAO documentNumberPartDAO) {
		this.documentNumberPartDAO = documentNumberPartDAO;
	}

	public void setDocumentNumberPartGroupDAO(DocumentNumberPartGroupDAO documentNumberPartGroupDAO) {
		this.documentNumberPartGroupDAO = documentNumberPartGroupDAO;
	}
	
	public void setDocumentNumberPartDefaultDAO(DocumentNumberPartDefaultDAO documentNumberPartDefaultDAO) {
		this.documentNumberPartDefaultDAO = documentNumberPartDefaultDAO;
	}

	public void setDocumentNumberPartGroupDefaultDAO(DocumentNumberPartGroupDefaultDAO documentNumberPartGroupDefaultDAO) {
		this.documentNumberPartGroupDefaultDAO = documentNumberPartGroupDefaultDAO;
	}

	public void setDocumentTypeDAO(DocumentTypeDAO documentTypeDAO) {
		this.documentTypeDAO = documentTypeDAO;
	}
	
	public void setDocumentTypeDefaultDAO(DocumentTypeDefaultDAO documentTypeDefaultDAO) {
		this.documentTypeDefaultDAO = documentTypeDefaultDAO;
	}

	/**
	 * Read as a plain boolean in getMasterDataPageInfo and triggerExportObjectTypes, so it has to
	 * be non-null before those run; in the export it switches the caption to the project-type key.
	 */
	public void setEnableCustomerLogo(Boolean enableCustomerLogo) {
		this.enableCustomerLogo = enableCustomerLogo;
	}

	/**
	 * Unboxed in getMasterDataPageInfo, so it must be non-null; when true that page also carries
	 * the statutory duty, person in charge and subject area lists.
	 */
	public void setEnablePlanningNotificationModul(Boolean enablePlanningNotificationModul) {
		this.enablePlanningNotificationModul = enablePlanningNotificationModul;
	}

	public void setCostumerLabel(String costumerLabel) {
		this.costumerLabel = costumerLabel;
	}

	public void setJobDAO(JobDAO jobDAO) {
		this.jobDAO = jobDAO;
	}

	public void setJobRegistry(JobRegistry jobRegistry) {
		this.jobRegistry = jobRegistry;
	}

	public void setLocalisationDAO(LocalisationDAO localisationDAO) {
		this.localisationDAO = localisationDAO;
	}

	public void setMasterDataPdfExporter(MasterDataPdfExporter masterDataPdfExporter) {
		this.masterDataPdfExporter = masterDataPdfExporter;
	}

	public void setMasterDataSetDAO(MasterDataSetDAO masterDataSetDAO) {
		this.masterDataSetDAO = masterDataSetDAO;
	}

	public void setNetworkDAO(NetworkDAO networkDAO) {
		this.networkDAO = networkDAO;
	}

	public void setNetworkObjectPlannerDefinitionDAO(NetworkObjectPlannerDefinitionDAO networkObjectPlannerDefinitionDAO) {
		this.networkObjectPlannerDefinitionDAO = networkObjectPlannerDefinitionDAO;
	}

	public void setNetworkOrganisationDAO(NetworkOrganisationDAO networkOrganisationDAO) {
		this.networkOrganisationDAO = networkOrganisationDAO;
	}

	public void setNetworkPersonDAO(NetworkPersonDAO networkPersonDAO) {
		this.networkPersonDAO = networkPersonDAO;
	}

	public void setNetworkReviewCycleDAO(NetworkReviewCycleDAO networkReviewCycleDAO) {
		this.networkReviewCycleDAO = networkReviewCycleDAO;
	}

	public void setNetworkTypeDAO(NetworkTypeDAO networkTypeDAO) {
		this.networkTypeDAO = networkTypeDAO;
	}

	public void setObjectPlannerDefinitionTemplateDAO(ObjectPlannerDefinitionTemplateDAO objectPlannerDefinitionTemplateDAO) {
		this.objectPlannerDefinitionTemplateDAO = objectPlannerDefinitionTemplateDAO;
	}

	public void setObjectTypeDAO(ObjectTypeDAO objectTypeDAO) {
		this.objectTypeDAO = objectTypeDAO;
	}
	
	public void setObjectTypeDefaultDAO(ObjectTypeDefaultDAO objectTypeDefaultDAO) {
		this.objectTypeDefaultDAO = objectTypeDefaultDAO;
	}

	public void setOneTimeScheduler(IOneTimeScheduler oneTimeScheduler) {
		this.oneTimeScheduler = oneTimeScheduler;
	}

	public void setOrganisationDAO(OrganisationDAO organisationDAO) {
		this.organisationDAO = organisationDAO;
	}

	public void setOrganisationPersonDAO(OrganisationPersonDAO organisationPersonDAO) {
		this.organisationPersonDAO = organisationPersonDAO;
	}

	public void setPersonInChargeDAO(PersonInChargeDAO personInChargeDAO) {
		this.personInChargeDAO = personInChargeDAO;
	}

	public void setProjectDAO(ProjectDAO projectDAO) {
		this.projectDAO = projectDAO;
	}

	public void setProjectConfigDAO(ProjectConfigDAO projectConfigDAO) {
		this.projectConfigDAO = projectConfigDAO;
	}

	public void setProjectParticipantDAO(ProjectParticipantDAO projectParticipantDAO) {
		this.projectParticipantDAO = projectParticipantDAO;
	}

	public void setProjectParticipationDAO(ProjectParticipationDAO projectParticipationDAO) {
		this.projectParticipationDAO = projectParticipationDAO;
	}

	public void setReviewCycleDAO(ReviewCycleDAO reviewCycleDAO) {
		this.reviewCycleDAO = reviewCycleDAO;
	}

	public void setRoleActionRuleDAO(RoleActionRuleDAO roleActionRuleDAO) {
		this.roleActionRuleDAO = roleActionRuleDAO;
	}

	public void setRoleDefaultActionRuleDAO(RoleDefaultActionRuleDAO roleDefaultActionRuleDAO) {
		this.roleDefaultActionRuleDAO = roleDefaultActionRuleDAO;
	}

	public void setStatutoryDutyDAO(StatutoryDutyDAO statutoryDutyDAO) {
		this.statutoryDutyDAO = statutoryDutyDAO;
	}

	public void setSubjectAreaDAO(SubjectAreaDAO subjectAreaDAO) {
		this.subjectAreaDAO = subjectAreaDAO;
	}

	public void setSubProjectTypeDAO(SubProjectTypeDAO subProjectTypeDAO) {
		this.subProjectTypeDAO = subProjectTypeDAO;
	}

	public void setSubProjectTypeDefaultDAO(SubProjectTypeDefaultDAO subProjectTypeDefaultDAO) {
		this.subProjectTypeDefaultDAO = subProjectTypeDefaultDAO;
	}
	
	/**
	 * Decoded in getMasterDataPageInfo into the flag that allows editing document subtypes for the
	 * requested network.
	 */
	public void setUseDocumentSubtypes(Long useDocumentSubtypes) {
		this.useDocumentSubtypes = useDocumentSubtypes;
	}
	
	public void setProjectService(ProjectService projectService) {
		this.projectService = projectService;
	}
	
	public void setOrganisationService(OrganisationService organisationService) {
		this.organisationService = organisationService;
	}

	/**
	 * Pass-through to networkDAO; no principal or privilege check happens here.
	 */
	@Override
	public List<Network> getAllNetworks() {
		return networkDAO.getAll();
	}

	/**
	 * Pass-through to projectDAO by id, with no principal or privilege check.
	 */
	@Override
	public Project getProject(Long projectId) {
		return projectDAO.get(projectId);
	}
	
	/**
	 * Same joined project lookup that updateProject uses to load the stored state, including the
	 * ProjectConfig.
	 */
	public ProjectJoin getProjectJoin(Long projectId) {
		return projectDAO.getProjectJoin(projectId);
	}

	/**
	 * DAO references are dereferenced without null checks in the methods below.
	 */
	private ActionDAO actionDAO;
	private ActionRuleDAO actionRuleDAO;
	private ActionRuleDefaultDAO actionRuleDefaultDAO;
	private CaDAO caDAO;
	private CdesRoleDAO cdesRoleDAO;
	private CdesRoleDefaultDAO cdesRoleDefaultDAO;
	private DocumentNumberPartDAO documentNumberPartDAO;
	private DocumentNumberPartGroupDAO documentNumberPartGroupDAO;
	private DocumentNumberPartDefaultDAO documentNumberPartDefaultDAO;
	private DocumentNumberPartGroupDefaultDAO documentNumberPartGroupDefaultDAO;
	private DocumentTypeDAO documentTypeDAO;
	private DocumentTypeDefaultDAO documentTypeDefaultDAO;
	private Boolean enableCustomerLogo;
	private Boolean enablePlanningNotificationModul;
	private String costumerLabel;
	private JobDAO jobDAO;
	/**
	 * Holds the in-memory jobs; getJobs reads them by search model and destroyJob resolves one by
	 * its cdes uuid and maps it to the scheduler's uuid.
	 */
	private JobRegistry jobRegistry;
	private LocalisationDAO localisationDAO;
	private MasterDataPdfExporter masterDataPdfExporter;
	private MasterDataSetDAO masterDataSetDAO;
	private NetworkDAO networkDAO;
	private NetworkObjectPlannerDefinitionDAO networkObjectPlannerDefinitionDAO;
	private NetworkOrganisationDAO networkOrganisationDAO;
	private NetworkPersonDAO networkPersonDAO;
	private NetworkReviewCycleDAO networkReviewCycleDAO;
	private NetworkTypeDAO networkTypeDAO;
	private ObjectPlannerDefinitionTemplateDAO objectPlannerDefinitionTemplateDAO;
	private ObjectTypeDAO objectTypeDAO;
	private ObjectTypeDefaultDAO objectTypeDefaultDAO;
	/**
	 * Receives the export callables through scheduleJob, whose UUID the trigger methods return,
	 * and cancels jobs in destroyJob.
	 */
	private IOneTimeScheduler oneTimeScheduler;
	private OrganisationDAO organisationDAO;
	private OrganisationPersonDAO organisationPersonDAO;
	private PersonInChargeDAO personInChargeDAO;
	private ProjectDAO projectDAO;
	private ProjectConfigDAO projectConfigDAO;
	private ProjectParticipantDAO projectParticipantDAO;
	private ProjectParticipationDAO projectParticipationDAO;
	private ReviewCycleDAO reviewCycleDAO;
	private RoleActionRuleDAO roleActionRuleDAO;
	private RoleDefaultActionRuleDAO roleDefaultActionRuleDAO;
	private StatutoryDutyDAO statutoryDutyDAO;
	private SubjectAreaDAO subjectAreaDAO;
	private SubProjectTypeDAO subProjectTypeDAO;
	private SubProjectTypeDefaultDAO subProjectTypeDefaultDAO;
	private Long useDocumentSubtypes;
	private ProjectService projectService;
	private OrganisationService organisationService;
	/**
	 * Turns the relative jobTemp path built in deleteJob into a file system path.
	 */
	private FileRepositoryPathGetter pathGetter;

	public void setPathGetter(FileRepositoryPathGetter pathGetter) {
		this.pathGetter = pathGetter;
	}
	
	private String tempRepository;
	public void setTempRepository(String tempRepository) {
		this.tempRepository = tempRepository;
	}

	private static final Logger log = LoggerFactory.getLogger(NetworkServiceImpl.class);

	@Override
	public void createProject(ProjectJoin projectJoin, Long creatorOrganisationPersonId) {
		// Rejects a creator id that does not belong to the logged-in principal before any
		// privilege lookup, so the privilege test below runs for the caller's own id.
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, creatorOrganisationPersonId);

		Project project = projectJoin.getProject();
		Long networkId = project.getNetworkId();

		// The insert privilege is checked at network level, for the network named by the new
		// project, not globally.
		if (!ActionHelper.hasActionsForNetwork(actionDAO, creatorOrganisationPersonId, networkId, Action.INSERT_PLANNING_NOTIFICATION_PROJECT)) {
			throw new SecurityException("No network privilege [insertPlanningNotificationProject] for organisationPerson ["
					+ creatorOrganisationPersonId + "] in network [" + networkId + "].  Thus creating a project is not allowed.");
		}

		ProjectConfig givenProjectConfig = projectJoin.getProjectConfig();
		
		// A fresh config is built instead of saving the client's object, so order tags start
		// disabled and only workflowBaulosForAllNodes is taken from the given ProjectConfig, which
		// therefore must be non-null.
		ProjectConfig projectConfig = new ProjectConfig();
		projectConfig.setPlanningNotificationOrderTagsEnabled(false);
		projectConfig.setWorkflowBaulosForAllNodes(givenProjectConfig.getWorkflowBaulosForAllNodes());
		
		// The status check runs before any save, so a project with another status leaves no
		// ProjectConfig row behind; the status itself must be non-null because of intValue().
		if (project.getStatus().intValue() != ProjectStatus.PLANNING_NOTIFICATION_PROJECT.getValue()) {
			throw new UnsupportedOperationException(
					"Currently, only planningNotification projects can be created here.  "
					+ "Other projects need additional, not yet implemented code "
					+ "(especially related to copyRealmTemplatesToProject)");
		}
		
		// Saved first because the project row stores the generated config id.
		projectConfig = projectConfigDAO.save(projectConfig);
		
		// Creation and modification times are epoch seconds with a fractional part, e.g. 1234567
		// ms becomes 1234.567.
		Double currentTimeUtcSeconds = (double) System.currentTimeMillis()/1000;
		
		project.setProjectConfigId(projectConfig.getId());
		project.setCreated(currentTimeUtcSeconds);
		project.setCreatedById(creatorOrganisationPersonId);
		project.setModified(currentTimeUtcSeconds);
		project.setModifiedById(creatorOrganisationPersonId);
		
		// The network needs at least one DocumentNumberPartGroup; the first entry of the DAO
		// result becomes the project's group.
		List<DocumentNumberPartGroup> documentNumberPartGroups = documentNumberPartGroupDAO.getByNetwork(project.getNetworkId());
		if (documentNumberPartGroups.size() == 0) {
			throw new RuntimeException("Did not find a DocumentNumberPartGroup for networkId [" +
					project.getNetworkId() + "]; something is wrong with that network; cannot create a project here.");
		}
		project.setDocumentNumberPartGroupId(documentNumberPartGroups.iterator().next().getId());
		
		// The localisation is fixed to the first entry with country code AT; an empty result
		// throws before the project is saved, though the config row from above is already stored.
		List<Localisation> austrianLocalisations = localisationDAO.getByCountryCodeTwo("AT");
		if (austrianLocalisations.size() == 0) {
			throw new RuntimeException("Currently, projects are created hardcoded with the Austrian localisation.  "
					+ "However no Austrian localisation could be found, thus we cannot proceed here.");
		}
		project.setLocalisationId(austrianLocalisations.iterator().next().getId());
		
		// The returned instance carries the generated id that makeProjectAdministratorWithProject
		// writes into the participation.
		project = projectDAO.save(project);
		
		// Uses the same participation path as makeProjectAdministrator but skips its duplicate
		// check, since the project was just created.
		makeProjectAdministratorWithProject(creatorOrganisationPersonId, networkId, project);

		if (project.getStatus().intValue() != ProjectStatus.PLANNING_NOTIFICATION_PROJECT.getValue()) {
		}

	}
	
	/**
	 * Gives an organisation person project-administrator rights on an existing project; because
	 * the principal check applies to organisationPersonId, a caller can only make itself
	 * administrator.
	 */
	@Override
	public void makeProjectAdministrator(Long organisationPersonId, Long networkId, Long projectId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		
		// Demands the network-level insert right, the same one createProject demands.
		if (!ActionHelper.hasActionsForNetwork(actionDAO, organisationPersonId, networkId, Action.INSERT_PLANNING_NOTIFICATION_PROJECT)) {
			throw new SecurityException("No network privilege [insertPlanningNotificationProject] for organisationPerson ["
					+ organisationPersonId + 
					"] in network [" + networkId + 
					"].  Thus making the organisationPerson a projectAdministrator is not allowed.");
		}

		// Holding the project edit privilege is taken as existing admin status, so a second call
		// for the same person fails with IllegalArgumentException instead of adding another
		// participation.
		Map<Action, ActionInfo> actionsForProject = actionDAO.getActionsForProjectMap(organisationPersonId, projectId, Action.EDIT_PLANNING_NOTIFICATION_PROJECT);
		if (actionsForProject.containsKey(Action.EDIT_PLANNING_NOTIFICATION_PROJECT)) {
			throw new IllegalArgumentException("OrganisationPerson [" + organisationPersonId + "] already has project privilege "
					+ "[editPlanningNotificationProject] in project [" + projectId + "].  Thus the organisationPerson already "
				+ "seems to be a project administrator on that project, making it a second time doesn't make sense.");
		}
		
		// Rejects unknown projects and projects of another network, e.g. project 12 in network 4
		// requested with networkId 5; networkId must be non-null for longValue().
		Project project = projectDAO.get(projectId);
		if (project == null || project.getNetworkId() == null || project.getNetworkId().longValue() != networkId.longValue()) {
			throw new SecurityException("Project [" + projectId + "] does not belong to network [" + networkId + "].");
		}
		
		makeProjectAdministratorWithProject(organisationPersonId, networkId, project);
	}

	/**
	 * Writes a ProjectParticipation for the person's organisation with the network's admin role,
	 * then a ProjectParticipant linking the person to it; the participation is saved first because
	 * the participant stores its id.
	 */
	private void makeProjectAdministratorWithProject(Long organisationPersonId, Long networkId, Project project) {
		
		// Only the first join found for the person is used; no join, or one without organisation
		// id, aborts before anything is written.
		List<OrganisationPersonJoin> organisationPersonJoins = organisationPersonDAO.getOrganisationPersonJoin(organisationPersonId);
	    OrganisationPersonJoin organisationPersonJoin = organisationPersonJoins.size() > 0 ? organisationPersonJoins.get(0) : null;
	    if (organisationPersonJoin == null || organisationPersonJoin.getOrganisationId() == null) {
	    	throw new RuntimeException("Could not find organisation of for the new ProjectParticipation");
	    }

	    // Planning-notification projects look for the role flagged
	    // PROJECT_ADMIN_PLANNING_NOTIFICATION, any other status for PROJECT_ADMIN_ROLE; the first
	    // matching role of the network is taken and none found throws.
	    final int projectFlag = project.getStatus().intValue() == ProjectStatus.PLANNING_NOTIFICATION_PROJECT.getValue() ?
				ProjectFlag.PROJECT_ADMIN_PLANNING_NOTIFICATION.getValue() :
				ProjectFlag.PROJECT_ADMIN_ROLE.getValue();
		List<CdesRole> adminRoles = cdesRoleDAO.getByAttributes(networkId, projectFlag);
		CdesRole adminRole = adminRoles.size() > 0 ? adminRoles.get(0) : null;
		if (adminRole == null) {
			throw new RuntimeException("Could not find the CdesRole for networkId [" + networkId + "] and projectFlag = [" + projectFlag + "]");
		}
		
		ProjectParticipation projectParticipation = new ProjectParticipation();
		projectParticipation.setProjectId(project.getId());
		projectParticipation.setRoleId(adminRole.getId());
		projectParticipation.setOrganisationId(organisationPersonJoin.getOrganisationId());
		// New participations start with the mail flag off and invalidated set to 0.
		projectParticipation.setMailFlag(false);
		projectParticipation.setInvalidated(0);
		projectParticipation = projectParticipationDAO.save(projectParticipation);
		
		if (log.isDebugEnabled())
			log.debug("Inserted ProjectParticipation [" + projectParticipation.getId() + "]");
		
		//insert projectParticipant
		ProjectParticipant projectParticipant = new ProjectParticipant();
		// The person becomes the main, active participant of the new participation.
		projectParticipant.setMainParticipantFlag(true);
		projectParticipant.setParticipationId(projectParticipation.getId());
		projectParticipant.setOrganisationPersonId(organisationPersonId);
		projectParticipant.setInactiveFlag(false);
		projectParticipant = projectParticipantDAO.save(projectParticipant);
		
		if (log.isDebugEnabled())
			log.debug("Inserted ProjectParticipant [" + projectParticipant.getId() + "]");
	}

	/**
	 * Updates code, name, comment and the workflowBaulosForAllNodes config flag of a
	 * planning-notification project; a null or any other status falls through to
	 * UnsupportedOperationException.
	 */
	@Override
	public void updateProject(ProjectJoin projectJoin, Long organisationPersonId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		Integer projectStatus = projectJoin.getProjectStatus();
		if (projectStatus != null && projectStatus.intValue() == ProjectStatus.PLANNING_NOTIFICATION_PROJECT.getValue()) {
			// Requires the project-level edit privilege for the project id carried in the join,
			// not a network privilege.
			Set<Action> actions = actionDAO.getActionsForProject(organisationPersonId, 
					projectJoin.getProjectId(), Action.EDIT_PLANNING_NOTIFICATION_PROJECT);

			if (!actions.contains(Action.EDIT_PLANNING_NOTIFICATION_PROJECT)) {
				throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] "
						+ "needs privilege [editPlanningNotificationProject] to edit "
						+ "project [" + projectJoin.getProjectId() + "]");
			}
			
			Double currentTimeUtcSeconds = (double) System.currentTimeMillis()/1000;
			
			Long projectId = projectJoin.getProjectId();
			// The stored state is the base: only the fields set below come from the client,
			// everything else on the project is written back as it was loaded.
			ProjectJoin oldProjectJoin = projectDAO.getProjectJoin(projectId);
			
			ProjectConfig newProjectConfig = oldProjectJoin.getProjectConfig();
			// A project without config comes back with a config whose id is null; a new one is
			// saved first so it gets an id, and the update below then stores the flag on it.
			if (newProjectConfig.getId() == null) {
				newProjectConfig = new ProjectConfig();
				newProjectConfig.setPlanningNotificationOrderTagsEnabled(false);
				newProjectConfig = projectConfigDAO.save(newProjectConfig);
			}
			// Runs for existing and newly created configs alike.
			newProjectConfig.setWorkflowBaulosForAllNodes(projectJoin.getProjectConfigWorkflowBaulosForAllNodes());
			projectConfigDAO.update(newProjectConfig);
			
			Project newProject = oldProjectJoin.getProject();
			newProject.setProjectConfigId(newProjectConfig.getId());
			newProject.setCode(projectJoin.getProjectCode());
			newProject.setName(projectJoin.getProjectName());
			newProject.setComment(projectJoin.getProjectComment());
			newProject.setModified(currentTimeUtcSeconds);
			newProject.setModifiedById(organisationPersonId);
			projectDAO.update(newProject);

			return;
		}
		
		throw new UnsupportedOperationException("Currently, this function is only implemented for case PlanningNotification; "
				+ "for ordinary projects, please improve things here.");
	}

	@Override
	public List<JobJoin> getJobs(JobSearchModel searchModel) {
		
		Long contextOrganisationPersonId = searchModel.getOrganisationPersonId();
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, contextOrganisationPersonId);
		
		actionDAO.getGlobalActions(contextOrganisationPersonId, Action.SUPER_ADMIN_RIGHT);
		
		// Registry jobs carry only person and network ids, so the details are joined in here;
		// persisted jobs are appended afterwards without removing overlaps between the two
		// sources.
		List<Job> transientJobs = jobRegistry.getJobs(searchModel);
		
		//collect all Ids for all organisationPersons and networks in the searchResult
		final Set<Long> organisationPersonIds = new HashSet<>();
		final Set<Long> networkIds = new HashSet<>();
		// Sets drop repeats, so ten jobs of one person lead to a single id in the lookup query.
		for (Job job : transientJobs) {
			if (job.getOrganisationPersonId() != null) {
				organisationPersonIds.add(job.getOrganisationPersonId());
			}
			if (job.getNetworkId() != null) {
				networkIds.add(job.getNetworkId());
			}
		}
		
		//construct lookup maps for organisationPersons and networks given via their id
		final Map<Long, OrganisationPersonJoin> organisationPersonIdToJoin = new HashMap<>();
		final Map<Long, Network> networkIdToNetwork = new HashMap<>();
		
		// Both batch lookups are skipped when no job carries such an id, so the DAOs are not
		// called with empty input.
		if (organisationPersonIds.size() > 0) {
			List<OrganisationPersonJoin> organisationPersonJoins = organisationPersonDAO.getOrganisationPersonJoin(
					organisationPersonIds.toArray(new Long[0]));
			for (OrganisationPersonJoin organisationPersonJoin : organisationPersonJoins) {
				Long organisationPersonId = organisationPersonJoin.getOrganisationPersonId();
				organisationPersonIdToJoin.put(organisationPersonId, organisationPersonJoin);
			}
		}
		
		if (networkIds.size() > 0) {
			List<Network> networks = networkDAO.getBatch(networkIds);
			for (Network network : networks) {
				networkIdToNetwork.put(network.getId(), network);
			}
		}
		
		List<JobJoin> jobJoins = new ArrayList<>();
		// A job whose person or network id is null or missing from the lookup keeps those fields
		// unset instead of failing.
		for (Job transientJob : transientJobs) {
			JobJoin jobJoin = new JobJoin();
			jobJoin.setJob(transientJob);
			
			Long organisationPersonId = transientJob.getOrganisationPersonId();
			if (organisationPersonId != null && organisationPersonIdToJoin.containsKey(organisationPersonId)) {
				OrganisationPersonJoin organisationPersonJoin = organisationPersonIdToJoin.get(organisationPersonId);
				jobJoin.setOrganisationPerson(organisationPersonJoin.getOrganisationPerson());
				jobJoin.setPerson(organisationPersonJoin.getPerson());
			}
			
			Long networkId = transientJob.getNetworkId();
			if (networkId != null && networkIdToNetwork.containsKey(networkId)) {
				Network network = networkIdToNetwork.get(networkId);
				jobJoin.setNetwork(network);
			}
			
			jobJoins.add(jobJoin);
		}

		//add the jobs found in the database
		List<JobJoin> persistentJobJoins = jobDAO.getBySearchModel(searchModel);
		// Persisted jobs come back already joined from jobDAO and are added after the transient
		// ones, so the list starts with registry jobs.
		for (JobJoin persistentJobJoin : persistentJobJoins) {
			jobJoins.add(persistentJobJoin);
		}
		
		return jobJoins;
	}

	/**
	 * Returns a persisted job only to its owner: a missing job yields null, a job with a null or
	 * different owner raises SecurityException.
	 */
	@Override
	public JobJoin getPersistentJobJoin(Long organisationPersonId, Long jobId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		
		JobJoin jobJoin = jobDAO.getById(jobId);
		
		//check permissions and throw an exception if necessary
		//only allow to return own jobs !
		if (jobJoin != null && (jobJoin.getOrganisationPersonId() == null ||
				jobJoin.getOrganisationPersonId().longValue() != organisationPersonId.longValue())) {
			throw new SecurityException("May only return own jobs.");
		}
		
		return jobJoin;
	}

	/**
	 * Stops a registry job of the caller by destroying its handle, if any, and cancelling the
	 * scheduler job mapped to the cdes uuid.
	 */
	@Override
	public void destroyJob(Long organisationPersonId, String uuid) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		log.info("About to destroy process with cdes uuid [" + uuid + "]");
		JobInfo jobInfo = jobRegistry.getJob(uuid);
		// An unknown uuid is only logged, so a destroy call for a job the registry no longer holds
		// returns quietly.
		if (jobInfo == null) {
			log.info("Cannot destroy job [" + uuid + "] since it doesn't exist.");
			return;
		}
		
		//check permissions and throw an exception if necessary
		//only allow to destroy own jobs !
		Job job = jobInfo.getJob();
		// A job without owner counts as foreign, so nobody can destroy it through this method.
		if (job.getOrganisationPersonId() == null ||
				job.getOrganisationPersonId().longValue() != organisationPersonId.longValue()) {
			throw new SecurityException("May only destroy own jobs.");
		}
		
		JobHandle jobHandle = jobInfo.getJobHandle();
		if (jobHandle != null)
			jobHandle.destroy();
		
		// The registry keeps a separate scheduler UUID for each cdes uuid; cancelling needs that
		// one.
		UUID schedUtilUuid = jobRegistry.getSchedUtilUUID(uuid);
		
		oneTimeScheduler.cancelJob(schedUtilUuid, true);
		
		log.info("Destroying job with cdes uuid [" + uuid + "] and schedUtil uuid [" + schedUtilUuid.toString() + 
				"] has finished.");
	}

	/**
	 * Deletes a persisted job of the caller together with its temporary file.
	 */
	@Override
	public void deleteJob(Long organisationPersonId, Long jobId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		
		//check permissions and throw an exception if necessary
		CdesPrincipal loginPrincipal = (CdesPrincipal) ThreadLocalManager.getLoginPrincipal();
		JobJoin jobJoin = jobDAO.getById(jobId);
		// The owner check applies only when the job exists; for an unknown id the file and row
		// deletions below still run.
		if (jobJoin != null && (jobJoin.getOrganisationPersonId() == null ||
				jobJoin.getOrganisationPersonId().longValue() != organisationPersonId.longValue())) {
			throw new SecurityException("May only delete own jobs.");
		}
		
		// The temp path is jobTemp/organisationPersonId/jobId, e.g. person 7 and job 42 give
		// jobTemp/7/42, which pathGetter resolves.
		String JOB_TEMP_PREFIX = "jobTemp";
		String path = JOB_TEMP_PREFIX + "/" + organisationPersonId + "/" + jobId;
		String finalPath = pathGetter.getPath(path, null);
		File fileToDelete = new File(finalPath);
		if (fileToDelete != null) {
			// A failed file delete, e.g. for a file that is already gone, is logged and does not
			// stop the database delete below.
			try {
				Files.delete(fileToDelete.toPath());
			} catch (Exception e) {
				log.warn("Could not delete file [" + finalPath + "]", e);
			}
		}
		
		//finally delete the persistent job itself
		jobDAO.delete(jobId);
	}

	/**
	 * Builds one NetworkInfo per network matched by the search model, combining network persons,
	 * review cycles, object planner templates and the newest usable CA; requires the global
	 * overview privilege.
	 */
	@Override
	public List<NetworkInfo> getNetworkInfos(Long organisationPersonId, NetworkSearchModel searchModel) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		Set<Action> actions = actionDAO.getGlobalActions(organisationPersonId, Action.NETWORK_GLOBAL_OVERVIEW);
		if (!actions.contains(Action.NETWORK_GLOBAL_OVERVIEW)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] is not allowed to retrieve "
					+ "the job list.  Reason: Missing privilege [" + Action.NETWORK_GLOBAL_OVERVIEW + "]");
		}

		OrganisationPersonJoin callingOrganisationPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
		// The caller's locale drives the translation of review cycle names below.
		String userLocale = callingOrganisationPersonJoin.getPersonVariablesUserLocale();
		
		// A network can come back in several rows; they are grouped by network id, and rows whose
		// network person id is null are skipped when the person infos are built.
		List<NetworkJoin> networkJoins = networkDAO.getNetworkJoins(searchModel);
		
		//create a lookup hash of all given NetworkJoins sorted by networkId
		Map<Long, List<NetworkJoin>> networkIdToJoins = new HashMap<>(); 
		for (NetworkJoin networkJoin : networkJoins) {
			Long networkId = networkJoin.getNetworkId();
			if (!networkIdToJoins.containsKey(networkId)) {
				networkIdToJoins.put(networkId, new ArrayList<NetworkJoin>());
			}
			networkIdToJoins.get(networkId).add(networkJoin);
		}

		//get all reviewCycles and translate their names into the user's locale
		List<ReviewCycle> reviewCycles = reviewCycleDAO.getAll();
		// The translated name overwrites the field of the loaded objects, and these same instances
		// are the ones put into the per-network cycle lists.
		for (ReviewCycle cycle : reviewCycles) {
			String reviewCycleName = I18nHelper.convertDatabaseToJs(cycle.getName(), userLocale, null);
			
			//override old, untranslated name with new translated one
			cycle.setName(reviewCycleName);
		}
		// Id lookups let the link rows below be resolved without further queries.
		Map<Long, ReviewCycle> idToCycle = ContainerHelper.groupById(reviewCycles);
		
		
		
		List<ObjectPlannerDefinitionTemplate> objectPlannerDefinitionTemplates = objectPlannerDefinitionTemplateDAO.getAll();
		Map<Long, ObjectPlannerDefinitionTemplate> idToTemplate = ContainerHelper.groupById(objectPlannerDefinitionTemplates);
		
		Map<Long, List<ReviewCycle>> networkIdToCycles = new HashMap<>();
		Map<Long, List<ObjectPlannerDefinitionTemplate>> networkIdToTemplates = new HashMap<>();
		
		List<NetworkReviewCycle> networkReviewCycles = networkReviewCycleDAO.getAll();
		for (NetworkReviewCycle networkReviewCycle : networkReviewCycles) {
			Long networkId = networkReviewCycle.getNetworkId();
			Long cycleId = networkReviewCycle.getReviewCycleId();
			ReviewCycle cycle = idToCycle.get(cycleId);
			
			if (!networkIdToCycles.containsKey(networkId)) {
				networkIdToCycles.put(networkId, new ArrayList<ReviewCycle>());
			}
			networkIdToCycles.get(networkId).add(cycle);
		}

		List<NetworkObjectPlannerDefinition> networkObjectPlannerDefinitions = networkObjectPlannerDefinitionDAO.getAll();
		for (NetworkObjectPlannerDefinition networkObjectPlannerDefinition : networkObjectPlannerDefinitions) {
			Long networkId = networkObjectPlannerDefinition.getNetworkId();
			Long templateId = networkObjectPlannerDefinition.getObjectPlannerDefinitionId();
			ObjectPlannerDefinitionTemplate template = idToTemplate.get(templateId);
			
			if (!networkIdToTemplates.containsKey(networkId)) {
				networkIdToTemplates.put(networkId, new ArrayList<ObjectPlannerDefinitionTemplate>());
			}
			networkIdToTemplates.get(networkId).add(template);
		}
		
		//find newest cert:
		//find ca's from all networks where
		// * cert_valid_from is smaller than now
		// * cert_valid_to is bigger than now
		// * ca_ca_cert_id is set
		// * ca_may_issue is set to true
		// "newest" is determined by comparing the cert_valid_froms of the found ca's; in case of several candidates, take
		// the one with the newest cert_valid_from.
		double currentUtcSeconds = System.currentTimeMillis()/1000.0;
		List<CaJoin> caJoins = caDAO.getAllCaJoins();
		
		//clear out stuff that should be kept from users
		for (CaJoin caJoin : caJoins) {
			// Each CaJoin's Ca is replaced by a new Ca holding only the listed fields, so other
			// fields of the stored Ca are not returned.
			Ca restrictedCa = new Ca();
			restrictedCa.setId(caJoin.getCaId());
			restrictedCa.setSubjectDn(caJoin.getCaSubjectDn());
			restrictedCa.setCertValidFrom(caJoin.getCaCertValidFrom());
			restrictedCa.setCertValidTo(caJoin.getCaCertValidTo());
			restrictedCa.setMayIssue(caJoin.getCaMayIssue());
			restrictedCa.setMayAuthenticate(caJoin.getCaMayAuthenticate());
			restrictedCa.setNetworkId(caJoin.getCaNetworkId());
			restrictedCa.setCaCertId(caJoin.getCaCaCertId());
			caJoin.setCa(restrictedCa);
		}

		//from all networks extract the newest, valid "Benutzer"-cas
		Map<Long, CaJoin> networkIdToNewestUserCaJoin = new HashMap<>();
		// Per network, keeps the issuing CA whose validity window contains now and whose
		// certValidFrom is latest; e.g. at now 300, CAs valid 100 to 400 and 200 to 400 both
		// qualify and the one from 200 wins. With equal certValidFrom the first one seen stays,
		// because the comparison is strict.
		for (CaJoin caJoin: caJoins) {
			Double certValidFrom = caJoin.getCaCertValidFrom();
			Double certValidTo = caJoin.getCaCertValidTo();
			Long networkId = caJoin.getCaNetworkId();
			// A null mayIssue counts as false.
			boolean mayIssue = caJoin.getCaMayIssue() != null && caJoin.getCaMayIssue();
			
			//TODO: investigate, if checking for ca_ca_cert_id is really necessary
			if (certValidFrom != null && certValidTo != null && certValidFrom < currentUtcSeconds  
					&& certValidTo > currentUtcSeconds && caJoin.getCaCaCertId() != null && mayIssue) {
				
				if (networkIdToNewestUserCaJoin.containsKey(networkId)) {
					// the candidate with the newer certValidFrom wins
					Double otherCertValidFrom = networkIdToNewestUserCaJoin.get(networkId).getCaCertValidFrom();
					if (otherCertValidFrom < certValidFrom) {
						networkIdToNewestUserCaJoin.put (networkId, caJoin);
					}
				} else {
					networkIdToNewestUserCaJoin.put(networkId, caJoin);
				}
			}
		}
		
		
		List<NetworkInfo> networkInfos = new ArrayList<>();
		// Iterates a HashMap key set, so the result order does not follow the order of
		// networkJoins.
		for (Long networkId : networkIdToJoins.keySet()) {
			// Network and maintainer organisation are taken from the first row of the group.
			NetworkJoin someJoin = networkIdToJoins.get(networkId).get(0);
			NetworkInfo networkInfo = new NetworkInfo();
			networkInfo.setId(someJoin.getNetworkId());
			
			networkInfo.setNetwork(someJoin.getNetwork());
			networkInfo.setMaintainerOrganisation(someJoin.getMaintainerOrganisation());
		
			List<NetworkPersonInfo> networkPersonInfos = new ArrayList<>();
			List<NetworkJoin> networkPersonJoins = networkIdToJoins.get(networkId);
			for (NetworkJoin networkPersonJoin : networkPersonJoins) {
				if (networkPersonJoin.getNetworkPersonId() != null) {
					NetworkPersonInfo networkPersonInfo = new NetworkPersonInfo();
					networkPersonInfo.setNetworkPerson(networkPersonJoin.getNetworkPerson());
					networkPersonInfo.setOrganisationPerson(networkPersonJoin.getOrganisationPerson());
					networkPersonInfo.setOrganisation(networkPersonJoin.getOrganisation());
					networkPersonInfo.setPerson(networkPersonJoin.getPerson());
					networkPersonInfos.add(networkPersonInfo);
				}
			}
			
			networkInfo.setNetworkPersonInfos(networkPersonInfos);
			
			// Networks without links get empty lists rather than null.
			List<ReviewCycle> cycles = networkIdToCycles.containsKey(networkId) ?
					networkIdToCycles.get(networkId) : new ArrayList<ReviewCycle>(); 
			
			List<ObjectPlannerDefinitionTemplate> templates = networkIdToTemplates.containsKey(networkId) ? 
					networkIdToTemplates.get(networkId) : new ArrayList<ObjectPlannerDefinitionTemplate>();

			networkInfo.setReviewCycles(cycles);
			networkInfo.setObjectPlannerDefinitionTemplates(templates);
			
			CaJoin caJoin = networkIdToNewestUserCaJoin.get(someJoin.getNetworkId());
			// The CA fields stay unset when the network has no CA meeting the rules above.
			if (caJoin != null) {
				networkInfo.setNewestUserCaId(caJoin.getCaId());
				networkInfo.setCertValidFrom(caJoin.getCaCertValidFrom());
				networkInfo.setCertValidTo(caJoin.getCaCertValidTo());
				networkInfo.setSubjectDn(caJoin.getCaSubjectDn());
				networkInfo.setNewestUserCaCreationPerson(caJoin.getPerson());
			}
			networkInfos.add(networkInfo);
		}
		
		return networkInfos;
	}

	/**
	 * Collects the option lists for the network search form behind the same global overview
	 * privilege as getNetworkInfos.
	 */
	@Override
	public NetworkListSearchInfo getNetworkListSearchInfo(Long organisationPersonId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		Set<Action> actions = actionDAO.getGlobalActions(organisationPersonId, Action.NETWORK_GLOBAL_OVERVIEW);
		if (!actions.contains(Action.NETWORK_GLOBAL_OVERVIEW)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] is not allowed to retrieve "
					+ "the job list.  Reason: Missing privilege [" + Action.NETWORK_GLOBAL_OVERVIEW + "]");
		}

		OrganisationPersonJoin callingOrganisationPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
		String userLocale = callingOrganisationPersonJoin.getPersonVariablesUserLocale();
		
		NetworkListSearchInfo searchInfo = new NetworkListSearchInfo();
		List<NetworkType> networkTypes = networkTypeDAO.getAll();
		searchInfo.setNetworkTypes(networkTypes);
		List<Network> networks = networkDAO.getAll();
		searchInfo.setNetworks(networks);
		List<Organisation> maintainerOrganisations = organisationDAO.getAllMaintainerOrganisations();
		searchInfo.setOrganisations(maintainerOrganisations);
		List<OrganisationPersonSelectionJoin> administratorJoins = organisationPersonDAO.getAllNetworkPersonOrganisationPersonSelectionJoins();
		searchInfo.setAdministratorJoins(administratorJoins);
		List<Organisation> allOrganisations = organisationDAO.getAll();
		searchInfo.setAllOrganisations(allOrganisations);
		List<ReviewCycle> reviewCycles = reviewCycleDAO.getAll();
        // Names are translated in place into the caller's locale before the list is handed out.
        for(ReviewCycle rc : reviewCycles){
        	String name = rc.getName();
        	name = I18nHelper.convertDatabaseToJs(name, userLocale, null);
        	rc.setName(name);
        }
		searchInfo.setReviewCycles(reviewCycles);
		List<ObjectPlannerDefinitionTemplate> objectPlannerDefinitionTemplates = objectPlannerDefinitionTemplateDAO.getAll();
		searchInfo.setObjectPlannerDefinitionTemplates(objectPlannerDefinitionTemplates);
		
		return searchInfo;
	}

	/**
	 * Renames a network unless another network already uses exactly that name; returns false on a
	 * clash and true after the update.
	 */
	@Override
	public boolean saveName(Long organisationPersonId, Long networkId, String name) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// Edit rights are checked globally, not for the named network.
		Set<Action> actions = actionDAO.getGlobalActions(organisationPersonId, Action.EDIT_NETWORK);
		if (!actions.contains(Action.EDIT_NETWORK)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] is not allowed "
					+ "to save the name of network [" + networkId + "].  Reason: Missing privilege ["
					+ Action.EDIT_NETWORK + "]");
		}
		
		List<Network> existingNetworks = networkDAO.getAll();
		
		//check if there already is a network with the same name
		for (Network existingNetwork : existingNetworks) {
			// Uses case-sensitive String.equals and skips the network itself, so renaming network
			// 3 to its current name returns true while taking network 4's name returns false.
			if (existingNetwork.getId().longValue() != networkId.longValue() && existingNetwork.getName().equals(name)) {
				return false;
			}
		}
	    
		// The network must exist; its other fields are kept.
		Network network = networkDAO.get(networkId);
		network.setName(name);
		networkDAO.update(network);
		
		return true;
	}

	/**
	 * Creates a network and seeds it from the default rows of the default network type; returns
	 * false without writing anything when the name is taken.
	 */
	@Override
	public boolean createNetwork(Long organisationPersonId, String name, Long maintainerOrganisationId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		Set<Action> actions = actionDAO.getGlobalActions(organisationPersonId, Action.INSERT_NETWORK);
		boolean mayInsert = actions.contains(Action.INSERT_NETWORK);
		if (!mayInsert) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] is not allowed to create network "
					+ "[" + name + "]. Reason: Missing privilege [" + Action.INSERT_NETWORK + "]");
		}
		
		//check if a network with the same name already exists
		List<Network> existingNetworks = networkDAO.getAll();
		for (Network network : existingNetworks) {
			// Exact, case-sensitive match against every existing network name.
			if (network.getName().equals(name)) {
				return false;
			}
		}
		
		//find default network type
		List<NetworkType> networkTypes = networkTypeDAO.getAll();
		Long networkTypeId = null;
		// If several types are flagged as default, the last one in DAO order wins; none flagged
		// aborts before any row is written.
		for (NetworkType networkType : networkTypes) {
			if (networkType.getIsDefault() != null && networkType.getIsDefault()) {
				networkTypeId = networkType.getId();
			}
		}
		if (networkTypeId == null) {
			throw new RuntimeException("Cannot create Network, since no NetworkType is marked as default.");
		}
		
		Network network = new Network();
		network.setName(name);
		// New networks start with signature calculator id 2 and ambiguous project codes disabled.
		network.setSignatureCalculatorId(2L);
		network.setNetworkTypeId(networkTypeId);
		network.setMaintainerId(maintainerOrganisationId);
		network.setAmbiguousProjectCodes(false);
		// Saved first to obtain the id that every copied row references; the maintainer
		// organisation then joins the network through organisationService with the caller's id.
		network = networkDAO.save(network);
		Long networkId = network.getId();
		organisationService.addOrganisationToNetworks(organisationPersonId, maintainerOrganisationId, 
				new ArrayList<Long>(Arrays.asList(networkId)));
		
		NetworkType networkType = networkTypeDAO.get(networkTypeId);
		
		//find cdes roles and transfer default roles to new network
		List<CdesRoleDefault> cdesRolesDefault = cdesRoleDefaultDAO.getByNetworkType(networkTypeId);

		//create hash, that hold the created actionRules sorted by actionRuleDefaultId
		Map<Long, ActionRule> actionRuleDefaultIdToActionRule = new HashMap<>();
		//copy actionRules from default set
		List<ActionRuleDefault> actionRuleDefaults = actionRuleDefaultDAO.getAll();
		// Role defaults are filtered by network type, but every action rule default is copied.
		// Action rules are copied before roles because role links need the new rule ids; the map
		// goes from default id to the saved rule, e.g. default 8 to new rule 301.
		for (ActionRuleDefault actionRuleDefault : actionRuleDefaults) {
			ActionRule actionRule = new ActionRule();
			actionRule.setCheckMember(actionRuleDefault.getCheckMember());
			actionRule.setDestinationContextId(actionRuleDefault.getDestinationContextId());
			actionRule.setActionId(actionRuleDefault.getActionId());
			actionRule.setNetworkId(networkId);
			actionRule = actionRuleDAO.save(actionRule);
			actionRuleDefaultIdToActionRule.put(actionRuleDefault.getId(), actionRule);
		}
		
		for (CdesRoleDefault cdesRoleDefault : cdesRolesDefault) {
			CdesRole cdesRole = new CdesRole();
			cdesRole.setName(cdesRoleDefault.getName());
			cdesRole.setDescription(cdesRoleDefault.getDescription());
			cdesRole.setNetworkId(networkId);
			cdesRole.setProjectFlag(cdesRoleDefault.getProjectFlag());
			// A null or false default flag becomes 0, true becomes 1.
			cdesRole.setContextDefaultRoleFlag(cdesRoleDefault.getContextDefaultRoleFlag() != null &&
					cdesRoleDefault.getContextDefaultRoleFlag() ? 1 : 0);
			cdesRole.setCdesRoleDefaultId(cdesRoleDefault.getId());
			cdesRole.setTypeId(cdesRoleDefault.getRoleTypeId());
			cdesRole = cdesRoleDAO.save(cdesRole);
		
			//copy roleDefault actionRules to roleActionRules
			List<RoleDefaultActionRule> roleDefaultActionRules = roleDefaultActionRuleDAO.getByRoleDefault(cdesRoleDefault);
			// Each role-default link is rewired to the new role and to the rule copied from its
			// default; a referenced default id missing from the map makes the lookup null and
			// getId() throws.
			for (RoleDefaultActionRule roleDefaultActionRule : roleDefaultActionRules) {
				RoleActionRule roleActionRule = new RoleActionRule();
				roleActionRule.setCdesRoleId(cdesRole.getId());
				Long actionDefaultRuleId = roleDefaultActionRule.getActionRuleDefaultId();
				roleActionRule.setActionRuleId(actionRuleDefaultIdToActionRule.get(actionDefaultRuleId).getId());
				roleActionRule = roleActionRuleDAO.save(roleActionRule);
			}
		}
				
		//create new masterDataSet
		MasterDataSet masterDataSet = new MasterDataSet();
		// One master data set with a fixed name and description is created; its id ties together
		// the copied object types, subproject types, document types and number-part groups.
		masterDataSet.setName("Standardsatz");
		masterDataSet.setDescription("Vorkonfigurierte Stammdaten");
		masterDataSet.setNetworkId(networkId);
		masterDataSet = masterDataSetDAO.save(masterDataSet);
		Long masterDataSetId = masterDataSet.getId();
		
		//copy objectTypes from default
		List<ObjectTypeDefault> objectTypesDefault = objectTypeDefaultDAO.getByNetworkType(networkTypeId);
		List<ObjectType> objectTypes = new ArrayList<>();
		for (ObjectTypeDefault objectTypeDefault : objectTypesDefault) {
			ObjectType objectType = new ObjectType();
			objectType.setCode(objectTypeDefault.getCode());
			objectType.setName(objectTypeDefault.getName());
			objectType.setComment(objectTypeDefault.getComment());
			objectType.setMasterDataSetId(masterDataSetId);
			objectType.setNetworkId(networkId);
			objectTypes.add(objectType);
		}
		// Object types are collected first and stored in one batch, as are the subproject types
		// below.
		objectTypes = objectTypeDAO.saveBatch(objectTypes);
		
		//copy subProjectTypes from default
		List<SubProjectTypeDefault> subProjectTypesDefault = subProjectTypeDefaultDAO.getByNetworkType(networkTypeId);
		List<SubProjectType> subProjectTypes = new ArrayList<>();
		for (SubProjectTypeDefault subProjectTypeDefault : subProjectTypesDefault) {
			SubProjectType subProjectType = new SubProjectType();
			subProjectType.setCode(subProjectTypeDefault.getCode());
			subProjectType.setName(subProjectTypeDefault.getName());
			subProjectType.setComment(subProjectTypeDefault.getComment());
			subProjectType.setIsAsBuiltType(subProjectTypeDefault.getIsAsBuiltType());
			subProjectType.setMasterDataSetId(masterDataSetId);
			subProjectType.setNetworkId(networkId);
			subProjectTypes.add(subProjectType);
		}
		subProjectTypes = subProjectTypeDAO.saveBatch(subProjectTypes);
		
		//copy documentTypes from default
		List<DocumentTypeDefault> documentTypesDefault = documentTypeDefaultDAO.getByNetworkType(networkTypeId);
		Map<Long, DocumentType> groupIdToDocumentType = new HashMap<>();
		// Document types are copied in two passes: top-level defaults first, recording default id
		// to new type, then subtypes whose group is resolved through that map. E.g. default 10
		// becomes type 500, so default 11 with group 10 is stored with group 500. The passes make
		// this independent of list order; a subtype must point to a top-level default, otherwise
		// the lookup is null.
		for (DocumentTypeDefault documentTypeDefault : documentTypesDefault) {
			if (documentTypeDefault.getDocumentTypeGroupId() == null) {
				DocumentType documentType = new DocumentType();
				documentType.setCode(documentTypeDefault.getCode());
				documentType.setName(documentTypeDefault.getName());
				documentType.setDescription(documentTypeDefault.getDescription());
				documentType.setNetworkId(networkId);
				documentType.setMasterDataSetId(masterDataSetId);
				documentType.setDocumentTypeGroupId(null);
				documentType = documentTypeDAO.save(documentType);
				groupIdToDocumentType.put(documentTypeDefault.getId(), documentType);
			}
		}
		for (DocumentTypeDefault documentTypeDefault : documentTypesDefault) {
			if (documentTypeDefault.getDocumentTypeGroupId() != null) {
				DocumentType documentType = new DocumentType();
				documentType.setCode(documentTypeDefault.getCode());
				documentType.setName(documentTypeDefault.getName());
				documentType.setDescription(documentTypeDefault.getDescription());
				documentType.setNetworkId(networkId);
				documentType.setMasterDataSetId(masterDataSetId);
				documentType.setDocumentTypeGroupId(groupIdToDocumentType.get(documentTypeDefault.getDocumentTypeGroupId()).getId());
				documentType = documentTypeDAO.save(documentType);
			}
		}
		
		//copy persons in charge
		List<PersonInCharge> oldPersonsInCharge = personInChargeDAO.getByNetworkType(networkTypeId);
		// Persons in charge, statutory duties and subject areas are copied per network, not tied
		// to the new master data set.
		List<PersonInCharge> newPersonsInCharge = new ArrayList<>();
		for (PersonInCharge personInCharge : oldPersonsInCharge) {
			PersonInCharge newPersonInCharge = new PersonInCharge();
			newPersonInCharge.setDescription(personInCharge.getDescription());
			newPersonInCharge.setName(personInCharge.getName());
			newPersonInCharge.setNetworkId(networkId);
			newPersonsInCharge.add(newPersonInCharge);
		}
		newPersonsInCharge = personInChargeDAO.saveBatch(newPersonsInCharge);
		
		//copy statutory duties 
		List<StatutoryDuty> oldStatutoryDuties = statutoryDutyDAO.getByNetworkType(networkTypeId);
		List<StatutoryDuty> newStatutoryDuties = new ArrayList<>();
		for (StatutoryDuty statutoryDuty : oldStatutoryDuties) {
			StatutoryDuty newStatutoryDuty = new StatutoryDuty();
			newStatutoryDuty.setDescription(statutoryDuty.getDescription());
			newStatutoryDuty.setIsStatutoryDuty(statutoryDuty.getIsStatutoryDuty());
			newStatutoryDuty.setName(statutoryDuty.getName());
			newStatutoryDuty.setNetworkId(networkId);
			newStatutoryDuties.add(newStatutoryDuty);
		}
		newStatutoryDuties = statutoryDutyDAO.saveBatch(newStatutoryDuties);
		
		//copy subjectAreas
		List<SubjectArea> oldSubjectAreas = subjectAreaDAO.getByNetworkType(networkTypeId);
		List<SubjectArea> newSubjectAreas = new ArrayList<>();
		for (SubjectArea subjectArea : oldSubjectAreas) {
			SubjectArea newSubjectArea = new SubjectArea();
			newSubjectArea.setDescription(subjectArea.getDescription());
			newSubjectArea.setName(subjectArea.getName());
			newSubjectArea.setNetworkId(networkId);
			newSubjectAreas.add(newSubjectArea);
		}
		newSubjectAreas = subjectAreaDAO.saveBatch(newSubjectAreas);

		//copy documentNumberPartGroup and documentNumberParts
		List<DocumentNumberPartGroupDefault> documentNumberPartGroupsDefault = documentNumberPartGroupDefaultDAO.getByNetworkType(networkTypeId);
		// Each default group becomes a network group in the new master data set, and its default
		// parts are copied with the new group as parent.
		for (DocumentNumberPartGroupDefault documentNumberPartGroupDefault : documentNumberPartGroupsDefault) {
			
			DocumentNumberPartGroup documentNumberPartGroup = new DocumentNumberPartGroup();
			documentNumberPartGroup.setName(documentNumberPartGroupDefault.getName());
			documentNumberPartGroup.setRendererName(documentNumberPartGroupDefault.getRendererName());
			documentNumberPartGroup.setNetworkId(networkId);
			documentNumberPartGroup.setMasterDataSetId(masterDataSetId);
			// Saved before its parts so they can reference the generated group id.
			documentNumberPartGroup = documentNumberPartGroupDAO.save(documentNumberPartGroup);
			
			List<DocumentNumberPartDefault> documentNumberPartDefaults 
				= documentNumberPartDefaultDAO.getByGroup(documentNumberPartGroupDefault.getId());
				
			for (DocumentNumberPartDefault documentNumberPartDefault : documentNumberPartDefaults) {
				DocumentNumberPart documentNumberPart = new DocumentNumberPart();
				documentNumberPart.setName(documentNumberPartDefault.getName());
				documentNumberPart.setSeperator(documentNumberPartDefault.getSeperator());
				documentNumberPart.setFormat(documentNumberPartDefault.getFormat());
				documentNumberPart.setOgnlRule(documentNumberPartDefault.getOgnlRule());
				documentNumberPart.setPosition(documentNumberPartDefault.getPosition());
				documentNumberPart.setLength(documentNumberPartDefault.getLength());
				documentNumberPart.setUniqueKey(documentNumberPartDefault.getUniqueKey());
				documentNumberPart.setFieldType(documentNumberPartDefault.getFieldType());
				documentNumberPart.setGroupId(documentNumberPartGroup.getId());
				documentNumberPart.setLength(documentNumberPartDefault.getLength());
				documentNumberPart = documentNumberPartDAO.save(documentNumberPart);
			}	
		}
		
		// Reached only after every copy step; failures surface as exceptions, not as false.
		return true;
	}

	/**
	 * Deletes a network and its dependent rows, children before the rows they reference, and the
	 * network row last.
	 */
	@Override
	public void deleteNetwork(Long organisationPersonId, Long networkId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		
		Set<Action> actions = actionDAO.getGlobalActions(organisationPersonId, Action.DELETE_NETWORK);
		if (!actions.contains(Action.DELETE_NETWORK)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] is not allowed to delete network "
					+ "[" + networkId + "]. Reason: Missing privilege [" + Action.DELETE_NETWORK + "]");
		}
		
		//delete all projects in network and their relations
		List<Project> projects = projectDAO.getByNetwork(networkId);
		// Projects go first, one by one through projectService with the caller's id.
		for (Project project : projects) {
			projectService.deleteProject(organisationPersonId, project.getId());
		}
		
		//delete networkPersons, networkOrganisations, documentNumberParts and documentNumberPartGroups
		networkPersonDAO.deleteByNetwork(networkId);
		networkOrganisationDAO.deleteByNetwork(networkId);
		// Parts are deleted by id before their groups, since each part references a group.
		List<DocumentNumberPart> documentNumberParts = documentNumberPartDAO.getByNetworkId(networkId);
		List<Long> documentNumberPartIds = ContainerHelper.getPersistentIdsList(documentNumberParts);
		documentNumberPartDAO.deleteBatch(documentNumberPartIds);
		documentNumberPartGroupDAO.deleteByNetwork(networkId);
		
		//delete networkObjectPlannerDefinition , networkReviewCycle instances
		List<NetworkObjectPlannerDefinition> objectPlannerDefinitions = networkObjectPlannerDefinitionDAO.getByNetwork(networkId);
		// Link rows are addressed by their pair of ids, so each link is deleted individually.
		for (NetworkObjectPlannerDefinition objectPlannerDefinition : objectPlannerDefinitions) {
			networkObjectPlannerDefinitionDAO.deleteInstance(objectPlannerDefinition.getObjectPlannerDefinitionId(), objectPlannerDefinition.getNetworkId());
		}
		List<NetworkReviewCycle> networkReviewCycles = networkReviewCycleDAO.getByNetwork(networkId);
		for (NetworkReviewCycle networkReviewCycle : networkReviewCycles) {
			networkReviewCycleDAO.deleteInstance(networkReviewCycle.getReviewCycleId(), networkReviewCycle.getNetworkId());
		}
		// Types are removed before the master data sets they belong to.
		subProjectTypeDAO.deleteByNetworkId(networkId);
		objectTypeDAO.deleteByNetworkId(networkId);
		documentTypeDAO.deleteByNetworkId(networkId);
		masterDataSetDAO.deleteByNetwork(networkId);

		//delete cdesRoles, actionRules
		List<RoleActionRule> roleActionRules = roleActionRuleDAO.getByNetwork(networkId);
		// Role-rule links go before roles and rules because they reference both.
		for (RoleActionRule roleActionRule : roleActionRules) {
			roleActionRuleDAO.deleteByRoleAndRule(roleActionRule.getCdesRoleId(), roleActionRule.getActionRuleId());
		}
		cdesRoleDAO.deleteByNetworkId(networkId);
		actionRuleDAO.deleteByNetworkId(networkId);

		//delete personInChargeProperties, subjectAreas and statutoryDuties
		personInChargeDAO.deleteByNetworkId(networkId);
		subjectAreaDAO.deleteByNetworkId(networkId);
		statutoryDutyDAO.deleteByNetworkId(networkId);

		//actual networkDeletion
		networkDAO.delete(networkId);
	}

	/**
	 * Adds an organisation person as network administrator with the network's admin role and, on
	 * first addition, makes their organisation a network member.
	 */
	@Override
	public void addAdministrator(Long organisationPersonId, Long networkId, Long administratorOrganisationPersonId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		Set<Action> actions = actionDAO.getGlobalActions(organisationPersonId, Action.EDIT_NETWORK);
		if (!actions.contains(Action.EDIT_NETWORK)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] is not allowed to add administrator "
					+ "[" + administratorOrganisationPersonId + "] to network [" + networkId + "].  Reason: Missing privilege ["
					+ Action.EDIT_NETWORK + "]");
		}
		
		//find default cdesRole and networkAdmin cdesRole
		CdesRoleDefault adminRoleDefault = cdesRoleDefaultDAO.getNetworkAdminCdesRoleDefault(networkId);
		// The network's own role copied from the admin default is looked up by default id; if the
		// network has none, it is created from the default the same way createNetwork copies
		// roles.
		Long adminRoleDefaultId = adminRoleDefault.getId();
		CdesRole adminRole = cdesRoleDAO.getByNetworkAndDefaultId(networkId, adminRoleDefaultId);
		if (adminRole == null) {
			adminRole = new CdesRole();
			adminRole.setDescription(adminRoleDefault.getDescription());
			adminRole.setName(adminRoleDefault.getName());
			adminRole.setProjectFlag(adminRoleDefault.getProjectFlag());
			adminRole.setCdesRoleDefaultId(adminRoleDefault.getId());
			adminRole.setTypeId(adminRoleDefault.getRoleTypeId());
			boolean contextDefaultRoleFlag = adminRoleDefault.getContextDefaultRoleFlag() != null &&
					adminRoleDefault.getContextDefaultRoleFlag();
			adminRole.setContextDefaultRoleFlag(contextDefaultRoleFlag ? 1 : 0);
			adminRole.setNetworkId(networkId);
			adminRole = cdesRoleDAO.save(adminRole);
		}

		//add admin network person
		List<NetworkPerson> networkPersons = networkPersonDAO.getByNetwork(networkId);
		//check if networkPerson already exists
		boolean found = false;
		// Duplicate check on the pair of admin role and person; when found nothing is written,
		// including the membership step.
		for (NetworkPerson networkPerson : networkPersons) {
			if (networkPerson.getRoleId() != null && networkPerson.getRoleId().longValue() == adminRole.getId().longValue() &&
					networkPerson.getOrganisationPersonId() != null
					&& networkPerson.getOrganisationPersonId().longValue() == administratorOrganisationPersonId.longValue()) {
				found = true;
			}
		}
		if (!found) {
			NetworkPerson networkPerson = new NetworkPerson();
			networkPerson.setNetworkId(networkId);
			// Added administrators are not marked as main person.
			networkPerson.setMainPerson(false);
			networkPerson.setRoleId(adminRole.getId());
			networkPerson.setOrganisationPersonId(administratorOrganisationPersonId);
			networkPerson = networkPersonDAO.save(networkPerson);
		
			//add organisation
			OrganisationPerson administratorOrganisationPerson = organisationPersonDAO.get(administratorOrganisationPersonId);
			Long administratorOrganisationPersonOrganisationId = administratorOrganisationPerson.getOrganisationId();
			List<OrganisationJoin> networkOrganisationJoins = organisationDAO.getNetworkOrganisationJoins(
					new ArrayList<Long>(Arrays.asList(networkId)), false);
			boolean isMember = false;
			// The administrator's organisation is compared with equals against each member
			// organisation of the network.
			for (OrganisationJoin networkOrganisationJoin : networkOrganisationJoins) {
				if (networkOrganisationJoin.getOrganisationId().equals(administratorOrganisationPersonOrganisationId)) {
					isMember = true;
				}
			}
			// The organisation joins the network through organisationService, with the caller's id
			// passed as the acting person.
			if (!isMember) {
				// add organisation
				organisationService.addOrganisationToNetworks(organisationPersonId, administratorOrganisationPersonOrganisationId, 
						new ArrayList<Long>(Arrays.asList(networkId)));
			}
		}
	}

	/**
	 * Deletes the NetworkPerson row by id; the organisation membership added by addAdministrator
	 * stays.
	 */
	@Override
	public void removeAdministrator(Long organisationPersonId, Long networkPersonId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		Set<Action> actions = actionDAO.getGlobalActions(organisationPersonId, Action.EDIT_NETWORK);
		if (!actions.contains(Action.EDIT_NETWORK)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] is not allowed to remove "
					+ "administrator NetworkPerson [" + networkPersonId + "].  Reason: Missing privilege ["
					+ Action.EDIT_NETWORK + "]");
		}

		//TODO: check if this deletion makes up for the removal of an organisationAdmin too!
		networkPersonDAO.delete(networkPersonId);
	}

	/**
	 * Links a review cycle to a network; an existing link makes the call a no-op.
	 */
	@Override
	public void addCycle(Long organisationPersonId, Long networkId, Long cycleId) {
	    SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		Set<Action> actions = actionDAO.getGlobalActions(organisationPersonId, Action.EDIT_NETWORK);
		if (!actions.contains(Action.EDIT_NETWORK)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] is not allowed to add ReviewCycle "
					+ "[" + cycleId + "] to network [" + networkId + "].  Reason: Missing privilege [" + Action.EDIT_NETWORK + "]");
		}
		
		//check if the cycle already exists
		List<NetworkReviewCycle> allNetworkReviewCycles = networkReviewCycleDAO.getByNetwork(networkId);
		boolean found = false;
		for (NetworkReviewCycle networkReviewCycle : allNetworkReviewCycles) {
			// Stored links must carry a non-null review cycle id because of longValue().
			if (networkReviewCycle.getReviewCycleId().longValue() == cycleId.longValue()) {
				found = true;
			}
		}
		if (!found) {
			NetworkReviewCycle networkReviewCycle = new NetworkReviewCycle();
			networkReviewCycle.setNetworkId(networkId);
			networkReviewCycle.setReviewCycleId(cycleId);
			networkReviewCycleDAO.save(networkReviewCycle);
		}
		
	}

	/**
	 * Removes the link by its pair of cycle id and network id.
	 */
	@Override
	public void removeCycle(Long organisationPersonId, Long networkId, Long cycleId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		Set<Action> actions = actionDAO.getGlobalActions(organisationPersonId, Action.EDIT_NETWORK);
		if (!actions.contains(Action.EDIT_NETWORK)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] is not allowed to remove ReviewCycle "
					+ "[" + cycleId + "] from network [" + networkId + "].  Reason: Missing privilege [" + Action.EDIT_NETWORK + "]");
		}

		networkReviewCycleDAO.deleteInstance(cycleId, networkId);
	}

	/**
	 * Links an object planner definition template to a network; an existing link makes the call a
	 * no-op.
	 */
	@Override
	public void addObjectPlannerDefinitionTemplate(Long organisationPersonId, Long networkId, Long templateId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		Set<Action> actions = actionDAO.getGlobalActions(organisationPersonId, Action.EDIT_NETWORK);
		if (!actions.contains(Action.EDIT_NETWORK)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] is not allowed to add ObjectPlannerDefinitionTemplate "
					+ "[" + templateId + "] to network [" + networkId + "].  Reason: Missing privilege [" + Action.EDIT_NETWORK + "]");
		}

		//check if the template already exists
		List<NetworkObjectPlannerDefinition> allNetworkObjectPlannerDefinitions = networkObjectPlannerDefinitionDAO.getByNetwork(networkId);
		boolean found = false;
		for (NetworkObjectPlannerDefinition networkObjectPlannerDefinition : allNetworkObjectPlannerDefinitions) {
			if (networkObjectPlannerDefinition.getObjectPlannerDefinitionId().longValue() == templateId.longValue()) {
				found = true;
			}
		}
		if (!found) {
			NetworkObjectPlannerDefinition networkObjectPlannerDefinition = new NetworkObjectPlannerDefinition();
			networkObjectPlannerDefinition.setNetworkId(networkId);
			networkObjectPlannerDefinition.setObjectPlannerDefinitionId(templateId);
			networkObjectPlannerDefinitionDAO.save(networkObjectPlannerDefinition);
		} 
	}

	/**
	 * Removes the link by its pair of template id and network id.
	 */
	@Override
	public void removeObjectPlannerDefinitionTemplate(Long organisationPersonId, Long networkId, Long templateId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		Set<Action> actions = actionDAO.getGlobalActions(organisationPersonId, Action.EDIT_NETWORK);
		if (!actions.contains(Action.EDIT_NETWORK)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] is not allowed to remove ObjectPlannerDefinitionTemplate "
					+ "[" + templateId + "] from network [" + networkId + "].  Reason: Missing privilege ["
					+ Action.EDIT_NETWORK + "]");
		}

		networkObjectPlannerDefinitionDAO.deleteInstance(templateId, networkId);
	}

	/**
	 * Assembles the master-data page for a network: items grouped by master data set, the optional
	 * network lists, the sets themselves and the edit flags.
	 */
	@Override
	public MasterDataPageInfo getMasterDataPageInfo(Long organisationPersonId, Long networkId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// Viewing needs DOCUMENT_TYPES_OVERVIEW in this network; the edit flags below come from
		// global privileges instead.
		if (!ActionHelper.hasActionsForNetwork(actionDAO, organisationPersonId, networkId, Action.DOCUMENT_TYPES_OVERVIEW)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] may not query "
					+ "MasterDataSet data, privilege [" + Action.DOCUMENT_TYPES_OVERVIEW + "] is missing.");
		}
		
		// One lookup for two privileges; the returned set holds whichever of them the caller has.
		Set<Action> actions = actionDAO.getGlobalActions(organisationPersonId, Action.EDIT_DOCUMENT_TYPE, Action.EDIT_NUMBER_FORMAT);
		
		MasterDataPageInfo pageInfo = new MasterDataPageInfo();
		
		//find document types, sorted by msId
		Map<Long, List<MasterDataItem>> msIdToDocumentTypeItems = getMsIdToDocumentTypeItems(networkId);
		pageInfo.setMsIdToDocumentTypeItems(msIdToDocumentTypeItems);
		//find subProjectTypes, sorted by msId
		Map<Long, List<MasterDataItem>> msIdToSubProjectTypeItems = getMsIdToSubProjectTypeItems(networkId);
		pageInfo.setMsIdToSubProjectTypeItems(msIdToSubProjectTypeItems);
		//find objectTypes, sorted by msId
		Map<Long, List<MasterDataItem>> msIdToObjectTypeItems = getMsIdToObjectTypeItems(networkId);
		pageInfo.setMsIdToObjectTypeItems(msIdToObjectTypeItems);
		//find dnpGroups, sorted by msId
		Map<Long, List<MasterDataItem>> msIdToDocumentNumberPartItems = getMsIdToDocumentNumberPartItems(networkId);
		pageInfo.setMsIdToDocumentNumberPartItems(msIdToDocumentNumberPartItems);
		
		// Unboxed, so the field must be set; when false the three network lists are not filled.
		if (enablePlanningNotificationModul) {
			//find statutoryDuties, personInChargeProperties and subjectAreas sorted by network
			List<MasterDataItem> statutoryDutyItems = getStatutoryDutyItems(networkId);
			pageInfo.setStatutoryDutyItems(statutoryDutyItems);
			List<MasterDataItem> personInChargeItems = getPersonInChargeItems(networkId);
			pageInfo.setPersonInChargeItems(personInChargeItems);
			List<MasterDataItem> subjectAreaItems = getSubjectAreaItems(networkId);
			pageInfo.setSubjectAreaItems(subjectAreaItems);
		}
		
		pageInfo.setEnableCustomerLogo(enableCustomerLogo);
		
		// Worked case: useDocumentSubtypes 7 gives true only when networkId is 7; a network with
		// id 1 cannot be singled out, because 1 already means everywhere.
		boolean mayEditDocumentTypes;
		// useDocumentSubtypes: 0 or null = nowhere, 1 = everywhere, otherwise the id of the only network allowed
		if (useDocumentSubtypes == null || useDocumentSubtypes == 0) {
			mayEditDocumentTypes = false;
		} else if (useDocumentSubtypes == 1) {
			mayEditDocumentTypes = true;
		} else if (useDocumentSubtypes.longValue() == networkId.longValue()) {
			mayEditDocumentTypes = true;
		} else {
			mayEditDocumentTypes = false;
		}

		List<MasterDataSet> masterDataSets = masterDataSetDAO.getByNetwork(networkId);
		pageInfo.setMasterDataSets(masterDataSets);
		
		pageInfo.setMayEditDocumentTypes(mayEditDocumentTypes); //ob anzuzeigen ist
		// Number-part editing follows EDIT_NUMBER_FORMAT, editing of the other master data
		// EDIT_DOCUMENT_TYPE.
		pageInfo.setMayEditDocumentNumberParts(actions.contains(Action.EDIT_NUMBER_FORMAT));	// ob anzuzeigen ist
		pageInfo.setMayEditOthers(actions.contains(Action.EDIT_DOCUMENT_TYPE));
		pageInfo.setEnablePlanningNotificationModul(enablePlanningNotificationModul);
		
		return pageInfo;
	}

	/**
	 * Groups the network's document types, top-level and subtypes alike, by master data set id;
	 * subtypes carry their group id as parentId.
	 */
	private Map<Long, List<MasterDataItem>> getMsIdToDocumentTypeItems(Long networkId) {
		final Map<Long, List<MasterDataItem>> msIdToDocumentTypeItems = new HashMap<>();
		
		List<DocumentType> documentTypes = documentTypeDAO.getByNetwork(networkId);
		for (DocumentType documentType : documentTypes) {
			Long msId = documentType.getMasterDataSetId();
			if (!msIdToDocumentTypeItems.containsKey(msId)) {
				msIdToDocumentTypeItems.put(msId, new ArrayList<MasterDataItem>());
			}
			
			MasterDataItem masterDataItem = constructMasterDataItemByDocumentType(documentType);
			msIdToDocumentTypeItems.get(msId).add(masterDataItem);
		}
		
		return msIdToDocumentTypeItems;
	}

	/**
	 * Maps a DocumentType to the shared item form; parentId is null for top-level types.
	 */
	private MasterDataItem constructMasterDataItemByDocumentType(DocumentType documentType) {
		MasterDataItem masterDataItem = new MasterDataItem();
		masterDataItem.setId(documentType.getId());
		masterDataItem.setCode(documentType.getCode());
		masterDataItem.setName(documentType.getName());
		masterDataItem.setDescription(documentType.getDescription());
		masterDataItem.setParentId(documentType.getDocumentTypeGroupId());
		return masterDataItem;
	}

	/**
	 * Flat list of one set's document types, used by the PDF export.
	 */
	private List<MasterDataItem> getDocumentTypeItems(Long masterDataSetId) {
		List<MasterDataItem> masterDataItems = new ArrayList<>();
		
		List<DocumentType> documentTypes = documentTypeDAO.getByMasterDataSet(masterDataSetId);
		for (DocumentType documentType : documentTypes) {
			MasterDataItem masterDataItem = constructMasterDataItemByDocumentType(documentType);
			masterDataItems.add(masterDataItem);
		}
		
		return masterDataItems;
	}

	/**
	 * Same grouping for subproject types; their comment becomes the item description.
	 */
	private Map<Long, List<MasterDataItem>> getMsIdToSubProjectTypeItems(Long networkId) {
		Map<Long, List<MasterDataItem>> msIdToSubProjectTypeItems = new HashMap<>();
		List<SubProjectType> subProjectTypes = subProjectTypeDAO.getByNetwork(networkId);
		for (SubProjectType subProjectType : subProjectTypes) {
			Long msId = subProjectType.getMasterDataSetId();
			if (!msIdToSubProjectTypeItems.containsKey(msId)) {
				msIdToSubProjectTypeItems.put(msId, new ArrayList<MasterDataItem>());
			}
			
			MasterDataItem masterDataItem = constructMasterDataItemBySubProjectType(subProjectType);
			msIdToSubProjectTypeItems.get(msId).add(masterDataItem);
		}
	
		return msIdToSubProjectTypeItems;
	}

	private MasterDataItem constructMasterDataItemBySubProjectType(SubProjectType subProjectType) {
		MasterDataItem masterDataItem = new MasterDataItem();
		masterDataItem.setId(subProjectType.getId());
		masterDataItem.setCode(subProjectType.getCode());
		masterDataItem.setName(subProjectType.getName());
		masterDataItem.setDescription(subProjectType.getComment());
		return masterDataItem;
	}

	/**
	 * Flat list of one set's subproject types for the export.
	 */
	private List<MasterDataItem> getSubProjectTypeItems(Long masterDataSetId) {
		List<MasterDataItem> masterDataItems = new ArrayList<>();
		
		List<SubProjectType> subProjectTypes = subProjectTypeDAO.getByMasterDataSet(masterDataSetId);
		
		for (SubProjectType subProjectType : subProjectTypes) {
			MasterDataItem masterDataItem = constructMasterDataItemBySubProjectType(subProjectType);
			masterDataItems.add(masterDataItem);
		}
		
		return masterDataItems;
	}

	/**
	 * Same grouping for object types; their comment becomes the item description.
	 */
	private Map<Long, List<MasterDataItem>> getMsIdToObjectTypeItems(Long networkId) {
		Map<Long, List<MasterDataItem>> msIdToObjectTypeItems = new HashMap<>();
		List<ObjectType> objectTypes = objectTypeDAO.getByNetwork(networkId);
		for (ObjectType objectType : objectTypes) {
			Long msId = objectType.getMasterDataSetId();
			if (!msIdToObjectTypeItems.containsKey(msId)) {
				msIdToObjectTypeItems.put(msId, new ArrayList<MasterDataItem>());
			}
			
			MasterDataItem masterDataItem = constructMasterDataItemByObjectType(objectType);
			msIdToObjectTypeItems.get(msId).add(masterDataItem);
		}
	
		return msIdToObjectTypeItems;
	}

	private MasterDataItem constructMasterDataItemByObjectType(ObjectType objectType) {
		MasterDataItem masterDataItem = new MasterDataItem();
		masterDataItem.setId(objectType.getId());
		masterDataItem.setCode(objectType.getCode());
		masterDataItem.setName(objectType.getName());
		masterDataItem.setDescription(objectType.getComment());
		return masterDataItem;
	}

	/**
	 * Flat list of one set's object types for the export.
	 */
	private List<MasterDataItem> getObjectTypeItems(Long masterDataSetId) {
		List<MasterDataItem> masterDataItems = new ArrayList<>();
		
		List<ObjectType> objectTypes = objectTypeDAO.getByMasterDataSet(masterDataSetId);
		
		for (ObjectType objectType : objectTypes) {
			MasterDataItem masterDataItem = constructMasterDataItemByObjectType(objectType);
			masterDataItems.add(masterDataItem);
		}
		
		return masterDataItems;
	}

	/**
	 * Number-part groups become items with id and name only; code and description stay unset.
	 */
	private Map<Long, List<MasterDataItem>> getMsIdToDocumentNumberPartItems(Long networkId) {
		Map<Long, List<MasterDataItem>> msIdToDocumentNumberPartItems = new HashMap<>();
		List<DocumentNumberPartGroup> documentNumberPartGroups = documentNumberPartGroupDAO.getByNetwork(networkId);
		for (DocumentNumberPartGroup documentNumberPartGroup : documentNumberPartGroups) {
			Long msId = documentNumberPartGroup.getMasterDataSetId();
			if (!msIdToDocumentNumberPartItems.containsKey(msId)) {
				msIdToDocumentNumberPartItems.put(msId, new ArrayList<MasterDataItem>());
			}
			
			MasterDataItem masterDataItem = new MasterDataItem();
			masterDataItem.setId(documentNumberPartGroup.getId());
			masterDataItem.setName(documentNumberPartGroup.getName());
			msIdToDocumentNumberPartItems.get(msId).add(masterDataItem);
		}

		return msIdToDocumentNumberPartItems;
	}

	/**
	 * Statutory duties belong to the network, not to a master data set, so the list is flat.
	 */
	private List<MasterDataItem> getStatutoryDutyItems(Long networkId) {
		List<MasterDataItem> masterDataItems = new ArrayList<>();
		List<StatutoryDuty> statutoryDuties = statutoryDutyDAO.getByNetwork(networkId);
		for (StatutoryDuty statutoryDuty : statutoryDuties) {
			MasterDataItem masterDataItem = new MasterDataItem();
			masterDataItem.setId(statutoryDuty.getId());
			masterDataItem.setName(statutoryDuty.getName());
			masterDataItem.setDescription(statutoryDuty.getDescription());
			masterDataItems.add(masterDataItem);
		}
		return masterDataItems;
	}
	
	/**
	 * Persons in charge belong to the network, not to a master data set, so the list is flat.
	 */
	private List<MasterDataItem> getPersonInChargeItems(Long networkId) {
		List<MasterDataItem> masterDataItems = new ArrayList<>();
		List<PersonInCharge> personInCharges = personInChargeDAO.getByNetwork(networkId);
		for (PersonInCharge personInCharge : personInCharges) {
			MasterDataItem masterDataItem = new MasterDataItem();
			masterDataItem.setId(personInCharge.getId());
			masterDataItem.setName(personInCharge.getName());
			masterDataItem.setDescription(personInCharge.getDescription());
			masterDataItems.add(masterDataItem);
		}
		return masterDataItems;
	}
	
	/**
	 * Subject areas belong to the network, not to a master data set, so the list is flat.
	 */
	private List<MasterDataItem> getSubjectAreaItems(Long networkId) {
		List<MasterDataItem> masterDataItems = new ArrayList<>();
		List<SubjectArea> subjectAreas = subjectAreaDAO.getByNetwork(networkId);
		for (SubjectArea subjectArea : subjectAreas) {
			MasterDataItem masterDataItem = new MasterDataItem();
			masterDataItem.setId(subjectArea.getId());
			masterDataItem.setName(subjectArea.getName());
			masterDataItem.setDescription(subjectArea.getDescription());
			masterDataItems.add(masterDataItem);
		}
		return masterDataItems;
	}
	
	/**
	 * Shared guard of the save methods below: principal check plus the global EDIT_DOCUMENT_TYPE
	 * privilege, independent of the network the data belongs to.
	 */
	private void checkSaveMasterDataSecurity(Long organisationPersonId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		Set<Action> actions = actionDAO.getGlobalActions(organisationPersonId, Action.EDIT_DOCUMENT_TYPE);
		if (!actions.contains(Action.EDIT_DOCUMENT_TYPE)) {
			throw new SecurityException("Saving master data is not allowed for organisationPersonId [" + organisationPersonId + "], "
					+ "privilege [" + Action.EDIT_DOCUMENT_TYPE + "] is missing.");
		}
	}

	/**
	 * Collects the client's ids; new items without an id add null to the set.
	 */
	private Set<Long> getItemIdsFromClient(List<MasterDataItem> items) {
		Set<Long> itemIds = new HashSet<>();
		for (MasterDataItem item : items) {
			itemIds.add(item.getId());
		}
		return itemIds;
	}

	/**
	 * The master data set must exist, otherwise getNetworkId() is called on null.
	 */
	private Long getNetworkIdByMasterDataSetId(Long masterDataSetId) {
		MasterDataSet masterDataSet = masterDataSetDAO.get(masterDataSetId);
		return masterDataSet.getNetworkId();
	}

	/**
	 * Stored ids absent from the client list are to be deleted; e.g. stored 1, 2, 3 and client ids
	 * 1, 3 and null give 2.
	 */
	private Set<Long> getIdsToDelete(List<MasterDataItem> items, Map<Long, ? extends Persistent> idToPersistent) {
		Set<Long> toDelete = new HashSet<>();
		Set<Long> itemIdsFromClient = getItemIdsFromClient(items);
		for (Persistent persistent : idToPersistent.values()) {
			Long persistentId = persistent.getId();
			if (!itemIdsFromClient.contains(persistentId)) {
				toDelete.add(persistentId);
			}
		}
		return toDelete;
	}

	/**
	 * Replaces the top-level document types of a master data set with the client list: known ids
	 * are updated, others inserted into this set and network, missing ones deleted together with
	 * their subtypes.
	 */
	@Override
	public void saveDocumentTypes(Long organisationPersonId, Long masterDataSetId, List<MasterDataItem> items) {
		checkSaveMasterDataSecurity(organisationPersonId);
		
		Long networkId = getNetworkIdByMasterDataSetId(masterDataSetId);

		//build up hash with the top-level oldDocumentTypes
		List<DocumentType> oldDocumentTypes = documentTypeDAO.getByMasterDataSet(masterDataSetId);
		// Only top-level types enter the map, so subtypes are neither updated nor deleted directly
		// here; saveDocumentTypeSubTypes handles them.
		Map<Long, DocumentType> idToDocumentType = new HashMap<>();
		for (DocumentType oldDocumentType : oldDocumentTypes) {
			if (oldDocumentType.getDocumentTypeGroupId() == null) {
				idToDocumentType.put(oldDocumentType.getId(), oldDocumentType);
			}
		}
		
		//copy DocumentTypeItems to DocumentTypes
		List<DocumentType> toSave = new ArrayList<>();
		List<DocumentType> toUpdate = new ArrayList<>();
		for (MasterDataItem item : items) {
			Long id = item.getId();
			// An id not in the map, null included, yields a new type; known types are changed in
			// place.
			DocumentType documentType = idToDocumentType.containsKey(id) ? idToDocumentType.get(id) : new DocumentType();
			copyItemToDocumentType(item, documentType);
			if (idToDocumentType.containsKey(id)) {
				toUpdate.add(documentType);
			} else {
				documentType.setMasterDataSetId(masterDataSetId);
				documentType.setNetworkId(networkId);
				toSave.add(documentType);
			}
		}
		
		Set<Long> toDelete = getIdsToDelete(items, idToDocumentType);
		// Subtypes of a removed type are deleted one by one before the batch delete of their
		// parent.
		for (Long idToDelete : toDelete) {
			List<DocumentType> subTypes = documentTypeDAO.getByDocumentTypeGroup(idToDelete);
			for (DocumentType subType : subTypes) {
				documentTypeDAO.delete(subType.getId());
			}
		}

		// Inserts run first, then updates, then deletes.
		documentTypeDAO.saveBatch(toSave);
		documentTypeDAO.updateBatch(toUpdate);
		documentTypeDAO.deleteBatch(toDelete);
	}
	
	private void copyItemToDocumentType(MasterDataItem item, DocumentType documentType) {
		documentType.setCode(item.getCode());
		documentType.setName(item.getName());
		documentType.setDescription(item.getDescription());
	}
	
	/**
	 * Same diff for subproject types of a set; new ones start with isAsBuiltType false, existing
	 * ones keep their flag.
	 */
	@Override
	public void saveSubProjectTypes(Long organisationPersonId, Long masterDataSetId, List<MasterDataItem> items) {
		checkSaveMasterDataSecurity(organisationPersonId);
		
		Long networkId = getNetworkIdByMasterDataSetId(masterDataSetId);

		//build up hash with sorted oldSubProjectTypes
		List<SubProjectType> oldSubProjectTypes = subProjectTypeDAO.getByMasterDataSet(masterDataSetId);
		Map<Long, SubProjectType> idToSubProjectType = ContainerHelper.groupById(oldSubProjectTypes);
		
		List<SubProjectType> toSave = new ArrayList<>();
		List<SubProjectType> toUpdate = new ArrayList<>();
		for (MasterDataItem item : items) {
			Long id = item.getId();
			SubProjectType subProjectType = idToSubProjectType.containsKey(id) ? idToSubProjectType.get(id) : new SubProjectType();
			copyItemToSubProjectType(item, subProjectType);
			if (idToSubProjectType.containsKey(id)) {
				toUpdate.add(subProjectType);
			} else {
				subProjectType.setMasterDataSetId(masterDataSetId);
				subProjectType.setNetworkId(networkId);
				subProjectType.setIsAsBuiltType(false);
				toSave.add(subProjectType);
			}
		}
		
		Set<Long> toDelete = getIdsToDelete(items, idToSubProjectType);
		
		subProjectTypeDAO.saveBatch(toSave);
		subProjectTypeDAO.updateBatch(toUpdate);
		subProjectTypeDAO.deleteBatch(toDelete);
	}

	private void copyItemToSubProjectType(MasterDataItem item, SubProjectType subProjectType) {
		subProjectType.setCode(item.getCode());
		subProjectType.setName(item.getName());
		subProjectType.setComment(item.getDescription());
	}

	/**
	 * Same diff for object types of a set.
	 */
	@Override
	public void saveObjectTypes(Long organisationPersonId, Long masterDataSetId, List<MasterDataItem> items) {
		checkSaveMasterDataSecurity(organisationPersonId);
		
		Long networkId = getNetworkIdByMasterDataSetId(masterDataSetId);

		//build up hash with sorted oldObjectTypes
		List<ObjectType> oldObjectTypes = objectTypeDAO.getByMasterDataSet(masterDataSetId);
		Map<Long, ObjectType> idToObjectType = ContainerHelper.groupById(oldObjectTypes);
		
		//copy objectTypeItems to objectTypes
		List<ObjectType> toSave = new ArrayList<>();
		List<ObjectType> toUpdate = new ArrayList<>();
		for (MasterDataItem item : items) {
			Long id = item.getId();
			ObjectType objectType = idToObjectType.containsKey(id) ? idToObjectType.get(id) : new ObjectType();
			copyItemToObjectType(item, objectType);
			if (idToObjectType.containsKey(id)) {
				toUpdate.add(objectType);
			} else {
				objectType.setMasterDataSetId(masterDataSetId);
				objectType.setNetworkId(networkId);
				toSave.add(objectType);
			}
		}
		
		Set<Long> toDelete = getIdsToDelete(items, idToObjectType);
		
		objectTypeDAO.saveBatch(toSave);
		objectTypeDAO.updateBatch(toUpdate);
		objectTypeDAO.deleteBatch(toDelete);
	}

	private void copyItemToObjectType(MasterDataItem item, ObjectType objectType) {
		objectType.setCode(item.getCode());
		objectType.setName(item.getName());
		objectType.setComment(item.getDescription());
	}

	/**
	 * Same diff for number-part groups: only the name comes from the client, new groups get
	 * renderer name Standard, and parts of removed groups are deleted before the groups.
	 */
	@Override
	public void saveDocumentNumberPartGroups(Long organisationPersonId, Long masterDataSetId, List<MasterDataItem> items) {
		checkSaveMasterDataSecurity(organisationPersonId);
		
		Long networkId = getNetworkIdByMasterDataSetId(masterDataSetId);

		//build up hash with sorted oldDocumentNumberPartGroups
		List<DocumentNumberPartGroup> oldDocumentNumberPartGroups = documentNumberPartGroupDAO.getByMasterDataSet(masterDataSetId);
		Map<Long, DocumentNumberPartGroup> idToDocumentNumberPartGroup = ContainerHelper.groupById(oldDocumentNumberPartGroups);
		
		//copy items to documentNumberPartGroups
		List<DocumentNumberPartGroup> toSave = new ArrayList<>();
		List<DocumentNumberPartGroup> toUpdate = new ArrayList<>();
		for (MasterDataItem item : items) {
			Long id = item.getId();
			DocumentNumberPartGroup documentNumberPartGroup = idToDocumentNumberPartGroup.containsKey(id) ? idToDocumentNumberPartGroup.get(id) : new DocumentNumberPartGroup();
			copyItemToDocumentNumberPartGroup(item, documentNumberPartGroup);
			if (idToDocumentNumberPartGroup.containsKey(id)) {
				toUpdate.add(documentNumberPartGroup);
			} else {
				documentNumberPartGroup.setMasterDataSetId(masterDataSetId);
				documentNumberPartGroup.setNetworkId(networkId);
				documentNumberPartGroup.setRendererName("Standard");
				toSave.add(documentNumberPartGroup);
			}
		}
		
		Set<Long> toDelete = getIdsToDelete(items, idToDocumentNumberPartGroup);
		
		for (Long idToDelete : toDelete) {
			List<DocumentNumberPart> documentNumberParts = documentNumberPartDAO.getByGroup(idToDelete);
			for (DocumentNumberPart documentNumberPart : documentNumberParts) {
				documentNumberPartDAO.delete(documentNumberPart.getId());
			}
		}
		
		documentNumberPartGroupDAO.saveBatch(toSave);
		documentNumberPartGroupDAO.updateBatch(toUpdate);
		documentNumberPartGroupDAO.deleteBatch(toDelete);
	}

	private void copyItemToDocumentNumberPartGroup(MasterDataItem item, DocumentNumberPartGroup documentNumberPartGroup) {
		documentNumberPartGroup.setName(item.getName());
	}

	/**
	 * Same diff for statutory duties, scoped by network id instead of master data set.
	 */
	@Override
	public void saveStatutoryDuties(Long organisationPersonId, Long networkId, List<MasterDataItem> items) {
		checkSaveMasterDataSecurity(organisationPersonId);

		//	build up hash with sorted oldStatutoryDuties
		List<StatutoryDuty> oldStatutoryDuties = statutoryDutyDAO.getByNetwork(networkId);
		Map<Long, StatutoryDuty> idToStatutoryDuty = ContainerHelper.groupById(oldStatutoryDuties);

		//copy statutoryDutyItems to statutoryDuties
		List<StatutoryDuty> toSave = new ArrayList<>();
		List<StatutoryDuty> toUpdate = new ArrayList<>();
		for (MasterDataItem item : items) {
			Long id = item.getId();
			StatutoryDuty statutoryDuty = idToStatutoryDuty.containsKey(id) ? idToStatutoryDuty.get(id) : new StatutoryDuty();
			copyItemToStatutoryDuty(item, statutoryDuty);
			if (idToStatutoryDuty.containsKey(id)) {
				toUpdate.add(statutoryDuty);
			} else {
				statutoryDuty.setNetworkId(networkId);
				toSave.add(statutoryDuty);
			}
		}

		Set<Long> toDelete = getIdsToDelete(items, idToStatutoryDuty);

		statutoryDutyDAO.saveBatch(toSave);
		statutoryDutyDAO.updateBatch(toUpdate);
		statutoryDutyDAO.deleteBatch(toDelete);
	}
	
	private void copyItemToStatutoryDuty(MasterDataItem item, StatutoryDuty statutoryDuty) {
		statutoryDuty.setName(item.getName());
		statutoryDuty.setDescription(item.getDescription());
	}
	
	/**
	 * Same diff for subject areas, scoped by network id.
	 */
	@Override
	public void saveSubjectAreas(Long organisationPersonId, Long networkId, List<MasterDataItem> items) {
		checkSaveMasterDataSecurity(organisationPersonId);
		
		//build up hash with sorted oldSubjectAreas
		List<SubjectArea> oldSubjectAreas = subjectAreaDAO.getByNetwork(networkId);
		Map<Long, SubjectArea> idToSubjectArea = ContainerHelper.groupById(oldSubjectAreas);
		
		//copy subjectAreaItems to subjectAreas
		List<SubjectArea> toSave = new ArrayList<>();
		List<SubjectArea> toUpdate = new ArrayList<>();
		for (MasterDataItem item : items) {
			Long id = item.getId();
			SubjectArea subjectArea = idToSubjectArea.containsKey(id) ? idToSubjectArea.get(id) : new SubjectArea();
			copyItemToSubjectArea(item, subjectArea);
			if (idToSubjectArea.containsKey(id)) {
				toUpdate.add(subjectArea);
			} else {
				subjectArea.setNetworkId(networkId);
				toSave.add(subjectArea);
			}
		}
		
		Set<Long> toDelete = getIdsToDelete(items, idToSubjectArea);
		
		subjectAreaDAO.saveBatch(toSave);
		subjectAreaDAO.updateBatch(toUpdate);
		subjectAreaDAO.deleteBatch(toDelete);
	}

	private void copyItemToSubjectArea(MasterDataItem item, SubjectArea subjectArea) {
		subjectArea.setName(item.getName());
		subjectArea.setDescription(item.getDescription());
	}
	
	/**
	 * Same diff for persons in charge, scoped by network id.
	 */
	@Override
	public void savePersonInCharges(Long organisationPersonId, Long networkId, List<MasterDataItem> items) {
		checkSaveMasterDataSecurity(organisationPersonId);
		
		//build up hash with sorted oldPersonInCharges
		List<PersonInCharge> oldPersonInCharges = personInChargeDAO.getByNetwork(networkId);
		Map<Long, PersonInCharge> idToPersonInCharge = ContainerHelper.groupById(oldPersonInCharges);
		
		//copy personInChargeItems to personInCharges
		List<PersonInCharge> toSave = new ArrayList<>();
		List<PersonInCharge> toUpdate = new ArrayList<>();
		for (MasterDataItem item : items) {
			Long id = item.getId();
			PersonInCharge personInCharge = idToPersonInCharge.containsKey(id) ? idToPersonInCharge.get(id) : new PersonInCharge();
			copyItemToPersonInCharge(item, personInCharge);
			if (idToPersonInCharge.containsKey(id)) {
				toUpdate.add(personInCharge);
			} else {
				personInCharge.setNetworkId(networkId);
				toSave.add(personInCharge);
			}
		}
		
		Set<Long> toDelete = getIdsToDelete(items, idToPersonInCharge);
		
		personInChargeDAO.saveBatch(toSave);
		personInChargeDAO.updateBatch(toUpdate);
		personInChargeDAO.deleteBatch(toDelete);
	}

	private void copyItemToPersonInCharge(MasterDataItem item, PersonInCharge personInCharge) {
		personInCharge.setName(item.getName());
		personInCharge.setDescription(item.getDescription());
	}
	
	/**
	 * Sorts in place by code with a collator for the login locale, so ordering follows that
	 * locale's rules rather than raw character order.
	 */
	private void sortItemsByCode(List<MasterDataItem> items) {
		final Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
		
		Collections.sort(items, new Comparator<MasterDataItem>() {
			@Override
			public int compare(MasterDataItem itemOne, MasterDataItem itemTwo) {
				String codeOne = itemOne.getCode();
				String codeTwo = itemTwo.getCode();
				return CompareHelper.defaultStringCompare(collator, codeOne, codeTwo, false);
			}
		});
	}
	
	/**
	 * Same as sortItemsByCode but on the name.
	 */
	private void sortItemsByName(List<MasterDataItem> items) {
		final Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
		
		Collections.sort(items, new Comparator<MasterDataItem>() {
			@Override
			public int compare(MasterDataItem itemOne, MasterDataItem itemTwo) {
				String nameOne = itemOne.getName();
				String nameTwo = itemTwo.getName();
				return CompareHelper.defaultStringCompare(collator, nameOne, nameTwo, false);
			}
		});
	}

	/**
	 * Creates an empty master data set for the network; no defaults are copied.
	 */
	@Override
	public void createMasterDataSet(Long organisationPersonId, Long networkId, String name, String description) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		Set<Action> actions = actionDAO.getGlobalActions(organisationPersonId, Action.EDIT_DOCUMENT_TYPE);
		if (!actions.contains(Action.EDIT_DOCUMENT_TYPE)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] may not create master data set, "
					+ "privilege [" + Action.EDIT_DOCUMENT_TYPE + "] is missing.");
		}
		
		MasterDataSet masterDataSet = new MasterDataSet();
		masterDataSet.setName(name);
		masterDataSet.setDescription(description);
		masterDataSet.setNetworkId(networkId);
		masterDataSet = masterDataSetDAO.save(masterDataSet);
	}

	/**
	 * Creates a master data set and fills it with the network type's default document types,
	 * subproject types and object types.
	 */
	@Override
	public void createNewDefaultMasterDataSet(Long organisationPersonId, Long networkId, String name, String description) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		Set<Action> actions = actionDAO.getGlobalActions(organisationPersonId, Action.EDIT_DOCUMENT_TYPE);
		if (!actions.contains(Action.EDIT_DOCUMENT_TYPE)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] may not create master data set, "
					+ "privilege [" + Action.EDIT_DOCUMENT_TYPE + "] is missing.");
		}
		
		//create new masterdata set for network
		MasterDataSet masterDataSet = new MasterDataSet();
		masterDataSet.setName(name);
		masterDataSet.setDescription(description);
		masterDataSet.setNetworkId(networkId);
		masterDataSet = masterDataSetDAO.save(masterDataSet);
		Long masterDataSetId = masterDataSet.getId();
		
		//find networkType, copy default documentTypes to masterDataSet
		Network network = networkDAO.get(networkId);
		Long networkTypeId = network.getNetworkTypeId();
		List<DocumentTypeDefault> documentTypesDefault = documentTypeDefaultDAO.getByNetworkType(networkTypeId);
		//Sort all documentTypeDefaults with documentTypeGroupId by parentId
		Map<Long, List<DocumentTypeDefault>> parentIdToTypes = new HashMap<>();
		// Child defaults are grouped by their group id so each top-level default can find its
		// children.
		for(DocumentTypeDefault documentTypeDefault : documentTypesDefault){
			if(documentTypeDefault.getDocumentTypeGroupId() != null){
				if(!parentIdToTypes.containsKey(documentTypeDefault.getDocumentTypeGroupId())){
					parentIdToTypes.put (documentTypeDefault.getDocumentTypeGroupId(), new ArrayList<DocumentTypeDefault>());
				}
				parentIdToTypes.get(documentTypeDefault.getDocumentTypeGroupId()).add(documentTypeDefault);
			}
		}
		
		//Save groups and childs depending on parentId (except: those without groupId)
		for(DocumentTypeDefault documentTypeDefault : documentTypesDefault){
			// Each top-level default is saved, then its children with the new parent id; e.g.
			// default 10 with children 11 and 12 becomes type 500, then 501 and 502 with group
			// 500. Children whose group is not a top-level default are not saved.
			Long parentIdDefault = documentTypeDefault.getId();
			if(documentTypeDefault.getDocumentTypeGroupId() == null){
				DocumentType parentDocumentType = constructDocumentTypeByDefault(documentTypeDefault, masterDataSet, network, null);
				
				List<DocumentTypeDefault> childDefaultTypes = parentIdToTypes.containsKey(parentIdDefault) ? 
						parentIdToTypes.get(parentIdDefault) : new ArrayList<DocumentTypeDefault>(); 
				for(DocumentTypeDefault childDefaultType : childDefaultTypes){
					constructDocumentTypeByDefault(childDefaultType, masterDataSet, network, parentDocumentType.getId());
				}									   
			}	
		}		
				
		//copy subProjectTypes from default to masterDataSet
		List<SubProjectTypeDefault> subProjectTypesDefault = subProjectTypeDefaultDAO.getByNetworkType(networkTypeId);
		// Subproject and object types are saved one at a time; number-part groups, persons in
		// charge, duties and subject areas are not copied here.
		for (SubProjectTypeDefault subProjectTypeDefault : subProjectTypesDefault) {
			SubProjectType subProjectType = new SubProjectType();
			subProjectType.setCode(subProjectTypeDefault.getCode());
			subProjectType.setName(subProjectTypeDefault.getName());
			subProjectType.setComment(subProjectTypeDefault.getComment());
			subProjectType.setMasterDataSetId(masterDataSetId);
			subProjectType.setNetworkId(networkId);
			subProjectType.setIsAsBuiltType(subProjectTypeDefault.getIsAsBuiltType());
			subProjectType = subProjectTypeDAO.save(subProjectType);
		}
		
		//copy objectTypes from default to masterDataSet
		List<ObjectTypeDefault> objectTypesDefault = objectTypeDefaultDAO.getByNetworkType(networkTypeId);
		for (ObjectTypeDefault objectTypeDefault : objectTypesDefault) {
			ObjectType objectType = new ObjectType();
			objectType.setCode(objectTypeDefault.getCode());
			objectType.setName(objectTypeDefault.getName());
			objectType.setComment(objectTypeDefault.getComment());
			objectType.setMasterDataSetId(masterDataSetId);
			objectType.setNetworkId(networkId);
			objectType = objectTypeDAO.save(objectType);
		}
	}

	/**
	 * Reading a set also requires the global EDIT_DOCUMENT_TYPE privilege.
	 */
	@Override
	public MasterDataSet getMasterDataSet(Long organisationPersonId, Long masterDataSetId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		
		Set<Action> actions = actionDAO.getGlobalActions(organisationPersonId, Action.EDIT_DOCUMENT_TYPE);
		if (!actions.contains(Action.EDIT_DOCUMENT_TYPE)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] may not create master data set, "
					+ "privilege [" + Action.EDIT_DOCUMENT_TYPE + "] is missing.");
		}
		
		return masterDataSetDAO.get(masterDataSetId);
	}

	/**
	 * Changes only name and description; the set must exist.
	 */
	@Override
	public void saveMasterDataSet(Long organisationPersonId, Long masterDataSetId, String name, String description) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		
		Set<Action> actions = actionDAO.getGlobalActions(organisationPersonId, Action.EDIT_DOCUMENT_TYPE);
		if (!actions.contains(Action.EDIT_DOCUMENT_TYPE)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] may not create master data set, "
					+ "privilege [" + Action.EDIT_DOCUMENT_TYPE + "] is missing.");
		}
		
		MasterDataSet masterDataSet = masterDataSetDAO.get(masterDataSetId);
		masterDataSet.setName(name);
		masterDataSet.setDescription(description);
		masterDataSetDAO.update(masterDataSet);
	}

	/**
	 * Deletes a master data set with its document, object and subproject types; returns null on
	 * success or a localized error message.
	 */
	@Override
	public String deleteMasterDataSet(Long organisationPersonId, Long masterDataSetId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		Set<Action> actions = actionDAO.getGlobalActions(organisationPersonId, Action.EDIT_DOCUMENT_TYPE);
		if (!actions.contains(Action.EDIT_DOCUMENT_TYPE)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] may not create master data set, "
					+ "privilege [" + Action.EDIT_DOCUMENT_TYPE + "] is missing.");
		}
		
		OrganisationPersonJoin orgPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
		String personVariablesUserLocale = orgPersonJoin.getPersonVariablesUserLocale();
		
		//load external i18n ressources
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(personVariablesUserLocale);

		MasterDataSet masterDataSet = masterDataSetDAO.get(masterDataSetId);
		Long networkId = masterDataSet.getNetworkId();
		List<MasterDataSet> allMasterDataSets = masterDataSetDAO.getByNetwork(networkId);
		// A network keeps at least one set: with fewer than two the localized error is returned
		// and nothing is deleted.
		if (allMasterDataSets.size() < 2) {
			return resourceBundle.getString("masterDataSetOnePerNetworkNeededError");
		}
		try {
			// Dependent rows are loaded before the set is deleted so their ids are still known
			// afterwards.
			List<DocumentType> documentTypes = documentTypeDAO.getByMasterDataSet(masterDataSetId);
			List<ObjectType> objectTypes = objectTypeDAO.getByMasterDataSet(masterDataSetId);
			List<SubProjectType> subProjectTypes = subProjectTypeDAO.getByMasterDataSet(masterDataSetId);
			
			masterDataSetDAO.delete(masterDataSetId);
			
			for (DocumentType documentType : documentTypes) {
				documentTypeDAO.delete(documentType.getId());
			}
			for (ObjectType objectType : objectTypes) {
				objectTypeDAO.delete(objectType.getId());
			}
			for (SubProjectType subProjectType : subProjectTypes) {
				subProjectTypeDAO.delete(subProjectType.getId());
			}
			
			return null;
		} catch (Exception e) {
			// Any exception from the deletes is logged and reported as the references-exist
			// message.
			log.warn("Could not delete masterDataSet [" + masterDataSetId + "]", e);
			return resourceBundle.getString("masterDataSetReferencesExistError");
		}
	}

	//creates and saves a DocumentType copied from the given default, with the given parentId as its group
	private DocumentType constructDocumentTypeByDefault(DocumentTypeDefault documentTypeDefault, 
			MasterDataSet masterDataSet, Network network, Long parentId ) {
		DocumentType documentType = new DocumentType();
		documentType.setCode(documentTypeDefault.getCode());
		documentType.setName(documentTypeDefault.getName());
		documentType.setDescription(documentTypeDefault.getDescription());
		documentType.setMasterDataSetId(masterDataSet.getId());
		documentType.setNetworkId(network.getId());
		documentType.setDocumentTypeGroupId(parentId);
		// The saved instance is returned because callers use its generated id as the parent of
		// child types.
		documentType = documentTypeDAO.save(documentType);
		return documentType;
	}

	/**
	 * Schedules a PDF export of a set's document types ordered so that subtypes follow their
	 * parent, and returns the scheduler's job UUID.
	 */
	@Override
	public String triggerExportDocumentTypes(Long organisationPersonId, Long masterDataSetId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		
		List<MasterDataItem> items = getDocumentTypeItems(masterDataSetId);
		
		final Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
		// Id lookup used by the comparator to find each item's group item.
		final Map<Long, MasterDataItem> idToItem = new HashMap<>();
		for (MasterDataItem item : items) {
			idToItem.put(item.getId(), item);
		}
		
		//Sortiere so, dass die Items mit der gleichen ParentId nebeneinander liegen, 
		//die ohne ParentId am Anfang liegen und vor denen immer mit ParentId
		Collections.sort(items, new Comparator<MasterDataItem>() {
			@Override
			public int compare(MasterDataItem itemOne, MasterDataItem itemTwo) {
				
				// The sort key is the code of the group item: the parent for subtypes, the item
				// itself for top-level ones; an item whose parent is not in the list sorts with
				// the empty code.
				Long groupIdOne = itemOne.getParentId() != null 
						? itemOne.getParentId() 
								: itemOne.getId();
				Long groupIdTwo = itemTwo.getParentId() != null 
						? itemTwo.getParentId() 
								: itemTwo.getId();
				MasterDataItem groupItemOne = idToItem.get(groupIdOne);
				MasterDataItem groupItemTwo = idToItem.get(groupIdTwo);
				String codeOne = groupItemOne != null ? groupItemOne.getCode() : "";
				String codeTwo = groupItemTwo != null ? groupItemTwo.getCode() : "";
				int groupCompareResult = CompareHelper.defaultStringCompare(collator, codeOne, codeTwo, false);
				if(groupCompareResult != 0)
					return groupCompareResult;
				else{
					// Within one group the top-level item comes first, then subtypes by code; e.g.
					// codes 20, 10, 10.2 and 10.1 end up as 10, 10.1, 10.2, 20.
					Long parentIdOne = itemOne.getParentId();
					Long parentIdTwo = itemTwo.getParentId();
					if(parentIdOne == null)
						return -1;
					if(parentIdTwo == null)
						return 1;
					codeOne = itemOne.getCode();
					codeTwo = itemTwo.getCode();
					return CompareHelper.defaultStringCompare(collator, codeOne, codeTwo, false);
				}	
			}
		});
		OrganisationPersonJoin orgPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
		String personVariablesUserLocale = orgPersonJoin.getPersonVariablesUserLocale();
		
		//load external i18n ressources
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(personVariablesUserLocale);
		// The caption comes from the bundle for the caller's stored locale, while sorting used the
		// login locale.
		String caption = resourceBundle.getString("masterDataDocumentTypeTabCaption");
		
		MasterDataSet masterDataSet = masterDataSetDAO.get(masterDataSetId);
		Long networkId = masterDataSet.getNetworkId();
		
		// The callable gets the already sorted items and the network id read from the set, so the
		// set must exist.
		Callable<ScratchFile> callable = new MasterDataPdfCallable(masterDataPdfExporter, 
				organisationPersonId, networkId, items, caption, masterDataSetId, true, true);
		UUID uuid = oneTimeScheduler.scheduleJob(callable);
		
		return uuid.toString();
	}

	/**
	 * Schedules an export of the set's subproject types sorted by code.
	 */
	@Override
	public String triggerExportSubProjectTypes(Long organisationPersonId, Long masterDataSetId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		
		List<MasterDataItem> items = getSubProjectTypeItems(masterDataSetId);
		
		sortItemsByCode(items);
		
		OrganisationPersonJoin orgPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
		String personVariablesUserLocale = orgPersonJoin.getPersonVariablesUserLocale();
		
		//load external i18n ressources
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(personVariablesUserLocale);
		String caption = resourceBundle.getString("masterDataSubProjectTypeTabCaption");
		
		MasterDataSet masterDataSet = masterDataSetDAO.get(masterDataSetId);
		Long networkId = masterDataSet.getNetworkId();
		
		Callable<ScratchFile> callable = new MasterDataPdfCallable(masterDataPdfExporter, 
				organisationPersonId, networkId, items, caption, masterDataSetId, true, true);
		UUID uuid = oneTimeScheduler.scheduleJob(callable);
		
		return uuid.toString();
	}

	/**
	 * Schedules an export of the set's object types sorted by code.
	 */
	@Override
	public String triggerExportObjectTypes(Long organisationPersonId, Long masterDataSetId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		
		List<MasterDataItem> items = getObjectTypeItems(masterDataSetId);
		
		sortItemsByCode(items);
		
		OrganisationPersonJoin orgPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
		String personVariablesUserLocale = orgPersonJoin.getPersonVariablesUserLocale();
		
		//load external i18n ressources
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(personVariablesUserLocale);
		
		// Unboxed, so enableCustomerLogo must be set; true selects the project-type caption key.
		String i18nSymbol = enableCustomerLogo ? "masterDataProjectTypeTabCaption" : "masterDataObjectTypeTabCaption";
		String caption = resourceBundle.getString(i18nSymbol);
		
		MasterDataSet masterDataSet = masterDataSetDAO.get(masterDataSetId);
		Long networkId = masterDataSet.getNetworkId();

		Callable<ScratchFile> callable = new MasterDataPdfCallable(masterDataPdfExporter, 
				organisationPersonId, networkId, items, caption, masterDataSetId, true, true);
		UUID uuid = oneTimeScheduler.scheduleJob(callable);
		
		return uuid.toString();
	}
	
	/**
	 * Schedules an export of the network's statutory duties sorted by name; no master data set id
	 * is passed.
	 */
	@Override
	public String triggerExportStatutoryDuties(Long organisationPersonId, Long networkId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		
		List<MasterDataItem> items = getStatutoryDutyItems(networkId);
		sortItemsByName(items);
		
		OrganisationPersonJoin orgPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
		String personVariablesUserLocale = orgPersonJoin.getPersonVariablesUserLocale();
		//load external i18n ressources
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(personVariablesUserLocale);
		String caption = resourceBundle.getString("masterDataStatutoryDutyTabCaption");

		Callable<ScratchFile> callable = new MasterDataPdfCallable(masterDataPdfExporter, 
				organisationPersonId, networkId, items, caption, null, false, true);
		UUID uuid = oneTimeScheduler.scheduleJob(callable);
		return uuid.toString();
	}

	/**
	 * Schedules an export of the network's subject areas sorted by name.
	 */
	@Override
	public String triggerExportSubjectAreas(Long organisationPersonId, Long networkId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		
		List<MasterDataItem> items = getSubjectAreaItems(networkId);
		sortItemsByName(items);
		
		OrganisationPersonJoin orgPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
		String personVariablesUserLocale = orgPersonJoin.getPersonVariablesUserLocale();
		//load external i18n ressources
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(personVariablesUserLocale);
		String caption = resourceBundle.getString("masterDataSubjectAreaTabCaption");
		
		Callable<ScratchFile> callable = new MasterDataPdfCallable(masterDataPdfExporter, 
				organisationPersonId, networkId, items, caption, null, false, true);
		UUID uuid = oneTimeScheduler.scheduleJob(callable);
		return uuid.toString();
	}

	/**
	 * Schedules an export of the network's persons in charge sorted by name.
	 */
	@Override
	public String triggerExportPersonInCharges(Long organisationPersonId, Long networkId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		
		List<MasterDataItem> items = getPersonInChargeItems(networkId);
		sortItemsByName(items);
		
		OrganisationPersonJoin orgPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
		String personVariablesUserLocale = orgPersonJoin.getPersonVariablesUserLocale();
		
		//load external i18n ressources
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(personVariablesUserLocale);
		String caption = resourceBundle.getString("masterDataPersonInChargeTabCaption");
		
		Callable<ScratchFile> callable = new MasterDataPdfCallable(masterDataPdfExporter, 
				organisationPersonId, networkId, items, caption, null, false, true);
		UUID uuid = oneTimeScheduler.scheduleJob(callable);
		return uuid.toString();
	}

	/**
	 * Returns a group's number parts sorted by position; either the edit or the show privilege is
	 * enough.
	 */
	@Override
	public List<DocumentNumberPart> getDocumentNumberParts(Long organisationPersonId, Long groupId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		
		Set<Action> actions = actionDAO.getGlobalActions(organisationPersonId, 
				Action.EDIT_NUMBER_FORMAT, Action.SHOW_NUMBER_FORMAT);
		if (!actions.contains(Action.EDIT_NUMBER_FORMAT) && !actions.contains(Action.SHOW_NUMBER_FORMAT)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] may not load "
					+ "DocumentNumberParts, privileges [" + Action.EDIT_NUMBER_FORMAT + "] or [" + Action.SHOW_NUMBER_FORMAT + "]"
					+ " are missing.");
		}

		List<DocumentNumberPart> numberParts = documentNumberPartDAO.getByGroup(groupId);
		sortItemsByPosition(numberParts);
		return numberParts;
	}

	/**
	 * Sorts in place by the Integer position through CompareHelper.defaultIntCompare.
	 */
	private void sortItemsByPosition(List<DocumentNumberPart> items) {
		final Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
		
		Collections.sort(items, new Comparator<DocumentNumberPart>() {
			@Override
			public int compare(DocumentNumberPart itemOne, DocumentNumberPart itemTwo) {
				Integer positionOne = itemOne.getPosition();
				Integer getPositionTwo = itemTwo.getPosition();
				return CompareHelper.defaultIntCompare(positionOne, getPositionTwo, false);
			}
		});
	}

	/**
	 * Stores the client's number parts for a group; the edit privilege is required, show alone is
	 * not enough.
	 */
	@Override
	public void saveDocumentNumberParts(Long organisationPersonId, Long groupId, List<DocumentNumberPart> parts) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		
		Set<Action> actions = actionDAO.getGlobalActions(organisationPersonId, Action.EDIT_NUMBER_FORMAT, Action.SHOW_NUMBER_FORMAT);
		if (!actions.contains(Action.EDIT_NUMBER_FORMAT)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] may not save DocumentNumberParts, "
					+ "privilege [" + Action.EDIT_NUMBER_FORMAT + "] is missing.");
		}
		
		List<DocumentNumberPart> oldParts = documentNumberPartDAO.getByGroup(groupId);
		//set correct groupId and replace null sperators with empty strings
		for (DocumentNumberPart part : parts) {
			// The group id from the call replaces any id on the parts, and null separators become
			// empty strings before the sync.
			part.setGroupId(groupId);
			if (part.getSeperator() == null) {
				part.setSeperator("");
			}
		}
		// The client list and the group's current rows go to QueryHelper.syncWithDatabase.
		QueryHelper.syncWithDatabase(documentNumberPartDAO, parts, oldParts);
	}

	/**
	 * Returns the network and the number-part group defaults of its type, the choices offered for
	 * insertCopiesOfDefaultNumberPartGroupsIntoNetwork.
	 */
	@Override
	public CopyDocumentNumberPartDefaultInfo getCopyDocumentNumberPartDefaultInfo(Long organisationPersonId, Long networkId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		Set<Action> actions = actionDAO.getGlobalActions(organisationPersonId, Action.EDIT_NUMBER_FORMAT);
		if (!actions.contains(Action.EDIT_NUMBER_FORMAT)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] may not copy DocumentNumberPartGroupDefaults, "
					+ "privilege [" + Action.EDIT_NUMBER_FORMAT + "] is missing.");
		}

		CopyDocumentNumberPartDefaultInfo info = new CopyDocumentNumberPartDefaultInfo();
		
		Network network = networkDAO.get(networkId);
		info.setNetwork(network);
		
		Long networkTypeId = network.getNetworkTypeId();
		List<DocumentNumberPartGroupDefault> documentNumberPartGroupsDefault = 
				documentNumberPartGroupDefaultDAO.getByNetworkType(networkTypeId);
		info.setDocumentNumberPartGroupsDefault(documentNumberPartGroupsDefault);
		
		return info;
	}

	/**
	 * Copies the selected default number-part groups with their parts into a network's master data
	 * set; selecting the same default twice creates two copies.
	 */
	@Override
	public void insertCopiesOfDefaultNumberPartGroupsIntoNetwork(Long organisationPersonId, Long networkId, Long masterDataSetId, 
			List<Long> documentNumberPartGroupDefaultIds) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		Set<Action> actions = actionDAO.getGlobalActions(organisationPersonId, Action.EDIT_NUMBER_FORMAT);
		if (!actions.contains(Action.EDIT_NUMBER_FORMAT)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] may not copy DocumentNumberPartGroupDefaults, "
					+ "privilege [" + Action.EDIT_NUMBER_FORMAT + "] is missing.");
		}
		
		for (Long documentNumberPartGroupDefaultId : documentNumberPartGroupDefaultIds) {
			DocumentNumberPartGroupDefault documentNumberPartGroupDefault = documentNumberPartGroupDefaultDAO.get(documentNumberPartGroupDefaultId);

			DocumentNumberPartGroup documentNumberPartGroup = new DocumentNumberPartGroup();
			documentNumberPartGroup.setMasterDataSetId(masterDataSetId);
			documentNumberPartGroup.setName(documentNumberPartGroupDefault.getName());
			documentNumberPartGroup.setNetworkId(networkId);
			documentNumberPartGroup.setRendererName(documentNumberPartGroupDefault.getRendererName());
			// Saved first so the copied parts can reference the new group id.
			documentNumberPartGroup = documentNumberPartGroupDAO.save(documentNumberPartGroup);

			//copy all relevant documentNumberPartDefaults
			List<DocumentNumberPartDefault> documentNumberPartsDefault = 
						documentNumberPartDefaultDAO.getByGroup(documentNumberPartGroupDefault);
			for (DocumentNumberPartDefault documentNumberPartDefault : documentNumberPartsDefault) {
				DocumentNumberPart documentNumberPart = new DocumentNumberPart();
				documentNumberPart.setName(documentNumberPartDefault.getName());
				documentNumberPart.setFormat(documentNumberPartDefault.getFormat());
				documentNumberPart.setLength(documentNumberPartDefault.getLength());
				documentNumberPart.setPosition(documentNumberPartDefault.getPosition());
				documentNumberPart.setOgnlRule(documentNumberPartDefault.getOgnlRule());
				documentNumberPart.setSeperator(documentNumberPartDefault.getSeperator());
				documentNumberPart.setUniqueKey(documentNumberPartDefault.isUniqueKey());
				documentNumberPart.setGroupId(documentNumberPartGroup.getId());
				documentNumberPart.setFieldType(documentNumberPartDefault.getFieldType());
				documentNumberPartDAO.save(documentNumberPart);
			}			
		}
	}

	/**
	 * Returns a document type as an item together with its subtypes as items.
	 */
	@Override
	public DocumentTypeEditInfo getDocumentTypeEditInfo(Long organisationPersonId, Long documentTypeId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		Set<Action> actions = actionDAO.getGlobalActions(organisationPersonId, Action.EDIT_DOCUMENT_TYPE);
		if (!actions.contains(Action.EDIT_DOCUMENT_TYPE)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] may not edit DocumentTypes, "
					+ "privilege [" + Action.EDIT_DOCUMENT_TYPE + "] is missing.");
		}

		DocumentType documentType = documentTypeDAO.get(documentTypeId);
		List<DocumentType> subTypes = documentTypeDAO.getByDocumentTypeGroup(documentTypeId);
		
		MasterDataItem documentTypeItem = constructMasterDataItemByDocumentType(documentType);
		
		List<MasterDataItem> subTypeItems = new ArrayList<MasterDataItem>();
		for (DocumentType subType : subTypes) {
			subTypeItems.add(constructMasterDataItemByDocumentType(subType));
		}
		
		DocumentTypeEditInfo editInfo = new DocumentTypeEditInfo();
		editInfo.setDocumentTypeItem(documentTypeItem);
		editInfo.setSubTypeItems(subTypeItems);
		return editInfo;
	}

	/**
	 * Replaces the subtypes of a document type with the client list; network and set are taken
	 * from the parent, and client ids are kept on the built objects, null for new items.
	 */
	@Override
	public void saveDocumentTypeSubTypes(Long organisationPersonId, Long documentTypeId, List<MasterDataItem> subTypeItems) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		
		Set<Action> actions = actionDAO.getGlobalActions(organisationPersonId, Action.EDIT_DOCUMENT_TYPE);
		if (!actions.contains(Action.EDIT_DOCUMENT_TYPE)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] may not edit DocumentTypes, "
					+ "privilege [" + Action.EDIT_DOCUMENT_TYPE + "] is missing.");
		}
		
		DocumentType documentType = documentTypeDAO.get(documentTypeId);
		Long networkId = documentType.getNetworkId();
		Long masterDataSetId = documentType.getMasterDataSetId();
		
		List<DocumentType> subTypes = new ArrayList<DocumentType>();
		for (MasterDataItem subTypeItem : subTypeItems) {
			DocumentType subType = new DocumentType();
			subType.setId(subTypeItem.getId());
			subType.setCode(subTypeItem.getCode());
			subType.setName(subTypeItem.getName());
			subType.setDescription(subTypeItem.getDescription());
			subType.setDocumentTypeGroupId(documentTypeId);
			subType.setNetworkId(networkId);
			subType.setMasterDataSetId(masterDataSetId);
			subTypes.add(subType);
		}
		
		List<DocumentType> oldSubTypes = documentTypeDAO.getByDocumentTypeGroup(documentTypeId);
		QueryHelper.syncWithDatabase(documentTypeDAO, subTypes, oldSubTypes);
	}

	/**
	 * Lists the active projects that use the given master data set.
	 */
	@Override
	public List<Project> getProjectsAssignedToMasterDataSet(Long organisationPersonId, Long masterDataSetId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		
		Set<Action> actions = actionDAO.getGlobalActions(organisationPersonId, Action.EDIT_DOCUMENT_TYPE);
		if (!actions.contains(Action.EDIT_DOCUMENT_TYPE)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] may not show assigned projects, "
					+ "privilege [" + Action.EDIT_DOCUMENT_TYPE + "] is missing.");
		}
		
		return projectDAO.getActiveProjectsByMasterDataSetId(masterDataSetId);
	}
	
}
