/*
 * Describes one participation in a project by tying a project id, a role id and an organisation id
 * together. It also carries a mail flag, a comment, a customer id, an attachment address, an
 * Integer invalidation value and an optional id of another participation. Every field is a
 * nullable wrapper or string with a plain getter and setter.
 */
package at.cdes.api.dto;

public class ProjectParticipation extends BaseDto implements Persistent {

	private Long id;
	private Long projectId;
	private Long roleId;
	private Boolean mailFlag;
	private String comment;
	/**
	 * Unlike the other ids this one is a String, so it compares with equals rather than
	 * numerically.
	 */
	private String customerId;
	private Long organisationId;
	private String attachmentEmailAddress;
	/**
	 * An Integer, not a Boolean; this class assigns no meaning to its values.
	 */
	private Integer invalidated;
	private Long asBuiltPlannerParticipationId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public Long getRoleId() { return roleId; }
	public void setRoleId(Long roleId) { this.roleId = roleId; }
	public Boolean getMailFlag() { return mailFlag; }
	/**
	 * Duplicate of getMailFlag over the same field.
	 */
	public Boolean isMailFlag() { return mailFlag; }
	public void setMailFlag(Boolean mailFlag) { this.mailFlag = mailFlag; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public String getCustomerId() { return customerId; }
	public void setCustomerId(String customerId) { this.customerId = customerId; }
	public Long getOrganisationId() { return organisationId; }
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
	public String getAttachmentEmailAddress() { return attachmentEmailAddress; }
	public void setAttachmentEmailAddress(String attachmentEmailAddress) { this.attachmentEmailAddress = attachmentEmailAddress; }
	public Integer getInvalidated() { return invalidated; }
	public void setInvalidated(Integer invalidated) { this.invalidated = invalidated; }
	public Long getAsBuiltPlannerParticipationId() { return asBuiltPlannerParticipationId; }
	public void setAsBuiltPlannerParticipationId(Long asBuiltPlannerParticipationId) { this.asBuiltPlannerParticipationId = asBuiltPlannerParticipationId; }
}
