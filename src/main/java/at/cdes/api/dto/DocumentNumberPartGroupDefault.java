/*
 * Same shape as DocumentNumberPartGroup, except that it is keyed by networkTypeId rather than
 * networkId and has no masterDataSetId; all fields are boxed, so unset ones read back as null.
 */
package at.cdes.api.dto;

public class DocumentNumberPartGroupDefault extends BaseDto implements Persistent {

	private Long id;
	private String name;
	private String rendererName;
	private Long networkTypeId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getRendererName() { return rendererName; }
	public void setRendererName(String rendererName) { this.rendererName = rendererName; }
	public Long getNetworkTypeId() { return networkTypeId; }
	public void setNetworkTypeId(Long networkTypeId) { this.networkTypeId = networkTypeId; }
}
