/*
 * Describes one item of a plot order as a set of nullable ids (order contract, document version,
 * plot properties, delivery address, receiver, template, receiving organisation person, node
 * instance release and initiator) plus a created value held as a Double. The accessors store and
 * return each field unchanged.
 */
package at.cdes.api.dto;

public class PlottOrderItem extends BaseDto implements Persistent {

	private Long id;
	private Long orderContractId;
	private Long documentVersionId;
	/**
	 * plottPropertiesId holds only an id; the item keeps no PlottProperties object, so reading the
	 * properties themselves needs a separate lookup by this id.
	 */
	private Long plottPropertiesId;
	private Long deliveryAddressId;
	/**
	 * receiverId and receiverOrganisationPersonId are separate fields, and both, either or neither
	 * may be set, since no rule here ties one to the other.
	 */
	private Long receiverId;
	private Long templateId;
	private Long receiverOrganisationPersonId;
	private Long nodeInstanceReleaseId;
	private Long initiatorId;
	private Double created;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getOrderContractId() { return orderContractId; }
	public void setOrderContractId(Long orderContractId) { this.orderContractId = orderContractId; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public Long getPlottPropertiesId() { return plottPropertiesId; }
	public void setPlottPropertiesId(Long plottPropertiesId) { this.plottPropertiesId = plottPropertiesId; }
	public Long getDeliveryAddressId() { return deliveryAddressId; }
	public void setDeliveryAddressId(Long deliveryAddressId) { this.deliveryAddressId = deliveryAddressId; }
	public Long getReceiverId() { return receiverId; }
	public void setReceiverId(Long receiverId) { this.receiverId = receiverId; }
	public Long getTemplateId() { return templateId; }
	public void setTemplateId(Long templateId) { this.templateId = templateId; }
	public Long getReceiverOrganisationPersonId() { return receiverOrganisationPersonId; }
	public void setReceiverOrganisationPersonId(Long receiverOrganisationPersonId) { this.receiverOrganisationPersonId = receiverOrganisationPersonId; }
	public Long getNodeInstanceReleaseId() { return nodeInstanceReleaseId; }
	public void setNodeInstanceReleaseId(Long nodeInstanceReleaseId) { this.nodeInstanceReleaseId = nodeInstanceReleaseId; }
	public Long getInitiatorId() { return initiatorId; }
	public void setInitiatorId(Long initiatorId) { this.initiatorId = initiatorId; }
	public Double getCreated() { return created; }
	public void setCreated(Double created) { this.created = created; }
}
