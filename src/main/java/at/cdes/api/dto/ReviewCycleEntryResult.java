/*
 * Carries one entry result of a review cycle as a flat bean. It holds links to other records as
 * Long ids, a Double result date, a digest string, a signature id and a free-text comment. Each
 * field has a plain getter and setter with no checks, so any value, including null, passes through
 * unchanged.
 */
package at.cdes.api.dto;

/**
 * Extends BaseDto and implements Persistent; the id field with getId and setId is the only
 * identity field in this class.
 */
public class ReviewCycleEntryResult extends BaseDto implements Persistent {

	private Long id;
	private Long sourceObjectPlannerId;
	private Long destinationObjectPlannerId;
	private Long projectParticipantId;
	/**
	 * The date is a Double, not a date type, and the class does not fix its unit; an unset date
	 * reads back as null.
	 */
	private Double resultDate;
	/**
	 * The digest text is kept as given, with digestCalculatorId stored beside it; nothing here
	 * recomputes or compares the digest.
	 */
	private String digest;
	private Long signatureId;
	private Long digestCalculatorId;
	private Long documentVersionId;
	private String comment;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getSourceObjectPlannerId() { return sourceObjectPlannerId; }
	public void setSourceObjectPlannerId(Long sourceObjectPlannerId) { this.sourceObjectPlannerId = sourceObjectPlannerId; }
	public Long getDestinationObjectPlannerId() { return destinationObjectPlannerId; }
	public void setDestinationObjectPlannerId(Long destinationObjectPlannerId) { this.destinationObjectPlannerId = destinationObjectPlannerId; }
	public Long getProjectParticipantId() { return projectParticipantId; }
	public void setProjectParticipantId(Long projectParticipantId) { this.projectParticipantId = projectParticipantId; }
	public Double getResultDate() { return resultDate; }
	public void setResultDate(Double resultDate) { this.resultDate = resultDate; }
	public String getDigest() { return digest; }
	public void setDigest(String digest) { this.digest = digest; }
	public Long getSignatureId() { return signatureId; }
	public void setSignatureId(Long signatureId) { this.signatureId = signatureId; }
	public Long getDigestCalculatorId() { return digestCalculatorId; }
	public void setDigestCalculatorId(Long digestCalculatorId) { this.digestCalculatorId = digestCalculatorId; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
}
