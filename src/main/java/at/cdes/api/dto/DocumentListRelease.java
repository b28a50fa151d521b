/*
 * Record that repeats a DocumentList's version and sub-project alongside its documentListId. It
 * adds a digest string, a digestCalculatorId, a signatureId and a hasDocumentVersions flag.
 */
package at.cdes.api.dto;

public class DocumentListRelease extends BaseDto implements Persistent {

	private Long id;
	/**
	 * version and subProjectId are held here as separate values, so later changes to a
	 * DocumentList object do not alter them.
	 */
	private Long documentListId;
	private Integer version;
	private Long subProjectId;
	/**
	 * digest is stored as a String exactly as set, without any format check.
	 */
	private String digest;
	private Long digestCalculatorId;
	private Long signatureId;
	private Boolean hasDocumentVersions;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getDocumentListId() { return documentListId; }
	public void setDocumentListId(Long documentListId) { this.documentListId = documentListId; }
	public Integer getVersion() { return version; }
	public void setVersion(Integer version) { this.version = version; }
	public Long getSubProjectId() { return subProjectId; }
	public void setSubProjectId(Long subProjectId) { this.subProjectId = subProjectId; }
	public String getDigest() { return digest; }
	public void setDigest(String digest) { this.digest = digest; }
	public Long getDigestCalculatorId() { return digestCalculatorId; }
	public void setDigestCalculatorId(Long digestCalculatorId) { this.digestCalculatorId = digestCalculatorId; }
	public Long getSignatureId() { return signatureId; }
	public void setSignatureId(Long signatureId) { this.signatureId = signatureId; }
	/**
	 * Unlike Document, this class has only the get form for hasDocumentVersions and no is form.
	 */
	public Boolean getHasDocumentVersions() { return hasDocumentVersions; }
	public void setHasDocumentVersions(Boolean hasDocumentVersions) { this.hasDocumentVersions = hasDocumentVersions; }
}
