package at.cdes.impl.service;
import at.cdes.api.compositeDto.PlanningNotificationOrderInfo;
import at.cdes.api.compositeDto.PlanningNotificationOrderReferenceInfo;
import at.cdes.api.dto.PlanningNotification;
import at.cdes.api.dto.PlanningNotificationOrder;
import at.cdes.api.dto.PlanningNotificationOrderTag;
import at.cdes.api.dto.PlanningNotificationTextMetaInformation;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.SiteType;
import at.cdes.api.dto.WorkflowToken;
import at.cdes.api.dto.searchModel.PlanningNotificationOrderSearchModel;
import at.cdes.api.dto.searchModel.PlanningReviewProtocolSearchModel;
import at.cdes.api.guiService.PlanningNotificationService;
import at.cdes.api.joinDto.PlanningNotificationOrderExtraJoin;
import at.cdes.api.joinDto.PlanningNotificationOrderJoin;
import at.cdes.api.joinDto.PlanningNotificationOrderProjectJoin;
import at.cdes.api.joinDto.ProjectJoin;
import at.cdes.api.joinDto.WorkflowActivityPositionResultJoin;
import at.cdes.api.joinDto.WorkflowNodeJoin;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PlanningNotificationOrderDAO;
import at.cdes.impl.dao.WorkflowActivityPositionResultDAO;
import at.cdes.impl.dao.WorkflowDAO;
import at.cdes.impl.dao.WorkflowNodeDAO;
import at.cdes.impl.dao.WorkflowTokenDAO;
import at.cdes.impl.dao.unionComponent.PlanningNotificationOrderExtraComponent;
import at.cdes.impl.dao.unionComponent.WorkflowActivityResultUnionComponent;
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service for reading planning notification orders. Each public entry point checks the
 * organisation person id against the current principal before any data is read.
 */
public class PlanningNotificationServiceImpl implements PlanningNotificationService {

    private ActionDAO actionDAO;

    private OrganisationPersonDAO organisationPersonDAO;

    private PlanningNotificationOrderDAO planningNotificationOrderDAO;

    private int sqlQueryBatchSize;

    private WorkflowActivityPositionResultDAO workflowActivityPositionResultDAO;

    private WorkflowDAO workflowDAO;

    private WorkflowNodeDAO workflowNodeDAO;

    private WorkflowTokenDAO workflowTokenDAO;

    private static final Logger log = LoggerFactory.getLogger(PlanningNotificationServiceImpl.class);

    /**
     * ************************************************************************************************************
     * Planning Notifications
     * ************************************************************************************************************
     */

    public PlanningNotificationOrderInfo getPlanningNotificationOrderJoin(Long workflowEntityId,
                                                                          Long organisationPersonId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

        PlanningNotificationOrderSearchModel searchModel = new PlanningNotificationOrderSearchModel();
        List<Long> workflowEntityIds = new ArrayList<>();
        workflowEntityIds.add(workflowEntityId);
        searchModel.setIds(workflowEntityIds);
        searchModel.setOrganisationPersonId(organisationPersonId);
        List<PlanningNotificationOrderInfo> orderInfos = getPlanningNotificationOrderJoins(searchModel);
        // The search holds a single id, so more than one result means the query is inconsistent.
        // The method throws rather than pick one.
        if (orderInfos.size() > 1) {
            throw new RuntimeException("Query by id [" + workflowEntityId + "] found more than one entity, something is wrong here.");
        }
        if (orderInfos.size() == 1) {
            PlanningNotificationOrderInfo orderInfo = orderInfos.get(0);

            Long workflowId = orderInfo.getOrderJoin().getWorkflowEntityWorkflowId();
            // A null workflow id counts as not initialized and skips the DAO call.
            boolean initialized = workflowId != null ? workflowDAO.isWorkflowInitialized(workflowId) : false;
            orderInfo.setWorkflowInitialized(initialized);

            List<WorkflowActivityPositionResultJoin> workflowEntitiesResults = workflowActivityPositionResultDAO.getResultJoin(workflowEntityId,
                    null, new PlanningReviewProtocolSearchModel());
            Map<Long, Boolean> workflowNodeInitiatorPositionIdToHasResults = new HashMap<>();
            Map<Long, Boolean> workflowNodeInitiatorPositionIdToHasFreigabeResults = new HashMap<>();
            for (WorkflowActivityPositionResultJoin workflowEntitiesResult : workflowEntitiesResults) {
                // Only rows from the RESULT union clause are counted. Rows from other clauses are
                // skipped.
                if (workflowEntitiesResult.getUnionClause() != WorkflowActivityResultUnionComponent.RESULT.getValue()) {
                    continue;
                }
                Long tokenInitiatorId = workflowEntitiesResult.getWorkflowActivityPositionResultTokenInitiatorId();
                // Both maps only ever hold true. An absent key means the initiator position has no
                // such result.
                workflowNodeInitiatorPositionIdToHasResults.put(tokenInitiatorId, true);
                // The constant comes first, so a null result text is simply not matched. The
                // comparison is exact and case-sensitive.
                if ("Freigabe".equals(workflowEntitiesResult.getWorkflowActivityPositionResultResult())) {
                    workflowNodeInitiatorPositionIdToHasFreigabeResults.put(tokenInitiatorId, true);
                }
            }
            orderInfo.setWorkflowNodeInitiatorPositionIdToHasResults(workflowNodeInitiatorPositionIdToHasResults);
            orderInfo.setInitiatorPositionIdToHasFreigabeResults(workflowNodeInitiatorPositionIdToHasFreigabeResults);

            // Position ids are collected from every node, and null ids are left out, so the token
            // queries get only real positions.
            Set<Long> workflowNodePositionIds = new HashSet<>();
            Map<Long, List<WorkflowNodeJoin>> workflowNodeIdToPositions = orderInfo.getWorkflowNodeIdToPositions();
            for (List<WorkflowNodeJoin> workflowNodeJoins : workflowNodeIdToPositions.values()) {
                for (WorkflowNodeJoin workflowNodeJoin : workflowNodeJoins) {
                    if (workflowNodeJoin.getWorkflowNodePositionId() != null) {
                        workflowNodePositionIds.add(workflowNodeJoin.getWorkflowNodePositionId());
                    }
                }
            }
            // With no positions both DAO calls are skipped, and the token maps below stay empty.
            List<WorkflowToken> initiatorWorkflowTokens = workflowNodePositionIds.size() > 0 ? workflowTokenDAO.getByInitiatorPositions(workflowNodePositionIds) : new ArrayList<WorkflowToken>();
            List<WorkflowToken> ownerWorkflowTokens = workflowNodePositionIds.size() > 0 ? workflowTokenDAO.getByOwnerPositions(workflowNodePositionIds) : new ArrayList<WorkflowToken>();

            Map<Long, List<WorkflowToken>> workflowNodePositionIdToInitiatorTokens = new HashMap<>();
            // Tokens are grouped per initiator position. Positions without tokens have no key, not
            // an empty list.
            for (WorkflowToken workflowToken : initiatorWorkflowTokens) {
                Long workflowNodePositionId = workflowToken.getInitiatorPositionId();
                if (!workflowNodePositionIdToInitiatorTokens.containsKey(workflowNodePositionId)) {
                    workflowNodePositionIdToInitiatorTokens.put(workflowNodePositionId, new ArrayList<WorkflowToken>());
                }
                workflowNodePositionIdToInitiatorTokens.get(workflowNodePositionId).add(workflowToken);
            }
            orderInfo.setWorkflowNodePositionIdToInitiatorTokens(workflowNodePositionIdToInitiatorTokens);

            Map<Long, List<WorkflowToken>> workflowNodePositionIdToOwnerTokens = new HashMap<>();
            // The same grouping is done per owner position. A token can appear in both maps.
            for (WorkflowToken workflowToken : ownerWorkflowTokens) {
                Long workflowNodePositionId = workflowToken.getOwnerPositionId();
                if (!workflowNodePositionIdToOwnerTokens.containsKey(workflowNodePositionId)) {
                    workflowNodePositionIdToOwnerTokens.put(workflowNodePositionId, new ArrayList<WorkflowToken>());
                }
                workflowNodePositionIdToOwnerTokens.get(workflowNodePositionId).add(workflowToken);
            }
            orderInfo.setWorkflowNodePositionIdToOwnerTokens(workflowNodePositionIdToOwnerTokens);

            // Only SUPER_ADMIN_RIGHT and DELETE_TASK are asked for here.
            Set<Action> globalActions = actionDAO.getGlobalActions(organisationPersonId, Action.SUPER_ADMIN_RIGHT, Action.DELETE_TASK);
            orderInfo.setGlobalActions(ActionHelper.convertEnumToString(globalActions));

            return orderInfo;
        }
        // Returns null when no order matches the id or the person may not see it.
        return null;
    }

    /**
     * Lists orders in the network whose projects grant the person PLANNING_NOTIFICATION_OVERVIEW.
     * Each result carries only the order header and a reduced project join.
     */
    public List<PlanningNotificationOrderInfo> getPlanningNotificationOrderReferenceCandidates(Long organisationPersonId,
                                                                                               Long networkId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);


        List<PlanningNotificationOrderProjectJoin> projectJoins = planningNotificationOrderDAO.getPlanningNotificationOrderProjectJoins(networkId);

        Set<Long> projectIdsToQuery = new HashSet<>();
        for (PlanningNotificationOrderProjectJoin projectJoin : projectJoins) {
            projectIdsToQuery.add(projectJoin.getProjectId());
        }
        // Actions are requested only for PLANNING_NOTIFICATION_OVERVIEW, the one action checked
        // below.
        Map<Long, Set<Action>> projectIdToAllowedActions = actionDAO.getActionsForProjects(organisationPersonId, projectIdsToQuery, Action.PLANNING_NOTIFICATION_OVERVIEW);

        List<PlanningNotificationOrderInfo> retOrderInfos = new ArrayList<>();
        Map<Long, PlanningNotificationOrderInfo> idToOrderInfo = new HashMap<>();
        for (PlanningNotificationOrderProjectJoin projectJoin : projectJoins) {
            Long projectId = projectJoin.getProjectId();

            // A project with no entry in the action map is skipped, the same as one that lacks the
            // overview action.
            Set<Action> allowedActions = projectIdToAllowedActions.get(projectId);
            if (allowedActions == null) {
                continue;
            }
            if (!allowedActions.contains(Action.PLANNING_NOTIFICATION_OVERVIEW)) {
                continue;
            }

            Long workflowEntityId = projectJoin.getPlanningNotificationOrderWorkflowEntityId();
            // A workflow entity can appear in several project rows. Only the first row creates the
            // info, and later rows only add their project.
            if (!idToOrderInfo.containsKey(workflowEntityId)) {
                PlanningNotificationOrderInfo orderInfo = new PlanningNotificationOrderInfo();
                PlanningNotificationOrderJoin orderJoin = new PlanningNotificationOrderJoin();
                orderJoin.setPlanningNotificationOrderWorkflowEntityId(projectJoin.getPlanningNotificationOrderWorkflowEntityId());
                orderJoin.setWorkflowEntityInvalidated(projectJoin.getWorkflowEntityInvalidated());
                orderJoin.setPlanningNotificationOrderSerialNumber(projectJoin.getPlanningNotificationOrderSerialNumber());
                orderJoin.setPlanningNotificationOrderText(projectJoin.getPlanningNotificationOrderText());
                orderJoin.setPlanningNotificationId(projectJoin.getPlanningNotificationId());
                orderJoin.setPlanningNotificationTitle(projectJoin.getPlanningNotificationTitle());
                orderInfo.setOrderJoin(orderJoin);
                // Collections are set to empty rather than left null, so the project loop below
                // and callers can add to them directly.
                orderInfo.setProjectJoins(new ArrayList<ProjectJoin>());
                orderInfo.setAllowedProjectActions(new ArrayList<>());
                orderInfo.setBaulosMetaInformations(new ArrayList<>());
                orderInfo.setReferenceInfos(new ArrayList<>());
                orderInfo.setTags(new ArrayList<>());
                orderInfo.setWorkflowNodeIdToPositions(new HashMap<Long, List<WorkflowNodeJoin>>());
                orderInfo.setWorkflowNodeInitiatorPositionIdToHasResults(new HashMap<Long, Boolean>());
                orderInfo.setWorkflowNodeJoins(new ArrayList<>());
                orderInfo.setWorkflowNodePositionIdToBaulose(new HashMap<>());
                orderInfo.setWorkflowNodePositionIdToOwnerTokens(new HashMap<Long, List<WorkflowToken>>());
                idToOrderInfo.put(workflowEntityId, orderInfo);
            }

            PlanningNotificationOrderInfo orderInfo = idToOrderInfo.get(workflowEntityId);

            Project project = projectJoin.getProject();
            // The order info is created before this check. An order whose rows all lack a project
            // id is still returned, with an empty project list.
            if (project.getId() == null) {
                continue;
            }
            ProjectJoin smallProjectJoin = new ProjectJoin();
            smallProjectJoin.setProjectId(projectId);
            smallProjectJoin.setProjectCode(project.getCode());
            smallProjectJoin.setProjectName(project.getName());
            orderInfo.getProjectJoins().add(smallProjectJoin);
        }
        // The result order follows HashMap iteration, not the DAO row order.
        retOrderInfos.addAll(idToOrderInfo.values());
        return retOrderInfos;
    }

    /**
     * Groups the REFERENCE rows of the extra joins into one reference info per referencing order
     * and referenced order. Other union clauses are ignored.
     */
    private Map<Long, List<PlanningNotificationOrderReferenceInfo>> fetchReferenceInfoMapFromExtraJoins(List<PlanningNotificationOrderExtraJoin> extraJoins) {
        Map<Long, List<PlanningNotificationOrderReferenceInfo>> workflowEntityIdToReferenceInfos = new HashMap<>();
        for (PlanningNotificationOrderExtraJoin extraJoin : extraJoins) {
            Long workflowEntityId = extraJoin.getPlanningNotificationOrderWorkflowEntityId();
            int unionClause = extraJoin.getUnionClause();

            if (unionClause == PlanningNotificationOrderExtraComponent.REFERENCE.getValue()) {
                PlanningNotificationOrder reference = extraJoin.getReferencedPlanningNotificationOrder();
                // Rows without a referenced workflow entity id are dropped. The comparison below
                // needs a non-null id.
                if (reference.getWorkflowEntityId() == null) {
                    continue;
                }
                if (!workflowEntityIdToReferenceInfos.containsKey(workflowEntityId)) {
                    workflowEntityIdToReferenceInfos.put(workflowEntityId, new ArrayList<PlanningNotificationOrderReferenceInfo>());
                }
                List<PlanningNotificationOrderReferenceInfo> referenceInfos = workflowEntityIdToReferenceInfos.get(workflowEntityId);

                PlanningNotificationOrderReferenceInfo referenceInfo = null;
                // A linear scan over this order's references. If several match, the last one wins.
                for (PlanningNotificationOrderReferenceInfo candidateReferenceInfo : referenceInfos) {
                    if (candidateReferenceInfo.getPlanningNotificationOrder().getWorkflowEntityId().longValue() == reference.getWorkflowEntityId().longValue()) {
                        referenceInfo = candidateReferenceInfo;
                    }
                }
                if (referenceInfo == null) {
                    PlanningNotificationOrderReferenceInfo newReferenceInfo = new PlanningNotificationOrderReferenceInfo();
                    newReferenceInfo.setPlanningNotificationOrder(reference);
                    newReferenceInfo.setWorkflowEntity(extraJoin.getReferencedWorkflowEntity());
                    newReferenceInfo.setPlanningNotification(extraJoin.getPlanningNotification());
                    List<Project> referencedProjects = new ArrayList<>();
                    referencedProjects.add(extraJoin.getProject());
                    newReferenceInfo.setProjects(referencedProjects);
                    referenceInfos.add(newReferenceInfo);
                } else {
                    List<Project> referencedProjects = referenceInfo.getProjects();
                    referencedProjects.add(extraJoin.getProject());
                }
            }

        }
        return workflowEntityIdToReferenceInfos;
    }


    /**
     * Builds a search model from an id list. The principal check happens in
     * getPlanningNotificationOrderJoins.
     */
    private List<PlanningNotificationOrderInfo> getPlanningNotificationOrderJoinsByIds(Long organisationPersonId, List<Long> workflowEntityIds) {
        PlanningNotificationOrderSearchModel searchModel = new PlanningNotificationOrderSearchModel();
        searchModel.setOrganisationPersonId(organisationPersonId);
        searchModel.setIds(workflowEntityIds);
        return getPlanningNotificationOrderJoins(searchModel);
    }

    @Override
    public List<PlanningNotificationOrderInfo> getPlanningNotificationOrderJoins(PlanningNotificationOrderSearchModel searchModel) {
        Long organisationPersonId = searchModel.getOrganisationPersonId();
        // The organisation person id comes from the search model, so the check guards whatever ids
        // the caller put in it.
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

        List<PlanningNotificationOrderJoin> orderJoins = planningNotificationOrderDAO.getPlanningNotificationOrderJoins(searchModel);
        // The ids are taken from the rows the DAO returned, so the batched queries below only
        // cover orders found by the search.
        List<Long> workflowEntityIds = PlanningNotificationQueryHelper.getIdsFromPlanningNotificationOrderJoins(orderJoins);

        // Extra joins and node joins are fetched in batches of a tenth of sqlQueryBatchSize. For
        // example, a batch size of 1000 gives 100 ids per query.
        List<PlanningNotificationOrderExtraJoin> extraJoins = QueryHelper.executeDAOGetter(workflowEntityIds, sqlQueryBatchSize / 10, new BatchedDAOGetter<PlanningNotificationOrderExtraJoin, Long>() {
            @Override
            public List<PlanningNotificationOrderExtraJoin> execute(List<Long> ids) {
                return planningNotificationOrderDAO.getPlanningNotificationOrderExtraJoins(ids);

            }
        });

        List<WorkflowNodeJoin> workflowNodeJoins = QueryHelper.executeDAOGetter(workflowEntityIds, sqlQueryBatchSize / 10, new BatchedDAOGetter<WorkflowNodeJoin, Long>() {
            @Override
            public List<WorkflowNodeJoin> execute(List<Long> ids) {
                return workflowNodeDAO.getWorkflowNodeJoinsByWorkflowEntityIds(ids);
            }
        });


        Map<Long, List<ProjectJoin>> workflowEntityIdToProjectJoin = PlanningNotificationQueryHelper.extractWorkflowEntityIdToProjectJoin(extraJoins);
        Map<Long, List<PlanningNotificationTextMetaInformation>> workflowEntityIdToBaulose = PlanningNotificationQueryHelper.extractWorkflowEntityIdToBaulose(extraJoins);
        Map<Long, List<PlanningNotificationOrderTag>> workflowEntityIdToTags = PlanningNotificationQueryHelper.extractWorkflowEntityIdToTags(extraJoins);
        Map<Long, List<SiteType>> workflowEntityIdToSiteTypes = PlanningNotificationQueryHelper.extractWorkflowEntityIdToSiteTypes(extraJoins);
        Map<Long, List<PlanningNotificationOrderReferenceInfo>> workflowEntityIdToReferenceInfos = fetchReferenceInfoMapFromExtraJoins(extraJoins);


        Map<Long, List<WorkflowNodeJoin>> workflowEntityIdToWorkflowNodes = new HashMap<>();
        Map<Long, List<WorkflowNodeJoin>> workflowNodeIdToPositions = new HashMap<>();
        Map<Long, List<PlanningNotificationTextMetaInformation>> workflowPositionIdToBaulose = new HashMap<>();
        // The three maps are passed in empty and filled by the helper.
        PlanningNotificationQueryHelper.setupAdditionalDataForOrderQuery(workflowNodeJoins, workflowEntityIdToWorkflowNodes, workflowNodeIdToPositions, workflowPositionIdToBaulose);

        Set<Long> projectIdsToQuery = new HashSet<>();
        for (List<ProjectJoin> projectJoins : workflowEntityIdToProjectJoin.values()) {
            for (ProjectJoin projectJoin : projectJoins) {
                projectIdsToQuery.add(projectJoin.getProjectId());
            }
        }
        // Projects of referenced orders are added to the action query. filterReferenceInfos looks
        // them up in the same map, and a missing key counts as no privilege.
        for (List<PlanningNotificationOrderReferenceInfo> referenceInfos : workflowEntityIdToReferenceInfos.values()) {
            for (PlanningNotificationOrderReferenceInfo referenceInfo : referenceInfos) {
                List<Project> referenceProjects = referenceInfo.getProjects();
                for (Project referenceProject : referenceProjects) {
                    projectIdsToQuery.add(referenceProject.getId());
                }
            }
        }

        // One query fetches all three actions for the order and reference projects together, and
        // the same map is used for filtering and for the per-project actions of the result.
        Map<Long, Set<Action>> projectIdToAllowedActions = actionDAO.getActionsForProjects(organisationPersonId, projectIdsToQuery, Action.PLANNING_NOTIFICATION_OVERVIEW, Action.EDIT_PLANNING_NOTIFICATION_ORDER, Action.DELETE_PLANNING_NOTIFICATION);
        // This must run after the actions are fetched and before the infos are built. Otherwise
        // the unfiltered reference details would be copied into the result.
        filterReferenceInfos(workflowEntityIdToReferenceInfos, projectIdToAllowedActions);

        List<PlanningNotificationOrderInfo> orderInfos = PlanningNotificationQueryHelper.setupPlanningNotificationOrderInfos(
                orderJoins, workflowEntityIdToProjectJoin, workflowEntityIdToReferenceInfos, workflowEntityIdToBaulose, workflowEntityIdToTags, workflowEntityIdToSiteTypes,
                workflowEntityIdToWorkflowNodes, workflowNodeIdToPositions, workflowPositionIdToBaulose, projectIdToAllowedActions
        );
        return orderInfos;
    }

    private void filterReferenceInfos(Map<Long, List<PlanningNotificationOrderReferenceInfo>> workflowEntityIdToReferenceInfos,
                                      Map<Long, Set<Action>> projectIdToAllowedActions) {
        for (List<PlanningNotificationOrderReferenceInfo> referenceInfos : workflowEntityIdToReferenceInfos.values()) {
            for (PlanningNotificationOrderReferenceInfo referenceInfo : referenceInfos) {
                List<Project> referenceProjects = referenceInfo.getProjects();
                for (Project referenceProject : referenceProjects) {
                    Long projectId = referenceProject.getId();
                    // A reference is stripped if any one of its projects lacks
                    // PLANNING_NOTIFICATION_OVERVIEW, or has no entry in the map at all. Other
                    // projects on the same reference that do grant the action don't prevent this.
                    if (!projectIdToAllowedActions.containsKey(projectId) || !projectIdToAllowedActions.get(projectId).contains(Action.PLANNING_NOTIFICATION_OVERVIEW)) {
                        Long workflowEntityId = referenceInfo.getPlanningNotificationOrder().getWorkflowEntityId();
                        Long serialNumber = referenceInfo.getPlanningNotificationOrder().getSerialNumber();
                        log.info("Suppressing details in reference info for workflowEntityId [" + workflowEntityId + "] and serialNumber [" + serialNumber +
                                "], due to missing privilege [planningNotificationOverview]");
                        // The reference info is changed in place. Only the workflow entity id and
                        // serial number survive, so callers can still show that a reference exists
                        // without its details.
                        referenceInfo.setPlanningNotification(new PlanningNotification());
                        PlanningNotificationOrder planningNotificationOrder = new PlanningNotificationOrder();
                        planningNotificationOrder.setWorkflowEntityId(workflowEntityId);
                        planningNotificationOrder.setSerialNumber(serialNumber);
                        referenceInfo.setPlanningNotificationOrder(planningNotificationOrder);
                    }
                }
            }
        }
    }


}
