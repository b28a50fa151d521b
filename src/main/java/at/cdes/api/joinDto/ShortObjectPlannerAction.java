/*
 * Holds an action's id, name, description and read-only flag together with an object planner id;
 * getAction copies the four action values into a new Action on each call, leaving the planner id
 * out.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Action;

public class ShortObjectPlannerAction {

	private Long actionId;
	private String actionName;
	private String actionDescription;
	private Boolean actionReadOnly;
	private Long objectPlannerId;

	public Long getActionId() { return actionId; }
	public void setActionId(Long actionId) { this.actionId = actionId; }
	public String getActionName() { return actionName; }
	public void setActionName(String actionName) { this.actionName = actionName; }
	public void setActionDescription(String actionDescription) { this.actionDescription = actionDescription; }
	public void setActionReadOnly(Boolean actionReadOnly) { this.actionReadOnly = actionReadOnly; }
	public Long getObjectPlannerId() { return objectPlannerId; }
	public void setObjectPlannerId(Long objectPlannerId) { this.objectPlannerId = objectPlannerId; }
	/**
	 * Null fields, such as a read-only flag that was never set, are passed to the Action setters
	 * as null.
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
