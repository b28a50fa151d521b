/*
 * Holds an object type's id, code, name and comment, plus a network id and a master data set id,
 * all nullable with plain accessors.
 */
package at.cdes.api.dto;

public class ObjectType extends BaseDto implements Persistent {

	private Long id;
	private String code;
	private String name;
	private String comment;
	/**
	 * Both ids can be set at once or left null; nothing here requires one or the other.
	 */
	private Long networkId;
	private Long masterDataSetId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public Long getMasterDataSetId() { return masterDataSetId; }
	public void setMasterDataSetId(Long masterDataSetId) { this.masterDataSetId = masterDataSetId; }
}
