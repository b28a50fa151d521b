/*
 * Describes one step tied to an order item: creation and finish stamps, a digest string, the ids
 * of its digest calculator, signature and order item, an Integer acceptedMode and a comment. It is
 * a Persistent BaseDto bean whose setters store every value unchecked.
 */
package at.cdes.api.dto;

public class OrderStep extends BaseDto implements Persistent {

	private Long id;
	/**
	 * Both stamps are boxed Doubles whose unit this code does not fix, and no ordering between
	 * them is enforced, so finished may precede created or stay null.
	 */
	private Double created;
	private Double finished;
	private String digest;
	private Long digestCalculatorId;
	private Long signatureId;
	private Integer acceptedMode;
	private Long orderItemId;
	private String comment;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Double getCreated() { return created; }
	public void setCreated(Double created) { this.created = created; }
	public Double getFinished() { return finished; }
	public void setFinished(Double finished) { this.finished = finished; }
	public String getDigest() { return digest; }
	public void setDigest(String digest) { this.digest = digest; }
	public Long getDigestCalculatorId() { return digestCalculatorId; }
	public void setDigestCalculatorId(Long digestCalculatorId) { this.digestCalculatorId = digestCalculatorId; }
	public Long getSignatureId() { return signatureId; }
	public void setSignatureId(Long signatureId) { this.signatureId = signatureId; }
	public Integer getAcceptedMode() { return acceptedMode; }
	public void setAcceptedMode(Integer acceptedMode) { this.acceptedMode = acceptedMode; }
	public Long getOrderItemId() { return orderItemId; }
	public void setOrderItemId(Long orderItemId) { this.orderItemId = orderItemId; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
}
