package at.cdes.api.joinDto;

public interface IReviewTaskJoin {

}
