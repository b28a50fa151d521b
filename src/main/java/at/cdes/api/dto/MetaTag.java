/*
 * Defines a meta tag by its name, format and type codes, a reference name, multiplicity and
 * mandatory flags, a display position and a priority. It also holds a CSS class and rules, plus
 * the same createTrx, mutTrx and mutTs Longs found in MetaInformation. Every field is a nullable
 * wrapper with a plain accessor pair and no validation.
 */
package at.cdes.api.dto;

public class MetaTag extends BaseDto implements Persistent {

	private Long id;
	private String name;
	/**
	 * An Integer code; the class gives no mapping from numbers to meanings, so callers must agree
	 * on the values.
	 */
	private Integer tagFormat;
	private String sharepointReferenceName;
	private Boolean multiple;
	/**
	 * Position and priority are separate Integers; nothing here ties one to the other or forbids
	 * duplicates across tags.
	 */
	private Integer position;
	private Boolean mandatory;
	private Integer type;
	private String cssClass;
	/**
	 * Held as a plain String and returned exactly as stored.
	 */
	private String cssRules;
	private Integer priority;
	private Long createTrx;
	private Long mutTrx;
	private Long mutTs;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Integer getTagFormat() { return tagFormat; }
	public void setTagFormat(Integer tagFormat) { this.tagFormat = tagFormat; }
	public String getSharepointReferenceName() { return sharepointReferenceName; }
	public void setSharepointReferenceName(String sharepointReferenceName) { this.sharepointReferenceName = sharepointReferenceName; }
	public Boolean getMultiple() { return multiple; }
	public void setMultiple(Boolean multiple) { this.multiple = multiple; }
	public Integer getPosition() { return position; }
	public void setPosition(Integer position) { this.position = position; }
	public Boolean getMandatory() { return mandatory; }
	public void setMandatory(Boolean mandatory) { this.mandatory = mandatory; }
	public Integer getType() { return type; }
	public void setType(Integer type) { this.type = type; }
	public String getCssClass() { return cssClass; }
	public void setCssClass(String cssClass) { this.cssClass = cssClass; }
	public String getCssRules() { return cssRules; }
	public void setCssRules(String cssRules) { this.cssRules = cssRules; }
	public Integer getPriority() { return priority; }
	public void setPriority(Integer priority) { this.priority = priority; }
	public Long getCreateTrx() { return createTrx; }
	public void setCreateTrx(Long createTrx) { this.createTrx = createTrx; }
	public Long getMutTrx() { return mutTrx; }
	public void setMutTrx(Long mutTrx) { this.mutTrx = mutTrx; }
	public Long getMutTs() { return mutTs; }
	public void setMutTs(Long mutTs) { this.mutTs = mutTs; }
}
