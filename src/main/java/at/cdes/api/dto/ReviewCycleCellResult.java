/*
 * Holds one result for a review-cycle cell: the cell id, the ids of the next and previous cells, a
 * chosen result-option id, a finished flag, Double arrival and departure dates and a
 * document-version id.
 */
package at.cdes.api.dto;

public class ReviewCycleCellResult extends BaseDto implements Persistent {

	private Long id;
	private Long reviewCycleResultOptionId;
	private Long reviewCycleCellId;
	/**
	 * Next and previous are plain cell ids; nothing here keeps them consistent with the results on
	 * either side.
	 */
	private Long nextReviewCycleCellId;
	private Long previousReviewCycleCellId;
	/**
	 * The finished flag is independent of departureDate here; setting one does not set the other.
	 */
	private Boolean finished;
	/**
	 * Arrival and departure are Doubles, and this class does not require departure to follow
	 * arrival; either may be null.
	 */
	private Double arrivalDate;
	private Double departureDate;
	private Long documentVersionId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getReviewCycleResultOptionId() { return reviewCycleResultOptionId; }
	public void setReviewCycleResultOptionId(Long reviewCycleResultOptionId) { this.reviewCycleResultOptionId = reviewCycleResultOptionId; }
	public Long getReviewCycleCellId() { return reviewCycleCellId; }
	public void setReviewCycleCellId(Long reviewCycleCellId) { this.reviewCycleCellId = reviewCycleCellId; }
	public Long getNextReviewCycleCellId() { return nextReviewCycleCellId; }
	public void setNextReviewCycleCellId(Long nextReviewCycleCellId) { this.nextReviewCycleCellId = nextReviewCycleCellId; }
	public Long getPreviousReviewCycleCellId() { return previousReviewCycleCellId; }
	public void setPreviousReviewCycleCellId(Long previousReviewCycleCellId) { this.previousReviewCycleCellId = previousReviewCycleCellId; }
	public Boolean getFinished() { return finished; }
	public void setFinished(Boolean finished) { this.finished = finished; }
	public Double getArrivalDate() { return arrivalDate; }
	public void setArrivalDate(Double arrivalDate) { this.arrivalDate = arrivalDate; }
	public Double getDepartureDate() { return departureDate; }
	public void setDepartureDate(Double departureDate) { this.departureDate = departureDate; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
}
