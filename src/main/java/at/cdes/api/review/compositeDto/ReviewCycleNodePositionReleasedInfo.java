/*
 * Presents one released review cycle node position through INodePositionReleasedInfo. It combines
 * the released position record with the realm and with the reviewer's main person and
 * organisation. The participation and realm ids come from the position record, which must be set
 * first. The name getters return null when their source object is missing.
 */
package at.cdes.api.review.compositeDto;

import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycleNodePositionReleased;

public class ReviewCycleNodePositionReleasedInfo implements INodePositionReleasedInfo {

	private Realm realm;
	private ReviewCycleNodePositionReleased reviewCycleNodePositionReleased;
	private Person reviewerMainPerson;
	private Organisation reviewerOrganisation;
	private ProjectParticipant reviewerParticipant;

	public void setRealm(Realm realm) { this.realm = realm; }
	public void setReviewCycleNodePositionReleased(ReviewCycleNodePositionReleased reviewCycleNodePositionReleased) { this.reviewCycleNodePositionReleased = reviewCycleNodePositionReleased; }
	public void setReviewerMainPerson(Person reviewerMainPerson) { this.reviewerMainPerson = reviewerMainPerson; }
	public void setReviewerOrganisation(Organisation reviewerOrganisation) { this.reviewerOrganisation = reviewerOrganisation; }
	public void setReviewerParticipant(ProjectParticipant reviewerParticipant) { this.reviewerParticipant = reviewerParticipant; }

	@Override
	public Long getProjectParticipationId() { return reviewCycleNodePositionReleased.getProjectParticipationId(); }

	@Override
	public Long getRealmId() { return reviewCycleNodePositionReleased.getRealmId(); }

	/**
	 * The realm name is read from the separate realm object, while getRealmId reads the position
	 * record, and no check ties the two together.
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
	 * Constant for this class, whatever data is set.
	 */
	@Override
	public boolean isAttached() { return false; }
}
