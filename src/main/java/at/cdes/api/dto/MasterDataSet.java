/*
 * Holds a master data set's id, name and description and the id of the network it is tied to, each
 * a nullable field with a plain getter and setter.
 */
package at.cdes.api.dto;

public class MasterDataSet extends BaseDto implements Persistent {

	private Long id;
	private String name;
	private String description;
	private Long networkId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
}
