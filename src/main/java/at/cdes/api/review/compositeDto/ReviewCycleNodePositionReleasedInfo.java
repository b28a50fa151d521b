package at.cdes.api.review.compositeDto;

public class ReviewCycleNodePositionReleasedInfo {
}
