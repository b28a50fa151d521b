/*
 * Pairs a review cycle id with a network id, both nullable, and carries no id of its own.
 */
package at.cdes.api.dto;

public class NetworkReviewCycle extends BaseDto {

	private Long reviewCycleId;
	private Long networkId;

	public Long getReviewCycleId() { return reviewCycleId; }
	public void setReviewCycleId(Long reviewCycleId) { this.reviewCycleId = reviewCycleId; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
}
