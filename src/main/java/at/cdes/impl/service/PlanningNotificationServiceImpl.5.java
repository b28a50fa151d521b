package at.cdes.impl.service;

import at.cdes.api.compositeDto.PlanningNotificationOrderSearchInfo;
import at.cdes.api.dto.MetaInformation;
import at.cdes.api.dto.PersonInCharge;
import at.cdes.api.dto.PlanningNotification;
import at.cdes.api.dto.PlanningNotificationMetaInformation;
import at.cdes.api.dto.PlanningNotificationOrderTag;
import at.cdes.api.dto.PlanningNotificationTextMetaInformation;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectConfig;
import at.cdes.api.dto.SiteType;
import at.cdes.api.dto.StatutoryDuty;
import at.cdes.api.dto.SubjectArea;
import at.cdes.api.dto.WorkflowEntityStatus;
import at.cdes.api.dto.WorkflowNodeTemplate;
import at.cdes.api.guiService.PlanningNotificationService;
import at.cdes.api.joinDto.PlanningNotificationProjectJoin;
import at.cdes.api.joinDto.ProjectParticipationJoin;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.MetaInformationDAO;
import at.cdes.impl.dao.MetaTagDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PersonInChargeDAO;
import at.cdes.impl.dao.PlanningNotificationDAO;
import at.cdes.impl.dao.PlanningNotificationMetaInformationDAO;
import at.cdes.impl.dao.PlanningNotificationOrderTagDAO;
import at.cdes.impl.dao.PlanningNotificationTextMetaInformationDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.SiteTypeDAO;
import at.cdes.impl.dao.StatutoryDutyDAO;
import at.cdes.impl.dao.SubjectAreaDAO;
import at.cdes.impl.dao.WorkflowEntityStatusDAO;
import at.cdes.impl.dao.WorkflowNodeTemplateDAO;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ActionHelper;
import at.cdes.impl.util.ContainerHelper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlanningNotificationServiceImpl implements PlanningNotificationService {

    private ActionDAO actionDAO;

    private MetaInformationDAO metaInformationDAO;

    private MetaTagDAO metaTagDAO;

    private OrganisationPersonDAO organisationPersonDAO;

    private PersonInChargeDAO personInChargeDAO;

    private PlanningNotificationDAO planningNotificationDAO;

    private PlanningNotificationMetaInformationDAO planningNotificationMetaInformationDAO;

    private PlanningNotificationOrderTagDAO planningNotificationOrderTagDAO;

    private PlanningNotificationTextMetaInformationDAO planningNotificationTextMetaInformationDAO;

    private ProjectDAO projectDAO;

    private ProjectParticipationDAO projectParticipationDAO;

    private SiteTypeDAO siteTypeDAO;

    private StatutoryDutyDAO statutoryDutyDAO;

    private SubjectAreaDAO subjectAreaDAO;

    private WorkflowEntityStatusDAO workflowEntityStatusDAO;

    private WorkflowNodeTemplateDAO workflowNodeTemplateDAO;

    /**
     * Report variant of the order search info. It additionally loads meta tags, participations,
     * and workflow node templates for the projects that survived the
     * GENERATE_PLANNING_NOTIFICATION_REPORT filter.
     */
    public PlanningNotificationOrderSearchInfo getPlanningNotificationReportSearchInfo(Long organisationPersonId, Long networkId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        // Passing GENERATE_PLANNING_NOTIFICATION_REPORT is not EDIT_PLANNING_NOTIFICATION_ORDER,
        // so filtering here requires only PLANNING_NOTIFICATION_OVERVIEW.
        PlanningNotificationOrderSearchInfo searchInfo = this.getPlanningNotificationOrderSearchInfo(organisationPersonId, networkId, true, Action.GENERATE_PLANNING_NOTIFICATION_REPORT.getName());
        searchInfo.setMetaTags(this.metaTagDAO.getAll());

        Map<Long, Project> rawProjectIdToProject = searchInfo.getProjectIdToProject();

        // The project id set is already filtered, so participations are fetched only for visible
        // projects.
        List<ProjectParticipationJoin> projectParticipationJoins = projectParticipationDAO.getParticipationJoins(null, rawProjectIdToProject.keySet());

        searchInfo.setProjectParticipationJoins(projectParticipationJoins);

        Map<Long, List<ProjectParticipationJoin>> projectIdToProjectParticipationJoins = new HashMap<>();

        // Groups participations by project. A project with no participations gets no key in the
        // map, rather than an empty list.
        for (ProjectParticipationJoin projectParticipation : projectParticipationJoins) {
            Long ppProjectId = projectParticipation.getProjectId();
            if (!projectIdToProjectParticipationJoins.containsKey(ppProjectId)) {
                projectIdToProjectParticipationJoins.put(ppProjectId, new ArrayList<>());
            }

            projectIdToProjectParticipationJoins.get(ppProjectId).add(projectParticipation);
        }
        searchInfo.setProjectIdToProjectParticipationJoins(projectIdToProjectParticipationJoins);
        // These maps were already set by the call above. They are fetched again and overwrite the
        // earlier values.
        searchInfo.setIdToPersonInCharge(fetchPersonInCharge(networkId));
        searchInfo.setIdToStatutoryDuty(fetchStatutoryDuty(networkId));
        searchInfo.setIdToSubjectArea(fetchSubjectArea(networkId));
        searchInfo.setIdToWorkflowEntityStatus(fetchWorkflowEntityStatus());
        searchInfo.setIdToTag(fetchTags());
        searchInfo.setIdToWorkflowNodeTemplate(fetchWorkflowNodeTemplates());
        return searchInfo;
    }

    /**
     * Builds the per-project data for the planning notification order view of one network.
     * Projects are kept only if the person may perform PLANNING_NOTIFICATION_OVERVIEW, plus
     * EDIT_PLANNING_NOTIFICATION_ORDER when that is the requested action, and only when
     * filterProjects is true.
     */
    public PlanningNotificationOrderSearchInfo getPlanningNotificationOrderSearchInfo(Long organisationPersonId, Long networkId, boolean filterProjects, String... actionNamesArray) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        if (networkId == null) {
            throw new IllegalArgumentException("Please provide a non-null networkId");
        }
        Action actionName = null;
        // Only a single requested action equal to EDIT_PLANNING_NOTIFICATION_ORDER changes
        // filtering. Any other name, or more than one name, leaves only the overview action as the
        // requirement.
        if (actionNamesArray != null && actionNamesArray.length == 1 && Action.EDIT_PLANNING_NOTIFICATION_ORDER.getName().equals(actionNamesArray[0])) {
            actionName = Action.EDIT_PLANNING_NOTIFICATION_ORDER;
        }

        PlanningNotificationOrderSearchInfo searchInfo = new PlanningNotificationOrderSearchInfo();

        Map<Long, ProjectConfig> projectIdToProjectConfig = new HashMap<>();
        Map<Long, Project> projectIdToProject = new HashMap<>();
        Map<Long, List<PlanningNotification>> projectIdToPlanningNotifications = new HashMap<>();
        List<PlanningNotificationProjectJoin> planningNotificationProjectJoins = planningNotificationDAO.getProjectJoin(networkId);

        // The join yields one row per project and notification pair, so a project appears once per
        // notification. A project with no notifications arrives with a null notification id. Such
        // a project is still listed, but gets no entry in the notification map.
        for (PlanningNotificationProjectJoin planningNotificationProjectJoin : planningNotificationProjectJoins) {
            Project project = planningNotificationProjectJoin.getProject();
            projectIdToProject.put(project.getId(), project);
            // A project without a config gets no key in the config map, rather than a null value.
            if (planningNotificationProjectJoin.getProjectConfigId() != null) {
                projectIdToProjectConfig.put(project.getId(), planningNotificationProjectJoin.getProjectConfig());
            }
            if (planningNotificationProjectJoin.getPlanningNotificationId() != null) {
                if (!projectIdToPlanningNotifications.containsKey(project.getId())) {
                    projectIdToPlanningNotifications.put(project.getId(), new ArrayList<>());
                }
                projectIdToPlanningNotifications.get(project.getId()).add(planningNotificationProjectJoin.getPlanningNotification());
            }
        }

        List<Action> actionNames = new ArrayList<>();
        if (actionName != null) {
            actionNames.add(actionName);
        }
        actionNames.add(Action.PLANNING_NOTIFICATION_OVERVIEW);
        Map<Long, Project> projectIdToEditableProject = new HashMap<>();
        //filter project, which are visible (view action set)
        filterOutNotAllowedProjects(projectIdToProject, projectIdToEditableProject, filterProjects, organisationPersonId,
                actionNames);

        searchInfo.setProjectIdToProject(projectIdToProject);
        searchInfo.setProjectIdToEditableProject(projectIdToEditableProject);
        searchInfo.setProjectIdToProjectConfig(projectIdToProjectConfig);
        searchInfo.setProjectIdToPlanningNotifications(projectIdToPlanningNotifications);
        searchInfo.setIdToPersonInCharge(fetchPersonInCharge(networkId));
        searchInfo.setIdToStatutoryDuty(fetchStatutoryDuty(networkId));
        searchInfo.setIdToSubjectArea(fetchSubjectArea(networkId));
        searchInfo.setIdToWorkflowEntityStatus(fetchWorkflowEntityStatus());
        searchInfo.setIdToTag(fetchTags());
        searchInfo.setIdToSiteType(fetchSiteTypes(networkId));

        // Allowed actions are looked up for every project in the network, not just the projects
        // that survived filtering above.
        List<Project> projects = projectDAO.getByNetwork(networkId);

        List<Long> projectIds = new ArrayList<>();
        for (Project project : projects) {
            projectIds.add(project.getId());
        }
        Map<Long, Set<Action>> projectIdToActions = actionDAO.getActionsForProjects(organisationPersonId, projectIds,
                Action.EXPORT_PLANNING_NOTIFICATION_REPORT_MSP, Action.EXPORT_PLANNING_NOTIFICATION_ORDERS_MSP,
                Action.EDIT_PLANNING_NOTIFICATION_ORDER, Action.REASSIGN_PLANNING_NOTIFICATION_TO_ORDER);
        searchInfo.setProjectIdToAllowedActions(ActionHelper.convertEnumToString(projectIdToActions));

        return searchInfo;
    }

    /**
     * Returns the network's projects for which the person holds both the overview and the report
     * generation actions.
     */
    public Map<Long, Project> getReportOptionsInfo(Long organisationPersonId, Long networkId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        List<Project> projects = projectDAO.getByNetwork(networkId);
        Map<Long, Project> idToProject = ContainerHelper.groupById(projects);
        this.filterOutNotAllowedProjects(idToProject, null, true, organisationPersonId,
                Arrays.asList(Action.PLANNING_NOTIFICATION_OVERVIEW, Action.GENERATE_PLANNING_NOTIFICATION_REPORT));
        return idToProject;
    }

    /**
     * Removes from projectIdToProject, in place, every project that lacks any of the requested
     * actions, but only when filterProjects is true. Removal happens after the loop, which avoids
     * modifying the key set while iterating over it.
     */
    private void filterOutNotAllowedProjects(Map<Long, Project> projectIdToProject, Map<Long, Project> projectIdToEditableProject, boolean filterProjects, Long organisationPersonId,
                                             List<Action> actionNames) {
        Map<Long, Set<Action>> projectIdToAllowedActions = actionDAO.getActionsForProjects(organisationPersonId, projectIdToProject.keySet(), actionNames.toArray(new Action[0]));
        List<Long> projectIdsToRemove = new ArrayList<>();
        for (Long projectId : projectIdToProject.keySet()) {
            Set<Action> foundActions = projectIdToAllowedActions.get(projectId);
            boolean allFound = true;
            boolean editableFound = false;
            for (Action actionName : actionNames) {
                // A project that is missing from the DAO result counts as having none of the
                // requested actions.
                allFound &= foundActions != null && foundActions.contains(actionName);
                // This checks only whether EDIT_PLANNING_NOTIFICATION_ORDER was requested, not
                // whether the person holds it for this project. When it is requested, every
                // iterated project is added to the editable map, including projects removed
                // afterwards.
                editableFound |= Action.EDIT_PLANNING_NOTIFICATION_ORDER == actionName;
            }

            if (filterProjects && !allFound) {
                projectIdsToRemove.add(projectId);
            }
            if (editableFound) {
                // projectIdToEditableProject may be null, as in getReportOptionsInfo. That is only
                // reached without error because that caller never requests
                // EDIT_PLANNING_NOTIFICATION_ORDER.
                projectIdToEditableProject.put(projectId, projectIdToProject.get(projectId));
            }
        }
        for (Long projectId : projectIdsToRemove) {
            projectIdToProject.remove(projectId);
        }
    }

    private Map<Long, PersonInCharge> fetchPersonInCharge(Long networkId) {
        List<PersonInCharge> personInChargeList = personInChargeDAO.getByNetwork(networkId);
        Map<Long, PersonInCharge> idToPersonInCharge = new HashMap<>();
        for (PersonInCharge personInCharge : personInChargeList) {
            idToPersonInCharge.put(personInCharge.getId(), personInCharge);
        }
        return idToPersonInCharge;
    }

    /**
     * Keyed by meta information id, not by notification id. If two rows share a meta information
     * id, the later row's value replaces the earlier one.
     */
    private Map<Long, String> fetchPlanningNotificationsMetainformationValuesByMetaTagName(Long planningNotificationId, String metaTagName) {
        List<PlanningNotificationTextMetaInformation> planningNotificationMetaInformations =
                this.planningNotificationTextMetaInformationDAO.getByPlanningNotificationAndMetaTag(planningNotificationId, metaTagName);
        HashMap<Long, String> planningNotificationIdsToMetainformationValues = new HashMap<>();
        for (PlanningNotificationTextMetaInformation planningNotificationMetaInformation : planningNotificationMetaInformations) {
            planningNotificationIdsToMetainformationValues.put(planningNotificationMetaInformation.getMetaInformationId(),
                    planningNotificationMetaInformation.getValue());
        }
        return planningNotificationIdsToMetainformationValues;
    }

    /**
     * Pairs each old meta information id with the new meta information id holding the same text,
     * ignoring case, and creates new meta information for old texts with no match. The returned
     * map is keyed by old id. Example: old {1:"Road", 2:"Rail"} and new {7:"road"} give {1→7, 2→id
     * of a newly saved entry whose text is "Rail"}.
     */
    private Map<Long, Long> createCorrespondingMetaInformationValuesMap(Long planningNotificationId, Long metaTagId, Map<Long, String> oldMetainformationValuesByMetaTagNames, Map<Long, String> newMetainformationValuesByMetaTagNames) {
        HashMap<Long, String> missingOnes = new HashMap<>();
        HashMap<Long, Long> correspondingMetaInformationValues = new HashMap<>();

        // Lowercases the caller's map in place, so the caller sees lowercased values after this
        // returns. The containsValue checks below depend on these values being lowercase.
        for (Map.Entry<Long, String> newMetainformationValuesByMetaTagName : newMetainformationValuesByMetaTagNames.entrySet()) {
            newMetainformationValuesByMetaTagName.setValue(newMetainformationValuesByMetaTagName.getValue().toLowerCase());
        }
        for (Map.Entry<Long, String> oldMetainformationValuesByMetaTagName : oldMetainformationValuesByMetaTagNames.entrySet()) {
            for (Map.Entry<Long, String> newMetainformationValuesByMetaTagName : newMetainformationValuesByMetaTagNames.entrySet()) {
                // On the first case-insensitive match, the old id is mapped and the inner loop
                // stops. If several new entries share the same text, which new id wins depends on
                // HashMap iteration order.
                if (oldMetainformationValuesByMetaTagName.getValue().equalsIgnoreCase(newMetainformationValuesByMetaTagName.getValue())) {
                    correspondingMetaInformationValues.put(oldMetainformationValuesByMetaTagName.getKey(), newMetainformationValuesByMetaTagName.getKey());
                    break;
                } else if (!missingOnes.containsValue(oldMetainformationValuesByMetaTagName.getValue().toLowerCase()) &&
                        !newMetainformationValuesByMetaTagNames.containsValue(oldMetainformationValuesByMetaTagName.getValue().toLowerCase())) {
                    // An old text is recorded as missing only if no new entry holds it. It is also
                    // skipped if the same text is already recorded, so two old ids with equal text
                    // produce only one missing entry. The recorded value is lowercased, but the
                    // saved text below takes the original casing from the old map.
                    missingOnes.put(oldMetainformationValuesByMetaTagName.getKey(), oldMetainformationValuesByMetaTagName.getValue().toLowerCase());
                }
            }
        }

        // Each missing text gets three rows, saved in this order: a fresh MetaInformation under
        // metaTagId, a link from the notification to it, then the text row pointing at it. The
        // order matters because each later row needs the id returned by the earlier save.
        for (Map.Entry<Long, String> missingOne : missingOnes.entrySet()) {
            MetaInformation metaInformation = new MetaInformation();
            metaInformation.setMetaTagId(metaTagId);
            metaInformation = (MetaInformation) this.metaInformationDAO.save(metaInformation);

            PlanningNotificationMetaInformation planningNotificationMetaInformation =
                    new PlanningNotificationMetaInformation();
            planningNotificationMetaInformation.setPlanningNotificationId(planningNotificationId);
            planningNotificationMetaInformation.setMetaInformationId(metaInformation.getId());
            planningNotificationMetaInformation =
                    (PlanningNotificationMetaInformation) this.planningNotificationMetaInformationDAO
                            .save(planningNotificationMetaInformation);

            PlanningNotificationTextMetaInformation planningNotificationTextMetaInformation =
                    new PlanningNotificationTextMetaInformation();
            planningNotificationTextMetaInformation
                    .setValue(oldMetainformationValuesByMetaTagNames.get(missingOne.getKey()));
            planningNotificationTextMetaInformation
                    .setMetaInformationId(planningNotificationMetaInformation.getMetaInformationId());
            this.planningNotificationTextMetaInformationDAO.save(planningNotificationTextMetaInformation);
            correspondingMetaInformationValues.put(missingOne.getKey(), metaInformation.getId());
        }
        return correspondingMetaInformationValues;
    }

    private Map<Long, StatutoryDuty> fetchStatutoryDuty(Long networkId) {
        List<StatutoryDuty> statutoryDutyList = statutoryDutyDAO.getByNetwork(networkId);
        Map<Long, StatutoryDuty> idToStatutoryDuty = new HashMap<>();
        for (StatutoryDuty statutoryDuty : statutoryDutyList) {
            idToStatutoryDuty.put(statutoryDuty.getId(), statutoryDuty);
        }
        return idToStatutoryDuty;
    }

    private Map<Long, SubjectArea> fetchSubjectArea(Long networkId) {
        List<SubjectArea> subjectAreaList = subjectAreaDAO.getByNetwork(networkId);
        Map<Long, SubjectArea> idToSubjectArea = new HashMap<>();
        for (SubjectArea subjectArea : subjectAreaList) {
            idToSubjectArea.put(subjectArea.getId(), subjectArea);
        }
        return idToSubjectArea;
    }

    private Map<Long, WorkflowEntityStatus> fetchWorkflowEntityStatus() {
        List<WorkflowEntityStatus> workflowEntityStatusList = workflowEntityStatusDAO.getAll();
        Map<Long, WorkflowEntityStatus> idToWorkflowEntityStatus = new HashMap<>();
        for (WorkflowEntityStatus workflowEntityStatus : workflowEntityStatusList) {
            idToWorkflowEntityStatus.put(workflowEntityStatus.getId(), workflowEntityStatus);
        }
        return idToWorkflowEntityStatus;
    }

    private Map<Long, PlanningNotificationOrderTag> fetchTags() {
        List<PlanningNotificationOrderTag> tagList = planningNotificationOrderTagDAO.getAll();
        Map<Long, PlanningNotificationOrderTag> idToTag = new HashMap<>();
        for (PlanningNotificationOrderTag tag : tagList) {
            idToTag.put(tag.getId(), tag);
        }
        return idToTag;
    }

    private Map<Long, WorkflowNodeTemplate> fetchWorkflowNodeTemplates() {
        List<WorkflowNodeTemplate> templates = workflowNodeTemplateDAO.getAll();
        Map<Long, WorkflowNodeTemplate> idToTemplate = new HashMap<>();
        for (WorkflowNodeTemplate template : templates) {
            idToTemplate.put(template.getId(), template);
        }
        return idToTemplate;
    }

    private Map<Long, SiteType> fetchSiteTypes(Long networkId) {
        List<SiteType> siteTypes = siteTypeDAO.getByNetwork(networkId);
        Map<Long, SiteType> idToSiteType = new HashMap<>();
        for (SiteType siteType : siteTypes) {
            idToSiteType.put(siteType.getId(), siteType);
        }
        return idToSiteType;
    }

}
