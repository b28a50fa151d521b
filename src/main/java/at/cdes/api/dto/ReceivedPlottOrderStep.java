/*
 * A BaseDto bean holding only an order id and an order step id, each a nullable Long with plain
 * accessors.
 */
package at.cdes.api.dto;

public class ReceivedPlottOrderStep extends BaseDto {

	private Long orderId;
	private Long orderStepId;

	public Long getOrderId() { return orderId; }
	public void setOrderId(Long orderId) { this.orderId = orderId; }
	public Long getOrderStepId() { return orderStepId; }
	public void setOrderStepId(Long orderStepId) { this.orderStepId = orderStepId; }
}
