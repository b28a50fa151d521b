/*
 * Joins a review cycle node position with its realm, project participation, person and
 * organisation. The objects are set one by one through setters.
 */
package at.cdes.api.review.compositeDto;

import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycleNodePosition;

public class NodePositionInfo {

	private Organisation organisation;
	private Person person;
	private ProjectParticipation projectParticipation;
	private Realm realm;
	private ReviewCycleNodePosition reviewCycleNodePosition;

	public void setOrganisation(Organisation organisation) { this.organisation = organisation; }
	public void setPerson(Person person) { this.person = person; }
	public void setProjectParticipation(ProjectParticipation projectParticipation) { this.projectParticipation = projectParticipation; }
	/**
	 * The realm is the only part with a getter, and it returns null until setRealm is called.
	 */
	public Realm getRealm() { return realm; }
	public void setRealm(Realm realm) { this.realm = realm; }
	public void setReviewCycleNodePosition(ReviewCycleNodePosition reviewCycleNodePosition) { this.reviewCycleNodePosition = reviewCycleNodePosition; }
}
