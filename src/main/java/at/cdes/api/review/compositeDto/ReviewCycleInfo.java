package at.cdes.api.review.compositeDto;

import java.util.Set;

public class ReviewCycleInfo {

	private Set<Long> endNodeIds;

	public void setEndNodeIds(Set<Long> endNodeIds) { this.endNodeIds = endNodeIds; }
}
