package at.cdes.api.review.compositeDto;

public class ParticipationStringInfo {

	public <H6T> H6T getOrganisationName() { return null; } // H6UNKNOWN
	public <H6T> H6T getParticipationComment() { return null; } // H6UNKNOWN
	public <H6T> H6T getParticipationId() { return null; } // H6UNKNOWN
	public <H6T> H6T getPersonGivenName() { return null; } // H6UNKNOWN
	public <H6T> H6T getPersonSurName() { return null; } // H6UNKNOWN
	public <H6T> H6T getRoleName() { return null; } // H6UNKNOWN
	public <H6T> H6T getRoleTypeId() { return null; } // H6UNKNOWN
}
