/*
 * Flat, mutable record combining one project participation with three participant entries,
 * distinguished by the prefixes actualProxyParticipant, overridingParticipant and
 * projectParticipant. Each entry holds an id, a main participant flag and an organisation person
 * id. Values are only stored and returned; the class does not decide which participant applies, so
 * callers make any choice among the three from these fields. For the proxy and overriding
 * participants only the id can be read back, while the project participant exposes all three
 * values.
 */
package at.cdes.api.joinDto;

public class ExecutingParticipationJoin {

	/**
	 * All fields are nullable wrappers and no participant group is required. A null id here simply
	 * means no value was supplied for that group.
	 */
	private Long actualProxyParticipantId;
	/**
	 * The proxy participant's flag and organisation person id have setters only, so they cannot be
	 * read through this class.
	 */
	private Boolean actualProxyParticipantMainParticipantFlag;
	private Long actualProxyParticipantOrganisationPersonId;
	private Long overridingParticipantId;
	/**
	 * Like the proxy group, the overriding participant exposes only its id. Its flag and
	 * organisation person id are write-only.
	 */
	private Boolean overridingParticipantMainParticipantFlag;
	private Long overridingParticipantOrganisationPersonId;
	private Long projectParticipantId;
	/**
	 * Boxed Boolean, so getProjectParticipantMainParticipantFlag can return null. Unboxing that
	 * null in a condition throws NullPointerException.
	 */
	private Boolean projectParticipantMainParticipantFlag;
	private Long projectParticipantOrganisationPersonId;
	private Long projectParticipationId;
	private Long projectParticipationProjectId;
	private Long projectParticipationRoleId;
	/**
	 * The mail flag has only a setter and is not readable from this record.
	 */
	private Boolean projectParticipationMailFlag;
	private String projectParticipationComment;
	/**
	 * The customer id is a String, unlike the surrounding Long ids. It has only a setter.
	 */
	private String projectParticipationCustomerId;
	private Long projectParticipationOrganisationId;
	/**
	 * The attachment address is stored as given, without any format check.
	 */
	private String projectParticipationAttachmentEmailAddress;
	/**
	 * Invalidated is an Integer here, not a Boolean. It has only a setter, and the class gives its
	 * values no meaning.
	 */
	private Integer projectParticipationInvalidated;
	/**
	 * The as-built planner participation id is a further write-only Long. Nothing here relates it
	 * to projectParticipationId.
	 */
	private Long projectParticipationAsBuiltPlannerParticipationId;

	public Long getActualProxyParticipantId() { return actualProxyParticipantId; }
	public void setActualProxyParticipantId(Long actualProxyParticipantId) { this.actualProxyParticipantId = actualProxyParticipantId; }
	public void setActualProxyParticipantMainParticipantFlag(Boolean actualProxyParticipantMainParticipantFlag) { this.actualProxyParticipantMainParticipantFlag = actualProxyParticipantMainParticipantFlag; }
	public void setActualProxyParticipantOrganisationPersonId(Long actualProxyParticipantOrganisationPersonId) { this.actualProxyParticipantOrganisationPersonId = actualProxyParticipantOrganisationPersonId; }
	public Long getOverridingParticipantId() { return overridingParticipantId; }
	public void setOverridingParticipantId(Long overridingParticipantId) { this.overridingParticipantId = overridingParticipantId; }
	public void setOverridingParticipantMainParticipantFlag(Boolean overridingParticipantMainParticipantFlag) { this.overridingParticipantMainParticipantFlag = overridingParticipantMainParticipantFlag; }
	public void setOverridingParticipantOrganisationPersonId(Long overridingParticipantOrganisationPersonId) { this.overridingParticipantOrganisationPersonId = overridingParticipantOrganisationPersonId; }
	public Long getProjectParticipantId() { return projectParticipantId; }
	public void setProjectParticipantId(Long projectParticipantId) { this.projectParticipantId = projectParticipantId; }
	public Boolean getProjectParticipantMainParticipantFlag() { return projectParticipantMainParticipantFlag; }
	public void setProjectParticipantMainParticipantFlag(Boolean projectParticipantMainParticipantFlag) { this.projectParticipantMainParticipantFlag = projectParticipantMainParticipantFlag; }
	public Long getProjectParticipantOrganisationPersonId() { return projectParticipantOrganisationPersonId; }
	public void setProjectParticipantOrganisationPersonId(Long projectParticipantOrganisationPersonId) { this.projectParticipantOrganisationPersonId = projectParticipantOrganisationPersonId; }
	public Long getProjectParticipationId() { return projectParticipationId; }
	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
	public Long getProjectParticipationProjectId() { return projectParticipationProjectId; }
	public void setProjectParticipationProjectId(Long projectParticipationProjectId) { this.projectParticipationProjectId = projectParticipationProjectId; }
	public Long getProjectParticipationRoleId() { return projectParticipationRoleId; }
	public void setProjectParticipationRoleId(Long projectParticipationRoleId) { this.projectParticipationRoleId = projectParticipationRoleId; }
	public void setProjectParticipationMailFlag(Boolean projectParticipationMailFlag) { this.projectParticipationMailFlag = projectParticipationMailFlag; }
	public String getProjectParticipationComment() { return projectParticipationComment; }
	public void setProjectParticipationComment(String projectParticipationComment) { this.projectParticipationComment = projectParticipationComment; }
	public void setProjectParticipationCustomerId(String projectParticipationCustomerId) { this.projectParticipationCustomerId = projectParticipationCustomerId; }
	public Long getProjectParticipationOrganisationId() { return projectParticipationOrganisationId; }
	public void setProjectParticipationOrganisationId(Long projectParticipationOrganisationId) { this.projectParticipationOrganisationId = projectParticipationOrganisationId; }
	public String getProjectParticipationAttachmentEmailAddress() { return projectParticipationAttachmentEmailAddress; }
	public void setProjectParticipationAttachmentEmailAddress(String projectParticipationAttachmentEmailAddress) { this.projectParticipationAttachmentEmailAddress = projectParticipationAttachmentEmailAddress; }
	public void setProjectParticipationInvalidated(Integer projectParticipationInvalidated) { this.projectParticipationInvalidated = projectParticipationInvalidated; }
	public void setProjectParticipationAsBuiltPlannerParticipationId(Long projectParticipationAsBuiltPlannerParticipationId) { this.projectParticipationAsBuiltPlannerParticipationId = projectParticipationAsBuiltPlannerParticipationId; }
}
