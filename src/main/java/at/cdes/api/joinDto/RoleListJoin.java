/*
 * Holds one flat set of role values (prefixed cdesRole) next to role type values (prefixed
 * roleType), each copied straight in and out through setters and getters with no conversion. Every
 * field is a wrapper type or String, so anything not set stays null, and the class builds no
 * nested objects.
 */
package at.cdes.api.joinDto;

public class RoleListJoin {

	private Long cdesRoleId;
	private String cdesRoleName;
	private Long cdesRoleNetworkId;
	private String cdesRoleDescription;
	/**
	 * The project and context-default flags are Integer fields, not Boolean, so whatever integer
	 * the caller supplies is kept exactly as given.
	 */
	private Integer cdesRoleProjectFlag;
	private Integer cdesRoleContextDefaultRoleFlag;
	private Long cdesRoleCdesRoleDefaultId;
	/**
	 * cdesRoleTypeId and roleTypeId are two separately set fields; nothing here checks that they
	 * hold the same id.
	 */
	private Long cdesRoleTypeId;
	private Long roleTypeId;
	private String roleTypeName;
	private String roleTypeDescription;
	private Integer roleTypeType;

	public Long getCdesRoleId() { return cdesRoleId; }
	public void setCdesRoleId(Long cdesRoleId) { this.cdesRoleId = cdesRoleId; }
	public String getCdesRoleName() { return cdesRoleName; }
	public void setCdesRoleName(String cdesRoleName) { this.cdesRoleName = cdesRoleName; }
	public void setCdesRoleNetworkId(Long cdesRoleNetworkId) { this.cdesRoleNetworkId = cdesRoleNetworkId; }
	public void setCdesRoleDescription(String cdesRoleDescription) { this.cdesRoleDescription = cdesRoleDescription; }
	public Integer getCdesRoleProjectFlag() { return cdesRoleProjectFlag; }
	public void setCdesRoleProjectFlag(Integer cdesRoleProjectFlag) { this.cdesRoleProjectFlag = cdesRoleProjectFlag; }
	public void setCdesRoleContextDefaultRoleFlag(Integer cdesRoleContextDefaultRoleFlag) { this.cdesRoleContextDefaultRoleFlag = cdesRoleContextDefaultRoleFlag; }
	public void setCdesRoleCdesRoleDefaultId(Long cdesRoleCdesRoleDefaultId) { this.cdesRoleCdesRoleDefaultId = cdesRoleCdesRoleDefaultId; }
	public Long getCdesRoleTypeId() { return cdesRoleTypeId; }
	public void setCdesRoleTypeId(Long cdesRoleTypeId) { this.cdesRoleTypeId = cdesRoleTypeId; }
	public Long getRoleTypeId() { return roleTypeId; }
	public void setRoleTypeId(Long roleTypeId) { this.roleTypeId = roleTypeId; }
	public String getRoleTypeName() { return roleTypeName; }
	public void setRoleTypeName(String roleTypeName) { this.roleTypeName = roleTypeName; }
	public void setRoleTypeDescription(String roleTypeDescription) { this.roleTypeDescription = roleTypeDescription; }
	public void setRoleTypeType(Integer roleTypeType) { this.roleTypeType = roleTypeType; }
}
