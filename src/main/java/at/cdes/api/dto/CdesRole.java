/*
 * Role record tied to a network, with a name, a description, two Integer flags, and links to a
 * default role and a type.
 */
package at.cdes.api.dto;

public class CdesRole extends BaseDto implements Persistent {

	/**
	 * All ids are boxed Longs, so an unsaved or unlinked value is null rather than 0.
	 */
	private Long id;
	private String name;
	private Long networkId;
	private String description;
	/**
	 * Both flags are Integers here, while CdesRoleDefault keeps contextDefaultRoleFlag as a
	 * Boolean, so copying between the two classes needs a conversion.
	 */
	private Integer projectFlag;
	private Integer contextDefaultRoleFlag;
	private Long cdesRoleDefaultId;
	private Long typeId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public Integer getProjectFlag() { return projectFlag; }
	public void setProjectFlag(Integer projectFlag) { this.projectFlag = projectFlag; }
	public Integer getContextDefaultRoleFlag() { return contextDefaultRoleFlag; }
	public void setContextDefaultRoleFlag(Integer contextDefaultRoleFlag) { this.contextDefaultRoleFlag = contextDefaultRoleFlag; }
	public Long getCdesRoleDefaultId() { return cdesRoleDefaultId; }
	public void setCdesRoleDefaultId(Long cdesRoleDefaultId) { this.cdesRoleDefaultId = cdesRoleDefaultId; }
	public Long getTypeId() { return typeId; }
	public void setTypeId(Long typeId) { this.typeId = typeId; }
}
