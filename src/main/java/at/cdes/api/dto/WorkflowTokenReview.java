/*
 * Persistent review of a workflow token by an organisation person. It records the chosen node
 * position result option id, a comment, attachments, and createTrx, mutTrx and mutTs.
 */
package at.cdes.api.dto;

public class WorkflowTokenReview extends BaseDto implements Persistent {

	private Long id;
	private Long organisationPersonId;
	private Long workflowTokenId;
	/**
	 * The chosen outcome is held by id only. No option object is embedded.
	 */
	private Long workflowNodePositionResultOptionId;
	private String comment;
	/**
	 * attachments is a single String, not a list. Any structure inside it is decided by whoever
	 * fills it.
	 */
	private String attachments;
	private Long createTrx;
	private Long mutTrx;
	private Long mutTs;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public Long getWorkflowTokenId() { return workflowTokenId; }
	public void setWorkflowTokenId(Long workflowTokenId) { this.workflowTokenId = workflowTokenId; }
	public Long getWorkflowNodePositionResultOptionId() { return workflowNodePositionResultOptionId; }
	public void setWorkflowNodePositionResultOptionId(Long workflowNodePositionResultOptionId) { this.workflowNodePositionResultOptionId = workflowNodePositionResultOptionId; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public String getAttachments() { return attachments; }
	public void setAttachments(String attachments) { this.attachments = attachments; }
	public Long getCreateTrx() { return createTrx; }
	public void setCreateTrx(Long createTrx) { this.createTrx = createTrx; }
	public Long getMutTrx() { return mutTrx; }
	public void setMutTrx(Long mutTrx) { this.mutTrx = mutTrx; }
	public Long getMutTs() { return mutTs; }
	public void setMutTs(Long mutTs) { this.mutTs = mutTs; }
}
