/*
 * Pairs an object planner definition with a list of position infos, each holding a position
 * definition, a role type and notification flags; both fields can only be set.
 */
package at.cdes.api.project.compositeDto;

import at.cdes.api.dto.ObjectPlannerDefinition;
import java.util.List;

public class ObjectPlannerDefinitionInfo {

	private ObjectPlannerDefinition objectPlannerDefinition;
	private List<ObjectPlannerPositionDefinitionInfo> positionInfos;

	public void setObjectPlannerDefinition(ObjectPlannerDefinition objectPlannerDefinition) { this.objectPlannerDefinition = objectPlannerDefinition; }
	public void setPositionInfos(List<ObjectPlannerPositionDefinitionInfo> positionInfos) { this.positionInfos = positionInfos; }
}
