/*
 * Holds order contract, plot properties and delivery address ids, plus the invalidated and
 * evaluateMailReceivers flags. It lacks the document version, receiver and created fields of
 * PlottOrderItem.
 */
package at.cdes.api.dto;

public class PlottOrderItemTemplate extends BaseDto implements Persistent {

	private Long id;
	private Long orderContractId;
	private Long plottPropertiesId;
	private Long deliveryAddressId;
	private Boolean invalidated;
	private Boolean evaluateMailReceivers;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getOrderContractId() { return orderContractId; }
	public void setOrderContractId(Long orderContractId) { this.orderContractId = orderContractId; }
	public Long getPlottPropertiesId() { return plottPropertiesId; }
	public void setPlottPropertiesId(Long plottPropertiesId) { this.plottPropertiesId = plottPropertiesId; }
	public Long getDeliveryAddressId() { return deliveryAddressId; }
	public void setDeliveryAddressId(Long deliveryAddressId) { this.deliveryAddressId = deliveryAddressId; }
	public Boolean getInvalidated() { return invalidated; }
	/**
	 * isInvalidated and getInvalidated both return the same field, and isEvaluateMailReceivers
	 * mirrors getEvaluateMailReceivers in the same way. Because both return Boolean rather than
	 * boolean, they give null when the flag is unset.
	 */
	public Boolean isInvalidated() { return invalidated; }
	public void setInvalidated(Boolean invalidated) { this.invalidated = invalidated; }
	public Boolean getEvaluateMailReceivers() { return evaluateMailReceivers; }
	public Boolean isEvaluateMailReceivers() { return evaluateMailReceivers; }
	public void setEvaluateMailReceivers(Boolean evaluateMailReceivers) { this.evaluateMailReceivers = evaluateMailReceivers; }
}
