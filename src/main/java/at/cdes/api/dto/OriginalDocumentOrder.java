/*
 * Holds one original-document order: a job number, a filename, and Long ids for its request,
 * acceptance and completion records, billing address, document owner and sub-project, plus an
 * outdated flag. It is a Persistent BaseDto bean, and all of its references are plain ids set
 * without checks.
 */
package at.cdes.api.dto;

public class OriginalDocumentOrder extends BaseDto implements Persistent {

	private Long id;
	private Long jobNumber;
	private String filename;
	private Long requestId;
	/**
	 * requestId, acceptanceId and completedId have independent setters, so no order among them is
	 * enforced here; any one can be null while the others are set.
	 */
	private Long acceptanceId;
	private Long completedId;
	private Long billingAddressId;
	private Long documentOwnerId;
	private Long subProjectId;
	/**
	 * outdated is a boxed Boolean with only the getOutdated getter, and it can be null.
	 */
	private Boolean outdated;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getJobNumber() { return jobNumber; }
	public void setJobNumber(Long jobNumber) { this.jobNumber = jobNumber; }
	public String getFilename() { return filename; }
	public void setFilename(String filename) { this.filename = filename; }
	public Long getRequestId() { return requestId; }
	public void setRequestId(Long requestId) { this.requestId = requestId; }
	public Long getAcceptanceId() { return acceptanceId; }
	public void setAcceptanceId(Long acceptanceId) { this.acceptanceId = acceptanceId; }
	public Long getCompletedId() { return completedId; }
	public void setCompletedId(Long completedId) { this.completedId = completedId; }
	public Long getBillingAddressId() { return billingAddressId; }
	public void setBillingAddressId(Long billingAddressId) { this.billingAddressId = billingAddressId; }
	public Long getDocumentOwnerId() { return documentOwnerId; }
	public void setDocumentOwnerId(Long documentOwnerId) { this.documentOwnerId = documentOwnerId; }
	public Long getSubProjectId() { return subProjectId; }
	public void setSubProjectId(Long subProjectId) { this.subProjectId = subProjectId; }
	public Boolean getOutdated() { return outdated; }
	public void setOutdated(Boolean outdated) { this.outdated = outdated; }
}
