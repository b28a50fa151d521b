/*
 * Turns flat row lists for planning notifications, orders, reports and workflows into nested info
 * objects, and filters them by required meta tags and by per-project actions. For notifications,
 * rows are grouped with getPlanningNotificationJoinsAsMap or
 * getPlanningNotificationReportJoinsAsMap and turned into infos by the matching populate method.
 * That method also adds project ids to a caller-supplied set, so it has to run before
 * populatePlanningNotificationInfosWithAllowedActions when both share that set. For orders and
 * reports, the extract methods split one row list by its union clause into maps keyed by workflow
 * entity, setupAdditionalDataForOrderQuery dedupes node and position rows into lookup maps, and
 * the setup methods combine all of these per entity. getWorkflowInfos separately folds workflow
 * rows into a tree of workflows, nodes and positions.
 */
package at.cdes.impl.planning;

import at.cdes.api.compositeDto.PlanningNotificationInfo;
import at.cdes.api.compositeDto.PlanningNotificationOrderInfo;
import at.cdes.api.compositeDto.PlanningNotificationOrderReferenceInfo;
import at.cdes.api.dto.PlanningNotification;
import at.cdes.api.dto.PlanningNotificationDateMetaInformation;
import at.cdes.api.dto.PlanningNotificationOrderTag;
import at.cdes.api.dto.PlanningNotificationTextMetaInformation;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.SiteType;
import at.cdes.api.dto.WorkflowActivityPositionResult;
import at.cdes.api.dto.WorkflowEntity;
import at.cdes.api.dto.WorkflowNodePosition;
import at.cdes.api.dto.WorkflowToken;
import at.cdes.api.dto.searchModel.PlanningNotificationSearchModel;
import at.cdes.api.joinDto.PlanningNotificationJoin;
import at.cdes.api.joinDto.PlanningNotificationOrderExtraJoin;
import at.cdes.api.joinDto.PlanningNotificationOrderJoin;
import at.cdes.api.joinDto.PlanningNotificationReportJoin;
import at.cdes.api.joinDto.ProjectJoin;
import at.cdes.api.joinDto.WorkflowJoin;
import at.cdes.api.joinDto.WorkflowNodeJoin;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportInfo;
import at.cdes.api.planning.compositeDto.WorkflowInfo;
import at.cdes.api.planning.compositeDto.WorkflowNodeInfo;
import at.cdes.api.planning.compositeDto.WorkflowNodePositionInfo;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.unionComponent.PlanningNotificationOrderExtraComponent;
import at.cdes.impl.util.ActionHelper;
import at.cdes.impl.util.SearchHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static methods and no fields, so the only state shared between calls is the maps and
 * sets that callers pass from one method to the next.
 */
public class PlanningNotificationQueryHelper {

    /**
     * Collects the meta tag ids the search actually constrains: a tag counts if its text value
     * passes SearchHelper.isStringFilled, or if it has a non-null from or to date bound. Each of
     * the three maps may be null and is then treated as empty. Example: with no text map, from
     * {3=1.0, 4=null} and to {4=null, 5=2.0} give {3, 5}; tag 4 is left out because both its
     * bounds are null.
     */
    public static Set<Long> getRequiredMetaTagIds(PlanningNotificationSearchModel searchModel) {
        Map<Long, String> searchTextMetaTagIdToValue = searchModel.getTextMetaTagIdToValue() != null ? searchModel.getTextMetaTagIdToValue() : new HashMap<Long, String>();
        Map<Long, Double> searchDateMetaTagIdToFrom = searchModel.getDateMetaTagIdToFrom() != null ? searchModel.getDateMetaTagIdToFrom() : new HashMap<Long, Double>();
        Map<Long, Double> searchDateMetaTagIdToTo = searchModel.getDateMetaTagIdToTo() != null ? searchModel.getDateMetaTagIdToTo() : new HashMap<Long, Double>();

        // A set, so a tag that has both bounds, or both text and dates, is counted once; the
        // populate methods later require every id in it.
        Set<Long> requiredMetaTagIds = new HashSet<Long>();
        for (Long metaTagId : searchTextMetaTagIdToValue.keySet()) {
            if (SearchHelper.isStringFilled(searchTextMetaTagIdToValue.get(metaTagId))) {
                requiredMetaTagIds.add(metaTagId);
            }
        }
        for (Long metaTagId : searchDateMetaTagIdToFrom.keySet()) {
            if (searchDateMetaTagIdToFrom.get(metaTagId) != null) {
                requiredMetaTagIds.add(metaTagId);
            }
        }
        for (Long metaTagId : searchDateMetaTagIdToTo.keySet()) {
            if (searchDateMetaTagIdToTo.get(metaTagId) != null) {
                requiredMetaTagIds.add(metaTagId);
            }
        }
        return requiredMetaTagIds;
    }

    /**
     * Groups rows by planning notification id and keeps each group's rows in input order. The
     * returned HashMap has no defined key order, so the infos later built from it come out in no
     * particular order. A null id, if present, forms its own group, because HashMap accepts a null
     * key.
     */
    public static Map<Long, List<PlanningNotificationJoin>> getPlanningNotificationJoinsAsMap(List<PlanningNotificationJoin> planningNotificationJoins) {
        Map<Long, List<PlanningNotificationJoin>> planningNotificationIdToJoins = new HashMap<Long, List<PlanningNotificationJoin>>();
        for (PlanningNotificationJoin join : planningNotificationJoins) {
            Long planningNotificationId = join.getPlanningNotificationId();
            if (!planningNotificationIdToJoins.containsKey(planningNotificationId)) {
                planningNotificationIdToJoins.put(planningNotificationId, new ArrayList<PlanningNotificationJoin>());
            }
            planningNotificationIdToJoins.get(planningNotificationId).add(join);
        }
        return planningNotificationIdToJoins;
    }

    /**
     * Groups report rows by planning notification id like getPlanningNotificationJoinsAsMap, but
     * binds each notification to the workflow entity of its first row and drops later rows that
     * carry another entity. Example: rows (notification 5, entity 10), (5, 11), (5, 10) yield 5 ->
     * [first row, third row]; only the (5, 11) row is skipped, not the whole notification.
     */
    public static Map<Long, List<PlanningNotificationReportJoin>> getPlanningNotificationReportJoinsAsMap(List<PlanningNotificationReportJoin> planningNotificationReportJoins) {
        // Remembers the first workflow entity id seen for each notification. The entry is never
        // overwritten, so input order decides which entity is kept.
        Map<Long, Long> planningNotificationIdToWorkflowEntityId = new HashMap<Long, Long>();
        Map<Long, List<PlanningNotificationReportJoin>> planningNotificationIdToJoins = new HashMap<Long, List<PlanningNotificationReportJoin>>();
        for (PlanningNotificationReportJoin join : planningNotificationReportJoins) {
            Long planningNotificationId = join.getPlanningNotificationId();
            Long workflowEntityId = join.getWorkflowEntityId();

            if (!planningNotificationIdToWorkflowEntityId.containsKey(planningNotificationId)) {
                planningNotificationIdToWorkflowEntityId.put(planningNotificationId, workflowEntityId);
            } else {
                Long formerWorkflowEntityId = planningNotificationIdToWorkflowEntityId.get(planningNotificationId);

                // filter things that have multiple entities
                if (formerWorkflowEntityId.longValue() != workflowEntityId.longValue()) {
                    continue;
                }
            }

            if (!planningNotificationIdToJoins.containsKey(planningNotificationId)) {
                planningNotificationIdToJoins.put(planningNotificationId, new ArrayList<PlanningNotificationReportJoin>());
            }
            planningNotificationIdToJoins.get(planningNotificationId).add(join);
        }
        return planningNotificationIdToJoins;
    }

    /**
     * Sets on each info the string form of every action, out of the given ones, that the
     * organisation person may perform in any of the info's projects. A single actionDAO call
     * covers all project ids, and the per-info loop only reads the returned map. allProjectIds
     * should therefore already hold every project of the infos, as filled by the populate methods.
     * A project without a map entry adds nothing, and an action allowed in several projects
     * appears once per project, because the list is not deduplicated.
     */
    public static void populatePlanningNotificationInfosWithAllowedActions(
            ActionDAO actionDAO, List<PlanningNotificationInfo> retValues,
            Long organisationPersonId, Set<Long> allProjectIds,
            Action... actions) {
        Map<Long, Set<Action>> projectIdToAllowedAction = actionDAO.getActionsForProjects(organisationPersonId, allProjectIds, actions);
        for (PlanningNotificationInfo planningNotificationInfo : retValues) {
            List<Project> projects = planningNotificationInfo.getProjects();
            // A fresh list for each info, so an info whose projects grant nothing gets an empty
            // list rather than keeping an older value.
            List<String> allowedActions = new ArrayList<String>();
            for (Project project : projects) {
                Set<Action> currentActions = projectIdToAllowedAction.get(project.getId());
                if (currentActions != null) {
                    allowedActions.addAll(ActionHelper.convertEnumToString(currentActions));
                }
            }
            planningNotificationInfo.setAllowedProjectActions(allowedActions);
        }
    }

    /**
     * Builds one PlanningNotificationInfo per notification group, collecting its date and text
     * meta informations by meta tag id and its projects by project id. A notification is returned
     * only if every id in requiredMetaTagIds occurs as a meta tag on at least one of its rows; an
     * empty required set keeps all notifications. allProjectIds is an output parameter: project
     * ids from every group are added, including groups that are dropped afterwards for missing
     * tags.
     */
    public static List<PlanningNotificationInfo> populatePlanningNotificationInfoAttributes(
            Map<Long, List<PlanningNotificationJoin>> planningNotificationIdToJoins, Set<Long> requiredMetaTagIds,
            Set<Long> allProjectIds) {

        List<PlanningNotificationInfo> retValues = new ArrayList<PlanningNotificationInfo>();
        for (Long planningNotificationId : planningNotificationIdToJoins.keySet()) {
            List<PlanningNotificationJoin> currJoins = planningNotificationIdToJoins.get(planningNotificationId);

            PlanningNotification planningNotification = null;
            Map<Long, List<PlanningNotificationDateMetaInformation>> metaTagIdToDateMetaInformations = new HashMap<Long, List<PlanningNotificationDateMetaInformation>>();
            Map<Long, List<PlanningNotificationTextMetaInformation>> metaTagIdToTextMetaInformations = new HashMap<Long, List<PlanningNotificationTextMetaInformation>>();
            Map<Long, Project> idToProject = new HashMap<Long, Project>();
            Map<Long, List<PlanningNotificationJoin>> metaTagIdToJoins = new HashMap<Long, List<PlanningNotificationJoin>>();
            for (PlanningNotificationJoin currJoin : currJoins) {
                // Only the first row's notification is used; the rest of the group is read only
                // for meta information and projects.
                if (planningNotification == null) {
                    planningNotification = currJoin.getPlanningNotification();
                }
                Long metaTagId = currJoin.getMetaInformationMetaTagId();

                // A row may hold a date and a text meta information at the same time. Each is
                // added only when its own meta information id is set, and several values under one
                // meta tag accumulate in that tag's list.
                if (currJoin.getPlanningNotificationDateMetaInformationMetaInformationId() != null) {
                    if (!metaTagIdToDateMetaInformations.containsKey(metaTagId)) {
                        metaTagIdToDateMetaInformations.put(metaTagId, new ArrayList<PlanningNotificationDateMetaInformation>());
                    }
                    metaTagIdToDateMetaInformations.get(metaTagId).add(currJoin.getPlanningNotificationDateMetaInformation());
                }
                if (currJoin.getPlanningNotificationTextMetaInformationMetaInformationId() != null) {
                    if (!metaTagIdToTextMetaInformations.containsKey(metaTagId)) {
                        metaTagIdToTextMetaInformations.put(metaTagId, new ArrayList<PlanningNotificationTextMetaInformation>());
                    }
                    metaTagIdToTextMetaInformations.get(metaTagId).add(currJoin.getPlanningNotificationTextMetaInformation());
                }
                // Projects are deduplicated by id, and a later row with the same id replaces the
                // stored Project. The id also goes into the caller's set, which the action lookup
                // reads later.
                if (currJoin.getProjectId() != null) {
                    idToProject.put(currJoin.getProjectId(), currJoin.getProject());
                    allProjectIds.add(currJoin.getProjectId());
                }
                // Records only which meta tags occur, for the required-tag check. Unlike the date
                // and text maps, it counts a tag even on a row where neither meta information id
                // is set.
                if (metaTagId != null) {
                    if (!metaTagIdToJoins.containsKey(metaTagId)) {
                        metaTagIdToJoins.put(metaTagId, new ArrayList<PlanningNotificationJoin>());
                    }
                    metaTagIdToJoins.get(metaTagId).add(currJoin);
                }
            }
            // Example: required {3, 5} with rows carrying tags 3 and 7 fails on 5, so the
            // notification is skipped. Required {} leaves allFound true.
            boolean allFound = true;
            for (Long requiredMetaTagId : requiredMetaTagIds) {
                if (!metaTagIdToJoins.containsKey(requiredMetaTagId)) {
                    allFound = false;
                    break;
                }
            }
            List<Project> projects = new ArrayList<Project>();
            // Projects come out in HashMap value order, not in row order.
            projects.addAll(idToProject.values());

            if (allFound) {
                PlanningNotificationInfo planningNotificationInfo = new PlanningNotificationInfo();
                planningNotificationInfo.setPlanningNotification(planningNotification);
                planningNotificationInfo.setProjects(projects);
                planningNotificationInfo.setMetaTagIdToDateMetaInformation(metaTagIdToDateMetaInformations);
                planningNotificationInfo.setMetaTagIdToTextMetaInformation(metaTagIdToTextMetaInformations);
                retValues.add(planningNotificationInfo);
            }
        }
        return retValues;
    }

    /**
     * Same procedure as populatePlanningNotificationInfoAttributes, applied to report rows that
     * getPlanningNotificationReportJoinsAsMap has already cut down to one workflow entity per
     * notification. Rows of a dropped entity therefore add neither meta information nor project
     * ids here. The result is the same PlanningNotificationInfo type as for plain notification
     * rows, and allProjectIds is filled as a side effect in the same way.
     */
    public static List<PlanningNotificationInfo> populatePlanningNotificationReportInfoAttributes(
            Map<Long, List<PlanningNotificationReportJoin>> planningNotificationIdToJoins, Set<Long> requiredMetaTagIds,
            Set<Long> allProjectIds) {

        List<PlanningNotificationInfo> retValues = new ArrayList<PlanningNotificationInfo>();
        for (Long planningNotificationId : planningNotificationIdToJoins.keySet()) {
            List<PlanningNotificationReportJoin> currJoins = planningNotificationIdToJoins.get(planningNotificationId);

            PlanningNotification planningNotification = null;
            Map<Long, List<PlanningNotificationDateMetaInformation>> metaTagIdToDateMetaInformations = new HashMap<Long, List<PlanningNotificationDateMetaInformation>>();
            Map<Long, List<PlanningNotificationTextMetaInformation>> metaTagIdToTextMetaInformations = new HashMap<Long, List<PlanningNotificationTextMetaInformation>>();
            Map<Long, Project> idToProject = new HashMap<Long, Project>();
            Map<Long, List<PlanningNotificationReportJoin>> metaTagIdToJoins = new HashMap<Long, List<PlanningNotificationReportJoin>>();
            for (PlanningNotificationReportJoin currJoin : currJoins) {
                // As in the plain variant, the first row's notification stands for the whole
                // group.
                if (planningNotification == null) {
                    planningNotification = currJoin.getPlanningNotification();
                }
                Long metaTagId = currJoin.getMetaInformationMetaTagId();

                if (currJoin.getPlanningNotificationDateMetaInformationMetaInformationId() != null) {
                    if (!metaTagIdToDateMetaInformations.containsKey(metaTagId)) {
                        metaTagIdToDateMetaInformations.put(metaTagId, new ArrayList<PlanningNotificationDateMetaInformation>());
                    }
                    metaTagIdToDateMetaInformations.get(metaTagId).add(currJoin.getPlanningNotificationDateMetaInformation());
                }
                if (currJoin.getPlanningNotificationTextMetaInformationMetaInformationId() != null) {
                    if (!metaTagIdToTextMetaInformations.containsKey(metaTagId)) {
                        metaTagIdToTextMetaInformations.put(metaTagId, new ArrayList<PlanningNotificationTextMetaInformation>());
                    }
                    metaTagIdToTextMetaInformations.get(metaTagId).add(currJoin.getPlanningNotificationTextMetaInformation());
                }
                // Adds to the caller's project id set even when the notification fails the tag
                // check below.
                if (currJoin.getProjectId() != null) {
                    idToProject.put(currJoin.getProjectId(), currJoin.getProject());
                    allProjectIds.add(currJoin.getProjectId());
                }
                if (metaTagId != null) {
                    if (!metaTagIdToJoins.containsKey(metaTagId)) {
                        metaTagIdToJoins.put(metaTagId, new ArrayList<PlanningNotificationReportJoin>());
                    }
                    metaTagIdToJoins.get(metaTagId).add(currJoin);
                }
            }
            // Any required tag absent from every row of this notification rejects it; the loop
            // stops at the first missing one.
            boolean allFound = true;
            for (Long requiredMetaTagId : requiredMetaTagIds) {
                if (!metaTagIdToJoins.containsKey(requiredMetaTagId)) {
                    allFound = false;
                    break;
                }
            }
            List<Project> projects = new ArrayList<Project>();
            projects.addAll(idToProject.values());

            if (allFound) {
                PlanningNotificationInfo planningNotificationInfo = new PlanningNotificationInfo();
                planningNotificationInfo.setPlanningNotification(planningNotification);
                planningNotificationInfo.setProjects(projects);
                planningNotificationInfo.setMetaTagIdToDateMetaInformation(metaTagIdToDateMetaInformations);
                planningNotificationInfo.setMetaTagIdToTextMetaInformation(metaTagIdToTextMetaInformations);
                retValues.add(planningNotificationInfo);
            }
        }
        return retValues;
    }


    /**
     * Returns each distinct workflow entity id of the order rows once, in HashSet order rather
     * than input order. Example: ids 7, 9, 7 give a two-element list holding 7 and 9; rows without
     * an id add a single null entry.
     */
    public static List<Long> getIdsFromPlanningNotificationOrderJoins(List<PlanningNotificationOrderJoin> orderJoins) {
        Set<Long> workflowEntityIdSet = new HashSet<Long>();

        for (PlanningNotificationOrderJoin orderJoin : orderJoins) {
            workflowEntityIdSet.add(orderJoin.getPlanningNotificationOrderWorkflowEntityId());
        }
        List<Long> workflowEntityIds = new ArrayList<Long>();
        workflowEntityIds.addAll(workflowEntityIdSet);
        return workflowEntityIds;
    }

    /**
     * Same as getIdsFromPlanningNotificationOrderJoins, for report rows. It reads every row,
     * including rows that getPlanningNotificationReportJoinsAsMap drops for carrying a second
     * entity.
     */
    public static List<Long> getIdsFromPlanningNotificationReportJoins(List<PlanningNotificationReportJoin> reportJoins) {
        Set<Long> workflowEntityIdSet = new HashSet<Long>();

        for (PlanningNotificationReportJoin reportJoin : reportJoins) {
            workflowEntityIdSet.add(reportJoin.getPlanningNotificationOrderWorkflowEntityId());
        }
        List<Long> workflowEntityIds = new ArrayList<Long>();
        workflowEntityIds.addAll(workflowEntityIdSet);
        return workflowEntityIds;
    }

    /**
     * Reads the rows whose union clause equals PROJECT and files a new ProjectJoin per row under
     * its workflow entity id. Rows of other clauses, and project rows with a null project id, are
     * ignored, so an entity without projects has no key at all. The setup methods then fall back
     * to an empty list, which grants no overview privilege. A project found on several rows is
     * added once per row.
     */
    public static Map<Long, List<ProjectJoin>> extractWorkflowEntityIdToProjectJoin(List<PlanningNotificationOrderExtraJoin> extraJoins) {
        Map<Long, List<ProjectJoin>> workflowEntityIdToProjectJoin = new HashMap<Long, List<ProjectJoin>>();
        for (PlanningNotificationOrderExtraJoin extraJoin : extraJoins) {
            Long workflowEntityId = extraJoin.getPlanningNotificationOrderWorkflowEntityId();
            // The row list mixes several kinds of rows, and the union clause value decides which
            // of the row's fields each extract method reads.
            int unionClause = extraJoin.getUnionClause();

            if (unionClause == PlanningNotificationOrderExtraComponent.PROJECT.getValue()) {
                Long projectId = extraJoin.getProjectId();
                String projectCode = extraJoin.getProjectCode();
                String projectName = extraJoin.getProjectName();
                if (projectId != null) {
                    if (!workflowEntityIdToProjectJoin.containsKey(workflowEntityId)) {
                        workflowEntityIdToProjectJoin.put(workflowEntityId, new ArrayList<ProjectJoin>());
                    }
                    Long projectConfigId = extraJoin.getProjectConfigId();
                    Boolean workflowBaulosForAllNodes = extraJoin.getProjectConfigWorkflowBaulosForAllNodes();
                    // Only these five values are set on the new ProjectJoin.
                    ProjectJoin projectJoin = new ProjectJoin();
                    projectJoin.setProjectId(projectId);
                    projectJoin.setProjectCode(projectCode);
                    projectJoin.setProjectName(projectName);
                    projectJoin.setProjectConfigId(projectConfigId);
                    projectJoin.setProjectConfigWorkflowBaulosForAllNodes(workflowBaulosForAllNodes);
                    workflowEntityIdToProjectJoin.get(workflowEntityId).add(projectJoin);
                }
            }
        }
        return workflowEntityIdToProjectJoin;
    }

    /**
     * Collects, per workflow entity, the text meta information of rows whose union clause is
     * BAULOS. A row counts only if that object's meta information id is set; the object itself
     * must be non-null on such rows, since its id is read without a null check. Entries from
     * several rows are all kept.
     */
    public static Map<Long, List<PlanningNotificationTextMetaInformation>> extractWorkflowEntityIdToBaulose(List<PlanningNotificationOrderExtraJoin> extraJoins) {
        Map<Long, List<PlanningNotificationTextMetaInformation>> workflowEntityIdToBaulose = new HashMap<Long, List<PlanningNotificationTextMetaInformation>>();
        for (PlanningNotificationOrderExtraJoin extraJoin : extraJoins) {
            Long workflowEntityId = extraJoin.getPlanningNotificationOrderWorkflowEntityId();
            int unionClause = extraJoin.getUnionClause();

            if (unionClause == PlanningNotificationOrderExtraComponent.BAULOS.getValue()) {
                PlanningNotificationTextMetaInformation baulos = extraJoin.getBaulosTextMetaInformation();

                // A null meta information id marks a BAULOS row with nothing attached, and it adds
                // no entry.
                if (baulos.getMetaInformationId() != null) {
                    if (!workflowEntityIdToBaulose.containsKey(workflowEntityId)) {
                        workflowEntityIdToBaulose.put(workflowEntityId, new ArrayList<PlanningNotificationTextMetaInformation>());
                    }
                    workflowEntityIdToBaulose.get(workflowEntityId).add(baulos);
                }
            }
        }
        return workflowEntityIdToBaulose;
    }

    /**
     * Same pattern for TAG rows: a tag is kept when its own id is set, and it is filed under its
     * workflow entity id with one list entry per row.
     */
    public static Map<Long, List<PlanningNotificationOrderTag>> extractWorkflowEntityIdToTags(List<PlanningNotificationOrderExtraJoin> extraJoins) {
        Map<Long, List<PlanningNotificationOrderTag>> workflowEntityIdToTags = new HashMap<Long, List<PlanningNotificationOrderTag>>();
        for (PlanningNotificationOrderExtraJoin extraJoin : extraJoins) {
            Long workflowEntityId = extraJoin.getPlanningNotificationOrderWorkflowEntityId();
            int unionClause = extraJoin.getUnionClause();

            if (unionClause == PlanningNotificationOrderExtraComponent.TAG.getValue()) {
                PlanningNotificationOrderTag tag = extraJoin.getPlanningNotificationOrderTag();

                if (tag.getId() != null) {
                    if (!workflowEntityIdToTags.containsKey(workflowEntityId)) {
                        workflowEntityIdToTags.put(workflowEntityId, new ArrayList<PlanningNotificationOrderTag>());
                    }
                    workflowEntityIdToTags.get(workflowEntityId).add(tag);
                }
            }
        }
        return workflowEntityIdToTags;
    }

    /**
     * Same pattern for SITE_TYPE rows, keyed by workflow entity id. Only
     * setupPlanningNotificationOrderInfos takes this map; the report setup has no site type
     * parameter.
     */
    public static Map<Long, List<SiteType>> extractWorkflowEntityIdToSiteTypes(List<PlanningNotificationOrderExtraJoin> extraJoins) {
        Map<Long, List<SiteType>> workflowEntityIdToSiteTypes = new HashMap<Long, List<SiteType>>();
        for (PlanningNotificationOrderExtraJoin extraJoin : extraJoins) {
            Long workflowEntityId = extraJoin.getPlanningNotificationOrderWorkflowEntityId();
            int unionClause = extraJoin.getUnionClause();

            if (unionClause == PlanningNotificationOrderExtraComponent.SITE_TYPE.getValue()) {
                SiteType siteType = extraJoin.getSiteType();

                if (siteType.getId() != null) {
                    if (!workflowEntityIdToSiteTypes.containsKey(workflowEntityId)) {
                        workflowEntityIdToSiteTypes.put(workflowEntityId, new ArrayList<SiteType>());
                    }
                    workflowEntityIdToSiteTypes.get(workflowEntityId).add(siteType);
                }
            }
        }
        return workflowEntityIdToSiteTypes;
    }

    /**
     * Splits one list of workflow node rows into three caller-owned lookup maps: entity id to its
     * distinct nodes, node id to its distinct positions, and position id to its distinct text meta
     * informations. The first pass dedupes by id and builds trimmed WorkflowNodeJoin copies plus
     * id sets; the second pass turns the sets into lists. Entries already present in the output
     * maps are left as they are. Example: rows (E1,N1,P1,M1), (E1,N1,P2,none), (E1,N2,none,none)
     * give E1 -> [N1, N2], N1 -> [P1, P2], N2 -> [], P1 -> [M1], P2 -> [].
     */
    public static void setupAdditionalDataForOrderQuery(List<WorkflowNodeJoin> workflowNodeJoins,
                                                        Map<Long, List<WorkflowNodeJoin>> workflowEntityIdToWorkflowNodes,
                                                        Map<Long, List<WorkflowNodeJoin>> workflowNodeIdToPositions,
                                                        Map<Long, List<PlanningNotificationTextMetaInformation>> workflowPositionIdToBaulose) {
        // Node copies keyed by node id, where the first row of each node wins, plus the set of
        // node ids for each entity.
        Map<Long, WorkflowNodeJoin> workflowNodeIdToJoin = new HashMap<>();
        Map<Long, Set<Long>> workflowEntityIdToNodeIds = new HashMap<>();

        // Position copies keyed by position id, with the first row winning, plus the set of
        // position ids for each node.
        Map<Long, WorkflowNodeJoin> workflowNodePositionIdToJoin = new HashMap<>();
        Map<Long, Set<Long>> workflowNodeIdToPositionIds = new HashMap<>();

        // Text meta informations keyed by meta information id, with the first occurrence kept,
        // plus the set of ids for each position.
        Map<Long, PlanningNotificationTextMetaInformation> metaInformationIdToBaulos = new HashMap<>();
        Map<Long, Set<Long>> workflowNodePositionIdToMetaInformationIds = new HashMap<>();

        for (WorkflowNodeJoin workflowNodeJoin : workflowNodeJoins) {
            Long workflowEntityId = workflowNodeJoin.getWorkflowEntityId();
            Long workflowNodeId = workflowNodeJoin.getWorkflowNodeId();
            Long workflowNodePositionId = workflowNodeJoin.getWorkflowNodePositionId();
            Long metaInformationId = workflowNodeJoin.getPlanningNotificationTextMetaInformationMetaInformationId();

            // The node copy holds only the node and its template, so a node repeated on many
            // position rows is represented by one object.
            if (workflowNodeId != null && !workflowNodeIdToJoin.containsKey(workflowNodeId)) {
                WorkflowNodeJoin copy = new WorkflowNodeJoin();
                copy.setWorkflowNode(workflowNodeJoin.getWorkflowNode());
                copy.setWorkflowNodeTemplate(workflowNodeJoin.getWorkflowNodeTemplate());
                workflowNodeIdToJoin.put(workflowNodeId, copy);
            }
            // The entity's set is created even for a row without a node, so an entity that only
            // has node-less rows maps to an empty list in the second pass.
            if (!workflowEntityIdToNodeIds.containsKey(workflowEntityId)) {
                workflowEntityIdToNodeIds.put(workflowEntityId, new HashSet<Long>());
            }
            if (workflowNodeId != null) {
                workflowEntityIdToNodeIds.get(workflowEntityId).add(workflowNodeId);
            }

            // The position copy carries the position together with the participation, participant,
            // organisation person, organisation, person, template and role type of the first row
            // for that position.
            if (workflowNodePositionId != null && !workflowNodePositionIdToJoin.containsKey(workflowNodePositionId)) {
                WorkflowNodeJoin copy = new WorkflowNodeJoin();
                copy.setWorkflowNodePosition(workflowNodeJoin.getWorkflowNodePosition());
                copy.setProjectParticipation(workflowNodeJoin.getProjectParticipation());
                copy.setProjectParticipant(workflowNodeJoin.getProjectParticipant());
                copy.setOrganisationPerson(workflowNodeJoin.getOrganisationPerson());
                copy.setOrganisation(workflowNodeJoin.getOrganisation());
                copy.setPerson(workflowNodeJoin.getPerson());
                copy.setWorkflowNodeTemplate(workflowNodeJoin.getWorkflowNodeTemplate());
                copy.setRoleType(workflowNodeJoin.getRoleType());

                workflowNodePositionIdToJoin.put(workflowNodePositionId, copy);
            }
            // Created before the node id is checked, so node-less rows add an entry under a null
            // key; the second pass never reads it, because it skips null node ids.
            if (!workflowNodeIdToPositionIds.containsKey(workflowNodeId)) {
                workflowNodeIdToPositionIds.put(workflowNodeId, new HashSet<Long>());
            }
            if (workflowNodePositionId != null) {
                workflowNodeIdToPositionIds.get(workflowNodeId).add(workflowNodePositionId);
            }

            if (metaInformationId != null && !metaInformationIdToBaulos.containsKey(metaInformationId)) {
                metaInformationIdToBaulos.put(metaInformationId, workflowNodeJoin.getPlanningNotificationTextMetaInformation());
            }
            // As above, rows without a position add a null-keyed entry, which the second pass does
            // not read.
            if (!workflowNodePositionIdToMetaInformationIds.containsKey(workflowNodePositionId)) {
                workflowNodePositionIdToMetaInformationIds.put(workflowNodePositionId, new HashSet<Long>());
            }
            if (metaInformationId != null) {
                workflowNodePositionIdToMetaInformationIds.get(workflowNodePositionId).add(metaInformationId);
            }
        }
        // Second pass: by now every id set is complete, so each output entry is built once from
        // the full set. Building the lists during the first pass would fix them before all rows
        // had been seen.
        for (WorkflowNodeJoin workflowNodeJoin : workflowNodeJoins) {
            Long workflowEntityId = workflowNodeJoin.getWorkflowEntityId();
            Long workflowNodeId = workflowNodeJoin.getWorkflowNodeId();
            Long workflowNodePositionId = workflowNodeJoin.getWorkflowNodePositionId();

            // The containsKey guard skips entities already filled in this pass and also keeps any
            // entry the caller put in beforehand. A null entity id never gets an entry.
            if (workflowEntityId != null && !workflowEntityIdToWorkflowNodes.containsKey(workflowEntityId)) {
                Set<Long> workflowNodeIds = workflowEntityIdToNodeIds.get(workflowEntityId);
                List<WorkflowNodeJoin> nodeJoins = new ArrayList<>();
                for (Long currNodeId : workflowNodeIds) {
                    nodeJoins.add(workflowNodeIdToJoin.get(currNodeId));
                }
                workflowEntityIdToWorkflowNodes.put(workflowEntityId, nodeJoins);
            }
            // The lists hold the shared copies from the first pass, so a node's position list and
            // every other use of that position refer to the same objects.
            if (workflowNodeId != null && !workflowNodeIdToPositions.containsKey(workflowNodeId)) {
                Set<Long> workflowNodePositionIds = workflowNodeIdToPositionIds.get(workflowNodeId);
                List<WorkflowNodeJoin> positionJoins = new ArrayList<>();
                for (Long currPositionId : workflowNodePositionIds) {
                    positionJoins.add(workflowNodePositionIdToJoin.get(currPositionId));
                }
                workflowNodeIdToPositions.put(workflowNodeId, positionJoins);
            }
            // A position with no text meta information maps to an empty list rather than having no
            // key.
            if (workflowNodePositionId != null && !workflowPositionIdToBaulose.containsKey(workflowNodePositionId)) {
                Set<Long> metaInformationIds = workflowNodePositionIdToMetaInformationIds.get(workflowNodePositionId);
                List<PlanningNotificationTextMetaInformation> textMetaInformations = new ArrayList<>();
                for (Long metaInformationId : metaInformationIds) {
                    textMetaInformations.add(metaInformationIdToBaulos.get(metaInformationId));
                }
                workflowPositionIdToBaulose.put(workflowNodePositionId, textMetaInformations);
            }
        }
    }

    /**
     * Builds one order info per input row whose workflow entity has at least one project granting
     * PLANNING_NOTIFICATION_OVERVIEW; rows without that grant, or without any project, are
     * dropped. Each kept info gets the entity's project joins, reference infos, Baulos meta
     * informations, tags and site types, with an empty list where a map has no entry. Its node,
     * position and Baulos maps are narrowed from the global lookups to this entity's nodes. Rows
     * are not deduplicated here, so two rows of one entity yield two infos sharing the same lists.
     */
    public static List<PlanningNotificationOrderInfo> setupPlanningNotificationOrderInfos(
            List<PlanningNotificationOrderJoin> orderJoins,
            Map<Long, List<ProjectJoin>> workflowEntityIdToProjectJoin,
            Map<Long, List<PlanningNotificationOrderReferenceInfo>> workflowEntityIdToReferenceInfos,
            Map<Long, List<PlanningNotificationTextMetaInformation>> workflowEntityIdToBaulose,
            Map<Long, List<PlanningNotificationOrderTag>> workflowEntityIdToTags,
            Map<Long, List<SiteType>> workflowEntityIdToSiteTypes,
            Map<Long, List<WorkflowNodeJoin>> workflowEntityIdToWorkflowNodes,
            Map<Long, List<WorkflowNodeJoin>> workflowNodeIdToPositions,
            Map<Long, List<PlanningNotificationTextMetaInformation>> workflowPositionIdToBaulose,
            Map<Long, Set<Action>> projectIdToAllowedActions) {
        List<PlanningNotificationOrderInfo> orderInfos = new ArrayList<PlanningNotificationOrderInfo>();

        for (PlanningNotificationOrderJoin orderJoin : orderJoins) {
            Long workflowEntityId = orderJoin.getPlanningNotificationOrderWorkflowEntityId();

            PlanningNotificationOrderInfo orderInfo = new PlanningNotificationOrderInfo();
            orderInfo.setOrderJoin(orderJoin);
            // Starts false; no method in this class sets it to true.
            orderInfo.setWorkflowInitialized(false);


            // An entity with no project entry gets an empty list, which leaves privilegeFound
            // false below.
            List<ProjectJoin> projectJoins = workflowEntityIdToProjectJoin.containsKey(workflowEntityId) ?
                    workflowEntityIdToProjectJoin.get(workflowEntityId) :
                    new ArrayList<ProjectJoin>();

            // Example: with projects 1 and 2, where only 2 maps to a set containing
            // PLANNING_NOTIFICATION_OVERVIEW, the privilege is granted and the loop stops at that
            // first match. A project missing from projectIdToAllowedActions counts as having no
            // actions.
            boolean privilegeFound = false;
            for (ProjectJoin projectJoin : projectJoins) {
                Long projectId = projectJoin.getProjectId();
                Set<Action> allowedActions = projectIdToAllowedActions.get(projectId);
                if (allowedActions != null && allowedActions.contains(Action.PLANNING_NOTIFICATION_OVERVIEW)) {
                    privilegeFound = true;
                    break;
                }
            }
            if (privilegeFound) {
                // Missing map entries become fresh empty lists, so every kept info has non-null
                // lists for these fields.
                List<PlanningNotificationOrderReferenceInfo> referenceInfos =
                        workflowEntityIdToReferenceInfos.containsKey(workflowEntityId) ?
                        workflowEntityIdToReferenceInfos.get(workflowEntityId) :
                        new ArrayList<PlanningNotificationOrderReferenceInfo>();

                List<PlanningNotificationTextMetaInformation> baulosMetaInformations =
                        workflowEntityIdToBaulose.containsKey(workflowEntityId) ?
                        workflowEntityIdToBaulose.get(workflowEntityId) :
                        new ArrayList<PlanningNotificationTextMetaInformation>();

                List<PlanningNotificationOrderTag> tags =
                        workflowEntityIdToTags.containsKey(workflowEntityId) ?
                        workflowEntityIdToTags.get(workflowEntityId) :
                        new ArrayList<PlanningNotificationOrderTag>();

                List<SiteType> siteTypes =
                        workflowEntityIdToSiteTypes.containsKey(workflowEntityId) ?
                        workflowEntityIdToSiteTypes.get(workflowEntityId) :
                        new ArrayList<SiteType>();


                orderInfo.setProjectJoins(projectJoins);
                orderInfo.setReferenceInfos(referenceInfos);
                orderInfo.setBaulosMetaInformations(baulosMetaInformations);
                orderInfo.setTags(tags);
                orderInfo.setSiteTypes(siteTypes);

                // The entity must have an entry here, as built by
                // setupAdditionalDataForOrderQuery, because the list is iterated without a null
                // check. Likewise, each node id needs an entry in workflowNodeIdToPositions.
                List<WorkflowNodeJoin> currWorkflowNodeJoins = workflowEntityIdToWorkflowNodes.get(workflowEntityId);
                orderInfo.setWorkflowNodeJoins(currWorkflowNodeJoins);
                // Fresh maps for each info hold only this entity's nodes and positions, so an info
                // does not carry the lookups of other entities. The lists inside them are the
                // shared ones from the global maps, not copies.
                Map<Long, List<WorkflowNodeJoin>> currWorkflowNodeIdToPositions = new HashMap<>();
                Map<Long, List<PlanningNotificationTextMetaInformation>> currWorkflowNodePositionIdToBaulose = new HashMap<>();

                for (WorkflowNodeJoin currWorkflowNodeJoin : currWorkflowNodeJoins) {
                    Long currWorkflowNodeId = currWorkflowNodeJoin.getWorkflowNodeId();
                    List<WorkflowNodeJoin> currWorkflowNodePositions = workflowNodeIdToPositions.get(currWorkflowNodeId);
                    currWorkflowNodeIdToPositions.put(currWorkflowNodeId, currWorkflowNodePositions);
                    for (WorkflowNodeJoin currWorkflowNodePositionJoin : currWorkflowNodePositions) {
                        Long currWorkflowNodePositionId = currWorkflowNodePositionJoin.getWorkflowNodePositionId();
                        List<PlanningNotificationTextMetaInformation> currBaulose = workflowPositionIdToBaulose.get(currWorkflowNodePositionId);
                        currWorkflowNodePositionIdToBaulose.put(currWorkflowNodePositionId, currBaulose);
                    }
                }
                orderInfo.setWorkflowNodeIdToPositions(currWorkflowNodeIdToPositions);
                orderInfo.setWorkflowNodePositionIdToBaulose(currWorkflowNodePositionIdToBaulose);

                // Strings of all allowed actions, not only the overview one, concatenated over the
                // entity's projects; an action granted by two projects appears twice.
                List<String> allowedActions = new ArrayList<>();
                for (ProjectJoin projectJoin : orderInfo.getProjectJoins()) {
                    Set<Action> currActions = projectIdToAllowedActions.get(projectJoin.getProjectId());
                    if (currActions != null) {
                        allowedActions.addAll(ActionHelper.convertEnumToString(currActions));
                    }
                }
                orderInfo.setAllowedProjectActions(allowedActions);

                orderInfos.add(orderInfo);
            }
        }
        return orderInfos;
    }

    /**
     * Builds at most one report info per workflow entity, from the first report row that passes
     * two checks. Its planning notification must be a key of planningNotificationIdToInfo, and one
     * of the entity's projects must grant PLANNING_NOTIFICATION_OVERVIEW; later rows for an entity
     * already handled are skipped. Unlike the order variant, it stores Project objects taken from
     * the project joins instead of the joins themselves, and it sets no site types. Output order
     * follows the first accepted row of each entity.
     */
    public static List<PlanningNotificationReportInfo> setupPlanningNotificationReportInfos(
            List<PlanningNotificationReportJoin> reportJoins,
            Map<Long, PlanningNotificationInfo> planningNotificationIdToInfo,
            Map<Long, List<ProjectJoin>> workflowEntityIdToProjectJoins,
            Map<Long, List<PlanningNotificationOrderReferenceInfo>> workflowEntityIdToReferenceInfos,
            Map<Long, List<PlanningNotificationTextMetaInformation>> workflowEntityIdToBaulose,
            Map<Long, List<PlanningNotificationOrderTag>> workflowEntityIdToTags,
            Map<Long, List<WorkflowNodeJoin>> workflowEntityIdToWorkflowNodes,
            Map<Long, List<WorkflowNodeJoin>> workflowNodeIdToPositions,
            Map<Long, List<PlanningNotificationTextMetaInformation>> workflowPositionIdToBaulose,
            Map<Long, Set<Action>> projectIdToAllowedActions) {
        // Workflow entity ids that have already produced an info; this is the only state carried
        // from one row to the next.
        Set<Long> alreadyProcessedWorkflowEntityIds = new HashSet<Long>();

        List<PlanningNotificationReportInfo> reportInfos = new ArrayList<PlanningNotificationReportInfo>();
        for (PlanningNotificationReportJoin reportJoin : reportJoins) {
            Long workflowEntityId = reportJoin.getPlanningNotificationOrderWorkflowEntityId();
            Long planningNotificationId = reportJoin.getPlanningNotificationId();

            // Rows whose notification id has no info in the map are skipped before any privilege
            // work.
            if (!planningNotificationIdToInfo.containsKey(planningNotificationId)) {
                continue;
            }

            // As in the order variant, an entity without project joins gets an empty list and so
            // no privilege.
            List<ProjectJoin> projectJoins = workflowEntityIdToProjectJoins.containsKey(workflowEntityId) ?
                    workflowEntityIdToProjectJoins.get(workflowEntityId) :
                    new ArrayList<ProjectJoin>();

            boolean privilegeFound = false;
            for (ProjectJoin projectJoin : projectJoins) {
                Long projectId = projectJoin.getProjectId();
                Set<Action> allowedActions = projectIdToAllowedActions.get(projectId);
                if (allowedActions != null && allowedActions.contains(Action.PLANNING_NOTIFICATION_OVERVIEW)) {
                    privilegeFound = true;
                    break;
                }
            }

            if (privilegeFound) {
                // The entity is marked only after the privilege check. Privilege depends on the
                // entity id alone, so an unprivileged entity would fail again on every later row
                // anyway.
                if (alreadyProcessedWorkflowEntityIds.contains(workflowEntityId)) {
                    // already processed this workflow entity id
                    continue;
                }

                alreadyProcessedWorkflowEntityIds.add(workflowEntityId);

                PlanningNotificationReportInfo reportInfo = new PlanningNotificationReportInfo();
                // The stored row is the first accepted one for this entity, so its notification id
                // stays even if later rows of the same entity belong to other notifications.
                reportInfo.setReportJoin(reportJoin);
                reportInfo.setWorkflowInitialized(false);

                // Missing entries become empty lists, as in the order variant.
                List<PlanningNotificationOrderReferenceInfo> referenceInfos =
                        workflowEntityIdToReferenceInfos.containsKey(workflowEntityId) ?
                                workflowEntityIdToReferenceInfos.get(workflowEntityId) :
                                new ArrayList<PlanningNotificationOrderReferenceInfo>();

                List<PlanningNotificationTextMetaInformation> baulosMetaInformations =
                        workflowEntityIdToBaulose.containsKey(workflowEntityId) ?
                                workflowEntityIdToBaulose.get(workflowEntityId) :
                                new ArrayList<PlanningNotificationTextMetaInformation>();

                List<PlanningNotificationOrderTag> tags =
                        workflowEntityIdToTags.containsKey(workflowEntityId) ?
                                workflowEntityIdToTags.get(workflowEntityId) :
                                new ArrayList<PlanningNotificationOrderTag>();

                // projectJoin.getProject() supplies the Project objects whose ids the
                // allowed-action loop below reads.
                List<Project> projects = new ArrayList<Project>();
                for (ProjectJoin projectJoin : projectJoins) {
                    projects.add(projectJoin.getProject());
                }

                reportInfo.setProjects(projects);
                reportInfo.setReferenceInfos(referenceInfos);
                reportInfo.setBaulosMetaInformations(baulosMetaInformations);
                reportInfo.setTags(tags);

                // Needs an entry for this entity in workflowEntityIdToWorkflowNodes, and one per
                // node in workflowNodeIdToPositions, because neither lookup is null-checked.
                List<WorkflowNodeJoin> currWorkflowNodeJoins = workflowEntityIdToWorkflowNodes.get(workflowEntityId);
                reportInfo.setWorkflowNodeJoins(currWorkflowNodeJoins);
                Map<Long, List<WorkflowNodeJoin>> currWorkflowNodeIdToPositions = new HashMap<>();
                Map<Long, List<PlanningNotificationTextMetaInformation>> currWorkflowNodePositionIdToBaulose = new HashMap<>();

                for (WorkflowNodeJoin currWorkflowNodeJoin : currWorkflowNodeJoins) {
                    Long currWorkflowNodeId = currWorkflowNodeJoin.getWorkflowNodeId();
                    List<WorkflowNodeJoin> currWorkflowNodePositions = workflowNodeIdToPositions.get(currWorkflowNodeId);
                    currWorkflowNodeIdToPositions.put(currWorkflowNodeId, currWorkflowNodePositions);
                    for (WorkflowNodeJoin currWorkflowNodePositionJoin : currWorkflowNodePositions) {
                        Long currWorkflowNodePositionId = currWorkflowNodePositionJoin.getWorkflowNodePositionId();
                        List<PlanningNotificationTextMetaInformation> currBaulose = workflowPositionIdToBaulose.get(currWorkflowNodePositionId);
                        currWorkflowNodePositionIdToBaulose.put(currWorkflowNodePositionId, currBaulose);
                    }
                }
                reportInfo.setWorkflowNodeIdToPositions(currWorkflowNodeIdToPositions);
                reportInfo.setWorkflowNodePositionIdToBaulose(currWorkflowNodePositionIdToBaulose);

                // Collects action strings through project.getId(), where the order variant uses
                // the join's project id; duplicates across projects are kept.
                List<String> allowedActions = new ArrayList<>();
                for (Project project : reportInfo.getProjects()) {
                    Set<Action> currActions = projectIdToAllowedActions.get(project.getId());
                    if (currActions != null) {
                        allowedActions.addAll(ActionHelper.convertEnumToString(currActions));
                    }
                }
                reportInfo.setAllowedProjectActions(allowedActions);

                reportInfos.add(reportInfo);
            }
        }
        return reportInfos;
    }

    /**
     * Folds flat workflow rows into a tree: one WorkflowInfo per workflow id, holding its distinct
     * workflow entities and one node info per node, each node with one position info per position.
     * At every level the object stored is read from the first row of its group, so the other rows
     * of a group are used only at deeper levels. Order at each level follows HashMap key order.
     */
    public static List<WorkflowInfo> getWorkflowInfos(List<WorkflowJoin> workflowJoins) {
        List<WorkflowInfo> retInfos = new ArrayList<>();

        Map<Long, List<WorkflowJoin>> workflowIdToJoins = groupWorkflowJoinsByWorkflow(workflowJoins);
        for (Long workflowId : workflowIdToJoins.keySet()) {
            List<WorkflowJoin> currWorkflowJoins = workflowIdToJoins.get(workflowId);
            // A group is never empty, because a key is only created together with its first row,
            // so get(0) always succeeds.
            WorkflowJoin someJoin = currWorkflowJoins.get(0);

            WorkflowInfo workflowInfo = new WorkflowInfo();
            workflowInfo.setWorkflow(someJoin.getWorkflow());

            List<WorkflowEntity> workflowEntities = new ArrayList<>();
            Map<Long, List<WorkflowJoin>> workflowEntityIdToJoins = groupWorkflowJoinsByWorkflowEntity(currWorkflowJoins);
            for (Long workflowEntityId : workflowEntityIdToJoins.keySet()) {
                // Only the entity of each entity group's first row is kept; the node level reads
                // all rows of the workflow, not the entity groups.
                workflowEntities.add(workflowEntityIdToJoins.get(workflowEntityId).get(0).getWorkflowEntity());
            }
            workflowInfo.setWorkflowEntities(workflowEntities);

            List<WorkflowNodeInfo> nodeInfos = getWorkflowNodeInfosByJoins(currWorkflowJoins);
            workflowInfo.setNodeInfos(nodeInfos);

            retInfos.add(workflowInfo);
        }
        return retInfos;
    }

    /**
     * Groups one workflow's rows by node id, builds a node info from each group's first row, and
     * passes all rows of that node down to the position level.
     */
    private static List<WorkflowNodeInfo> getWorkflowNodeInfosByJoins(List<WorkflowJoin> currWorkflowJoins) {
        List<WorkflowNodeInfo> nodeInfos = new ArrayList<>();
        Map<Long, List<WorkflowJoin>> workflowNodeIdToJoins = groupWorkflowJoinsByWorkflowNode(currWorkflowJoins);
        for (Long workflowNodeId : workflowNodeIdToJoins.keySet()) {
            List<WorkflowJoin> workflowNodeJoins = workflowNodeIdToJoins.get(workflowNodeId);
            WorkflowJoin someNodeJoin = workflowNodeJoins.get(0);

            WorkflowNodeInfo nodeInfo = new WorkflowNodeInfo();
            nodeInfo.setWorkflowNode(someNodeJoin.getWorkflowNode());
            nodeInfo.setTemplate(someNodeJoin.getWorkflowNodeTemplate());

            List<WorkflowNodePositionInfo> workflowNodePositionInfos = getWorkflowNodePositionInfosByJoins(workflowNodeJoins);
            nodeInfo.setPositionInfos(workflowNodePositionInfos);

            nodeInfos.add(nodeInfo);
        }

        return nodeInfos;
    }

    /**
     * For each position of one node, gathers the tokens whose owner or initiator position is this
     * position, plus the activity results on its rows. Tokens and results are deduplicated by id
     * through maps, and a later row replaces an earlier one with the same id. Example: token 8
     * with owner position 4 and initiator position 6 goes only into the owner list of position 4,
     * and into the initiator list of position 6 if it also appears on that position's rows.
     */
    private static List<WorkflowNodePositionInfo> getWorkflowNodePositionInfosByJoins(List<WorkflowJoin> workflowNodeJoins) {
        List<WorkflowNodePositionInfo> nodePositionInfos = new ArrayList<>();
        Map<Long, List<WorkflowJoin>> workflowNodePositionIdToJoins = groupWorkflowJoinsByWorkflowNodePosition(workflowNodeJoins);
        for (Long workflowNodePositionId : workflowNodePositionIdToJoins.keySet()) {
            List<WorkflowJoin> workflowNodePositionJoins = workflowNodePositionIdToJoins.get(workflowNodePositionId);
            WorkflowNodePositionInfo nodePositionInfo = new WorkflowNodePositionInfo();
            WorkflowNodePosition workflowNodePosition = workflowNodePositionJoins.get(0).getWorkflowNodePosition();
            nodePositionInfo.setWorkflowNodePosition(workflowNodePosition);

            Map<Long, WorkflowToken>  idToOwnerToken = new HashMap<>();
            Map<Long, WorkflowToken>  idToInitiatorToken = new HashMap<>();
            Map<Long, WorkflowActivityPositionResult>  idToResult = new HashMap<>();
            for (WorkflowJoin workflowNodePositionJoin : workflowNodePositionJoins) {
                WorkflowToken token = workflowNodePositionJoin.getWorkflowToken();
                // The token is read without a null check, so every row must carry a token object.
                // A null token id marks a row without a token, which may still add a result.
                Long tokenId = token.getId();
                if (tokenId != null) {
                    // Comparing longValue compares the numbers rather than Long references, which
                    // can differ for equal boxed values outside the small cached range.
                    if (token.getOwnerPositionId() != null && token.getOwnerPositionId().longValue() == workflowNodePositionId.longValue()) {
                        idToOwnerToken.put(tokenId, token);
                    }
                    // A separate check rather than else-if: a token that is both owner and
                    // initiator of the same position appears in both lists.
                    if (token.getInitiatorPositionId() != null && token.getInitiatorPositionId().longValue() == workflowNodePositionId.longValue()) {
                        idToInitiatorToken.put(tokenId, token);
                    }
                }
                Long resultId = workflowNodePositionJoin.getWorkflowActivityPositionResultWorkflowActivityId();
                // Results are keyed by activity id, so several rows repeating one result add it
                // once.
                if (resultId != null) {
                    idToResult.put(resultId, workflowNodePositionJoin.getWorkflowActivityPositionResult());
                }
            }

            List<WorkflowToken> ownerTokens = new ArrayList<>();
            List<WorkflowToken> initiatorTokens = new ArrayList<>();
            List<WorkflowActivityPositionResult> results = new ArrayList<>();
            // These lists come from map values, so their order is unspecified.
            ownerTokens.addAll(idToOwnerToken.values());
            initiatorTokens.addAll(idToInitiatorToken.values());
            results.addAll(idToResult.values());

            nodePositionInfo.setOwnerTokens(ownerTokens);
            nodePositionInfo.setInitiatorTokens(initiatorTokens);
            nodePositionInfo.setWorkflowActivityPositionResults(results);
            nodePositionInfos.add(nodePositionInfo);
        }

        return nodePositionInfos;
    }

    /**
     * Groups rows by workflow id, keeping input order within each group; a null id forms its own
     * group, because HashMap accepts a null key.
     */
    private static Map<Long, List<WorkflowJoin>> groupWorkflowJoinsByWorkflow(List<WorkflowJoin> workflowJoins) {
        Map<Long, List<WorkflowJoin>> workflowIdToJoins = new HashMap<>();
        for (WorkflowJoin workflowJoin : workflowJoins) {
            Long workflowId = workflowJoin.getWorkflowId();
            if (!workflowIdToJoins.containsKey(workflowId)) {
                workflowIdToJoins.put(workflowId, new ArrayList<>());
            }
            workflowIdToJoins.get(workflowId).add(workflowJoin);
        }
        return workflowIdToJoins;
    }

    /**
     * Same grouping by workflow entity id. It is applied to one workflow's rows, so an entity id
     * appearing under two workflows is grouped separately in each.
     */
    private static Map<Long, List<WorkflowJoin>> groupWorkflowJoinsByWorkflowEntity(List<WorkflowJoin> workflowJoins) {
        Map<Long, List<WorkflowJoin>> workflowEntityIdToJoins = new HashMap<>();
        for (WorkflowJoin workflowJoin : workflowJoins) {
            Long workflowEntityId = workflowJoin.getWorkflowEntityId();
            if (!workflowEntityIdToJoins.containsKey(workflowEntityId)) {
                workflowEntityIdToJoins.put(workflowEntityId, new ArrayList<>());
            }
            workflowEntityIdToJoins.get(workflowEntityId).add(workflowJoin);
        }
        return workflowEntityIdToJoins;
    }

    /**
     * Same grouping by node id, applied to the rows of one workflow.
     */
    private static Map<Long, List<WorkflowJoin>> groupWorkflowJoinsByWorkflowNode(List<WorkflowJoin> workflowJoins) {
        Map<Long, List<WorkflowJoin>> workflowNodeIdToJoins = new HashMap<>();
        for (WorkflowJoin workflowJoin : workflowJoins) {
            Long workflowNodeId = workflowJoin.getWorkflowNodeId();
            if (!workflowNodeIdToJoins.containsKey(workflowNodeId)) {
                workflowNodeIdToJoins.put(workflowNodeId, new ArrayList<>());
            }
            workflowNodeIdToJoins.get(workflowNodeId).add(workflowJoin);
        }
        return workflowNodeIdToJoins;
    }

    /**
     * Same grouping by node position id, applied to the rows of one node.
     */
    private static Map<Long, List<WorkflowJoin>> groupWorkflowJoinsByWorkflowNodePosition(List<WorkflowJoin> workflowJoins) {
        Map<Long, List<WorkflowJoin>> workflowNodePositionIdToJoins = new HashMap<>();
        for (WorkflowJoin workflowJoin : workflowJoins) {
            Long workflowNodePositionId = workflowJoin.getWorkflowNodePositionId();
            if (!workflowNodePositionIdToJoins.containsKey(workflowNodePositionId)) {
                workflowNodePositionIdToJoins.put(workflowNodePositionId, new ArrayList<>());
            }
            workflowNodePositionIdToJoins.get(workflowNodePositionId).add(workflowJoin);
        }
        return workflowNodePositionIdToJoins;
    }
}
