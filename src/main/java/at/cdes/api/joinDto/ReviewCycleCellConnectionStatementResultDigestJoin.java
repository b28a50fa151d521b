/*
 * Merges a ReviewCycleCellConnectionStatementResult and a ReviewCycleResultOption into one object
 * of prefixed scalar fields, filled by two setters that take the DTOs and read back through three
 * getters. Each setter copies every property of its DTO into its own group of fields, and the two
 * groups do not overlap, so the setters can be called in either order. Calling a setter again
 * replaces its whole group. There is no per-field setter, so one field cannot be changed on its
 * own.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.ReviewCycleCellConnectionStatementResult;
import at.cdes.api.dto.ReviewCycleResultOption;

/**
 * The class is concrete and implements an interface, so every abstract method that interface
 * declares must be among the public methods here; renaming or removing a getter can break that
 * contract.
 */
public class ReviewCycleCellConnectionStatementResultDigestJoin implements IReviewCycleCellConnectionStatementResultDigestJoin {

	/**
	 * Both groups hold a result-option id: one is the statement result's own reference and one is
	 * the option's id. They are stored separately and nothing here checks that they match. Until a
	 * setter runs, every field is null, because object fields default to null.
	 */
	private Long reviewCycleCellConnectionStatementResultId;
	private String reviewCycleCellConnectionStatementResultComment;
	private Long reviewCycleCellConnectionStatementResultReviewCycleCellConnectionResultId;
	private Long reviewCycleCellConnectionStatementResultReviewCycleResultOptionId;
	private Long reviewCycleCellConnectionStatementResultRealmId;
	private Long reviewCycleResultOptionId;
	private Integer reviewCycleResultOptionDocumentVersionStatus;
	private Integer reviewCycleResultOptionValue;
	private String reviewCycleResultOptionName;
	private Boolean reviewCycleResultOptionFinishCellFlag;
	private Long reviewCycleResultOptionReviewCyclePositionTypeId;
	private Boolean reviewCycleResultOptionSampleControlReview;
	private String reviewCycleResultOptionDescription;
	private String reviewCycleResultOptionCellChangeParta;
	private String reviewCycleResultOptionCellChangePartaFormat;
	private String reviewCycleResultOptionCellChangePartb;
	private String reviewCycleResultOptionCellChangePartbFormat;
	private Boolean reviewCycleResultOptionNeedsAuthorization;
	private Boolean reviewCycleResultOptionEvaluateCellConnections;

	public Long getReviewCycleCellConnectionStatementResultId() { return reviewCycleCellConnectionStatementResultId; }
	public String getReviewCycleCellConnectionStatementResultComment() { return reviewCycleCellConnectionStatementResultComment; }
	public Integer getReviewCycleResultOptionValue() { return reviewCycleResultOptionValue; }
	public void setReviewCycleCellConnectionStatementResult(ReviewCycleCellConnectionStatementResult d) {
		// A null argument is replaced by a newly constructed DTO, so the group is reset to
		// whatever that DTO's getters return by default, rather than keeping its previous values
		// or throwing.
		if (d == null)
			d = new ReviewCycleCellConnectionStatementResult();
		reviewCycleCellConnectionStatementResultId = d.getId();
		reviewCycleCellConnectionStatementResultComment = d.getComment();
		reviewCycleCellConnectionStatementResultReviewCycleCellConnectionResultId = d.getReviewCycleCellConnectionResultId();
		reviewCycleCellConnectionStatementResultReviewCycleResultOptionId = d.getReviewCycleResultOptionId();
		reviewCycleCellConnectionStatementResultRealmId = d.getRealmId();
	}
	public void setReviewCycleResultOption(ReviewCycleResultOption d) {
		// Uses the same null handling: a null option resets every option field to the defaults of
		// a new ReviewCycleResultOption.
		if (d == null)
			d = new ReviewCycleResultOption();
		reviewCycleResultOptionId = d.getId();
		reviewCycleResultOptionDocumentVersionStatus = d.getDocumentVersionStatus();
		reviewCycleResultOptionValue = d.getValue();
		reviewCycleResultOptionName = d.getName();
		reviewCycleResultOptionFinishCellFlag = d.getFinishCellFlag();
		reviewCycleResultOptionReviewCyclePositionTypeId = d.getReviewCyclePositionTypeId();
		reviewCycleResultOptionSampleControlReview = d.getSampleControlReview();
		reviewCycleResultOptionDescription = d.getDescription();
		reviewCycleResultOptionCellChangeParta = d.getCellChangeParta();
		reviewCycleResultOptionCellChangePartaFormat = d.getCellChangePartaFormat();
		reviewCycleResultOptionCellChangePartb = d.getCellChangePartb();
		reviewCycleResultOptionCellChangePartbFormat = d.getCellChangePartbFormat();
		reviewCycleResultOptionNeedsAuthorization = d.getNeedsAuthorization();
		reviewCycleResultOptionEvaluateCellConnections = d.getEvaluateCellConnections();
	}
}
