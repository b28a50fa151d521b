/*
 * Carries a list of RoleListJoin rows together with six flags. They cover inserting, showing,
 * editing and deleting roles, and showing and editing role actions.
 */
package at.cdes.api.dto.role;

import at.cdes.api.joinDto.RoleListJoin;
import java.util.List;

public class RolePageInfo {

	private List<RoleListJoin> roleListJoins;
	/**
	 * All six flags are primitive booleans, so any flag a caller forgets to set reads false rather
	 * than null.
	 */
	private boolean mayInsertRole;
	private boolean mayShowRoleActions;
	private boolean mayEditRoleActions;
	private boolean mayShowRole;
	private boolean mayEditRole;
	private boolean mayDeleteRole;

	/**
	 * Returns the stored list reference itself, without a copy.
	 */
	public List<RoleListJoin> getRoleListJoins() { return roleListJoins; }
	public void setRoleListJoins(List<RoleListJoin> roleListJoins) { this.roleListJoins = roleListJoins; }
	public boolean getMayInsertRole() { return mayInsertRole; }
	public void setMayInsertRole(boolean mayInsertRole) { this.mayInsertRole = mayInsertRole; }
	public boolean getMayShowRoleActions() { return mayShowRoleActions; }
	public void setMayShowRoleActions(boolean mayShowRoleActions) { this.mayShowRoleActions = mayShowRoleActions; }
	public boolean getMayEditRoleActions() { return mayEditRoleActions; }
	public void setMayEditRoleActions(boolean mayEditRoleActions) { this.mayEditRoleActions = mayEditRoleActions; }
	public boolean getMayShowRole() { return mayShowRole; }
	public void setMayShowRole(boolean mayShowRole) { this.mayShowRole = mayShowRole; }
	public boolean getMayEditRole() { return mayEditRole; }
	public void setMayEditRole(boolean mayEditRole) { this.mayEditRole = mayEditRole; }
	public boolean getMayDeleteRole() { return mayDeleteRole; }
	public void setMayDeleteRole(boolean mayDeleteRole) { this.mayDeleteRole = mayDeleteRole; }
}
