/*
 * Mutable bean for one version of a document, holding its file facts (name, type, digest pair,
 * page count, rotations), two version-number parts with their separator, and a group of label
 * placement values. It also holds an Integer status and ids of related versions, review node and
 * label. Every field is boxed and set independently, with no derived values and no cross-field
 * checks, so keeping related fields consistent is up to the caller.
 */
package at.cdes.api.dto;

public class DocumentVersion extends BaseDto implements Persistent {

	private Long id;
	private Long documentId;
	private String name;
	/**
	 * versionParta, versionPartb and versionPartSeperator use the same part names as the format,
	 * length and separator fields of DocumentNumberVersionPart; this class does not check them
	 * against those formats.
	 */
	private String versionParta;
	private String versionPartb;
	private String filetype;
	/**
	 * fileDigest and fileDigesterId are stored side by side and are only meaningful together;
	 * setting one leaves the other unchanged.
	 */
	private String fileDigest;
	private Long fileDigesterId;
	private String fileName;
	/**
	 * Issued and uploaded are independent Doubles; nothing orders them or converts units.
	 */
	private Double issued;
	private Double uploaded;
	private String alternativeName;
	/**
	 * previewRotation and nativeRotation are separate Integers with no range check, so any
	 * integer, or null, is accepted.
	 */
	private Integer previewRotation;
	private Long activeNodeInstanceId;
	/**
	 * The label placement values are stored as given, with no bounds or defaults; unset ones are
	 * null, not 0.0.
	 */
	private Double labelCorrelation;
	private Double labelSeparation;
	private Double labelXOffset;
	private Double labelYOffset;
	private Long labelId;
	private String versionPartSeperator;
	/**
	 * A plain Integer status with no allowed values defined here; DocumentVersionStatusChange
	 * records old and new values of the same Integer type.
	 */
	private Integer status;
	private Double labelOverlap;
	/**
	 * llx, lly, urx and ury are four independent Double fields; the class keeps no relation
	 * between them.
	 */
	private Double llx;
	private Double lly;
	private Double urx;
	private Double ury;
	private Integer nativeRotation;
	/**
	 * No check rejects zero or negative page counts.
	 */
	private Integer numberOfPages;
	/**
	 * These hold bare ids only; no other DocumentVersion object is loaded or linked by this class.
	 */
	private Long revisedDocumentVersionId;
	private Long reactivatedDocumentVersionId;
	private Double userUnit;
	private Long asBuiltReference;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getDocumentId() { return documentId; }
	public void setDocumentId(Long documentId) { this.documentId = documentId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getVersionParta() { return versionParta; }
	public void setVersionParta(String versionParta) { this.versionParta = versionParta; }
	public String getVersionPartb() { return versionPartb; }
	public void setVersionPartb(String versionPartb) { this.versionPartb = versionPartb; }
	public String getFiletype() { return filetype; }
	public void setFiletype(String filetype) { this.filetype = filetype; }
	public String getFileDigest() { return fileDigest; }
	public void setFileDigest(String fileDigest) { this.fileDigest = fileDigest; }
	public Long getFileDigesterId() { return fileDigesterId; }
	public void setFileDigesterId(Long fileDigesterId) { this.fileDigesterId = fileDigesterId; }
	public String getFileName() { return fileName; }
	public void setFileName(String fileName) { this.fileName = fileName; }
	public Double getIssued() { return issued; }
	public void setIssued(Double issued) { this.issued = issued; }
	public Double getUploaded() { return uploaded; }
	public void setUploaded(Double uploaded) { this.uploaded = uploaded; }
	public String getAlternativeName() { return alternativeName; }
	public void setAlternativeName(String alternativeName) { this.alternativeName = alternativeName; }
	public Integer getPreviewRotation() { return previewRotation; }
	public void setPreviewRotation(Integer previewRotation) { this.previewRotation = previewRotation; }
	public Long getActiveNodeInstanceId() { return activeNodeInstanceId; }
	public void setActiveNodeInstanceId(Long activeNodeInstanceId) { this.activeNodeInstanceId = activeNodeInstanceId; }
	public Double getLabelCorrelation() { return labelCorrelation; }
	public void setLabelCorrelation(Double labelCorrelation) { this.labelCorrelation = labelCorrelation; }
	public Double getLabelSeparation() { return labelSeparation; }
	public void setLabelSeparation(Double labelSeparation) { this.labelSeparation = labelSeparation; }
	public Double getLabelXOffset() { return labelXOffset; }
	public void setLabelXOffset(Double labelXOffset) { this.labelXOffset = labelXOffset; }
	public Double getLabelYOffset() { return labelYOffset; }
	public void setLabelYOffset(Double labelYOffset) { this.labelYOffset = labelYOffset; }
	public Long getLabelId() { return labelId; }
	public void setLabelId(Long labelId) { this.labelId = labelId; }
	public String getVersionPartSeperator() { return versionPartSeperator; }
	public void setVersionPartSeperator(String versionPartSeperator) { this.versionPartSeperator = versionPartSeperator; }
	public Integer getStatus() { return status; }
	public void setStatus(Integer status) { this.status = status; }
	public Double getLabelOverlap() { return labelOverlap; }
	public void setLabelOverlap(Double labelOverlap) { this.labelOverlap = labelOverlap; }
	public Double getLlx() { return llx; }
	public void setLlx(Double llx) { this.llx = llx; }
	public Double getLly() { return lly; }
	public void setLly(Double lly) { this.lly = lly; }
	public Double getUrx() { return urx; }
	public void setUrx(Double urx) { this.urx = urx; }
	public Double getUry() { return ury; }
	public void setUry(Double ury) { this.ury = ury; }
	public Integer getNativeRotation() { return nativeRotation; }
	public void setNativeRotation(Integer nativeRotation) { this.nativeRotation = nativeRotation; }
	public Integer getNumberOfPages() { return numberOfPages; }
	public void setNumberOfPages(Integer numberOfPages) { this.numberOfPages = numberOfPages; }
	public Long getRevisedDocumentVersionId() { return revisedDocumentVersionId; }
	public void setRevisedDocumentVersionId(Long revisedDocumentVersionId) { this.revisedDocumentVersionId = revisedDocumentVersionId; }
	public Long getReactivatedDocumentVersionId() { return reactivatedDocumentVersionId; }
	public void setReactivatedDocumentVersionId(Long reactivatedDocumentVersionId) { this.reactivatedDocumentVersionId = reactivatedDocumentVersionId; }
	public Double getUserUnit() { return userUnit; }
	public void setUserUnit(Double userUnit) { this.userUnit = userUnit; }
	public Long getAsBuiltReference() { return asBuiltReference; }
	public void setAsBuiltReference(Long asBuiltReference) { this.asBuiltReference = asBuiltReference; }
}
