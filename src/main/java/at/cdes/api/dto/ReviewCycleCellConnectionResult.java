/*
 * Records one traversal of a connection: the ids of a source and a destination cell result, the
 * source and destination document-version ids, the participant who acted, a Double date, the rule
 * string applied and a comment. It also holds a digest together with the ids of its calculator and
 * signature. It implements ISignedObject alongside Persistent.
 */
package at.cdes.api.dto;

public class ReviewCycleCellConnectionResult extends BaseDto implements Persistent, ISignedObject {

	private Long id;
	/**
	 * Both ends are result ids, separate from the document-version ids further down; the two pairs
	 * are set independently and nothing ties them together here.
	 */
	private Long sourceReviewCycleCellResultId;
	private Long destinationReviewCycleCellResultId;
	private Long projectParticipantId;
	private Double resultDate;
	/**
	 * Holds its own reference to the rule text as set, and Strings are immutable, so a later
	 * change to a connection's ognlRule field does not reach this one.
	 */
	private String ognlRule;
	/**
	 * The digest, signatureId and digestCalculatorId are stored together, and this class computes
	 * or checks none of them.
	 */
	private String digest;
	private String comment;
	private Long signatureId;
	private Long digestCalculatorId;
	private Long sourceDocumentVersionId;
	private Long destinationDocumentVersionId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getSourceReviewCycleCellResultId() { return sourceReviewCycleCellResultId; }
	public void setSourceReviewCycleCellResultId(Long sourceReviewCycleCellResultId) { this.sourceReviewCycleCellResultId = sourceReviewCycleCellResultId; }
	public Long getDestinationReviewCycleCellResultId() { return destinationReviewCycleCellResultId; }
	public void setDestinationReviewCycleCellResultId(Long destinationReviewCycleCellResultId) { this.destinationReviewCycleCellResultId = destinationReviewCycleCellResultId; }
	public Long getProjectParticipantId() { return projectParticipantId; }
	public void setProjectParticipantId(Long projectParticipantId) { this.projectParticipantId = projectParticipantId; }
	public Double getResultDate() { return resultDate; }
	public void setResultDate(Double resultDate) { this.resultDate = resultDate; }
	public String getOgnlRule() { return ognlRule; }
	public void setOgnlRule(String ognlRule) { this.ognlRule = ognlRule; }
	public String getDigest() { return digest; }
	public void setDigest(String digest) { this.digest = digest; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public Long getSignatureId() { return signatureId; }
	public void setSignatureId(Long signatureId) { this.signatureId = signatureId; }
	public Long getDigestCalculatorId() { return digestCalculatorId; }
	public void setDigestCalculatorId(Long digestCalculatorId) { this.digestCalculatorId = digestCalculatorId; }
	public Long getSourceDocumentVersionId() { return sourceDocumentVersionId; }
	public void setSourceDocumentVersionId(Long sourceDocumentVersionId) { this.sourceDocumentVersionId = sourceDocumentVersionId; }
	public Long getDestinationDocumentVersionId() { return destinationDocumentVersionId; }
	public void setDestinationDocumentVersionId(Long destinationDocumentVersionId) { this.destinationDocumentVersionId = destinationDocumentVersionId; }
}
