/*
 * Declares role administration calls, each taking the acting organisationPersonId first: deleting
 * a role with a String result, loading page, edit and action-edit info by network or role, and
 * saving a role or the set of action ids it may use.
 */
package at.cdes.api.guiService;

import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.role.RoleActionEditInfo;
import at.cdes.api.dto.role.RoleEditInfo;
import at.cdes.api.dto.role.RolePageInfo;
import java.util.Set;

public interface RoleService {

	String deleteRole(Long organisationPersonId, Long roleId);
	RoleActionEditInfo getActionEditInfoByRoleId(Long organisationPersonId, Long roleId);
	RoleEditInfo getRoleEditInfo(Long organisationPersonId, Long roleId, Long networkId);
	RolePageInfo getRolesByNetwork(Long organisationPersonId, Long networkId);
	void saveRole(Long organisationPersonId, CdesRole role);
	void saveRoleActions(Long organisationPersonId, Long roleId, Set<Long> permittedActionIds);
}
