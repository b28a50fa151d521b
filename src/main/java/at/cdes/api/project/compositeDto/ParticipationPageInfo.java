/*
 * Top-level result for a participation page: edit options in editInfo plus a list of
 * OrganisationParticipationInfo, which in turn nests ParticipationInfo and then ParticipantInfo.
 */
package at.cdes.api.project.compositeDto;

import java.util.List;

public class ParticipationPageInfo {

	private ParticipationPageEditInfo editInfo;
	private List<OrganisationParticipationInfo> organisationParticipationInfos;

	public void setEditInfo(ParticipationPageEditInfo editInfo) { this.editInfo = editInfo; }
	public List<OrganisationParticipationInfo> getOrganisationParticipationInfos() { return organisationParticipationInfos; }
	public void setOrganisationParticipationInfos(List<OrganisationParticipationInfo> organisationParticipationInfos) { this.organisationParticipationInfos = organisationParticipationInfos; }
}
