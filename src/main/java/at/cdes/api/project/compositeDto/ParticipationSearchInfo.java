package at.cdes.api.project.compositeDto;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class ParticipationSearchInfo {

	private Map<Long,List<Long>> networkIdToReviewCycleIds;
	private List<Object> networks;
	private Map<Long,List<Long>> projectIdToObjectPlannerPositionDefinitionIds;
	private List<Object> projects;
	private Map<Long,Set<Long>> subProjectIdToObjectReleaseIds;

	public void setNetworkIdToReviewCycleIds(Map<Long,List<Long>> networkIdToReviewCycleIds) { this.networkIdToReviewCycleIds = networkIdToReviewCycleIds; }
	public void setNetworks(List<Object> networks) { this.networks = networks; }
	public void setProjectIdToObjectPlannerPositionDefinitionIds(Map<Long,List<Long>> projectIdToObjectPlannerPositionDefinitionIds) { this.projectIdToObjectPlannerPositionDefinitionIds = projectIdToObjectPlannerPositionDefinitionIds; }
	public void setProjects(List<Object> projects) { this.projects = projects; }
	public void setSubProjectIdToObjectReleaseIds(Map<Long,Set<Long>> subProjectIdToObjectReleaseIds) { this.subProjectIdToObjectReleaseIds = subProjectIdToObjectReleaseIds; }
}
