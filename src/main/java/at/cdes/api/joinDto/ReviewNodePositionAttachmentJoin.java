package at.cdes.api.joinDto;

import at.cdes.api.dto.Attachment;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.PositionResultAttachmentMap;

public class ReviewNodePositionAttachmentJoin {
	private Long attachmentId;
	private String attachmentFilename;
	private String attachmentFiletype;
	private Boolean attachmentIsRedliningDelta;
	private String attachmentComment;
	private String attachmentDigest;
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
	private Long positionResultAttachmentMapResultId;
	private Long positionResultAttachmentMapAttachmentId;

	public Long getAttachmentId() { return attachmentId; }
	public void setAttachmentId(Long attachmentId) { this.attachmentId = attachmentId; }
	public String getAttachmentFilename() { return attachmentFilename; }
	public void setAttachmentFilename(String attachmentFilename) { this.attachmentFilename = attachmentFilename; }
	public String getAttachmentFiletype() { return attachmentFiletype; }
	public void setAttachmentFiletype(String attachmentFiletype) { this.attachmentFiletype = attachmentFiletype; }
	public Boolean getAttachmentIsRedliningDelta() { return attachmentIsRedliningDelta; }
	public void setAttachmentIsRedliningDelta(Boolean attachmentIsRedliningDelta) { this.attachmentIsRedliningDelta = attachmentIsRedliningDelta; }
	public String getAttachmentComment() { return attachmentComment; }
	public void setAttachmentComment(String attachmentComment) { this.attachmentComment = attachmentComment; }
	public void setAttachmentDigest(String attachmentDigest) { this.attachmentDigest = attachmentDigest; }
	public void setAttachmentDigestCalculatorId(Long attachmentDigestCalculatorId) { this.attachmentDigestCalculatorId = attachmentDigestCalculatorId; }
	public Long getAttachmentDocumentVersionId() { return attachmentDocumentVersionId; }
	public void setAttachmentDocumentVersionId(Long attachmentDocumentVersionId) { this.attachmentDocumentVersionId = attachmentDocumentVersionId; }
	public void setAttachmentReviewCycleNodeId(Long attachmentReviewCycleNodeId) { this.attachmentReviewCycleNodeId = attachmentReviewCycleNodeId; }
	public void setAttachmentProjectParticipantId(Long attachmentProjectParticipantId) { this.attachmentProjectParticipantId = attachmentProjectParticipantId; }
	public String getAttachmentOriginalName() { return attachmentOriginalName; }
	public void setAttachmentOriginalName(String attachmentOriginalName) { this.attachmentOriginalName = attachmentOriginalName; }
	public void setAttachmentCreated(Double attachmentCreated) { this.attachmentCreated = attachmentCreated; }
	public void setAttachmentTempKey(Long attachmentTempKey) { this.attachmentTempKey = attachmentTempKey; }
	public void setAttachmentPersonId(Long attachmentPersonId) { this.attachmentPersonId = attachmentPersonId; }
	public void setAttachmentPersonGivenName(String attachmentPersonGivenName) { this.attachmentPersonGivenName = attachmentPersonGivenName; }
	public void setAttachmentPersonSurName(String attachmentPersonSurName) { this.attachmentPersonSurName = attachmentPersonSurName; }
	public void setAttachmentPersonStatus(Integer attachmentPersonStatus) { this.attachmentPersonStatus = attachmentPersonStatus; }
	public void setAttachmentPersonCommonName(String attachmentPersonCommonName) { this.attachmentPersonCommonName = attachmentPersonCommonName; }
	public void setAttachmentPersonTitle(String attachmentPersonTitle) { this.attachmentPersonTitle = attachmentPersonTitle; }
	public void setAttachmentPersonRoleId(Long attachmentPersonRoleId) { this.attachmentPersonRoleId = attachmentPersonRoleId; }
	public void setAttachmentPersonZtPermission(Boolean attachmentPersonZtPermission) { this.attachmentPersonZtPermission = attachmentPersonZtPermission; }
	public void setAttachmentPersonLogin(String attachmentPersonLogin) { this.attachmentPersonLogin = attachmentPersonLogin; }
	public void setAttachmentPersonPassword(String attachmentPersonPassword) { this.attachmentPersonPassword = attachmentPersonPassword; }
	public void setAttachmentPersonLastPasswordChangeTs(Long attachmentPersonLastPasswordChangeTs) { this.attachmentPersonLastPasswordChangeTs = attachmentPersonLastPasswordChangeTs; }
	public void setAttachmentPersonGender(String attachmentPersonGender) { this.attachmentPersonGender = attachmentPersonGender; }
	public void setAttachmentPersonQuestion(String attachmentPersonQuestion) { this.attachmentPersonQuestion = attachmentPersonQuestion; }
	public void setAttachmentPersonAnswerPassword(String attachmentPersonAnswerPassword) { this.attachmentPersonAnswerPassword = attachmentPersonAnswerPassword; }
	public Long getPositionResultAttachmentMapResultId() { return positionResultAttachmentMapResultId; }
	public void setPositionResultAttachmentMapResultId(Long positionResultAttachmentMapResultId) { this.positionResultAttachmentMapResultId = positionResultAttachmentMapResultId; }
	public void setPositionResultAttachmentMapAttachmentId(Long positionResultAttachmentMapAttachmentId) { this.positionResultAttachmentMapAttachmentId = positionResultAttachmentMapAttachmentId; }
	public void setAttachment(Attachment d) {
		attachmentId = d.getId();
		attachmentFilename = d.getFilename();
		attachmentFiletype = d.getFiletype();
		attachmentIsRedliningDelta = d.getIsRedliningDelta();
		attachmentComment = d.getComment();
		attachmentDigest = d.getDigest();
		attachmentDigestCalculatorId = d.getDigestCalculatorId();
		attachmentDocumentVersionId = d.getDocumentVersionId();
		attachmentReviewCycleNodeId = d.getReviewCycleNodeId();
		attachmentProjectParticipantId = d.getProjectParticipantId();
		attachmentOriginalName = d.getOriginalName();
		attachmentCreated = d.getCreated();
		attachmentTempKey = d.getTempKey();
	}
	public void setAttachmentPerson(Person d) {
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
	public void setPositionResultAttachmentMap(PositionResultAttachmentMap d) {
		positionResultAttachmentMapResultId = d.getResultId();
		positionResultAttachmentMapAttachmentId = d.getAttachmentId();
	}
}
