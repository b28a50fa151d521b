package at.cdes.impl.service;
import at.cdes.api.compositeDto.PlanningNotificationOrderInfo;
import at.cdes.api.compositeDto.PlanningNotificationOrderReferenceInfo;
import at.cdes.api.compositeDto.PlanningNotificationTaskInfo;
import at.cdes.api.compositeDto.WorkflowActivityResultInfo;
import at.cdes.api.dto.PlanningNotificationTextMetaInformation;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.WorkflowActivity;
import at.cdes.api.dto.WorkflowActivityHistoryEntry;
import at.cdes.api.dto.WorkflowNode;
import at.cdes.api.dto.WorkflowNodePositionResultOption;
import at.cdes.api.guiService.PlanningNotificationService;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.PlanningNotificationOrderExtraJoin;
import at.cdes.api.joinDto.PlanningNotificationTaskJoin;
import at.cdes.api.joinDto.WorkflowNodePositionMetaJoin;
import at.cdes.api.planning.compositeDto.PlanningNotificationTaskCounts;
import at.cdes.api.planning.compositeDto.PlanningNotificationTaskSearchModel;
import at.cdes.api.planning.voc.PlanningNotificationTaskSearchMode;
import at.cdes.api.voc.ProjectStatus;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PlanningNotificationOrderDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.WorkflowActivityDAO;
import at.cdes.impl.dao.WorkflowActivityHistoryEntryDAO;
import at.cdes.impl.dao.WorkflowNodePositionDAO;
import at.cdes.impl.dao.WorkflowNodePositionResultOptionDAO;
import at.cdes.impl.dao.unionComponent.PlanningNotificationOrderExtraComponent;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ActionHelper;
import at.cdes.impl.util.BatchedDAOGetter;
import at.cdes.impl.util.BatchedDAOGetterMap;
import at.cdes.impl.util.QueryHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlanningNotificationServiceImpl implements PlanningNotificationService {

    private ActionDAO actionDAO;
    private OrganisationPersonDAO organisationPersonDAO;
    private PlanningNotificationOrderDAO planningNotificationOrderDAO;
    private ProjectDAO projectDAO;
    private int sqlQueryBatchSize;
    private WorkflowActivityDAO workflowActivityDAO;
    private WorkflowActivityHistoryEntryDAO workflowActivityHistoryEntryDAO;
    private WorkflowNodePositionDAO workflowNodePositionDAO;
    private WorkflowNodePositionResultOptionDAO workflowNodePositionResultOptionDAO;

    /**
     * Stores a new activity for the node's workflow, stamped with the current time in epoch
     * seconds, and adds a non-administrative history entry for it. The history entry uses the id
     * of the saved activity, so the activity has to be saved first.
     */
    private WorkflowActivity createAndSaveWorkflowInitializationActivity(WorkflowNode workflowNode,
            String workflowNodeTemplateName, String description) {
        WorkflowActivity workflowActivity = new WorkflowActivity();
        workflowActivity.setDescription(description);
        workflowActivity.setIssued(new Double(System.currentTimeMillis()) / 1000.0);
        workflowActivity.setWorkflowId(workflowNode.getWorkflowId());
        workflowActivity.setWorkflowNodeName(workflowNodeTemplateName);
        workflowActivity = (WorkflowActivity) workflowActivityDAO.save(workflowActivity);
        WorkflowActivityHistoryEntry historyEntry = new WorkflowActivityHistoryEntry();
        historyEntry.setAdministrative(false);
        historyEntry.setWorkflowActivityId(workflowActivity.getId());
        workflowActivityHistoryEntryDAO.save(historyEntry);
        return workflowActivity;
    }

    /**
     * Returns the context joins of all projects in planning-notification state in which the given
     * person holds MONITOR_OPEN_REVIEWS_PLANNING_NOTIFICATION. The person id must match the
     * caller, which is checked first.
     */
    public List<ContextJoin> getPlanningNotificationTaskInfo(Long organisationPersonId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        List<ContextJoin> contextJoins = projectDAO.getContextJoinsByState(ProjectStatus.PLANNING_NOTIFICATION_PROJECT.getValue());
        List<Long> projectIds = new ArrayList<Long>();
        for (ContextJoin contextJoin : contextJoins) {
            projectIds.add(contextJoin.getProjectId());
        }
        List<ContextJoin> retJoins = new ArrayList<ContextJoin>();
        Map<Long, Set<Action>> projectIdToActions = actionDAO.getActionsForProjects(organisationPersonId, projectIds,
                Action.MONITOR_OPEN_REVIEWS_PLANNING_NOTIFICATION);
        // keep only projects in which the person may monitor open reviews
        for (ContextJoin contextJoin : contextJoins) {
            Long projectId = contextJoin.getProjectId();
            // A project missing from the action map means no matching action, and the project is
            // dropped.
            if (projectIdToActions.containsKey(projectId)
                    && projectIdToActions.get(projectId).contains(Action.MONITOR_OPEN_REVIEWS_PLANNING_NOTIFICATION)) {
                retJoins.add(contextJoin);
            }
        }
        return retJoins;
    }

    /**
     * Builds the dashboard counters for one person, limited to the projects
     * getPlanningNotificationTaskInfo lets that person monitor.
     */
    public PlanningNotificationTaskCounts getPlanningNotificationTaskCounts(Long organisationPersonId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        PlanningNotificationTaskCounts counts = new PlanningNotificationTaskCounts();
        List<ContextJoin> contextJoins = getPlanningNotificationTaskInfo(organisationPersonId);
        Set<Long> projectIds = new HashSet<Long>();
        for (ContextJoin contextJoin : contextJoins) {
            projectIds.add(contextJoin.getProjectId());
        }

        PlanningNotificationTaskSearchModel searchModel = new PlanningNotificationTaskSearchModel();
        searchModel.setOrganisationPersonId(organisationPersonId);
        searchModel.setMode(PlanningNotificationTaskSearchMode.OPEN);
        List<PlanningNotificationTaskJoin> openTaskJoins = planningNotificationOrderDAO.getPlanningNotificationTaskJoins(projectIds, searchModel);

        int numberOfOwnTasks = 0;
        int numberOfOpenTasks = 0;
        int numberOfLateTasks = 0;
        Set<Long> workflowTokenIdsAlreadyQueried = new HashSet<Long>();
        // Counts are taken in a single pass over the OPEN rows; an empty project set yields
        // whatever the DAO returns for it, and all counters start at zero.
        for (PlanningNotificationTaskJoin openTaskJoin : openTaskJoins) {
            // The own and late counters run for every row, including repeated rows of the same
            // workflow token, so they can exceed numberOfOpenTasks.
            if (openTaskJoin.getParticipantOrganisationPersonId().longValue() == organisationPersonId.longValue()) {
                numberOfOwnTasks++;
            }
            Long workflowTokenId = openTaskJoin.getWorkflowTokenId();
            // A workflow token can appear in several joined rows; it counts as one open task, so
            // only the first row per token id adds to numberOfOpenTasks.
            if (!workflowTokenIdsAlreadyQueried.contains(workflowTokenId)) {
                numberOfOpenTasks++;
                workflowTokenIdsAlreadyQueried.add(workflowTokenId);
            }
            Double dueDate = openTaskJoin.getInitiatorWorkflowNodePositionDueDate();
            Double optionalDueDate = openTaskJoin.getInitiatorWorkflowNodePositionOptionalDueDate();
            // Due dates are compared in epoch seconds, so the millisecond clock is divided by
            // 1000. Example: 1700000000123 ms becomes 1700000000.123 s.
            Double currentTimeSeconds = new Double(System.currentTimeMillis() / 1000.d);

            // Operator precedence groups this as (optionalDueDate set and past) OR (no
            // optionalDueDate, dueDate set and past), so an optional due date, when present,
            // replaces the regular due date. A task with neither date is never late.
            if (optionalDueDate != null && (optionalDueDate < currentTimeSeconds) || (optionalDueDate == null && dueDate != null && (dueDate < currentTimeSeconds))) {
                numberOfLateTasks++;
            }
        }

        counts.setNumberOfOwnTasks(numberOfOwnTasks);
        counts.setNumberOfOpenTasks(numberOfOpenTasks);
        counts.setNumberOfLateTasks(numberOfLateTasks);

        PlanningNotificationTaskSearchModel batchSearchModel = new PlanningNotificationTaskSearchModel();
        batchSearchModel.setOrganisationPersonId(organisationPersonId);
        batchSearchModel.setMode(PlanningNotificationTaskSearchMode.BATCH);

        List<PlanningNotificationTaskJoin> batchTaskJoins = planningNotificationOrderDAO.getPlanningNotificationTaskJoins(projectIds, batchSearchModel);
        // The batch count is the raw row count, with no de-duplication by workflow token as is
        // done for open tasks.
        counts.setNumberOfBatchTasks(batchTaskJoins.size());

        return counts;
    }

    @Override
    public List<PlanningNotificationTaskInfo> getPlanningNotificationTaskJoins(PlanningNotificationTaskSearchModel searchModel) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, searchModel.getOrganisationPersonId());
        final Long organisationPersonId = searchModel.getOrganisationPersonId();
        List<ContextJoin> contextJoins = getPlanningNotificationTaskInfo(organisationPersonId);
        Set<Long> projectIds = new HashSet<Long>();
        for (ContextJoin contextJoin : contextJoins) {
            projectIds.add(contextJoin.getProjectId());
        }
        List<PlanningNotificationTaskJoin> rawTaskJoins = planningNotificationOrderDAO.getPlanningNotificationTaskJoins(projectIds, searchModel);
        List<PlanningNotificationTaskJoin> taskJoins = new ArrayList<PlanningNotificationTaskJoin>();

        Set<Long> workflowTokenIds = new HashSet<Long>();
        // Keeps only the first row per workflow token; later rows with the same token are skipped,
        // so the output order follows the DAO order.
        for (PlanningNotificationTaskJoin taskJoin : rawTaskJoins) {
            Long workflowTokenId = taskJoin.getWorkflowTokenId();
            if (workflowTokenIds.contains(workflowTokenId)) {
                continue;
            } else {
                taskJoins.add(taskJoin);
                workflowTokenIds.add(workflowTokenId);
            }
        }

        Set<Long> workflowEntityIds = new HashSet<Long>();
        Set<Long> initiatorWorkflowNodePositionIds = new HashSet<Long>();
        Set<Long> ownerWorkflowNodePositionIds = new HashSet<Long>();
        // Collects distinct non-null ids so each of the batched lookups below queries every entity
        // or position only once.
        for (PlanningNotificationTaskJoin taskJoin : taskJoins) {
            Long workflowEntityId = taskJoin.getPlanningNotificationOrderWorkflowEntityId();
            Long initiatorWorkflowNodePositionId = taskJoin.getInitiatorWorkflowNodePositionId();
            Long ownerWorkflowNodePositionId = taskJoin.getWorkflowTokenOwnerPositionId();
            if (workflowEntityId != null) {
                workflowEntityIds.add(workflowEntityId);
            }
            if (initiatorWorkflowNodePositionId != null) {
                initiatorWorkflowNodePositionIds.add(initiatorWorkflowNodePositionId);
            }
            if (ownerWorkflowNodePositionId != null) {
                ownerWorkflowNodePositionIds.add(ownerWorkflowNodePositionId);
            }
        }

        List<Long> workflowEntityIdList = new ArrayList<Long>();
        workflowEntityIdList.addAll(workflowEntityIds);

        List<Long> initiatorWorkflowNodePositionIdList = new ArrayList<Long>();
        initiatorWorkflowNodePositionIdList.addAll(initiatorWorkflowNodePositionIds);

        List<Long> ownerWorkflowNodePositionIdList = new ArrayList<Long>();
        ownerWorkflowNodePositionIdList.addAll(ownerWorkflowNodePositionIds);

        // Lookups use a tenth of sqlQueryBatchSize per batch. Example: a size of 1000 gives 100
        // ids per query. A size below 10 gives a batch size of 0.
        List<PlanningNotificationOrderExtraJoin> extraJoins = QueryHelper.executeDAOGetter(workflowEntityIdList, sqlQueryBatchSize / 10,
                new BatchedDAOGetter<PlanningNotificationOrderExtraJoin, Long>() {
                    @Override
                    public List<PlanningNotificationOrderExtraJoin> execute(List<Long> ids) {
                        return planningNotificationOrderDAO.getPlanningNotificationTaskExtraJoins(ids);
                    }
                });

        Map<Long, Map<Long, Project>> workflowEntityIdToProjectIdToProject = new HashMap<Long, Map<Long, Project>>();
        Map<Long, Map<Long, PlanningNotificationTextMetaInformation>> workflowEntityIdToMetaInformationIdToBaulos =
                new HashMap<Long, Map<Long, PlanningNotificationTextMetaInformation>>();
        // Reference rows are grouped by this helper; the loop below only handles PROJECT and
        // BAULOS rows.
        Map<Long, List<PlanningNotificationOrderReferenceInfo>> workflowEntityIdToReferenceInfos = fetchReferenceInfoMapFromExtraJoins(extraJoins);

        // Extra join rows come from a union; getUnionClause tells which part a row belongs to, and
        // only the fields of that part are read.
        for (PlanningNotificationOrderExtraJoin extraJoin : extraJoins) {
            if (extraJoin.getUnionClause() == PlanningNotificationOrderExtraComponent.PROJECT.getValue()) {
                Long workflowEntityId = extraJoin.getPlanningNotificationOrderWorkflowEntityId();
                Long projectId = extraJoin.getProjectId();
                if (projectId != null) {
                    // Inner maps are keyed by id, so duplicate rows for the same project or meta
                    // information keep only the last one seen.
                    if (!workflowEntityIdToProjectIdToProject.containsKey(workflowEntityId)) {
                        workflowEntityIdToProjectIdToProject.put(workflowEntityId, new HashMap<Long, Project>());
                    }
                    workflowEntityIdToProjectIdToProject.get(workflowEntityId).put(projectId, extraJoin.getProject());
                }
            } else if (extraJoin.getUnionClause() == PlanningNotificationOrderExtraComponent.BAULOS.getValue()) {
                Long workflowEntityId = extraJoin.getPlanningNotificationOrderWorkflowEntityId();
                Long metaInformationId = extraJoin.getBaulosTextMetaInformationMetaInformationId();
                if (metaInformationId != null) {
                    if (!workflowEntityIdToMetaInformationIdToBaulos.containsKey(workflowEntityId)) {
                        workflowEntityIdToMetaInformationIdToBaulos.put(workflowEntityId, new HashMap<Long, PlanningNotificationTextMetaInformation>());
                    }
                    workflowEntityIdToMetaInformationIdToBaulos.get(workflowEntityId).put(metaInformationId, extraJoin.getBaulosTextMetaInformation());
                }
            } else if (extraJoin.getUnionClause() == PlanningNotificationOrderExtraComponent.REFERENCE.getValue()) {
                // references are collected by fetchReferenceInfoMapFromExtraJoins
            }
        }

        // Only projects linked through some workflow entity are checked for actions.
        List<Long> allProjectIds = new ArrayList<Long>();
        for (Map<Long, Project> idToProject : workflowEntityIdToProjectIdToProject.values()) {
            allProjectIds.addAll(idToProject.keySet());
        }

        Map<Long, Set<Action>> projectIdToAllowedActions = QueryHelper.executeDAOGetter(allProjectIds, sqlQueryBatchSize / 10, new BatchedDAOGetterMap<Set<Action>, Long>() {
            @Override
            public Map<Long, Set<Action>> execute(List<Long> ids) {
                return actionDAO.getActionsForProjects(organisationPersonId, ids,
                        Action.PLANNING_NOTIFICATION_OVERVIEW, Action.ASSIGN_OPEN_REVIEWS_PLANNING_NOTIFICATION);
            }
        });

        // Owner and initiator positions are looked up separately, so a position that is both is
        // queried twice.
        Map<Long, Map<Long, PlanningNotificationTextMetaInformation>> ownerWorkflowNodePositionIdToMetaInformationIdToBaulos = getBaulosMap(ownerWorkflowNodePositionIdList);
        Map<Long, Map<Long, PlanningNotificationTextMetaInformation>> initiatorWorkflowNodePositionIdToMetaInformationIdToBaulos = getBaulosMap(initiatorWorkflowNodePositionIdList);

        List<PlanningNotificationTaskInfo> taskInfos = new ArrayList<PlanningNotificationTaskInfo>();
        for (PlanningNotificationTaskJoin taskJoin : taskJoins) {
            PlanningNotificationTaskInfo taskInfo = new PlanningNotificationTaskInfo();
            taskInfo.setTaskJoin(taskJoin);
            Long workflowEntityId = taskJoin.getPlanningNotificationOrderWorkflowEntityId();
            Long workflowNodeOwnerPositionId = taskJoin.getWorkflowTokenOwnerPositionId();
            Long workflowNodeInitiatorPositionId = taskJoin.getInitiatorWorkflowNodePositionId();
            // Tasks without a workflow entity never get projects or entity Baulos set. For such
            // tasks the loop over getProjects below relies on the value
            // PlanningNotificationTaskInfo holds by default.
            if (workflowEntityId != null) {
                List<Project> projects = new ArrayList<Project>();
                Map<Long, Project> projectIdToProject = workflowEntityIdToProjectIdToProject.get(workflowEntityId);
                if (projectIdToProject != null) {
                    projects.addAll(projectIdToProject.values());
                }
                taskInfo.setProjects(projects);

                List<PlanningNotificationTextMetaInformation> planningNotificationBaulose = new ArrayList<PlanningNotificationTextMetaInformation>();
                Map<Long, PlanningNotificationTextMetaInformation> metaInformationIdToBaulos = workflowEntityIdToMetaInformationIdToBaulos.get(workflowEntityId);
                if (metaInformationIdToBaulos != null) {
                    planningNotificationBaulose.addAll(metaInformationIdToBaulos.values());
                }
                taskInfo.setPlanningNotificationBaulose(planningNotificationBaulose);

            }
            if (workflowNodeOwnerPositionId != null) {
                List<PlanningNotificationTextMetaInformation> ownerBaulose = new ArrayList<PlanningNotificationTextMetaInformation>();
                Map<Long, PlanningNotificationTextMetaInformation> metaInformationIdToBaulos = ownerWorkflowNodePositionIdToMetaInformationIdToBaulos.get(workflowNodeOwnerPositionId);
                if (metaInformationIdToBaulos != null) {
                    ownerBaulose.addAll(metaInformationIdToBaulos.values());
                }
                taskInfo.setWorkflowNodePositionBaulose(ownerBaulose);
            }
            if (workflowNodeInitiatorPositionId != null) {
                List<PlanningNotificationTextMetaInformation> initiatorBaulose = new ArrayList<PlanningNotificationTextMetaInformation>();
                Map<Long, PlanningNotificationTextMetaInformation> metaInformationIdToBaulos = initiatorWorkflowNodePositionIdToMetaInformationIdToBaulos.get(workflowNodeInitiatorPositionId);
                if (metaInformationIdToBaulos != null) {
                    initiatorBaulose.addAll(metaInformationIdToBaulos.values());
                }
                taskInfo.setWorkflowNodeInitiatorPositionBaulose(initiatorBaulose);
            }

            // Actions from all of a task's projects are concatenated, so the same action name can
            // appear more than once.
            List<String> allowedActions = new ArrayList<String>();
            for (Project project : taskInfo.getProjects()) {
                if (projectIdToAllowedActions.containsKey(project.getId())) {
                    allowedActions.addAll(ActionHelper.convertEnumToString(projectIdToAllowedActions.get(project.getId())));
                }
            }
            taskInfo.setAllowedProjectActions(allowedActions);

            // The stored list is handed out as is; tasks sharing a workflow entity share the same
            // reference list instance.
            List<PlanningNotificationOrderReferenceInfo> referenceInfos = (workflowEntityIdToReferenceInfos.containsKey(workflowEntityId)
                    ? workflowEntityIdToReferenceInfos.get(workflowEntityId)
                    : new ArrayList<PlanningNotificationOrderReferenceInfo>());
            taskInfo.setReferenceInfos(referenceInfos);

            taskInfos.add(taskInfo);
        }
        return taskInfos;
    }

    /**
     * Maps each workflow node position id to its "Baulos" meta information, keyed by meta
     * information id. Rows without a meta information id are skipped, and positions with no such
     * rows are absent from the map.
     */
    private Map<Long, Map<Long, PlanningNotificationTextMetaInformation>> getBaulosMap(List<Long> workflowNodePositionIds) {
        List<WorkflowNodePositionMetaJoin> initiatorJoins = QueryHelper.executeDAOGetter(workflowNodePositionIds, sqlQueryBatchSize / 10,
                new BatchedDAOGetter<WorkflowNodePositionMetaJoin, Long>() {
                    @Override
                    public List<WorkflowNodePositionMetaJoin> execute(List<Long> ids) {
                        return workflowNodePositionDAO.getTextMetaInformationJoins(ids, "Baulos");
                    }
                });
        Map<Long, Map<Long, PlanningNotificationTextMetaInformation>> initiatorWorkflowNodePositionIdToMetaInformationIdToBaulos = new HashMap<Long, Map<Long, PlanningNotificationTextMetaInformation>>();
        for (WorkflowNodePositionMetaJoin initiatorJoin : initiatorJoins) {
            Long workflowNodePositionId = initiatorJoin.getWorkflowNodePositionId();
            Long metaInformationId = initiatorJoin.getPlanningNotificationTextMetaInformationMetaInformationId();
            if (metaInformationId != null) {
                if (!initiatorWorkflowNodePositionIdToMetaInformationIdToBaulos.containsKey(workflowNodePositionId)) {
                    initiatorWorkflowNodePositionIdToMetaInformationIdToBaulos.put(workflowNodePositionId, new HashMap<Long, PlanningNotificationTextMetaInformation>());
                }
                initiatorWorkflowNodePositionIdToMetaInformationIdToBaulos.get(workflowNodePositionId).put(metaInformationId,
                        initiatorJoin.getPlanningNotificationTextMetaInformation());
            }
        }
        return initiatorWorkflowNodePositionIdToMetaInformationIdToBaulos;
    }

    /**
     * Returns the order info, task result data and global actions for one workflow entity after
     * checking that the person id matches the caller.
     */
    @Override
    public WorkflowActivityResultInfo getTaskResultInfo(Long organisationPersonId, Long workflowEntityId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        WorkflowActivityResultInfo resultInfo = new WorkflowActivityResultInfo();

        PlanningNotificationOrderInfo orderInfo = getPlanningNotificationOrderJoin(workflowEntityId, organisationPersonId);
        resultInfo.setOrderInfo(orderInfo);

        fetchTaskResultJoinAndStoreInResultInfo(workflowEntityId, resultInfo);

        // Actions
        Set<Action> globalActions = actionDAO.getGlobalActions(organisationPersonId, Action.SUPER_ADMIN_RIGHT, Action.DELETE_TASK);
        List<String> allowedActions = new ArrayList<String>();
        if (globalActions != null) {
            allowedActions.addAll(ActionHelper.convertEnumToString(globalActions));
        }
        resultInfo.setGlobalActions(allowedActions);

        return resultInfo;
    }

    /**
     * Reuses the task search, restricted to a single workflow token and mode, so the same project
     * and monitor-right filtering applies. If nothing matches, because the token is missing or not
     * visible to the person, a SecurityException is thrown instead of returning an empty result.
     */
    public WorkflowActivityResultInfo getTaskResultInfoByWorkflowToken(Long organisationPersonId, Long workflowTokenId, PlanningNotificationTaskSearchMode mode) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        WorkflowActivityResultInfo resultInfo = new WorkflowActivityResultInfo();

        PlanningNotificationTaskSearchModel searchModel = new PlanningNotificationTaskSearchModel();
        searchModel.setOrganisationPersonId(organisationPersonId);
        searchModel.setWorkflowTokenId(workflowTokenId);
        searchModel.setMode(mode);
        List<PlanningNotificationTaskInfo> taskInfos = getPlanningNotificationTaskJoins(searchModel);

        // If several task infos are returned, only the first one is used.
        PlanningNotificationTaskInfo taskInfo = (taskInfos.size() > 0 ? taskInfos.get(0) : null);
        resultInfo.setTaskInfo(taskInfo);

        if (taskInfo != null) {
            Long workflowEntityId = taskInfo.getTaskJoin().getPlanningNotificationOrderWorkflowEntityId();

            fetchTaskResultJoinAndStoreInResultInfo(workflowEntityId, resultInfo);

            Long workflowNodeTemplateId = taskInfo.getTaskJoin().getWorkflowNodeTemplateId();
            // Result options come from the node template of the task, not from the individual
            // position.
            List<WorkflowNodePositionResultOption> resultOptions = workflowNodePositionResultOptionDAO.getByWorkflowNodeTemplate(workflowNodeTemplateId);
            resultInfo.setResultOptions(resultOptions);
            return resultInfo;
        } else {
            throw new SecurityException("Could not get TaskResultInfo");
        }
    }


}
