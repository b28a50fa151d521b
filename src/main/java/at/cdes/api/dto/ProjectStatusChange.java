/*
 * Records one change of a project's status from oldStatus to newStatus, together with a digest
 * string and the ids of a digest calculator and a signature.
 */
package at.cdes.api.dto;

public class ProjectStatusChange extends BaseDto implements Persistent {

	private Long id;
	private Long projectId;
	/**
	 * Both statuses are Integers; this class does not check that they differ or that they lie in
	 * any range.
	 */
	private Integer oldStatus;
	private Integer newStatus;
	/**
	 * The digest is stored as given; nothing here computes it or checks it against the other
	 * fields.
	 */
	private String digest;
	private Long digestCalculatorId;
	private Long signatureId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public Integer getOldStatus() { return oldStatus; }
	public void setOldStatus(Integer oldStatus) { this.oldStatus = oldStatus; }
	public Integer getNewStatus() { return newStatus; }
	public void setNewStatus(Integer newStatus) { this.newStatus = newStatus; }
	public String getDigest() { return digest; }
	public void setDigest(String digest) { this.digest = digest; }
	public Long getDigestCalculatorId() { return digestCalculatorId; }
	public void setDigestCalculatorId(Long digestCalculatorId) { this.digestCalculatorId = digestCalculatorId; }
	public Long getSignatureId() { return signatureId; }
	public void setSignatureId(Long signatureId) { this.signatureId = signatureId; }
}
