package at.cdes.api.document.compositeDto;

public class DocumentListOtherVersionPositionResultInfo {

	private boolean attachedTask;
	private String comment;
	private Boolean forAttachedTask;
	private Long nodeId;
	private Double positionResultResultDate;
	private String realmName;
	private Long resultOptionId;
	private Boolean reviewerMainParticipant;
	private String reviewerMainPersonGivenName;
	private String reviewerMainPersonSurName;
	private String reviewerOrganisationName;
	private String reviewerPersonGivenName;
	private String reviewerPersonSurName;

	public void setAttachedTask(boolean attachedTask) { this.attachedTask = attachedTask; }
	public String getComment() { return comment; }
	public Boolean isForAttachedTask() { return forAttachedTask; }
	public Long getNodeId() { return nodeId; }
	public Double getPositionResultResultDate() { return positionResultResultDate; }
	public String getRealmName() { return realmName; }
	public Long getResultOptionId() { return resultOptionId; }
	public Boolean isReviewerMainParticipant() { return reviewerMainParticipant; }
	public String getReviewerMainPersonGivenName() { return reviewerMainPersonGivenName; }
	public String getReviewerMainPersonSurName() { return reviewerMainPersonSurName; }
	public String getReviewerOrganisationName() { return reviewerOrganisationName; }
	public String getReviewerPersonGivenName() { return reviewerPersonGivenName; }
	public String getReviewerPersonSurName() { return reviewerPersonSurName; }
}
