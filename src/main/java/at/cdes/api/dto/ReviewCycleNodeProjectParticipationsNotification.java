package at.cdes.api.dto;

public class ReviewCycleNodeProjectParticipationsNotification {

	private Long notificationId;
	private Long projectParticipationId;
	private boolean onlyPartialInstance;

	public Long getNotificationId() { return notificationId; }
	public void setNotificationId(Long notificationId) { this.notificationId = notificationId; }
	public Long getProjectParticipationId() { return projectParticipationId; }
	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
	public boolean isOnlyPartialInstance() { return onlyPartialInstance; }
	public void setOnlyPartialInstance(boolean onlyPartialInstance) { this.onlyPartialInstance = onlyPartialInstance; }
}
