/*
 * Pairs an Organisation with its list of ParticipationInfo entries; ParticipationPageInfo holds a
 * list of these objects.
 */
package at.cdes.api.project.compositeDto;

import at.cdes.api.dto.Organisation;
import java.util.List;

public class OrganisationParticipationInfo {

	private Organisation organisation;
	private List<ParticipationInfo> participationInfos;
	/**
	 * Boxed Boolean, so it stays null until the setter runs, and null is a third state distinct
	 * from false.
	 */
	private Boolean withSubProjectRestrictions;

	public Organisation getOrganisation() { return organisation; }
	public void setOrganisation(Organisation organisation) { this.organisation = organisation; }
	public List<ParticipationInfo> getParticipationInfos() { return participationInfos; }
	public void setParticipationInfos(List<ParticipationInfo> participationInfos) { this.participationInfos = participationInfos; }
	public void setWithSubProjectRestrictions(Boolean withSubProjectRestrictions) { this.withSubProjectRestrictions = withSubProjectRestrictions; }
}
