/*
 * Persistent row that ties a review cycle node instance, a project participation, a realm and a
 * document version together under its own id. The attachedReviewCycleNodePositionId field in
 * AttachedReviewTaskPositionMap and AttachedReviewTaskDonePositionMap names this type.
 */
package at.cdes.api.dto;

public class AttachedReviewCycleNodePosition extends BaseDto implements Persistent {

	private Long id;
	private Long reviewCycleNodeInstanceId;
	private Long projectParticipationId;
	private Long realmId;
	private Long documentVersionId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getReviewCycleNodeInstanceId() { return reviewCycleNodeInstanceId; }
	public void setReviewCycleNodeInstanceId(Long reviewCycleNodeInstanceId) { this.reviewCycleNodeInstanceId = reviewCycleNodeInstanceId; }
	public Long getProjectParticipationId() { return projectParticipationId; }
	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
	public Long getRealmId() { return realmId; }
	public void setRealmId(Long realmId) { this.realmId = realmId; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
}
