/*
 * Has the same four Long fields and accessors as ReviewCycleNodePosition, but neither class
 * extends the other, so values must be copied field by field between the two.
 */
package at.cdes.api.dto;

public class ReviewCycleNodePositionReleased extends BaseDto implements Persistent {

	private Long id;
	private Long reviewCycleNodeInstanceId;
	private Long projectParticipationId;
	private Long realmId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getReviewCycleNodeInstanceId() { return reviewCycleNodeInstanceId; }
	public void setReviewCycleNodeInstanceId(Long reviewCycleNodeInstanceId) { this.reviewCycleNodeInstanceId = reviewCycleNodeInstanceId; }
	public Long getProjectParticipationId() { return projectParticipationId; }
	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
	public Long getRealmId() { return realmId; }
	public void setRealmId(Long realmId) { this.realmId = realmId; }
}
