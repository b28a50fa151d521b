/*
 * Records that a node listener is linked to a node instance, storing both as Long ids beside its
 * own id.
 */
package at.cdes.api.dto;

public class ReviewCycleNodeInstanceNotification extends BaseDto implements Persistent {

	private Long id;
	private Long reviewCycleNodeInstanceId;
	/**
	 * No pairing rule is enforced, so the same listener and node instance can appear in more than
	 * one record.
	 */
	private Long reviewCycleNodeListenerId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getReviewCycleNodeInstanceId() { return reviewCycleNodeInstanceId; }
	public void setReviewCycleNodeInstanceId(Long reviewCycleNodeInstanceId) { this.reviewCycleNodeInstanceId = reviewCycleNodeInstanceId; }
	public Long getReviewCycleNodeListenerId() { return reviewCycleNodeListenerId; }
	public void setReviewCycleNodeListenerId(Long reviewCycleNodeListenerId) { this.reviewCycleNodeListenerId = reviewCycleNodeListenerId; }
}
