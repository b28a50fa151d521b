/*
 * Ties a task id to an order step id and an order id, using plain accessors and no id of its own.
 */
package at.cdes.api.dto;

public class PlotOrderAcceptanceTask extends BaseDto {

	private Long taskId;
	private Long orderStepId;
	private Long orderId;

	public Long getTaskId() { return taskId; }
	public void setTaskId(Long taskId) { this.taskId = taskId; }
	public Long getOrderStepId() { return orderStepId; }
	public void setOrderStepId(Long orderStepId) { this.orderStepId = orderStepId; }
	public Long getOrderId() { return orderId; }
	public void setOrderId(Long orderId) { this.orderId = orderId; }
}
