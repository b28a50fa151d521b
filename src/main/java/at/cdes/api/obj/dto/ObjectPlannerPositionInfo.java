package at.cdes.api.obj.dto;

public class ObjectPlannerPositionInfo {

	public <H6T> H6T getMainOrganisationName() { return null; } // H6UNKNOWN
	public <H6T> H6T getMainPersonGivenName() { return null; } // H6UNKNOWN
	public <H6T> H6T getMainPersonSurName() { return null; } // H6UNKNOWN
	public <H6T> H6T getPositionDefinitionId() { return null; } // H6UNKNOWN
	public <H6T> H6T getPositionDefinitionName() { return null; } // H6UNKNOWN
	public <H6T> H6T getProjectParticipationComment() { return null; } // H6UNKNOWN
	public <H6T> H6T getProjectParticipationId() { return null; } // H6UNKNOWN
	public <H6T> H6T getRoleId() { return null; } // H6UNKNOWN
}
