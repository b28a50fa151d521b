/*
 * Groups whole DTOs along a chain: review cycle, cell and node, a network review-cycle link,
 * realm, network, object planner release, object release, project and sub-project. Each setter
 * stores its DTO by reference, and the id getters read directly from the stored objects. Those id
 * getters have no null guard, so calling one before its DTO has been set throws a
 * NullPointerException.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.NetworkReviewCycle;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.SubProject;

public class ReviewCycleRealmChainJoin {

	private ReviewCycle reviewCycle;
	private ReviewCycleCell reviewCycleCell;
	private ReviewCycleNode reviewCycleNode;
	private NetworkReviewCycle networkReviewCycle;
	private Realm realm;
	private Network network;
	private ObjectPlannerRelease objectPlannerRelease;
	private ObjectRelease objectRelease;
	private Project project;
	private SubProject subProject;

	public ReviewCycle getReviewCycle() { return reviewCycle; }
	public void setReviewCycle(ReviewCycle reviewCycle) { this.reviewCycle = reviewCycle; }
	public ReviewCycleCell getReviewCycleCell() { return reviewCycleCell; }
	public void setReviewCycleCell(ReviewCycleCell reviewCycleCell) { this.reviewCycleCell = reviewCycleCell; }
	public ReviewCycleNode getReviewCycleNode() { return reviewCycleNode; }
	public void setReviewCycleNode(ReviewCycleNode reviewCycleNode) { this.reviewCycleNode = reviewCycleNode; }
	/**
	 * networkReviewCycle has no getter of its own. Its network id and review-cycle id are reached
	 * only through the two derived getters below, and both need this object to be set first.
	 */
	public void setNetworkReviewCycle(NetworkReviewCycle networkReviewCycle) { this.networkReviewCycle = networkReviewCycle; }
	public Realm getRealm() { return realm; }
	public void setRealm(Realm realm) { this.realm = realm; }
	public Network getNetwork() { return network; }
	public void setNetwork(Network network) { this.network = network; }
	public ObjectPlannerRelease getObjectPlannerRelease() { return objectPlannerRelease; }
	public void setObjectPlannerRelease(ObjectPlannerRelease objectPlannerRelease) { this.objectPlannerRelease = objectPlannerRelease; }
	public ObjectRelease getObjectRelease() { return objectRelease; }
	public void setObjectRelease(ObjectRelease objectRelease) { this.objectRelease = objectRelease; }
	public Project getProject() { return project; }
	public void setProject(Project project) { this.project = project; }
	public SubProject getSubProject() { return subProject; }
	public void setSubProject(SubProject subProject) { this.subProject = subProject; }
	/**
	 * Each derived id getter returns the id of the object most recently passed to the matching
	 * setter, so replacing a DTO changes the id immediately. If a setter was given null, its
	 * getter throws.
	 */
	public Long getNetworkId() { return network.getId(); }
	public Long getNetworkReviewCycleNetworkId() { return networkReviewCycle.getNetworkId(); }
	public Long getNetworkReviewCycleReviewCycleId() { return networkReviewCycle.getReviewCycleId(); }
	public Long getObjectPlannerReleaseId() { return objectPlannerRelease.getId(); }
	public Long getObjectReleaseId() { return objectRelease.getId(); }
	public Long getProjectId() { return project.getId(); }
	public Long getRealmId() { return realm.getId(); }
	public Long getReviewCycleCellId() { return reviewCycleCell.getId(); }
	public Long getReviewCycleId() { return reviewCycle.getId(); }
	public Long getReviewCycleNodeId() { return reviewCycleNode.getId(); }
	public Long getSubProjectId() { return subProject.getId(); }
}
