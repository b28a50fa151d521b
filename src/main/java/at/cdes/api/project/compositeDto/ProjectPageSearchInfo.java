package at.cdes.api.project.compositeDto;

import at.cdes.api.joinDto.ProjectSearchJoin;
import java.util.List;
import java.util.Map;

public class ProjectPageSearchInfo {

	private Map<Long,List<ProjectSearchJoin>> projectLeadersByNetwork;

	public void setProjectLeadersByNetwork(Map<Long,List<ProjectSearchJoin>> projectLeadersByNetwork) { this.projectLeadersByNetwork = projectLeadersByNetwork; }
}
