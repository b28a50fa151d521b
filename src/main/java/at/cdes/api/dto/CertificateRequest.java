/*
 * Data record of a certificate request: two challenge strings, the request bytes and type, time
 * values, creator and target links, PDF upload state and a network id. Accessors store and return
 * values unchanged, with no validation.
 */
package at.cdes.api.dto;

public class CertificateRequest extends BaseDto implements Persistent {

	private Long id;
	private String challenge1;
	private String challenge2;
	/**
	 * The request bytes are kept by reference, so a caller editing the array afterwards also
	 * changes this record.
	 */
	private byte[] request;
	/**
	 * requestDatetime and created are Doubles, while requestPdfUploadTs is a Long, so code that
	 * sets or compares them must match each field's type.
	 */
	private Double requestDatetime;
	private String requestType;
	private Long createdById;
	/**
	 * createdFor is a Long link without the Id suffix used by createdById, and it is just as
	 * nullable.
	 */
	private Long createdFor;
	private Double created;
	/**
	 * The three requestPdfUpload fields are set independently, and nothing here keeps the flag,
	 * version and timestamp in step.
	 */
	private Boolean requestPdfUploaded;
	private Integer requestPdfUploadVersion;
	private Long requestPdfUploadTs;
	private Long networkId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getChallenge1() { return challenge1; }
	public void setChallenge1(String challenge1) { this.challenge1 = challenge1; }
	public String getChallenge2() { return challenge2; }
	public void setChallenge2(String challenge2) { this.challenge2 = challenge2; }
	public byte[] getRequest() { return request; }
	public void setRequest(byte[] request) { this.request = request; }
	public Double getRequestDatetime() { return requestDatetime; }
	public void setRequestDatetime(Double requestDatetime) { this.requestDatetime = requestDatetime; }
	public String getRequestType() { return requestType; }
	public void setRequestType(String requestType) { this.requestType = requestType; }
	public Long getCreatedById() { return createdById; }
	public void setCreatedById(Long createdById) { this.createdById = createdById; }
	public Long getCreatedFor() { return createdFor; }
	public void setCreatedFor(Long createdFor) { this.createdFor = createdFor; }
	public Double getCreated() { return created; }
	public void setCreated(Double created) { this.created = created; }
	public Boolean getRequestPdfUploaded() { return requestPdfUploaded; }
	public void setRequestPdfUploaded(Boolean requestPdfUploaded) { this.requestPdfUploaded = requestPdfUploaded; }
	public Integer getRequestPdfUploadVersion() { return requestPdfUploadVersion; }
	public void setRequestPdfUploadVersion(Integer requestPdfUploadVersion) { this.requestPdfUploadVersion = requestPdfUploadVersion; }
	public Long getRequestPdfUploadTs() { return requestPdfUploadTs; }
	public void setRequestPdfUploadTs(Long requestPdfUploadTs) { this.requestPdfUploadTs = requestPdfUploadTs; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
}
