/*
 * Carries the same task, order step and order ids as OriginalDocumentTask, plus two boxed Double
 * stamps, doneDate and obsoletedDate; it extends BaseDto without Persistent.
 */
package at.cdes.api.dto;

public class OriginalDocumentTaskDone extends BaseDto {

	private Long taskId;
	private Long orderStepId;
	private Long orderId;
	/**
	 * Either stamp may be null, and no order between doneDate and obsoletedDate is enforced here.
	 */
	private Double doneDate;
	private Double obsoletedDate;

	public Long getTaskId() { return taskId; }
	public void setTaskId(Long taskId) { this.taskId = taskId; }
	public Long getOrderStepId() { return orderStepId; }
	public void setOrderStepId(Long orderStepId) { this.orderStepId = orderStepId; }
	public Long getOrderId() { return orderId; }
	public void setOrderId(Long orderId) { this.orderId = orderId; }
	public Double getDoneDate() { return doneDate; }
	public void setDoneDate(Double doneDate) { this.doneDate = doneDate; }
	public Double getObsoletedDate() { return obsoletedDate; }
	public void setObsoletedDate(Double obsoletedDate) { this.obsoletedDate = obsoletedDate; }
}
