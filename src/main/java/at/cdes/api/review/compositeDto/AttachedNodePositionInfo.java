/*
 * Implements INodePositionReleasedInfo for a position attached to a review cycle node. It combines
 * the stored position with its realm, reviewer person, reviewer organisation and participant. The
 * ids are read from the position object, and the names from whichever related objects were set.
 */
package at.cdes.api.review.compositeDto;

import at.cdes.api.dto.AttachedReviewCycleNodePosition;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.Realm;

public class AttachedNodePositionInfo implements INodePositionReleasedInfo {

	private AttachedReviewCycleNodePosition attachedReviewCycleNodePosition;
	private Realm realm;
	private Person reviewerMainPerson;
	private Organisation reviewerOrganisation;
	private ProjectParticipant reviewerParticipant;

	public void setAttachedReviewCycleNodePosition(AttachedReviewCycleNodePosition attachedReviewCycleNodePosition) { this.attachedReviewCycleNodePosition = attachedReviewCycleNodePosition; }
	public void setRealm(Realm realm) { this.realm = realm; }
	public void setReviewerMainPerson(Person reviewerMainPerson) { this.reviewerMainPerson = reviewerMainPerson; }
	public void setReviewerOrganisation(Organisation reviewerOrganisation) { this.reviewerOrganisation = reviewerOrganisation; }
	public void setReviewerParticipant(ProjectParticipant reviewerParticipant) { this.reviewerParticipant = reviewerParticipant; }

	/**
	 * The id getters dereference attachedReviewCycleNodePosition directly, so that object must be
	 * set before these calls or they throw NullPointerException.
	 */
	@Override
	public Long getProjectParticipationId() { return attachedReviewCycleNodePosition.getProjectParticipationId(); }

	@Override
	public Long getRealmId() { return attachedReviewCycleNodePosition.getRealmId(); }

	/**
	 * The name getters return null when the related object was never set instead of failing, so a
	 * partly filled instance is still readable.
	 */
	@Override
	public String getRealmName() { return realm != null ? realm.getName() : null; }

	@Override
	public String getOrganisationName() { return reviewerOrganisation != null ? reviewerOrganisation.getName() : null; }

	@Override
	public String getPersonGivenName() { return reviewerMainPerson != null ? reviewerMainPerson.getGivenName() : null; }

	@Override
	public String getPersonSurName() { return reviewerMainPerson != null ? reviewerMainPerson.getSurName() : null; }

	/**
	 * Returns a constant true, so callers holding the interface can tell this implementation from
	 * others.
	 */
	@Override
	public boolean isAttached() { return true; }
}
