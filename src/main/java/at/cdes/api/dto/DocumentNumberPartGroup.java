/*
 * Mutable bean for a named part group tied to a network, carrying a renderer name and a
 * master-data-set id, read and written only through plain getters and setters with no checks.
 */
package at.cdes.api.dto;

public class DocumentNumberPartGroup extends BaseDto implements Persistent {

	/**
	 * Every field is a boxed type, so any value never set reads back as null, and unboxing it into
	 * a primitive throws NullPointerException.
	 */
	private Long id;
	private Long networkId;
	private String name;
	private String rendererName;
	private Long masterDataSetId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getRendererName() { return rendererName; }
	public void setRendererName(String rendererName) { this.rendererName = rendererName; }
	public Long getMasterDataSetId() { return masterDataSetId; }
	public void setMasterDataSetId(Long masterDataSetId) { this.masterDataSetId = masterDataSetId; }
}
