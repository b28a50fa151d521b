/*
 * Ties a review-cycle cell id to a review-cycle instance id under its own id, with a Boolean start
 * marker and an Integer changed value.
 */
package at.cdes.api.dto;

public class ReviewCycleCellInstance extends BaseDto implements Persistent {

	private Long id;
	private Boolean startCell;
	private Long reviewCycleCellId;
	private Long reviewCycleInstanceId;
	/**
	 * The changed value is an Integer, not a Boolean; its values are not interpreted here.
	 */
	private Integer changed;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Boolean getStartCell() { return startCell; }
	/**
	 * Returns the same field as getStartCell, null included.
	 */
	public Boolean isStartCell() { return startCell; }
	public void setStartCell(Boolean startCell) { this.startCell = startCell; }
	public Long getReviewCycleCellId() { return reviewCycleCellId; }
	public void setReviewCycleCellId(Long reviewCycleCellId) { this.reviewCycleCellId = reviewCycleCellId; }
	public Long getReviewCycleInstanceId() { return reviewCycleInstanceId; }
	public void setReviewCycleInstanceId(Long reviewCycleInstanceId) { this.reviewCycleInstanceId = reviewCycleInstanceId; }
	public Integer getChanged() { return changed; }
	public void setChanged(Integer changed) { this.changed = changed; }
}
