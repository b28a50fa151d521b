/*
 * Persistent attachment record. It holds a file name, file type and original name, a comment, a
 * digest with its calculator id, a redlining-delta flag and a creation time. It also holds links
 * to a document version, a review cycle node and a project participant, plus a tempKey. All fields
 * are boxed types or Strings, so each can be null.
 */
package at.cdes.api.dto;

public class Attachment extends BaseDto implements Persistent {

	private Long id;
	private String filename;
	private String filetype;
	private String comment;
	private String digest;
	private Boolean isRedliningDelta;
	private Long digestCalculatorId;
	private Long documentVersionId;
	private Long reviewCycleNodeId;
	private Long projectParticipantId;
	private String originalName;
	private Double created;
	private Long tempKey;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getFilename() { return filename; }
	public void setFilename(String filename) { this.filename = filename; }
	public String getFiletype() { return filetype; }
	public void setFiletype(String filetype) { this.filetype = filetype; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public String getDigest() { return digest; }
	public void setDigest(String digest) { this.digest = digest; }
	/**
	 * getIsRedliningDelta and isIsRedliningDelta both return the same field, so either name reads
	 * it. Both can return null because the type is Boolean.
	 */
	public Boolean getIsRedliningDelta() { return isRedliningDelta; }
	public Boolean isIsRedliningDelta() { return isRedliningDelta; }
	public void setIsRedliningDelta(Boolean isRedliningDelta) { this.isRedliningDelta = isRedliningDelta; }
	public Long getDigestCalculatorId() { return digestCalculatorId; }
	public void setDigestCalculatorId(Long digestCalculatorId) { this.digestCalculatorId = digestCalculatorId; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public Long getReviewCycleNodeId() { return reviewCycleNodeId; }
	public void setReviewCycleNodeId(Long reviewCycleNodeId) { this.reviewCycleNodeId = reviewCycleNodeId; }
	public Long getProjectParticipantId() { return projectParticipantId; }
	public void setProjectParticipantId(Long projectParticipantId) { this.projectParticipantId = projectParticipantId; }
	public String getOriginalName() { return originalName; }
	public void setOriginalName(String originalName) { this.originalName = originalName; }
	/**
	 * The creation time is a nullable Double, the same numeric form that AttachedReviewTaskDone
	 * uses for its dates.
	 */
	public Double getCreated() { return created; }
	public void setCreated(Double created) { this.created = created; }
	public Long getTempKey() { return tempKey; }
	public void setTempKey(Long tempKey) { this.tempKey = tempKey; }
}
