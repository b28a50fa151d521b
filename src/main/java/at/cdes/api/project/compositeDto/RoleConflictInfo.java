/*
 * Wraps a list of RoleConflictJoin rows, set through a single setter and null until then.
 */
package at.cdes.api.project.compositeDto;

import at.cdes.api.joinDto.RoleConflictJoin;
import java.util.List;

public class RoleConflictInfo {

	private List<RoleConflictJoin> roleConflictJoins;

	public void setRoleConflictJoins(List<RoleConflictJoin> roleConflictJoins) { this.roleConflictJoins = roleConflictJoins; }
}
