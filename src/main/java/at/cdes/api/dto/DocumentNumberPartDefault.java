/*
 * Holds the same settings as DocumentNumberPart, with identical field names and types but a
 * different declaration order. Values can therefore be copied between the two by field name, but
 * not by position.
 */
package at.cdes.api.dto;

public class DocumentNumberPartDefault extends BaseDto implements Persistent {

	private Long id;
	private String name;
	/**
	 * seperator keeps the same spelling as in DocumentNumberPart.
	 */
	private String seperator;
	private String format;
	/**
	 * ognlRule is stored as text only and is not evaluated here.
	 */
	private String ognlRule;
	private Integer position;
	/**
	 * length and position have no range check.
	 */
	private Integer length;
	private Long groupId;
	private Boolean uniqueKey;
	private Boolean partOfFileName;
	private Integer fieldType;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getSeperator() { return seperator; }
	public void setSeperator(String seperator) { this.seperator = seperator; }
	public String getFormat() { return format; }
	public void setFormat(String format) { this.format = format; }
	public String getOgnlRule() { return ognlRule; }
	public void setOgnlRule(String ognlRule) { this.ognlRule = ognlRule; }
	public Integer getPosition() { return position; }
	public void setPosition(Integer position) { this.position = position; }
	public Integer getLength() { return length; }
	public void setLength(Integer length) { this.length = length; }
	public Long getGroupId() { return groupId; }
	public void setGroupId(Long groupId) { this.groupId = groupId; }
	public Boolean getUniqueKey() { return uniqueKey; }
	/**
	 * isUniqueKey and getUniqueKey both return the same nullable Boolean, so unboxing a null
	 * result into a boolean throws NullPointerException.
	 */
	public Boolean isUniqueKey() { return uniqueKey; }
	public void setUniqueKey(Boolean uniqueKey) { this.uniqueKey = uniqueKey; }
	public Boolean getPartOfFileName() { return partOfFileName; }
	public void setPartOfFileName(Boolean partOfFileName) { this.partOfFileName = partOfFileName; }
	public Integer getFieldType() { return fieldType; }
	public void setFieldType(Integer fieldType) { this.fieldType = fieldType; }
}
