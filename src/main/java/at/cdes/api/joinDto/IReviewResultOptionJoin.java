/*
 * Read-only row view of a result option: id, position type id and finish-cell flag.
 */
package at.cdes.api.joinDto;

public interface IReviewResultOptionJoin {
	Boolean getReviewCycleResultOptionFinishCellFlag();
	Long getReviewCycleResultOptionId();
	Long getReviewCycleResultOptionReviewCyclePositionTypeId();
}
