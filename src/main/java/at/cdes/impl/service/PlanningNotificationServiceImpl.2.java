package at.cdes.impl.service;

import at.cdes.api.compositeDto.PlanningNotificationInfo;
import at.cdes.api.compositeDto.PlanningNotificationSearchInfo;
import at.cdes.api.dto.PlanningNotification;
import at.cdes.api.dto.PlanningNotificationDateMetaInformation;
import at.cdes.api.dto.PlanningNotificationTextMetaInformation;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.WorkflowActivityPositionResultMetaInformationsMap;
import at.cdes.api.dto.WorkflowNodePositionMetaInformationMap;
import at.cdes.api.dto.searchModel.PlanningNotificationSearchModel;
import at.cdes.api.guiService.PlanningNotificationService;
import at.cdes.api.joinDto.PlanningNotificationJoin;
import at.cdes.api.joinDto.PlanningNotificationProjectJoin;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.MetaTagDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PlanningNotificationDAO;
import at.cdes.impl.dao.WorkflowActivityPositionResultMetaInformationsMapDAO;
import at.cdes.impl.dao.WorkflowNodePositionMetaInformationMapDAO;
import at.cdes.impl.planning.PlanningNotificationQueryHelper;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ActionHelper;
import at.cdes.impl.util.BatchedDAOGetter;
import at.cdes.impl.util.QueryHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlanningNotificationServiceImpl implements PlanningNotificationService {

    private ActionDAO actionDAO;

    private MetaTagDAO metaTagDAO;

    private OrganisationPersonDAO organisationPersonDAO;

    private PlanningNotificationDAO planningNotificationDAO;

    private int sqlQueryBatchSize;

    private WorkflowActivityPositionResultMetaInformationsMapDAO workflowActivityPositionResultMetaInformationsMapDAO;

    private WorkflowNodePositionMetaInformationMapDAO workflowNodePositionMetaInformationMapDAO;

    public PlanningNotificationSearchInfo getPlanningNotificationSearchInfo(Long organisationPersonId, Long networkId,
            boolean includeMetaTags) {
        // check the permission
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(this.organisationPersonDAO, organisationPersonId);

        // initialize the return value
        PlanningNotificationSearchInfo searchInfo = new PlanningNotificationSearchInfo();
        if (includeMetaTags) {
            searchInfo.setMetaTags(this.metaTagDAO.getAll());
        }

        // get all projects
        Map<Long, Project> projectIdToProject = new HashMap<Long, Project>();
        Map<Long, List<PlanningNotification>> projectIdToPlanningNotifications = new HashMap<Long, List<PlanningNotification>>();
        List<PlanningNotificationProjectJoin> planningNotificationProjectJoins = this.planningNotificationDAO
                .getProjectJoin(networkId);

        for (PlanningNotificationProjectJoin planningNotificationProjectJoin : planningNotificationProjectJoins) {
            Project project = planningNotificationProjectJoin.getProject();
            projectIdToProject.put(project.getId(), project);
            PlanningNotification planningNotification = planningNotificationProjectJoin.getPlanningNotification();

            if (planningNotification.getId() != null) {
                if (!projectIdToPlanningNotifications.containsKey(project.getId())) {
                    projectIdToPlanningNotifications.put(project.getId(), new ArrayList<PlanningNotification>());
                }
                projectIdToPlanningNotifications
                        .get(project.getId())
                        .add(planningNotificationProjectJoin.getPlanningNotification());
            }
        }

        List<Long> projectIds = new ArrayList<Long>();
        projectIds.addAll(projectIdToProject.keySet());

        // check the actions for these projects
        Map<Long, Set<Action>> projectIdToAllowedActions = this.actionDAO.getActionsForProjects(organisationPersonId,
                projectIds, Action.PLANNING_NOTIFICATION_OVERVIEW, Action.EDIT_PLANNING_NOTIFICATION);

        for (Long projectId : projectIds) {
            // remove unauthorized projects and planning notifications from the result
            if (projectIdToAllowedActions.containsKey(projectId)
                    && projectIdToAllowedActions.get(projectId).contains(Action.PLANNING_NOTIFICATION_OVERVIEW)) {
                continue;
            }

            projectIdToProject.remove(projectId);
            projectIdToPlanningNotifications.remove(projectId);
        }

        searchInfo.setProjectIdToAllowedActions(ActionHelper.convertEnumToString(projectIdToAllowedActions));
        searchInfo.setProjectIdToProject(projectIdToProject);
        searchInfo.setProjectIdToPlanningNotifications(projectIdToPlanningNotifications);

        // return the result
        return searchInfo;
    }

    public PlanningNotificationInfo getPlanningNotificationJoin(Long organisationPersonId, Long planningNotificationId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(this.organisationPersonDAO, organisationPersonId);
        if (planningNotificationId == null) {
            throw new IllegalArgumentException("No planningNotificationId is provided.");
        }

        PlanningNotificationSearchModel searchModel = new PlanningNotificationSearchModel();
        searchModel.setId(planningNotificationId);
        searchModel.setOrganisationPersonId(organisationPersonId);

        List<PlanningNotificationInfo> planningNotificationInfos = this.getPlanningNotificationJoins(searchModel);

        if (planningNotificationInfos.size() > 1) {
            throw new RuntimeException("A query by id should not return more than one result; here ["
                    + planningNotificationInfos.size() + "] tuples were returned.");
        }

        if (planningNotificationInfos.size() == 0) {
            throw new SecurityException("Could not find any accessible planning notification for id ["
                    + planningNotificationId
                    + "];maybe role [planningNotificationOverview] is missing for organisationPerson ["
                    + organisationPersonId + "]");
        }

        PlanningNotificationInfo planningNotificationInfo = planningNotificationInfos.size() > 0 ? planningNotificationInfos
                .get(0) : null;

        // get all metaInformations
        List<Long> metaInformationIds = new ArrayList<Long>();

        for (List<PlanningNotificationTextMetaInformation> metaInformationList : planningNotificationInfo
                .getMetaTagIdToTextMetaInformations().values()) {
            for (PlanningNotificationTextMetaInformation metaInformation : metaInformationList) {
                metaInformationIds.add(metaInformation.getMetaInformationId());
            }
        }

        for (List<PlanningNotificationDateMetaInformation> metaInformationList : planningNotificationInfo
                .getMetaTagIdToDateMetaInformations().values()) {
            for (PlanningNotificationDateMetaInformation metaInformation : metaInformationList) {
                metaInformationIds.add(metaInformation.getMetaInformationId());
            }
        }

        // get all associated maps
        List<WorkflowNodePositionMetaInformationMap> metaInformationMaps = QueryHelper.executeDAOGetter(
                metaInformationIds, sqlQueryBatchSize / 2,
                new BatchedDAOGetter<WorkflowNodePositionMetaInformationMap, Long>() {
                    @Override
                    public List<WorkflowNodePositionMetaInformationMap> execute(List<Long> ids) {
                        return workflowNodePositionMetaInformationMapDAO.getByMetaInformations(ids);
                    }
                });

        List<WorkflowActivityPositionResultMetaInformationsMap> activityMaps = QueryHelper.executeDAOGetter(
                metaInformationIds, sqlQueryBatchSize / 2,
                new BatchedDAOGetter<WorkflowActivityPositionResultMetaInformationsMap, Long>() {
                    @Override
                    public List<WorkflowActivityPositionResultMetaInformationsMap> execute(List<Long> ids) {
                        return workflowActivityPositionResultMetaInformationsMapDAO.getByMetaInformations(ids);
                    }
                });

        Set<Long> usedMetaInformationIds = new HashSet<Long>();
        for (WorkflowNodePositionMetaInformationMap metaInformationMap : metaInformationMaps) {
            usedMetaInformationIds.add(metaInformationMap.getMetaInformationId());
        }
        for (WorkflowActivityPositionResultMetaInformationsMap activityMap : activityMaps) {
            usedMetaInformationIds.add(activityMap.getMetaInformationId());
        }

        Set<Long> removableMetaInformationIds = new HashSet<Long>();
        for (Long metaInformationId : metaInformationIds) {
            if (!usedMetaInformationIds.contains(metaInformationId)) {
                removableMetaInformationIds.add(metaInformationId);
            }
        }

        List<Long> removableMetaInformationIdsList = new ArrayList<Long>();
        removableMetaInformationIdsList.addAll(removableMetaInformationIds);

        planningNotificationInfo.setRemovableMetaInformationIds(removableMetaInformationIdsList);
        return planningNotificationInfo;
    }

    @Override
    public List<PlanningNotificationInfo> getPlanningNotificationJoins(PlanningNotificationSearchModel searchModel) {
        Long organisationPersonId = searchModel.getOrganisationPersonId();
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(this.organisationPersonDAO, organisationPersonId);

        // get the meta information tag ids if there are any
        Set<Long> requiredMetaTagIds = PlanningNotificationQueryHelper.getRequiredMetaTagIds(searchModel);
        List<PlanningNotificationJoin> joins = this.planningNotificationDAO.getPlanningNotificationJoins(searchModel);

        Map<Long, List<PlanningNotificationJoin>> planningNotificationIdToJoins = PlanningNotificationQueryHelper
                .getPlanningNotificationJoinsAsMap(joins);
        Set<Long> allProjectIds = new HashSet<Long>();
        List<PlanningNotificationInfo> planningNotificationsBeforeFilter = PlanningNotificationQueryHelper
                .populatePlanningNotificationInfoAttributes(planningNotificationIdToJoins, requiredMetaTagIds,
                        allProjectIds);

        PlanningNotificationQueryHelper.populatePlanningNotificationInfosWithAllowedActions(this.actionDAO,
                planningNotificationsBeforeFilter, organisationPersonId, allProjectIds,
                Action.PLANNING_NOTIFICATION_OVERVIEW, Action.DOWNLOAD_PLANNING_NOTIFICATION,
                Action.EDIT_PLANNING_NOTIFICATION, Action.EDIT_PLANNING_NOTIFICATION_ORDER,
                Action.DELETE_PLANNING_NOTIFICATION);

        List<PlanningNotificationInfo> retValues = new ArrayList<>();
        for (PlanningNotificationInfo planningNotificationInfo : planningNotificationsBeforeFilter) {
            List<String> allowedActions = planningNotificationInfo.getAllowedProjectActions();
            for (String allowedAction : allowedActions) {
                // if any project associated to this PN is allowed to be viewed we allow the overview
                if (Action.PLANNING_NOTIFICATION_OVERVIEW.getName().equals(allowedAction)) {
                    retValues.add(planningNotificationInfo);
                    break;
                }
            }
        }

        return retValues;
    }
}
