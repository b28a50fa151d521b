/*
 * Holds the edits for one participation: role id, allowed sub-project ids, main participant and
 * deputy organisation-person ids, mail flag, comment and contact fields. It implements
 * IRestrictionParticipationEditInfo, as does RestrictionParticipationEditInfo, which carries only
 * the allowed sub-project ids and the participation id.
 */
package at.cdes.api.project.compositeDto;

import java.util.List;

public class ParticipationEditInfo implements IRestrictionParticipationEditInfo {

	private List<Long> allowedSubProjectIds;
	private String attachmentEmailAddress;
	private Long cdesRoleId;
	private String comment;
	private String customerId;
	private List<Long> deputyOrganisationPersonIds;
	private Boolean mailFlag;
	private Long mainParticipantOrganisationPersonId;
	private Long organisationId;
	private Long participationId;

	public List<Long> getAllowedSubProjectIds() { return allowedSubProjectIds; }
	public String getAttachmentEmailAddress() { return attachmentEmailAddress; }
	public Long getCdesRoleId() { return cdesRoleId; }
	public String getComment() { return comment; }
	public String getCustomerId() { return customerId; }
	public List<Long> getDeputyOrganisationPersonIds() { return deputyOrganisationPersonIds; }
	public Boolean getMailFlag() { return mailFlag; }
	public Long getMainParticipantOrganisationPersonId() { return mainParticipantOrganisationPersonId; }
	public Long getOrganisationId() { return organisationId; }
	/**
	 * Only organisationId and participationId have setters, so these two are the fields code can
	 * fill in after the object exists.
	 */
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
	public Long getParticipationId() { return participationId; }
	public void setParticipationId(Long participationId) { this.participationId = participationId; }
}
