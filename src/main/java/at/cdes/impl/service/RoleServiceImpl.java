/*
 * Serves the role administration screens: each public method first checks that the given
 * organisation person matches the current principal, then fetches that person's global actions and
 * throws SecurityException when the needed privilege is missing, before reading or writing roles
 * through the DAOs. The two page-building methods also decide whether planning-notification roles
 * and role types may be shown, from either a global section action or a per-project overview
 * action on any project, masked by the module switch. Saving role actions turns a set of permitted
 * action ids into rule links to add or remove, and a failed delete comes back as a localised
 * message instead of an exception.
 */
package at.cdes.impl.service;

import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.RoleActionRule;
import at.cdes.api.dto.RoleType;
import at.cdes.api.dto.role.RoleActionEditInfo;
import at.cdes.api.dto.role.RoleEditInfo;
import at.cdes.api.dto.role.RolePageInfo;
import at.cdes.api.guiService.RoleService;
import at.cdes.api.joinDto.ActionRuleJoin;
import at.cdes.api.joinDto.RoleListJoin;
import at.cdes.api.voc.ProjectFlag;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.ActionRuleDAO;
import at.cdes.impl.dao.CdesRoleDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.RoleActionRuleDAO;
import at.cdes.impl.dao.RoleTypeDAO;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ContainerHelper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

public class RoleServiceImpl implements RoleService {

    private ActionDAO actionDAO;
    private ActionRuleDAO actionRuleDAO;
    private CdesRoleDAO cdesRoleDAO;
    private OrganisationPersonDAO organisationPersonDAO;
    private RoleActionRuleDAO roleActionRuleDAO;
    private RoleTypeDAO roleTypeDAO;
    private ProjectDAO projectDAO;
    /**
     * Module switch injected by setter; it must be non-null before the two page methods run,
     * because they unbox it with &=.
     */
    private Boolean enablePlanningNotificationModul;

    public void setActionDAO(ActionDAO actionDAO) {
        this.actionDAO = actionDAO;
    }

    public void setActionRuleDAO(ActionRuleDAO actionRuleDAO) {
        this.actionRuleDAO = actionRuleDAO;
    }

    public void setCdesRoleDAO(CdesRoleDAO cdesRoleDAO) {
        this.cdesRoleDAO = cdesRoleDAO;
    }

    public void setOrganisationPersonDAO(OrganisationPersonDAO organisationPersonDAO) {
        this.organisationPersonDAO = organisationPersonDAO;
    }

    public void setRoleActionRuleDAO(RoleActionRuleDAO roleActionRuleDAO) {
        this.roleActionRuleDAO = roleActionRuleDAO;
    }

    public void setRoleTypeDAO(RoleTypeDAO roleTypeDAO) {
        this.roleTypeDAO = roleTypeDAO;
    }

    public void setProjectDAO(ProjectDAO projectDAO) {
        this.projectDAO = projectDAO;
    }

    public void setEnablePlanningNotificationModul(Boolean enablePlanningNotificationModul) {
        this.enablePlanningNotificationModul = enablePlanningNotificationModul;
    }

    /**
     * Builds the role list page for a network: the caller needs ROLES_OVERVIEW, and each may-flag
     * of the result is read from the global actions fetched in the single query below.
     */
    @Override
    public RolePageInfo getRolesByNetwork(Long organisationPersonId, Long networkId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        // One query for every action this page tests; the returned set is only probed with
        // contains, so an action the person lacks simply reads as false.
        final Set<Action> globalActions = actionDAO.getGlobalActions(organisationPersonId,
                Action.ROLES_OVERVIEW,
                Action.INSERT_ROLE,
                Action.EDIT_ROLE_ACTIONS,
                Action.SHOW_ROLE,
                Action.DELETE_ROLE,
                Action.EDIT_ROLE,
                Action.PLANNING_NOTIFICATION_SECTION_OVERVIEW);
        if (!globalActions.contains(Action.ROLES_OVERVIEW))
            throw new SecurityException(
                    "OrganisationPersonId [" + organisationPersonId + "] may not view roles since privilege [" +
                            Action.ROLES_OVERVIEW + "] is missing.");
        final RolePageInfo rolePageInfo = new RolePageInfo();
        boolean mayShowBuek = false;
        // Every project's id is passed on, so a planning-notification overview right on any
        // project at all is enough to show those roles.
        List<Project> allProjects = projectDAO.getAll();
        List<Long> projectIds = ContainerHelper.getPersistentIdsList((List) allProjects);
        mayShowBuek |= globalActions.contains(Action.PLANNING_NOTIFICATION_SECTION_OVERVIEW);
        final Map<Long, Set<Action>> projectIdToActions = actionDAO
                .getActionsForProjects(organisationPersonId, projectIds,
                        Action.PLANNING_NOTIFICATION_OVERVIEW);
        // OR over all projects: with rights on projects 3 and 7, where only 7 holds
        // PLANNING_NOTIFICATION_OVERVIEW, the flag still becomes true; an empty map leaves it at
        // the global value.
        for (Long projectId : projectIdToActions.keySet()) {
            mayShowBuek |= projectIdToActions.get(projectId).contains(Action.PLANNING_NOTIFICATION_OVERVIEW);
        }
        // The module switch has the last word: when it is false the flag is false whatever rights
        // were found above.
        mayShowBuek &= enablePlanningNotificationModul;
        // The flag is handed to the DAO, which uses it when selecting the role list joins for the
        // network.
        final List<RoleListJoin> roleListJoins = cdesRoleDAO.getRoleListJoinsByNetwork(networkId, mayShowBuek);
        rolePageInfo.setRoleListJoins(roleListJoins);
        rolePageInfo.setMayInsertRole(globalActions.contains(Action.INSERT_ROLE));
        rolePageInfo.setMayShowRoleActions(globalActions.contains(Action.SHOW_ROLE));
        rolePageInfo.setMayEditRoleActions(globalActions.contains(Action.EDIT_ROLE_ACTIONS));
        rolePageInfo.setMayShowRole(globalActions.contains(Action.SHOW_ROLE));
        rolePageInfo.setMayEditRole(globalActions.contains(Action.EDIT_ROLE));
        rolePageInfo.setMayDeleteRole(globalActions.contains(Action.DELETE_ROLE));
        return rolePageInfo;
    }

    /**
     * A null roleId means a new role in networkId; otherwise the stored role is loaded and its own
     * network replaces the argument, so later messages name the role's real network.
     */
    @Override
    public RoleEditInfo getRoleEditInfo(Long organisationPersonId,
                                        Long roleId,
                                        Long networkId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        final boolean newMode = roleId == null;
        CdesRole role;
        if (newMode) {
            role = new CdesRole();
            role.setNetworkId(networkId);
            role.setContextDefaultRoleFlag(0);
        }
        else {
            role = cdesRoleDAO.get(roleId);
            networkId = role.getNetworkId();
        }
        final Set<Action> globalActions = actionDAO.getGlobalActions(organisationPersonId,
                Action.INSERT_ROLE,
                Action.SHOW_ROLE,
                Action.EDIT_ROLE,
                Action.PLANNING_NOTIFICATION_SECTION_OVERVIEW);
        final boolean hasInsertRole = globalActions.contains(Action.INSERT_ROLE);
        final boolean hasShowRole = globalActions.contains(Action.SHOW_ROLE);
        final boolean hasEditRole = globalActions.contains(Action.EDIT_ROLE);
        boolean mayShowBuek = false;
        List<Project> allProjects                 = projectDAO.getAll();
        List<Long>    projectIds                  = ContainerHelper.getPersistentIdsList((List) allProjects);
        mayShowBuek |= globalActions.contains(Action.PLANNING_NOTIFICATION_SECTION_OVERVIEW);
        final Map<Long, Set<Action>> projectIdToActions = actionDAO.getActionsForProjects(organisationPersonId, projectIds,
                                                                                          Action.PLANNING_NOTIFICATION_OVERVIEW);
        for (Long projectId : projectIdToActions.keySet()) {
            mayShowBuek |= projectIdToActions.get(projectId).contains(Action.PLANNING_NOTIFICATION_OVERVIEW);
        }
        mayShowBuek &= enablePlanningNotificationModul;
        // The privilege check runs only after the role and the project rights are loaded. New mode
        // needs INSERT_ROLE; an existing role needs SHOW_ROLE or EDIT_ROLE, so a person with only
        // SHOW_ROLE still gets the form, with hasEditRole false.
        if (newMode) {
            if (!hasInsertRole)
                throw new SecurityException("OrganisationPerson [" + organisationPersonId +
                        "] may not insert a role into network [" + networkId +
                        "], privilege [" + Action.INSERT_ROLE +
                        "] is missing.");
        }
        else {
            if (!hasShowRole && !hasEditRole)
                throw new SecurityException("OrganisationPerson [" + organisationPersonId +
                        "] may not show/edit a role in network [" + networkId +
                        "], privileges [" + Action.EDIT_ROLE +
                        "] and [" + Action.SHOW_ROLE +
                        "] are both missing.");
        }
        // mayShowBuek is handed to the DAO to choose which role types the form offers.
        final List<RoleType> roleTypes = roleTypeDAO.getRoleTypes(mayShowBuek);
        final RoleEditInfo roleEditInfo = new RoleEditInfo();
        roleEditInfo.setRole(role);
        roleEditInfo.setRoleTypes(roleTypes);
        roleEditInfo.setHasEditRole(hasEditRole);
        roleEditInfo.setHasInsertRole(hasInsertRole);
        roleEditInfo.setHasShowRole(hasShowRole);
        return roleEditInfo;
    }

    /**
     * The role is loaded before the check so that the error message can name its network; the role
     * id must therefore refer to a stored role.
     */
    @Override
    public RoleActionEditInfo getActionEditInfoByRoleId(Long organisationPersonId, Long roleId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        final CdesRole role = cdesRoleDAO.get(roleId);
        final Long networkId = role.getNetworkId();
        final Set<Action> globalActions = actionDAO.getGlobalActions(organisationPersonId,
                Action.EDIT_ROLE_ACTIONS);
        final boolean hasEditRoleActions = globalActions.contains(Action.EDIT_ROLE_ACTIONS);
        if (!hasEditRoleActions)
            throw new SecurityException("OrganisationPersonId [" + organisationPersonId +
                    "] may not show/edit role actions for role [" + roleId +
                    "] in network [" + networkId +
                    "]; privilege [" + Action.EDIT_ROLE_ACTIONS +
                    "] is missing.");
        final RoleActionEditInfo editInfo = new RoleActionEditInfo();
        final List<ActionRuleJoin> actionRuleJoins = actionRuleDAO.getActionRuleJoinByRoleId(roleId);
        editInfo.setActionRuleJoins(actionRuleJoins);
        // The method throws above when the privilege is missing, so this flag is always true when
        // the info is returned.
        editInfo.setMayEditActions(hasEditRoleActions);
        return editInfo;
    }

    /**
     * True when the person holds the global SUPER_ADMIN_RIGHT action.
     */
    private boolean isSystemAdminAndActionNameSuperAdminRight(Long organisationPersonId) {
        Set<Action> globalActions = actionDAO.getGlobalActions(organisationPersonId, Action.SUPER_ADMIN_RIGHT);
        return globalActions.contains(Action.SUPER_ADMIN_RIGHT);
    }

    /**
     * A null id marks an insert needing INSERT_ROLE and any other id an update needing EDIT_ROLE;
     * the same id test later chooses between save and update.
     */
    @Override
    public void saveRole(Long organisationPersonId, CdesRole role) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        if (role.getId() == null) {
            Set<Action> globalActions = actionDAO.getGlobalActions(organisationPersonId, Action.INSERT_ROLE);
            if (!globalActions.contains(Action.INSERT_ROLE)) {
                throw new SecurityException("OrganisationPersonId [" + organisationPersonId +
                        "] may not insert new role, privilege [" + Action.INSERT_ROLE +
                        "] is missing.");
            }
        }
        else {
            Set<Action> globalActions = actionDAO.getGlobalActions(organisationPersonId, Action.EDIT_ROLE);
            if (!globalActions.contains(Action.EDIT_ROLE)) {
                throw new SecurityException("OrganisationPersonId [" + organisationPersonId +
                        "] may not save edited role [" + role.getId() +
                        "] in network [" + role.getNetworkId() +
                        "], privilege [" + Action.EDIT_ROLE +
                        "] is missing.");
            }
        }
        // A role without a type id is stored as a global role; a role with a type keeps the
        // project flag the caller set.
        if (role.getTypeId() == null) {
            role.setProjectFlag(ProjectFlag.GLOBAL_ROLE.getValue());
        }

        if (role.getId() == null) {
            cdesRoleDAO.save(role);
        }
        else {
            cdesRoleDAO.update(role);
        }
    }

    /**
     * Makes the role's rule links match permittedActionIds by walking every action rule join for
     * the role, where a non-null role-action-rule id marks a rule that is already linked.
     * Permitted ids with no join are ignored.
     */
    @Override
    public void saveRoleActions(Long organisationPersonId, Long roleId, Set<Long> permittedActionIds) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        final Set<Action> globalActions = actionDAO.getGlobalActions(organisationPersonId,
                Action.EDIT_ROLE_ACTIONS);
        final CdesRole role = cdesRoleDAO.get(roleId);
        final Long networkId = role.getNetworkId();
        if (!globalActions.contains(Action.EDIT_ROLE_ACTIONS))
            throw new SecurityException("OrganisationPersonId [" + organisationPersonId +
                    "] is not allowed to edit actions of role [" + roleId +
                    "] in network [" + networkId +
                    "]; privilege [" + Action.EDIT_ROLE_ACTIONS +
                    "is missing.");
        final List<ActionRuleJoin> actionRuleJoins = actionRuleDAO.getActionRuleJoinByRoleId(roleId);
        // Sets, so several joins for the same rule id yield a single delete or insert.
        final Set<Long> actionRuleIdsToAdd = new HashSet<>();
        final Set<Long> actionRuleIdsToRemove = new HashSet<>();
        for (ActionRuleJoin actionRuleJoin : actionRuleJoins) {
            final Long actionId = actionRuleJoin.getActionId();
            // Example: with permitted {5}, an unlinked join for action 5 is added and a linked
            // join for action 6 is removed, while a linked join for 5 and an unlinked one for 6
            // stay as they are.
            if (permittedActionIds.contains(actionId)) {
                if (actionRuleJoin.getRoleActionRuleActionRuleId() == null) {
                    actionRuleIdsToAdd.add(actionRuleJoin.getActionRuleId());
                }
            }
            else {
                if (actionRuleJoin.getRoleActionRuleActionRuleId() != null) {
                    actionRuleIdsToRemove.add(actionRuleJoin.getActionRuleId());
                }
            }
        }
        // Links are deleted one rule at a time before the new ones are inserted in one batch;
        // saveBatch receives an empty list when nothing is to be added.
        for (Long actionRuleIdToRemove : actionRuleIdsToRemove) {
            roleActionRuleDAO.deleteByRoleAndRule(roleId, actionRuleIdToRemove);
        }
        final List<RoleActionRule> roleActionRulesToAdd = new ArrayList<>();
        for (Long actionRuleIdToAdd : actionRuleIdsToAdd) {
            final RoleActionRule roleActionRule = new RoleActionRule();
            roleActionRule.setActionRuleId(actionRuleIdToAdd);
            roleActionRule.setCdesRoleId(roleId);
            roleActionRulesToAdd.add(roleActionRule);
        }
        roleActionRuleDAO.saveBatch(roleActionRulesToAdd);
    }

    /**
     * Returns null on success, or a localised message naming the role when deletion fails; a
     * missing DELETE_ROLE privilege is still thrown as SecurityException, not returned.
     */
    @Override
    public String deleteRole(Long organisationPersonId, Long roleId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        final Set<Action> globalActions = actionDAO.getGlobalActions(organisationPersonId,
                Action.DELETE_ROLE);
        final CdesRole role = cdesRoleDAO.get(roleId);
        final Long networkId = role.getNetworkId();
        if (!globalActions.contains(Action.DELETE_ROLE))
            throw new SecurityException("OrganisationPersonId [" + organisationPersonId +
                    "] is not allowed to delete role [" + roleId +
                    "] in network [" + networkId +
                    "]; privilege [" + Action.DELETE_ROLE +
                    "is missing.");
        try {
            // The role is deleted first, so that a reference that blocks it leaves its
            // role-action links in place.
            cdesRoleDAO.delete(roleId);
            roleActionRuleDAO.deleteByCdesRoleId(roleId);
            return null;
        }
        catch (Exception e) {
            ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();
            final String msgRaw = resourceBundle.getString("roleDeleteExistingRefsErrorMessage");
            return MessageFormat.format(msgRaw, role.getName());
        }
    }
}
