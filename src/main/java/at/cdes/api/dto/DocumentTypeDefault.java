/*
 * Same fields as DocumentType, except that it is keyed by networkTypeId instead of networkId and
 * has no masterDataSetId. Fields are boxed, so unset ones read back as null.
 */
package at.cdes.api.dto;

public class DocumentTypeDefault extends BaseDto implements Persistent {

	private Long id;
	private Long networkTypeId;
	private Long documentTypeGroupId;
	private String code;
	private String name;
	private String description;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getNetworkTypeId() { return networkTypeId; }
	public void setNetworkTypeId(Long networkTypeId) { this.networkTypeId = networkTypeId; }
	public Long getDocumentTypeGroupId() { return documentTypeGroupId; }
	public void setDocumentTypeGroupId(Long documentTypeGroupId) { this.documentTypeGroupId = documentTypeGroupId; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
}
