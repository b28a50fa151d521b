/*
 * Holds one flat result row joining label, label content and review cycle columns, and splits it
 * into a Label, a LabelContent and a ReviewCycle through the three builders at the end. Setters
 * fill the fields, and each builder makes a new object from the current values of its own prefix
 * group, so all setters for a group must run before it is called. Related ids appear twice, as
 * labelReviewCycleId and reviewCycleId, or as labelId and labelContentLabelId. The builders copy
 * each value to its own object without comparing them.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Label;
import at.cdes.api.dto.LabelContent;
import at.cdes.api.dto.ReviewCycle;

public class LabelJoin {

	/**
	 * Label group: only labelId and labelName have getters, and the other five fields are readable
	 * only through getLabel.
	 */
	private Long labelId;
	private Long labelOrganisationId;
	/**
	 * Read only by getLabel; getReviewCycle takes its id from reviewCycleId instead, so the two
	 * may differ if the setters receive different values.
	 */
	private Long labelReviewCycleId;
	private String labelName;
	private String labelComment;
	/**
	 * Boolean, so it stays null until set. getLabel passes it on together with activeModified, a
	 * Double, and converts neither.
	 */
	private Boolean labelActive;
	private Double labelActiveModified;
	/**
	 * Label content group: labelContentId has the only getter, and getLabelContent carries all
	 * fifteen fields into the DTO.
	 */
	private Long labelContentId;
	/**
	 * Separate from labelId: getLabelContent uses this one as the content's label id, and getLabel
	 * never reads it.
	 */
	private Long labelContentLabelId;
	private Long labelContentDigestCalculatorId;
	private String labelContentName;
	/**
	 * File name, type and digest exist in current and Orig forms as six separate Strings, each
	 * copied to its same-named setter.
	 */
	private String labelContentFilename;
	private String labelContentFiletype;
	private String labelContentFiledigest;
	private String labelContentOrigFilename;
	private String labelContentOrigFiletype;
	private String labelContentOrigFiledigest;
	private String labelContentComment;
	/**
	 * The rotation angle is an Integer copied with no range check.
	 */
	private Integer labelContentRotationAngle;
	/**
	 * The three content flags are boxed Booleans, null until set, and getLabelContent passes them
	 * on unchanged.
	 */
	private Boolean labelContentIsDefault;
	private Boolean labelContentIsAsBuiltUnchangedDestination;
	private Boolean labelContentIsRenderableOutside;
	/**
	 * Review cycle group: id, name and four of the option ids have getters. The number id,
	 * description, aborted result option id and both flags reach callers only through
	 * getReviewCycle.
	 */
	private Long reviewCycleId;
	private String reviewCycleName;
	private Long reviewCycleDocumentVersionNumberId;
	private String reviewCycleDescription;
	/**
	 * The option ids are plain Long references copied as is. Nothing here checks that they are
	 * set, so an unset one is passed to the ReviewCycle setter as null.
	 */
	private Long reviewCycleDocumentVersionInvalidationResultOptionId;
	private Long reviewCycleDocumentInvalidationResultOptionId;
	private Long reviewCycleEmptyNodeResultOptionId;
	private Long reviewCycleDocumentVersionDeletedOptionId;
	private Long reviewCycleDocumentVersionAbortedResultOptionId;
	/**
	 * Both review cycle flags are boxed Booleans, so each is null until set rather than false.
	 */
	private Boolean reviewCycleIsLabelMandatory;
	private Boolean reviewCycleIsDefaultCycle;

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
	public Long getReviewCycleId() { return reviewCycleId; }
	public void setReviewCycleId(Long reviewCycleId) { this.reviewCycleId = reviewCycleId; }
	public String getReviewCycleName() { return reviewCycleName; }
	public void setReviewCycleName(String reviewCycleName) { this.reviewCycleName = reviewCycleName; }
	public void setReviewCycleDocumentVersionNumberId(Long reviewCycleDocumentVersionNumberId) { this.reviewCycleDocumentVersionNumberId = reviewCycleDocumentVersionNumberId; }
	public void setReviewCycleDescription(String reviewCycleDescription) { this.reviewCycleDescription = reviewCycleDescription; }
	public Long getReviewCycleDocumentVersionInvalidationResultOptionId() { return reviewCycleDocumentVersionInvalidationResultOptionId; }
	public void setReviewCycleDocumentVersionInvalidationResultOptionId(Long reviewCycleDocumentVersionInvalidationResultOptionId) { this.reviewCycleDocumentVersionInvalidationResultOptionId = reviewCycleDocumentVersionInvalidationResultOptionId; }
	public Long getReviewCycleDocumentInvalidationResultOptionId() { return reviewCycleDocumentInvalidationResultOptionId; }
	public void setReviewCycleDocumentInvalidationResultOptionId(Long reviewCycleDocumentInvalidationResultOptionId) { this.reviewCycleDocumentInvalidationResultOptionId = reviewCycleDocumentInvalidationResultOptionId; }
	public Long getReviewCycleEmptyNodeResultOptionId() { return reviewCycleEmptyNodeResultOptionId; }
	public void setReviewCycleEmptyNodeResultOptionId(Long reviewCycleEmptyNodeResultOptionId) { this.reviewCycleEmptyNodeResultOptionId = reviewCycleEmptyNodeResultOptionId; }
	public Long getReviewCycleDocumentVersionDeletedOptionId() { return reviewCycleDocumentVersionDeletedOptionId; }
	public void setReviewCycleDocumentVersionDeletedOptionId(Long reviewCycleDocumentVersionDeletedOptionId) { this.reviewCycleDocumentVersionDeletedOptionId = reviewCycleDocumentVersionDeletedOptionId; }
	public void setReviewCycleDocumentVersionAbortedResultOptionId(Long reviewCycleDocumentVersionAbortedResultOptionId) { this.reviewCycleDocumentVersionAbortedResultOptionId = reviewCycleDocumentVersionAbortedResultOptionId; }
	public void setReviewCycleIsLabelMandatory(Boolean reviewCycleIsLabelMandatory) { this.reviewCycleIsLabelMandatory = reviewCycleIsLabelMandatory; }
	public void setReviewCycleIsDefaultCycle(Boolean reviewCycleIsDefaultCycle) { this.reviewCycleIsDefaultCycle = reviewCycleIsDefaultCycle; }
	/**
	 * Builds a new Label on each call from the seven label fields at that moment; a row with no
	 * label values still returns a Label, never null.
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
	 * Copies the fifteen labelContent fields into a new LabelContent; the label id it sets is
	 * labelContentLabelId, not labelId.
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
	 * Builds a new ReviewCycle from all eleven reviewCycle fields, including the five that have no
	 * getter here; repeated calls give independent objects.
	 */
	public ReviewCycle getReviewCycle() {
		ReviewCycle d = new ReviewCycle();
		d.setId(reviewCycleId);
		d.setName(reviewCycleName);
		d.setDocumentVersionNumberId(reviewCycleDocumentVersionNumberId);
		d.setDescription(reviewCycleDescription);
		d.setDocumentVersionInvalidationResultOptionId(reviewCycleDocumentVersionInvalidationResultOptionId);
		d.setDocumentInvalidationResultOptionId(reviewCycleDocumentInvalidationResultOptionId);
		d.setEmptyNodeResultOptionId(reviewCycleEmptyNodeResultOptionId);
		d.setDocumentVersionDeletedOptionId(reviewCycleDocumentVersionDeletedOptionId);
		d.setDocumentVersionAbortedResultOptionId(reviewCycleDocumentVersionAbortedResultOptionId);
		d.setIsLabelMandatory(reviewCycleIsLabelMandatory);
		d.setIsDefaultCycle(reviewCycleIsDefaultCycle);
		return d;
	}
}
