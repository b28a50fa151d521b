package at.cdes.api.result;

public class SaveResult {

	private Object activeDocumentListId; // H6UNKNOWN
	private Object activeObjectListId; // H6UNKNOWN
	private Object comment; // H6UNKNOWN
	private Object commentReferenceId; // H6UNKNOWN
	private Object digest; // H6UNKNOWN
	private Object digestCalculatorId; // H6UNKNOWN
	private Object documentVersionId; // H6UNKNOWN
	private Long id;
	private Object isAuthorized; // H6UNKNOWN
	private String message;
	private Object overridingProjectParticipantId; // H6UNKNOWN
	private Object projectParticipantId; // H6UNKNOWN
	private Object realmId; // H6UNKNOWN
	private Object resultDate; // H6UNKNOWN
	private Object reviewCycleCellConnectionResultId; // H6UNKNOWN
	private Object reviewCycleCommentOptionId; // H6UNKNOWN
	private Object reviewCycleEntryResultId; // H6UNKNOWN
	private Object reviewCycleNodeId; // H6UNKNOWN
	private Object reviewCycleNodeResultId; // H6UNKNOWN
	private Object reviewCycleResultOptionId; // H6UNKNOWN

	public void setActiveDocumentListId(Object /*H6UNKNOWN*/ activeDocumentListId) { this.activeDocumentListId = activeDocumentListId; }
	public void setActiveObjectListId(Object /*H6UNKNOWN*/ activeObjectListId) { this.activeObjectListId = activeObjectListId; }
	public <H6T> H6T getComment() { return null; } // H6UNKNOWN
	public void setComment(Object /*H6UNKNOWN*/ comment) { this.comment = comment; }
	public void setCommentReferenceId(Object /*H6UNKNOWN*/ commentReferenceId) { this.commentReferenceId = commentReferenceId; }
	public void setDigest(Object /*H6UNKNOWN*/ digest) { this.digest = digest; }
	public void setDigestCalculatorId(Object /*H6UNKNOWN*/ digestCalculatorId) { this.digestCalculatorId = digestCalculatorId; }
	public void setDocumentVersionId(Object /*H6UNKNOWN*/ documentVersionId) { this.documentVersionId = documentVersionId; }
	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public void setIsAuthorized(Object /*H6UNKNOWN*/ isAuthorized) { this.isAuthorized = isAuthorized; }
	public void setMessage(String message) { this.message = message; }
	public void setOverridingProjectParticipantId(Object /*H6UNKNOWN*/ overridingProjectParticipantId) { this.overridingProjectParticipantId = overridingProjectParticipantId; }
	public void setProjectParticipantId(Object /*H6UNKNOWN*/ projectParticipantId) { this.projectParticipantId = projectParticipantId; }
	public void setRealmId(Object /*H6UNKNOWN*/ realmId) { this.realmId = realmId; }
	public void setResultDate(Object /*H6UNKNOWN*/ resultDate) { this.resultDate = resultDate; }
	public void setReviewCycleCellConnectionResultId(Object /*H6UNKNOWN*/ reviewCycleCellConnectionResultId) { this.reviewCycleCellConnectionResultId = reviewCycleCellConnectionResultId; }
	public <H6T> H6T getReviewCycleCommentOptionId() { return null; } // H6UNKNOWN
	public void setReviewCycleCommentOptionId(Object /*H6UNKNOWN*/ reviewCycleCommentOptionId) { this.reviewCycleCommentOptionId = reviewCycleCommentOptionId; }
	public void setReviewCycleEntryResultId(Object /*H6UNKNOWN*/ reviewCycleEntryResultId) { this.reviewCycleEntryResultId = reviewCycleEntryResultId; }
	public void setReviewCycleNodeId(Object /*H6UNKNOWN*/ reviewCycleNodeId) { this.reviewCycleNodeId = reviewCycleNodeId; }
	public void setReviewCycleNodeResultId(Object /*H6UNKNOWN*/ reviewCycleNodeResultId) { this.reviewCycleNodeResultId = reviewCycleNodeResultId; }
	public void setReviewCycleResultOptionId(Object /*H6UNKNOWN*/ reviewCycleResultOptionId) { this.reviewCycleResultOptionId = reviewCycleResultOptionId; }
	public <H6T> H6T getSignatureId() { return null; } // H6UNKNOWN
}
