/*
 * Gathers the lookup data behind a participation search: the matching persons and organisations,
 * the projects, sub-projects, networks, realms and roles around them, and review-cycle and
 * object-planner records. Related records travel as flat lists plus id-keyed maps, so a reader
 * resolves links by looking ids up rather than by following nested objects. All fields are filled
 * through setters and start null.
 */
package at.cdes.api.project.compositeDto;

import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.ObjectPlannerPositionDefinition;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.SubProject;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ParticipationSearchInfo {

	private List<CdesRole> cdesRoles;
	/**
	 * Maps a definition id to its ObjectPlannerPositionDefinition; together with
	 * projectIdToObjectPlannerPositionDefinitionIds it forms a two-step lookup from a project to
	 * its definitions.
	 */
	private Map<Long,ObjectPlannerPositionDefinition> idToObjectPlannerPositionDefinition;
	private Map<Long,ObjectRelease> idToObjectRelease;
	private Map<Long,ReviewCycle> idToReviewCycle;
	/**
	 * Maps a network id to review-cycle ids, which resolve to ReviewCycle objects through
	 * idToReviewCycle; an id missing from that map has no object here. Example: if network 5 maps
	 * to [11, 12], idToReviewCycle.get(11) gives the first cycle.
	 */
	private Map<Long,List<Long>> networkIdToReviewCycleIds;
	private List<Network> networks;
	private List<ObjectPlannerRelease> objectPlannerReleases;
	private List<Organisation> organisations;
	/**
	 * A plain String stored exactly as the setter receives it; this class does no trimming or case
	 * change.
	 */
	private String personName;
	private List<Person> persons;
	/**
	 * Values are lists of ids, so duplicates are possible; compare subProjectIdToObjectReleaseIds,
	 * whose Set values hold each id once.
	 */
	private Map<Long,List<Long>> projectIdToObjectPlannerPositionDefinitionIds;
	private List<Project> projects;
	private List<Realm> realms;
	private List<ReviewCycleCell> reviewCycleCells;
	private List<ReviewCycleInstanceReleased> reviewCycleInstanceReleaseds;
	private List<ReviewCycleNode> reviewCycleNodes;
	/**
	 * Maps a sub-project id to a Set of ObjectRelease ids, each resolved through
	 * idToObjectRelease.
	 */
	private Map<Long,Set<Long>> subProjectIdToObjectReleaseIds;
	private List<SubProject> subProjects;

	public void setCdesRoles(List<CdesRole> cdesRoles) { this.cdesRoles = cdesRoles; }
	public void setIdToObjectPlannerPositionDefinition(Map<Long,ObjectPlannerPositionDefinition> idToObjectPlannerPositionDefinition) { this.idToObjectPlannerPositionDefinition = idToObjectPlannerPositionDefinition; }
	public void setIdToObjectRelease(Map<Long,ObjectRelease> idToObjectRelease) { this.idToObjectRelease = idToObjectRelease; }
	public void setIdToReviewCycle(Map<Long,ReviewCycle> idToReviewCycle) { this.idToReviewCycle = idToReviewCycle; }
	public void setNetworkIdToReviewCycleIds(Map<Long,List<Long>> networkIdToReviewCycleIds) { this.networkIdToReviewCycleIds = networkIdToReviewCycleIds; }
	public void setNetworks(List<Network> networks) { this.networks = networks; }
	public void setObjectPlannerReleases(List<ObjectPlannerRelease> objectPlannerReleases) { this.objectPlannerReleases = objectPlannerReleases; }
	public void setOrganisations(List<Organisation> organisations) { this.organisations = organisations; }
	public void setPersonName(String personName) { this.personName = personName; }
	public void setPersons(List<Person> persons) { this.persons = persons; }
	public void setProjectIdToObjectPlannerPositionDefinitionIds(Map<Long,List<Long>> projectIdToObjectPlannerPositionDefinitionIds) { this.projectIdToObjectPlannerPositionDefinitionIds = projectIdToObjectPlannerPositionDefinitionIds; }
	public void setProjects(List<Project> projects) { this.projects = projects; }
	public void setRealms(List<Realm> realms) { this.realms = realms; }
	public void setReviewCycleCells(List<ReviewCycleCell> reviewCycleCells) { this.reviewCycleCells = reviewCycleCells; }
	public void setReviewCycleInstanceReleaseds(List<ReviewCycleInstanceReleased> reviewCycleInstanceReleaseds) { this.reviewCycleInstanceReleaseds = reviewCycleInstanceReleaseds; }
	public void setReviewCycleNodes(List<ReviewCycleNode> reviewCycleNodes) { this.reviewCycleNodes = reviewCycleNodes; }
	public void setSubProjectIdToObjectReleaseIds(Map<Long,Set<Long>> subProjectIdToObjectReleaseIds) { this.subProjectIdToObjectReleaseIds = subProjectIdToObjectReleaseIds; }
	public void setSubProjects(List<SubProject> subProjects) { this.subProjects = subProjects; }
}
