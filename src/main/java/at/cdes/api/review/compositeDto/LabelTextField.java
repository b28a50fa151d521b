/*
 * Describes one text field placed on a label. It holds the field's type, content and comment, its
 * font, point size, style and alignment, and a box given by four Double coordinates: llx, lly, urx
 * and ury. The field links to its label, review cycle and review cycle node by id. Every property
 * has a plain getter and setter with no checks.
 */
package at.cdes.api.review.compositeDto;

import at.cdes.api.review.voc.LabelAlignment;
import at.cdes.api.review.voc.LabelFontStyle;
import at.cdes.api.review.voc.LabelTextFieldType;

public class LabelTextField {

	private LabelAlignment alignment;
	private String comment;
	private String content;
	private LabelTextFieldType fieldType;
	private String font;
	/**
	 * Boxed Integer, so the size can be null; unboxing it when null throws NullPointerException.
	 */
	private Integer fontPtsize;
	private LabelFontStyle fontStyle;
	private Long id;
	/**
	 * Refers to the owning label by id only, not by object.
	 */
	private Long labelId;
	/**
	 * The four coordinates are independent boxed Doubles, and no rule here ties one to another or
	 * requires that any be set.
	 */
	private Double llx;
	private Double lly;
	/**
	 * realmSequence and usedForRealm are both boxed and may be null. Nothing in this class checks
	 * them against each other.
	 */
	private Integer realmSequence;
	private Long reviewCycleId;
	/**
	 * Holds a node id next to reviewCycleId, and neither is checked against the other here.
	 */
	private Long reviewCycleNodeId;
	private Double urx;
	private Double ury;
	private Boolean usedForRealm;

	public LabelAlignment getAlignment() { return alignment; }
	public void setAlignment(LabelAlignment alignment) { this.alignment = alignment; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public LabelTextFieldType getFieldType() { return fieldType; }
	public void setFieldType(LabelTextFieldType fieldType) { this.fieldType = fieldType; }
	public String getFont() { return font; }
	public void setFont(String font) { this.font = font; }
	public Integer getFontPtsize() { return fontPtsize; }
	public void setFontPtsize(Integer fontPtsize) { this.fontPtsize = fontPtsize; }
	public LabelFontStyle getFontStyle() { return fontStyle; }
	public void setFontStyle(LabelFontStyle fontStyle) { this.fontStyle = fontStyle; }
	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getLabelId() { return labelId; }
	public void setLabelId(Long labelId) { this.labelId = labelId; }
	public Double getLlx() { return llx; }
	public void setLlx(Double llx) { this.llx = llx; }
	public Double getLly() { return lly; }
	public void setLly(Double lly) { this.lly = lly; }
	public Integer getRealmSequence() { return realmSequence; }
	public void setRealmSequence(Integer realmSequence) { this.realmSequence = realmSequence; }
	public Long getReviewCycleId() { return reviewCycleId; }
	public void setReviewCycleId(Long reviewCycleId) { this.reviewCycleId = reviewCycleId; }
	public Long getReviewCycleNodeId() { return reviewCycleNodeId; }
	public void setReviewCycleNodeId(Long reviewCycleNodeId) { this.reviewCycleNodeId = reviewCycleNodeId; }
	public Double getUrx() { return urx; }
	public void setUrx(Double urx) { this.urx = urx; }
	public Double getUry() { return ury; }
	public void setUry(Double ury) { this.ury = ury; }
	public Boolean getUsedForRealm() { return usedForRealm; }
	public void setUsedForRealm(Boolean usedForRealm) { this.usedForRealm = usedForRealm; }
}
