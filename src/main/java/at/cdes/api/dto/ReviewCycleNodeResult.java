/*
 * Stores the outcome reached at a review cycle node. It holds the chosen result option, the node
 * and the cell result by id, and arrival and departure object lists and dates. It also holds a
 * finished flag and a document version.
 */
package at.cdes.api.dto;

public class ReviewCycleNodeResult extends BaseDto implements Persistent {

	private Long id;
	private Long reviewCycleResultOptionId;
	private Long reviewCycleNodeId;
	private Long reviewCycleCellResultId;
	/**
	 * The arrival and departure object lists are held as two separate Long ids, and either can be
	 * null on its own.
	 */
	private Long arrivalObjectListId;
	private Long departureObjectListId;
	/**
	 * finished is a boxed Boolean exposed through both getFinished and isFinished; both return
	 * null when it is unset, so unboxing it in a condition throws NullPointerException.
	 */
	private Boolean finished;
	/**
	 * arrivalDate and departureDate are Doubles with no ordering check, so departureDate can be
	 * earlier than arrivalDate, or set while arrivalDate is null.
	 */
	private Double arrivalDate;
	private Double departureDate;
	private Long documentVersionId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getReviewCycleResultOptionId() { return reviewCycleResultOptionId; }
	public void setReviewCycleResultOptionId(Long reviewCycleResultOptionId) { this.reviewCycleResultOptionId = reviewCycleResultOptionId; }
	public Long getReviewCycleNodeId() { return reviewCycleNodeId; }
	public void setReviewCycleNodeId(Long reviewCycleNodeId) { this.reviewCycleNodeId = reviewCycleNodeId; }
	public Long getReviewCycleCellResultId() { return reviewCycleCellResultId; }
	public void setReviewCycleCellResultId(Long reviewCycleCellResultId) { this.reviewCycleCellResultId = reviewCycleCellResultId; }
	public Long getArrivalObjectListId() { return arrivalObjectListId; }
	public void setArrivalObjectListId(Long arrivalObjectListId) { this.arrivalObjectListId = arrivalObjectListId; }
	public Long getDepartureObjectListId() { return departureObjectListId; }
	public void setDepartureObjectListId(Long departureObjectListId) { this.departureObjectListId = departureObjectListId; }
	public Boolean getFinished() { return finished; }
	public Boolean isFinished() { return finished; }
	public void setFinished(Boolean finished) { this.finished = finished; }
	public Double getArrivalDate() { return arrivalDate; }
	public void setArrivalDate(Double arrivalDate) { this.arrivalDate = arrivalDate; }
	public Double getDepartureDate() { return departureDate; }
	public void setDepartureDate(Double departureDate) { this.departureDate = departureDate; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
}
