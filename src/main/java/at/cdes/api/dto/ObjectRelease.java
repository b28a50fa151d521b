/*
 * Like Object, holds the code, name, comment, from and to stretch, inactive flag, object type id
 * and an Integer changed value, together with the object id, an object list release id, a digest
 * and a digest calculator id. It lacks Object's read-only flag, modification data and as-built
 * reference. Its changed field is named differently from Object's hasChanged.
 */
package at.cdes.api.dto;

public class ObjectRelease extends BaseDto implements Persistent {

	private Long id;
	private Long objectId;
	/**
	 * Named after ObjectListRelease, whereas Object holds an objectListId instead.
	 */
	private Long objectListReleaseId;
	private String code;
	private String name;
	private String comment;
	private Double stretchKmFrom;
	private Double stretchKmTo;
	private Boolean inactiveFlag;
	private String digest;
	private Long digestCalculatorId;
	private Integer changed;
	private Long objectTypeId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getObjectId() { return objectId; }
	public void setObjectId(Long objectId) { this.objectId = objectId; }
	public Long getObjectListReleaseId() { return objectListReleaseId; }
	public void setObjectListReleaseId(Long objectListReleaseId) { this.objectListReleaseId = objectListReleaseId; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public Double getStretchKmFrom() { return stretchKmFrom; }
	public void setStretchKmFrom(Double stretchKmFrom) { this.stretchKmFrom = stretchKmFrom; }
	public Double getStretchKmTo() { return stretchKmTo; }
	public void setStretchKmTo(Double stretchKmTo) { this.stretchKmTo = stretchKmTo; }
	/**
	 * Unlike in Object, only the get form exists for this flag, so code that calls isInactiveFlag
	 * on an Object will not compile against an ObjectRelease.
	 */
	public Boolean getInactiveFlag() { return inactiveFlag; }
	public void setInactiveFlag(Boolean inactiveFlag) { this.inactiveFlag = inactiveFlag; }
	public String getDigest() { return digest; }
	public void setDigest(String digest) { this.digest = digest; }
	public Long getDigestCalculatorId() { return digestCalculatorId; }
	public void setDigestCalculatorId(Long digestCalculatorId) { this.digestCalculatorId = digestCalculatorId; }
	public Integer getChanged() { return changed; }
	public void setChanged(Integer changed) { this.changed = changed; }
	public Long getObjectTypeId() { return objectTypeId; }
	public void setObjectTypeId(Long objectTypeId) { this.objectTypeId = objectTypeId; }
}
