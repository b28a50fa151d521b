/*
 * Bundles a CdesRole, a list of RoleType values and three flags for editing, inserting and showing
 * a role.
 */
package at.cdes.api.dto.role;

import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.RoleType;
import java.util.List;

public class RoleEditInfo {

	private CdesRole role;
	private List<RoleType> roleTypes;
	/**
	 * The three flags are primitive booleans. Each reads false until set, and they are independent
	 * of one another.
	 */
	private boolean hasEditRole;
	private boolean hasInsertRole;
	private boolean hasShowRole;

	public CdesRole getRole() { return role; }
	public void setRole(CdesRole role) { this.role = role; }
	public List<RoleType> getRoleTypes() { return roleTypes; }
	public void setRoleTypes(List<RoleType> roleTypes) { this.roleTypes = roleTypes; }
	public boolean getHasEditRole() { return hasEditRole; }
	public void setHasEditRole(boolean hasEditRole) { this.hasEditRole = hasEditRole; }
	public boolean getHasInsertRole() { return hasInsertRole; }
	public void setHasInsertRole(boolean hasInsertRole) { this.hasInsertRole = hasInsertRole; }
	public boolean getHasShowRole() { return hasShowRole; }
	public void setHasShowRole(boolean hasShowRole) { this.hasShowRole = hasShowRole; }
}
