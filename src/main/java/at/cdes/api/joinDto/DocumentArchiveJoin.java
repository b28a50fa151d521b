/*
 * Holds one flat set of values spanning an attachment, a document, a document reference, a
 * document version, object and object planner releases, an object type, an organisation, and
 * review cycle node, position and result option results, each field prefixed by the record it came
 * from. Callers fill it through setters and read single values through getters. They can also call
 * getAttachment or getDocumentReference to get a new nested object built from the matching group.
 * The class implements DocumentArchivePathJoin, so it can be passed wherever that interface is
 * expected, and every field stays null until set.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Attachment;
import at.cdes.api.dto.DocumentReference;

public class DocumentArchiveJoin implements DocumentArchivePathJoin {

	/**
	 * unionClause is a plain Integer kept with the other values; nothing in this class reads it to
	 * decide which other fields are filled.
	 */
	private Integer unionClause;
	/**
	 * The four attachment fields are the whole input to getAttachment.
	 */
	private Long attachmentId;
	private String attachmentFilename;
	private String attachmentFiletype;
	private Boolean attachmentIsRedliningDelta;
	/**
	 * documentId, documentReferenceDocumentId and documentVersionDocumentId are three separate
	 * fields; nothing here checks that they name the same document.
	 */
	private Long documentId;
	private String documentContent;
	private String documentName;
	/**
	 * All seven documentReference fields are copied by getDocumentReference. documentReferenceId
	 * and the original filename have setters only, so that method is the way to read them back.
	 */
	private Long documentReferenceId;
	private Long documentReferenceDocumentId;
	private String documentReferenceReference;
	private Long documentReferenceReferencedVersionId;
	private String documentReferenceAttachmentFiletype;
	private String documentReferenceAttachmentFilename;
	private String documentReferenceAttachmentOriginalFilename;
	private Long documentVersionId;
	private Long documentVersionDocumentId;
	private String documentVersionName;
	private String documentVersionFiletype;
	/**
	 * Two status values are kept side by side: the version's own status and the one on the result
	 * option further below. This class neither compares nor merges them.
	 */
	private Integer documentVersionStatus;
	/**
	 * The object planner release and object release groups have no builder method here and are
	 * reached only through their own getters.
	 */
	private Long objectPlannerReleaseId;
	private String objectPlannerReleaseCode;
	private String objectPlannerReleaseArea;
	private Long objectReleaseId;
	private String objectReleaseCode;
	private String objectReleaseName;
	/**
	 * The stretch bounds are stored as given, with no check that from is below to or that both are
	 * set.
	 */
	private Double objectReleaseStretchKmFrom;
	private Double objectReleaseStretchKmTo;
	private Long objectTypeId;
	private String objectTypeCode;
	/**
	 * organisationId and organisationName are independent; setting one neither clears nor checks
	 * the other.
	 */
	private Long organisationId;
	private String organisationName;
	private Long reviewCycleNodeResultId;
	/**
	 * The arrival and result dates are held as Double values and returned unchanged; this class
	 * does no conversion to a date type.
	 */
	private Double reviewCycleNodeResultArrivalDate;
	private Long reviewCyclePositionResultId;
	private Double reviewCyclePositionResultResultDate;
	/**
	 * reviewCycleResultOptionId and its status are stored together, but nothing here requires the
	 * status to be set when the id is.
	 */
	private Long reviewCycleResultOptionId;
	private Integer reviewCycleResultOptionDocumentVersionStatus;

	public Integer getUnionClause() { return unionClause; }
	public void setUnionClause(Integer unionClause) { this.unionClause = unionClause; }
	public Long getAttachmentId() { return attachmentId; }
	public void setAttachmentId(Long attachmentId) { this.attachmentId = attachmentId; }
	public String getAttachmentFilename() { return attachmentFilename; }
	public void setAttachmentFilename(String attachmentFilename) { this.attachmentFilename = attachmentFilename; }
	public String getAttachmentFiletype() { return attachmentFiletype; }
	public void setAttachmentFiletype(String attachmentFiletype) { this.attachmentFiletype = attachmentFiletype; }
	/**
	 * This getter returns the Boolean wrapper, so unboxing an unset flag in a condition throws a
	 * NullPointerException.
	 */
	public Boolean getAttachmentIsRedliningDelta() { return attachmentIsRedliningDelta; }
	public void setAttachmentIsRedliningDelta(Boolean attachmentIsRedliningDelta) { this.attachmentIsRedliningDelta = attachmentIsRedliningDelta; }
	public Long getDocumentId() { return documentId; }
	public void setDocumentId(Long documentId) { this.documentId = documentId; }
	public String getDocumentContent() { return documentContent; }
	public void setDocumentContent(String documentContent) { this.documentContent = documentContent; }
	public String getDocumentName() { return documentName; }
	public void setDocumentName(String documentName) { this.documentName = documentName; }
	public void setDocumentReferenceId(Long documentReferenceId) { this.documentReferenceId = documentReferenceId; }
	public Long getDocumentReferenceDocumentId() { return documentReferenceDocumentId; }
	public void setDocumentReferenceDocumentId(Long documentReferenceDocumentId) { this.documentReferenceDocumentId = documentReferenceDocumentId; }
	public String getDocumentReferenceReference() { return documentReferenceReference; }
	public void setDocumentReferenceReference(String documentReferenceReference) { this.documentReferenceReference = documentReferenceReference; }
	public Long getDocumentReferenceReferencedVersionId() { return documentReferenceReferencedVersionId; }
	public void setDocumentReferenceReferencedVersionId(Long documentReferenceReferencedVersionId) { this.documentReferenceReferencedVersionId = documentReferenceReferencedVersionId; }
	public String getDocumentReferenceAttachmentFiletype() { return documentReferenceAttachmentFiletype; }
	public void setDocumentReferenceAttachmentFiletype(String documentReferenceAttachmentFiletype) { this.documentReferenceAttachmentFiletype = documentReferenceAttachmentFiletype; }
	public String getDocumentReferenceAttachmentFilename() { return documentReferenceAttachmentFilename; }
	public void setDocumentReferenceAttachmentFilename(String documentReferenceAttachmentFilename) { this.documentReferenceAttachmentFilename = documentReferenceAttachmentFilename; }
	public void setDocumentReferenceAttachmentOriginalFilename(String documentReferenceAttachmentOriginalFilename) { this.documentReferenceAttachmentOriginalFilename = documentReferenceAttachmentOriginalFilename; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public Long getDocumentVersionDocumentId() { return documentVersionDocumentId; }
	public void setDocumentVersionDocumentId(Long documentVersionDocumentId) { this.documentVersionDocumentId = documentVersionDocumentId; }
	public String getDocumentVersionName() { return documentVersionName; }
	public void setDocumentVersionName(String documentVersionName) { this.documentVersionName = documentVersionName; }
	public String getDocumentVersionFiletype() { return documentVersionFiletype; }
	public void setDocumentVersionFiletype(String documentVersionFiletype) { this.documentVersionFiletype = documentVersionFiletype; }
	public Integer getDocumentVersionStatus() { return documentVersionStatus; }
	public void setDocumentVersionStatus(Integer documentVersionStatus) { this.documentVersionStatus = documentVersionStatus; }
	public Long getObjectPlannerReleaseId() { return objectPlannerReleaseId; }
	public void setObjectPlannerReleaseId(Long objectPlannerReleaseId) { this.objectPlannerReleaseId = objectPlannerReleaseId; }
	public String getObjectPlannerReleaseCode() { return objectPlannerReleaseCode; }
	public void setObjectPlannerReleaseCode(String objectPlannerReleaseCode) { this.objectPlannerReleaseCode = objectPlannerReleaseCode; }
	public String getObjectPlannerReleaseArea() { return objectPlannerReleaseArea; }
	public void setObjectPlannerReleaseArea(String objectPlannerReleaseArea) { this.objectPlannerReleaseArea = objectPlannerReleaseArea; }
	public Long getObjectReleaseId() { return objectReleaseId; }
	public void setObjectReleaseId(Long objectReleaseId) { this.objectReleaseId = objectReleaseId; }
	public String getObjectReleaseCode() { return objectReleaseCode; }
	public void setObjectReleaseCode(String objectReleaseCode) { this.objectReleaseCode = objectReleaseCode; }
	public String getObjectReleaseName() { return objectReleaseName; }
	public void setObjectReleaseName(String objectReleaseName) { this.objectReleaseName = objectReleaseName; }
	public Double getObjectReleaseStretchKmFrom() { return objectReleaseStretchKmFrom; }
	public void setObjectReleaseStretchKmFrom(Double objectReleaseStretchKmFrom) { this.objectReleaseStretchKmFrom = objectReleaseStretchKmFrom; }
	public Double getObjectReleaseStretchKmTo() { return objectReleaseStretchKmTo; }
	public void setObjectReleaseStretchKmTo(Double objectReleaseStretchKmTo) { this.objectReleaseStretchKmTo = objectReleaseStretchKmTo; }
	public Long getObjectTypeId() { return objectTypeId; }
	public void setObjectTypeId(Long objectTypeId) { this.objectTypeId = objectTypeId; }
	public String getObjectTypeCode() { return objectTypeCode; }
	public void setObjectTypeCode(String objectTypeCode) { this.objectTypeCode = objectTypeCode; }
	public Long getOrganisationId() { return organisationId; }
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
	public String getOrganisationName() { return organisationName; }
	public void setOrganisationName(String organisationName) { this.organisationName = organisationName; }
	public Long getReviewCycleNodeResultId() { return reviewCycleNodeResultId; }
	public void setReviewCycleNodeResultId(Long reviewCycleNodeResultId) { this.reviewCycleNodeResultId = reviewCycleNodeResultId; }
	public Double getReviewCycleNodeResultArrivalDate() { return reviewCycleNodeResultArrivalDate; }
	public void setReviewCycleNodeResultArrivalDate(Double reviewCycleNodeResultArrivalDate) { this.reviewCycleNodeResultArrivalDate = reviewCycleNodeResultArrivalDate; }
	public Long getReviewCyclePositionResultId() { return reviewCyclePositionResultId; }
	public void setReviewCyclePositionResultId(Long reviewCyclePositionResultId) { this.reviewCyclePositionResultId = reviewCyclePositionResultId; }
	public Double getReviewCyclePositionResultResultDate() { return reviewCyclePositionResultResultDate; }
	public void setReviewCyclePositionResultResultDate(Double reviewCyclePositionResultResultDate) { this.reviewCyclePositionResultResultDate = reviewCyclePositionResultResultDate; }
	public Long getReviewCycleResultOptionId() { return reviewCycleResultOptionId; }
	public void setReviewCycleResultOptionId(Long reviewCycleResultOptionId) { this.reviewCycleResultOptionId = reviewCycleResultOptionId; }
	public Integer getReviewCycleResultOptionDocumentVersionStatus() { return reviewCycleResultOptionDocumentVersionStatus; }
	public void setReviewCycleResultOptionDocumentVersionStatus(Integer reviewCycleResultOptionDocumentVersionStatus) { this.reviewCycleResultOptionDocumentVersionStatus = reviewCycleResultOptionDocumentVersionStatus; }
	/**
	 * Builds a new Attachment from the four attachment fields on every call and never returns
	 * null. With no attachment values set, the result is an Attachment whose fields are all null,
	 * so a null check on the result cannot show whether an attachment is present, while
	 * getAttachmentId can.
	 */
	public Attachment getAttachment() {
		Attachment d = new Attachment();
		d.setId(attachmentId);
		d.setFilename(attachmentFilename);
		d.setFiletype(attachmentFiletype);
		// The redlining flag is passed on as the Boolean wrapper, so an unset flag stays null in
		// the Attachment instead of becoming false.
		d.setIsRedliningDelta(attachmentIsRedliningDelta);
		return d;
	}
	/**
	 * Copies all seven document reference fields into a new DocumentReference on each call,
	 * including the id and original filename that have no getters of their own. Two calls return
	 * distinct objects, and setter calls on this join after a call do not change an object already
	 * returned.
	 */
	public DocumentReference getDocumentReference() {
		DocumentReference d = new DocumentReference();
		d.setId(documentReferenceId);
		d.setDocumentId(documentReferenceDocumentId);
		d.setReference(documentReferenceReference);
		d.setReferencedVersionId(documentReferenceReferencedVersionId);
		d.setAttachmentFiletype(documentReferenceAttachmentFiletype);
		d.setAttachmentFilename(documentReferenceAttachmentFilename);
		d.setAttachmentOriginalFilename(documentReferenceAttachmentOriginalFilename);
		return d;
	}
}
