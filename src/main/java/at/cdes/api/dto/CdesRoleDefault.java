/*
 * Template role record keyed by a network type id rather than a network id, with a name, a
 * description, flags, a role type id and a migration reference.
 */
package at.cdes.api.dto;

public class CdesRoleDefault extends BaseDto implements Persistent {

	private Long id;
	private String name;
	private String description;
	private Integer projectFlag;
	private Long networkTypeId;
	/**
	 * migrateReferenceId is an Integer, unlike the Long ids beside it, so values wider than 32
	 * bits don't fit.
	 */
	private Integer migrateReferenceId;
	/**
	 * contextDefaultRoleFlag is a Boolean here and an Integer in CdesRole, so code mapping one to
	 * the other must translate between true/false and the Integer values it uses.
	 */
	private Boolean contextDefaultRoleFlag;
	private Long roleTypeId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public Integer getProjectFlag() { return projectFlag; }
	public void setProjectFlag(Integer projectFlag) { this.projectFlag = projectFlag; }
	public Long getNetworkTypeId() { return networkTypeId; }
	public void setNetworkTypeId(Long networkTypeId) { this.networkTypeId = networkTypeId; }
	public Integer getMigrateReferenceId() { return migrateReferenceId; }
	public void setMigrateReferenceId(Integer migrateReferenceId) { this.migrateReferenceId = migrateReferenceId; }
	public Boolean getContextDefaultRoleFlag() { return contextDefaultRoleFlag; }
	public void setContextDefaultRoleFlag(Boolean contextDefaultRoleFlag) { this.contextDefaultRoleFlag = contextDefaultRoleFlag; }
	public Long getRoleTypeId() { return roleTypeId; }
	public void setRoleTypeId(Long roleTypeId) { this.roleTypeId = roleTypeId; }
}
