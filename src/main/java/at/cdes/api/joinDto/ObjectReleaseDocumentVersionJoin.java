/*
 * Holds one flat record of values grouped by name prefix: a correct node instance, a document
 * version, an object planner, a review cycle instance and a review cycle node instance. The only
 * constructor is Java's implicit no-argument one, so every field starts null and is filled one
 * value at a time through the setters. Most values are read back through plain getters. Several
 * document version fields have setters only, and they can be read back only through
 * getDocumentVersion, which copies all thirty-two documentVersion-prefixed fields into a new
 * DocumentVersion. Nothing here validates, converts or links the values, and each setter simply
 * overwrites its field.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.DocumentVersion;

/**
 * Instances are mutable and unsynchronised, and the class keeps Object's identity-based equals and
 * hashCode. Two records holding identical values are therefore still distinct keys in a set or
 * map.
 */
public class ObjectReleaseDocumentVersionJoin {

	/**
	 * The correctNodeInstance values sit outside the documentVersion block, and getDocumentVersion
	 * does not read either of them.
	 */
	private Long correctNodeInstanceId;
	private Long correctNodeInstanceReviewCycleNodeId;
	/**
	 * Every field from here through documentVersionAsBuiltReference feeds exactly one setter in
	 * getDocumentVersion. A field added to this block must also be copied there, or it will be
	 * missing from the built DocumentVersion.
	 */
	private Long documentVersionId;
	private Long documentVersionDocumentId;
	private String documentVersionName;
	private String documentVersionVersionParta;
	private String documentVersionVersionPartb;
	private String documentVersionFiletype;
	private String documentVersionFileDigest;
	private Long documentVersionFileDigesterId;
	private String documentVersionFileName;
	/**
	 * Issued and uploaded are held as Double, not as a date type, and are handed to
	 * DocumentVersion unchanged; no rounding or conversion happens in this class.
	 */
	private Double documentVersionIssued;
	private Double documentVersionUploaded;
	private String documentVersionAlternativeName;
	private Integer documentVersionPreviewRotation;
	private Long documentVersionActiveNodeInstanceId;
	private Double documentVersionLabelCorrelation;
	private Double documentVersionLabelSeparation;
	private Double documentVersionLabelXOffset;
	private Double documentVersionLabelYOffset;
	private Long documentVersionLabelId;
	/**
	 * The Seperator spelling is shared by this field, its getter and setter, and the
	 * DocumentVersion setter it feeds, so a rename has to touch all of them together.
	 */
	private String documentVersionVersionPartSeperator;
	private Integer documentVersionStatus;
	private Double documentVersionLabelOverlap;
	private Double documentVersionLlx;
	private Double documentVersionLly;
	private Double documentVersionUrx;
	private Double documentVersionUry;
	private Integer documentVersionNativeRotation;
	private Integer documentVersionNumberOfPages;
	private Long documentVersionRevisedDocumentVersionId;
	private Long documentVersionReactivatedDocumentVersionId;
	private Double documentVersionUserUnit;
	private Long documentVersionAsBuiltReference;
	/**
	 * The objectPlanner and reviewCycle values below are read only through their own getters;
	 * getDocumentVersion ignores them.
	 */
	private Long objectPlannerId;
	private Long objectPlannerReviewCycleInstanceId;
	private Long reviewCycleInstanceId;
	private Long reviewCycleNodeInstanceId;
	private Long reviewCycleNodeInstanceReviewCycleNodeId;

	/**
	 * Each accessor only stores or returns a reference. A setter called twice keeps the last
	 * value, and passing null clears the field.
	 */
	public Long getCorrectNodeInstanceId() { return correctNodeInstanceId; }
	public void setCorrectNodeInstanceId(Long correctNodeInstanceId) { this.correctNodeInstanceId = correctNodeInstanceId; }
	public void setCorrectNodeInstanceReviewCycleNodeId(Long correctNodeInstanceReviewCycleNodeId) { this.correctNodeInstanceReviewCycleNodeId = correctNodeInstanceReviewCycleNodeId; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public Long getDocumentVersionDocumentId() { return documentVersionDocumentId; }
	public void setDocumentVersionDocumentId(Long documentVersionDocumentId) { this.documentVersionDocumentId = documentVersionDocumentId; }
	public String getDocumentVersionName() { return documentVersionName; }
	public void setDocumentVersionName(String documentVersionName) { this.documentVersionName = documentVersionName; }
	public String getDocumentVersionVersionParta() { return documentVersionVersionParta; }
	public void setDocumentVersionVersionParta(String documentVersionVersionParta) { this.documentVersionVersionParta = documentVersionVersionParta; }
	public String getDocumentVersionVersionPartb() { return documentVersionVersionPartb; }
	public void setDocumentVersionVersionPartb(String documentVersionVersionPartb) { this.documentVersionVersionPartb = documentVersionVersionPartb; }
	public String getDocumentVersionFiletype() { return documentVersionFiletype; }
	public void setDocumentVersionFiletype(String documentVersionFiletype) { this.documentVersionFiletype = documentVersionFiletype; }
	/**
	 * The digest and digester id have setters but no getters. Once set, they can be read back only
	 * from the DocumentVersion that getDocumentVersion builds.
	 */
	public void setDocumentVersionFileDigest(String documentVersionFileDigest) { this.documentVersionFileDigest = documentVersionFileDigest; }
	public void setDocumentVersionFileDigesterId(Long documentVersionFileDigesterId) { this.documentVersionFileDigesterId = documentVersionFileDigesterId; }
	public String getDocumentVersionFileName() { return documentVersionFileName; }
	public void setDocumentVersionFileName(String documentVersionFileName) { this.documentVersionFileName = documentVersionFileName; }
	/**
	 * Issued is likewise write-only here, while uploaded on the next lines has both a getter and a
	 * setter.
	 */
	public void setDocumentVersionIssued(Double documentVersionIssued) { this.documentVersionIssued = documentVersionIssued; }
	public Double getDocumentVersionUploaded() { return documentVersionUploaded; }
	public void setDocumentVersionUploaded(Double documentVersionUploaded) { this.documentVersionUploaded = documentVersionUploaded; }
	public String getDocumentVersionAlternativeName() { return documentVersionAlternativeName; }
	public void setDocumentVersionAlternativeName(String documentVersionAlternativeName) { this.documentVersionAlternativeName = documentVersionAlternativeName; }
	public void setDocumentVersionPreviewRotation(Integer documentVersionPreviewRotation) { this.documentVersionPreviewRotation = documentVersionPreviewRotation; }
	public Long getDocumentVersionActiveNodeInstanceId() { return documentVersionActiveNodeInstanceId; }
	public void setDocumentVersionActiveNodeInstanceId(Long documentVersionActiveNodeInstanceId) { this.documentVersionActiveNodeInstanceId = documentVersionActiveNodeInstanceId; }
	/**
	 * The label, corner coordinate, rotation, page count, user unit and as-built values set in
	 * this part of the class are also write-only. They surface only through getDocumentVersion, so
	 * removing one of its setter calls makes that value unreachable.
	 */
	public void setDocumentVersionLabelCorrelation(Double documentVersionLabelCorrelation) { this.documentVersionLabelCorrelation = documentVersionLabelCorrelation; }
	public void setDocumentVersionLabelSeparation(Double documentVersionLabelSeparation) { this.documentVersionLabelSeparation = documentVersionLabelSeparation; }
	public void setDocumentVersionLabelXOffset(Double documentVersionLabelXOffset) { this.documentVersionLabelXOffset = documentVersionLabelXOffset; }
	public void setDocumentVersionLabelYOffset(Double documentVersionLabelYOffset) { this.documentVersionLabelYOffset = documentVersionLabelYOffset; }
	public void setDocumentVersionLabelId(Long documentVersionLabelId) { this.documentVersionLabelId = documentVersionLabelId; }
	public String getDocumentVersionVersionPartSeperator() { return documentVersionVersionPartSeperator; }
	public void setDocumentVersionVersionPartSeperator(String documentVersionVersionPartSeperator) { this.documentVersionVersionPartSeperator = documentVersionVersionPartSeperator; }
	public Integer getDocumentVersionStatus() { return documentVersionStatus; }
	public void setDocumentVersionStatus(Integer documentVersionStatus) { this.documentVersionStatus = documentVersionStatus; }
	public void setDocumentVersionLabelOverlap(Double documentVersionLabelOverlap) { this.documentVersionLabelOverlap = documentVersionLabelOverlap; }
	public void setDocumentVersionLlx(Double documentVersionLlx) { this.documentVersionLlx = documentVersionLlx; }
	public void setDocumentVersionLly(Double documentVersionLly) { this.documentVersionLly = documentVersionLly; }
	public void setDocumentVersionUrx(Double documentVersionUrx) { this.documentVersionUrx = documentVersionUrx; }
	public void setDocumentVersionUry(Double documentVersionUry) { this.documentVersionUry = documentVersionUry; }
	public void setDocumentVersionNativeRotation(Integer documentVersionNativeRotation) { this.documentVersionNativeRotation = documentVersionNativeRotation; }
	public void setDocumentVersionNumberOfPages(Integer documentVersionNumberOfPages) { this.documentVersionNumberOfPages = documentVersionNumberOfPages; }
	public Long getDocumentVersionRevisedDocumentVersionId() { return documentVersionRevisedDocumentVersionId; }
	public void setDocumentVersionRevisedDocumentVersionId(Long documentVersionRevisedDocumentVersionId) { this.documentVersionRevisedDocumentVersionId = documentVersionRevisedDocumentVersionId; }
	public Long getDocumentVersionReactivatedDocumentVersionId() { return documentVersionReactivatedDocumentVersionId; }
	public void setDocumentVersionReactivatedDocumentVersionId(Long documentVersionReactivatedDocumentVersionId) { this.documentVersionReactivatedDocumentVersionId = documentVersionReactivatedDocumentVersionId; }
	public void setDocumentVersionUserUnit(Double documentVersionUserUnit) { this.documentVersionUserUnit = documentVersionUserUnit; }
	public void setDocumentVersionAsBuiltReference(Long documentVersionAsBuiltReference) { this.documentVersionAsBuiltReference = documentVersionAsBuiltReference; }
	public Long getObjectPlannerId() { return objectPlannerId; }
	public void setObjectPlannerId(Long objectPlannerId) { this.objectPlannerId = objectPlannerId; }
	public Long getObjectPlannerReviewCycleInstanceId() { return objectPlannerReviewCycleInstanceId; }
	public void setObjectPlannerReviewCycleInstanceId(Long objectPlannerReviewCycleInstanceId) { this.objectPlannerReviewCycleInstanceId = objectPlannerReviewCycleInstanceId; }
	public Long getReviewCycleInstanceId() { return reviewCycleInstanceId; }
	public void setReviewCycleInstanceId(Long reviewCycleInstanceId) { this.reviewCycleInstanceId = reviewCycleInstanceId; }
	public Long getReviewCycleNodeInstanceId() { return reviewCycleNodeInstanceId; }
	public void setReviewCycleNodeInstanceId(Long reviewCycleNodeInstanceId) { this.reviewCycleNodeInstanceId = reviewCycleNodeInstanceId; }
	public Long getReviewCycleNodeInstanceReviewCycleNodeId() { return reviewCycleNodeInstanceReviewCycleNodeId; }
	public void setReviewCycleNodeInstanceReviewCycleNodeId(Long reviewCycleNodeInstanceReviewCycleNodeId) { this.reviewCycleNodeInstanceReviewCycleNodeId = reviewCycleNodeInstanceReviewCycleNodeId; }
	/**
	 * Builds a fresh DocumentVersion on every call by copying each documentVersion-prefixed field
	 * across with one setter call per field. Later changes to this join do not reach a
	 * DocumentVersion already returned, and setters called on that DocumentVersion do not change
	 * the join's fields.
	 */
	public DocumentVersion getDocumentVersion() {
		DocumentVersion d = new DocumentVersion();
		// Fields never set are still null at this point and are passed on as null, with no
		// defaults substituted. For example, a record filled only with documentVersionId = 5
		// yields a DocumentVersion whose id is 5 and whose other setters each received null.
		d.setId(documentVersionId);
		d.setDocumentId(documentVersionDocumentId);
		d.setName(documentVersionName);
		d.setVersionParta(documentVersionVersionParta);
		d.setVersionPartb(documentVersionVersionPartb);
		d.setFiletype(documentVersionFiletype);
		d.setFileDigest(documentVersionFileDigest);
		d.setFileDigesterId(documentVersionFileDigesterId);
		d.setFileName(documentVersionFileName);
		d.setIssued(documentVersionIssued);
		d.setUploaded(documentVersionUploaded);
		d.setAlternativeName(documentVersionAlternativeName);
		d.setPreviewRotation(documentVersionPreviewRotation);
		d.setActiveNodeInstanceId(documentVersionActiveNodeInstanceId);
		d.setLabelCorrelation(documentVersionLabelCorrelation);
		d.setLabelSeparation(documentVersionLabelSeparation);
		d.setLabelXOffset(documentVersionLabelXOffset);
		d.setLabelYOffset(documentVersionLabelYOffset);
		d.setLabelId(documentVersionLabelId);
		// The getter-side name VersionPartSeperator maps to setVersionPartSeperator, so both ends
		// keep the same spelling.
		d.setVersionPartSeperator(documentVersionVersionPartSeperator);
		d.setStatus(documentVersionStatus);
		d.setLabelOverlap(documentVersionLabelOverlap);
		d.setLlx(documentVersionLlx);
		d.setLly(documentVersionLly);
		d.setUrx(documentVersionUrx);
		d.setUry(documentVersionUry);
		d.setNativeRotation(documentVersionNativeRotation);
		d.setNumberOfPages(documentVersionNumberOfPages);
		d.setRevisedDocumentVersionId(documentVersionRevisedDocumentVersionId);
		d.setReactivatedDocumentVersionId(documentVersionReactivatedDocumentVersionId);
		d.setUserUnit(documentVersionUserUnit);
		d.setAsBuiltReference(documentVersionAsBuiltReference);
		// The join keeps no reference to the returned object, so repeated calls give separate
		// instances built from the same current field values.
		return d;
	}
}
