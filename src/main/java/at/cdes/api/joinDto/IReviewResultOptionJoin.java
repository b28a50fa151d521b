package at.cdes.api.joinDto;

public interface IReviewResultOptionJoin {
	Long getReviewCycleResultOptionId();
	Boolean getReviewCycleResultOptionFinishCellFlag();
}
