package at.cdes.api.dto;

import java.io.Serializable;

public class ProjectParticipationSubProjectRestrictions implements Serializable {

	private Long projectParticipationId;
	private Long subProjectId;
	private boolean onlyPartialInstance;

	public Long getProjectParticipationId() { return projectParticipationId; }
	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
	public Long getSubProjectId() { return subProjectId; }
	public void setSubProjectId(Long subProjectId) { this.subProjectId = subProjectId; }
	public boolean isOnlyPartialInstance() { return onlyPartialInstance; }
	public void setOnlyPartialInstance(boolean onlyPartialInstance) { this.onlyPartialInstance = onlyPartialInstance; }
}
