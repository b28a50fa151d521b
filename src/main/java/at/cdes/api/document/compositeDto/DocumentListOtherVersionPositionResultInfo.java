/*
 * Describes one reviewer's position result together with its realm and the reviewer's participant,
 * organisation, person and main person. Values about the result itself come from the wrapped
 * position result, so that result must be set. Values about the realm and the reviewer return null
 * when the matching object is absent.
 */
package at.cdes.api.document.compositeDto;

import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCyclePositionResult;

public class DocumentListOtherVersionPositionResultInfo {

	private boolean attachedTask;
	private ReviewCyclePositionResult positionResult;
	private Realm realm;
	private Person reviewerMainPerson;
	private Organisation reviewerOrganisation;
	private ProjectParticipant reviewerParticipant;
	private Person reviewerPerson;

	public void setAttachedTask(boolean attachedTask) { this.attachedTask = attachedTask; }
	public void setPositionResult(ReviewCyclePositionResult positionResult) { this.positionResult = positionResult; }
	public void setRealm(Realm realm) { this.realm = realm; }
	public void setReviewerMainPerson(Person reviewerMainPerson) { this.reviewerMainPerson = reviewerMainPerson; }
	public void setReviewerOrganisation(Organisation reviewerOrganisation) { this.reviewerOrganisation = reviewerOrganisation; }
	public void setReviewerParticipant(ProjectParticipant reviewerParticipant) { this.reviewerParticipant = reviewerParticipant; }
	public void setReviewerPerson(Person reviewerPerson) { this.reviewerPerson = reviewerPerson; }

	public ReviewCyclePositionResult getPositionResult() { return positionResult; }
	/**
	 * getNodeId through getRealmId dereference positionResult, so setPositionResult must run
	 * first.
	 */
	public Long getNodeId() { return positionResult.getReviewCycleNodeId(); }
	public Long getResultOptionId() { return positionResult.getReviewCycleResultOptionId(); }
	public Double getPositionResultResultDate() { return positionResult.getResultDate(); }
	public String getComment() { return positionResult.getComment(); }
	/**
	 * Only the presence of a signature id is exposed, and the node result's isFinished treats a
	 * result as signed through this check.
	 */
	public boolean hasSignatureId() { return positionResult.getSignatureId() != null; }
	/**
	 * Taken from the result rather than the realm object, so it is present even if setRealm was
	 * never called. The node result's isFinished compares it with a position's realm id.
	 */
	public Long getRealmId() { return positionResult.getRealmId(); }
	public String getRealmName() { return realm != null ? realm.getName() : null; }
	/**
	 * Null when no participant was set; isFinished then matches only positions whose participation
	 * id is also null.
	 */
	public Long getReviewerParticipationId() { return reviewerParticipant != null ? reviewerParticipant.getParticipationId() : null; }
	/**
	 * A null main-participant flag counts as false, as does an absent participant.
	 */
	public boolean isReviewerMainParticipant() { return reviewerParticipant != null && Boolean.TRUE.equals(reviewerParticipant.getMainParticipantFlag()); }
	public String getReviewerOrganisationName() { return reviewerOrganisation != null ? reviewerOrganisation.getName() : null; }
	public String getReviewerPersonGivenName() { return reviewerPerson != null ? reviewerPerson.getGivenName() : null; }
	public String getReviewerPersonSurName() { return reviewerPerson != null ? reviewerPerson.getSurName() : null; }
	public String getReviewerMainPersonGivenName() { return reviewerMainPerson != null ? reviewerMainPerson.getGivenName() : null; }
	public String getReviewerMainPersonSurName() { return reviewerMainPerson != null ? reviewerMainPerson.getSurName() : null; }
	public boolean isForAttachedTask() { return attachedTask; }
}
