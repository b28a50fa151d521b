/*
 * Read-only input for saving one planner position: its id, position definition and project
 * participation.
 */
package at.cdes.api.obj.dto;

public class ObjectPlannerPositionSaveInfo {

	private Long id;
	private Long positionDefinitionId;
	private Long projectParticipationId;

	public Long getId() { return id; }
	public Long getPositionDefinitionId() { return positionDefinitionId; }
	public Long getProjectParticipationId() { return projectParticipationId; }
}
