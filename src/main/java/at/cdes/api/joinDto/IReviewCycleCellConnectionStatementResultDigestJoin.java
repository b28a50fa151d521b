/*
 * Read-only row view of a connection statement result's id and comment plus a result option value.
 */
package at.cdes.api.joinDto;

public interface IReviewCycleCellConnectionStatementResultDigestJoin {
	String getReviewCycleCellConnectionStatementResultComment();
	Long getReviewCycleCellConnectionStatementResultId();
	Integer getReviewCycleResultOptionValue();
}
