/*
 * Pairs a notification id with a project participation id; it has no id of its own and does not
 * implement Persistent.
 */
package at.cdes.api.dto;

public class ReviewCycleNodeProjectParticipationsNotification extends BaseDto {

	private Long notificationId;
	private Long projectParticipationId;

	public Long getNotificationId() { return notificationId; }
	public void setNotificationId(Long notificationId) { this.notificationId = notificationId; }
	public Long getProjectParticipationId() { return projectParticipationId; }
	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
}
