package at.cdes.api.joinDto;

public interface IDoReviewTaskPositionResultJoin {

}
