/*
 * Holds one flat record that links a planner id to a position definition (id and name) and to a
 * role (id and name), with a boxed field behind each plain getter and setter.
 */
package at.cdes.api.joinDto;

public class ObjectPlannerPositionJoin {

	/**
	 * cdesRoleId and cdesRoleName are stored independently: nothing checks that the name belongs
	 * to the id, and both stay null until set.
	 */
	private Long cdesRoleId;
	private String cdesRoleName;
	private Long objectPlannerId;
	private Long objectPlannerPositionDefinitionId;
	private String objectPlannerPositionDefinitionName;

	public Long getCdesRoleId() { return cdesRoleId; }
	public void setCdesRoleId(Long cdesRoleId) { this.cdesRoleId = cdesRoleId; }
	public String getCdesRoleName() { return cdesRoleName; }
	public void setCdesRoleName(String cdesRoleName) { this.cdesRoleName = cdesRoleName; }
	public Long getObjectPlannerId() { return objectPlannerId; }
	public void setObjectPlannerId(Long objectPlannerId) { this.objectPlannerId = objectPlannerId; }
	public Long getObjectPlannerPositionDefinitionId() { return objectPlannerPositionDefinitionId; }
	public void setObjectPlannerPositionDefinitionId(Long objectPlannerPositionDefinitionId) { this.objectPlannerPositionDefinitionId = objectPlannerPositionDefinitionId; }
	public String getObjectPlannerPositionDefinitionName() { return objectPlannerPositionDefinitionName; }
	public void setObjectPlannerPositionDefinitionName(String objectPlannerPositionDefinitionName) { this.objectPlannerPositionDefinitionName = objectPlannerPositionDefinitionName; }
}
