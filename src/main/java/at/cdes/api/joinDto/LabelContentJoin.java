/*
 * Holds one flat result row spanning a base label text field, a label, its label content and three
 * text field kinds (document version, free and signature), each field named by its source prefix
 * plus the column. Setters fill the row, and the six get methods at the end each build a fresh DTO
 * from one prefix group. Those builders read the fields at call time, so every setter for a group
 * must run before its builder. Some ids repeat under different prefixes, such as labelId,
 * baseLabelTextFieldLabelId and labelContentLabelId, and each builder reads only its own prefix
 * without checking that the copies agree.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.BaseLabelTextField;
import at.cdes.api.dto.Label;
import at.cdes.api.dto.LabelContent;
import at.cdes.api.dto.LabelDocumentVersionTextField;
import at.cdes.api.dto.LabelFreeTextField;
import at.cdes.api.dto.LabelSignatureTextField;

public class LabelContentJoin {

	/**
	 * Base text field group: all eleven fields have getters as well as feeding
	 * getBaseLabelTextField, so callers can inspect single values without building the DTO.
	 */
	private Long baseLabelTextFieldId;
	/**
	 * Distinct from labelId: getBaseLabelTextField passes this one to setLabelId while getLabel
	 * ignores it, so a row can hold two different label ids without either overwriting the other.
	 */
	private Long baseLabelTextFieldLabelId;
	/**
	 * A boxed Double like the other three coordinates, so it stays null until set instead of
	 * defaulting to 0.0; the builder passes all four on without validation.
	 */
	private Double baseLabelTextFieldLlx;
	private Double baseLabelTextFieldLly;
	private Double baseLabelTextFieldUrx;
	private Double baseLabelTextFieldUry;
	private String baseLabelTextFieldFont;
	/**
	 * Font style, point size and alignment are plain Integers copied as they are. No range is
	 * enforced here, so whatever the setter receives reaches the BaseLabelTextField.
	 */
	private Integer baseLabelTextFieldFontStyle;
	private Integer baseLabelTextFieldFontPtsize;
	private Integer baseLabelTextFieldAlignment;
	private Long baseLabelTextFieldReviewCycleId;
	/**
	 * Label group: only labelId and labelName have getters, so organisation id, review cycle id,
	 * comment, active flag and activeModified can be read only from the Label that getLabel
	 * builds.
	 */
	private Long labelId;
	private Long labelOrganisationId;
	private Long labelReviewCycleId;
	private String labelName;
	private String labelComment;
	/**
	 * Boolean rather than boolean, so an unset flag stays null instead of false; getLabel passes
	 * it on unchanged.
	 */
	private Boolean labelActive;
	private Double labelActiveModified;
	/**
	 * Label content group: labelContentId has the only getter, and the other fourteen fields leave
	 * the row only through getLabelContent.
	 */
	private Long labelContentId;
	private Long labelContentLabelId;
	private Long labelContentDigestCalculatorId;
	private String labelContentName;
	private String labelContentFilename;
	private String labelContentFiletype;
	/**
	 * Current and original file name, type and digest are six independent Strings, each copied to
	 * its same-named setter in getLabelContent; nothing here derives one from another.
	 */
	private String labelContentFiledigest;
	private String labelContentOrigFilename;
	private String labelContentOrigFiletype;
	private String labelContentOrigFiledigest;
	private String labelContentComment;
	/**
	 * The rotation angle is an Integer copied as is; no normalisation to a range happens in this
	 * class.
	 */
	private Integer labelContentRotationAngle;
	private Boolean labelContentIsDefault;
	private Boolean labelContentIsAsBuiltUnchangedDestination;
	private Boolean labelContentIsRenderableOutside;
	/**
	 * Each of the three text field kinds keys on its own labelTextFieldId field. All of these have
	 * getters and setters, and each kind's builder reads only its own prefix.
	 */
	private Long labelDocumentVersionTextFieldLabelTextFieldId;
	private String labelDocumentVersionTextFieldContent;
	private Long labelFreeTextFieldLabelTextFieldId;
	private String labelFreeTextFieldContent;
	/**
	 * Signature group: besides its labelTextFieldId it carries a review cycle node id, a realm
	 * flag, a realm sequence and a comment. All have getters, and all are read by
	 * getLabelSignatureTextField.
	 */
	private Long labelSignatureTextFieldLabelTextFieldId;
	private Long labelSignatureTextFieldReviewCycleNodeId;
	private Boolean labelSignatureTextFieldUsedForRealm;
	private Integer labelSignatureTextFieldRealmSequence;
	private String labelSignatureTextFieldComment;

	public Long getBaseLabelTextFieldId() { return baseLabelTextFieldId; }
	public void setBaseLabelTextFieldId(Long baseLabelTextFieldId) { this.baseLabelTextFieldId = baseLabelTextFieldId; }
	public Long getBaseLabelTextFieldLabelId() { return baseLabelTextFieldLabelId; }
	public void setBaseLabelTextFieldLabelId(Long baseLabelTextFieldLabelId) { this.baseLabelTextFieldLabelId = baseLabelTextFieldLabelId; }
	public Double getBaseLabelTextFieldLlx() { return baseLabelTextFieldLlx; }
	public void setBaseLabelTextFieldLlx(Double baseLabelTextFieldLlx) { this.baseLabelTextFieldLlx = baseLabelTextFieldLlx; }
	public Double getBaseLabelTextFieldLly() { return baseLabelTextFieldLly; }
	public void setBaseLabelTextFieldLly(Double baseLabelTextFieldLly) { this.baseLabelTextFieldLly = baseLabelTextFieldLly; }
	public Double getBaseLabelTextFieldUrx() { return baseLabelTextFieldUrx; }
	public void setBaseLabelTextFieldUrx(Double baseLabelTextFieldUrx) { this.baseLabelTextFieldUrx = baseLabelTextFieldUrx; }
	public Double getBaseLabelTextFieldUry() { return baseLabelTextFieldUry; }
	public void setBaseLabelTextFieldUry(Double baseLabelTextFieldUry) { this.baseLabelTextFieldUry = baseLabelTextFieldUry; }
	public String getBaseLabelTextFieldFont() { return baseLabelTextFieldFont; }
	public void setBaseLabelTextFieldFont(String baseLabelTextFieldFont) { this.baseLabelTextFieldFont = baseLabelTextFieldFont; }
	public Integer getBaseLabelTextFieldFontStyle() { return baseLabelTextFieldFontStyle; }
	public void setBaseLabelTextFieldFontStyle(Integer baseLabelTextFieldFontStyle) { this.baseLabelTextFieldFontStyle = baseLabelTextFieldFontStyle; }
	public Integer getBaseLabelTextFieldFontPtsize() { return baseLabelTextFieldFontPtsize; }
	public void setBaseLabelTextFieldFontPtsize(Integer baseLabelTextFieldFontPtsize) { this.baseLabelTextFieldFontPtsize = baseLabelTextFieldFontPtsize; }
	public Integer getBaseLabelTextFieldAlignment() { return baseLabelTextFieldAlignment; }
	public void setBaseLabelTextFieldAlignment(Integer baseLabelTextFieldAlignment) { this.baseLabelTextFieldAlignment = baseLabelTextFieldAlignment; }
	public Long getBaseLabelTextFieldReviewCycleId() { return baseLabelTextFieldReviewCycleId; }
	public void setBaseLabelTextFieldReviewCycleId(Long baseLabelTextFieldReviewCycleId) { this.baseLabelTextFieldReviewCycleId = baseLabelTextFieldReviewCycleId; }
	public Long getLabelId() { return labelId; }
	public void setLabelId(Long labelId) { this.labelId = labelId; }
	public void setLabelOrganisationId(Long labelOrganisationId) { this.labelOrganisationId = labelOrganisationId; }
	public void setLabelReviewCycleId(Long labelReviewCycleId) { this.labelReviewCycleId = labelReviewCycleId; }
	public String getLabelName() { return labelName; }
	public void setLabelName(String labelName) { this.labelName = labelName; }
	public void setLabelComment(String labelComment) { this.labelComment = labelComment; }
	public void setLabelActive(Boolean labelActive) { this.labelActive = labelActive; }
	public void setLabelActiveModified(Double labelActiveModified) { this.labelActiveModified = labelActiveModified; }
	public Long getLabelContentId() { return labelContentId; }
	public void setLabelContentId(Long labelContentId) { this.labelContentId = labelContentId; }
	public void setLabelContentLabelId(Long labelContentLabelId) { this.labelContentLabelId = labelContentLabelId; }
	public void setLabelContentDigestCalculatorId(Long labelContentDigestCalculatorId) { this.labelContentDigestCalculatorId = labelContentDigestCalculatorId; }
	public void setLabelContentName(String labelContentName) { this.labelContentName = labelContentName; }
	public void setLabelContentFilename(String labelContentFilename) { this.labelContentFilename = labelContentFilename; }
	public void setLabelContentFiletype(String labelContentFiletype) { this.labelContentFiletype = labelContentFiletype; }
	public void setLabelContentFiledigest(String labelContentFiledigest) { this.labelContentFiledigest = labelContentFiledigest; }
	public void setLabelContentOrigFilename(String labelContentOrigFilename) { this.labelContentOrigFilename = labelContentOrigFilename; }
	public void setLabelContentOrigFiletype(String labelContentOrigFiletype) { this.labelContentOrigFiletype = labelContentOrigFiletype; }
	public void setLabelContentOrigFiledigest(String labelContentOrigFiledigest) { this.labelContentOrigFiledigest = labelContentOrigFiledigest; }
	public void setLabelContentComment(String labelContentComment) { this.labelContentComment = labelContentComment; }
	public void setLabelContentRotationAngle(Integer labelContentRotationAngle) { this.labelContentRotationAngle = labelContentRotationAngle; }
	public void setLabelContentIsDefault(Boolean labelContentIsDefault) { this.labelContentIsDefault = labelContentIsDefault; }
	public void setLabelContentIsAsBuiltUnchangedDestination(Boolean labelContentIsAsBuiltUnchangedDestination) { this.labelContentIsAsBuiltUnchangedDestination = labelContentIsAsBuiltUnchangedDestination; }
	public void setLabelContentIsRenderableOutside(Boolean labelContentIsRenderableOutside) { this.labelContentIsRenderableOutside = labelContentIsRenderableOutside; }
	public Long getLabelDocumentVersionTextFieldLabelTextFieldId() { return labelDocumentVersionTextFieldLabelTextFieldId; }
	public void setLabelDocumentVersionTextFieldLabelTextFieldId(Long labelDocumentVersionTextFieldLabelTextFieldId) { this.labelDocumentVersionTextFieldLabelTextFieldId = labelDocumentVersionTextFieldLabelTextFieldId; }
	public String getLabelDocumentVersionTextFieldContent() { return labelDocumentVersionTextFieldContent; }
	public void setLabelDocumentVersionTextFieldContent(String labelDocumentVersionTextFieldContent) { this.labelDocumentVersionTextFieldContent = labelDocumentVersionTextFieldContent; }
	public Long getLabelFreeTextFieldLabelTextFieldId() { return labelFreeTextFieldLabelTextFieldId; }
	public void setLabelFreeTextFieldLabelTextFieldId(Long labelFreeTextFieldLabelTextFieldId) { this.labelFreeTextFieldLabelTextFieldId = labelFreeTextFieldLabelTextFieldId; }
	public String getLabelFreeTextFieldContent() { return labelFreeTextFieldContent; }
	public void setLabelFreeTextFieldContent(String labelFreeTextFieldContent) { this.labelFreeTextFieldContent = labelFreeTextFieldContent; }
	public Long getLabelSignatureTextFieldLabelTextFieldId() { return labelSignatureTextFieldLabelTextFieldId; }
	public void setLabelSignatureTextFieldLabelTextFieldId(Long labelSignatureTextFieldLabelTextFieldId) { this.labelSignatureTextFieldLabelTextFieldId = labelSignatureTextFieldLabelTextFieldId; }
	public Long getLabelSignatureTextFieldReviewCycleNodeId() { return labelSignatureTextFieldReviewCycleNodeId; }
	public void setLabelSignatureTextFieldReviewCycleNodeId(Long labelSignatureTextFieldReviewCycleNodeId) { this.labelSignatureTextFieldReviewCycleNodeId = labelSignatureTextFieldReviewCycleNodeId; }
	public Boolean getLabelSignatureTextFieldUsedForRealm() { return labelSignatureTextFieldUsedForRealm; }
	public void setLabelSignatureTextFieldUsedForRealm(Boolean labelSignatureTextFieldUsedForRealm) { this.labelSignatureTextFieldUsedForRealm = labelSignatureTextFieldUsedForRealm; }
	public Integer getLabelSignatureTextFieldRealmSequence() { return labelSignatureTextFieldRealmSequence; }
	public void setLabelSignatureTextFieldRealmSequence(Integer labelSignatureTextFieldRealmSequence) { this.labelSignatureTextFieldRealmSequence = labelSignatureTextFieldRealmSequence; }
	public String getLabelSignatureTextFieldComment() { return labelSignatureTextFieldComment; }
	public void setLabelSignatureTextFieldComment(String labelSignatureTextFieldComment) { this.labelSignatureTextFieldComment = labelSignatureTextFieldComment; }
	/**
	 * Creates a new BaseLabelTextField on every call from the eleven baseLabelTextField fields.
	 * Two calls give two separate objects, and later setter calls on this row do not reach either.
	 */
	public BaseLabelTextField getBaseLabelTextField() {
		BaseLabelTextField d = new BaseLabelTextField();
		d.setId(baseLabelTextFieldId);
		d.setLabelId(baseLabelTextFieldLabelId);
		d.setLlx(baseLabelTextFieldLlx);
		d.setLly(baseLabelTextFieldLly);
		d.setUrx(baseLabelTextFieldUrx);
		d.setUry(baseLabelTextFieldUry);
		d.setFont(baseLabelTextFieldFont);
		d.setFontStyle(baseLabelTextFieldFontStyle);
		d.setFontPtsize(baseLabelTextFieldFontPtsize);
		d.setAlignment(baseLabelTextFieldAlignment);
		d.setReviewCycleId(baseLabelTextFieldReviewCycleId);
		return d;
	}
	/**
	 * Copies the seven label fields into a new Label with no null checks. A row whose label
	 * columns were never set still yields a Label object rather than null, with null handed to
	 * each setter.
	 */
	public Label getLabel() {
		Label d = new Label();
		d.setId(labelId);
		d.setOrganisationId(labelOrganisationId);
		d.setReviewCycleId(labelReviewCycleId);
		d.setName(labelName);
		d.setComment(labelComment);
		d.setActive(labelActive);
		d.setActiveModified(labelActiveModified);
		return d;
	}
	/**
	 * Builds a new LabelContent from the fifteen labelContent fields; its label id comes from
	 * labelContentLabelId, not from labelId or baseLabelTextFieldLabelId.
	 */
	public LabelContent getLabelContent() {
		LabelContent d = new LabelContent();
		d.setId(labelContentId);
		d.setLabelId(labelContentLabelId);
		d.setDigestCalculatorId(labelContentDigestCalculatorId);
		d.setName(labelContentName);
		d.setFilename(labelContentFilename);
		d.setFiletype(labelContentFiletype);
		d.setFiledigest(labelContentFiledigest);
		d.setOrigFilename(labelContentOrigFilename);
		d.setOrigFiletype(labelContentOrigFiletype);
		d.setOrigFiledigest(labelContentOrigFiledigest);
		d.setComment(labelContentComment);
		d.setRotationAngle(labelContentRotationAngle);
		d.setIsDefault(labelContentIsDefault);
		d.setIsAsBuiltUnchangedDestination(labelContentIsAsBuiltUnchangedDestination);
		d.setIsRenderableOutside(labelContentIsRenderableOutside);
		return d;
	}
	/**
	 * Fills only labelTextFieldId and content. Position, font and alignment exist only in the
	 * BaseLabelTextField built from the same row, so a caller needing both calls both builders.
	 */
	public LabelDocumentVersionTextField getLabelDocumentVersionTextField() {
		LabelDocumentVersionTextField d = new LabelDocumentVersionTextField();
		d.setLabelTextFieldId(labelDocumentVersionTextFieldLabelTextFieldId);
		d.setContent(labelDocumentVersionTextFieldContent);
		return d;
	}
	/**
	 * Same two-value shape as getLabelDocumentVersionTextField, read from the labelFreeTextField
	 * prefix instead, and again a new object per call.
	 */
	public LabelFreeTextField getLabelFreeTextField() {
		LabelFreeTextField d = new LabelFreeTextField();
		d.setLabelTextFieldId(labelFreeTextFieldLabelTextFieldId);
		d.setContent(labelFreeTextFieldContent);
		return d;
	}
	/**
	 * Copies the five signature fields into a new LabelSignatureTextField; the usedForRealm flag
	 * and realmSequence pass through as set, null included, with no checks.
	 */
	public LabelSignatureTextField getLabelSignatureTextField() {
		LabelSignatureTextField d = new LabelSignatureTextField();
		d.setLabelTextFieldId(labelSignatureTextFieldLabelTextFieldId);
		d.setReviewCycleNodeId(labelSignatureTextFieldReviewCycleNodeId);
		d.setUsedForRealm(labelSignatureTextFieldUsedForRealm);
		d.setRealmSequence(labelSignatureTextFieldRealmSequence);
		d.setComment(labelSignatureTextFieldComment);
		return d;
	}
}
