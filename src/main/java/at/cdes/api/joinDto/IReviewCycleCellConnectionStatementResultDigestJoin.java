package at.cdes.api.joinDto;

public interface IReviewCycleCellConnectionStatementResultDigestJoin {
	Long getReviewCycleCellConnectionStatementResultId();
	String getReviewCycleCellConnectionStatementResultComment();
	Integer getReviewCycleResultOptionValue();
}
