/*
 * Flattens an action together with the role, network, project and participant ids around it, and
 * converts the action part to and from an Action object. getAction builds a new Action from
 * actionId, actionName, actionDescription and actionReadOnly. setAction copies those four values
 * from a given Action back into the fields, so calling setAction and then getAction returns a new
 * Action with the same four values. The other fields travel only through their own getters and
 * setters.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Action;

public class ObjectPlannerAction {

	private Long actionId;
	private String actionName;
	/**
	 * actionDescription and actionReadOnly have setters but are read only by getAction.
	 */
	private String actionDescription;
	private Boolean actionReadOnly;
	private Long adminRoleId;
	private Long defaultRoleId;
	private Long destActionRuleId;
	private Long destActionRuleDestinationContextId;
	/**
	 * destActionRuleCheckMember is a Boolean wrapper, so a caller that unboxes it gets a
	 * NullPointerException when it was never set.
	 */
	private Boolean destActionRuleCheckMember;
	private Long globalRoleId;
	private Long networkId;
	private Long networkOrganisationOrganisationId;
	private Long networkPersonId;
	private Long objectPlannerId;
	private Long orgRoleId;
	private Long plannerRoleId;
	private Long projectId;
	/**
	 * projectAccess is an Integer that gets no meaning here; it is stored and returned as given.
	 */
	private Integer projectAccess;
	private Long projectParticipantId;
	private Boolean projectParticipantInactiveFlag;
	private Long projectParticipationId;

	public Long getActionId() { return actionId; }
	public void setActionId(Long actionId) { this.actionId = actionId; }
	public String getActionName() { return actionName; }
	public void setActionName(String actionName) { this.actionName = actionName; }
	public void setActionDescription(String actionDescription) { this.actionDescription = actionDescription; }
	public void setActionReadOnly(Boolean actionReadOnly) { this.actionReadOnly = actionReadOnly; }
	public Long getAdminRoleId() { return adminRoleId; }
	public void setAdminRoleId(Long adminRoleId) { this.adminRoleId = adminRoleId; }
	public Long getDefaultRoleId() { return defaultRoleId; }
	public void setDefaultRoleId(Long defaultRoleId) { this.defaultRoleId = defaultRoleId; }
	public void setDestActionRuleId(Long destActionRuleId) { this.destActionRuleId = destActionRuleId; }
	public Long getDestActionRuleDestinationContextId() { return destActionRuleDestinationContextId; }
	public void setDestActionRuleDestinationContextId(Long destActionRuleDestinationContextId) { this.destActionRuleDestinationContextId = destActionRuleDestinationContextId; }
	public Boolean getDestActionRuleCheckMember() { return destActionRuleCheckMember; }
	public void setDestActionRuleCheckMember(Boolean destActionRuleCheckMember) { this.destActionRuleCheckMember = destActionRuleCheckMember; }
	public Long getGlobalRoleId() { return globalRoleId; }
	public void setGlobalRoleId(Long globalRoleId) { this.globalRoleId = globalRoleId; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public Long getNetworkOrganisationOrganisationId() { return networkOrganisationOrganisationId; }
	public void setNetworkOrganisationOrganisationId(Long networkOrganisationOrganisationId) { this.networkOrganisationOrganisationId = networkOrganisationOrganisationId; }
	public Long getNetworkPersonId() { return networkPersonId; }
	public void setNetworkPersonId(Long networkPersonId) { this.networkPersonId = networkPersonId; }
	public Long getObjectPlannerId() { return objectPlannerId; }
	public void setObjectPlannerId(Long objectPlannerId) { this.objectPlannerId = objectPlannerId; }
	public Long getOrgRoleId() { return orgRoleId; }
	public void setOrgRoleId(Long orgRoleId) { this.orgRoleId = orgRoleId; }
	public void setPlannerRoleId(Long plannerRoleId) { this.plannerRoleId = plannerRoleId; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public Integer getProjectAccess() { return projectAccess; }
	public void setProjectAccess(Integer projectAccess) { this.projectAccess = projectAccess; }
	public Long getProjectParticipantId() { return projectParticipantId; }
	public void setProjectParticipantId(Long projectParticipantId) { this.projectParticipantId = projectParticipantId; }
	/**
	 * This Boolean wrapper has only an is-style accessor, which returns the stored reference, or
	 * null when it is unset.
	 */
	public Boolean isProjectParticipantInactiveFlag() { return projectParticipantInactiveFlag; }
	public void setProjectParticipantInactiveFlag(Boolean projectParticipantInactiveFlag) { this.projectParticipantInactiveFlag = projectParticipantInactiveFlag; }
	public Long getProjectParticipationId() { return projectParticipationId; }
	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
	/**
	 * Creates a new Action on every call, so changes to the returned object do not reach this
	 * instance. Fields that were never set pass null into the Action's setters.
	 */
	public Action getAction() {
		Action d = new Action();
		d.setId(actionId);
		d.setName(actionName);
		d.setDescription(actionDescription);
		d.setReadOnly(actionReadOnly);
		return d;
	}
	/**
	 * Copies the four action values from d and overwrites any earlier ones; all other fields keep
	 * their values.
	 */
	public void setAction(Action d) {
		// A null argument is replaced by a newly constructed Action, so the four fields take that
		// default object's values and no NullPointerException is thrown.
		if (d == null)
			d = new Action();
		actionId = d.getId();
		actionName = d.getName();
		actionDescription = d.getDescription();
		actionReadOnly = d.getReadOnly();
	}
}
