package at.cdes.api.project.compositeDto;

import at.cdes.api.dto.SubProject;
import java.util.List;

public class ParticipationInfo {

	private List<SubProject> allowedSubProjects;
	private List<ParticipantInfo> deputyInfos;
	private ParticipantInfo mainParticipantInfo;

	public List<SubProject> getAllowedSubProjects() { return allowedSubProjects; }
	public <H6T> H6T getCdesRole() { return null; } // H6UNKNOWN
	public List<ParticipantInfo> getDeputyInfos() { return deputyInfos; }
	public void setDeputyInfos(List<ParticipantInfo> deputyInfos) { this.deputyInfos = deputyInfos; }
	public ParticipantInfo getMainParticipantInfo() { return mainParticipantInfo; }
	public void setMainParticipantInfo(ParticipantInfo mainParticipantInfo) { this.mainParticipantInfo = mainParticipantInfo; }
	public <H6T> H6T getProjectParticipation() { return null; } // H6UNKNOWN
}
