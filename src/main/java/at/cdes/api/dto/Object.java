/*
 * Describes one object of an object list by its id and list id, code, name and comment, and a from
 * and to stretch value. It also holds inactive and read-only flags, a modification date and
 * modifier id, an Integer hasChanged value, an object type id and an as-built reference. Inside
 * package at.cdes.api.dto the simple name Object resolves to this class instead of
 * java.lang.Object, so code in this package must write java.lang.Object to mean the root type.
 */
package at.cdes.api.dto;

public class Object extends BaseDto implements Persistent {

	private Long id;
	private Long objectListId;
	private String code;
	private String name;
	private String comment;
	/**
	 * Both bounds are set independently and held as Double; no ordering between them is enforced.
	 */
	private Double stretchKmFrom;
	private Double stretchKmTo;
	private Boolean inactiveFlag;
	private Boolean readOnly;
	private Double modifiedDate;
	private Long modifiedById;
	/**
	 * An Integer, not a Boolean, so it can carry more than two states; the class attaches no
	 * meaning to the numbers.
	 */
	private Integer hasChanged;
	private Long objectTypeId;
	private Long asBuiltReference;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getObjectListId() { return objectListId; }
	public void setObjectListId(Long objectListId) { this.objectListId = objectListId; }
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
	public Boolean getInactiveFlag() { return inactiveFlag; }
	public Boolean isInactiveFlag() { return inactiveFlag; }
	public void setInactiveFlag(Boolean inactiveFlag) { this.inactiveFlag = inactiveFlag; }
	public Boolean getReadOnly() { return readOnly; }
	public void setReadOnly(Boolean readOnly) { this.readOnly = readOnly; }
	public Double getModifiedDate() { return modifiedDate; }
	public void setModifiedDate(Double modifiedDate) { this.modifiedDate = modifiedDate; }
	public Long getModifiedById() { return modifiedById; }
	public void setModifiedById(Long modifiedById) { this.modifiedById = modifiedById; }
	public Integer getHasChanged() { return hasChanged; }
	public void setHasChanged(Integer hasChanged) { this.hasChanged = hasChanged; }
	public Long getObjectTypeId() { return objectTypeId; }
	public void setObjectTypeId(Long objectTypeId) { this.objectTypeId = objectTypeId; }
	public Long getAsBuiltReference() { return asBuiltReference; }
	public void setAsBuiltReference(Long asBuiltReference) { this.asBuiltReference = asBuiltReference; }
}
