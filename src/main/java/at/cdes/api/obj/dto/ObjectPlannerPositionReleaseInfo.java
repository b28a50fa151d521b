package at.cdes.api.obj.dto;

public class ObjectPlannerPositionReleaseInfo {

	public <H6T> H6T getPositionDefinitionName() { return null; } // H6UNKNOWN
	public <H6T> H6T getPositionMainPersonGivenName() { return null; } // H6UNKNOWN
	public <H6T> H6T getPositionMainPersonSurName() { return null; } // H6UNKNOWN
	public <H6T> H6T getPositionOrganisationName() { return null; } // H6UNKNOWN
	public <H6T> H6T getPositionParticipationComment() { return null; } // H6UNKNOWN
	public <H6T> H6T getPositionParticipationId() { return null; } // H6UNKNOWN
}
