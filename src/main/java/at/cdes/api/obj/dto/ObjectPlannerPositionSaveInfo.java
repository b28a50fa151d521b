package at.cdes.api.obj.dto;

public class ObjectPlannerPositionSaveInfo {

	public <H6T> H6T getId() { return null; } // H6UNKNOWN
	public <H6T> H6T getPositionDefinitionId() { return null; } // H6UNKNOWN
	public <H6T> H6T getProjectParticipationId() { return null; } // H6UNKNOWN
}
