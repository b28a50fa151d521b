/*
 * Pairs a list of ActionRuleJoin rows with a flag saying whether actions may be edited.
 */
package at.cdes.api.dto.role;

import at.cdes.api.joinDto.ActionRuleJoin;
import java.util.List;

public class RoleActionEditInfo {

	private List<ActionRuleJoin> actionRuleJoins;
	/**
	 * Primitive boolean, so it reads false until set.
	 */
	private boolean mayEditActions;

	public List<ActionRuleJoin> getActionRuleJoins() { return actionRuleJoins; }
	public void setActionRuleJoins(List<ActionRuleJoin> actionRuleJoins) { this.actionRuleJoins = actionRuleJoins; }
	public boolean getMayEditActions() { return mayEditActions; }
	public void setMayEditActions(boolean mayEditActions) { this.mayEditActions = mayEditActions; }
}
