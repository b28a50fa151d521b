/*
 * Mutable bean for one reference attached to a document: free-text reference, url and comment, an
 * optional uploaded attachment described by three file-name and type fields, and a digest with the
 * id of what computed it. It links to a document and up to three version ids by plain Long ids
 * only, and no getter or setter checks or derives anything.
 */
package at.cdes.api.dto;

public class DocumentReference extends BaseDto implements Persistent {

	private Long id;
	private String realm;
	private String gz;
	private String reference;
	private String url;
	private String comment;
	/**
	 * Held as a Double; this class does no unit or date conversion, so callers must agree on what
	 * the number means.
	 */
	private Double created;
	private Long documentId;
	/**
	 * The since and until version ids are set independently; nothing here checks that they belong
	 * to documentId or that one comes before the other.
	 */
	private Long sinceDocversionId;
	private Long untilDocversionId;
	private Long referencedVersionId;
	/**
	 * The stored file name and the original file name are separate fields, so renaming the stored
	 * file leaves the original name untouched.
	 */
	private String attachmentFilename;
	private String attachmentOriginalFilename;
	private String attachmentFiletype;
	/**
	 * The digest and digestCalculatorId accessors have the same signatures as getDigest in
	 * IHashedObject and the two digest setters in ISignedObject. The class declares neither
	 * interface, so it can't be passed where those types are expected.
	 */
	private String digest;
	private Long digestCalculatorId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getRealm() { return realm; }
	public void setRealm(String realm) { this.realm = realm; }
	public String getGz() { return gz; }
	public void setGz(String gz) { this.gz = gz; }
	public String getReference() { return reference; }
	public void setReference(String reference) { this.reference = reference; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public Double getCreated() { return created; }
	public void setCreated(Double created) { this.created = created; }
	public Long getDocumentId() { return documentId; }
	public void setDocumentId(Long documentId) { this.documentId = documentId; }
	public Long getSinceDocversionId() { return sinceDocversionId; }
	public void setSinceDocversionId(Long sinceDocversionId) { this.sinceDocversionId = sinceDocversionId; }
	public Long getUntilDocversionId() { return untilDocversionId; }
	public void setUntilDocversionId(Long untilDocversionId) { this.untilDocversionId = untilDocversionId; }
	public Long getReferencedVersionId() { return referencedVersionId; }
	public void setReferencedVersionId(Long referencedVersionId) { this.referencedVersionId = referencedVersionId; }
	public String getAttachmentFilename() { return attachmentFilename; }
	public void setAttachmentFilename(String attachmentFilename) { this.attachmentFilename = attachmentFilename; }
	public String getAttachmentOriginalFilename() { return attachmentOriginalFilename; }
	public void setAttachmentOriginalFilename(String attachmentOriginalFilename) { this.attachmentOriginalFilename = attachmentOriginalFilename; }
	public String getAttachmentFiletype() { return attachmentFiletype; }
	public void setAttachmentFiletype(String attachmentFiletype) { this.attachmentFiletype = attachmentFiletype; }
	public String getDigest() { return digest; }
	public void setDigest(String digest) { this.digest = digest; }
	public Long getDigestCalculatorId() { return digestCalculatorId; }
	public void setDigestCalculatorId(Long digestCalculatorId) { this.digestCalculatorId = digestCalculatorId; }
}
