/*
 * Holds plot settings (count, isInColor, margin, paper quality, mirror, scale, llx, lly, urx, ury
 * and userUnit) and adds a copy constructor alongside the plain accessors. The copy takes every
 * field of the source, including its id.
 */
package at.cdes.api.dto;

public class PlottProperties extends BaseDto implements Persistent {

	private Long id;
	private Integer count;
	private Integer isInColor;
	private String margin;
	private String paperQuality;
	private Boolean mirror;
	private String scale;
	private Double llx;
	private Double lly;
	private Double urx;
	private Double ury;
	private Double userUnit;

	public PlottProperties() {
	}
	/**
	 * Copies field by field into a new instance. Every field is a String or an immutable wrapper
	 * type, so sharing references leaves the copy unaffected by later setter calls on src. A null
	 * src throws NullPointerException on the first field read.
	 */
	public PlottProperties(PlottProperties src) {
		this.id = src.id;
		this.count = src.count;
		this.isInColor = src.isInColor;
		this.margin = src.margin;
		this.paperQuality = src.paperQuality;
		this.mirror = src.mirror;
		this.scale = src.scale;
		this.llx = src.llx;
		this.lly = src.lly;
		this.urx = src.urx;
		this.ury = src.ury;
		this.userUnit = src.userUnit;
		// The partial-instance flag belongs to BaseDto rather than to this class, so it is copied
		// through its accessors. Without this line the copy would keep whatever a fresh instance
		// has.
		setOnlyPartialInstance(src.isOnlyPartialInstance());
	}

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Integer getCount() { return count; }
	public void setCount(Integer count) { this.count = count; }
	public Integer getIsInColor() { return isInColor; }
	public void setIsInColor(Integer isInColor) { this.isInColor = isInColor; }
	public String getMargin() { return margin; }
	public void setMargin(String margin) { this.margin = margin; }
	public String getPaperQuality() { return paperQuality; }
	public void setPaperQuality(String paperQuality) { this.paperQuality = paperQuality; }
	public Boolean getMirror() { return mirror; }
	public void setMirror(Boolean mirror) { this.mirror = mirror; }
	public String getScale() { return scale; }
	public void setScale(String scale) { this.scale = scale; }
	public Double getLlx() { return llx; }
	public void setLlx(Double llx) { this.llx = llx; }
	public Double getLly() { return lly; }
	public void setLly(Double lly) { this.lly = lly; }
	public Double getUrx() { return urx; }
	public void setUrx(Double urx) { this.urx = urx; }
	public Double getUry() { return ury; }
	public void setUry(Double ury) { this.ury = ury; }
	public Double getUserUnit() { return userUnit; }
	public void setUserUnit(Double userUnit) { this.userUnit = userUnit; }
}
