package at.cdes.api.project.compositeDto;

public class ParticipationEditInfo {

	private Long organisationId;
	private Long participationId;

	public <H6T> H6T getAttachmentEmailAddress() { return null; } // H6UNKNOWN
	public <H6T> H6T getCdesRoleId() { return null; } // H6UNKNOWN
	public <H6T> H6T getComment() { return null; } // H6UNKNOWN
	public <H6T> H6T getCustomerId() { return null; } // H6UNKNOWN
	public <H6T> H6T getDeputyOrganisationPersonIds() { return null; } // H6UNKNOWN
	public <H6T> H6T getMailFlag() { return null; } // H6UNKNOWN
	public <H6T> H6T getMainParticipantOrganisationPersonId() { return null; } // H6UNKNOWN
	public Long getOrganisationId() { return organisationId; }
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
	public Long getParticipationId() { return participationId; }
	public void setParticipationId(Long participationId) { this.participationId = participationId; }
}
