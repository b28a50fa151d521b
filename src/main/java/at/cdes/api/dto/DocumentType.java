/*
 * Mutable bean for a document type that belongs to a network and a document type group, with a
 * code, name, description and master-data-set id. All fields are boxed and plain, with no check on
 * the code's format or uniqueness.
 */
package at.cdes.api.dto;

public class DocumentType extends BaseDto implements Persistent {

	private Long id;
	private Long documentTypeGroupId;
	private Long networkId;
	/**
	 * The code and the name are separate strings; changing one leaves the other as it was.
	 */
	private String code;
	private String name;
	private String description;
	private Long masterDataSetId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getDocumentTypeGroupId() { return documentTypeGroupId; }
	public void setDocumentTypeGroupId(Long documentTypeGroupId) { this.documentTypeGroupId = documentTypeGroupId; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public Long getMasterDataSetId() { return masterDataSetId; }
	public void setMasterDataSetId(Long masterDataSetId) { this.masterDataSetId = masterDataSetId; }
}
