/*
 * Links one document version to an order contract and names its receiver by a pair of values,
 * receiverType and receiverId; it is a Persistent BaseDto bean.
 */
package at.cdes.api.dto;

public class OriginalDocumentOrderItem extends BaseDto implements Persistent {

	private Long id;
	private Long orderContractId;
	private Long documentVersionId;
	/**
	 * receiverType and receiverId are set by separate setters with no check that they fit each
	 * other.
	 */
	private Integer receiverType;
	private Long receiverId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getOrderContractId() { return orderContractId; }
	public void setOrderContractId(Long orderContractId) { this.orderContractId = orderContractId; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public Integer getReceiverType() { return receiverType; }
	public void setReceiverType(Integer receiverType) { this.receiverType = receiverType; }
	public Long getReceiverId() { return receiverId; }
	public void setReceiverId(Long receiverId) { this.receiverId = receiverId; }
}
