/*
 * Flattens an Attachment, a Person and a PositionResultAttachmentMap into prefixed fields, the
 * reverse of an assembler: each setter takes a whole entity and copies its values into the
 * matching group. The three setters write disjoint fields, so they can be called in any order, and
 * calling one again replaces its whole group.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Attachment;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.PositionResultAttachmentMap;

/**
 * Apart from the setters, only getAttachmentId reads a value back; the other copied fields have no
 * accessor in this class.
 */
public class ReviewNodePositionAttachmentJoin implements IReviewNodePositionAttachmentJoin {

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
	private Long attachmentPersonId;
	private String attachmentPersonGivenName;
	private String attachmentPersonSurName;
	private Integer attachmentPersonStatus;
	private String attachmentPersonCommonName;
	private String attachmentPersonTitle;
	private Long attachmentPersonRoleId;
	private Boolean attachmentPersonZtPermission;
	private String attachmentPersonLogin;
	private String attachmentPersonPassword;
	private Long attachmentPersonLastPasswordChangeTs;
	private String attachmentPersonGender;
	private String attachmentPersonQuestion;
	private String attachmentPersonAnswerPassword;
	/**
	 * Result id and attachment id of the mapping row. positionResultAttachmentMapAttachmentId is
	 * kept separate from attachmentId and is never compared with it.
	 */
	private Long positionResultAttachmentMapResultId;
	private Long positionResultAttachmentMapAttachmentId;

	public Long getAttachmentId() { return attachmentId; }
	/**
	 * A null argument is swapped for a newly built Attachment. The group is therefore still
	 * overwritten, with whatever that blank object returns, instead of keeping earlier values or
	 * throwing.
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
	 * Same null handling as setAttachment: a missing person replaces the whole person group with a
	 * blank Person's values, and all fourteen person fields are reassigned on every call.
	 */
	public void setAttachmentPerson(Person d) {
		if (d == null)
			d = new Person();
		attachmentPersonId = d.getId();
		attachmentPersonGivenName = d.getGivenName();
		attachmentPersonSurName = d.getSurName();
		attachmentPersonStatus = d.getStatus();
		attachmentPersonCommonName = d.getCommonName();
		attachmentPersonTitle = d.getTitle();
		attachmentPersonRoleId = d.getRoleId();
		attachmentPersonZtPermission = d.getZtPermission();
		attachmentPersonLogin = d.getLogin();
		attachmentPersonPassword = d.getPassword();
		attachmentPersonLastPasswordChangeTs = d.getLastPasswordChangeTs();
		attachmentPersonGender = d.getGender();
		attachmentPersonQuestion = d.getQuestion();
		attachmentPersonAnswerPassword = d.getAnswerPassword();
	}
	/**
	 * A null map is replaced by a new PositionResultAttachmentMap, so both mapping ids are reset
	 * to what a blank map returns.
	 */
	public void setPositionResultAttachmentMap(PositionResultAttachmentMap d) {
		if (d == null)
			d = new PositionResultAttachmentMap();
		positionResultAttachmentMapResultId = d.getResultId();
		positionResultAttachmentMapAttachmentId = d.getAttachmentId();
	}
}
