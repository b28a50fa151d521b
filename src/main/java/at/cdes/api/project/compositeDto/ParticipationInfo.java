/*
 * Assembles one participation for display: the ProjectParticipation record, its role, the
 * sub-projects it is allowed on, and ParticipantInfo entries for the main participant and each
 * deputy. OrganisationParticipationInfo holds a list of these objects.
 */
package at.cdes.api.project.compositeDto;

import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.SubProject;
import java.util.List;

public class ParticipationInfo {

	/**
	 * Getters return the stored list itself, not a copy, so edits made through a getter change
	 * this object's state.
	 */
	private List<SubProject> allowedSubProjects;
	private CdesRole cdesRole;
	private List<ParticipantInfo> deputyInfos;
	/**
	 * The main participant is a single entry, while deputies form a list; a null deputy list and
	 * an empty one are different states.
	 */
	private ParticipantInfo mainParticipantInfo;
	private ProjectParticipation projectParticipation;

	public List<SubProject> getAllowedSubProjects() { return allowedSubProjects; }
	public void setAllowedSubProjects(List<SubProject> allowedSubProjects) { this.allowedSubProjects = allowedSubProjects; }
	public CdesRole getCdesRole() { return cdesRole; }
	public void setCdesRole(CdesRole cdesRole) { this.cdesRole = cdesRole; }
	public List<ParticipantInfo> getDeputyInfos() { return deputyInfos; }
	public void setDeputyInfos(List<ParticipantInfo> deputyInfos) { this.deputyInfos = deputyInfos; }
	public ParticipantInfo getMainParticipantInfo() { return mainParticipantInfo; }
	public void setMainParticipantInfo(ParticipantInfo mainParticipantInfo) { this.mainParticipantInfo = mainParticipantInfo; }
	public ProjectParticipation getProjectParticipation() { return projectParticipation; }
	public void setProjectParticipation(ProjectParticipation projectParticipation) { this.projectParticipation = projectParticipation; }
}
