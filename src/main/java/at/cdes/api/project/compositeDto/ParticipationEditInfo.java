package at.cdes.api.project.compositeDto;

import java.util.List;

public class ParticipationEditInfo {

	private Long cdesRoleId;
	private List<Long> deputyOrganisationPersonIds;
	private Long mainParticipantOrganisationPersonId;
	private Long organisationId;
	private Long participationId;

	public <H6T> H6T getAttachmentEmailAddress() { return null; } // H6UNKNOWN
	public Long getCdesRoleId() { return cdesRoleId; }
	public <H6T> H6T getComment() { return null; } // H6UNKNOWN
	public <H6T> H6T getCustomerId() { return null; } // H6UNKNOWN
	public List<Long> getDeputyOrganisationPersonIds() { return deputyOrganisationPersonIds; }
	public <H6T> H6T getMailFlag() { return null; } // H6UNKNOWN
	public Long getMainParticipantOrganisationPersonId() { return mainParticipantOrganisationPersonId; }
	public Long getOrganisationId() { return organisationId; }
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
	public Long getParticipationId() { return participationId; }
}
