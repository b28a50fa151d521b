/*
 * Describes a field of a list: its id, type and name, the list it belongs to, whether it is
 * required, and three term-related ids.
 */
package at.cdes.api.dto.msp;

public class MspListField {

	private String id;
	/**
	 * type is a plain String, not MspFieldType, so any text is accepted.
	 */
	private String type;
	private String name;
	private String list;
	/**
	 * required is a nullable Boolean, so unset is a separate state from false.
	 */
	private Boolean required;
	/**
	 * termStoreId, termSetId and anchorId are independent strings. None is required for the others
	 * to be set.
	 */
	private String termStoreId;
	private String termSetId;
	private String anchorId;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getList() { return list; }
	public void setList(String list) { this.list = list; }
	public Boolean getRequired() { return required; }
	public void setRequired(Boolean required) { this.required = required; }
	public String getTermStoreId() { return termStoreId; }
	public void setTermStoreId(String termStoreId) { this.termStoreId = termStoreId; }
	public String getTermSetId() { return termSetId; }
	public void setTermSetId(String termSetId) { this.termSetId = termSetId; }
	public String getAnchorId() { return anchorId; }
	public void setAnchorId(String anchorId) { this.anchorId = anchorId; }
}
