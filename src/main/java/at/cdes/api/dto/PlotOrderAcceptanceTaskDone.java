/*
 * Has the same three ids as PlotOrderAcceptanceTask (taskId, orderStepId and orderId), plus
 * obsoleteDate and doneDate held as Doubles.
 */
package at.cdes.api.dto;

public class PlotOrderAcceptanceTaskDone extends BaseDto {

	private Long taskId;
	private Long orderStepId;
	private Long orderId;
	/**
	 * Both dates are boxed, so either can be null, and this class neither requires exactly one of
	 * them nor checks their order.
	 */
	private Double obsoleteDate;
	private Double doneDate;

	public Long getTaskId() { return taskId; }
	public void setTaskId(Long taskId) { this.taskId = taskId; }
	public Long getOrderStepId() { return orderStepId; }
	public void setOrderStepId(Long orderStepId) { this.orderStepId = orderStepId; }
	public Long getOrderId() { return orderId; }
	public void setOrderId(Long orderId) { this.orderId = orderId; }
	public Double getObsoleteDate() { return obsoleteDate; }
	public void setObsoleteDate(Double obsoleteDate) { this.obsoleteDate = obsoleteDate; }
	public Double getDoneDate() { return doneDate; }
	public void setDoneDate(Double doneDate) { this.doneDate = doneDate; }
}
