/*
 * Carries one flat result row joining a document with its release, version, object, planner,
 * project, realm, sub-project and review-cycle records, each column in a field named by its source
 * prefix followed by the property. Rows are filled through per-column setters; most columns also
 * have a scalar getter, and some can be read back only through a composite getter. Each composite
 * getter rebuilds a typed DTO from one prefix group and creates a fresh instance on every call, so
 * edits to a returned object never reach this row and two calls yield distinct objects. Only
 * getDocumentVersion can return null; every other composite getter returns an object even when all
 * its source fields are null.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.AttachedReviewCycleNodePosition;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentListRelease;
import at.cdes.api.dto.DocumentRelease;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.Object;
import at.cdes.api.dto.ObjectListRelease;
import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.dto.ObjectType;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellConnection;
import at.cdes.api.dto.ReviewCycleCellConnectionResult;
import at.cdes.api.dto.ReviewCycleCellConnectionStatementResult;
import at.cdes.api.dto.ReviewCycleCellInstanceReleased;
import at.cdes.api.dto.ReviewCycleCellResult;
import at.cdes.api.dto.ReviewCycleEntryResult;
import at.cdes.api.dto.ReviewCycleEntryStatementResult;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodePositionReleased;
import at.cdes.api.dto.ReviewCycleNodeResult;
import at.cdes.api.dto.ReviewCyclePositionResult;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.api.dto.Signature;
import at.cdes.api.dto.SubProject;

/**
 * Declared as an IDocumentListJoin, so any accessor that interface requires must keep its exact
 * name and type. No constructor is declared, so the implicit one leaves every field null until its
 * setter runs.
 */
public class DocumentListJoin implements IDocumentListJoin {

	/**
	 * Fields are grouped by source record, and the prefix before the property name is the group a
	 * composite getter reads, e.g. allNodeDepNodeInstanceReleased fields feed
	 * getAllNodeDepNodeInstanceReleased. All are boxed types, so a column missing from a row stays
	 * null rather than becoming 0 or false.
	 */
	private Long allNodeDepNodeInstanceReleasedId;
	private Integer allNodeDepNodeInstanceReleasedDuration;
	/**
	 * Signature columns for the allNodeDep join; id and time are the only Signature properties
	 * this row carries, and getAllNodeDepSignature sets nothing else.
	 */
	private Long allNodeDepSignatureId;
	private Double allNodeDepSignatureTime;
	private Long asBuiltFirstVersionId;
	/**
	 * The id has its own scalar getter, so a caller can test for an attached position without
	 * building the object; the participation and realm ids are readable only through
	 * getAttachedReviewCycleNodePosition.
	 */
	private Long attachedReviewCycleNodePositionId;
	private Long attachedReviewCycleNodePositionProjectParticipationId;
	private Long attachedReviewCycleNodePositionRealmId;
	/**
	 * A second ReviewCycleCellResult alongside the reviewCycleCellResult group, carrying only an
	 * id and a cell id; it reaches callers only through getDestCellResult.
	 */
	private Long destCellResultId;
	private Long destCellResultReviewCycleCellId;
	/**
	 * Document columns: getDocument copies all nine of these into a Document, and the scalar
	 * getters return the same stored values.
	 */
	private Long documentId;
	private Integer documentNumber;
	private String documentScale;
	private String documentName;
	private String documentContent;
	private Long documentObjectPlannerId;
	/**
	 * Nullable Boolean: null means the column was not set, not false, and both
	 * getDocumentHasDocumentVersions and isDocumentHasDocumentVersions return it unchanged.
	 */
	private Boolean documentHasDocumentVersions;
	/**
	 * Dates are held as Double values and passed through untouched; this class does not check that
	 * the start comes before the end.
	 */
	private Double documentStartDate;
	private Double documentEndDate;
	/**
	 * The only document-list-release column, so getDocumentListRelease fills nothing but the id.
	 */
	private Long documentListReleaseId;
	/**
	 * Mirrors the document group with the release's own number, scale, name, content and dates;
	 * documentReleaseNumber has no scalar getter and is readable only through getDocumentRelease.
	 */
	private Long documentReleaseId;
	private Integer documentReleaseNumber;
	private String documentReleaseScale;
	private String documentReleaseName;
	private String documentReleaseContent;
	private Double documentReleaseStartDate;
	private Double documentReleaseEndDate;
	private Long documentTypeId;
	private String documentTypeName;
	/**
	 * documentVersionId is the presence test for the whole version group: getDocumentVersion
	 * returns null when it is null, whatever the other version columns hold.
	 */
	private Long documentVersionId;
	private String documentVersionName;
	/**
	 * Issued is readable only through getDocumentVersion, so it cannot be read at all on a row
	 * whose documentVersionId is null.
	 */
	private Double documentVersionIssued;
	private Double documentVersionUploaded;
	private String documentVersionFileName;
	private String documentVersionFiletype;
	private Integer documentVersionStatus;
	private String documentVersionAlternativeName;
	/**
	 * Ids stored on the version itself; they are separate columns from revisedDocumentVersionId
	 * further down, which feeds getRevisedDocumentVersion instead.
	 */
	private Long documentVersionRevisedDocumentVersionId;
	private Long documentVersionReactivatedDocumentVersionId;
	/**
	 * The two version parts and the separator are kept as three strings and handed to the
	 * DocumentVersion as is; nothing here joins them into one label.
	 */
	private String documentVersionVersionParta;
	private String documentVersionVersionPartb;
	private String documentVersionVersionPartSeperator;
	/**
	 * Exposed only as a scalar; no composite getter reads it.
	 */
	private Long endNodeId;
	private Long firstVersionId;
	/**
	 * Also scalar-only, with no composite getter of its own.
	 */
	private Long isAttachedResultId;
	/**
	 * Object columns, rebuilt by getObject into the imported Object DTO, not java.lang.Object.
	 */
	private Long objectId;
	private String objectCode;
	private Boolean objectReadOnly;
	private Long objectListReleaseId;
	private Integer objectListReleaseVersion;
	/**
	 * Kept apart from documentObjectPlannerId; nothing in this class checks that the document's
	 * planner id and this planner's id agree.
	 */
	private Long objectPlannerId;
	private Boolean objectPlannerInactive;
	private String objectPlannerCode;
	private String objectPlannerArea;
	/**
	 * Released copy of the planner's code and area, read by getObjectPlannerRelease independently
	 * of the objectPlanner group.
	 */
	private Long objectPlannerReleaseId;
	private String objectPlannerReleaseCode;
	private String objectPlannerReleaseArea;
	/**
	 * Object release columns; stretchKmFrom and stretchKmTo are passed on as given, with no check
	 * that from is at most to.
	 */
	private Long objectReleaseId;
	private String objectReleaseCode;
	private Double objectReleaseStretchKmFrom;
	private Double objectReleaseStretchKmTo;
	private String objectReleaseName;
	/**
	 * One column feeds two objects: getObjectRelease passes it as the release's object type id and
	 * getObjectReleaseObjectType uses it as the type's own id, so both always carry the same
	 * value.
	 */
	private Long objectReleaseObjectTypeId;
	private String objectReleaseObjectTypeCode;
	private Long otherVersionId;
	/**
	 * Planner side of the row, split into four objects: main person, organisation, participant and
	 * person, each rebuilt by its own getter from these columns.
	 */
	private Long plannerMainPersonId;
	private String plannerMainPersonGivenName;
	private String plannerMainPersonSurName;
	private Long plannerOrganisationId;
	private String plannerOrganisationName;
	private Long plannerParticipantId;
	private Boolean plannerParticipantMainParticipantFlag;
	private Long plannerPersonId;
	private String plannerPersonGivenName;
	private String plannerPersonSurName;
	/**
	 * Only an id is stored for this version, so getPreviewSupportDocumentVersion yields a
	 * DocumentVersion with just the id set.
	 */
	private Long previewSupportDocumentVersionId;
	/**
	 * Project columns used by getProject; projectUsePDCStartDateForTasks is a nullable Boolean
	 * like the other flags.
	 */
	private Long projectId;
	private String projectRouteName;
	private String projectCode;
	private Boolean projectUsePDCStartDateForTasks;
	/**
	 * Realm columns; getRealm copies id, code and name.
	 */
	private Long realmId;
	private String realmCode;
	private String realmName;
	/**
	 * Besides id and name, the cycle stores five result-option ids; getReviewCycle passes them on
	 * as plain ids, and the only option whose value and name this row carries is the
	 * reviewCycleResultOption group.
	 */
	private Long reviewCycleId;
	private String reviewCycleName;
	private Long reviewCycleDocumentVersionAbortedResultOptionId;
	private Long reviewCycleEmptyNodeResultOptionId;
	private Long reviewCycleDocumentInvalidationResultOptionId;
	private Long reviewCycleDocumentVersionDeletedOptionId;
	private Long reviewCycleDocumentVersionInvalidationResultOptionId;
	/**
	 * Cell columns for getReviewCycleCell; reviewCycleCellReviewCycleId is stored separately from
	 * reviewCycleId and nothing here compares the two.
	 */
	private Long reviewCycleCellId;
	private Integer reviewCycleCellPosition;
	private String reviewCycleCellName;
	private Boolean reviewCycleCellIsEndCell;
	private Long reviewCycleCellReviewCycleId;
	private String reviewCycleCellSvgColor;
	private Boolean reviewCycleCellIsDocumentVersionDeletable;
	/**
	 * A connection links a source cell id to a destination cell id; both are stored as plain ids
	 * and neither is resolved against the reviewCycleCell group.
	 */
	private Long reviewCycleCellConnectionId;
	private Long reviewCycleCellConnectionSourceCellId;
	private Long reviewCycleCellConnectionDestinationCellId;
	private Boolean reviewCycleCellConnectionIsDefaultConnection;
	/**
	 * Connection result and statement result are separate groups, each rebuilt by its own getter;
	 * the statement result carries only id and comment.
	 */
	private Long reviewCycleCellConnectionResultId;
	private Long reviewCycleCellConnectionResultSourceDocumentVersionId;
	private Double reviewCycleCellConnectionResultResultDate;
	private String reviewCycleCellConnectionResultComment;
	private Long reviewCycleCellConnectionStatementResultId;
	private String reviewCycleCellConnectionStatementResultComment;
	/**
	 * Released cell instance: its own id plus the cell and cell-instance ids it points to.
	 */
	private Long reviewCycleCellInstanceReleasedId;
	private Long reviewCycleCellInstanceReleasedReviewCycleCellId;
	private Long reviewCycleCellInstanceReleasedReviewCycleCellInstanceId;
	/**
	 * Cell result with arrival and departure dates, a finished flag and previous, current and next
	 * cell ids; getReviewCycleCellResult sets all eight.
	 */
	private Long reviewCycleCellResultId;
	private Double reviewCycleCellResultArrivalDate;
	private Double reviewCycleCellResultDepartureDate;
	private Boolean reviewCycleCellResultFinished;
	private Long reviewCycleCellResultReviewCycleCellId;
	private Long reviewCycleCellResultPreviousReviewCycleCellId;
	private Long reviewCycleCellResultNextReviewCycleCellId;
	private Long reviewCycleCellResultDocumentVersionId;
	/**
	 * Entry result and entry statement result, rebuilt by separate getters; both hold a comment
	 * string.
	 */
	private Long reviewCycleEntryResultId;
	private Long reviewCycleEntryResultDocumentVersionId;
	private Double reviewCycleEntryResultResultDate;
	private String reviewCycleEntryResultComment;
	private Long reviewCycleEntryStatementResultId;
	private String reviewCycleEntryStatementResultComment;
	/**
	 * Three Integer durations kept side by side; this class enforces no ordering between
	 * DurationPre, Duration and DurationMin.
	 */
	private Long reviewCycleInstanceReleasedId;
	private Integer reviewCycleInstanceReleasedDurationPre;
	private Integer reviewCycleInstanceReleasedDuration;
	private Integer reviewCycleInstanceReleasedDurationMin;
	private String reviewCycleInstanceReleasedName;
	/**
	 * Node columns; reviewCycleNodeFree is a nullable Boolean with both get and is accessors.
	 */
	private Long reviewCycleNodeId;
	private String reviewCycleNodeName;
	private Long reviewCycleNodeReviewCyclePositionTypeId;
	private Long reviewCycleNodeReviewCycleCellId;
	private Integer reviewCycleNodePosition;
	private Boolean reviewCycleNodeFree;
	/**
	 * The working node instance, distinct from the released node instance group that follows.
	 */
	private Long reviewCycleNodeInstanceId;
	private Long reviewCycleNodeInstanceReviewCycleNodeId;
	private Long reviewCycleNodeInstanceReviewCycleCellInstanceId;
	private Integer reviewCycleNodeInstanceDuration;
	/**
	 * Released node instance, pointing to a node, a cell instance and a node instance by id; this
	 * is the full released group, while allNodeDep carries only id and duration.
	 */
	private Long reviewCycleNodeInstanceReleasedId;
	private Long reviewCycleNodeInstanceReleasedReviewCycleNodeId;
	private Long reviewCycleNodeInstanceReleasedReviewCycleCellInstanceId;
	private Long reviewCycleNodeInstanceReleasedReviewCycleNodeInstanceId;
	private Integer reviewCycleNodeInstanceReleasedDuration;
	/**
	 * Released node position with participation and realm ids; structurally the same three columns
	 * as the attached position group.
	 */
	private Long reviewCycleNodePositionReleasedId;
	private Long reviewCycleNodePositionReleasedProjectParticipationId;
	private Long reviewCycleNodePositionReleasedRealmId;
	/**
	 * Node result with dates, a finished flag and references to its cell result, node and chosen
	 * result option.
	 */
	private Long reviewCycleNodeResultId;
	private Double reviewCycleNodeResultArrivalDate;
	private Double reviewCycleNodeResultDepartureDate;
	private Boolean reviewCycleNodeResultFinished;
	private Long reviewCycleNodeResultReviewCycleCellResultId;
	private Long reviewCycleNodeResultReviewCycleNodeId;
	private Long reviewCycleNodeResultReviewCycleResultOptionId;
	/**
	 * Position result: result date, chosen option, signature, node, comment reference,
	 * participant, realm and comment text, all set by getReviewCyclePositionResult.
	 */
	private Long reviewCyclePositionResultId;
	private Double reviewCyclePositionResultResultDate;
	private Long reviewCyclePositionResultReviewCycleResultOptionId;
	private Long reviewCyclePositionResultSignatureId;
	private Long reviewCyclePositionResultReviewCycleNodeId;
	private Long reviewCyclePositionResultCommentReferenceId;
	private Long reviewCyclePositionResultProjectParticipantId;
	private Long reviewCyclePositionResultRealmId;
	private String reviewCyclePositionResultComment;
	/**
	 * The one result option resolved in full on this row: id, Integer value, name and the document
	 * version status it maps to.
	 */
	private Long reviewCycleResultOptionId;
	private Integer reviewCycleResultOptionValue;
	private String reviewCycleResultOptionName;
	private Integer reviewCycleResultOptionDocumentVersionStatus;
	/**
	 * Reviewer side, parallel to the planner group, with one extra column: the reviewer
	 * participant also stores a participation id.
	 */
	private Long reviewerMainPersonId;
	private String reviewerMainPersonGivenName;
	private String reviewerMainPersonSurName;
	private Long reviewerOrganisationId;
	private String reviewerOrganisationName;
	private Long reviewerParticipantId;
	private Boolean reviewerParticipantMainParticipantFlag;
	private Long reviewerParticipantParticipationId;
	private Long reviewerPersonId;
	private String reviewerPersonGivenName;
	private String reviewerPersonSurName;
	/**
	 * A separate version whose id and status only are stored; getRevisedDocumentVersion builds it
	 * even when the id is null.
	 */
	private Long revisedDocumentVersionId;
	private Integer revisedDocumentVersionStatus;
	/**
	 * Sub-project columns: invalidated and read-only flags plus its own project id, kept apart
	 * from projectId.
	 */
	private Long subProjectId;
	private Boolean subProjectInvalidated;
	private Long subProjectProjectId;
	private Boolean subProjectReadOnly;
	/**
	 * Plain Integer exposed only through its getter and setter; no composite getter reads it.
	 */
	private Integer unionClause;

	/**
	 * Setters only store their argument: none validates, converts or touches another field, so
	 * they can run in any order and a second call for the same column simply replaces the first
	 * value.
	 */
	public void setAllNodeDepNodeInstanceReleasedId(Long allNodeDepNodeInstanceReleasedId) { this.allNodeDepNodeInstanceReleasedId = allNodeDepNodeInstanceReleasedId; }
	public void setAllNodeDepNodeInstanceReleasedDuration(Integer allNodeDepNodeInstanceReleasedDuration) { this.allNodeDepNodeInstanceReleasedDuration = allNodeDepNodeInstanceReleasedDuration; }
	public void setAllNodeDepSignatureId(Long allNodeDepSignatureId) { this.allNodeDepSignatureId = allNodeDepSignatureId; }
	public void setAllNodeDepSignatureTime(Double allNodeDepSignatureTime) { this.allNodeDepSignatureTime = allNodeDepSignatureTime; }
	public void setAsBuiltFirstVersionId(Long asBuiltFirstVersionId) { this.asBuiltFirstVersionId = asBuiltFirstVersionId; }
	/**
	 * Scalar getters read the very field a composite getter passes on, so
	 * getAttachedReviewCycleNodePositionId matches the id given to the
	 * AttachedReviewCycleNodePosition.
	 */
	public Long getAttachedReviewCycleNodePositionId() { return attachedReviewCycleNodePositionId; }
	public void setAttachedReviewCycleNodePositionId(Long attachedReviewCycleNodePositionId) { this.attachedReviewCycleNodePositionId = attachedReviewCycleNodePositionId; }
	public void setAttachedReviewCycleNodePositionProjectParticipationId(Long attachedReviewCycleNodePositionProjectParticipationId) { this.attachedReviewCycleNodePositionProjectParticipationId = attachedReviewCycleNodePositionProjectParticipationId; }
	public void setAttachedReviewCycleNodePositionRealmId(Long attachedReviewCycleNodePositionRealmId) { this.attachedReviewCycleNodePositionRealmId = attachedReviewCycleNodePositionRealmId; }
	public void setDestCellResultId(Long destCellResultId) { this.destCellResultId = destCellResultId; }
	public void setDestCellResultReviewCycleCellId(Long destCellResultReviewCycleCellId) { this.destCellResultReviewCycleCellId = destCellResultReviewCycleCellId; }
	/**
	 * getDocumentId returns the same field that getDocument passes to setId, so scalar and
	 * composite reads of a column never disagree within one row.
	 */
	public Long getDocumentId() { return documentId; }
	public void setDocumentId(Long documentId) { this.documentId = documentId; }
	public Integer getDocumentNumber() { return documentNumber; }
	public void setDocumentNumber(Integer documentNumber) { this.documentNumber = documentNumber; }
	public String getDocumentScale() { return documentScale; }
	public void setDocumentScale(String documentScale) { this.documentScale = documentScale; }
	public String getDocumentName() { return documentName; }
	public void setDocumentName(String documentName) { this.documentName = documentName; }
	public String getDocumentContent() { return documentContent; }
	public void setDocumentContent(String documentContent) { this.documentContent = documentContent; }
	public Long getDocumentObjectPlannerId() { return documentObjectPlannerId; }
	public void setDocumentObjectPlannerId(Long documentObjectPlannerId) { this.documentObjectPlannerId = documentObjectPlannerId; }
	/**
	 * Both forms return the boxed value, possibly null; unboxing it into a primitive boolean
	 * throws NullPointerException when the column was not set.
	 */
	public Boolean getDocumentHasDocumentVersions() { return documentHasDocumentVersions; }
	public Boolean isDocumentHasDocumentVersions() { return documentHasDocumentVersions; }
	public void setDocumentHasDocumentVersions(Boolean documentHasDocumentVersions) { this.documentHasDocumentVersions = documentHasDocumentVersions; }
	public Double getDocumentStartDate() { return documentStartDate; }
	public void setDocumentStartDate(Double documentStartDate) { this.documentStartDate = documentStartDate; }
	public Double getDocumentEndDate() { return documentEndDate; }
	public void setDocumentEndDate(Double documentEndDate) { this.documentEndDate = documentEndDate; }
	public Long getDocumentListReleaseId() { return documentListReleaseId; }
	public void setDocumentListReleaseId(Long documentListReleaseId) { this.documentListReleaseId = documentListReleaseId; }
	public Long getDocumentReleaseId() { return documentReleaseId; }
	public void setDocumentReleaseId(Long documentReleaseId) { this.documentReleaseId = documentReleaseId; }
	/**
	 * No getter pairs with this setter; the release number surfaces only inside the object
	 * getDocumentRelease builds.
	 */
	public void setDocumentReleaseNumber(Integer documentReleaseNumber) { this.documentReleaseNumber = documentReleaseNumber; }
	public String getDocumentReleaseScale() { return documentReleaseScale; }
	public void setDocumentReleaseScale(String documentReleaseScale) { this.documentReleaseScale = documentReleaseScale; }
	public String getDocumentReleaseName() { return documentReleaseName; }
	public void setDocumentReleaseName(String documentReleaseName) { this.documentReleaseName = documentReleaseName; }
	public String getDocumentReleaseContent() { return documentReleaseContent; }
	public void setDocumentReleaseContent(String documentReleaseContent) { this.documentReleaseContent = documentReleaseContent; }
	public Double getDocumentReleaseStartDate() { return documentReleaseStartDate; }
	public void setDocumentReleaseStartDate(Double documentReleaseStartDate) { this.documentReleaseStartDate = documentReleaseStartDate; }
	public Double getDocumentReleaseEndDate() { return documentReleaseEndDate; }
	public void setDocumentReleaseEndDate(Double documentReleaseEndDate) { this.documentReleaseEndDate = documentReleaseEndDate; }
	public Long getDocumentTypeId() { return documentTypeId; }
	public void setDocumentTypeId(Long documentTypeId) { this.documentTypeId = documentTypeId; }
	public void setDocumentTypeName(String documentTypeName) { this.documentTypeName = documentTypeName; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public String getDocumentVersionName() { return documentVersionName; }
	public void setDocumentVersionName(String documentVersionName) { this.documentVersionName = documentVersionName; }
	/**
	 * Issued is set here but read only inside getDocumentVersion, which skips it entirely when
	 * documentVersionId is null.
	 */
	public void setDocumentVersionIssued(Double documentVersionIssued) { this.documentVersionIssued = documentVersionIssued; }
	public Double getDocumentVersionUploaded() { return documentVersionUploaded; }
	public void setDocumentVersionUploaded(Double documentVersionUploaded) { this.documentVersionUploaded = documentVersionUploaded; }
	public String getDocumentVersionFileName() { return documentVersionFileName; }
	public void setDocumentVersionFileName(String documentVersionFileName) { this.documentVersionFileName = documentVersionFileName; }
	public String getDocumentVersionFiletype() { return documentVersionFiletype; }
	public void setDocumentVersionFiletype(String documentVersionFiletype) { this.documentVersionFiletype = documentVersionFiletype; }
	public Integer getDocumentVersionStatus() { return documentVersionStatus; }
	public void setDocumentVersionStatus(Integer documentVersionStatus) { this.documentVersionStatus = documentVersionStatus; }
	public String getDocumentVersionAlternativeName() { return documentVersionAlternativeName; }
	public void setDocumentVersionAlternativeName(String documentVersionAlternativeName) { this.documentVersionAlternativeName = documentVersionAlternativeName; }
	public Long getDocumentVersionRevisedDocumentVersionId() { return documentVersionRevisedDocumentVersionId; }
	public void setDocumentVersionRevisedDocumentVersionId(Long documentVersionRevisedDocumentVersionId) { this.documentVersionRevisedDocumentVersionId = documentVersionRevisedDocumentVersionId; }
	public Long getDocumentVersionReactivatedDocumentVersionId() { return documentVersionReactivatedDocumentVersionId; }
	public void setDocumentVersionReactivatedDocumentVersionId(Long documentVersionReactivatedDocumentVersionId) { this.documentVersionReactivatedDocumentVersionId = documentVersionReactivatedDocumentVersionId; }
	public String getDocumentVersionVersionParta() { return documentVersionVersionParta; }
	public void setDocumentVersionVersionParta(String documentVersionVersionParta) { this.documentVersionVersionParta = documentVersionVersionParta; }
	public String getDocumentVersionVersionPartb() { return documentVersionVersionPartb; }
	public void setDocumentVersionVersionPartb(String documentVersionVersionPartb) { this.documentVersionVersionPartb = documentVersionVersionPartb; }
	public String getDocumentVersionVersionPartSeperator() { return documentVersionVersionPartSeperator; }
	public void setDocumentVersionVersionPartSeperator(String documentVersionVersionPartSeperator) { this.documentVersionVersionPartSeperator = documentVersionVersionPartSeperator; }
	/**
	 * endNodeId and isAttachedResultId below are plain Long columns readable only through these
	 * scalar getters.
	 */
	public Long getEndNodeId() { return endNodeId; }
	public void setEndNodeId(Long endNodeId) { this.endNodeId = endNodeId; }
	public void setFirstVersionId(Long firstVersionId) { this.firstVersionId = firstVersionId; }
	public Long getIsAttachedResultId() { return isAttachedResultId; }
	public void setIsAttachedResultId(Long isAttachedResultId) { this.isAttachedResultId = isAttachedResultId; }
	public Long getObjectId() { return objectId; }
	public void setObjectId(Long objectId) { this.objectId = objectId; }
	public String getObjectCode() { return objectCode; }
	public void setObjectCode(String objectCode) { this.objectCode = objectCode; }
	/**
	 * Nullable Boolean; getObject hands it to setReadOnly as is, null included.
	 */
	public Boolean getObjectReadOnly() { return objectReadOnly; }
	public void setObjectReadOnly(Boolean objectReadOnly) { this.objectReadOnly = objectReadOnly; }
	public Long getObjectListReleaseId() { return objectListReleaseId; }
	public void setObjectListReleaseId(Long objectListReleaseId) { this.objectListReleaseId = objectListReleaseId; }
	public Integer getObjectListReleaseVersion() { return objectListReleaseVersion; }
	public void setObjectListReleaseVersion(Integer objectListReleaseVersion) { this.objectListReleaseVersion = objectListReleaseVersion; }
	public Long getObjectPlannerId() { return objectPlannerId; }
	public void setObjectPlannerId(Long objectPlannerId) { this.objectPlannerId = objectPlannerId; }
	public Boolean getObjectPlannerInactive() { return objectPlannerInactive; }
	/**
	 * Same get and is pair as the other flags, both returning the same possibly null value.
	 */
	public Boolean isObjectPlannerInactive() { return objectPlannerInactive; }
	public void setObjectPlannerInactive(Boolean objectPlannerInactive) { this.objectPlannerInactive = objectPlannerInactive; }
	public String getObjectPlannerCode() { return objectPlannerCode; }
	public void setObjectPlannerCode(String objectPlannerCode) { this.objectPlannerCode = objectPlannerCode; }
	public String getObjectPlannerArea() { return objectPlannerArea; }
	public void setObjectPlannerArea(String objectPlannerArea) { this.objectPlannerArea = objectPlannerArea; }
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
	public Double getObjectReleaseStretchKmFrom() { return objectReleaseStretchKmFrom; }
	public void setObjectReleaseStretchKmFrom(Double objectReleaseStretchKmFrom) { this.objectReleaseStretchKmFrom = objectReleaseStretchKmFrom; }
	public Double getObjectReleaseStretchKmTo() { return objectReleaseStretchKmTo; }
	public void setObjectReleaseStretchKmTo(Double objectReleaseStretchKmTo) { this.objectReleaseStretchKmTo = objectReleaseStretchKmTo; }
	public String getObjectReleaseName() { return objectReleaseName; }
	public void setObjectReleaseName(String objectReleaseName) { this.objectReleaseName = objectReleaseName; }
	/**
	 * This one setter changes both getObjectRelease's object type id and
	 * getObjectReleaseObjectType's id.
	 */
	public void setObjectReleaseObjectTypeId(Long objectReleaseObjectTypeId) { this.objectReleaseObjectTypeId = objectReleaseObjectTypeId; }
	public String getObjectReleaseObjectTypeCode() { return objectReleaseObjectTypeCode; }
	public void setObjectReleaseObjectTypeCode(String objectReleaseObjectTypeCode) { this.objectReleaseObjectTypeCode = objectReleaseObjectTypeCode; }
	public void setOtherVersionId(Long otherVersionId) { this.otherVersionId = otherVersionId; }
	public Long getPlannerMainPersonId() { return plannerMainPersonId; }
	public void setPlannerMainPersonId(Long plannerMainPersonId) { this.plannerMainPersonId = plannerMainPersonId; }
	public String getPlannerMainPersonGivenName() { return plannerMainPersonGivenName; }
	public void setPlannerMainPersonGivenName(String plannerMainPersonGivenName) { this.plannerMainPersonGivenName = plannerMainPersonGivenName; }
	public String getPlannerMainPersonSurName() { return plannerMainPersonSurName; }
	public void setPlannerMainPersonSurName(String plannerMainPersonSurName) { this.plannerMainPersonSurName = plannerMainPersonSurName; }
	public Long getPlannerOrganisationId() { return plannerOrganisationId; }
	public void setPlannerOrganisationId(Long plannerOrganisationId) { this.plannerOrganisationId = plannerOrganisationId; }
	public String getPlannerOrganisationName() { return plannerOrganisationName; }
	public void setPlannerOrganisationName(String plannerOrganisationName) { this.plannerOrganisationName = plannerOrganisationName; }
	/**
	 * These planner ids have setters only; they are read back through getPlannerParticipant and
	 * getPlannerPerson.
	 */
	public void setPlannerParticipantId(Long plannerParticipantId) { this.plannerParticipantId = plannerParticipantId; }
	public void setPlannerParticipantMainParticipantFlag(Boolean plannerParticipantMainParticipantFlag) { this.plannerParticipantMainParticipantFlag = plannerParticipantMainParticipantFlag; }
	public void setPlannerPersonId(Long plannerPersonId) { this.plannerPersonId = plannerPersonId; }
	public String getPlannerPersonGivenName() { return plannerPersonGivenName; }
	public void setPlannerPersonGivenName(String plannerPersonGivenName) { this.plannerPersonGivenName = plannerPersonGivenName; }
	public String getPlannerPersonSurName() { return plannerPersonSurName; }
	public void setPlannerPersonSurName(String plannerPersonSurName) { this.plannerPersonSurName = plannerPersonSurName; }
	/**
	 * The preview id is readable only as the id of the object getPreviewSupportDocumentVersion
	 * builds.
	 */
	public void setPreviewSupportDocumentVersionId(Long previewSupportDocumentVersionId) { this.previewSupportDocumentVersionId = previewSupportDocumentVersionId; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public String getProjectRouteName() { return projectRouteName; }
	public void setProjectRouteName(String projectRouteName) { this.projectRouteName = projectRouteName; }
	public String getProjectCode() { return projectCode; }
	public void setProjectCode(String projectCode) { this.projectCode = projectCode; }
	public Boolean getProjectUsePDCStartDateForTasks() { return projectUsePDCStartDateForTasks; }
	public void setProjectUsePDCStartDateForTasks(Boolean projectUsePDCStartDateForTasks) { this.projectUsePDCStartDateForTasks = projectUsePDCStartDateForTasks; }
	public Long getRealmId() { return realmId; }
	public void setRealmId(Long realmId) { this.realmId = realmId; }
	public String getRealmCode() { return realmCode; }
	public void setRealmCode(String realmCode) { this.realmCode = realmCode; }
	public String getRealmName() { return realmName; }
	public void setRealmName(String realmName) { this.realmName = realmName; }
	public Long getReviewCycleId() { return reviewCycleId; }
	public void setReviewCycleId(Long reviewCycleId) { this.reviewCycleId = reviewCycleId; }
	public String getReviewCycleName() { return reviewCycleName; }
	public void setReviewCycleName(String reviewCycleName) { this.reviewCycleName = reviewCycleName; }
	/**
	 * The aborted-result option id has no scalar getter, unlike the other four option ids; read it
	 * through getReviewCycle.
	 */
	public void setReviewCycleDocumentVersionAbortedResultOptionId(Long reviewCycleDocumentVersionAbortedResultOptionId) { this.reviewCycleDocumentVersionAbortedResultOptionId = reviewCycleDocumentVersionAbortedResultOptionId; }
	public Long getReviewCycleEmptyNodeResultOptionId() { return reviewCycleEmptyNodeResultOptionId; }
	public void setReviewCycleEmptyNodeResultOptionId(Long reviewCycleEmptyNodeResultOptionId) { this.reviewCycleEmptyNodeResultOptionId = reviewCycleEmptyNodeResultOptionId; }
	public Long getReviewCycleDocumentInvalidationResultOptionId() { return reviewCycleDocumentInvalidationResultOptionId; }
	public void setReviewCycleDocumentInvalidationResultOptionId(Long reviewCycleDocumentInvalidationResultOptionId) { this.reviewCycleDocumentInvalidationResultOptionId = reviewCycleDocumentInvalidationResultOptionId; }
	public Long getReviewCycleDocumentVersionDeletedOptionId() { return reviewCycleDocumentVersionDeletedOptionId; }
	public void setReviewCycleDocumentVersionDeletedOptionId(Long reviewCycleDocumentVersionDeletedOptionId) { this.reviewCycleDocumentVersionDeletedOptionId = reviewCycleDocumentVersionDeletedOptionId; }
	public Long getReviewCycleDocumentVersionInvalidationResultOptionId() { return reviewCycleDocumentVersionInvalidationResultOptionId; }
	public void setReviewCycleDocumentVersionInvalidationResultOptionId(Long reviewCycleDocumentVersionInvalidationResultOptionId) { this.reviewCycleDocumentVersionInvalidationResultOptionId = reviewCycleDocumentVersionInvalidationResultOptionId; }
	public Long getReviewCycleCellId() { return reviewCycleCellId; }
	public void setReviewCycleCellId(Long reviewCycleCellId) { this.reviewCycleCellId = reviewCycleCellId; }
	public Integer getReviewCycleCellPosition() { return reviewCycleCellPosition; }
	public void setReviewCycleCellPosition(Integer reviewCycleCellPosition) { this.reviewCycleCellPosition = reviewCycleCellPosition; }
	public String getReviewCycleCellName() { return reviewCycleCellName; }
	public void setReviewCycleCellName(String reviewCycleCellName) { this.reviewCycleCellName = reviewCycleCellName; }
	public Boolean getReviewCycleCellIsEndCell() { return reviewCycleCellIsEndCell; }
	/**
	 * The is-form duplicates getReviewCycleCellIsEndCell and returns the same nullable value.
	 */
	public Boolean isReviewCycleCellIsEndCell() { return reviewCycleCellIsEndCell; }
	public void setReviewCycleCellIsEndCell(Boolean reviewCycleCellIsEndCell) { this.reviewCycleCellIsEndCell = reviewCycleCellIsEndCell; }
	/**
	 * Setter only; this cycle id reaches callers solely as the ReviewCycleCell's review cycle id.
	 */
	public void setReviewCycleCellReviewCycleId(Long reviewCycleCellReviewCycleId) { this.reviewCycleCellReviewCycleId = reviewCycleCellReviewCycleId; }
	public String getReviewCycleCellSvgColor() { return reviewCycleCellSvgColor; }
	public void setReviewCycleCellSvgColor(String reviewCycleCellSvgColor) { this.reviewCycleCellSvgColor = reviewCycleCellSvgColor; }
	/**
	 * Deletable flag for the cell, readable only through getReviewCycleCell.
	 */
	public void setReviewCycleCellIsDocumentVersionDeletable(Boolean reviewCycleCellIsDocumentVersionDeletable) { this.reviewCycleCellIsDocumentVersionDeletable = reviewCycleCellIsDocumentVersionDeletable; }
	public Long getReviewCycleCellConnectionId() { return reviewCycleCellConnectionId; }
	public void setReviewCycleCellConnectionId(Long reviewCycleCellConnectionId) { this.reviewCycleCellConnectionId = reviewCycleCellConnectionId; }
	public Long getReviewCycleCellConnectionSourceCellId() { return reviewCycleCellConnectionSourceCellId; }
	public void setReviewCycleCellConnectionSourceCellId(Long reviewCycleCellConnectionSourceCellId) { this.reviewCycleCellConnectionSourceCellId = reviewCycleCellConnectionSourceCellId; }
	public Long getReviewCycleCellConnectionDestinationCellId() { return reviewCycleCellConnectionDestinationCellId; }
	public void setReviewCycleCellConnectionDestinationCellId(Long reviewCycleCellConnectionDestinationCellId) { this.reviewCycleCellConnectionDestinationCellId = reviewCycleCellConnectionDestinationCellId; }
	/**
	 * Default-connection flag, readable only through getReviewCycleCellConnection.
	 */
	public void setReviewCycleCellConnectionIsDefaultConnection(Boolean reviewCycleCellConnectionIsDefaultConnection) { this.reviewCycleCellConnectionIsDefaultConnection = reviewCycleCellConnectionIsDefaultConnection; }
	public Long getReviewCycleCellConnectionResultId() { return reviewCycleCellConnectionResultId; }
	public void setReviewCycleCellConnectionResultId(Long reviewCycleCellConnectionResultId) { this.reviewCycleCellConnectionResultId = reviewCycleCellConnectionResultId; }
	/**
	 * Source version, result date and comment of the connection result have setters only and are
	 * read via getReviewCycleCellConnectionResult.
	 */
	public void setReviewCycleCellConnectionResultSourceDocumentVersionId(Long reviewCycleCellConnectionResultSourceDocumentVersionId) { this.reviewCycleCellConnectionResultSourceDocumentVersionId = reviewCycleCellConnectionResultSourceDocumentVersionId; }
	public void setReviewCycleCellConnectionResultResultDate(Double reviewCycleCellConnectionResultResultDate) { this.reviewCycleCellConnectionResultResultDate = reviewCycleCellConnectionResultResultDate; }
	public void setReviewCycleCellConnectionResultComment(String reviewCycleCellConnectionResultComment) { this.reviewCycleCellConnectionResultComment = reviewCycleCellConnectionResultComment; }
	public Long getReviewCycleCellConnectionStatementResultId() { return reviewCycleCellConnectionStatementResultId; }
	public void setReviewCycleCellConnectionStatementResultId(Long reviewCycleCellConnectionStatementResultId) { this.reviewCycleCellConnectionStatementResultId = reviewCycleCellConnectionStatementResultId; }
	public String getReviewCycleCellConnectionStatementResultComment() { return reviewCycleCellConnectionStatementResultComment; }
	public void setReviewCycleCellConnectionStatementResultComment(String reviewCycleCellConnectionStatementResultComment) { this.reviewCycleCellConnectionStatementResultComment = reviewCycleCellConnectionStatementResultComment; }
	public Long getReviewCycleCellInstanceReleasedId() { return reviewCycleCellInstanceReleasedId; }
	public void setReviewCycleCellInstanceReleasedId(Long reviewCycleCellInstanceReleasedId) { this.reviewCycleCellInstanceReleasedId = reviewCycleCellInstanceReleasedId; }
	public Long getReviewCycleCellInstanceReleasedReviewCycleCellId() { return reviewCycleCellInstanceReleasedReviewCycleCellId; }
	public void setReviewCycleCellInstanceReleasedReviewCycleCellId(Long reviewCycleCellInstanceReleasedReviewCycleCellId) { this.reviewCycleCellInstanceReleasedReviewCycleCellId = reviewCycleCellInstanceReleasedReviewCycleCellId; }
	/**
	 * Released cell instance's cell-instance id, readable only through
	 * getReviewCycleCellInstanceReleased.
	 */
	public void setReviewCycleCellInstanceReleasedReviewCycleCellInstanceId(Long reviewCycleCellInstanceReleasedReviewCycleCellInstanceId) { this.reviewCycleCellInstanceReleasedReviewCycleCellInstanceId = reviewCycleCellInstanceReleasedReviewCycleCellInstanceId; }
	public Long getReviewCycleCellResultId() { return reviewCycleCellResultId; }
	public void setReviewCycleCellResultId(Long reviewCycleCellResultId) { this.reviewCycleCellResultId = reviewCycleCellResultId; }
	public Double getReviewCycleCellResultArrivalDate() { return reviewCycleCellResultArrivalDate; }
	public void setReviewCycleCellResultArrivalDate(Double reviewCycleCellResultArrivalDate) { this.reviewCycleCellResultArrivalDate = reviewCycleCellResultArrivalDate; }
	public Double getReviewCycleCellResultDepartureDate() { return reviewCycleCellResultDepartureDate; }
	public void setReviewCycleCellResultDepartureDate(Double reviewCycleCellResultDepartureDate) { this.reviewCycleCellResultDepartureDate = reviewCycleCellResultDepartureDate; }
	/**
	 * This finished flag has only the is-form, while reviewCycleNodeResultFinished has only the
	 * get-form, so code that looks accessors up by a single naming pattern finds just one of the
	 * two.
	 */
	public Boolean isReviewCycleCellResultFinished() { return reviewCycleCellResultFinished; }
	public void setReviewCycleCellResultFinished(Boolean reviewCycleCellResultFinished) { this.reviewCycleCellResultFinished = reviewCycleCellResultFinished; }
	public Long getReviewCycleCellResultReviewCycleCellId() { return reviewCycleCellResultReviewCycleCellId; }
	public void setReviewCycleCellResultReviewCycleCellId(Long reviewCycleCellResultReviewCycleCellId) { this.reviewCycleCellResultReviewCycleCellId = reviewCycleCellResultReviewCycleCellId; }
	public Long getReviewCycleCellResultPreviousReviewCycleCellId() { return reviewCycleCellResultPreviousReviewCycleCellId; }
	public void setReviewCycleCellResultPreviousReviewCycleCellId(Long reviewCycleCellResultPreviousReviewCycleCellId) { this.reviewCycleCellResultPreviousReviewCycleCellId = reviewCycleCellResultPreviousReviewCycleCellId; }
	public Long getReviewCycleCellResultNextReviewCycleCellId() { return reviewCycleCellResultNextReviewCycleCellId; }
	public void setReviewCycleCellResultNextReviewCycleCellId(Long reviewCycleCellResultNextReviewCycleCellId) { this.reviewCycleCellResultNextReviewCycleCellId = reviewCycleCellResultNextReviewCycleCellId; }
	/**
	 * Cell result's document version id has a setter only and is read through
	 * getReviewCycleCellResult.
	 */
	public void setReviewCycleCellResultDocumentVersionId(Long reviewCycleCellResultDocumentVersionId) { this.reviewCycleCellResultDocumentVersionId = reviewCycleCellResultDocumentVersionId; }
	public Long getReviewCycleEntryResultId() { return reviewCycleEntryResultId; }
	public void setReviewCycleEntryResultId(Long reviewCycleEntryResultId) { this.reviewCycleEntryResultId = reviewCycleEntryResultId; }
	public Long getReviewCycleEntryResultDocumentVersionId() { return reviewCycleEntryResultDocumentVersionId; }
	public void setReviewCycleEntryResultDocumentVersionId(Long reviewCycleEntryResultDocumentVersionId) { this.reviewCycleEntryResultDocumentVersionId = reviewCycleEntryResultDocumentVersionId; }
	public Double getReviewCycleEntryResultResultDate() { return reviewCycleEntryResultResultDate; }
	public void setReviewCycleEntryResultResultDate(Double reviewCycleEntryResultResultDate) { this.reviewCycleEntryResultResultDate = reviewCycleEntryResultResultDate; }
	public String getReviewCycleEntryResultComment() { return reviewCycleEntryResultComment; }
	public void setReviewCycleEntryResultComment(String reviewCycleEntryResultComment) { this.reviewCycleEntryResultComment = reviewCycleEntryResultComment; }
	public Long getReviewCycleEntryStatementResultId() { return reviewCycleEntryStatementResultId; }
	public void setReviewCycleEntryStatementResultId(Long reviewCycleEntryStatementResultId) { this.reviewCycleEntryStatementResultId = reviewCycleEntryStatementResultId; }
	public String getReviewCycleEntryStatementResultComment() { return reviewCycleEntryStatementResultComment; }
	public void setReviewCycleEntryStatementResultComment(String reviewCycleEntryStatementResultComment) { this.reviewCycleEntryStatementResultComment = reviewCycleEntryStatementResultComment; }
	public Long getReviewCycleInstanceReleasedId() { return reviewCycleInstanceReleasedId; }
	public void setReviewCycleInstanceReleasedId(Long reviewCycleInstanceReleasedId) { this.reviewCycleInstanceReleasedId = reviewCycleInstanceReleasedId; }
	public Integer getReviewCycleInstanceReleasedDurationPre() { return reviewCycleInstanceReleasedDurationPre; }
	public void setReviewCycleInstanceReleasedDurationPre(Integer reviewCycleInstanceReleasedDurationPre) { this.reviewCycleInstanceReleasedDurationPre = reviewCycleInstanceReleasedDurationPre; }
	public Integer getReviewCycleInstanceReleasedDuration() { return reviewCycleInstanceReleasedDuration; }
	public void setReviewCycleInstanceReleasedDuration(Integer reviewCycleInstanceReleasedDuration) { this.reviewCycleInstanceReleasedDuration = reviewCycleInstanceReleasedDuration; }
	public Integer getReviewCycleInstanceReleasedDurationMin() { return reviewCycleInstanceReleasedDurationMin; }
	public void setReviewCycleInstanceReleasedDurationMin(Integer reviewCycleInstanceReleasedDurationMin) { this.reviewCycleInstanceReleasedDurationMin = reviewCycleInstanceReleasedDurationMin; }
	public String getReviewCycleInstanceReleasedName() { return reviewCycleInstanceReleasedName; }
	public void setReviewCycleInstanceReleasedName(String reviewCycleInstanceReleasedName) { this.reviewCycleInstanceReleasedName = reviewCycleInstanceReleasedName; }
	public Long getReviewCycleNodeId() { return reviewCycleNodeId; }
	public void setReviewCycleNodeId(Long reviewCycleNodeId) { this.reviewCycleNodeId = reviewCycleNodeId; }
	public String getReviewCycleNodeName() { return reviewCycleNodeName; }
	public void setReviewCycleNodeName(String reviewCycleNodeName) { this.reviewCycleNodeName = reviewCycleNodeName; }
	public Long getReviewCycleNodeReviewCyclePositionTypeId() { return reviewCycleNodeReviewCyclePositionTypeId; }
	public void setReviewCycleNodeReviewCyclePositionTypeId(Long reviewCycleNodeReviewCyclePositionTypeId) { this.reviewCycleNodeReviewCyclePositionTypeId = reviewCycleNodeReviewCyclePositionTypeId; }
	public void setReviewCycleNodeReviewCycleCellId(Long reviewCycleNodeReviewCycleCellId) { this.reviewCycleNodeReviewCycleCellId = reviewCycleNodeReviewCycleCellId; }
	public Integer getReviewCycleNodePosition() { return reviewCycleNodePosition; }
	public void setReviewCycleNodePosition(Integer reviewCycleNodePosition) { this.reviewCycleNodePosition = reviewCycleNodePosition; }
	public Boolean getReviewCycleNodeFree() { return reviewCycleNodeFree; }
	public Boolean isReviewCycleNodeFree() { return reviewCycleNodeFree; }
	public void setReviewCycleNodeFree(Boolean reviewCycleNodeFree) { this.reviewCycleNodeFree = reviewCycleNodeFree; }
	public Long getReviewCycleNodeInstanceId() { return reviewCycleNodeInstanceId; }
	public void setReviewCycleNodeInstanceId(Long reviewCycleNodeInstanceId) { this.reviewCycleNodeInstanceId = reviewCycleNodeInstanceId; }
	public Long getReviewCycleNodeInstanceReviewCycleNodeId() { return reviewCycleNodeInstanceReviewCycleNodeId; }
	public void setReviewCycleNodeInstanceReviewCycleNodeId(Long reviewCycleNodeInstanceReviewCycleNodeId) { this.reviewCycleNodeInstanceReviewCycleNodeId = reviewCycleNodeInstanceReviewCycleNodeId; }
	/**
	 * Node instance's cell-instance id and duration are readable only through
	 * getReviewCycleNodeInstance.
	 */
	public void setReviewCycleNodeInstanceReviewCycleCellInstanceId(Long reviewCycleNodeInstanceReviewCycleCellInstanceId) { this.reviewCycleNodeInstanceReviewCycleCellInstanceId = reviewCycleNodeInstanceReviewCycleCellInstanceId; }
	public void setReviewCycleNodeInstanceDuration(Integer reviewCycleNodeInstanceDuration) { this.reviewCycleNodeInstanceDuration = reviewCycleNodeInstanceDuration; }
	public Long getReviewCycleNodeInstanceReleasedId() { return reviewCycleNodeInstanceReleasedId; }
	public void setReviewCycleNodeInstanceReleasedId(Long reviewCycleNodeInstanceReleasedId) { this.reviewCycleNodeInstanceReleasedId = reviewCycleNodeInstanceReleasedId; }
	/**
	 * These three released-node-instance ids are read only through
	 * getReviewCycleNodeInstanceReleased; its id and duration also have scalar getters.
	 */
	public void setReviewCycleNodeInstanceReleasedReviewCycleNodeId(Long reviewCycleNodeInstanceReleasedReviewCycleNodeId) { this.reviewCycleNodeInstanceReleasedReviewCycleNodeId = reviewCycleNodeInstanceReleasedReviewCycleNodeId; }
	public void setReviewCycleNodeInstanceReleasedReviewCycleCellInstanceId(Long reviewCycleNodeInstanceReleasedReviewCycleCellInstanceId) { this.reviewCycleNodeInstanceReleasedReviewCycleCellInstanceId = reviewCycleNodeInstanceReleasedReviewCycleCellInstanceId; }
	public void setReviewCycleNodeInstanceReleasedReviewCycleNodeInstanceId(Long reviewCycleNodeInstanceReleasedReviewCycleNodeInstanceId) { this.reviewCycleNodeInstanceReleasedReviewCycleNodeInstanceId = reviewCycleNodeInstanceReleasedReviewCycleNodeInstanceId; }
	public Integer getReviewCycleNodeInstanceReleasedDuration() { return reviewCycleNodeInstanceReleasedDuration; }
	public void setReviewCycleNodeInstanceReleasedDuration(Integer reviewCycleNodeInstanceReleasedDuration) { this.reviewCycleNodeInstanceReleasedDuration = reviewCycleNodeInstanceReleasedDuration; }
	public Long getReviewCycleNodePositionReleasedId() { return reviewCycleNodePositionReleasedId; }
	public void setReviewCycleNodePositionReleasedId(Long reviewCycleNodePositionReleasedId) { this.reviewCycleNodePositionReleasedId = reviewCycleNodePositionReleasedId; }
	/**
	 * Released position's participation and realm ids, readable only through
	 * getReviewCycleNodePositionReleased.
	 */
	public void setReviewCycleNodePositionReleasedProjectParticipationId(Long reviewCycleNodePositionReleasedProjectParticipationId) { this.reviewCycleNodePositionReleasedProjectParticipationId = reviewCycleNodePositionReleasedProjectParticipationId; }
	public void setReviewCycleNodePositionReleasedRealmId(Long reviewCycleNodePositionReleasedRealmId) { this.reviewCycleNodePositionReleasedRealmId = reviewCycleNodePositionReleasedRealmId; }
	public Long getReviewCycleNodeResultId() { return reviewCycleNodeResultId; }
	public void setReviewCycleNodeResultId(Long reviewCycleNodeResultId) { this.reviewCycleNodeResultId = reviewCycleNodeResultId; }
	public Double getReviewCycleNodeResultArrivalDate() { return reviewCycleNodeResultArrivalDate; }
	public void setReviewCycleNodeResultArrivalDate(Double reviewCycleNodeResultArrivalDate) { this.reviewCycleNodeResultArrivalDate = reviewCycleNodeResultArrivalDate; }
	public Double getReviewCycleNodeResultDepartureDate() { return reviewCycleNodeResultDepartureDate; }
	public void setReviewCycleNodeResultDepartureDate(Double reviewCycleNodeResultDepartureDate) { this.reviewCycleNodeResultDepartureDate = reviewCycleNodeResultDepartureDate; }
	/**
	 * Get-form only for the node result's finished flag; see the cell result flag for the opposite
	 * pattern.
	 */
	public Boolean getReviewCycleNodeResultFinished() { return reviewCycleNodeResultFinished; }
	public void setReviewCycleNodeResultFinished(Boolean reviewCycleNodeResultFinished) { this.reviewCycleNodeResultFinished = reviewCycleNodeResultFinished; }
	public Long getReviewCycleNodeResultReviewCycleCellResultId() { return reviewCycleNodeResultReviewCycleCellResultId; }
	public void setReviewCycleNodeResultReviewCycleCellResultId(Long reviewCycleNodeResultReviewCycleCellResultId) { this.reviewCycleNodeResultReviewCycleCellResultId = reviewCycleNodeResultReviewCycleCellResultId; }
	public Long getReviewCycleNodeResultReviewCycleNodeId() { return reviewCycleNodeResultReviewCycleNodeId; }
	public void setReviewCycleNodeResultReviewCycleNodeId(Long reviewCycleNodeResultReviewCycleNodeId) { this.reviewCycleNodeResultReviewCycleNodeId = reviewCycleNodeResultReviewCycleNodeId; }
	public Long getReviewCycleNodeResultReviewCycleResultOptionId() { return reviewCycleNodeResultReviewCycleResultOptionId; }
	public void setReviewCycleNodeResultReviewCycleResultOptionId(Long reviewCycleNodeResultReviewCycleResultOptionId) { this.reviewCycleNodeResultReviewCycleResultOptionId = reviewCycleNodeResultReviewCycleResultOptionId; }
	public Long getReviewCyclePositionResultId() { return reviewCyclePositionResultId; }
	public void setReviewCyclePositionResultId(Long reviewCyclePositionResultId) { this.reviewCyclePositionResultId = reviewCyclePositionResultId; }
	public Double getReviewCyclePositionResultResultDate() { return reviewCyclePositionResultResultDate; }
	public void setReviewCyclePositionResultResultDate(Double reviewCyclePositionResultResultDate) { this.reviewCyclePositionResultResultDate = reviewCyclePositionResultResultDate; }
	public Long getReviewCyclePositionResultReviewCycleResultOptionId() { return reviewCyclePositionResultReviewCycleResultOptionId; }
	public void setReviewCyclePositionResultReviewCycleResultOptionId(Long reviewCyclePositionResultReviewCycleResultOptionId) { this.reviewCyclePositionResultReviewCycleResultOptionId = reviewCyclePositionResultReviewCycleResultOptionId; }
	public Long getReviewCyclePositionResultSignatureId() { return reviewCyclePositionResultSignatureId; }
	public void setReviewCyclePositionResultSignatureId(Long reviewCyclePositionResultSignatureId) { this.reviewCyclePositionResultSignatureId = reviewCyclePositionResultSignatureId; }
	/**
	 * Node id and participant id of the position result have setters only and reach callers
	 * through getReviewCyclePositionResult.
	 */
	public void setReviewCyclePositionResultReviewCycleNodeId(Long reviewCyclePositionResultReviewCycleNodeId) { this.reviewCyclePositionResultReviewCycleNodeId = reviewCyclePositionResultReviewCycleNodeId; }
	public Long getReviewCyclePositionResultCommentReferenceId() { return reviewCyclePositionResultCommentReferenceId; }
	public void setReviewCyclePositionResultCommentReferenceId(Long reviewCyclePositionResultCommentReferenceId) { this.reviewCyclePositionResultCommentReferenceId = reviewCyclePositionResultCommentReferenceId; }
	public void setReviewCyclePositionResultProjectParticipantId(Long reviewCyclePositionResultProjectParticipantId) { this.reviewCyclePositionResultProjectParticipantId = reviewCyclePositionResultProjectParticipantId; }
	public Long getReviewCyclePositionResultRealmId() { return reviewCyclePositionResultRealmId; }
	public void setReviewCyclePositionResultRealmId(Long reviewCyclePositionResultRealmId) { this.reviewCyclePositionResultRealmId = reviewCyclePositionResultRealmId; }
	public String getReviewCyclePositionResultComment() { return reviewCyclePositionResultComment; }
	public void setReviewCyclePositionResultComment(String reviewCyclePositionResultComment) { this.reviewCyclePositionResultComment = reviewCyclePositionResultComment; }
	public Long getReviewCycleResultOptionId() { return reviewCycleResultOptionId; }
	public void setReviewCycleResultOptionId(Long reviewCycleResultOptionId) { this.reviewCycleResultOptionId = reviewCycleResultOptionId; }
	public Integer getReviewCycleResultOptionValue() { return reviewCycleResultOptionValue; }
	public void setReviewCycleResultOptionValue(Integer reviewCycleResultOptionValue) { this.reviewCycleResultOptionValue = reviewCycleResultOptionValue; }
	public String getReviewCycleResultOptionName() { return reviewCycleResultOptionName; }
	public void setReviewCycleResultOptionName(String reviewCycleResultOptionName) { this.reviewCycleResultOptionName = reviewCycleResultOptionName; }
	public Integer getReviewCycleResultOptionDocumentVersionStatus() { return reviewCycleResultOptionDocumentVersionStatus; }
	public void setReviewCycleResultOptionDocumentVersionStatus(Integer reviewCycleResultOptionDocumentVersionStatus) { this.reviewCycleResultOptionDocumentVersionStatus = reviewCycleResultOptionDocumentVersionStatus; }
	/**
	 * Reviewer main person id, reviewer organisation id and reviewer participant fields are
	 * readable only through their composite getters, which build a Person, Organisation and
	 * ProjectParticipant.
	 */
	public void setReviewerMainPersonId(Long reviewerMainPersonId) { this.reviewerMainPersonId = reviewerMainPersonId; }
	public String getReviewerMainPersonGivenName() { return reviewerMainPersonGivenName; }
	public void setReviewerMainPersonGivenName(String reviewerMainPersonGivenName) { this.reviewerMainPersonGivenName = reviewerMainPersonGivenName; }
	public String getReviewerMainPersonSurName() { return reviewerMainPersonSurName; }
	public void setReviewerMainPersonSurName(String reviewerMainPersonSurName) { this.reviewerMainPersonSurName = reviewerMainPersonSurName; }
	public void setReviewerOrganisationId(Long reviewerOrganisationId) { this.reviewerOrganisationId = reviewerOrganisationId; }
	public String getReviewerOrganisationName() { return reviewerOrganisationName; }
	public void setReviewerOrganisationName(String reviewerOrganisationName) { this.reviewerOrganisationName = reviewerOrganisationName; }
	public void setReviewerParticipantId(Long reviewerParticipantId) { this.reviewerParticipantId = reviewerParticipantId; }
	public void setReviewerParticipantMainParticipantFlag(Boolean reviewerParticipantMainParticipantFlag) { this.reviewerParticipantMainParticipantFlag = reviewerParticipantMainParticipantFlag; }
	public void setReviewerParticipantParticipationId(Long reviewerParticipantParticipationId) { this.reviewerParticipantParticipationId = reviewerParticipantParticipationId; }
	public void setReviewerPersonId(Long reviewerPersonId) { this.reviewerPersonId = reviewerPersonId; }
	public String getReviewerPersonGivenName() { return reviewerPersonGivenName; }
	public void setReviewerPersonGivenName(String reviewerPersonGivenName) { this.reviewerPersonGivenName = reviewerPersonGivenName; }
	public String getReviewerPersonSurName() { return reviewerPersonSurName; }
	public void setReviewerPersonSurName(String reviewerPersonSurName) { this.reviewerPersonSurName = reviewerPersonSurName; }
	/**
	 * Revised version id and status pair for getRevisedDocumentVersion; both also have scalar
	 * getters.
	 */
	public Long getRevisedDocumentVersionId() { return revisedDocumentVersionId; }
	public void setRevisedDocumentVersionId(Long revisedDocumentVersionId) { this.revisedDocumentVersionId = revisedDocumentVersionId; }
	public Integer getRevisedDocumentVersionStatus() { return revisedDocumentVersionStatus; }
	public void setRevisedDocumentVersionStatus(Integer revisedDocumentVersionStatus) { this.revisedDocumentVersionStatus = revisedDocumentVersionStatus; }
	public Long getSubProjectId() { return subProjectId; }
	public void setSubProjectId(Long subProjectId) { this.subProjectId = subProjectId; }
	public Boolean getSubProjectInvalidated() { return subProjectInvalidated; }
	public Boolean isSubProjectInvalidated() { return subProjectInvalidated; }
	public void setSubProjectInvalidated(Boolean subProjectInvalidated) { this.subProjectInvalidated = subProjectInvalidated; }
	/**
	 * The sub-project's project id has no scalar getter and appears only in getSubProject.
	 */
	public void setSubProjectProjectId(Long subProjectProjectId) { this.subProjectProjectId = subProjectProjectId; }
	public Boolean getSubProjectReadOnly() { return subProjectReadOnly; }
	public Boolean isSubProjectReadOnly() { return subProjectReadOnly; }
	public void setSubProjectReadOnly(Boolean subProjectReadOnly) { this.subProjectReadOnly = subProjectReadOnly; }
	/**
	 * Read and written only as a scalar; nothing else in this class uses it.
	 */
	public Integer getUnionClause() { return unionClause; }
	public void setUnionClause(Integer unionClause) { this.unionClause = unionClause; }
	/**
	 * Builds a ReviewCycleNodeInstanceReleased from the allNodeDep columns, separate from the one
	 * getReviewCycleNodeInstanceReleased builds; only id and duration are set, so its node,
	 * cell-instance and node-instance ids keep whatever a new instance holds.
	 */
	public ReviewCycleNodeInstanceReleased getAllNodeDepNodeInstanceReleased() {
		ReviewCycleNodeInstanceReleased d = new ReviewCycleNodeInstanceReleased();
		d.setId(allNodeDepNodeInstanceReleasedId);
		d.setDuration(allNodeDepNodeInstanceReleasedDuration);
		return d;
	}
	/**
	 * New Signature with id and time only; an object comes back even when both columns are null.
	 */
	public Signature getAllNodeDepSignature() {
		Signature d = new Signature();
		d.setId(allNodeDepSignatureId);
		d.setTime(allNodeDepSignatureTime);
		return d;
	}
	/**
	 * New position object from the three attached columns, returned even when the id is null, so
	 * callers test the id rather than the reference.
	 */
	public AttachedReviewCycleNodePosition getAttachedReviewCycleNodePosition() {
		AttachedReviewCycleNodePosition d = new AttachedReviewCycleNodePosition();
		d.setId(attachedReviewCycleNodePositionId);
		d.setProjectParticipationId(attachedReviewCycleNodePositionProjectParticipationId);
		d.setRealmId(attachedReviewCycleNodePositionRealmId);
		return d;
	}
	/**
	 * Sets only id and cell id, whereas getReviewCycleCellResult sets eight properties on the same
	 * DTO type; do not mix the two results up.
	 */
	public ReviewCycleCellResult getDestCellResult() {
		ReviewCycleCellResult d = new ReviewCycleCellResult();
		d.setId(destCellResultId);
		d.setReviewCycleCellId(destCellResultReviewCycleCellId);
		return d;
	}
	/**
	 * Passes each document column on as is, null included; for a row where documentId is null the
	 * caller still gets a Document and must check its id itself.
	 */
	public Document getDocument() {
		Document d = new Document();
		d.setId(documentId);
		d.setNumber(documentNumber);
		d.setScale(documentScale);
		d.setName(documentName);
		d.setContent(documentContent);
		d.setObjectPlannerId(documentObjectPlannerId);
		d.setHasDocumentVersions(documentHasDocumentVersions);
		d.setStartDate(documentStartDate);
		d.setEndDate(documentEndDate);
		return d;
	}
	/**
	 * Wraps the single release id in a new DocumentListRelease on every call.
	 */
	public DocumentListRelease getDocumentListRelease() {
		DocumentListRelease d = new DocumentListRelease();
		d.setId(documentListReleaseId);
		return d;
	}
	/**
	 * Release counterpart of getDocument; returns a new object even when no release was joined.
	 */
	public DocumentRelease getDocumentRelease() {
		DocumentRelease d = new DocumentRelease();
		d.setId(documentReleaseId);
		d.setNumber(documentReleaseNumber);
		d.setScale(documentReleaseScale);
		d.setName(documentReleaseName);
		d.setContent(documentReleaseContent);
		d.setStartDate(documentReleaseStartDate);
		d.setEndDate(documentReleaseEndDate);
		return d;
	}
	/**
	 * The only composite getter that can return null. Example: documentVersionId 42 with a null
	 * name returns a version with id 42 and name null, while a null id with name A returns null
	 * and the name is not exposed through this getter.
	 */
	public DocumentVersion getDocumentVersion() {
		if (documentVersionId == null) return null;
		DocumentVersion d = new DocumentVersion();
		d.setId(documentVersionId);
		d.setName(documentVersionName);
		d.setIssued(documentVersionIssued);
		d.setUploaded(documentVersionUploaded);
		d.setFileName(documentVersionFileName);
		d.setFiletype(documentVersionFiletype);
		d.setStatus(documentVersionStatus);
		d.setAlternativeName(documentVersionAlternativeName);
		d.setRevisedDocumentVersionId(documentVersionRevisedDocumentVersionId);
		d.setReactivatedDocumentVersionId(documentVersionReactivatedDocumentVersionId);
		d.setVersionParta(documentVersionVersionParta);
		d.setVersionPartb(documentVersionVersionPartb);
		d.setVersionPartSeperator(documentVersionVersionPartSeperator);
		return d;
	}
	/**
	 * Returns the imported Object DTO built from id, code and read-only flag, never null.
	 */
	public Object getObject() {
		Object d = new Object();
		d.setId(objectId);
		d.setCode(objectCode);
		d.setReadOnly(objectReadOnly);
		return d;
	}
	/**
	 * New ObjectListRelease with id and Integer version.
	 */
	public ObjectListRelease getObjectListRelease() {
		ObjectListRelease d = new ObjectListRelease();
		d.setId(objectListReleaseId);
		d.setVersion(objectListReleaseVersion);
		return d;
	}
	/**
	 * New ObjectPlanner from the objectPlanner columns; its id may differ from the document's
	 * objectPlannerId.
	 */
	public ObjectPlanner getObjectPlanner() {
		ObjectPlanner d = new ObjectPlanner();
		d.setId(objectPlannerId);
		d.setInactive(objectPlannerInactive);
		d.setCode(objectPlannerCode);
		d.setArea(objectPlannerArea);
		return d;
	}
	/**
	 * Released planner counterpart with id, code and area only.
	 */
	public ObjectPlannerRelease getObjectPlannerRelease() {
		ObjectPlannerRelease d = new ObjectPlannerRelease();
		d.setId(objectPlannerReleaseId);
		d.setCode(objectPlannerReleaseCode);
		d.setArea(objectPlannerReleaseArea);
		return d;
	}
	/**
	 * Sets the object type id but not the type code; the code is available only through
	 * getObjectReleaseObjectType, which uses the same id.
	 */
	public ObjectRelease getObjectRelease() {
		ObjectRelease d = new ObjectRelease();
		d.setId(objectReleaseId);
		d.setCode(objectReleaseCode);
		d.setStretchKmFrom(objectReleaseStretchKmFrom);
		d.setStretchKmTo(objectReleaseStretchKmTo);
		d.setName(objectReleaseName);
		d.setObjectTypeId(objectReleaseObjectTypeId);
		return d;
	}
	/**
	 * Shares its id column with getObjectRelease; example: objectReleaseObjectTypeId 7 gives both
	 * the release's type id and this type's id the value 7.
	 */
	public ObjectType getObjectReleaseObjectType() {
		ObjectType d = new ObjectType();
		d.setId(objectReleaseObjectTypeId);
		d.setCode(objectReleaseObjectTypeCode);
		return d;
	}
	/**
	 * Person with id, given name and surname only; no other Person property is filled from this
	 * row.
	 */
	public Person getPlannerMainPerson() {
		Person d = new Person();
		d.setId(plannerMainPersonId);
		d.setGivenName(plannerMainPersonGivenName);
		d.setSurName(plannerMainPersonSurName);
		return d;
	}
	/**
	 * Organisation with id and name only.
	 */
	public Organisation getPlannerOrganisation() {
		Organisation d = new Organisation();
		d.setId(plannerOrganisationId);
		d.setName(plannerOrganisationName);
		return d;
	}
	/**
	 * Sets id and main flag but no participation id, unlike getReviewerParticipant, because the
	 * planner side has no such column.
	 */
	public ProjectParticipant getPlannerParticipant() {
		ProjectParticipant d = new ProjectParticipant();
		d.setId(plannerParticipantId);
		d.setMainParticipantFlag(plannerParticipantMainParticipantFlag);
		return d;
	}
	/**
	 * Same three-property Person shape as getPlannerMainPerson, from the plannerPerson columns.
	 */
	public Person getPlannerPerson() {
		Person d = new Person();
		d.setId(plannerPersonId);
		d.setGivenName(plannerPersonGivenName);
		d.setSurName(plannerPersonSurName);
		return d;
	}
	/**
	 * Returns a DocumentVersion even when the preview id is null, unlike getDocumentVersion; only
	 * the id is set.
	 */
	public DocumentVersion getPreviewSupportDocumentVersion() {
		DocumentVersion d = new DocumentVersion();
		d.setId(previewSupportDocumentVersionId);
		return d;
	}
	/**
	 * Project with id, route name, code and the start-date flag.
	 */
	public Project getProject() {
		Project d = new Project();
		d.setId(projectId);
		d.setRouteName(projectRouteName);
		d.setCode(projectCode);
		d.setUsePDCStartDateForTasks(projectUsePDCStartDateForTasks);
		return d;
	}
	/**
	 * Realm with id, code and name.
	 */
	public Realm getRealm() {
		Realm d = new Realm();
		d.setId(realmId);
		d.setCode(realmCode);
		d.setName(realmName);
		return d;
	}
	/**
	 * The five option ids are passed as plain ids; no ReviewCycleResultOption is attached, and the
	 * only resolved option on the row comes from getReviewCycleResultOption.
	 */
	public ReviewCycle getReviewCycle() {
		ReviewCycle d = new ReviewCycle();
		d.setId(reviewCycleId);
		d.setName(reviewCycleName);
		d.setDocumentVersionAbortedResultOptionId(reviewCycleDocumentVersionAbortedResultOptionId);
		d.setEmptyNodeResultOptionId(reviewCycleEmptyNodeResultOptionId);
		d.setDocumentInvalidationResultOptionId(reviewCycleDocumentInvalidationResultOptionId);
		d.setDocumentVersionDeletedOptionId(reviewCycleDocumentVersionDeletedOptionId);
		d.setDocumentVersionInvalidationResultOptionId(reviewCycleDocumentVersionInvalidationResultOptionId);
		return d;
	}
	/**
	 * Cell with all seven cell columns, including the separately stored review cycle id.
	 */
	public ReviewCycleCell getReviewCycleCell() {
		ReviewCycleCell d = new ReviewCycleCell();
		d.setId(reviewCycleCellId);
		d.setPosition(reviewCycleCellPosition);
		d.setName(reviewCycleCellName);
		d.setIsEndCell(reviewCycleCellIsEndCell);
		d.setReviewCycleId(reviewCycleCellReviewCycleId);
		d.setSvgColor(reviewCycleCellSvgColor);
		d.setIsDocumentVersionDeletable(reviewCycleCellIsDocumentVersionDeletable);
		return d;
	}
	/**
	 * Connection with source, destination and default flag; cell ids are not resolved to cells.
	 */
	public ReviewCycleCellConnection getReviewCycleCellConnection() {
		ReviewCycleCellConnection d = new ReviewCycleCellConnection();
		d.setId(reviewCycleCellConnectionId);
		d.setSourceCellId(reviewCycleCellConnectionSourceCellId);
		d.setDestinationCellId(reviewCycleCellConnectionDestinationCellId);
		d.setIsDefaultConnection(reviewCycleCellConnectionIsDefaultConnection);
		return d;
	}
	/**
	 * Connection result with source version id, result date and comment.
	 */
	public ReviewCycleCellConnectionResult getReviewCycleCellConnectionResult() {
		ReviewCycleCellConnectionResult d = new ReviewCycleCellConnectionResult();
		d.setId(reviewCycleCellConnectionResultId);
		d.setSourceDocumentVersionId(reviewCycleCellConnectionResultSourceDocumentVersionId);
		d.setResultDate(reviewCycleCellConnectionResultResultDate);
		d.setComment(reviewCycleCellConnectionResultComment);
		return d;
	}
	/**
	 * Statement result with id and comment only.
	 */
	public ReviewCycleCellConnectionStatementResult getReviewCycleCellConnectionStatementResult() {
		ReviewCycleCellConnectionStatementResult d = new ReviewCycleCellConnectionStatementResult();
		d.setId(reviewCycleCellConnectionStatementResultId);
		d.setComment(reviewCycleCellConnectionStatementResultComment);
		return d;
	}
	/**
	 * Released cell instance with its cell and cell-instance ids.
	 */
	public ReviewCycleCellInstanceReleased getReviewCycleCellInstanceReleased() {
		ReviewCycleCellInstanceReleased d = new ReviewCycleCellInstanceReleased();
		d.setId(reviewCycleCellInstanceReleasedId);
		d.setReviewCycleCellId(reviewCycleCellInstanceReleasedReviewCycleCellId);
		d.setReviewCycleCellInstanceId(reviewCycleCellInstanceReleasedReviewCycleCellInstanceId);
		return d;
	}
	/**
	 * Full cell result: dates, finished flag, current, previous and next cell ids and the document
	 * version id.
	 */
	public ReviewCycleCellResult getReviewCycleCellResult() {
		ReviewCycleCellResult d = new ReviewCycleCellResult();
		d.setId(reviewCycleCellResultId);
		d.setArrivalDate(reviewCycleCellResultArrivalDate);
		d.setDepartureDate(reviewCycleCellResultDepartureDate);
		d.setFinished(reviewCycleCellResultFinished);
		d.setReviewCycleCellId(reviewCycleCellResultReviewCycleCellId);
		d.setPreviousReviewCycleCellId(reviewCycleCellResultPreviousReviewCycleCellId);
		d.setNextReviewCycleCellId(reviewCycleCellResultNextReviewCycleCellId);
		d.setDocumentVersionId(reviewCycleCellResultDocumentVersionId);
		return d;
	}
	/**
	 * Entry result with document version id, result date and comment.
	 */
	public ReviewCycleEntryResult getReviewCycleEntryResult() {
		ReviewCycleEntryResult d = new ReviewCycleEntryResult();
		d.setId(reviewCycleEntryResultId);
		d.setDocumentVersionId(reviewCycleEntryResultDocumentVersionId);
		d.setResultDate(reviewCycleEntryResultResultDate);
		d.setComment(reviewCycleEntryResultComment);
		return d;
	}
	/**
	 * Entry statement result with id and comment only.
	 */
	public ReviewCycleEntryStatementResult getReviewCycleEntryStatementResult() {
		ReviewCycleEntryStatementResult d = new ReviewCycleEntryStatementResult();
		d.setId(reviewCycleEntryStatementResultId);
		d.setComment(reviewCycleEntryStatementResultComment);
		return d;
	}
	/**
	 * Released cycle instance with the three durations and its name, passed on unchanged.
	 */
	public ReviewCycleInstanceReleased getReviewCycleInstanceReleased() {
		ReviewCycleInstanceReleased d = new ReviewCycleInstanceReleased();
		d.setId(reviewCycleInstanceReleasedId);
		d.setDurationPre(reviewCycleInstanceReleasedDurationPre);
		d.setDuration(reviewCycleInstanceReleasedDuration);
		d.setDurationMin(reviewCycleInstanceReleasedDurationMin);
		d.setName(reviewCycleInstanceReleasedName);
		return d;
	}
	/**
	 * Node with name, position type, cell id, position and free flag.
	 */
	public ReviewCycleNode getReviewCycleNode() {
		ReviewCycleNode d = new ReviewCycleNode();
		d.setId(reviewCycleNodeId);
		d.setName(reviewCycleNodeName);
		d.setReviewCyclePositionTypeId(reviewCycleNodeReviewCyclePositionTypeId);
		d.setReviewCycleCellId(reviewCycleNodeReviewCycleCellId);
		d.setPosition(reviewCycleNodePosition);
		d.setFree(reviewCycleNodeFree);
		return d;
	}
	/**
	 * Working node instance with node id, cell-instance id and duration.
	 */
	public ReviewCycleNodeInstance getReviewCycleNodeInstance() {
		ReviewCycleNodeInstance d = new ReviewCycleNodeInstance();
		d.setId(reviewCycleNodeInstanceId);
		d.setReviewCycleNodeId(reviewCycleNodeInstanceReviewCycleNodeId);
		d.setReviewCycleCellInstanceId(reviewCycleNodeInstanceReviewCycleCellInstanceId);
		d.setDuration(reviewCycleNodeInstanceDuration);
		return d;
	}
	/**
	 * Full released node instance from its own group; compare getAllNodeDepNodeInstanceReleased,
	 * which fills only id and duration.
	 */
	public ReviewCycleNodeInstanceReleased getReviewCycleNodeInstanceReleased() {
		ReviewCycleNodeInstanceReleased d = new ReviewCycleNodeInstanceReleased();
		d.setId(reviewCycleNodeInstanceReleasedId);
		d.setReviewCycleNodeId(reviewCycleNodeInstanceReleasedReviewCycleNodeId);
		d.setReviewCycleCellInstanceId(reviewCycleNodeInstanceReleasedReviewCycleCellInstanceId);
		d.setReviewCycleNodeInstanceId(reviewCycleNodeInstanceReleasedReviewCycleNodeInstanceId);
		d.setDuration(reviewCycleNodeInstanceReleasedDuration);
		return d;
	}
	/**
	 * Released position with participation and realm ids.
	 */
	public ReviewCycleNodePositionReleased getReviewCycleNodePositionReleased() {
		ReviewCycleNodePositionReleased d = new ReviewCycleNodePositionReleased();
		d.setId(reviewCycleNodePositionReleasedId);
		d.setProjectParticipationId(reviewCycleNodePositionReleasedProjectParticipationId);
		d.setRealmId(reviewCycleNodePositionReleasedRealmId);
		return d;
	}
	/**
	 * Node result with dates, finished flag and the cell result, node and option ids.
	 */
	public ReviewCycleNodeResult getReviewCycleNodeResult() {
		ReviewCycleNodeResult d = new ReviewCycleNodeResult();
		d.setId(reviewCycleNodeResultId);
		d.setArrivalDate(reviewCycleNodeResultArrivalDate);
		d.setDepartureDate(reviewCycleNodeResultDepartureDate);
		d.setFinished(reviewCycleNodeResultFinished);
		d.setReviewCycleCellResultId(reviewCycleNodeResultReviewCycleCellResultId);
		d.setReviewCycleNodeId(reviewCycleNodeResultReviewCycleNodeId);
		d.setReviewCycleResultOptionId(reviewCycleNodeResultReviewCycleResultOptionId);
		return d;
	}
	/**
	 * Sets all nine position-result columns, including the comment text and the comment reference
	 * id.
	 */
	public ReviewCyclePositionResult getReviewCyclePositionResult() {
		ReviewCyclePositionResult d = new ReviewCyclePositionResult();
		d.setId(reviewCyclePositionResultId);
		d.setResultDate(reviewCyclePositionResultResultDate);
		d.setReviewCycleResultOptionId(reviewCyclePositionResultReviewCycleResultOptionId);
		d.setSignatureId(reviewCyclePositionResultSignatureId);
		d.setReviewCycleNodeId(reviewCyclePositionResultReviewCycleNodeId);
		d.setCommentReferenceId(reviewCyclePositionResultCommentReferenceId);
		d.setProjectParticipantId(reviewCyclePositionResultProjectParticipantId);
		d.setRealmId(reviewCyclePositionResultRealmId);
		d.setComment(reviewCyclePositionResultComment);
		return d;
	}
	/**
	 * The fully resolved result option: id, value, name and document version status.
	 */
	public ReviewCycleResultOption getReviewCycleResultOption() {
		ReviewCycleResultOption d = new ReviewCycleResultOption();
		d.setId(reviewCycleResultOptionId);
		d.setValue(reviewCycleResultOptionValue);
		d.setName(reviewCycleResultOptionName);
		d.setDocumentVersionStatus(reviewCycleResultOptionDocumentVersionStatus);
		return d;
	}
	/**
	 * Reviewer main person with id, given name and surname.
	 */
	public Person getReviewerMainPerson() {
		Person d = new Person();
		d.setId(reviewerMainPersonId);
		d.setGivenName(reviewerMainPersonGivenName);
		d.setSurName(reviewerMainPersonSurName);
		return d;
	}
	/**
	 * Reviewer organisation with id and name.
	 */
	public Organisation getReviewerOrganisation() {
		Organisation d = new Organisation();
		d.setId(reviewerOrganisationId);
		d.setName(reviewerOrganisationName);
		return d;
	}
	/**
	 * Sets id, main flag and participation id; the planner variant has no participation id.
	 */
	public ProjectParticipant getReviewerParticipant() {
		ProjectParticipant d = new ProjectParticipant();
		d.setId(reviewerParticipantId);
		d.setMainParticipantFlag(reviewerParticipantMainParticipantFlag);
		d.setParticipationId(reviewerParticipantParticipationId);
		return d;
	}
	/**
	 * Reviewer person in the same three-property shape.
	 */
	public Person getReviewerPerson() {
		Person d = new Person();
		d.setId(reviewerPersonId);
		d.setGivenName(reviewerPersonGivenName);
		d.setSurName(reviewerPersonSurName);
		return d;
	}
	/**
	 * DocumentVersion with only id and status, returned even when the id is null; it is built from
	 * columns separate from getDocumentVersion's group.
	 */
	public DocumentVersion getRevisedDocumentVersion() {
		DocumentVersion d = new DocumentVersion();
		d.setId(revisedDocumentVersionId);
		d.setStatus(revisedDocumentVersionStatus);
		return d;
	}
	/**
	 * Sub-project with id, invalidated and read-only flags and its own project id.
	 */
	public SubProject getSubProject() {
		SubProject d = new SubProject();
		d.setId(subProjectId);
		d.setInvalidated(subProjectInvalidated);
		d.setProjectId(subProjectProjectId);
		d.setReadOnly(subProjectReadOnly);
		return d;
	}
}
