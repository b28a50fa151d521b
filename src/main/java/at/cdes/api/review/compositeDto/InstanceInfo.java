package at.cdes.api.review.compositeDto;

import java.util.ArrayList;

public class InstanceInfo {

	private ArrayList<Object> cellInstanceInfos;
	private boolean hasDocumentVersions;
	private <null> label;
	private boolean mayChoseRenderLabelOutside;
	private Boolean reversePreDuration;
	private <null> reviewCycle;

	public ArrayList<Object> getCellInstanceInfos() { return cellInstanceInfos; }
	public void setCellInstanceInfos(ArrayList<Object> cellInstanceInfos) { this.cellInstanceInfos = cellInstanceInfos; }
	public <H6T> H6T getContextJoin() { return null; } // H6UNKNOWN
	public void setHasDocumentVersions(boolean hasDocumentVersions) { this.hasDocumentVersions = hasDocumentVersions; }
	public <H6T> H6T getInstance() { return null; } // H6UNKNOWN
	public <null> getLabel() { return label; }
	public void setLabel(<null> label) { this.label = label; }
	public void setMayChoseRenderLabelOutside(boolean mayChoseRenderLabelOutside) { this.mayChoseRenderLabelOutside = mayChoseRenderLabelOutside; }
	public void setReversePreDuration(Boolean reversePreDuration) { this.reversePreDuration = reversePreDuration; }
	public <null> getReviewCycle() { return reviewCycle; }
	public void setReviewCycle(<null> reviewCycle) { this.reviewCycle = reviewCycle; }
}
