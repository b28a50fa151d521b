/*
 * Stores one participant's result at a review cycle node. It holds the chosen result option and
 * comment option, a free-text comment, a result date, the document version and the active object
 * and document lists. It also holds a signature id, a digest, a digest calculator id, a files
 * path, an authorization flag and an overriding participant. Each field has one getter and one
 * setter, and no field is checked against another. It is the only class in this set that also
 * implements ISignedObject.
 */
package at.cdes.api.dto;

/**
 * Implements ISignedObject as well as Persistent, so an instance can be passed wherever either
 * type is expected.
 */
public class ReviewCyclePositionResult extends BaseDto implements Persistent, ISignedObject {

	private Long id;
	private Long reviewCycleNodeId;
	private Long documentVersionId;
	private Long projectParticipantId;
	private Long realmId;
	/**
	 * signatureId and digestCalculatorId are Long ids, and the digest is a String field further
	 * down; the class never computes or verifies the digest.
	 */
	private Long signatureId;
	private Long digestCalculatorId;
	private Long commentReferenceId;
	private Long reviewCycleNodeResultId;
	/**
	 * activeObjectListId and activeDocumentListId are separate links, and either can be null
	 * independently.
	 */
	private Long activeObjectListId;
	private Long activeDocumentListId;
	private Long reviewCycleResultOptionId;
	/**
	 * resultDate is a Double with no unit fixed here; null means no date was stored.
	 */
	private Double resultDate;
	private String comment;
	private String digest;
	/**
	 * filespath is a plain String, and the class does not check that the path exists or is well
	 * formed.
	 */
	private String filespath;
	private Long reviewCycleCommentOptionId;
	/**
	 * isAuthorized is a boxed Boolean, so its accessors are getIsAuthorized and setIsAuthorized,
	 * and an unset value reads as null rather than false.
	 */
	private Boolean isAuthorized;
	/**
	 * overridingProjectParticipantId is stored apart from projectParticipantId, and nothing here
	 * decides which one applies when both are set.
	 */
	private Long overridingProjectParticipantId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getReviewCycleNodeId() { return reviewCycleNodeId; }
	public void setReviewCycleNodeId(Long reviewCycleNodeId) { this.reviewCycleNodeId = reviewCycleNodeId; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public Long getProjectParticipantId() { return projectParticipantId; }
	public void setProjectParticipantId(Long projectParticipantId) { this.projectParticipantId = projectParticipantId; }
	public Long getRealmId() { return realmId; }
	public void setRealmId(Long realmId) { this.realmId = realmId; }
	public Long getSignatureId() { return signatureId; }
	public void setSignatureId(Long signatureId) { this.signatureId = signatureId; }
	public Long getDigestCalculatorId() { return digestCalculatorId; }
	public void setDigestCalculatorId(Long digestCalculatorId) { this.digestCalculatorId = digestCalculatorId; }
	public Long getCommentReferenceId() { return commentReferenceId; }
	public void setCommentReferenceId(Long commentReferenceId) { this.commentReferenceId = commentReferenceId; }
	public Long getReviewCycleNodeResultId() { return reviewCycleNodeResultId; }
	public void setReviewCycleNodeResultId(Long reviewCycleNodeResultId) { this.reviewCycleNodeResultId = reviewCycleNodeResultId; }
	public Long getActiveObjectListId() { return activeObjectListId; }
	public void setActiveObjectListId(Long activeObjectListId) { this.activeObjectListId = activeObjectListId; }
	public Long getActiveDocumentListId() { return activeDocumentListId; }
	public void setActiveDocumentListId(Long activeDocumentListId) { this.activeDocumentListId = activeDocumentListId; }
	public Long getReviewCycleResultOptionId() { return reviewCycleResultOptionId; }
	public void setReviewCycleResultOptionId(Long reviewCycleResultOptionId) { this.reviewCycleResultOptionId = reviewCycleResultOptionId; }
	public Double getResultDate() { return resultDate; }
	public void setResultDate(Double resultDate) { this.resultDate = resultDate; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public String getDigest() { return digest; }
	public void setDigest(String digest) { this.digest = digest; }
	public String getFilespath() { return filespath; }
	public void setFilespath(String filespath) { this.filespath = filespath; }
	public Long getReviewCycleCommentOptionId() { return reviewCycleCommentOptionId; }
	public void setReviewCycleCommentOptionId(Long reviewCycleCommentOptionId) { this.reviewCycleCommentOptionId = reviewCycleCommentOptionId; }
	public Boolean getIsAuthorized() { return isAuthorized; }
	public void setIsAuthorized(Boolean isAuthorized) { this.isAuthorized = isAuthorized; }
	public Long getOverridingProjectParticipantId() { return overridingProjectParticipantId; }
	public void setOverridingProjectParticipantId(Long overridingProjectParticipantId) { this.overridingProjectParticipantId = overridingProjectParticipantId; }
}
