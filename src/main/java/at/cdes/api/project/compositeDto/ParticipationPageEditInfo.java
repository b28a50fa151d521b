/*
 * Supplies the option data for editing participations: the project, its sub-projects, the
 * selectable roles and organisations, and per-id lookups of organisations and persons.
 * ParticipationPageInfo carries it as editInfo.
 */
package at.cdes.api.project.compositeDto;

import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.SubProject;
import at.cdes.api.person.compositeDto.ConsortiumPersonInfo;
import java.util.List;
import java.util.Map;

public class ParticipationPageEditInfo {

	private List<CdesRole> cdesRoles;
	/**
	 * Keyed by consortium id; each value lists the organisations for that id.
	 */
	private Map<Long,List<Organisation>> consortiumIdToOrganisations;
	private List<Organisation> organisations;
	/**
	 * Also keyed by a Long id, mapping to ConsortiumPersonInfo lists; unlike the map above, its
	 * name does not state what the key is.
	 */
	private Map<Long,List<ConsortiumPersonInfo>> personInfos;
	private Project project;
	private List<SubProject> subProjects;

	public void setCdesRoles(List<CdesRole> cdesRoles) { this.cdesRoles = cdesRoles; }
	public void setConsortiumIdToOrganisations(Map<Long,List<Organisation>> consortiumIdToOrganisations) { this.consortiumIdToOrganisations = consortiumIdToOrganisations; }
	public void setOrganisations(List<Organisation> organisations) { this.organisations = organisations; }
	public void setPersonInfos(Map<Long,List<ConsortiumPersonInfo>> personInfos) { this.personInfos = personInfos; }
	public void setProject(Project project) { this.project = project; }
	public void setSubProjects(List<SubProject> subProjects) { this.subProjects = subProjects; }
}
