/*
 * Carries the outcome recorded for a position in a workflow activity: reviewer and result text, an
 * entity status, a comment, an attachment file path, and digest and signature references. It also
 * holds a token initiator id and createTrx, mutTrx and mutTs. Every field is a plain stored value
 * with no validation, so any consistency between fields is left to the code that fills them.
 */
package at.cdes.api.dto;

public class WorkflowActivityPositionResult extends BaseDto {

	private Long workflowActivityId;
	/**
	 * reviewer, result and entityStatus are free strings rather than ids, so any text is accepted.
	 */
	private String reviewer;
	private String result;
	private String entityStatus;
	private String comment;
	private String attachmentFilePath;
	/**
	 * digestCalculatorId, signatureId and digest are independent nullable fields. Nothing here
	 * requires them to be set together.
	 */
	private Long digestCalculatorId;
	private Long signatureId;
	private String digest;
	/**
	 * The initiator is referenced by a Long id here, whereas WorkflowActivity keeps the token
	 * initiator as a String.
	 */
	private Long tokenInitiatorId;
	private Long createTrx;
	private Long mutTrx;
	private Long mutTs;

	public Long getWorkflowActivityId() { return workflowActivityId; }
	public void setWorkflowActivityId(Long workflowActivityId) { this.workflowActivityId = workflowActivityId; }
	public String getReviewer() { return reviewer; }
	public void setReviewer(String reviewer) { this.reviewer = reviewer; }
	public String getResult() { return result; }
	public void setResult(String result) { this.result = result; }
	public String getEntityStatus() { return entityStatus; }
	public void setEntityStatus(String entityStatus) { this.entityStatus = entityStatus; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public String getAttachmentFilePath() { return attachmentFilePath; }
	public void setAttachmentFilePath(String attachmentFilePath) { this.attachmentFilePath = attachmentFilePath; }
	public Long getDigestCalculatorId() { return digestCalculatorId; }
	public void setDigestCalculatorId(Long digestCalculatorId) { this.digestCalculatorId = digestCalculatorId; }
	public Long getSignatureId() { return signatureId; }
	public void setSignatureId(Long signatureId) { this.signatureId = signatureId; }
	public String getDigest() { return digest; }
	public void setDigest(String digest) { this.digest = digest; }
	public Long getTokenInitiatorId() { return tokenInitiatorId; }
	public void setTokenInitiatorId(Long tokenInitiatorId) { this.tokenInitiatorId = tokenInitiatorId; }
	public Long getCreateTrx() { return createTrx; }
	public void setCreateTrx(Long createTrx) { this.createTrx = createTrx; }
	public Long getMutTrx() { return mutTrx; }
	public void setMutTrx(Long mutTrx) { this.mutTrx = mutTrx; }
	public Long getMutTs() { return mutTs; }
	public void setMutTs(Long mutTs) { this.mutTs = mutTs; }
}
