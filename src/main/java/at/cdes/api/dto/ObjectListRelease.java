/*
 * Carries the id, version and sub project id fields of ObjectList, plus the id of an object list,
 * a digest string, a digest calculator id and a signature id.
 */
package at.cdes.api.dto;

public class ObjectListRelease extends BaseDto implements Persistent {

	private Long id;
	private Integer version;
	private Long subProjectId;
	private Long objectListId;
	/**
	 * Stored as an opaque string next to a digest calculator id; this class neither computes nor
	 * verifies the digest.
	 */
	private String digest;
	private Long digestCalculatorId;
	private Long signatureId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Integer getVersion() { return version; }
	public void setVersion(Integer version) { this.version = version; }
	public Long getSubProjectId() { return subProjectId; }
	public void setSubProjectId(Long subProjectId) { this.subProjectId = subProjectId; }
	public Long getObjectListId() { return objectListId; }
	public void setObjectListId(Long objectListId) { this.objectListId = objectListId; }
	public String getDigest() { return digest; }
	public void setDigest(String digest) { this.digest = digest; }
	public Long getDigestCalculatorId() { return digestCalculatorId; }
	public void setDigestCalculatorId(Long digestCalculatorId) { this.digestCalculatorId = digestCalculatorId; }
	public Long getSignatureId() { return signatureId; }
	public void setSignatureId(Long signatureId) { this.signatureId = signatureId; }
}
