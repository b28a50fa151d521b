/*
 * Supplies what a project page needs to show or edit one project: the Project itself, its creator,
 * network and leaders, and option lists such as networks, localisations, role types, holidays,
 * document-number part groups, realms by position type and review-cycle result options, plus
 * object-planner and review-cycle tree data. A few primitive flags report existing documents, an
 * object-planner definition and super-admin right, and they default to false. All fields are
 * written through setters only.
 */
package at.cdes.api.project.compositeDto;

import at.cdes.api.dto.DocumentNumberPartGroup;
import at.cdes.api.dto.Localisation;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectHoliday;
import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.api.dto.RoleType;
import at.cdes.api.joinDto.OrganisationPersonSelectionJoin;
import at.cdes.api.review.compositeDto.ReviewCycleTreeInfo;
import java.util.List;
import java.util.Map;

public class ProjectPageInfo {

	private Person createdBy;
	private List<DocumentNumberPartGroup> documentNumberPartGroups;
	/**
	 * existingProjects is a list separate from project; this class does not check whether it
	 * contains that same project.
	 */
	private List<Project> existingProjects;
	private boolean hasExistingDocuments;
	private boolean hasObjectPlannerDefinition;
	private boolean hasSuperAdminRight;
	/**
	 * Boxed Boolean, so it has three states: true, false, and null when never set.
	 */
	private Boolean isOebbProject;
	/**
	 * Localisations, networks and role types are plain option lists; the chosen network is held
	 * apart in the network field.
	 */
	private List<Localisation> localisations;
	private Network network;
	private List<Network> networks;
	private List<ObjectPlannerDefinitionInfo> objectPlannerDefinitionInfos;
	/**
	 * These OrganisationPersonSelectionJoin rows sit beside projectLeaders, a Person list; the two
	 * are stored separately and are not matched here.
	 */
	private List<OrganisationPersonSelectionJoin> organisationPersonSelectionJoins;
	/**
	 * Maps a document-number part group id to an Integer maximum project-code length; a missing
	 * key gives null from Map.get, not zero. Example: with {7=4}, get(7) yields 4 and get(8)
	 * yields null.
	 */
	private Map<Long,Integer> partGroupIdToMaxProjectCodeLength;
	/**
	 * Keyed by position-type id; each value is the list of Realm objects for that id.
	 */
	private Map<Long,List<Realm>> positionTypeIdToRealms;
	private Project project;
	private List<ProjectHoliday> projectHolidays;
	private List<Person> projectLeaders;
	private List<ReviewCycleResultOption> reviewCycleResultOptions;
	/**
	 * A single ReviewCycleTreeInfo, unlike the flat lists beside it.
	 */
	private ReviewCycleTreeInfo reviewCycleTreeInfo;
	private List<RoleType> roleTypes;

	public void setCreatedBy(Person createdBy) { this.createdBy = createdBy; }
	public void setDocumentNumberPartGroups(List<DocumentNumberPartGroup> documentNumberPartGroups) { this.documentNumberPartGroups = documentNumberPartGroups; }
	public void setExistingProjects(List<Project> existingProjects) { this.existingProjects = existingProjects; }
	public void setHasExistingDocuments(boolean hasExistingDocuments) { this.hasExistingDocuments = hasExistingDocuments; }
	public void setHasObjectPlannerDefinition(boolean hasObjectPlannerDefinition) { this.hasObjectPlannerDefinition = hasObjectPlannerDefinition; }
	public void setHasSuperAdminRight(boolean hasSuperAdminRight) { this.hasSuperAdminRight = hasSuperAdminRight; }
	public void setIsOebbProject(Boolean isOebbProject) { this.isOebbProject = isOebbProject; }
	public void setLocalisations(List<Localisation> localisations) { this.localisations = localisations; }
	public void setNetwork(Network network) { this.network = network; }
	public void setNetworks(List<Network> networks) { this.networks = networks; }
	public void setObjectPlannerDefinitionInfos(List<ObjectPlannerDefinitionInfo> objectPlannerDefinitionInfos) { this.objectPlannerDefinitionInfos = objectPlannerDefinitionInfos; }
	public void setOrganisationPersonSelectionJoins(List<OrganisationPersonSelectionJoin> organisationPersonSelectionJoins) { this.organisationPersonSelectionJoins = organisationPersonSelectionJoins; }
	public void setPartGroupIdToMaxProjectCodeLength(Map<Long,Integer> partGroupIdToMaxProjectCodeLength) { this.partGroupIdToMaxProjectCodeLength = partGroupIdToMaxProjectCodeLength; }
	public void setPositionTypeIdToRealms(Map<Long,List<Realm>> positionTypeIdToRealms) { this.positionTypeIdToRealms = positionTypeIdToRealms; }
	public void setProject(Project project) { this.project = project; }
	public void setProjectHolidays(List<ProjectHoliday> projectHolidays) { this.projectHolidays = projectHolidays; }
	public void setProjectLeaders(List<Person> projectLeaders) { this.projectLeaders = projectLeaders; }
	public void setReviewCycleResultOptions(List<ReviewCycleResultOption> reviewCycleResultOptions) { this.reviewCycleResultOptions = reviewCycleResultOptions; }
	public void setReviewCycleTreeInfo(ReviewCycleTreeInfo reviewCycleTreeInfo) { this.reviewCycleTreeInfo = reviewCycleTreeInfo; }
	public void setRoleTypes(List<RoleType> roleTypes) { this.roleTypes = roleTypes; }
}
