package at.cdes.api.project.compositeDto;

import java.util.List;

public class ObjectPlannerDefinitionInfo {

	private List<ObjectPlannerPositionDefinitionInfo> positionInfos;

	public void setPositionInfos(List<ObjectPlannerPositionDefinitionInfo> positionInfos) { this.positionInfos = positionInfos; }
}
