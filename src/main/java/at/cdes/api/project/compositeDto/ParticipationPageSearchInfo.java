/*
 * Holds the choices offered for filtering the participation page: roles, organisations,
 * sub-projects, and OrganisationPersonInfo lists for main participants and deputies. Values are
 * written through setters only.
 */
package at.cdes.api.project.compositeDto;

import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.SubProject;
import at.cdes.api.person.compositeDto.OrganisationPersonInfo;
import java.util.List;

public class ParticipationPageSearchInfo {

	private List<CdesRole> cdesRoles;
	/**
	 * Deputies and main participants are kept in separate lists of the same type, so one person
	 * can appear in both.
	 */
	private List<OrganisationPersonInfo> deputyInfos;
	private List<OrganisationPersonInfo> mainParticipantInfos;
	private List<Organisation> organisations;
	private List<SubProject> subProjects;

	public void setCdesRoles(List<CdesRole> cdesRoles) { this.cdesRoles = cdesRoles; }
	public void setDeputyInfos(List<OrganisationPersonInfo> deputyInfos) { this.deputyInfos = deputyInfos; }
	public void setMainParticipantInfos(List<OrganisationPersonInfo> mainParticipantInfos) { this.mainParticipantInfos = mainParticipantInfos; }
	public void setOrganisations(List<Organisation> organisations) { this.organisations = organisations; }
	public void setSubProjects(List<SubProject> subProjects) { this.subProjects = subProjects; }
}
