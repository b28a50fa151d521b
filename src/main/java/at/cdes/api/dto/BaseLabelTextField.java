/*
 * Plain holder for one text field's layout: four coordinates, font settings, alignment, and ids
 * linking it to a label and a review cycle. Every field is a boxed type, so null stands for a
 * value not set.
 */
package at.cdes.api.dto;

public class BaseLabelTextField extends BaseDto implements Persistent {

	private Long id;
	private Long labelId;
	/**
	 * The four coordinates are independent Doubles, and no setter compares them, so any pairing or
	 * ordering among them is left to callers.
	 */
	private Double llx;
	private Double lly;
	private Double urx;
	private Double ury;
	private String font;
	/**
	 * Style, point size and alignment are raw Integers with no range check here.
	 */
	private Integer fontStyle;
	private Integer fontPtsize;
	private Integer alignment;
	private Long reviewCycleId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getLabelId() { return labelId; }
	public void setLabelId(Long labelId) { this.labelId = labelId; }
	public Double getLlx() { return llx; }
	public void setLlx(Double llx) { this.llx = llx; }
	public Double getLly() { return lly; }
	public void setLly(Double lly) { this.lly = lly; }
	public Double getUrx() { return urx; }
	public void setUrx(Double urx) { this.urx = urx; }
	public Double getUry() { return ury; }
	public void setUry(Double ury) { this.ury = ury; }
	public String getFont() { return font; }
	public void setFont(String font) { this.font = font; }
	public Integer getFontStyle() { return fontStyle; }
	public void setFontStyle(Integer fontStyle) { this.fontStyle = fontStyle; }
	public Integer getFontPtsize() { return fontPtsize; }
	public void setFontPtsize(Integer fontPtsize) { this.fontPtsize = fontPtsize; }
	public Integer getAlignment() { return alignment; }
	public void setAlignment(Integer alignment) { this.alignment = alignment; }
	public Long getReviewCycleId() { return reviewCycleId; }
	public void setReviewCycleId(Long reviewCycleId) { this.reviewCycleId = reviewCycleId; }
}
