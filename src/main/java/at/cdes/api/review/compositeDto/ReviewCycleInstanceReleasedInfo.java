package at.cdes.api.review.compositeDto;

import java.util.List;

public class ReviewCycleInstanceReleasedInfo {

	private List<ReviewCycleCellInstanceReleasedInfo> cellInstanceReleasedInfos;

	public void setCellInstanceReleasedInfos(List<ReviewCycleCellInstanceReleasedInfo> cellInstanceReleasedInfos) { this.cellInstanceReleasedInfos = cellInstanceReleasedInfos; }
	public <H6T> H6T getInstanceReleasedId() { return null; } // H6UNKNOWN
}
