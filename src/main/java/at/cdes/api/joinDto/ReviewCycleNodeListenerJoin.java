/*
 * Carries a flat set of ids and values linking a document, its type and its version to a
 * review-cycle cell result, a node result, a result option and a next cell id. Every field is a
 * boxed type set through its own setter and is null until then; the class holds no other logic.
 */
package at.cdes.api.joinDto;

public class ReviewCycleNodeListenerJoin {

	private Long documentId;
	private Long documentTypeId;
	private String documentTypeCode;
	private Long documentVersionId;
	private Long nextCellId;
	private Long reviewCycleCellResultId;
	private Long reviewCycleNodeResultId;
	/**
	 * The option id and the option value are separate fields. The Integer value is stored as given
	 * and is never looked up from the id.
	 */
	private Long reviewCycleResultOptionId;
	private Integer reviewCycleResultOptionValue;

	public Long getDocumentId() { return documentId; }
	public void setDocumentId(Long documentId) { this.documentId = documentId; }
	public Long getDocumentTypeId() { return documentTypeId; }
	public void setDocumentTypeId(Long documentTypeId) { this.documentTypeId = documentTypeId; }
	/**
	 * The type code is a String kept beside the numeric type id. Each is set separately, and
	 * nothing here keeps them consistent.
	 */
	public void setDocumentTypeCode(String documentTypeCode) { this.documentTypeCode = documentTypeCode; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public void setNextCellId(Long nextCellId) { this.nextCellId = nextCellId; }
	public Long getReviewCycleCellResultId() { return reviewCycleCellResultId; }
	public void setReviewCycleCellResultId(Long reviewCycleCellResultId) { this.reviewCycleCellResultId = reviewCycleCellResultId; }
	public Long getReviewCycleNodeResultId() { return reviewCycleNodeResultId; }
	public void setReviewCycleNodeResultId(Long reviewCycleNodeResultId) { this.reviewCycleNodeResultId = reviewCycleNodeResultId; }
	public Long getReviewCycleResultOptionId() { return reviewCycleResultOptionId; }
	public void setReviewCycleResultOptionId(Long reviewCycleResultOptionId) { this.reviewCycleResultOptionId = reviewCycleResultOptionId; }
	public Integer getReviewCycleResultOptionValue() { return reviewCycleResultOptionValue; }
	public void setReviewCycleResultOptionValue(Integer reviewCycleResultOptionValue) { this.reviewCycleResultOptionValue = reviewCycleResultOptionValue; }
}
