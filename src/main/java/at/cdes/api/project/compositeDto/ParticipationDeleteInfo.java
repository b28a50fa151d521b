/*
 * Collects what a participation deletion would involve: the affected sub-projects, the
 * ParticipationDeleteJoin rows, and boolean flags for open tasks, attached review tasks, listener
 * and object-list assignments and last-admin cases. All state is written through setters. The
 * flags are primitives, so any flag the producer does not set reads as false.
 */
package at.cdes.api.project.compositeDto;

import at.cdes.api.dto.SubProject;
import at.cdes.api.joinDto.ParticipationDeleteJoin;
import java.util.List;

public class ParticipationDeleteInfo {

	/**
	 * The lists stay null until their setters run, so an empty list and null are distinct states.
	 */
	private List<SubProject> affectedSubProjects;
	/**
	 * buek is a primitive boolean; left unset it is false, the same value as an explicit false.
	 */
	private boolean buek;
	private List<ParticipationDeleteJoin> deleteJoins;
	private boolean hasAttachedReviewTasks;
	private boolean hasNotificationListenerAssignments;
	private boolean hasOpenTasks;
	private boolean hasPlottOrderListenerAssignments;
	private boolean hasReleasedObjectListAssignments;
	private boolean hasUnreleasedObjectListAssignments;
	/**
	 * lastAdminBuek and lastAdminNonBuek are separate flags, so both can be true at once, and
	 * neither is derived from buek.
	 */
	private boolean lastAdminBuek;
	private boolean lastAdminNonBuek;

	public void setAffectedSubProjects(List<SubProject> affectedSubProjects) { this.affectedSubProjects = affectedSubProjects; }
	public void setBuek(boolean buek) { this.buek = buek; }
	public void setDeleteJoins(List<ParticipationDeleteJoin> deleteJoins) { this.deleteJoins = deleteJoins; }
	public void setHasAttachedReviewTasks(boolean hasAttachedReviewTasks) { this.hasAttachedReviewTasks = hasAttachedReviewTasks; }
	public void setHasNotificationListenerAssignments(boolean hasNotificationListenerAssignments) { this.hasNotificationListenerAssignments = hasNotificationListenerAssignments; }
	public void setHasOpenTasks(boolean hasOpenTasks) { this.hasOpenTasks = hasOpenTasks; }
	public void setHasPlottOrderListenerAssignments(boolean hasPlottOrderListenerAssignments) { this.hasPlottOrderListenerAssignments = hasPlottOrderListenerAssignments; }
	public void setHasReleasedObjectListAssignments(boolean hasReleasedObjectListAssignments) { this.hasReleasedObjectListAssignments = hasReleasedObjectListAssignments; }
	public void setHasUnreleasedObjectListAssignments(boolean hasUnreleasedObjectListAssignments) { this.hasUnreleasedObjectListAssignments = hasUnreleasedObjectListAssignments; }
	public void setLastAdminBuek(boolean lastAdminBuek) { this.lastAdminBuek = lastAdminBuek; }
	public void setLastAdminNonBuek(boolean lastAdminNonBuek) { this.lastAdminNonBuek = lastAdminNonBuek; }
}
