package at.cdes.api.compositeDto;

import at.cdes.api.dto.Project;
import at.cdes.api.joinDto.ProjectParticipationJoin;
import java.util.List;
import java.util.Map;

public class PlanningNotificationOrderSearchInfo {

	private Map<Long, Project> projectIdToProject;
	private Map<Long,List<ProjectParticipationJoin>> projectIdToProjectParticipationJoins;
	private List<ProjectParticipationJoin> projectParticipationJoins;

	public Map<Long, Project> getProjectIdToProject() { return projectIdToProject; }
	public void setProjectIdToProjectParticipationJoins(Map<Long,List<ProjectParticipationJoin>> projectIdToProjectParticipationJoins) { this.projectIdToProjectParticipationJoins = projectIdToProjectParticipationJoins; }
	public void setProjectParticipationJoins(List<ProjectParticipationJoin> projectParticipationJoins) { this.projectParticipationJoins = projectParticipationJoins; }
}
