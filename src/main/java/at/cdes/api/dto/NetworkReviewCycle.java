package at.cdes.api.dto;

public class NetworkReviewCycle {

	private Long reviewCycleId;
	private Long networkId;
	private boolean onlyPartialInstance;

	public Long getReviewCycleId() { return reviewCycleId; }
	public void setReviewCycleId(Long reviewCycleId) { this.reviewCycleId = reviewCycleId; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public boolean isOnlyPartialInstance() { return onlyPartialInstance; }
	public void setOnlyPartialInstance(boolean onlyPartialInstance) { this.onlyPartialInstance = onlyPartialInstance; }
}
