/*
 * Plain value holder for one master-data entry: code, name, description, id and parent id, each
 * nullable with a getter and setter. It is the element type used by DocumentTypeEditInfo and
 * MasterDataPageInfo.
 */
package at.cdes.api.masterData;

public class MasterDataItem {

	private String code;
	private String description;
	private Long id;
	private String name;
	private Long parentId;

	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Long getParentId() { return parentId; }
	public void setParentId(Long parentId) { this.parentId = parentId; }
}
