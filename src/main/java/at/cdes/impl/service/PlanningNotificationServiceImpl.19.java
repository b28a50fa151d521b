package at.cdes.impl.service;
import at.cdes.api.compositeDto.PlanningNotificationInfo;
import at.cdes.api.compositeDto.PlanningNotificationProjectInfo;
import at.cdes.api.compositeDto.PlanningNotificationTemplateInfo;
import at.cdes.api.dto.MetaInformation;
import at.cdes.api.dto.MetaTag;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.PlanningNotification;
import at.cdes.api.dto.PlanningNotificationTemplate;
import at.cdes.api.dto.PlanningNotificationTemplateMetaTagMap;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ProjectParticipantHistoryPart;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.WorkflowAction;
import at.cdes.api.dto.WorkflowActionEntityStatusChange;
import at.cdes.api.dto.WorkflowActivity;
import at.cdes.api.dto.WorkflowActivityHistoryEntry;
import at.cdes.api.dto.WorkflowEntity;
import at.cdes.api.dto.WorkflowEntityStatus;
import at.cdes.api.dto.searchModel.PlanningNotificationOrderSearchModel;
import at.cdes.api.dto.searchModel.PlanningNotificationSearchModel;
import at.cdes.api.guiService.PlanningNotificationService;
import at.cdes.api.joinDto.WorkflowSignJoin;
import at.cdes.api.voc.ProjectStatus;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.MetaInformationDAO;
import at.cdes.impl.dao.MetaTagDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PlanningNotificationDAO;
import at.cdes.impl.dao.PlanningNotificationTemplateDAO;
import at.cdes.impl.dao.PlanningNotificationTemplateMetaTagMapDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ProjectParticipantDAO;
import at.cdes.impl.dao.ProjectParticipantHistoryPartDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.WorkflowActivityDAO;
import at.cdes.impl.dao.WorkflowActivityHistoryEntryDAO;
import at.cdes.impl.dao.WorkflowEntityDAO;
import at.cdes.impl.dao.WorkflowTokenReviewDAO;
import at.cdes.impl.export.planning.PlanningNotificationListExporter;
import at.cdes.impl.export.planning.PlanningNotificationListPdfCallable;
import at.cdes.impl.export.planning.PlanningNotificationOrderListExporter;
import at.cdes.impl.export.planning.PlanningNotificationOrderListPdfCallable;
import at.cdes.impl.export.planning.PlanningReviewProtocolExporter;
import at.cdes.impl.export.planning.PlanningReviewProtocolPdfCallable;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ActionHelper;
import at.cdes.impl.util.PersonHelper;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import org.clazzes.odf.util.table.ColumnSortSpec;
import org.clazzes.util.lang.Pair;
import org.clazzes.util.sched.IOneTimeScheduler;
import org.clazzes.util.sched.cache.ScratchFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlanningNotificationServiceImpl implements PlanningNotificationService {
	private ActionDAO actionDAO;
	private Boolean enableCustomerLogo;
	private IOneTimeScheduler oneTimeScheduler;
	private MetaInformationDAO metaInformationDAO;
	private MetaTagDAO metaTagDAO;
	private OrganisationPersonDAO organisationPersonDAO;
	private PlanningNotificationDAO planningNotificationDAO;
	private PlanningNotificationListExporter planningNotificationListExporter;
	private PlanningNotificationOrderListExporter planningNotificationOrderListExporter;
	private PlanningNotificationTemplateDAO planningNotificationTemplateDAO;
	private PlanningNotificationTemplateMetaTagMapDAO planningNotificationTemplateMetaTagMapDAO;
	private PlanningReviewProtocolExporter planningReviewProtocolExporter;
	private ProjectDAO projectDAO;
	private ProjectParticipationDAO projectParticipationDAO;
	private ProjectParticipantDAO projectParticipantDAO;
	private ProjectParticipantHistoryPartDAO projectParticipantHistoryPartDAO;
	private WorkflowActivityDAO workflowActivityDAO;
	private WorkflowActivityHistoryEntryDAO workflowActivityHistoryEntryDAO;
	private WorkflowEntityDAO workflowEntityDAO;
	private WorkflowTokenReviewDAO workflowTokenReviewDAO;

	private final static Logger log = LoggerFactory.getLogger(PlanningNotificationServiceImpl.class);

	private WorkflowActivity recordTokenDeletion(WorkflowSignJoin signJoin, WorkflowAction action) {
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();
		WorkflowActivity historyActivity = new WorkflowActivity();
		WorkflowActivityHistoryEntry workflowActivityHistoryEntry = new WorkflowActivityHistoryEntry();
		String previousNodeName = signJoin.getOwnerWorkflowNodeTemplateName();
		String initiatorString = PersonHelper.getOrganisationAndInverseCommonName(signJoin.getInitiatorOrganisation(),
		        signJoin.getInitiatorPerson());
		String ownerString = PersonHelper.getOrganisationAndInverseCommonName(signJoin.getOwnerMainOrganisation(),
		        signJoin.getOwnerMainPerson());

		workflowActivityHistoryEntry.setAdministrative(true);

		// description
		String descriptionRawString = resourceBundle.getString("workflowReviewDeleteHistoryEntry");
		String actionName = action.getName();
		actionName = actionName.substring(0, actionName.indexOf(':') - 1).trim();
		String description = MessageFormat.format(descriptionRawString, actionName);
		historyActivity.setDescription(description);
		// time
		historyActivity.setIssued(new Double(System.currentTimeMillis()) / 1000.0);
		// initiatorOrganisation, initiatorPerson
		historyActivity.setTokenInitiator(initiatorString);
		// tokenOwner
		historyActivity.setTokenOwner(ownerString);
		// workflowId
		historyActivity.setWorkflowId(signJoin.getInitiatorWorkflowId());
		// workflowNodeName
		historyActivity.setWorkflowNodeName(previousNodeName);

		historyActivity = workflowActivityDAO.save(historyActivity);
		workflowActivityHistoryEntry.setWorkflowActivityId(historyActivity.getId());

		workflowActivityHistoryEntryDAO.save(workflowActivityHistoryEntry);

		return historyActivity;
	}

	/**
	 * Returns id of new workflowEntityStatus.
	 */
	private Long doEntityStatusChange(WorkflowSignJoin signJoin, WorkflowActionEntityStatusChange action,
	        WorkflowEntityStatus targetStatus, List<OrganisationPerson> allOrganisationPersonsInWorkflow) {
		/*
		 * Check if the to-be-state differs from the current status - if not,
		 * don't do anything. No entry in history, just ignore it.
		 */
		if (signJoin.getInitiatorWorkflowEntityStatusId().longValue() != action
		        .getTargetWorkflowEntityStatusId().longValue()) {
			WorkflowEntity workflowEntity = workflowEntityDAO.get(signJoin.getInitiatorWorkflowEntityId());
			workflowEntity.setWorkflowEntityStatusId(targetStatus.getId());
			workflowEntityDAO.update(workflowEntity);
			recordEntityStatusChange(signJoin, targetStatus);
			if (signJoin.getWorkflowTokenReviewId() != null) {
				workflowTokenReviewDAO.delete(signJoin.getWorkflowTokenReviewId());
			}

			return workflowEntity.getWorkflowEntityStatusId();
		} else {
			return signJoin.getInitiatorWorkflowEntityStatusId();
		}
	}

	private WorkflowActivity recordEntityStatusChange(WorkflowSignJoin signJoin, WorkflowEntityStatus targetStatus) {
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();
		WorkflowActivity historyActivity = new WorkflowActivity();
		WorkflowActivityHistoryEntry workflowActivityHistoryEntry = new WorkflowActivityHistoryEntry();

		// administrative
		workflowActivityHistoryEntry.setAdministrative(false);

		// workflowNodeName
		String previousNodeName = signJoin.getOwnerWorkflowNodeTemplateName();

		// description
		String descriptionRawString = resourceBundle.getString("workflowReviewStatusChangeEntry");
		String description = MessageFormat.format(descriptionRawString,
		        signJoin.getInitiatorWorkflowEntityStatusName(), targetStatus.getName());
		historyActivity.setDescription(description);
		// time
		historyActivity.setIssued(new Double(System.currentTimeMillis()) / 1000.0);
		// workflowId
		historyActivity.setWorkflowId(signJoin.getInitiatorWorkflowId());
		// workflowNodeName
		historyActivity.setWorkflowNodeName(previousNodeName);

		historyActivity = workflowActivityDAO.save(historyActivity);
		workflowActivityHistoryEntry.setWorkflowActivityId(historyActivity.getId());

		workflowActivityHistoryEntryDAO.save(workflowActivityHistoryEntry);

		return historyActivity;
	}

	@Override
	public PlanningNotificationProjectInfo getPlanningNotificationProjects(Long organisationPersonId,
	        Long networkId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		List<Project> projectsBeforeRoleCheck = projectDAO.getUserVisibleByStatesAndNetwork(networkId,
		        ProjectStatus.PLANNING_NOTIFICATION_PROJECT.getValue());
		PlanningNotificationProjectInfo projectInfo = new PlanningNotificationProjectInfo();

		List<Long> projectIds = new ArrayList<Long>();
		for (Project project : projectsBeforeRoleCheck) {
			projectIds.add(project.getId());
		}

		Map<Long, Set<Action>> projectIdToAllowedActions = actionDAO.getActionsForProjects(organisationPersonId,
		        projectIds, Action.PLANNING_NOTIFICATION_OVERVIEW, Action.PROJECT_PARTICIPATIONS_OVERVIEW,
		        Action.EDIT_PLANNING_NOTIFICATION_PROJECT, Action.DELETE_PLANNING_NOTIFICATION_PROJECT);
		Map<Long, Set<Action>> networkIdToActions = actionDAO.getNetworkToActionMap(organisationPersonId,
		        networkId, Action.INSERT_PLANNING_NOTIFICATION_PROJECT);
		Set<Action> allowedNetworkActions = networkIdToActions.get(networkId);

		/*
		 * Filtering the projects by the allowed project and network actions.
		 */
		List<Project> projects = new ArrayList<Project>();
		for (Project project : projectsBeforeRoleCheck) {
			Long projectId = project.getId();
			Set<Action> allowedActions = projectIdToAllowedActions.get(projectId);
			if ((allowedActions != null && allowedActions.contains(Action.PLANNING_NOTIFICATION_OVERVIEW)) ||
					(allowedNetworkActions != null && allowedNetworkActions.contains(Action.INSERT_PLANNING_NOTIFICATION_PROJECT))) {
				projects.add(project);
			}
		}

		projectInfo.setProjects(projects);
		projectInfo.setProjectIdToAllowedActions(ActionHelper.convertEnumToString(projectIdToAllowedActions));
		projectInfo.setNetworkIdToActions(ActionHelper.convertEnumToString(networkIdToActions));

		return projectInfo;
	}

	@Override
	public boolean deletePlanningNotificationProject(Long organisationPersonId, Long projectId) {
		log.info("Trying to delete planningNotificationProject Id[" + projectId + "] by organisationPersonId [" + organisationPersonId + "]");

		checkForPlanningNotificationActions(organisationPersonId, projectId,
		        Action.DELETE_PLANNING_NOTIFICATION_PROJECT);

		// break and return false if PlanningNotificationProject is associated
		// with PlanningNotifications
		PlanningNotificationSearchModel searchModel = new PlanningNotificationSearchModel();
		searchModel.setProjectId(projectId);
		searchModel.setOrganisationPersonId(organisationPersonId);

		List<PlanningNotificationInfo> planningNotificationInfos = getPlanningNotificationJoins(searchModel);
		if (planningNotificationInfos.size() > 0) {
			log.info("Delete of planningNotificationProject Id[" + projectId +
					"] abborted, because of existing planningNotifications.");
			return false;
		}

		List<ProjectParticipation> projectParticipations = projectParticipationDAO.getByProject(projectId);
		List<ProjectParticipant> projectParticipants = projectParticipantDAO.getByProject(projectId);
		List<ProjectParticipantHistoryPart> projectParticipantHistoryParts = projectParticipantHistoryPartDAO
		        .getByProject(projectId);

		List<Long> projectParticipationIds = new ArrayList<Long>();
		List<Long> projectParticipantIds = new ArrayList<Long>();
		List<Long> projectParticipantHistoryPartIds = new ArrayList<Long>();

		for (ProjectParticipation projectParticipation : projectParticipations) {
			projectParticipationIds.add(projectParticipation.getId());
		}

		for (ProjectParticipant projectParticipant : projectParticipants) {
			projectParticipantIds.add(projectParticipant.getId());
		}

		for (ProjectParticipantHistoryPart projectParticipantHistoryPart : projectParticipantHistoryParts) {
			projectParticipantHistoryPartIds.add(projectParticipantHistoryPart.getId());
		}

		if (projectParticipantHistoryPartIds.size() > 0) {
			projectParticipantHistoryPartDAO.deleteBatch(projectParticipantHistoryPartIds);
		}
		if (projectParticipantIds.size() > 0) {
			projectParticipantDAO.deleteBatch(projectParticipantIds);
		}
		if (projectParticipationIds.size() > 0) {
			projectParticipationDAO.deleteBatch(projectParticipationIds);
		}

		projectDAO.delete(projectId);

		return true;
	}

	@Override
	public List<PlanningNotificationTemplate> getAllPlanningNotificationTemplates() {
		return planningNotificationTemplateDAO.getAll();
	}

	@Override
	public PlanningNotificationTemplateInfo getTemplateInfo(Long templateId) {
		// getTemplate
		PlanningNotificationTemplateInfo templateInfo = new PlanningNotificationTemplateInfo();
		PlanningNotificationTemplate template = planningNotificationTemplateDAO.get(templateId);
		templateInfo.setPlanningNotificationTemplate(template);

		// getMetaTags
		List<MetaTag> metaTags = metaTagDAO.getByPlanningNotificationTemplate(templateId);
		templateInfo.setMetaTags(metaTags);

		return templateInfo;
	}

	@Override
	public PlanningNotificationTemplate createTemplate(PlanningNotificationTemplate template) {
		return planningNotificationTemplateDAO.save(template);
	}

	@Override
	public void updateTemplate(PlanningNotificationTemplate template) {
		planningNotificationTemplateDAO.update(template);
	}

	@Override
	public boolean deleteTemplate(PlanningNotificationTemplate template) {
		List<MetaTag> metaTags = metaTagDAO.getByPlanningNotificationTemplate(template.getId());
		List<PlanningNotification> planningNotifications = planningNotificationDAO.getByPlanningNotificationTemplate(template);

		if (metaTags.size() <= 0 && planningNotifications.size() <= 0) {
			planningNotificationTemplateDAO.delete(template.getId());
		} else {
			return false;
		}

		return true;
	}

	@Override
	public List<MetaTag> getAllMetaTags() {
		return metaTagDAO.getAll();
	}

	@Override
	public MetaTag getMetaTag(Long id) {
		return metaTagDAO.get(id);
	}

	@Override
	public MetaTag saveMetaTag(Long planningNotificationTemplateId, MetaTag metaTag) {
		metaTag = metaTagDAO.save(metaTag);

		PlanningNotificationTemplateMetaTagMap planningNotificationTemplateMetaTagMap = new PlanningNotificationTemplateMetaTagMap();

		planningNotificationTemplateMetaTagMap.setMetaTagId(metaTag.getId());
		planningNotificationTemplateMetaTagMap.setPlanningNotificationTemplateId(planningNotificationTemplateId);

		planningNotificationTemplateMetaTagMapDAO.save(planningNotificationTemplateMetaTagMap);

		return metaTag;
	}

	@Override
	public void updateMetaTag(MetaTag metaTag) {
		metaTagDAO.update(metaTag);
	}

	@Override
	public boolean deleteMetaTag(MetaTag metaTag) {
		List<MetaInformation> metaInformations = metaInformationDAO.getByMetaTag(metaTag);
		if (metaInformations.size() > 0) {
			return false;
		}

		planningNotificationTemplateMetaTagMapDAO.deleteByMetaTag(metaTag.getId());
		metaTagDAO.delete(metaTag.getId());
		return true;
	}

	public String triggerExportPlanningNotificationList(PlanningNotificationSearchModel searchModel,
	        Map<String, Double> columnToWidth, List<Pair<String, Boolean>> sortColumns) {
		Long organisationPersonId = searchModel.getOrganisationPersonId();
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		List<ColumnSortSpec> columnSortSpecs = ColumnSortSpec.getFromClient(sortColumns);
		Callable<ScratchFile> job = new PlanningNotificationListPdfCallable(planningNotificationListExporter, this,
		        searchModel, columnToWidth, columnSortSpecs, enableCustomerLogo);
		UUID uuid = oneTimeScheduler.scheduleJob(job);
		return uuid.toString();
	}

	public String triggerExportPlanningNotificationOrderList(PlanningNotificationOrderSearchModel searchModel,
	        Map<String, Double> columnToWidth, List<Pair<String, Boolean>> sortColumns) {
		Long organisationPersonId = searchModel.getOrganisationPersonId();
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		List<ColumnSortSpec> columnSortSpecs = ColumnSortSpec.getFromClient(sortColumns);
		Callable<ScratchFile> job = new PlanningNotificationOrderListPdfCallable(planningNotificationOrderListExporter,
		        this, searchModel, columnToWidth, columnSortSpecs, enableCustomerLogo);
		UUID uuid = oneTimeScheduler.scheduleJob(job);
		return uuid.toString();
	}

	public String triggerExportReviewProtocol(Long organisationPersonId, Long workflowEntityId,
	        Map<String, Double> orderColumnToWidth, Map<String, Double> historyColumnToWidth,
	        List<Pair<String, Boolean>> clientOrderSortSpecs, List<Pair<String, Boolean>> clientHistorySortSpecs) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		List<ColumnSortSpec> orderSortSpecs = ColumnSortSpec.getFromClient(clientOrderSortSpecs);
		List<ColumnSortSpec> historySortSpecs = ColumnSortSpec.getFromClient(clientHistorySortSpecs);

		Callable<ScratchFile> job = new PlanningReviewProtocolPdfCallable(planningReviewProtocolExporter, this,
		        organisationPersonId, workflowEntityId, orderColumnToWidth, historyColumnToWidth, orderSortSpecs,
		        historySortSpecs, enableCustomerLogo);
		UUID uuid = oneTimeScheduler.scheduleJob(job);
		return uuid.toString();
	}
}
