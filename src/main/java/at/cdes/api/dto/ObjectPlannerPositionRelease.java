/*
 * Repeats the field set of ObjectPlannerPosition (its id, role id, project participation id,
 * object planner id and definition id) in a separate class. No method copies values between the
 * two, so any copying has to set each field.
 */
package at.cdes.api.dto;

public class ObjectPlannerPositionRelease extends BaseDto implements Persistent {

	private Long id;
	private Long roleId;
	private Long projectParticipationId;
	private Long objectPlannerId;
	private Long definitionId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getRoleId() { return roleId; }
	public void setRoleId(Long roleId) { this.roleId = roleId; }
	public Long getProjectParticipationId() { return projectParticipationId; }
	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
	public Long getObjectPlannerId() { return objectPlannerId; }
	public void setObjectPlannerId(Long objectPlannerId) { this.objectPlannerId = objectPlannerId; }
	public Long getDefinitionId() { return definitionId; }
	public void setDefinitionId(Long definitionId) { this.definitionId = definitionId; }
}
