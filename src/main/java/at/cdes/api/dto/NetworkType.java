/*
 * Holds a network type's id, name, network administrator id and default flag as nullable fields.
 */
package at.cdes.api.dto;

public class NetworkType extends BaseDto implements Persistent {

	private Long id;
	private String name;
	private Long networkAdministratorId;
	/**
	 * Stored per instance only; no rule here keeps a single type marked as default.
	 */
	private Boolean isDefault;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Long getNetworkAdministratorId() { return networkAdministratorId; }
	public void setNetworkAdministratorId(Long networkAdministratorId) { this.networkAdministratorId = networkAdministratorId; }
	public Boolean getIsDefault() { return isDefault; }
	public void setIsDefault(Boolean isDefault) { this.isDefault = isDefault; }
}
