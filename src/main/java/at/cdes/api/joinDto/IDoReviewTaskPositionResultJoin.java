/*
 * Read-only row view exposing three nullable Long ids for node positions and a position result.
 */
package at.cdes.api.joinDto;

public interface IDoReviewTaskPositionResultJoin {
	Long getAttachedReviewCycleNodePositionId();
	Long getReviewCycleNodePositionReleasedId();
	Long getReviewCyclePositionResultId();
}
