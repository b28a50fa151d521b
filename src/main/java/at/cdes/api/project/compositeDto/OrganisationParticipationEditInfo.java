package at.cdes.api.project.compositeDto;

public class OrganisationParticipationEditInfo {

	public <H6T> H6T getDeletedParticipationIds() { return null; } // H6UNKNOWN
	public <H6T> H6T getOrganisationId() { return null; } // H6UNKNOWN
	public <H6T> H6T getParticipations() { return null; } // H6UNKNOWN
}
