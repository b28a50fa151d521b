/*
 * Links a node instance and a node listener by Long id, like ReviewCycleNodeInstanceNotification,
 * and adds a referenceId.
 */
package at.cdes.api.dto;

public class ReviewCycleNodeInstancePlottOrderListener extends BaseDto implements Persistent {

	private Long id;
	private Long reviewCycleNodeInstanceId;
	private Long reviewCycleNodeListenerId;
	/**
	 * referenceId is an untyped Long; the class does not say which record it names, so its meaning
	 * comes from the code that sets it.
	 */
	private Long referenceId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getReviewCycleNodeInstanceId() { return reviewCycleNodeInstanceId; }
	public void setReviewCycleNodeInstanceId(Long reviewCycleNodeInstanceId) { this.reviewCycleNodeInstanceId = reviewCycleNodeInstanceId; }
	public Long getReviewCycleNodeListenerId() { return reviewCycleNodeListenerId; }
	public void setReviewCycleNodeListenerId(Long reviewCycleNodeListenerId) { this.reviewCycleNodeListenerId = reviewCycleNodeListenerId; }
	public Long getReferenceId() { return referenceId; }
	public void setReferenceId(Long referenceId) { this.referenceId = referenceId; }
}
