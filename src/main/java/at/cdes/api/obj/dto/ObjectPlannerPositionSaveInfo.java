package at.cdes.api.obj.dto;

public class ObjectPlannerPositionSaveInfo {

	private Long id;
	private Long projectParticipationId;

	public Long getId() { return id; }
	public <H6T> H6T getPositionDefinitionId() { return null; } // H6UNKNOWN
	public Long getProjectParticipationId() { return projectParticipationId; }
}
