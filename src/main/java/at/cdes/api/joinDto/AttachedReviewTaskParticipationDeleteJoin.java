/*
 * Holds one wide flat record whose fields are grouped by prefix: an active node result, a document
 * version, object list, object planner, object planner release and object releases, a realm, and
 * review cycle cell, node, node instance, node result, position result and result option values.
 * Each field has a setter; flat getters expose part of them, and six builder methods copy whole
 * groups into fresh ReviewCycleNodeResult, DocumentVersion, ReviewCycleCellResult,
 * ReviewCycleNodeInstanceReleased and ReviewCycleResultOption objects. The object list, object
 * planner, object planner release, object release and realm groups have no builder and are read
 * field by field.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.ReviewCycleCellResult;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodeResult;
import at.cdes.api.dto.ReviewCycleResultOption;

/**
 * Declared as an IObjectPlannerReleaseObjectJoin, so code typed against that interface can take
 * this record directly.
 */
public class AttachedReviewTaskParticipationDeleteJoin implements IObjectPlannerReleaseObjectJoin {

	/**
	 * Active node result group: the same ten columns as the reviewCycleNodeResult group, kept in
	 * separate fields so one record can carry two node results at once; getActiveNodeResult builds
	 * from this group and getReviewCycleNodeResult from the other. Only the id has a flat getter
	 * here, so the rest is read through the built object.
	 */
	private Long activeNodeResultId;
	private Long activeNodeResultReviewCycleResultOptionId;
	private Long activeNodeResultReviewCycleNodeId;
	private Long activeNodeResultReviewCycleCellResultId;
	private Long activeNodeResultArrivalObjectListId;
	private Long activeNodeResultDepartureObjectListId;
	private Boolean activeNodeResultFinished;
	/**
	 * Arrival and departure dates are Double values handed unchanged to the built
	 * ReviewCycleNodeResult; nothing in this class converts or checks them.
	 */
	private Double activeNodeResultArrivalDate;
	private Double activeNodeResultDepartureDate;
	private Long activeNodeResultDocumentVersionId;
	/**
	 * Two single-id columns with no builder; they are read and written only through their own
	 * accessors.
	 */
	private Long attachedReviewCycleNodePositionId;
	private Long attachedReviewTaskTaskId;
	/**
	 * Document version group: getDocumentVersion copies every column of it into a DocumentVersion
	 * except documentVersionTaskTaskId, which callers read only through its own getter. A column
	 * added to this group has to be added to that builder as well, or the built object will not
	 * carry it.
	 */
	private Long documentVersionId;
	private Long documentVersionDocumentId;
	private String documentVersionName;
	private String documentVersionVersionParta;
	private String documentVersionVersionPartb;
	private String documentVersionFiletype;
	/**
	 * The file digest and digester id have setters only here; callers reach them through the
	 * DocumentVersion built by getDocumentVersion.
	 */
	private String documentVersionFileDigest;
	private Long documentVersionFileDigesterId;
	private String documentVersionFileName;
	/**
	 * Issued and uploaded are both Double values; only uploaded has a flat getter, so issued
	 * reaches callers through getDocumentVersion alone.
	 */
	private Double documentVersionIssued;
	private Double documentVersionUploaded;
	private String documentVersionAlternativeName;
	private Integer documentVersionPreviewRotation;
	private Long documentVersionActiveNodeInstanceId;
	/**
	 * The label correlation, separation, offsets, overlap and label id, the llx, lly, urx and ury
	 * values, the rotations, page count, user unit and as-built reference have setters only here;
	 * callers get them from the object built by getDocumentVersion.
	 */
	private Double documentVersionLabelCorrelation;
	private Double documentVersionLabelSeparation;
	private Double documentVersionLabelXOffset;
	private Double documentVersionLabelYOffset;
	private Long documentVersionLabelId;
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
	 * Kept beside attachedReviewTaskTaskId as a separate field; the two task ids are not compared
	 * or merged in this class, and this one does not go into the built DocumentVersion.
	 */
	private Long documentVersionTaskTaskId;
	/**
	 * Object list release group with no builder: only the id and the Integer version have getters,
	 * while sub-project id, object list id, digest, digest calculator id and signature id are
	 * accepted through setters.
	 */
	private Long objectListReleaseId;
	private Integer objectListReleaseVersion;
	private Long objectListReleaseSubProjectId;
	private Long objectListReleaseObjectListId;
	private String objectListReleaseDigest;
	private Long objectListReleaseDigestCalculatorId;
	private Long objectListReleaseSignatureId;
	/**
	 * Object planner group, read field by field; the inactive flag has two readers,
	 * getObjectPlannerInactive and isObjectPlannerInactive, both returning the same Boolean field.
	 */
	private Long objectPlannerId;
	private Long objectPlannerObjectId;
	private Long objectPlannerReviewCycleInstanceId;
	private Long objectPlannerPlannerId;
	private String objectPlannerCode;
	private String objectPlannerArea;
	private Boolean objectPlannerInactive;
	private Long objectPlannerDefinitionId;
	/**
	 * The changed values of the planner, planner release and object release groups are three
	 * separate Integer fields, so each group keeps its own value even when the others are null.
	 */
	private Integer objectPlannerChanged;
	private Long objectPlannerAsBuiltReference;
	/**
	 * Object planner release group: code, area, planner id, review cycle instance id, definition
	 * id and changed are held apart from the planner group's fields of the same meaning, so both
	 * can differ in one record. Its object id, digest, digest calculator id and definition id have
	 * setters only.
	 */
	private Long objectPlannerReleaseId;
	private Long objectPlannerReleaseObjectId;
	private Long objectPlannerReleaseObjectPlannerId;
	private Long objectPlannerReleaseReviewCycleInstanceId;
	private Long objectPlannerReleasePlannerId;
	private String objectPlannerReleaseCode;
	private String objectPlannerReleaseArea;
	private String objectPlannerReleaseDigest;
	private Long objectPlannerReleaseDigestCalculatorId;
	private Long objectPlannerReleaseDefinitionId;
	private Integer objectPlannerReleaseChanged;
	/**
	 * Object release group, read field by field; its object list release id, digest, digest
	 * calculator id and object type id have setters only.
	 */
	private Long objectReleaseId;
	private Long objectReleaseObjectId;
	private Long objectReleaseObjectListReleaseId;
	private String objectReleaseCode;
	private String objectReleaseName;
	private String objectReleaseComment;
	/**
	 * The stretch bounds are Double wrappers, so a missing bound is null; a caller doing
	 * arithmetic on the unboxed value gets a NullPointerException in that case.
	 */
	private Double objectReleaseStretchKmFrom;
	private Double objectReleaseStretchKmTo;
	private Boolean objectReleaseInactiveFlag;
	private String objectReleaseDigest;
	private Long objectReleaseDigestCalculatorId;
	private Integer objectReleaseChanged;
	private Long objectReleaseObjectTypeId;
	/**
	 * Realm group: id, code and name, each with a getter and setter and no builder.
	 */
	private Long realmId;
	private String realmCode;
	private String realmName;
	/**
	 * Review cycle cell result group: getReviewCycleCellResult copies all nine columns; next and
	 * previous cell ids stay plain ids and are not resolved to cells here.
	 */
	private Long reviewCycleCellResultId;
	private Long reviewCycleCellResultReviewCycleResultOptionId;
	private Long reviewCycleCellResultReviewCycleCellId;
	private Long reviewCycleCellResultNextReviewCycleCellId;
	private Long reviewCycleCellResultPreviousReviewCycleCellId;
	private Boolean reviewCycleCellResultFinished;
	private Double reviewCycleCellResultArrivalDate;
	private Double reviewCycleCellResultDepartureDate;
	private Long reviewCycleCellResultDocumentVersionId;
	/**
	 * Two standalone ids outside any builder; they are separate from the node ids held inside the
	 * node result and released node instance groups.
	 */
	private Long reviewCycleNodeId;
	private Long reviewCycleNodeInstanceId;
	/**
	 * Released node instance group with Integer duration and durationMin and a Boolean free flag;
	 * getReviewCycleNodeInstanceReleased copies all seven columns, while only id, duration and
	 * free have flat getters.
	 */
	private Long reviewCycleNodeInstanceReleasedId;
	private Integer reviewCycleNodeInstanceReleasedDuration;
	private Long reviewCycleNodeInstanceReleasedReviewCycleNodeId;
	private Long reviewCycleNodeInstanceReleasedReviewCycleCellInstanceId;
	private Long reviewCycleNodeInstanceReleasedReviewCycleNodeInstanceId;
	private Integer reviewCycleNodeInstanceReleasedDurationMin;
	private Boolean reviewCycleNodeInstanceReleasedFree;
	/**
	 * Review cycle node result group, built by getReviewCycleNodeResult; its arrival object list
	 * id and document version id have setters only, so they are read through the built object.
	 */
	private Long reviewCycleNodeResultId;
	private Long reviewCycleNodeResultReviewCycleResultOptionId;
	private Long reviewCycleNodeResultReviewCycleNodeId;
	private Long reviewCycleNodeResultReviewCycleCellResultId;
	private Long reviewCycleNodeResultArrivalObjectListId;
	private Long reviewCycleNodeResultDepartureObjectListId;
	private Boolean reviewCycleNodeResultFinished;
	private Double reviewCycleNodeResultArrivalDate;
	private Double reviewCycleNodeResultDepartureDate;
	private Long reviewCycleNodeResultDocumentVersionId;
	/**
	 * A lone position result id with no builder.
	 */
	private Long reviewCyclePositionResultId;
	/**
	 * Result option group: an id and a documentVersionStatus Integer that sits apart from the
	 * document version group's own status field.
	 */
	private Long reviewCycleResultOptionId;
	private Integer reviewCycleResultOptionDocumentVersionStatus;

	public Long getActiveNodeResultId() { return activeNodeResultId; }
	public void setActiveNodeResultId(Long activeNodeResultId) { this.activeNodeResultId = activeNodeResultId; }
	public void setActiveNodeResultReviewCycleResultOptionId(Long activeNodeResultReviewCycleResultOptionId) { this.activeNodeResultReviewCycleResultOptionId = activeNodeResultReviewCycleResultOptionId; }
	public void setActiveNodeResultReviewCycleNodeId(Long activeNodeResultReviewCycleNodeId) { this.activeNodeResultReviewCycleNodeId = activeNodeResultReviewCycleNodeId; }
	public void setActiveNodeResultReviewCycleCellResultId(Long activeNodeResultReviewCycleCellResultId) { this.activeNodeResultReviewCycleCellResultId = activeNodeResultReviewCycleCellResultId; }
	public void setActiveNodeResultArrivalObjectListId(Long activeNodeResultArrivalObjectListId) { this.activeNodeResultArrivalObjectListId = activeNodeResultArrivalObjectListId; }
	public void setActiveNodeResultDepartureObjectListId(Long activeNodeResultDepartureObjectListId) { this.activeNodeResultDepartureObjectListId = activeNodeResultDepartureObjectListId; }
	public void setActiveNodeResultFinished(Boolean activeNodeResultFinished) { this.activeNodeResultFinished = activeNodeResultFinished; }
	public void setActiveNodeResultArrivalDate(Double activeNodeResultArrivalDate) { this.activeNodeResultArrivalDate = activeNodeResultArrivalDate; }
	public void setActiveNodeResultDepartureDate(Double activeNodeResultDepartureDate) { this.activeNodeResultDepartureDate = activeNodeResultDepartureDate; }
	public void setActiveNodeResultDocumentVersionId(Long activeNodeResultDocumentVersionId) { this.activeNodeResultDocumentVersionId = activeNodeResultDocumentVersionId; }
	public Long getAttachedReviewCycleNodePositionId() { return attachedReviewCycleNodePositionId; }
	public void setAttachedReviewCycleNodePositionId(Long attachedReviewCycleNodePositionId) { this.attachedReviewCycleNodePositionId = attachedReviewCycleNodePositionId; }
	public Long getAttachedReviewTaskTaskId() { return attachedReviewTaskTaskId; }
	public void setAttachedReviewTaskTaskId(Long attachedReviewTaskTaskId) { this.attachedReviewTaskTaskId = attachedReviewTaskTaskId; }
	/**
	 * Ids are Long objects; compare them with equals, since == compares references and holds only
	 * for values inside the Long cache range of -128 to 127.
	 */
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
	public void setDocumentVersionFileDigest(String documentVersionFileDigest) { this.documentVersionFileDigest = documentVersionFileDigest; }
	public void setDocumentVersionFileDigesterId(Long documentVersionFileDigesterId) { this.documentVersionFileDigesterId = documentVersionFileDigesterId; }
	public String getDocumentVersionFileName() { return documentVersionFileName; }
	public void setDocumentVersionFileName(String documentVersionFileName) { this.documentVersionFileName = documentVersionFileName; }
	public void setDocumentVersionIssued(Double documentVersionIssued) { this.documentVersionIssued = documentVersionIssued; }
	public Double getDocumentVersionUploaded() { return documentVersionUploaded; }
	public void setDocumentVersionUploaded(Double documentVersionUploaded) { this.documentVersionUploaded = documentVersionUploaded; }
	public String getDocumentVersionAlternativeName() { return documentVersionAlternativeName; }
	public void setDocumentVersionAlternativeName(String documentVersionAlternativeName) { this.documentVersionAlternativeName = documentVersionAlternativeName; }
	public void setDocumentVersionPreviewRotation(Integer documentVersionPreviewRotation) { this.documentVersionPreviewRotation = documentVersionPreviewRotation; }
	public Long getDocumentVersionActiveNodeInstanceId() { return documentVersionActiveNodeInstanceId; }
	public void setDocumentVersionActiveNodeInstanceId(Long documentVersionActiveNodeInstanceId) { this.documentVersionActiveNodeInstanceId = documentVersionActiveNodeInstanceId; }
	public void setDocumentVersionLabelCorrelation(Double documentVersionLabelCorrelation) { this.documentVersionLabelCorrelation = documentVersionLabelCorrelation; }
	public void setDocumentVersionLabelSeparation(Double documentVersionLabelSeparation) { this.documentVersionLabelSeparation = documentVersionLabelSeparation; }
	public void setDocumentVersionLabelXOffset(Double documentVersionLabelXOffset) { this.documentVersionLabelXOffset = documentVersionLabelXOffset; }
	public void setDocumentVersionLabelYOffset(Double documentVersionLabelYOffset) { this.documentVersionLabelYOffset = documentVersionLabelYOffset; }
	public void setDocumentVersionLabelId(Long documentVersionLabelId) { this.documentVersionLabelId = documentVersionLabelId; }
	public String getDocumentVersionVersionPartSeperator() { return documentVersionVersionPartSeperator; }
	public void setDocumentVersionVersionPartSeperator(String documentVersionVersionPartSeperator) { this.documentVersionVersionPartSeperator = documentVersionVersionPartSeperator; }
	/**
	 * The document version status is an Integer that may be null; unboxing it into an int for a
	 * switch or comparison throws NullPointerException in that case.
	 */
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
	public Long getDocumentVersionTaskTaskId() { return documentVersionTaskTaskId; }
	public void setDocumentVersionTaskTaskId(Long documentVersionTaskTaskId) { this.documentVersionTaskTaskId = documentVersionTaskTaskId; }
	public Long getObjectListReleaseId() { return objectListReleaseId; }
	public void setObjectListReleaseId(Long objectListReleaseId) { this.objectListReleaseId = objectListReleaseId; }
	public Integer getObjectListReleaseVersion() { return objectListReleaseVersion; }
	public void setObjectListReleaseVersion(Integer objectListReleaseVersion) { this.objectListReleaseVersion = objectListReleaseVersion; }
	public void setObjectListReleaseSubProjectId(Long objectListReleaseSubProjectId) { this.objectListReleaseSubProjectId = objectListReleaseSubProjectId; }
	public void setObjectListReleaseObjectListId(Long objectListReleaseObjectListId) { this.objectListReleaseObjectListId = objectListReleaseObjectListId; }
	public void setObjectListReleaseDigest(String objectListReleaseDigest) { this.objectListReleaseDigest = objectListReleaseDigest; }
	public void setObjectListReleaseDigestCalculatorId(Long objectListReleaseDigestCalculatorId) { this.objectListReleaseDigestCalculatorId = objectListReleaseDigestCalculatorId; }
	public void setObjectListReleaseSignatureId(Long objectListReleaseSignatureId) { this.objectListReleaseSignatureId = objectListReleaseSignatureId; }
	public Long getObjectPlannerId() { return objectPlannerId; }
	public void setObjectPlannerId(Long objectPlannerId) { this.objectPlannerId = objectPlannerId; }
	public Long getObjectPlannerObjectId() { return objectPlannerObjectId; }
	public void setObjectPlannerObjectId(Long objectPlannerObjectId) { this.objectPlannerObjectId = objectPlannerObjectId; }
	public Long getObjectPlannerReviewCycleInstanceId() { return objectPlannerReviewCycleInstanceId; }
	public void setObjectPlannerReviewCycleInstanceId(Long objectPlannerReviewCycleInstanceId) { this.objectPlannerReviewCycleInstanceId = objectPlannerReviewCycleInstanceId; }
	public Long getObjectPlannerPlannerId() { return objectPlannerPlannerId; }
	public void setObjectPlannerPlannerId(Long objectPlannerPlannerId) { this.objectPlannerPlannerId = objectPlannerPlannerId; }
	public String getObjectPlannerCode() { return objectPlannerCode; }
	public void setObjectPlannerCode(String objectPlannerCode) { this.objectPlannerCode = objectPlannerCode; }
	public String getObjectPlannerArea() { return objectPlannerArea; }
	public void setObjectPlannerArea(String objectPlannerArea) { this.objectPlannerArea = objectPlannerArea; }
	public Boolean getObjectPlannerInactive() { return objectPlannerInactive; }
	/**
	 * Both readers return the same Boolean field, so either may return null; a condition such as
	 * if (join.isObjectPlannerInactive()) throws NullPointerException when it is null.
	 */
	public Boolean isObjectPlannerInactive() { return objectPlannerInactive; }
	public void setObjectPlannerInactive(Boolean objectPlannerInactive) { this.objectPlannerInactive = objectPlannerInactive; }
	public Long getObjectPlannerDefinitionId() { return objectPlannerDefinitionId; }
	public void setObjectPlannerDefinitionId(Long objectPlannerDefinitionId) { this.objectPlannerDefinitionId = objectPlannerDefinitionId; }
	public Integer getObjectPlannerChanged() { return objectPlannerChanged; }
	public void setObjectPlannerChanged(Integer objectPlannerChanged) { this.objectPlannerChanged = objectPlannerChanged; }
	public Long getObjectPlannerAsBuiltReference() { return objectPlannerAsBuiltReference; }
	public void setObjectPlannerAsBuiltReference(Long objectPlannerAsBuiltReference) { this.objectPlannerAsBuiltReference = objectPlannerAsBuiltReference; }
	public Long getObjectPlannerReleaseId() { return objectPlannerReleaseId; }
	public void setObjectPlannerReleaseId(Long objectPlannerReleaseId) { this.objectPlannerReleaseId = objectPlannerReleaseId; }
	public void setObjectPlannerReleaseObjectId(Long objectPlannerReleaseObjectId) { this.objectPlannerReleaseObjectId = objectPlannerReleaseObjectId; }
	public Long getObjectPlannerReleaseObjectPlannerId() { return objectPlannerReleaseObjectPlannerId; }
	public void setObjectPlannerReleaseObjectPlannerId(Long objectPlannerReleaseObjectPlannerId) { this.objectPlannerReleaseObjectPlannerId = objectPlannerReleaseObjectPlannerId; }
	public Long getObjectPlannerReleaseReviewCycleInstanceId() { return objectPlannerReleaseReviewCycleInstanceId; }
	public void setObjectPlannerReleaseReviewCycleInstanceId(Long objectPlannerReleaseReviewCycleInstanceId) { this.objectPlannerReleaseReviewCycleInstanceId = objectPlannerReleaseReviewCycleInstanceId; }
	public Long getObjectPlannerReleasePlannerId() { return objectPlannerReleasePlannerId; }
	public void setObjectPlannerReleasePlannerId(Long objectPlannerReleasePlannerId) { this.objectPlannerReleasePlannerId = objectPlannerReleasePlannerId; }
	public String getObjectPlannerReleaseCode() { return objectPlannerReleaseCode; }
	public void setObjectPlannerReleaseCode(String objectPlannerReleaseCode) { this.objectPlannerReleaseCode = objectPlannerReleaseCode; }
	public String getObjectPlannerReleaseArea() { return objectPlannerReleaseArea; }
	public void setObjectPlannerReleaseArea(String objectPlannerReleaseArea) { this.objectPlannerReleaseArea = objectPlannerReleaseArea; }
	public void setObjectPlannerReleaseDigest(String objectPlannerReleaseDigest) { this.objectPlannerReleaseDigest = objectPlannerReleaseDigest; }
	public void setObjectPlannerReleaseDigestCalculatorId(Long objectPlannerReleaseDigestCalculatorId) { this.objectPlannerReleaseDigestCalculatorId = objectPlannerReleaseDigestCalculatorId; }
	public void setObjectPlannerReleaseDefinitionId(Long objectPlannerReleaseDefinitionId) { this.objectPlannerReleaseDefinitionId = objectPlannerReleaseDefinitionId; }
	public Integer getObjectPlannerReleaseChanged() { return objectPlannerReleaseChanged; }
	public void setObjectPlannerReleaseChanged(Integer objectPlannerReleaseChanged) { this.objectPlannerReleaseChanged = objectPlannerReleaseChanged; }
	public Long getObjectReleaseId() { return objectReleaseId; }
	public void setObjectReleaseId(Long objectReleaseId) { this.objectReleaseId = objectReleaseId; }
	public Long getObjectReleaseObjectId() { return objectReleaseObjectId; }
	public void setObjectReleaseObjectId(Long objectReleaseObjectId) { this.objectReleaseObjectId = objectReleaseObjectId; }
	public void setObjectReleaseObjectListReleaseId(Long objectReleaseObjectListReleaseId) { this.objectReleaseObjectListReleaseId = objectReleaseObjectListReleaseId; }
	public String getObjectReleaseCode() { return objectReleaseCode; }
	public void setObjectReleaseCode(String objectReleaseCode) { this.objectReleaseCode = objectReleaseCode; }
	public String getObjectReleaseName() { return objectReleaseName; }
	public void setObjectReleaseName(String objectReleaseName) { this.objectReleaseName = objectReleaseName; }
	public String getObjectReleaseComment() { return objectReleaseComment; }
	public void setObjectReleaseComment(String objectReleaseComment) { this.objectReleaseComment = objectReleaseComment; }
	public Double getObjectReleaseStretchKmFrom() { return objectReleaseStretchKmFrom; }
	public void setObjectReleaseStretchKmFrom(Double objectReleaseStretchKmFrom) { this.objectReleaseStretchKmFrom = objectReleaseStretchKmFrom; }
	public Double getObjectReleaseStretchKmTo() { return objectReleaseStretchKmTo; }
	public void setObjectReleaseStretchKmTo(Double objectReleaseStretchKmTo) { this.objectReleaseStretchKmTo = objectReleaseStretchKmTo; }
	public Boolean getObjectReleaseInactiveFlag() { return objectReleaseInactiveFlag; }
	public void setObjectReleaseInactiveFlag(Boolean objectReleaseInactiveFlag) { this.objectReleaseInactiveFlag = objectReleaseInactiveFlag; }
	public void setObjectReleaseDigest(String objectReleaseDigest) { this.objectReleaseDigest = objectReleaseDigest; }
	public void setObjectReleaseDigestCalculatorId(Long objectReleaseDigestCalculatorId) { this.objectReleaseDigestCalculatorId = objectReleaseDigestCalculatorId; }
	public Integer getObjectReleaseChanged() { return objectReleaseChanged; }
	public void setObjectReleaseChanged(Integer objectReleaseChanged) { this.objectReleaseChanged = objectReleaseChanged; }
	public void setObjectReleaseObjectTypeId(Long objectReleaseObjectTypeId) { this.objectReleaseObjectTypeId = objectReleaseObjectTypeId; }
	public Long getRealmId() { return realmId; }
	public void setRealmId(Long realmId) { this.realmId = realmId; }
	public String getRealmCode() { return realmCode; }
	public void setRealmCode(String realmCode) { this.realmCode = realmCode; }
	public String getRealmName() { return realmName; }
	public void setRealmName(String realmName) { this.realmName = realmName; }
	public Long getReviewCycleCellResultId() { return reviewCycleCellResultId; }
	public void setReviewCycleCellResultId(Long reviewCycleCellResultId) { this.reviewCycleCellResultId = reviewCycleCellResultId; }
	public Long getReviewCycleCellResultReviewCycleResultOptionId() { return reviewCycleCellResultReviewCycleResultOptionId; }
	public void setReviewCycleCellResultReviewCycleResultOptionId(Long reviewCycleCellResultReviewCycleResultOptionId) { this.reviewCycleCellResultReviewCycleResultOptionId = reviewCycleCellResultReviewCycleResultOptionId; }
	public Long getReviewCycleCellResultReviewCycleCellId() { return reviewCycleCellResultReviewCycleCellId; }
	public void setReviewCycleCellResultReviewCycleCellId(Long reviewCycleCellResultReviewCycleCellId) { this.reviewCycleCellResultReviewCycleCellId = reviewCycleCellResultReviewCycleCellId; }
	public Long getReviewCycleCellResultNextReviewCycleCellId() { return reviewCycleCellResultNextReviewCycleCellId; }
	public void setReviewCycleCellResultNextReviewCycleCellId(Long reviewCycleCellResultNextReviewCycleCellId) { this.reviewCycleCellResultNextReviewCycleCellId = reviewCycleCellResultNextReviewCycleCellId; }
	public Long getReviewCycleCellResultPreviousReviewCycleCellId() { return reviewCycleCellResultPreviousReviewCycleCellId; }
	public void setReviewCycleCellResultPreviousReviewCycleCellId(Long reviewCycleCellResultPreviousReviewCycleCellId) { this.reviewCycleCellResultPreviousReviewCycleCellId = reviewCycleCellResultPreviousReviewCycleCellId; }
	/**
	 * The cell result finished flag is read only through this is-prefixed method, with no
	 * get-prefixed reader, and the Boolean it returns may be null.
	 */
	public Boolean isReviewCycleCellResultFinished() { return reviewCycleCellResultFinished; }
	public void setReviewCycleCellResultFinished(Boolean reviewCycleCellResultFinished) { this.reviewCycleCellResultFinished = reviewCycleCellResultFinished; }
	public Double getReviewCycleCellResultArrivalDate() { return reviewCycleCellResultArrivalDate; }
	public void setReviewCycleCellResultArrivalDate(Double reviewCycleCellResultArrivalDate) { this.reviewCycleCellResultArrivalDate = reviewCycleCellResultArrivalDate; }
	public Double getReviewCycleCellResultDepartureDate() { return reviewCycleCellResultDepartureDate; }
	public void setReviewCycleCellResultDepartureDate(Double reviewCycleCellResultDepartureDate) { this.reviewCycleCellResultDepartureDate = reviewCycleCellResultDepartureDate; }
	public void setReviewCycleCellResultDocumentVersionId(Long reviewCycleCellResultDocumentVersionId) { this.reviewCycleCellResultDocumentVersionId = reviewCycleCellResultDocumentVersionId; }
	public Long getReviewCycleNodeId() { return reviewCycleNodeId; }
	public void setReviewCycleNodeId(Long reviewCycleNodeId) { this.reviewCycleNodeId = reviewCycleNodeId; }
	public Long getReviewCycleNodeInstanceId() { return reviewCycleNodeInstanceId; }
	public void setReviewCycleNodeInstanceId(Long reviewCycleNodeInstanceId) { this.reviewCycleNodeInstanceId = reviewCycleNodeInstanceId; }
	public Long getReviewCycleNodeInstanceReleasedId() { return reviewCycleNodeInstanceReleasedId; }
	public void setReviewCycleNodeInstanceReleasedId(Long reviewCycleNodeInstanceReleasedId) { this.reviewCycleNodeInstanceReleasedId = reviewCycleNodeInstanceReleasedId; }
	public Integer getReviewCycleNodeInstanceReleasedDuration() { return reviewCycleNodeInstanceReleasedDuration; }
	public void setReviewCycleNodeInstanceReleasedDuration(Integer reviewCycleNodeInstanceReleasedDuration) { this.reviewCycleNodeInstanceReleasedDuration = reviewCycleNodeInstanceReleasedDuration; }
	public void setReviewCycleNodeInstanceReleasedReviewCycleNodeId(Long reviewCycleNodeInstanceReleasedReviewCycleNodeId) { this.reviewCycleNodeInstanceReleasedReviewCycleNodeId = reviewCycleNodeInstanceReleasedReviewCycleNodeId; }
	public void setReviewCycleNodeInstanceReleasedReviewCycleCellInstanceId(Long reviewCycleNodeInstanceReleasedReviewCycleCellInstanceId) { this.reviewCycleNodeInstanceReleasedReviewCycleCellInstanceId = reviewCycleNodeInstanceReleasedReviewCycleCellInstanceId; }
	public void setReviewCycleNodeInstanceReleasedReviewCycleNodeInstanceId(Long reviewCycleNodeInstanceReleasedReviewCycleNodeInstanceId) { this.reviewCycleNodeInstanceReleasedReviewCycleNodeInstanceId = reviewCycleNodeInstanceReleasedReviewCycleNodeInstanceId; }
	public void setReviewCycleNodeInstanceReleasedDurationMin(Integer reviewCycleNodeInstanceReleasedDurationMin) { this.reviewCycleNodeInstanceReleasedDurationMin = reviewCycleNodeInstanceReleasedDurationMin; }
	/**
	 * The free flag is a Boolean wrapper and may be null; it is also passed unchanged into the
	 * object built by getReviewCycleNodeInstanceReleased.
	 */
	public Boolean getReviewCycleNodeInstanceReleasedFree() { return reviewCycleNodeInstanceReleasedFree; }
	public void setReviewCycleNodeInstanceReleasedFree(Boolean reviewCycleNodeInstanceReleasedFree) { this.reviewCycleNodeInstanceReleasedFree = reviewCycleNodeInstanceReleasedFree; }
	public Long getReviewCycleNodeResultId() { return reviewCycleNodeResultId; }
	public void setReviewCycleNodeResultId(Long reviewCycleNodeResultId) { this.reviewCycleNodeResultId = reviewCycleNodeResultId; }
	public Long getReviewCycleNodeResultReviewCycleResultOptionId() { return reviewCycleNodeResultReviewCycleResultOptionId; }
	public void setReviewCycleNodeResultReviewCycleResultOptionId(Long reviewCycleNodeResultReviewCycleResultOptionId) { this.reviewCycleNodeResultReviewCycleResultOptionId = reviewCycleNodeResultReviewCycleResultOptionId; }
	public Long getReviewCycleNodeResultReviewCycleNodeId() { return reviewCycleNodeResultReviewCycleNodeId; }
	public void setReviewCycleNodeResultReviewCycleNodeId(Long reviewCycleNodeResultReviewCycleNodeId) { this.reviewCycleNodeResultReviewCycleNodeId = reviewCycleNodeResultReviewCycleNodeId; }
	public Long getReviewCycleNodeResultReviewCycleCellResultId() { return reviewCycleNodeResultReviewCycleCellResultId; }
	public void setReviewCycleNodeResultReviewCycleCellResultId(Long reviewCycleNodeResultReviewCycleCellResultId) { this.reviewCycleNodeResultReviewCycleCellResultId = reviewCycleNodeResultReviewCycleCellResultId; }
	public void setReviewCycleNodeResultArrivalObjectListId(Long reviewCycleNodeResultArrivalObjectListId) { this.reviewCycleNodeResultArrivalObjectListId = reviewCycleNodeResultArrivalObjectListId; }
	public Long getReviewCycleNodeResultDepartureObjectListId() { return reviewCycleNodeResultDepartureObjectListId; }
	public void setReviewCycleNodeResultDepartureObjectListId(Long reviewCycleNodeResultDepartureObjectListId) { this.reviewCycleNodeResultDepartureObjectListId = reviewCycleNodeResultDepartureObjectListId; }
	/**
	 * Unlike the cell result flag, this node result finished flag is read through a get-prefixed
	 * method.
	 */
	public Boolean getReviewCycleNodeResultFinished() { return reviewCycleNodeResultFinished; }
	public void setReviewCycleNodeResultFinished(Boolean reviewCycleNodeResultFinished) { this.reviewCycleNodeResultFinished = reviewCycleNodeResultFinished; }
	public Double getReviewCycleNodeResultArrivalDate() { return reviewCycleNodeResultArrivalDate; }
	public void setReviewCycleNodeResultArrivalDate(Double reviewCycleNodeResultArrivalDate) { this.reviewCycleNodeResultArrivalDate = reviewCycleNodeResultArrivalDate; }
	public Double getReviewCycleNodeResultDepartureDate() { return reviewCycleNodeResultDepartureDate; }
	public void setReviewCycleNodeResultDepartureDate(Double reviewCycleNodeResultDepartureDate) { this.reviewCycleNodeResultDepartureDate = reviewCycleNodeResultDepartureDate; }
	public void setReviewCycleNodeResultDocumentVersionId(Long reviewCycleNodeResultDocumentVersionId) { this.reviewCycleNodeResultDocumentVersionId = reviewCycleNodeResultDocumentVersionId; }
	public Long getReviewCyclePositionResultId() { return reviewCyclePositionResultId; }
	public void setReviewCyclePositionResultId(Long reviewCyclePositionResultId) { this.reviewCyclePositionResultId = reviewCyclePositionResultId; }
	public Long getReviewCycleResultOptionId() { return reviewCycleResultOptionId; }
	public void setReviewCycleResultOptionId(Long reviewCycleResultOptionId) { this.reviewCycleResultOptionId = reviewCycleResultOptionId; }
	/**
	 * Returns the option's status Integer, separate from getDocumentVersionStatus; comparing the
	 * two needs a null check and equals, because == on Integer objects compares references outside
	 * the small cached range.
	 */
	public Integer getReviewCycleResultOptionDocumentVersionStatus() { return reviewCycleResultOptionDocumentVersionStatus; }
	public void setReviewCycleResultOptionDocumentVersionStatus(Integer reviewCycleResultOptionDocumentVersionStatus) { this.reviewCycleResultOptionDocumentVersionStatus = reviewCycleResultOptionDocumentVersionStatus; }
	/**
	 * Builds a fresh ReviewCycleNodeResult from the ten activeNodeResult fields on each call, so
	 * changes to the returned object do not reach this record. Example: with activeNodeResultId 10
	 * and activeNodeResultFinished null, the result receives id 10 and a null finished value from
	 * its setters.
	 */
	public ReviewCycleNodeResult getActiveNodeResult() {
		ReviewCycleNodeResult d = new ReviewCycleNodeResult();
		d.setId(activeNodeResultId);
		d.setReviewCycleResultOptionId(activeNodeResultReviewCycleResultOptionId);
		d.setReviewCycleNodeId(activeNodeResultReviewCycleNodeId);
		d.setReviewCycleCellResultId(activeNodeResultReviewCycleCellResultId);
		d.setArrivalObjectListId(activeNodeResultArrivalObjectListId);
		d.setDepartureObjectListId(activeNodeResultDepartureObjectListId);
		d.setFinished(activeNodeResultFinished);
		d.setArrivalDate(activeNodeResultArrivalDate);
		d.setDepartureDate(activeNodeResultDepartureDate);
		d.setDocumentVersionId(activeNodeResultDocumentVersionId);
		return d;
	}
	/**
	 * Copies the 32 document version columns, all of the group except documentVersionTaskTaskId,
	 * into a new DocumentVersion on each call. Fields that have setters only in this class, such
	 * as the label id or the llx to ury values, become readable through the returned object; null
	 * columns are passed to its setters as null.
	 */
	public DocumentVersion getDocumentVersion() {
		DocumentVersion d = new DocumentVersion();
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
		return d;
	}
	/**
	 * Builds a new ReviewCycleCellResult from all nine cell result fields, passing the next and
	 * previous cell ids through as plain Long values. Example: next 5 and previous null give an
	 * object whose next cell id is 5 and whose previous cell id is set to null.
	 */
	public ReviewCycleCellResult getReviewCycleCellResult() {
		ReviewCycleCellResult d = new ReviewCycleCellResult();
		d.setId(reviewCycleCellResultId);
		d.setReviewCycleResultOptionId(reviewCycleCellResultReviewCycleResultOptionId);
		d.setReviewCycleCellId(reviewCycleCellResultReviewCycleCellId);
		d.setNextReviewCycleCellId(reviewCycleCellResultNextReviewCycleCellId);
		d.setPreviousReviewCycleCellId(reviewCycleCellResultPreviousReviewCycleCellId);
		d.setFinished(reviewCycleCellResultFinished);
		d.setArrivalDate(reviewCycleCellResultArrivalDate);
		d.setDepartureDate(reviewCycleCellResultDepartureDate);
		d.setDocumentVersionId(reviewCycleCellResultDocumentVersionId);
		return d;
	}
	/**
	 * Builds a new ReviewCycleNodeInstanceReleased from its seven fields, passing both durations
	 * and the free flag unchanged; durationMin reaches callers only this way.
	 */
	public ReviewCycleNodeInstanceReleased getReviewCycleNodeInstanceReleased() {
		ReviewCycleNodeInstanceReleased d = new ReviewCycleNodeInstanceReleased();
		d.setId(reviewCycleNodeInstanceReleasedId);
		d.setDuration(reviewCycleNodeInstanceReleasedDuration);
		d.setReviewCycleNodeId(reviewCycleNodeInstanceReleasedReviewCycleNodeId);
		d.setReviewCycleCellInstanceId(reviewCycleNodeInstanceReleasedReviewCycleCellInstanceId);
		d.setReviewCycleNodeInstanceId(reviewCycleNodeInstanceReleasedReviewCycleNodeInstanceId);
		d.setDurationMin(reviewCycleNodeInstanceReleasedDurationMin);
		d.setFree(reviewCycleNodeInstanceReleasedFree);
		return d;
	}
	/**
	 * Builds a second ReviewCycleNodeResult from the reviewCycleNodeResult fields, independent of
	 * getActiveNodeResult. Example: activeNodeResultId 10 and reviewCycleNodeResultId 12 give two
	 * objects with ids 10 and 12; equal ids in both groups give two separate objects with the same
	 * values.
	 */
	public ReviewCycleNodeResult getReviewCycleNodeResult() {
		ReviewCycleNodeResult d = new ReviewCycleNodeResult();
		d.setId(reviewCycleNodeResultId);
		d.setReviewCycleResultOptionId(reviewCycleNodeResultReviewCycleResultOptionId);
		d.setReviewCycleNodeId(reviewCycleNodeResultReviewCycleNodeId);
		d.setReviewCycleCellResultId(reviewCycleNodeResultReviewCycleCellResultId);
		d.setArrivalObjectListId(reviewCycleNodeResultArrivalObjectListId);
		d.setDepartureObjectListId(reviewCycleNodeResultDepartureObjectListId);
		d.setFinished(reviewCycleNodeResultFinished);
		d.setArrivalDate(reviewCycleNodeResultArrivalDate);
		d.setDepartureDate(reviewCycleNodeResultDepartureDate);
		d.setDocumentVersionId(reviewCycleNodeResultDocumentVersionId);
		return d;
	}
	/**
	 * Builds a ReviewCycleResultOption carrying only its id and documentVersionStatus; this method
	 * sets no other property of that type.
	 */
	public ReviewCycleResultOption getReviewCycleResultOption() {
		ReviewCycleResultOption d = new ReviewCycleResultOption();
		d.setId(reviewCycleResultOptionId);
		d.setDocumentVersionStatus(reviewCycleResultOptionDocumentVersionStatus);
		return d;
	}
}
