/*
 * Holds one flat row for plan-upload comments, combining attachment, commented result,
 * organisation, person, realm, review-cycle node, position result and result option columns. Each
 * column has its own setter and most have a getter. The reviewCyclePositionResult-prefixed fields
 * are also copied as a whole into a ReviewCyclePositionResult by getReviewCyclePositionResult, and
 * copied back by setReviewCyclePositionResult. Because these two paths write the same fields, the
 * later call decides what the row holds. The class implements both IPlanUploadCommentBaseJoin and
 * IPlanUploadCommentResultJoin, so one instance can be passed around as either type.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.ReviewCyclePositionResult;

public class PlanUploadCommentJoin implements IPlanUploadCommentBaseJoin, IPlanUploadCommentResultJoin {

	private Integer unionClause;
	private Long activeNodeId;
	private Long activeNodeReviewCycleCommentTypeId;
	private Long activeNodeResultId;
	private Long attachmentId;
	private String attachmentOriginalName;
	private Boolean attachmentIsRedliningDelta;
	private Long attachmentDocumentVersionId;
	private Long commentedResultId;
	private Double commentedResultResultDate;
	private String commentedResultComment;
	private Long documentListReleaseId;
	private Long documentVersionId;
	private Long objectListReleaseId;
	private Long organisationId;
	private String organisationName;
	private Long personId;
	private String personSurName;
	private String personGivenName;
	private Long projectParticipantId;
	/**
	 * realmId is separate from reviewCyclePositionResultRealmId; the composite getter and setter
	 * read and write only the prefixed field and leave this one as it is.
	 */
	private Long realmId;
	private String realmCode;
	private String realmName;
	private Long reviewCycleNodeId;
	private String reviewCycleNodeName;
	/**
	 * The nineteen fields from here through
	 * reviewCyclePositionResultOverridingProjectParticipantId are exactly those moved by
	 * getReviewCyclePositionResult and setReviewCyclePositionResult. A field added to this group
	 * must be added to both methods, or it will not survive a round trip.
	 */
	private Long reviewCyclePositionResultId;
	private Long reviewCyclePositionResultReviewCycleNodeId;
	private Long reviewCyclePositionResultDocumentVersionId;
	private Long reviewCyclePositionResultProjectParticipantId;
	private Long reviewCyclePositionResultRealmId;
	private Long reviewCyclePositionResultSignatureId;
	private Long reviewCyclePositionResultDigestCalculatorId;
	private Long reviewCyclePositionResultCommentReferenceId;
	private Long reviewCyclePositionResultReviewCycleNodeResultId;
	private Long reviewCyclePositionResultActiveObjectListId;
	private Long reviewCyclePositionResultActiveDocumentListId;
	private Long reviewCyclePositionResultReviewCycleResultOptionId;
	private Double reviewCyclePositionResultResultDate;
	private String reviewCyclePositionResultComment;
	private String reviewCyclePositionResultDigest;
	private String reviewCyclePositionResultFilespath;
	private Long reviewCyclePositionResultReviewCycleCommentOptionId;
	private Boolean reviewCyclePositionResultIsAuthorized;
	private Long reviewCyclePositionResultOverridingProjectParticipantId;
	/**
	 * This option id is independent of reviewCyclePositionResultReviewCycleResultOptionId, and
	 * setReviewCyclePositionResult never writes it, so the two can hold different values in one
	 * row.
	 */
	private Long reviewCycleResultOptionId;
	private String reviewCycleResultOptionName;

	public Integer getUnionClause() { return unionClause; }
	public void setUnionClause(Integer unionClause) { this.unionClause = unionClause; }
	public Long getActiveNodeId() { return activeNodeId; }
	public void setActiveNodeId(Long activeNodeId) { this.activeNodeId = activeNodeId; }
	public void setActiveNodeReviewCycleCommentTypeId(Long activeNodeReviewCycleCommentTypeId) { this.activeNodeReviewCycleCommentTypeId = activeNodeReviewCycleCommentTypeId; }
	public Long getActiveNodeResultId() { return activeNodeResultId; }
	public void setActiveNodeResultId(Long activeNodeResultId) { this.activeNodeResultId = activeNodeResultId; }
	public Long getAttachmentId() { return attachmentId; }
	public void setAttachmentId(Long attachmentId) { this.attachmentId = attachmentId; }
	public String getAttachmentOriginalName() { return attachmentOriginalName; }
	public void setAttachmentOriginalName(String attachmentOriginalName) { this.attachmentOriginalName = attachmentOriginalName; }
	public Boolean getAttachmentIsRedliningDelta() { return attachmentIsRedliningDelta; }
	public void setAttachmentIsRedliningDelta(Boolean attachmentIsRedliningDelta) { this.attachmentIsRedliningDelta = attachmentIsRedliningDelta; }
	public Long getAttachmentDocumentVersionId() { return attachmentDocumentVersionId; }
	public void setAttachmentDocumentVersionId(Long attachmentDocumentVersionId) { this.attachmentDocumentVersionId = attachmentDocumentVersionId; }
	public Long getCommentedResultId() { return commentedResultId; }
	public void setCommentedResultId(Long commentedResultId) { this.commentedResultId = commentedResultId; }
	public void setCommentedResultResultDate(Double commentedResultResultDate) { this.commentedResultResultDate = commentedResultResultDate; }
	public void setCommentedResultComment(String commentedResultComment) { this.commentedResultComment = commentedResultComment; }
	public Long getDocumentListReleaseId() { return documentListReleaseId; }
	public void setDocumentListReleaseId(Long documentListReleaseId) { this.documentListReleaseId = documentListReleaseId; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public Long getObjectListReleaseId() { return objectListReleaseId; }
	public void setObjectListReleaseId(Long objectListReleaseId) { this.objectListReleaseId = objectListReleaseId; }
	public Long getOrganisationId() { return organisationId; }
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
	public String getOrganisationName() { return organisationName; }
	public void setOrganisationName(String organisationName) { this.organisationName = organisationName; }
	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public String getPersonSurName() { return personSurName; }
	public void setPersonSurName(String personSurName) { this.personSurName = personSurName; }
	public String getPersonGivenName() { return personGivenName; }
	public void setPersonGivenName(String personGivenName) { this.personGivenName = personGivenName; }
	public Long getProjectParticipantId() { return projectParticipantId; }
	public void setProjectParticipantId(Long projectParticipantId) { this.projectParticipantId = projectParticipantId; }
	public Long getRealmId() { return realmId; }
	public void setRealmId(Long realmId) { this.realmId = realmId; }
	public String getRealmCode() { return realmCode; }
	public void setRealmCode(String realmCode) { this.realmCode = realmCode; }
	public String getRealmName() { return realmName; }
	public void setRealmName(String realmName) { this.realmName = realmName; }
	public Long getReviewCycleNodeId() { return reviewCycleNodeId; }
	public void setReviewCycleNodeId(Long reviewCycleNodeId) { this.reviewCycleNodeId = reviewCycleNodeId; }
	public String getReviewCycleNodeName() { return reviewCycleNodeName; }
	public void setReviewCycleNodeName(String reviewCycleNodeName) { this.reviewCycleNodeName = reviewCycleNodeName; }
	public Long getReviewCyclePositionResultId() { return reviewCyclePositionResultId; }
	public void setReviewCyclePositionResultId(Long reviewCyclePositionResultId) { this.reviewCyclePositionResultId = reviewCyclePositionResultId; }
	/**
	 * This setter and the next two have no matching getter; their values are read only through
	 * getReviewCyclePositionResult, as the node, document version and participant ids of the built
	 * object.
	 */
	public void setReviewCyclePositionResultReviewCycleNodeId(Long reviewCyclePositionResultReviewCycleNodeId) { this.reviewCyclePositionResultReviewCycleNodeId = reviewCyclePositionResultReviewCycleNodeId; }
	public void setReviewCyclePositionResultDocumentVersionId(Long reviewCyclePositionResultDocumentVersionId) { this.reviewCyclePositionResultDocumentVersionId = reviewCyclePositionResultDocumentVersionId; }
	public void setReviewCyclePositionResultProjectParticipantId(Long reviewCyclePositionResultProjectParticipantId) { this.reviewCyclePositionResultProjectParticipantId = reviewCyclePositionResultProjectParticipantId; }
	/**
	 * The individual setters and setReviewCyclePositionResult write the same fields, and the last
	 * call wins. For example, setReviewCyclePositionResultRealmId(5) followed by
	 * setReviewCyclePositionResult(d), where d.getRealmId() is 9, leaves this getter returning 9.
	 */
	public Long getReviewCyclePositionResultRealmId() { return reviewCyclePositionResultRealmId; }
	public void setReviewCyclePositionResultRealmId(Long reviewCyclePositionResultRealmId) { this.reviewCyclePositionResultRealmId = reviewCyclePositionResultRealmId; }
	public Long getReviewCyclePositionResultSignatureId() { return reviewCyclePositionResultSignatureId; }
	public void setReviewCyclePositionResultSignatureId(Long reviewCyclePositionResultSignatureId) { this.reviewCyclePositionResultSignatureId = reviewCyclePositionResultSignatureId; }
	/**
	 * Has no getter here; the digest calculator id is visible only as digestCalculatorId on the
	 * object built by getReviewCyclePositionResult.
	 */
	public void setReviewCyclePositionResultDigestCalculatorId(Long reviewCyclePositionResultDigestCalculatorId) { this.reviewCyclePositionResultDigestCalculatorId = reviewCyclePositionResultDigestCalculatorId; }
	public Long getReviewCyclePositionResultCommentReferenceId() { return reviewCyclePositionResultCommentReferenceId; }
	public void setReviewCyclePositionResultCommentReferenceId(Long reviewCyclePositionResultCommentReferenceId) { this.reviewCyclePositionResultCommentReferenceId = reviewCyclePositionResultCommentReferenceId; }
	/**
	 * This setter and the next two fill fields that come back out only through
	 * getReviewCyclePositionResult, as reviewCycleNodeResultId, activeObjectListId and
	 * activeDocumentListId.
	 */
	public void setReviewCyclePositionResultReviewCycleNodeResultId(Long reviewCyclePositionResultReviewCycleNodeResultId) { this.reviewCyclePositionResultReviewCycleNodeResultId = reviewCyclePositionResultReviewCycleNodeResultId; }
	public void setReviewCyclePositionResultActiveObjectListId(Long reviewCyclePositionResultActiveObjectListId) { this.reviewCyclePositionResultActiveObjectListId = reviewCyclePositionResultActiveObjectListId; }
	public void setReviewCyclePositionResultActiveDocumentListId(Long reviewCyclePositionResultActiveDocumentListId) { this.reviewCyclePositionResultActiveDocumentListId = reviewCyclePositionResultActiveDocumentListId; }
	public Long getReviewCyclePositionResultReviewCycleResultOptionId() { return reviewCyclePositionResultReviewCycleResultOptionId; }
	public void setReviewCyclePositionResultReviewCycleResultOptionId(Long reviewCyclePositionResultReviewCycleResultOptionId) { this.reviewCyclePositionResultReviewCycleResultOptionId = reviewCyclePositionResultReviewCycleResultOptionId; }
	public Double getReviewCyclePositionResultResultDate() { return reviewCyclePositionResultResultDate; }
	public void setReviewCyclePositionResultResultDate(Double reviewCyclePositionResultResultDate) { this.reviewCyclePositionResultResultDate = reviewCyclePositionResultResultDate; }
	public String getReviewCyclePositionResultComment() { return reviewCyclePositionResultComment; }
	public void setReviewCyclePositionResultComment(String reviewCyclePositionResultComment) { this.reviewCyclePositionResultComment = reviewCyclePositionResultComment; }
	public String getReviewCyclePositionResultDigest() { return reviewCyclePositionResultDigest; }
	public void setReviewCyclePositionResultDigest(String reviewCyclePositionResultDigest) { this.reviewCyclePositionResultDigest = reviewCyclePositionResultDigest; }
	/**
	 * The file path has no getter of its own; it is read back only as the filespath of the
	 * composite object.
	 */
	public void setReviewCyclePositionResultFilespath(String reviewCyclePositionResultFilespath) { this.reviewCyclePositionResultFilespath = reviewCyclePositionResultFilespath; }
	public Long getReviewCyclePositionResultReviewCycleCommentOptionId() { return reviewCyclePositionResultReviewCycleCommentOptionId; }
	public void setReviewCyclePositionResultReviewCycleCommentOptionId(Long reviewCyclePositionResultReviewCycleCommentOptionId) { this.reviewCyclePositionResultReviewCycleCommentOptionId = reviewCyclePositionResultReviewCycleCommentOptionId; }
	/**
	 * Returns the Boolean wrapper, which is null until a setter has run, so unboxing it straight
	 * into a primitive boolean then throws NullPointerException.
	 */
	public Boolean isReviewCyclePositionResultIsAuthorized() { return reviewCyclePositionResultIsAuthorized; }
	public void setReviewCyclePositionResultIsAuthorized(Boolean reviewCyclePositionResultIsAuthorized) { this.reviewCyclePositionResultIsAuthorized = reviewCyclePositionResultIsAuthorized; }
	/**
	 * Like the other setter-only fields in this group, this value is read back only through
	 * getReviewCyclePositionResult, as overridingProjectParticipantId.
	 */
	public void setReviewCyclePositionResultOverridingProjectParticipantId(Long reviewCyclePositionResultOverridingProjectParticipantId) { this.reviewCyclePositionResultOverridingProjectParticipantId = reviewCyclePositionResultOverridingProjectParticipantId; }
	public Long getReviewCycleResultOptionId() { return reviewCycleResultOptionId; }
	public void setReviewCycleResultOptionId(Long reviewCycleResultOptionId) { this.reviewCycleResultOptionId = reviewCycleResultOptionId; }
	public String getReviewCycleResultOptionName() { return reviewCycleResultOptionName; }
	public void setReviewCycleResultOptionName(String reviewCycleResultOptionName) { this.reviewCycleResultOptionName = reviewCycleResultOptionName; }
	/**
	 * Builds a new ReviewCyclePositionResult on every call from the nineteen prefixed fields, and
	 * any of them that was never set is passed on as null. Changes to the returned object reach
	 * this row only if it is handed back to setReviewCyclePositionResult.
	 */
	public ReviewCyclePositionResult getReviewCyclePositionResult() {
		ReviewCyclePositionResult d = new ReviewCyclePositionResult();
		d.setId(reviewCyclePositionResultId);
		d.setReviewCycleNodeId(reviewCyclePositionResultReviewCycleNodeId);
		d.setDocumentVersionId(reviewCyclePositionResultDocumentVersionId);
		d.setProjectParticipantId(reviewCyclePositionResultProjectParticipantId);
		d.setRealmId(reviewCyclePositionResultRealmId);
		d.setSignatureId(reviewCyclePositionResultSignatureId);
		d.setDigestCalculatorId(reviewCyclePositionResultDigestCalculatorId);
		d.setCommentReferenceId(reviewCyclePositionResultCommentReferenceId);
		d.setReviewCycleNodeResultId(reviewCyclePositionResultReviewCycleNodeResultId);
		d.setActiveObjectListId(reviewCyclePositionResultActiveObjectListId);
		d.setActiveDocumentListId(reviewCyclePositionResultActiveDocumentListId);
		d.setReviewCycleResultOptionId(reviewCyclePositionResultReviewCycleResultOptionId);
		// The result date stays a Double throughout; it is copied as is, with no conversion or
		// rounding.
		d.setResultDate(reviewCyclePositionResultResultDate);
		d.setComment(reviewCyclePositionResultComment);
		d.setDigest(reviewCyclePositionResultDigest);
		d.setFilespath(reviewCyclePositionResultFilespath);
		d.setReviewCycleCommentOptionId(reviewCyclePositionResultReviewCycleCommentOptionId);
		d.setIsAuthorized(reviewCyclePositionResultIsAuthorized);
		d.setOverridingProjectParticipantId(reviewCyclePositionResultOverridingProjectParticipantId);
		return d;
	}
	/**
	 * Works as the inverse of getReviewCyclePositionResult: passing in an object built by that
	 * getter writes back the same nineteen values, so the round trip leaves the row unchanged.
	 */
	public void setReviewCyclePositionResult(ReviewCyclePositionResult d) {
		// A null argument is swapped for a freshly constructed instance, so the call overwrites
		// every prefixed field with whatever a new instance reports, instead of throwing.
		if (d == null)
			d = new ReviewCyclePositionResult();
		// Each assignment below overwrites its field unconditionally, replacing any value set
		// earlier through the individual setters, even when the new value is null.
		reviewCyclePositionResultId = d.getId();
		reviewCyclePositionResultReviewCycleNodeId = d.getReviewCycleNodeId();
		reviewCyclePositionResultDocumentVersionId = d.getDocumentVersionId();
		reviewCyclePositionResultProjectParticipantId = d.getProjectParticipantId();
		reviewCyclePositionResultRealmId = d.getRealmId();
		reviewCyclePositionResultSignatureId = d.getSignatureId();
		reviewCyclePositionResultDigestCalculatorId = d.getDigestCalculatorId();
		reviewCyclePositionResultCommentReferenceId = d.getCommentReferenceId();
		reviewCyclePositionResultReviewCycleNodeResultId = d.getReviewCycleNodeResultId();
		reviewCyclePositionResultActiveObjectListId = d.getActiveObjectListId();
		reviewCyclePositionResultActiveDocumentListId = d.getActiveDocumentListId();
		reviewCyclePositionResultReviewCycleResultOptionId = d.getReviewCycleResultOptionId();
		reviewCyclePositionResultResultDate = d.getResultDate();
		reviewCyclePositionResultComment = d.getComment();
		reviewCyclePositionResultDigest = d.getDigest();
		reviewCyclePositionResultFilespath = d.getFilespath();
		reviewCyclePositionResultReviewCycleCommentOptionId = d.getReviewCycleCommentOptionId();
		// The value is read through getIsAuthorized on the source object; in this class the same
		// field is exposed as isReviewCyclePositionResultIsAuthorized.
		reviewCyclePositionResultIsAuthorized = d.getIsAuthorized();
		reviewCyclePositionResultOverridingProjectParticipantId = d.getOverridingProjectParticipantId();
	}
}
