/*
 * Holds a signature record: the content bytes and the signature bytes, ids of a calculator, a
 * certificate and a project participant, a Double time value, and create and mutation bookkeeping
 * fields. The class implements Persistent.
 */
package at.cdes.api.dto;

public class Signature extends BaseDto implements Persistent {

	private Long id;
	/**
	 * The byte arrays are stored and returned by reference: the setter keeps the caller's array
	 * and the getter hands out that same array, so changing the array afterwards changes this
	 * object.
	 */
	private byte[] content;
	private byte[] signature;
	private Long signatureCalculatorId;
	private Long certificateId;
	private Long projectParticipantId;
	private Double time;
	/**
	 * createTrx, mutTrx and mutTs are plain Long fields; no other setter updates them.
	 */
	private Long createTrx;
	private Long mutTrx;
	private Long mutTs;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public byte[] getContent() { return content; }
	public void setContent(byte[] content) { this.content = content; }
	public byte[] getSignature() { return signature; }
	public void setSignature(byte[] signature) { this.signature = signature; }
	public Long getSignatureCalculatorId() { return signatureCalculatorId; }
	public void setSignatureCalculatorId(Long signatureCalculatorId) { this.signatureCalculatorId = signatureCalculatorId; }
	public Long getCertificateId() { return certificateId; }
	public void setCertificateId(Long certificateId) { this.certificateId = certificateId; }
	public Long getProjectParticipantId() { return projectParticipantId; }
	public void setProjectParticipantId(Long projectParticipantId) { this.projectParticipantId = projectParticipantId; }
	public Double getTime() { return time; }
	public void setTime(Double time) { this.time = time; }
	public Long getCreateTrx() { return createTrx; }
	public void setCreateTrx(Long createTrx) { this.createTrx = createTrx; }
	public Long getMutTrx() { return mutTrx; }
	public void setMutTrx(Long mutTrx) { this.mutTrx = mutTrx; }
	public Long getMutTs() { return mutTs; }
	public void setMutTs(Long mutTs) { this.mutTs = mutTs; }
}
