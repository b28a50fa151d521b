/*
 * Groups a ProjectParticipation with a Person, an Organisation and a ReviewCycleNode. The
 * participation and the node can be read back. The person and the organisation have setters only.
 */
package at.cdes.api.document.compositeDto;

import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.ReviewCycleNode;

public class ReviewMatrixParticipationInfo {

	private Person mainParticipant;
	private Organisation organisation;
	private ProjectParticipation participation;
	/**
	 * This stays null until setReviewCycleNode runs, so code that calls getReviewCycleNode has to
	 * allow for null.
	 */
	private ReviewCycleNode reviewCycleNode;

	public void setMainParticipant(Person mainParticipant) { this.mainParticipant = mainParticipant; }
	public void setOrganisation(Organisation organisation) { this.organisation = organisation; }
	public ProjectParticipation getParticipation() { return participation; }
	public void setParticipation(ProjectParticipation participation) { this.participation = participation; }
	public ReviewCycleNode getReviewCycleNode() { return reviewCycleNode; }
	public void setReviewCycleNode(ReviewCycleNode reviewCycleNode) { this.reviewCycleNode = reviewCycleNode; }
}
