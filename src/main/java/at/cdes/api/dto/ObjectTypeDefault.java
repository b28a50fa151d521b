/*
 * Carries code, name and comment like ObjectType but is keyed to a network type id instead of a
 * network id and a master data set id.
 */
package at.cdes.api.dto;

public class ObjectTypeDefault extends BaseDto implements Persistent {

	private Long id;
	private String code;
	private String name;
	private String comment;
	/**
	 * Stored as given; no check ties it to an existing NetworkType.
	 */
	private Long networkTypeId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public Long getNetworkTypeId() { return networkTypeId; }
	public void setNetworkTypeId(Long networkTypeId) { this.networkTypeId = networkTypeId; }
}
