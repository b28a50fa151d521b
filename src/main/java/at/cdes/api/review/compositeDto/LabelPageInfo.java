package at.cdes.api.review.compositeDto;

public class LabelPageInfo {

	private boolean mayEditLabel;
	private Long networkId;

	public void setMayEditLabel(boolean mayEditLabel) { this.mayEditLabel = mayEditLabel; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
}
