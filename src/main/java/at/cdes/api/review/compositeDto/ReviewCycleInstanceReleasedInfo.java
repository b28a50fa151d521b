package at.cdes.api.review.compositeDto;

import java.util.List;

public class ReviewCycleInstanceReleasedInfo {

	private List<ReviewCycleCellInstanceReleasedInfo> cellInstanceReleasedInfos;
	private Long instanceReleasedId;

	public void setCellInstanceReleasedInfos(List<ReviewCycleCellInstanceReleasedInfo> cellInstanceReleasedInfos) { this.cellInstanceReleasedInfos = cellInstanceReleasedInfos; }
	public <H6T> H6T getInstanceReleased() { return null; } // H6UNKNOWN
	public Long getInstanceReleasedId() { return instanceReleasedId; }
}
