/*
 * Scheduled email record: the participation it is for, a send time as a Double, an Integer type, a
 * task id and a flag for the main participant only. The class only stores these; sending is done
 * elsewhere.
 */
package at.cdes.api.dto;

public class FutureEmail extends BaseDto implements Persistent {

	private Long id;
	private Long projectParticipationId;
	private Double sendTime;
	/**
	 * A Boolean, so null is possible and distinct from false; unboxing null into a boolean throws
	 * NullPointerException.
	 */
	private Boolean mainParticipantOnly;
	private Long taskId;
	private Integer type;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getProjectParticipationId() { return projectParticipationId; }
	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
	public Double getSendTime() { return sendTime; }
	public void setSendTime(Double sendTime) { this.sendTime = sendTime; }
	public Boolean getMainParticipantOnly() { return mainParticipantOnly; }
	public void setMainParticipantOnly(Boolean mainParticipantOnly) { this.mainParticipantOnly = mainParticipantOnly; }
	public Long getTaskId() { return taskId; }
	public void setTaskId(Long taskId) { this.taskId = taskId; }
	public Integer getType() { return type; }
	public void setType(Integer type) { this.type = type; }
}
