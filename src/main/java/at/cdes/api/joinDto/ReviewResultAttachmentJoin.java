/*
 * Carries one flattened row that joins an attachment with the result id of a position result
 * attachment mapping, and converts between that flat form and the nested Attachment and
 * PositionResultAttachmentMap types. Each attachment column sits in its own prefixed field.
 * getAttachment gathers those thirteen fields into a new Attachment, and setAttachment spreads an
 * Attachment back over them. The mapping side holds only the result id, which
 * getPositionResultAttachmentMap wraps in a new object.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Attachment;
import at.cdes.api.dto.PositionResultAttachmentMap;

public class ReviewResultAttachmentJoin {

	/**
	 * Each attachment-prefixed field maps one to one onto the Attachment property of the same name
	 * without the prefix, as getAttachment and setAttachment show; all are boxed and may be null.
	 */
	private Long attachmentId;
	private String attachmentFilename;
	private String attachmentFiletype;
	private String attachmentComment;
	private String attachmentDigest;
	private Boolean attachmentIsRedliningDelta;
	private Long attachmentDigestCalculatorId;
	private Long attachmentDocumentVersionId;
	private Long attachmentReviewCycleNodeId;
	private Long attachmentProjectParticipantId;
	private String attachmentOriginalName;
	private Double attachmentCreated;
	private Long attachmentTempKey;
	/**
	 * The only column taken from the mapping record; it is kept apart from the attachment fields
	 * and is not touched by setAttachment.
	 */
	private Long positionResultAttachmentMapResultId;

	public Long getAttachmentId() { return attachmentId; }
	public void setAttachmentId(Long attachmentId) { this.attachmentId = attachmentId; }
	public String getAttachmentFilename() { return attachmentFilename; }
	public void setAttachmentFilename(String attachmentFilename) { this.attachmentFilename = attachmentFilename; }
	public String getAttachmentFiletype() { return attachmentFiletype; }
	public void setAttachmentFiletype(String attachmentFiletype) { this.attachmentFiletype = attachmentFiletype; }
	public String getAttachmentComment() { return attachmentComment; }
	public void setAttachmentComment(String attachmentComment) { this.attachmentComment = attachmentComment; }
	/**
	 * Digest, digest calculator id, review cycle node id, project participant id, created and temp
	 * key have setters but no getters on this class, so they can be read back only through
	 * getAttachment.
	 */
	public void setAttachmentDigest(String attachmentDigest) { this.attachmentDigest = attachmentDigest; }
	public Boolean getAttachmentIsRedliningDelta() { return attachmentIsRedliningDelta; }
	public void setAttachmentIsRedliningDelta(Boolean attachmentIsRedliningDelta) { this.attachmentIsRedliningDelta = attachmentIsRedliningDelta; }
	public void setAttachmentDigestCalculatorId(Long attachmentDigestCalculatorId) { this.attachmentDigestCalculatorId = attachmentDigestCalculatorId; }
	public Long getAttachmentDocumentVersionId() { return attachmentDocumentVersionId; }
	public void setAttachmentDocumentVersionId(Long attachmentDocumentVersionId) { this.attachmentDocumentVersionId = attachmentDocumentVersionId; }
	public void setAttachmentReviewCycleNodeId(Long attachmentReviewCycleNodeId) { this.attachmentReviewCycleNodeId = attachmentReviewCycleNodeId; }
	public void setAttachmentProjectParticipantId(Long attachmentProjectParticipantId) { this.attachmentProjectParticipantId = attachmentProjectParticipantId; }
	public String getAttachmentOriginalName() { return attachmentOriginalName; }
	public void setAttachmentOriginalName(String attachmentOriginalName) { this.attachmentOriginalName = attachmentOriginalName; }
	public void setAttachmentCreated(Double attachmentCreated) { this.attachmentCreated = attachmentCreated; }
	public void setAttachmentTempKey(Long attachmentTempKey) { this.attachmentTempKey = attachmentTempKey; }
	public Long getPositionResultAttachmentMapResultId() { return positionResultAttachmentMapResultId; }
	public void setPositionResultAttachmentMapResultId(Long positionResultAttachmentMapResultId) { this.positionResultAttachmentMapResultId = positionResultAttachmentMapResultId; }
	/**
	 * Builds a new Attachment on every call, so edits to the returned object do not flow back into
	 * this row; pass it to setAttachment to store them. Null fields are passed through as null.
	 */
	public Attachment getAttachment() {
		Attachment d = new Attachment();
		d.setId(attachmentId);
		d.setFilename(attachmentFilename);
		d.setFiletype(attachmentFiletype);
		d.setComment(attachmentComment);
		d.setDigest(attachmentDigest);
		d.setIsRedliningDelta(attachmentIsRedliningDelta);
		d.setDigestCalculatorId(attachmentDigestCalculatorId);
		d.setDocumentVersionId(attachmentDocumentVersionId);
		d.setReviewCycleNodeId(attachmentReviewCycleNodeId);
		d.setProjectParticipantId(attachmentProjectParticipantId);
		d.setOriginalName(attachmentOriginalName);
		d.setCreated(attachmentCreated);
		d.setTempKey(attachmentTempKey);
		return d;
	}
	/**
	 * A null argument is replaced by a freshly constructed Attachment, so every field takes that
	 * object's default values instead of failing; all thirteen fields are overwritten, none are
	 * merged.
	 */
	public void setAttachment(Attachment d) {
		if (d == null)
			d = new Attachment();
		attachmentId = d.getId();
		attachmentFilename = d.getFilename();
		attachmentFiletype = d.getFiletype();
		attachmentComment = d.getComment();
		attachmentDigest = d.getDigest();
		attachmentIsRedliningDelta = d.getIsRedliningDelta();
		attachmentDigestCalculatorId = d.getDigestCalculatorId();
		attachmentDocumentVersionId = d.getDocumentVersionId();
		attachmentReviewCycleNodeId = d.getReviewCycleNodeId();
		attachmentProjectParticipantId = d.getProjectParticipantId();
		attachmentOriginalName = d.getOriginalName();
		attachmentCreated = d.getCreated();
		attachmentTempKey = d.getTempKey();
	}
	/**
	 * Only the result id is set on the returned object; every other property keeps the default of
	 * a new PositionResultAttachmentMap, and a new instance is made per call.
	 */
	public PositionResultAttachmentMap getPositionResultAttachmentMap() {
		PositionResultAttachmentMap d = new PositionResultAttachmentMap();
		d.setResultId(positionResultAttachmentMapResultId);
		return d;
	}
}
