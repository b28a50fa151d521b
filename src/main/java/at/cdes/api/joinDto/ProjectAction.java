/*
 * Holds one flat record that combines an action with its destination rule, network, organisation
 * role, project, participant and role ids, filled through setters and read back through getters.
 * Only the four action fields are regrouped: getAction copies them into a fresh Action, while
 * every other value is read one by one. No field is checked or defaulted, so any field never set
 * stays null.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Action;

public class ProjectAction {

	/**
	 * All fields use wrapper types, so a missing value is null rather than zero or false, and
	 * unboxing one that was never set into a primitive throws NullPointerException.
	 */
	private Long actionId;
	private String actionName;
	/**
	 * actionDescription and actionReadOnly have setters but no getters, so callers see them only
	 * through the Action that getAction builds.
	 */
	private String actionDescription;
	private Boolean actionReadOnly;
	private Long destActionRuleId;
	private Long destActionRuleDestinationContextId;
	private Boolean destActionRuleCheckMember;
	private Long networkId;
	private Long orgRoleId;
	private Long projectId;
	private Integer projectAccess;
	private Long projectParticipantId;
	private Boolean projectParticipantInactiveFlag;
	private Long defaultRoleId;
	private Long adminRoleId;
	private Long networkOrganisationOrganisationId;
	private Long networkPersonId;
	private Long globalRoleId;

	public Long getActionId() { return actionId; }
	public void setActionId(Long actionId) { this.actionId = actionId; }
	public String getActionName() { return actionName; }
	public void setActionName(String actionName) { this.actionName = actionName; }
	public void setActionDescription(String actionDescription) { this.actionDescription = actionDescription; }
	public void setActionReadOnly(Boolean actionReadOnly) { this.actionReadOnly = actionReadOnly; }
	public void setDestActionRuleId(Long destActionRuleId) { this.destActionRuleId = destActionRuleId; }
	public Long getDestActionRuleDestinationContextId() { return destActionRuleDestinationContextId; }
	public void setDestActionRuleDestinationContextId(Long destActionRuleDestinationContextId) { this.destActionRuleDestinationContextId = destActionRuleDestinationContextId; }
	public Boolean getDestActionRuleCheckMember() { return destActionRuleCheckMember; }
	public void setDestActionRuleCheckMember(Boolean destActionRuleCheckMember) { this.destActionRuleCheckMember = destActionRuleCheckMember; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public Long getOrgRoleId() { return orgRoleId; }
	public void setOrgRoleId(Long orgRoleId) { this.orgRoleId = orgRoleId; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public Integer getProjectAccess() { return projectAccess; }
	public void setProjectAccess(Integer projectAccess) { this.projectAccess = projectAccess; }
	public Long getProjectParticipantId() { return projectParticipantId; }
	public void setProjectParticipantId(Long projectParticipantId) { this.projectParticipantId = projectParticipantId; }
	/**
	 * Returns the Boolean wrapper as stored, so it may be null; using it directly in an if or with
	 * ! unboxes it and throws NullPointerException when it was never set.
	 */
	public Boolean isProjectParticipantInactiveFlag() { return projectParticipantInactiveFlag; }
	public void setProjectParticipantInactiveFlag(Boolean projectParticipantInactiveFlag) { this.projectParticipantInactiveFlag = projectParticipantInactiveFlag; }
	public Long getDefaultRoleId() { return defaultRoleId; }
	public void setDefaultRoleId(Long defaultRoleId) { this.defaultRoleId = defaultRoleId; }
	public Long getAdminRoleId() { return adminRoleId; }
	public void setAdminRoleId(Long adminRoleId) { this.adminRoleId = adminRoleId; }
	public Long getNetworkOrganisationOrganisationId() { return networkOrganisationOrganisationId; }
	public void setNetworkOrganisationOrganisationId(Long networkOrganisationOrganisationId) { this.networkOrganisationOrganisationId = networkOrganisationOrganisationId; }
	public Long getNetworkPersonId() { return networkPersonId; }
	public void setNetworkPersonId(Long networkPersonId) { this.networkPersonId = networkPersonId; }
	public Long getGlobalRoleId() { return globalRoleId; }
	public void setGlobalRoleId(Long globalRoleId) { this.globalRoleId = globalRoleId; }
	/**
	 * Builds a new Action on every call from the four action fields as they are at that moment, so
	 * repeated calls yield distinct objects and later setter calls here do not change an Action
	 * already returned.
	 */
	public Action getAction() {
		Action d = new Action();
		d.setId(actionId);
		d.setName(actionName);
		d.setDescription(actionDescription);
		d.setReadOnly(actionReadOnly);
		return d;
	}
}
