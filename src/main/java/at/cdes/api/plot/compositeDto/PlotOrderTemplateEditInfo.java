package at.cdes.api.plot.compositeDto;

import at.cdes.api.review.compositeDto.ReviewCycleTreeInfo;

public class PlotOrderTemplateEditInfo {

	private ReviewCycleTreeInfo reviewCycleTreeInfo;
	private PlotOrderTemplateInfo templateInfo;

	public void setReviewCycleTreeInfo(ReviewCycleTreeInfo reviewCycleTreeInfo) { this.reviewCycleTreeInfo = reviewCycleTreeInfo; }
	public void setTemplateInfo(PlotOrderTemplateInfo templateInfo) { this.templateInfo = templateInfo; }
}
