package at.cdes.impl.service;
import at.cdes.api.compositeDto.PlanningNotificationInfo;
import at.cdes.api.compositeDto.PlanningNotificationOrderReferenceInfo;
import at.cdes.api.dto.PlanningNotificationAttachment;
import at.cdes.api.dto.PlanningNotificationOrderTag;
import at.cdes.api.dto.PlanningNotificationTextMetaInformation;
import at.cdes.api.dto.searchModel.PlanningNotificationOrderSearchModel;
import at.cdes.api.dto.searchModel.PlanningNotificationSearchModel;
import at.cdes.api.dto.searchModel.PlanningReviewProtocolSearchModel;
import at.cdes.api.guiService.PlanningNotificationService;
import at.cdes.api.joinDto.PlanningNotificationOrderExtraJoin;
import at.cdes.api.joinDto.PlanningNotificationReportJoin;
import at.cdes.api.joinDto.ProjectJoin;
import at.cdes.api.joinDto.WorkflowActivityPositionResultJoin;
import at.cdes.api.joinDto.WorkflowNodeJoin;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportInfo;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PlanningNotificationOrderDAO;
import at.cdes.impl.dao.WorkflowActivityPositionResultDAO;
import at.cdes.impl.dao.WorkflowNodeDAO;
import at.cdes.impl.planning.PlanningNotificationQueryHelper;
import at.cdes.impl.sec.util.SecurityHelper;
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

public class PlanningNotificationServiceImpl implements PlanningNotificationService {

  private static final Logger log = LoggerFactory.getLogger(PlanningNotificationServiceImpl.class);

  private ActionDAO actionDAO;

  private OrganisationPersonDAO organisationPersonDAO;

  private PlanningNotificationOrderDAO planningNotificationOrderDAO;

  /**
   * Base size for batched ID queries. Each query here uses a tenth of it.
   */
  private int sqlQueryBatchSize;

  private WorkflowActivityPositionResultDAO workflowActivityPositionResultDAO;

  private WorkflowNodeDAO workflowNodeDAO;

  @Override
  public List<PlanningNotificationReportInfo> getPlanningNotificationReportJoins(PlanningNotificationSearchModel planningNotificationSearchModel, final PlanningNotificationOrderSearchModel planningNotificationOrderSearchModel,
                                                                                 PlanningReviewProtocolSearchModel reviewProtocolSearchModel, Long baulosMetaTagId) {
    // The person ID comes from the order search model and is used both for the security check and
    // for the per-project action lookup below.
    final Long organisationPersonId = planningNotificationOrderSearchModel.getOrganisationPersonId();

    // Must run before any DAO read, so that no data is loaded for an organisation person other
    // than the caller.
    SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

    final Set<Long> requiredMetaTagIds = PlanningNotificationQueryHelper.getRequiredMetaTagIds(planningNotificationSearchModel);

    // Raw report joins as delivered by the DAO
    List<PlanningNotificationReportJoin> reportJoins = planningNotificationOrderDAO.getPlanningNotificationReportJoins(planningNotificationSearchModel, planningNotificationOrderSearchModel);

    logReportJoins(reportJoins);

    // Structure for further aggregation
    Map<Long, List<PlanningNotificationReportJoin>> planningNotificationIdToJoins = PlanningNotificationQueryHelper.getPlanningNotificationReportJoinsAsMap(reportJoins);

    // We get the projects for each planning notification.
    Set<Long> allProjectIds = new HashSet<Long>();
    List<PlanningNotificationInfo> planningNotificationInfos = PlanningNotificationQueryHelper.populatePlanningNotificationReportInfoAttributes(planningNotificationIdToJoins, requiredMetaTagIds, allProjectIds);

    // When several infos share a notification ID, the last one wins.
    Map<Long, PlanningNotificationInfo> planningNotificationIdToInfo = new HashMap<Long, PlanningNotificationInfo>();
    for (PlanningNotificationInfo planningNotificationInfo : planningNotificationInfos) {
      Long planningNotificationId = planningNotificationInfo.getPlanningNotification().getId();
      planningNotificationIdToInfo.put(planningNotificationId, planningNotificationInfo);
    }

    // Here we extract the workflow entity IDs
    List<Long> workflowEntityIds = PlanningNotificationQueryHelper.getIdsFromPlanningNotificationReportJoins(reportJoins);

    // Resolve planning notification order extra joins
    List<PlanningNotificationOrderExtraJoin> extraJoins = QueryHelper.executeDAOGetter(workflowEntityIds, sqlQueryBatchSize / 10, new BatchedDAOGetter<PlanningNotificationOrderExtraJoin, Long>() {
      @Override
      public List<PlanningNotificationOrderExtraJoin> execute(List<Long> ids) {
        return planningNotificationOrderDAO.getPlanningNotificationOrderExtraJoins(ids);
      }
    });

    // Resolve workflow node joins
    List<WorkflowNodeJoin> workflowNodeJoins = QueryHelper.executeDAOGetter(workflowEntityIds, sqlQueryBatchSize / 10, new BatchedDAOGetter<WorkflowNodeJoin, Long>() {
      @Override
      public List<WorkflowNodeJoin> execute(List<Long> ids) {
        return workflowNodeDAO.getWorkflowNodeJoinsByWorkflowEntityIds(ids);
      }
    });

    // Aggregate project joins to workflow entity
    Map<Long, List<ProjectJoin>> workflowEntityIdToProjectJoins = PlanningNotificationQueryHelper.extractWorkflowEntityIdToProjectJoin(extraJoins);

    // Aggregate baulose to workflow entity
    Map<Long, List<PlanningNotificationTextMetaInformation>> workflowEntityIdToBaulose = PlanningNotificationQueryHelper.extractWorkflowEntityIdToBaulose(extraJoins);

    // Aggregate tags to workflow entity
    Map<Long, List<PlanningNotificationOrderTag>> workflowEntityIdToTags = PlanningNotificationQueryHelper.extractWorkflowEntityIdToTags(extraJoins);

    // Map to all the reference infos
    final Map<Long, List<PlanningNotificationOrderReferenceInfo>> workflowEntityIdToReferenceInfos = fetchReferenceInfoMapFromExtraJoins(extraJoins);

    // Prepare additional data structures
    Map<Long, List<WorkflowNodeJoin>> workflowEntityIdToWorkflowNodes = new HashMap<Long, List<WorkflowNodeJoin>>();
    // These three maps start empty and are filled by the helper from the workflow node joins. They
    // must be populated before the report infos are set up.
    Map<Long, List<WorkflowNodeJoin>> workflowNodeIdToPositions = new HashMap<Long, List<WorkflowNodeJoin>>();
    Map<Long, List<PlanningNotificationTextMetaInformation>> workflowPositionIdToBaulose = new HashMap<Long, List<PlanningNotificationTextMetaInformation>>();

    PlanningNotificationQueryHelper.setupAdditionalDataForOrderQuery(workflowNodeJoins, workflowEntityIdToWorkflowNodes, workflowNodeIdToPositions, workflowPositionIdToBaulose);

    // Iteratively collect all project ids
    Set<Long> projectIdsToQuery = new HashSet<Long>();

    // Only projects reached through the extra joins are collected here. The set passed to the
    // notification info helper is separate and is not used for the action lookup.
    for (List<ProjectJoin> projectJoins : workflowEntityIdToProjectJoins.values()) {
      for (ProjectJoin projectJoin : projectJoins) {
        projectIdsToQuery.add(projectJoin.getProjectId());
      }
    }

    // We query the allowed actions per project
    Map<Long, Set<Action>> projectIdToAllowedActions = actionDAO.getActionsForProjects(organisationPersonId, projectIdsToQuery,
        Action.PLANNING_NOTIFICATION_OVERVIEW,
        Action.EDIT_PLANNING_NOTIFICATION_ORDER,
        Action.DELETE_PLANNING_NOTIFICATION);

    List<PlanningNotificationReportInfo> reportInfos = PlanningNotificationQueryHelper.setupPlanningNotificationReportInfos(reportJoins,
        planningNotificationIdToInfo,
        workflowEntityIdToProjectJoins,
        workflowEntityIdToReferenceInfos,
        workflowEntityIdToBaulose,
        workflowEntityIdToTags,
        workflowEntityIdToWorkflowNodes,
        workflowNodeIdToPositions,
        workflowPositionIdToBaulose,
        projectIdToAllowedActions);

    // Copies the date and text meta information and the removable IDs from the aggregated
    // notification info. Each report join's notification ID is expected to appear in the map built
    // above; a missing one would cause a NullPointerException at the getter call.
    for (PlanningNotificationReportInfo reportInfo : reportInfos) {
      Long planningNotificationId = reportInfo.getReportJoin().getPlanningNotificationId();
      PlanningNotificationInfo notificationInfo = planningNotificationIdToInfo.get(planningNotificationId);
      reportInfo.setMetaTagIdToDateMetaInformations(notificationInfo.getMetaTagIdToDateMetaInformations());
      reportInfo.setMetaTagIdToTextMetaInformations(notificationInfo.getMetaTagIdToTextMetaInformations());
      reportInfo.setRemovableMetaInformationIds(notificationInfo.getRemovableMetaInformationIds());
    }

    // Here we're querying the position results of the workflow activities by their "Baulos" result meta information.
    // The value to search for is taken from the text meta tag whose ID is passed as argument.
    Map<Long, String> textMetaTagIdToValue = planningNotificationSearchModel.getTextMetaTagIdToValue();
    // The value is null when no text filter is set for the given Baulos meta tag ID. In that case
    // the null is passed on to the result query as it stands.
    String baulosFilter = textMetaTagIdToValue.get(baulosMetaTagId);

    final List<WorkflowActivityPositionResultJoin> joins;

    // An empty ID list skips the batched DAO call entirely and leaves the join list empty, so
    // every report info gets empty result lists further down.
    if (workflowEntityIds.size() == 0) {
      joins = new ArrayList<WorkflowActivityPositionResultJoin>();
    } else {
      joins = QueryHelper
              .executeDAOGetter(workflowEntityIds, sqlQueryBatchSize / 10, new BatchedDAOGetter<WorkflowActivityPositionResultJoin, Long>() {
                @Override
                public List<WorkflowActivityPositionResultJoin> execute(List<Long> ids) {
                  // Passes the literal result name "Baulos" with the optional filter value, so
                  // each result is matched against that one meta information only.
                  return workflowActivityPositionResultDAO.getResultJoin(ids,
                          "Baulos", baulosFilter, reviewProtocolSearchModel);
                }
              });
    }

    // Groups the position results by workflow entity, keeping the order in which the DAO returned
    // them.
    Map<Long, List<WorkflowActivityPositionResultJoin>> workflowEntityIdToJoins = new HashMap<>();
    for (WorkflowActivityPositionResultJoin join : joins) {
      Long workflowEntityId = join.getWorkflowEntityId();
      if (!workflowEntityIdToJoins.containsKey(workflowEntityId)) {
        workflowEntityIdToJoins.put(workflowEntityId, new ArrayList<WorkflowActivityPositionResultJoin>());
      }
      workflowEntityIdToJoins.get(workflowEntityId).add(join);
    }

    // Fresh collections are built for every report info, so no report shares mutable lists or maps
    // with another.
    List<PlanningNotificationReportInfo> reportInfosFinal = new ArrayList<>();
    for (PlanningNotificationReportInfo reportInfo : reportInfos) {
      Long workflowEntityId = reportInfo.getReportJoin().getPlanningNotificationOrderWorkflowEntityId();
      // This is null when no position result exists for the order. The split helper receives that
      // null as it stands.
      List<WorkflowActivityPositionResultJoin> currJoins = workflowEntityIdToJoins.get(workflowEntityId);
      List<WorkflowActivityPositionResultJoin> resultJoins = new ArrayList<>();
      Map<Long, List<PlanningNotificationTextMetaInformation>> workflowActivityIdToBaulose = new HashMap<>();
      Set<Long> matchingBaulosIds = new HashSet<>();
      Map<Long, List<PlanningNotificationAttachment>> workflowActivityIdToAttachments = new HashMap<>();
      splitUpWorkflowActivityPositionResultJoins(currJoins, resultJoins,
              workflowActivityIdToBaulose, matchingBaulosIds,
              workflowActivityIdToAttachments);
      reportInfo.setWorkflowActivityPositionResultJoins(resultJoins);
      reportInfo.setWorkflowActivityIdToAttachments(workflowActivityIdToAttachments);
      reportInfo.setWorkflowActivityIdToBaulose(workflowActivityIdToBaulose);
      reportInfo.setMatchingBaulosIds(matchingBaulosIds);
      // With a baulos or workflow node template filter, reports without matching results are left out
      if ((
              (reviewProtocolSearchModel.getBaulos() != null &&
                      reviewProtocolSearchModel.getBaulos().length() != 0) ||
                      reviewProtocolSearchModel.getWorkflowNodeTemplateId() != null)
              && resultJoins.size() <= 0) {
      } else {
        reportInfosFinal.add(reportInfo);
      }
    }
    return reportInfosFinal;
  }

  /**
   * Builds the message strings only when TRACE is enabled, so large result lists cost nothing at
   * other log levels.
   */
  private void logReportJoins(List<PlanningNotificationReportJoin> reportJoins) {
    if (log.isTraceEnabled()) {
      log.trace("Raw report joins (as delivered by the DAO), without any post-processing");
      log.trace("=======================================================================");
      for (PlanningNotificationReportJoin reportJoin : reportJoins) {
        log.trace("Order=[" + reportJoin.getPlanningNotificationOrderWorkflowEntityId()
            + "]; Not=[" + reportJoin.getPlanningNotificationId()
            + "]; Prj=[" + reportJoin.getProjectId()
            + "]; MTag=[" + reportJoin.getMetaInformationMetaTagId()
            + "]; TMInfo=[" + reportJoin.getPlanningNotificationTextMetaInformationMetaInformationId()
            + "]; DMInfo=[" + reportJoin.getPlanningNotificationDateMetaInformationMetaInformationId()
            + "].");
      }
      log.trace("======");
    }
  }

}
