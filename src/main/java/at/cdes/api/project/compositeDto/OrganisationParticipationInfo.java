package at.cdes.api.project.compositeDto;

import java.util.List;

public class OrganisationParticipationInfo {

	private List<ParticipationInfo> participationInfos;

	public <H6T> H6T getOrganisation() { return null; } // H6UNKNOWN
	public List<ParticipationInfo> getParticipationInfos() { return participationInfos; }
	public void setParticipationInfos(List<ParticipationInfo> participationInfos) { this.participationInfos = participationInfos; }
}
