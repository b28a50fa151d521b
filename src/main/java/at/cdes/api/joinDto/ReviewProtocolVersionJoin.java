/*
 * Holds one flat row of review-protocol data, with each column of the row kept in its own nullable
 * field and read or written through plain accessors. A caller or mapping layer fills the fields
 * through the setters. Readers then either take single values through the getters or call the
 * composing methods near the end. Those methods gather a group of prefixed fields into an
 * Organisation, Person or ReviewCycleCell object. No method checks or changes another field, so no
 * call order is required beyond setting a field before reading it.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.ReviewCycleCell;

/**
 * Fields are grouped by a name prefix that says which related record each column comes from, such
 * as documentVersion, reviewCycleNodeResult or positionPerson. Every field is a wrapper type and
 * starts as null, so null always means "not set". The class never fills in defaults. Implementing
 * DocumentArchivePathJoin means the accessors that interface declares must stay present with their
 * current signatures.
 */
public class ReviewProtocolVersionJoin implements DocumentArchivePathJoin {

	/**
	 * Plain nullable Integer with no range enforced here. Nothing in this class branches on its
	 * value, so its meaning comes only from whoever sets it.
	 */
	private Integer unionClause;
	/**
	 * The asBuilt pair holds an id and a file name side by side. The class does not require both
	 * to be set together, so either can be null on its own.
	 */
	private Long asBuiltDocumentVersionId;
	private String asBuiltDocumentVersionFileName;
	/**
	 * The attachedNodePosition triple keeps three separate ids. The class does not link them, so
	 * any consistency between the participation id, the realm id and the position id comes from
	 * the code that fills the row.
	 */
	private Long attachedNodePositionId;
	private Long attachedNodePositionProjectParticipationId;
	private Long attachedNodePositionRealmId;
	private Long attachedPositionResultId;
	/**
	 * Attachment columns are copied as they are. The redlining-delta flag is a Boolean wrapper, so
	 * it has three states: true, false and null when the column was absent.
	 */
	private Long attachmentId;
	private String attachmentFilename;
	private String attachmentFiletype;
	private Boolean attachmentIsRedliningDelta;
	private String attachmentOriginalName;
	private Long attachmentDocumentVersionId;
	private String attachmentComment;
	/**
	 * These five fields are the raw sources for getConnectionResultOrganisation and
	 * getConnectionResultPerson. Renaming or retyping one of them means changing the matching
	 * composing method as well.
	 */
	private Long connectionResultOrganisationId;
	private String connectionResultOrganisationName;
	private Long connectionResultPersonId;
	private String connectionResultPersonGivenName;
	private String connectionResultPersonSurName;
	/**
	 * The statement-result triple carries its own result-option id. That id is separate from
	 * reviewCycleResultOptionId further down, and the class does not keep the two in step.
	 */
	private Long connectionResultStatementResultId;
	private String connectionResultStatementResultComment;
	private Long connectionResultStatementResultReviewCycleResultOptionId;
	/**
	 * Single id copied as set. The class gives it no special treatment compared with the other
	 * ids.
	 */
	private Long crossCommentNodeId;
	/**
	 * The signature time is held as a Double like every date-like field in this class. The unit is
	 * not fixed here, so readers must use the same unit the writer used.
	 */
	private Long departureObjectListSignatureId;
	private Double departureObjectListSignatureTime;
	/**
	 * The departure node-instance pair mirrors the reviewCycleNodeInstanceReleased pair below. The
	 * two are independent fields, and setting one never affects the other.
	 */
	private Long departureReviewCycleNodeInstanceReleasedId;
	private Integer departureReviewCycleNodeInstanceReleasedDuration;
	/**
	 * destCellId and the destVersionCellConnectionResult fields are separate values. Nothing here
	 * requires the result to belong to that cell. The result date is a Double, like the other
	 * dates.
	 */
	private Long destCellId;
	private Long destVersionCellConnectionResultId;
	private String destVersionCellConnectionResultComment;
	private Long destVersionCellConnectionResultSourceDocumentVersionId;
	private Double destVersionCellConnectionResultResultDate;
	/**
	 * The document columns include free text in documentContent and documentScale. These are plain
	 * Strings with no length or format check in this class.
	 */
	private Long documentId;
	private String documentName;
	private String documentContent;
	private Long documentObjectPlannerId;
	private String documentScale;
	/**
	 * The documentReference columns hold realm, reference and attachment data as Strings and the
	 * referenced version as a Long id. The created value is a Double, like the other time values
	 * here.
	 */
	private Long documentReferenceId;
	private String documentReferenceRealm;
	private String documentReferenceGz;
	private String documentReferenceReference;
	private Double documentReferenceCreated;
	private Long documentReferenceReferencedVersionId;
	private String documentReferenceAttachmentFilename;
	private String documentReferenceAttachmentOriginalFilename;
	private String documentReferenceAttachmentFiletype;
	/**
	 * Core document-version columns. The reactivated and revised ids point to other versions by id
	 * only. No object graph is built from them here.
	 */
	private Long documentVersionId;
	private String documentVersionName;
	private String documentVersionAlternativeName;
	private String documentVersionFileName;
	private String documentVersionFiletype;
	private Long documentVersionReactivatedDocumentVersionId;
	private Long documentVersionRevisedDocumentVersionId;
	/**
	 * The status is an Integer code. This class does not map it to names, so any meaning lives
	 * with the code that reads it. The same applies to revisedDocumentVersionStatus.
	 */
	private Integer documentVersionStatus;
	private Double documentVersionUploaded;
	/**
	 * Version label parts are kept as separate Strings, with a separator String stored between
	 * them. The class never concatenates them, so callers that need one label must join parta, the
	 * separator and partb themselves and handle any null parts.
	 */
	private String documentVersionVersionParta;
	private String documentVersionVersionPartb;
	private String documentVersionVersionPartSeperator;
	/**
	 * Stored as given. The class does not check it against reviewCycleNodeId or any other node id.
	 */
	private Long endNodeId;
	/**
	 * These five fields feed getEntryResultOrganisation and getEntryResultPerson, in the same
	 * layout as the connectionResult group above.
	 */
	private Long entryResultOrganisationId;
	private String entryResultOrganisationName;
	private Long entryResultPersonId;
	private String entryResultPersonGivenName;
	private String entryResultPersonSurName;
	/**
	 * The nodePosition triple uses the same layout as the attachedNodePosition triple: a position
	 * id plus participation and realm ids, all nullable and unlinked here.
	 */
	private Long nodePositionId;
	private Long nodePositionProjectParticipationId;
	private Long nodePositionRealmId;
	/**
	 * The cell id and the SVG colour of the node result are kept next to each other. The colour is
	 * an uninterpreted String.
	 */
	private Long nodeResultCellId;
	private String nodeResultCellSvgColor;
	/**
	 * Single nullable id with no relation enforced to the other node-instance ids.
	 */
	private Long nonEmptyNodeInstanceReleasedId;
	/**
	 * The oebbComment group keeps realm, result, comment and reviewer as raw Strings beside a Long
	 * id. None of them is parsed or checked here.
	 */
	private Long oebbCommentId;
	private String oebbCommentRealm;
	private String oebbCommentResult;
	private String oebbCommentComment;
	private String oebbCommentReviewer;
	/**
	 * getPositionMainOrganisation reads only the main organisation id and name, and
	 * getPositionMainPerson reads only the main person id and the two name parts. The two
	 * MainOrgPerson ids are not part of either composed object.
	 */
	private Long positionMainOrgPersonId;
	private Long positionMainOrgPersonOrganisationId;
	private Long positionMainOrganisationId;
	private String positionMainOrganisationName;
	private Long positionMainPersonId;
	private String positionMainPersonGivenName;
	private String positionMainPersonSurName;
	/**
	 * getPositionOrganisation reads only the organisation id and name. The two OrganisationPerson
	 * ids stay available only as raw fields.
	 */
	private Long positionOrganisationId;
	private String positionOrganisationName;
	private Long positionOrganisationPersonId;
	private Long positionOrganisationPersonOrganisationId;
	/**
	 * The overriding-person triple is the only source for getPositionOverridingPerson. It is
	 * filled independently of positionPerson, so both people can be set at the same time.
	 */
	private Long positionOverridingPersonId;
	private String positionOverridingPersonGivenName;
	private String positionOverridingPersonSurName;
	/**
	 * The participant flags are Boolean wrappers, so each one can be true, false or null. Code
	 * that tests them in a condition must allow for null.
	 */
	private Long positionParticipantId;
	private Boolean positionParticipantMainParticipantFlag;
	private Boolean positionParticipantInactiveFlag;
	private Long positionParticipantParticipationId;
	/**
	 * The positionPerson triple is the source for getPositionPerson.
	 */
	private Long positionPersonId;
	private String positionPersonGivenName;
	private String positionPersonSurName;
	/**
	 * The role id, role name and role-type id are kept side by side. The class does not check them
	 * against roleTypeId or reviewCycleNodeRoleTypeId.
	 */
	private Long positionRoleId;
	private String positionRoleName;
	private Long positionRoleTypeId;
	private Long previewSupportDocumentVersionId;
	/**
	 * The holiday start and end are Doubles, like the other time values. The class does not check
	 * that start comes before end.
	 */
	private Long projectHolidayId;
	private Double projectHolidayStartDate;
	private Double projectHolidayEndDate;
	/**
	 * The realm id, code and name are held as separate columns. This realm is independent of the
	 * realm ids on positions and results.
	 */
	private Long realmId;
	private String realmCode;
	private String realmName;
	/**
	 * The review-cycle row carries several result-option ids for special cases. Each one is a
	 * plain Long id that matches reviewCycleResultOptionId only if the writer made it so.
	 */
	private Long reviewCycleId;
	private Long reviewCycleEmptyNodeResultOptionId;
	private Long reviewCycleDocumentInvalidationResultOptionId;
	private Long reviewCycleDocumentVersionInvalidationResultOptionId;
	private Long reviewCycleDocumentVersionDeletedOptionId;
	/**
	 * These six fields are copied by getReviewCycleCell into a ReviewCycleCell. The end-cell flag
	 * is a Boolean wrapper and can be null.
	 */
	private Long reviewCycleCellId;
	private String reviewCycleCellCode;
	private String reviewCycleCellName;
	private Boolean reviewCycleCellIsEndCell;
	private String reviewCycleCellSvgColor;
	private Integer reviewCycleCellPosition;
	/**
	 * The released cell instance has its own id and a back-reference to a cell id. The class does
	 * not require that back-reference to equal reviewCycleCellId.
	 */
	private Long reviewCycleCellInstanceReleasedId;
	private Long reviewCycleCellInstanceReleasedReviewCycleCellId;
	/**
	 * The cell-result columns include the finished flag, arrival and departure times as Doubles,
	 * and the ids of the previous and next cells. The previous and next ids are kept only as raw
	 * ids and are never resolved into cells here.
	 */
	private Long reviewCycleCellResultId;
	private Boolean reviewCycleCellResultFinished;
	private Double reviewCycleCellResultArrivalDate;
	private Double reviewCycleCellResultDepartureDate;
	private Long reviewCycleCellResultPreviousReviewCycleCellId;
	private Long reviewCycleCellResultNextReviewCycleCellId;
	private Long reviewCycleCellResultReviewCycleResultOptionId;
	/**
	 * Comment-option id, name and integer value. Only the setter exists for the value in this
	 * class, so it is written but never read through this class.
	 */
	private Long reviewCycleCommentOptionId;
	private String reviewCycleCommentOptionName;
	private Integer reviewCycleCommentOptionValue;
	/**
	 * The entry result and the entry statement result are two separate groups. Each has its own id
	 * and comment, and they are not linked in this class.
	 */
	private Long reviewCycleEntryResultId;
	private String reviewCycleEntryResultComment;
	private Double reviewCycleEntryResultResultDate;
	private Long reviewCycleEntryStatementResultId;
	private String reviewCycleEntryStatementResultComment;
	private Long reviewCycleEntryStatementResultReviewCycleResultOptionId;
	/**
	 * The node columns include a free flag held as a Boolean wrapper and an Integer position. The
	 * class does not impose any ordering on that position.
	 */
	private Long reviewCycleNodeId;
	private String reviewCycleNodeName;
	private Boolean reviewCycleNodeFree;
	private Integer reviewCycleNodePosition;
	private Long reviewCycleNodeRoleTypeId;
	private Long reviewCycleNodeReviewCyclePositionTypeId;
	/**
	 * The released node instance carries a duration as an Integer. This class fixes no unit for
	 * it.
	 */
	private Long reviewCycleNodeInstanceReleasedId;
	private Integer reviewCycleNodeInstanceReleasedDuration;
	/**
	 * The node-result columns mirror the cell-result layout, without previous and next ids and
	 * with an added departure object-list id.
	 */
	private Long reviewCycleNodeResultId;
	private Boolean reviewCycleNodeResultFinished;
	private Double reviewCycleNodeResultArrivalDate;
	private Double reviewCycleNodeResultDepartureDate;
	private Long reviewCycleNodeResultReviewCycleResultOptionId;
	private Long reviewCycleNodeResultDepartureObjectListId;
	/**
	 * The position-result columns hold the comment, a digest String, an authorization flag, a date
	 * as a Double and several reference ids. The digest is stored and returned unchanged.
	 */
	private Long reviewCyclePositionResultId;
	private String reviewCyclePositionResultComment;
	private Long reviewCyclePositionResultCommentReferenceId;
	private String reviewCyclePositionResultDigest;
	private Boolean reviewCyclePositionResultIsAuthorized;
	private Long reviewCyclePositionResultProjectParticipantId;
	private Long reviewCyclePositionResultRealmId;
	private Double reviewCyclePositionResultResultDate;
	private Long reviewCyclePositionResultReviewCycleResultOptionId;
	private Long reviewCyclePositionResultSignatureId;
	private Long reviewCyclePositionResultReviewCycleCommentOptionId;
	/**
	 * The result-option columns hold the name, the Integer value, two Boolean flags and a
	 * position-type id. The flags are wrappers and can be null.
	 */
	private Long reviewCycleResultOptionId;
	private String reviewCycleResultOptionName;
	private Integer reviewCycleResultOptionValue;
	private Boolean reviewCycleResultOptionFinishCellFlag;
	private Long reviewCycleResultOptionReviewCyclePositionTypeId;
	private Boolean reviewCycleResultOptionSampleControlReview;
	/**
	 * This revised version id is a separate column from documentVersionRevisedDocumentVersionId.
	 * The class does not keep the two equal.
	 */
	private Long revisedDocumentVersionId;
	private Integer revisedDocumentVersionStatus;
	/**
	 * Stand-alone role-type id, unrelated in this class to positionRoleTypeId and
	 * reviewCycleNodeRoleTypeId.
	 */
	private Long roleTypeId;
	/**
	 * The since and until groups each repeat the version-part triple layout: parta, partb and
	 * separator, kept separate and never joined here.
	 */
	private Long sinceDocumentVersionId;
	private String sinceDocumentVersionVersionParta;
	private String sinceDocumentVersionVersionPartb;
	private String sinceDocumentVersionVersionPartSeperator;
	/**
	 * The sub-project id and its invalidated flag, with the flag held as a nullable Boolean.
	 */
	private Long subProjectId;
	private Boolean subProjectInvalidated;
	private Long untilDocumentVersionId;
	private String untilDocumentVersionVersionParta;
	private String untilDocumentVersionVersionPartb;
	private String untilDocumentVersionVersionPartSeperator;

	/**
	 * Every accessor from here up to the composing methods is a direct field read or write.
	 * Setters accept null and do no validation. Because Long, Integer, Double, Boolean and String
	 * are immutable, storing the passed reference cannot let the caller change the field later.
	 */
	public Integer getUnionClause() { return unionClause; }
	public void setUnionClause(Integer unionClause) { this.unionClause = unionClause; }
	public void setAsBuiltDocumentVersionId(Long asBuiltDocumentVersionId) { this.asBuiltDocumentVersionId = asBuiltDocumentVersionId; }
	public String getAsBuiltDocumentVersionFileName() { return asBuiltDocumentVersionFileName; }
	public void setAsBuiltDocumentVersionFileName(String asBuiltDocumentVersionFileName) { this.asBuiltDocumentVersionFileName = asBuiltDocumentVersionFileName; }
	public Long getAttachedNodePositionId() { return attachedNodePositionId; }
	public void setAttachedNodePositionId(Long attachedNodePositionId) { this.attachedNodePositionId = attachedNodePositionId; }
	public Long getAttachedNodePositionProjectParticipationId() { return attachedNodePositionProjectParticipationId; }
	public void setAttachedNodePositionProjectParticipationId(Long attachedNodePositionProjectParticipationId) { this.attachedNodePositionProjectParticipationId = attachedNodePositionProjectParticipationId; }
	public Long getAttachedNodePositionRealmId() { return attachedNodePositionRealmId; }
	public void setAttachedNodePositionRealmId(Long attachedNodePositionRealmId) { this.attachedNodePositionRealmId = attachedNodePositionRealmId; }
	public Long getAttachedPositionResultId() { return attachedPositionResultId; }
	public void setAttachedPositionResultId(Long attachedPositionResultId) { this.attachedPositionResultId = attachedPositionResultId; }
	public Long getAttachmentId() { return attachmentId; }
	public void setAttachmentId(Long attachmentId) { this.attachmentId = attachmentId; }
	public String getAttachmentFilename() { return attachmentFilename; }
	public void setAttachmentFilename(String attachmentFilename) { this.attachmentFilename = attachmentFilename; }
	public String getAttachmentFiletype() { return attachmentFiletype; }
	public void setAttachmentFiletype(String attachmentFiletype) { this.attachmentFiletype = attachmentFiletype; }
	/**
	 * Returns the wrapper as it is. Using it directly in an if unboxes it and throws
	 * NullPointerException when the field is null.
	 */
	public Boolean getAttachmentIsRedliningDelta() { return attachmentIsRedliningDelta; }
	public void setAttachmentIsRedliningDelta(Boolean attachmentIsRedliningDelta) { this.attachmentIsRedliningDelta = attachmentIsRedliningDelta; }
	public String getAttachmentOriginalName() { return attachmentOriginalName; }
	public void setAttachmentOriginalName(String attachmentOriginalName) { this.attachmentOriginalName = attachmentOriginalName; }
	public Long getAttachmentDocumentVersionId() { return attachmentDocumentVersionId; }
	public void setAttachmentDocumentVersionId(Long attachmentDocumentVersionId) { this.attachmentDocumentVersionId = attachmentDocumentVersionId; }
	public String getAttachmentComment() { return attachmentComment; }
	public void setAttachmentComment(String attachmentComment) { this.attachmentComment = attachmentComment; }
	public Long getConnectionResultOrganisationId() { return connectionResultOrganisationId; }
	public void setConnectionResultOrganisationId(Long connectionResultOrganisationId) { this.connectionResultOrganisationId = connectionResultOrganisationId; }
	public void setConnectionResultOrganisationName(String connectionResultOrganisationName) { this.connectionResultOrganisationName = connectionResultOrganisationName; }
	public Long getConnectionResultPersonId() { return connectionResultPersonId; }
	public void setConnectionResultPersonId(Long connectionResultPersonId) { this.connectionResultPersonId = connectionResultPersonId; }
	public void setConnectionResultPersonGivenName(String connectionResultPersonGivenName) { this.connectionResultPersonGivenName = connectionResultPersonGivenName; }
	public String getConnectionResultPersonSurName() { return connectionResultPersonSurName; }
	public void setConnectionResultPersonSurName(String connectionResultPersonSurName) { this.connectionResultPersonSurName = connectionResultPersonSurName; }
	public void setConnectionResultStatementResultId(Long connectionResultStatementResultId) { this.connectionResultStatementResultId = connectionResultStatementResultId; }
	public String getConnectionResultStatementResultComment() { return connectionResultStatementResultComment; }
	public void setConnectionResultStatementResultComment(String connectionResultStatementResultComment) { this.connectionResultStatementResultComment = connectionResultStatementResultComment; }
	public Long getConnectionResultStatementResultReviewCycleResultOptionId() { return connectionResultStatementResultReviewCycleResultOptionId; }
	public void setConnectionResultStatementResultReviewCycleResultOptionId(Long connectionResultStatementResultReviewCycleResultOptionId) { this.connectionResultStatementResultReviewCycleResultOptionId = connectionResultStatementResultReviewCycleResultOptionId; }
	public Long getCrossCommentNodeId() { return crossCommentNodeId; }
	public void setCrossCommentNodeId(Long crossCommentNodeId) { this.crossCommentNodeId = crossCommentNodeId; }
	public void setDepartureObjectListSignatureId(Long departureObjectListSignatureId) { this.departureObjectListSignatureId = departureObjectListSignatureId; }
	public Double getDepartureObjectListSignatureTime() { return departureObjectListSignatureTime; }
	public void setDepartureObjectListSignatureTime(Double departureObjectListSignatureTime) { this.departureObjectListSignatureTime = departureObjectListSignatureTime; }
	public void setDepartureReviewCycleNodeInstanceReleasedId(Long departureReviewCycleNodeInstanceReleasedId) { this.departureReviewCycleNodeInstanceReleasedId = departureReviewCycleNodeInstanceReleasedId; }
	public Integer getDepartureReviewCycleNodeInstanceReleasedDuration() { return departureReviewCycleNodeInstanceReleasedDuration; }
	public void setDepartureReviewCycleNodeInstanceReleasedDuration(Integer departureReviewCycleNodeInstanceReleasedDuration) { this.departureReviewCycleNodeInstanceReleasedDuration = departureReviewCycleNodeInstanceReleasedDuration; }
	public Long getDestCellId() { return destCellId; }
	public void setDestCellId(Long destCellId) { this.destCellId = destCellId; }
	public Long getDestVersionCellConnectionResultId() { return destVersionCellConnectionResultId; }
	public void setDestVersionCellConnectionResultId(Long destVersionCellConnectionResultId) { this.destVersionCellConnectionResultId = destVersionCellConnectionResultId; }
	public String getDestVersionCellConnectionResultComment() { return destVersionCellConnectionResultComment; }
	public void setDestVersionCellConnectionResultComment(String destVersionCellConnectionResultComment) { this.destVersionCellConnectionResultComment = destVersionCellConnectionResultComment; }
	public void setDestVersionCellConnectionResultSourceDocumentVersionId(Long destVersionCellConnectionResultSourceDocumentVersionId) { this.destVersionCellConnectionResultSourceDocumentVersionId = destVersionCellConnectionResultSourceDocumentVersionId; }
	public Double getDestVersionCellConnectionResultResultDate() { return destVersionCellConnectionResultResultDate; }
	public void setDestVersionCellConnectionResultResultDate(Double destVersionCellConnectionResultResultDate) { this.destVersionCellConnectionResultResultDate = destVersionCellConnectionResultResultDate; }
	public Long getDocumentId() { return documentId; }
	public void setDocumentId(Long documentId) { this.documentId = documentId; }
	public String getDocumentName() { return documentName; }
	public void setDocumentName(String documentName) { this.documentName = documentName; }
	public String getDocumentContent() { return documentContent; }
	public void setDocumentContent(String documentContent) { this.documentContent = documentContent; }
	public Long getDocumentObjectPlannerId() { return documentObjectPlannerId; }
	public void setDocumentObjectPlannerId(Long documentObjectPlannerId) { this.documentObjectPlannerId = documentObjectPlannerId; }
	public String getDocumentScale() { return documentScale; }
	public void setDocumentScale(String documentScale) { this.documentScale = documentScale; }
	public void setDocumentReferenceId(Long documentReferenceId) { this.documentReferenceId = documentReferenceId; }
	public String getDocumentReferenceRealm() { return documentReferenceRealm; }
	public void setDocumentReferenceRealm(String documentReferenceRealm) { this.documentReferenceRealm = documentReferenceRealm; }
	public String getDocumentReferenceGz() { return documentReferenceGz; }
	public void setDocumentReferenceGz(String documentReferenceGz) { this.documentReferenceGz = documentReferenceGz; }
	public String getDocumentReferenceReference() { return documentReferenceReference; }
	public void setDocumentReferenceReference(String documentReferenceReference) { this.documentReferenceReference = documentReferenceReference; }
	public Double getDocumentReferenceCreated() { return documentReferenceCreated; }
	public void setDocumentReferenceCreated(Double documentReferenceCreated) { this.documentReferenceCreated = documentReferenceCreated; }
	public Long getDocumentReferenceReferencedVersionId() { return documentReferenceReferencedVersionId; }
	public void setDocumentReferenceReferencedVersionId(Long documentReferenceReferencedVersionId) { this.documentReferenceReferencedVersionId = documentReferenceReferencedVersionId; }
	public String getDocumentReferenceAttachmentFilename() { return documentReferenceAttachmentFilename; }
	public void setDocumentReferenceAttachmentFilename(String documentReferenceAttachmentFilename) { this.documentReferenceAttachmentFilename = documentReferenceAttachmentFilename; }
	public void setDocumentReferenceAttachmentOriginalFilename(String documentReferenceAttachmentOriginalFilename) { this.documentReferenceAttachmentOriginalFilename = documentReferenceAttachmentOriginalFilename; }
	public String getDocumentReferenceAttachmentFiletype() { return documentReferenceAttachmentFiletype; }
	public void setDocumentReferenceAttachmentFiletype(String documentReferenceAttachmentFiletype) { this.documentReferenceAttachmentFiletype = documentReferenceAttachmentFiletype; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public String getDocumentVersionName() { return documentVersionName; }
	public void setDocumentVersionName(String documentVersionName) { this.documentVersionName = documentVersionName; }
	public String getDocumentVersionAlternativeName() { return documentVersionAlternativeName; }
	public void setDocumentVersionAlternativeName(String documentVersionAlternativeName) { this.documentVersionAlternativeName = documentVersionAlternativeName; }
	public String getDocumentVersionFileName() { return documentVersionFileName; }
	public void setDocumentVersionFileName(String documentVersionFileName) { this.documentVersionFileName = documentVersionFileName; }
	public String getDocumentVersionFiletype() { return documentVersionFiletype; }
	public void setDocumentVersionFiletype(String documentVersionFiletype) { this.documentVersionFiletype = documentVersionFiletype; }
	public Long getDocumentVersionReactivatedDocumentVersionId() { return documentVersionReactivatedDocumentVersionId; }
	public void setDocumentVersionReactivatedDocumentVersionId(Long documentVersionReactivatedDocumentVersionId) { this.documentVersionReactivatedDocumentVersionId = documentVersionReactivatedDocumentVersionId; }
	public Long getDocumentVersionRevisedDocumentVersionId() { return documentVersionRevisedDocumentVersionId; }
	public void setDocumentVersionRevisedDocumentVersionId(Long documentVersionRevisedDocumentVersionId) { this.documentVersionRevisedDocumentVersionId = documentVersionRevisedDocumentVersionId; }
	/**
	 * Returns the raw Integer status code, or null if it was never set.
	 */
	public Integer getDocumentVersionStatus() { return documentVersionStatus; }
	public void setDocumentVersionStatus(Integer documentVersionStatus) { this.documentVersionStatus = documentVersionStatus; }
	public Double getDocumentVersionUploaded() { return documentVersionUploaded; }
	public void setDocumentVersionUploaded(Double documentVersionUploaded) { this.documentVersionUploaded = documentVersionUploaded; }
	/**
	 * The version parts come back exactly as stored. Any trimming or joining with the separator is
	 * up to the caller.
	 */
	public String getDocumentVersionVersionParta() { return documentVersionVersionParta; }
	public void setDocumentVersionVersionParta(String documentVersionVersionParta) { this.documentVersionVersionParta = documentVersionVersionParta; }
	public String getDocumentVersionVersionPartb() { return documentVersionVersionPartb; }
	public void setDocumentVersionVersionPartb(String documentVersionVersionPartb) { this.documentVersionVersionPartb = documentVersionVersionPartb; }
	public String getDocumentVersionVersionPartSeperator() { return documentVersionVersionPartSeperator; }
	public void setDocumentVersionVersionPartSeperator(String documentVersionVersionPartSeperator) { this.documentVersionVersionPartSeperator = documentVersionVersionPartSeperator; }
	public Long getEndNodeId() { return endNodeId; }
	public void setEndNodeId(Long endNodeId) { this.endNodeId = endNodeId; }
	public Long getEntryResultOrganisationId() { return entryResultOrganisationId; }
	public void setEntryResultOrganisationId(Long entryResultOrganisationId) { this.entryResultOrganisationId = entryResultOrganisationId; }
	public void setEntryResultOrganisationName(String entryResultOrganisationName) { this.entryResultOrganisationName = entryResultOrganisationName; }
	public Long getEntryResultPersonId() { return entryResultPersonId; }
	public void setEntryResultPersonId(Long entryResultPersonId) { this.entryResultPersonId = entryResultPersonId; }
	public void setEntryResultPersonGivenName(String entryResultPersonGivenName) { this.entryResultPersonGivenName = entryResultPersonGivenName; }
	public String getEntryResultPersonSurName() { return entryResultPersonSurName; }
	public void setEntryResultPersonSurName(String entryResultPersonSurName) { this.entryResultPersonSurName = entryResultPersonSurName; }
	public void setNodePositionId(Long nodePositionId) { this.nodePositionId = nodePositionId; }
	public Long getNodePositionProjectParticipationId() { return nodePositionProjectParticipationId; }
	public void setNodePositionProjectParticipationId(Long nodePositionProjectParticipationId) { this.nodePositionProjectParticipationId = nodePositionProjectParticipationId; }
	public Long getNodePositionRealmId() { return nodePositionRealmId; }
	public void setNodePositionRealmId(Long nodePositionRealmId) { this.nodePositionRealmId = nodePositionRealmId; }
	public void setNodeResultCellId(Long nodeResultCellId) { this.nodeResultCellId = nodeResultCellId; }
	public String getNodeResultCellSvgColor() { return nodeResultCellSvgColor; }
	public void setNodeResultCellSvgColor(String nodeResultCellSvgColor) { this.nodeResultCellSvgColor = nodeResultCellSvgColor; }
	public Long getNonEmptyNodeInstanceReleasedId() { return nonEmptyNodeInstanceReleasedId; }
	public void setNonEmptyNodeInstanceReleasedId(Long nonEmptyNodeInstanceReleasedId) { this.nonEmptyNodeInstanceReleasedId = nonEmptyNodeInstanceReleasedId; }
	public void setOebbCommentId(Long oebbCommentId) { this.oebbCommentId = oebbCommentId; }
	public String getOebbCommentRealm() { return oebbCommentRealm; }
	public void setOebbCommentRealm(String oebbCommentRealm) { this.oebbCommentRealm = oebbCommentRealm; }
	public String getOebbCommentResult() { return oebbCommentResult; }
	public void setOebbCommentResult(String oebbCommentResult) { this.oebbCommentResult = oebbCommentResult; }
	public String getOebbCommentComment() { return oebbCommentComment; }
	public void setOebbCommentComment(String oebbCommentComment) { this.oebbCommentComment = oebbCommentComment; }
	public String getOebbCommentReviewer() { return oebbCommentReviewer; }
	public void setOebbCommentReviewer(String oebbCommentReviewer) { this.oebbCommentReviewer = oebbCommentReviewer; }
	public void setPositionMainOrgPersonId(Long positionMainOrgPersonId) { this.positionMainOrgPersonId = positionMainOrgPersonId; }
	public void setPositionMainOrgPersonOrganisationId(Long positionMainOrgPersonOrganisationId) { this.positionMainOrgPersonOrganisationId = positionMainOrgPersonOrganisationId; }
	public Long getPositionMainOrganisationId() { return positionMainOrganisationId; }
	public void setPositionMainOrganisationId(Long positionMainOrganisationId) { this.positionMainOrganisationId = positionMainOrganisationId; }
	public void setPositionMainOrganisationName(String positionMainOrganisationName) { this.positionMainOrganisationName = positionMainOrganisationName; }
	public Long getPositionMainPersonId() { return positionMainPersonId; }
	public void setPositionMainPersonId(Long positionMainPersonId) { this.positionMainPersonId = positionMainPersonId; }
	public String getPositionMainPersonGivenName() { return positionMainPersonGivenName; }
	public void setPositionMainPersonGivenName(String positionMainPersonGivenName) { this.positionMainPersonGivenName = positionMainPersonGivenName; }
	public String getPositionMainPersonSurName() { return positionMainPersonSurName; }
	public void setPositionMainPersonSurName(String positionMainPersonSurName) { this.positionMainPersonSurName = positionMainPersonSurName; }
	public Long getPositionOrganisationId() { return positionOrganisationId; }
	public void setPositionOrganisationId(Long positionOrganisationId) { this.positionOrganisationId = positionOrganisationId; }
	public String getPositionOrganisationName() { return positionOrganisationName; }
	public void setPositionOrganisationName(String positionOrganisationName) { this.positionOrganisationName = positionOrganisationName; }
	public void setPositionOrganisationPersonId(Long positionOrganisationPersonId) { this.positionOrganisationPersonId = positionOrganisationPersonId; }
	public void setPositionOrganisationPersonOrganisationId(Long positionOrganisationPersonOrganisationId) { this.positionOrganisationPersonOrganisationId = positionOrganisationPersonOrganisationId; }
	public Long getPositionOverridingPersonId() { return positionOverridingPersonId; }
	public void setPositionOverridingPersonId(Long positionOverridingPersonId) { this.positionOverridingPersonId = positionOverridingPersonId; }
	public void setPositionOverridingPersonGivenName(String positionOverridingPersonGivenName) { this.positionOverridingPersonGivenName = positionOverridingPersonGivenName; }
	public void setPositionOverridingPersonSurName(String positionOverridingPersonSurName) { this.positionOverridingPersonSurName = positionOverridingPersonSurName; }
	public void setPositionParticipantId(Long positionParticipantId) { this.positionParticipantId = positionParticipantId; }
	/**
	 * Returns a Boolean wrapper despite the is prefix, so a caller writing if
	 * (row.isPositionParticipantMainParticipantFlag()) gets a NullPointerException when the field
	 * is null.
	 */
	public Boolean isPositionParticipantMainParticipantFlag() { return positionParticipantMainParticipantFlag; }
	public void setPositionParticipantMainParticipantFlag(Boolean positionParticipantMainParticipantFlag) { this.positionParticipantMainParticipantFlag = positionParticipantMainParticipantFlag; }
	/**
	 * Same null caveat as the main-participant flag: the wrapper is returned unboxed only by the
	 * caller.
	 */
	public Boolean isPositionParticipantInactiveFlag() { return positionParticipantInactiveFlag; }
	public void setPositionParticipantInactiveFlag(Boolean positionParticipantInactiveFlag) { this.positionParticipantInactiveFlag = positionParticipantInactiveFlag; }
	public Long getPositionParticipantParticipationId() { return positionParticipantParticipationId; }
	public void setPositionParticipantParticipationId(Long positionParticipantParticipationId) { this.positionParticipantParticipationId = positionParticipantParticipationId; }
	public Long getPositionPersonId() { return positionPersonId; }
	public void setPositionPersonId(Long positionPersonId) { this.positionPersonId = positionPersonId; }
	public String getPositionPersonGivenName() { return positionPersonGivenName; }
	public void setPositionPersonGivenName(String positionPersonGivenName) { this.positionPersonGivenName = positionPersonGivenName; }
	public String getPositionPersonSurName() { return positionPersonSurName; }
	public void setPositionPersonSurName(String positionPersonSurName) { this.positionPersonSurName = positionPersonSurName; }
	public void setPositionRoleId(Long positionRoleId) { this.positionRoleId = positionRoleId; }
	public String getPositionRoleName() { return positionRoleName; }
	public void setPositionRoleName(String positionRoleName) { this.positionRoleName = positionRoleName; }
	public Long getPositionRoleTypeId() { return positionRoleTypeId; }
	public void setPositionRoleTypeId(Long positionRoleTypeId) { this.positionRoleTypeId = positionRoleTypeId; }
	public void setPreviewSupportDocumentVersionId(Long previewSupportDocumentVersionId) { this.previewSupportDocumentVersionId = previewSupportDocumentVersionId; }
	public Long getProjectHolidayId() { return projectHolidayId; }
	public void setProjectHolidayId(Long projectHolidayId) { this.projectHolidayId = projectHolidayId; }
	public void setProjectHolidayStartDate(Double projectHolidayStartDate) { this.projectHolidayStartDate = projectHolidayStartDate; }
	public void setProjectHolidayEndDate(Double projectHolidayEndDate) { this.projectHolidayEndDate = projectHolidayEndDate; }
	public Long getRealmId() { return realmId; }
	public void setRealmId(Long realmId) { this.realmId = realmId; }
	public String getRealmCode() { return realmCode; }
	public void setRealmCode(String realmCode) { this.realmCode = realmCode; }
	public String getRealmName() { return realmName; }
	public void setRealmName(String realmName) { this.realmName = realmName; }
	public Long getReviewCycleId() { return reviewCycleId; }
	public void setReviewCycleId(Long reviewCycleId) { this.reviewCycleId = reviewCycleId; }
	public Long getReviewCycleEmptyNodeResultOptionId() { return reviewCycleEmptyNodeResultOptionId; }
	public void setReviewCycleEmptyNodeResultOptionId(Long reviewCycleEmptyNodeResultOptionId) { this.reviewCycleEmptyNodeResultOptionId = reviewCycleEmptyNodeResultOptionId; }
	public Long getReviewCycleDocumentInvalidationResultOptionId() { return reviewCycleDocumentInvalidationResultOptionId; }
	public void setReviewCycleDocumentInvalidationResultOptionId(Long reviewCycleDocumentInvalidationResultOptionId) { this.reviewCycleDocumentInvalidationResultOptionId = reviewCycleDocumentInvalidationResultOptionId; }
	public Long getReviewCycleDocumentVersionInvalidationResultOptionId() { return reviewCycleDocumentVersionInvalidationResultOptionId; }
	public void setReviewCycleDocumentVersionInvalidationResultOptionId(Long reviewCycleDocumentVersionInvalidationResultOptionId) { this.reviewCycleDocumentVersionInvalidationResultOptionId = reviewCycleDocumentVersionInvalidationResultOptionId; }
	public Long getReviewCycleDocumentVersionDeletedOptionId() { return reviewCycleDocumentVersionDeletedOptionId; }
	public void setReviewCycleDocumentVersionDeletedOptionId(Long reviewCycleDocumentVersionDeletedOptionId) { this.reviewCycleDocumentVersionDeletedOptionId = reviewCycleDocumentVersionDeletedOptionId; }
	public Long getReviewCycleCellId() { return reviewCycleCellId; }
	public void setReviewCycleCellId(Long reviewCycleCellId) { this.reviewCycleCellId = reviewCycleCellId; }
	public String getReviewCycleCellCode() { return reviewCycleCellCode; }
	public void setReviewCycleCellCode(String reviewCycleCellCode) { this.reviewCycleCellCode = reviewCycleCellCode; }
	public String getReviewCycleCellName() { return reviewCycleCellName; }
	public void setReviewCycleCellName(String reviewCycleCellName) { this.reviewCycleCellName = reviewCycleCellName; }
	/**
	 * This getter and the is-prefixed one below return the same field. A change to how the
	 * end-cell flag is stored has to keep both in agreement.
	 */
	public Boolean getReviewCycleCellIsEndCell() { return reviewCycleCellIsEndCell; }
	public Boolean isReviewCycleCellIsEndCell() { return reviewCycleCellIsEndCell; }
	public void setReviewCycleCellIsEndCell(Boolean reviewCycleCellIsEndCell) { this.reviewCycleCellIsEndCell = reviewCycleCellIsEndCell; }
	public String getReviewCycleCellSvgColor() { return reviewCycleCellSvgColor; }
	public void setReviewCycleCellSvgColor(String reviewCycleCellSvgColor) { this.reviewCycleCellSvgColor = reviewCycleCellSvgColor; }
	public Integer getReviewCycleCellPosition() { return reviewCycleCellPosition; }
	public void setReviewCycleCellPosition(Integer reviewCycleCellPosition) { this.reviewCycleCellPosition = reviewCycleCellPosition; }
	public Long getReviewCycleCellInstanceReleasedId() { return reviewCycleCellInstanceReleasedId; }
	public void setReviewCycleCellInstanceReleasedId(Long reviewCycleCellInstanceReleasedId) { this.reviewCycleCellInstanceReleasedId = reviewCycleCellInstanceReleasedId; }
	public Long getReviewCycleCellInstanceReleasedReviewCycleCellId() { return reviewCycleCellInstanceReleasedReviewCycleCellId; }
	public void setReviewCycleCellInstanceReleasedReviewCycleCellId(Long reviewCycleCellInstanceReleasedReviewCycleCellId) { this.reviewCycleCellInstanceReleasedReviewCycleCellId = reviewCycleCellInstanceReleasedReviewCycleCellId; }
	public Long getReviewCycleCellResultId() { return reviewCycleCellResultId; }
	public void setReviewCycleCellResultId(Long reviewCycleCellResultId) { this.reviewCycleCellResultId = reviewCycleCellResultId; }
	/**
	 * Returns the wrapper, so null signals that no finished value was set rather than false.
	 */
	public Boolean isReviewCycleCellResultFinished() { return reviewCycleCellResultFinished; }
	public void setReviewCycleCellResultFinished(Boolean reviewCycleCellResultFinished) { this.reviewCycleCellResultFinished = reviewCycleCellResultFinished; }
	public Double getReviewCycleCellResultArrivalDate() { return reviewCycleCellResultArrivalDate; }
	public void setReviewCycleCellResultArrivalDate(Double reviewCycleCellResultArrivalDate) { this.reviewCycleCellResultArrivalDate = reviewCycleCellResultArrivalDate; }
	public Double getReviewCycleCellResultDepartureDate() { return reviewCycleCellResultDepartureDate; }
	public void setReviewCycleCellResultDepartureDate(Double reviewCycleCellResultDepartureDate) { this.reviewCycleCellResultDepartureDate = reviewCycleCellResultDepartureDate; }
	public Long getReviewCycleCellResultPreviousReviewCycleCellId() { return reviewCycleCellResultPreviousReviewCycleCellId; }
	public void setReviewCycleCellResultPreviousReviewCycleCellId(Long reviewCycleCellResultPreviousReviewCycleCellId) { this.reviewCycleCellResultPreviousReviewCycleCellId = reviewCycleCellResultPreviousReviewCycleCellId; }
	public Long getReviewCycleCellResultNextReviewCycleCellId() { return reviewCycleCellResultNextReviewCycleCellId; }
	public void setReviewCycleCellResultNextReviewCycleCellId(Long reviewCycleCellResultNextReviewCycleCellId) { this.reviewCycleCellResultNextReviewCycleCellId = reviewCycleCellResultNextReviewCycleCellId; }
	public Long getReviewCycleCellResultReviewCycleResultOptionId() { return reviewCycleCellResultReviewCycleResultOptionId; }
	public void setReviewCycleCellResultReviewCycleResultOptionId(Long reviewCycleCellResultReviewCycleResultOptionId) { this.reviewCycleCellResultReviewCycleResultOptionId = reviewCycleCellResultReviewCycleResultOptionId; }
	public Long getReviewCycleCommentOptionId() { return reviewCycleCommentOptionId; }
	public void setReviewCycleCommentOptionId(Long reviewCycleCommentOptionId) { this.reviewCycleCommentOptionId = reviewCycleCommentOptionId; }
	public String getReviewCycleCommentOptionName() { return reviewCycleCommentOptionName; }
	public void setReviewCycleCommentOptionName(String reviewCycleCommentOptionName) { this.reviewCycleCommentOptionName = reviewCycleCommentOptionName; }
	public void setReviewCycleCommentOptionValue(Integer reviewCycleCommentOptionValue) { this.reviewCycleCommentOptionValue = reviewCycleCommentOptionValue; }
	public Long getReviewCycleEntryResultId() { return reviewCycleEntryResultId; }
	public void setReviewCycleEntryResultId(Long reviewCycleEntryResultId) { this.reviewCycleEntryResultId = reviewCycleEntryResultId; }
	public String getReviewCycleEntryResultComment() { return reviewCycleEntryResultComment; }
	public void setReviewCycleEntryResultComment(String reviewCycleEntryResultComment) { this.reviewCycleEntryResultComment = reviewCycleEntryResultComment; }
	public Double getReviewCycleEntryResultResultDate() { return reviewCycleEntryResultResultDate; }
	public void setReviewCycleEntryResultResultDate(Double reviewCycleEntryResultResultDate) { this.reviewCycleEntryResultResultDate = reviewCycleEntryResultResultDate; }
	public Long getReviewCycleEntryStatementResultId() { return reviewCycleEntryStatementResultId; }
	public void setReviewCycleEntryStatementResultId(Long reviewCycleEntryStatementResultId) { this.reviewCycleEntryStatementResultId = reviewCycleEntryStatementResultId; }
	public String getReviewCycleEntryStatementResultComment() { return reviewCycleEntryStatementResultComment; }
	public void setReviewCycleEntryStatementResultComment(String reviewCycleEntryStatementResultComment) { this.reviewCycleEntryStatementResultComment = reviewCycleEntryStatementResultComment; }
	public Long getReviewCycleEntryStatementResultReviewCycleResultOptionId() { return reviewCycleEntryStatementResultReviewCycleResultOptionId; }
	public void setReviewCycleEntryStatementResultReviewCycleResultOptionId(Long reviewCycleEntryStatementResultReviewCycleResultOptionId) { this.reviewCycleEntryStatementResultReviewCycleResultOptionId = reviewCycleEntryStatementResultReviewCycleResultOptionId; }
	public Long getReviewCycleNodeId() { return reviewCycleNodeId; }
	public void setReviewCycleNodeId(Long reviewCycleNodeId) { this.reviewCycleNodeId = reviewCycleNodeId; }
	public String getReviewCycleNodeName() { return reviewCycleNodeName; }
	public void setReviewCycleNodeName(String reviewCycleNodeName) { this.reviewCycleNodeName = reviewCycleNodeName; }
	/**
	 * Paired with isReviewCycleNodeFree below. Both read the same field, so they can never
	 * disagree.
	 */
	public Boolean getReviewCycleNodeFree() { return reviewCycleNodeFree; }
	public Boolean isReviewCycleNodeFree() { return reviewCycleNodeFree; }
	public void setReviewCycleNodeFree(Boolean reviewCycleNodeFree) { this.reviewCycleNodeFree = reviewCycleNodeFree; }
	public Integer getReviewCycleNodePosition() { return reviewCycleNodePosition; }
	public void setReviewCycleNodePosition(Integer reviewCycleNodePosition) { this.reviewCycleNodePosition = reviewCycleNodePosition; }
	public Long getReviewCycleNodeRoleTypeId() { return reviewCycleNodeRoleTypeId; }
	public void setReviewCycleNodeRoleTypeId(Long reviewCycleNodeRoleTypeId) { this.reviewCycleNodeRoleTypeId = reviewCycleNodeRoleTypeId; }
	public Long getReviewCycleNodeReviewCyclePositionTypeId() { return reviewCycleNodeReviewCyclePositionTypeId; }
	public void setReviewCycleNodeReviewCyclePositionTypeId(Long reviewCycleNodeReviewCyclePositionTypeId) { this.reviewCycleNodeReviewCyclePositionTypeId = reviewCycleNodeReviewCyclePositionTypeId; }
	public Long getReviewCycleNodeInstanceReleasedId() { return reviewCycleNodeInstanceReleasedId; }
	public void setReviewCycleNodeInstanceReleasedId(Long reviewCycleNodeInstanceReleasedId) { this.reviewCycleNodeInstanceReleasedId = reviewCycleNodeInstanceReleasedId; }
	public Integer getReviewCycleNodeInstanceReleasedDuration() { return reviewCycleNodeInstanceReleasedDuration; }
	public void setReviewCycleNodeInstanceReleasedDuration(Integer reviewCycleNodeInstanceReleasedDuration) { this.reviewCycleNodeInstanceReleasedDuration = reviewCycleNodeInstanceReleasedDuration; }
	public Long getReviewCycleNodeResultId() { return reviewCycleNodeResultId; }
	public void setReviewCycleNodeResultId(Long reviewCycleNodeResultId) { this.reviewCycleNodeResultId = reviewCycleNodeResultId; }
	/**
	 * The node-result finished flag has only this get-prefixed reader, unlike the cell-result
	 * flag, which has only an is-prefixed one.
	 */
	public Boolean getReviewCycleNodeResultFinished() { return reviewCycleNodeResultFinished; }
	public void setReviewCycleNodeResultFinished(Boolean reviewCycleNodeResultFinished) { this.reviewCycleNodeResultFinished = reviewCycleNodeResultFinished; }
	public Double getReviewCycleNodeResultArrivalDate() { return reviewCycleNodeResultArrivalDate; }
	public void setReviewCycleNodeResultArrivalDate(Double reviewCycleNodeResultArrivalDate) { this.reviewCycleNodeResultArrivalDate = reviewCycleNodeResultArrivalDate; }
	public Double getReviewCycleNodeResultDepartureDate() { return reviewCycleNodeResultDepartureDate; }
	public void setReviewCycleNodeResultDepartureDate(Double reviewCycleNodeResultDepartureDate) { this.reviewCycleNodeResultDepartureDate = reviewCycleNodeResultDepartureDate; }
	public Long getReviewCycleNodeResultReviewCycleResultOptionId() { return reviewCycleNodeResultReviewCycleResultOptionId; }
	public void setReviewCycleNodeResultReviewCycleResultOptionId(Long reviewCycleNodeResultReviewCycleResultOptionId) { this.reviewCycleNodeResultReviewCycleResultOptionId = reviewCycleNodeResultReviewCycleResultOptionId; }
	public Long getReviewCycleNodeResultDepartureObjectListId() { return reviewCycleNodeResultDepartureObjectListId; }
	public void setReviewCycleNodeResultDepartureObjectListId(Long reviewCycleNodeResultDepartureObjectListId) { this.reviewCycleNodeResultDepartureObjectListId = reviewCycleNodeResultDepartureObjectListId; }
	public Long getReviewCyclePositionResultId() { return reviewCyclePositionResultId; }
	public void setReviewCyclePositionResultId(Long reviewCyclePositionResultId) { this.reviewCyclePositionResultId = reviewCyclePositionResultId; }
	public String getReviewCyclePositionResultComment() { return reviewCyclePositionResultComment; }
	public void setReviewCyclePositionResultComment(String reviewCyclePositionResultComment) { this.reviewCyclePositionResultComment = reviewCyclePositionResultComment; }
	public Long getReviewCyclePositionResultCommentReferenceId() { return reviewCyclePositionResultCommentReferenceId; }
	public void setReviewCyclePositionResultCommentReferenceId(Long reviewCyclePositionResultCommentReferenceId) { this.reviewCyclePositionResultCommentReferenceId = reviewCyclePositionResultCommentReferenceId; }
	public String getReviewCyclePositionResultDigest() { return reviewCyclePositionResultDigest; }
	public void setReviewCyclePositionResultDigest(String reviewCyclePositionResultDigest) { this.reviewCyclePositionResultDigest = reviewCyclePositionResultDigest; }
	/**
	 * Wrapper return value. Test it with Boolean.TRUE.equals to treat null as not authorized
	 * without risking an unboxing exception.
	 */
	public Boolean isReviewCyclePositionResultIsAuthorized() { return reviewCyclePositionResultIsAuthorized; }
	public void setReviewCyclePositionResultIsAuthorized(Boolean reviewCyclePositionResultIsAuthorized) { this.reviewCyclePositionResultIsAuthorized = reviewCyclePositionResultIsAuthorized; }
	public void setReviewCyclePositionResultProjectParticipantId(Long reviewCyclePositionResultProjectParticipantId) { this.reviewCyclePositionResultProjectParticipantId = reviewCyclePositionResultProjectParticipantId; }
	public Long getReviewCyclePositionResultRealmId() { return reviewCyclePositionResultRealmId; }
	public void setReviewCyclePositionResultRealmId(Long reviewCyclePositionResultRealmId) { this.reviewCyclePositionResultRealmId = reviewCyclePositionResultRealmId; }
	public Double getReviewCyclePositionResultResultDate() { return reviewCyclePositionResultResultDate; }
	public void setReviewCyclePositionResultResultDate(Double reviewCyclePositionResultResultDate) { this.reviewCyclePositionResultResultDate = reviewCyclePositionResultResultDate; }
	public Long getReviewCyclePositionResultReviewCycleResultOptionId() { return reviewCyclePositionResultReviewCycleResultOptionId; }
	public void setReviewCyclePositionResultReviewCycleResultOptionId(Long reviewCyclePositionResultReviewCycleResultOptionId) { this.reviewCyclePositionResultReviewCycleResultOptionId = reviewCyclePositionResultReviewCycleResultOptionId; }
	public Long getReviewCyclePositionResultSignatureId() { return reviewCyclePositionResultSignatureId; }
	public void setReviewCyclePositionResultSignatureId(Long reviewCyclePositionResultSignatureId) { this.reviewCyclePositionResultSignatureId = reviewCyclePositionResultSignatureId; }
	public Long getReviewCyclePositionResultReviewCycleCommentOptionId() { return reviewCyclePositionResultReviewCycleCommentOptionId; }
	public void setReviewCyclePositionResultReviewCycleCommentOptionId(Long reviewCyclePositionResultReviewCycleCommentOptionId) { this.reviewCyclePositionResultReviewCycleCommentOptionId = reviewCyclePositionResultReviewCycleCommentOptionId; }
	public Long getReviewCycleResultOptionId() { return reviewCycleResultOptionId; }
	public void setReviewCycleResultOptionId(Long reviewCycleResultOptionId) { this.reviewCycleResultOptionId = reviewCycleResultOptionId; }
	public String getReviewCycleResultOptionName() { return reviewCycleResultOptionName; }
	public void setReviewCycleResultOptionName(String reviewCycleResultOptionName) { this.reviewCycleResultOptionName = reviewCycleResultOptionName; }
	public Integer getReviewCycleResultOptionValue() { return reviewCycleResultOptionValue; }
	public void setReviewCycleResultOptionValue(Integer reviewCycleResultOptionValue) { this.reviewCycleResultOptionValue = reviewCycleResultOptionValue; }
	/**
	 * This get reader and the is reader below return the same finish-cell flag field.
	 */
	public Boolean getReviewCycleResultOptionFinishCellFlag() { return reviewCycleResultOptionFinishCellFlag; }
	public Boolean isReviewCycleResultOptionFinishCellFlag() { return reviewCycleResultOptionFinishCellFlag; }
	public void setReviewCycleResultOptionFinishCellFlag(Boolean reviewCycleResultOptionFinishCellFlag) { this.reviewCycleResultOptionFinishCellFlag = reviewCycleResultOptionFinishCellFlag; }
	public Long getReviewCycleResultOptionReviewCyclePositionTypeId() { return reviewCycleResultOptionReviewCyclePositionTypeId; }
	public void setReviewCycleResultOptionReviewCyclePositionTypeId(Long reviewCycleResultOptionReviewCyclePositionTypeId) { this.reviewCycleResultOptionReviewCyclePositionTypeId = reviewCycleResultOptionReviewCyclePositionTypeId; }
	/**
	 * Returns null when the sample-control column was absent. Callers must not assume false.
	 */
	public Boolean isReviewCycleResultOptionSampleControlReview() { return reviewCycleResultOptionSampleControlReview; }
	public void setReviewCycleResultOptionSampleControlReview(Boolean reviewCycleResultOptionSampleControlReview) { this.reviewCycleResultOptionSampleControlReview = reviewCycleResultOptionSampleControlReview; }
	public Long getRevisedDocumentVersionId() { return revisedDocumentVersionId; }
	public void setRevisedDocumentVersionId(Long revisedDocumentVersionId) { this.revisedDocumentVersionId = revisedDocumentVersionId; }
	public Integer getRevisedDocumentVersionStatus() { return revisedDocumentVersionStatus; }
	public void setRevisedDocumentVersionStatus(Integer revisedDocumentVersionStatus) { this.revisedDocumentVersionStatus = revisedDocumentVersionStatus; }
	public Long getRoleTypeId() { return roleTypeId; }
	public void setRoleTypeId(Long roleTypeId) { this.roleTypeId = roleTypeId; }
	public void setSinceDocumentVersionId(Long sinceDocumentVersionId) { this.sinceDocumentVersionId = sinceDocumentVersionId; }
	public String getSinceDocumentVersionVersionParta() { return sinceDocumentVersionVersionParta; }
	public void setSinceDocumentVersionVersionParta(String sinceDocumentVersionVersionParta) { this.sinceDocumentVersionVersionParta = sinceDocumentVersionVersionParta; }
	public String getSinceDocumentVersionVersionPartb() { return sinceDocumentVersionVersionPartb; }
	public void setSinceDocumentVersionVersionPartb(String sinceDocumentVersionVersionPartb) { this.sinceDocumentVersionVersionPartb = sinceDocumentVersionVersionPartb; }
	public String getSinceDocumentVersionVersionPartSeperator() { return sinceDocumentVersionVersionPartSeperator; }
	public void setSinceDocumentVersionVersionPartSeperator(String sinceDocumentVersionVersionPartSeperator) { this.sinceDocumentVersionVersionPartSeperator = sinceDocumentVersionVersionPartSeperator; }
	public Long getSubProjectId() { return subProjectId; }
	public void setSubProjectId(Long subProjectId) { this.subProjectId = subProjectId; }
	/**
	 * Both this reader and isSubProjectInvalidated return the same field, including null.
	 */
	public Boolean getSubProjectInvalidated() { return subProjectInvalidated; }
	public Boolean isSubProjectInvalidated() { return subProjectInvalidated; }
	public void setSubProjectInvalidated(Boolean subProjectInvalidated) { this.subProjectInvalidated = subProjectInvalidated; }
	public void setUntilDocumentVersionId(Long untilDocumentVersionId) { this.untilDocumentVersionId = untilDocumentVersionId; }
	public String getUntilDocumentVersionVersionParta() { return untilDocumentVersionVersionParta; }
	public void setUntilDocumentVersionVersionParta(String untilDocumentVersionVersionParta) { this.untilDocumentVersionVersionParta = untilDocumentVersionVersionParta; }
	public String getUntilDocumentVersionVersionPartb() { return untilDocumentVersionVersionPartb; }
	public void setUntilDocumentVersionVersionPartb(String untilDocumentVersionVersionPartb) { this.untilDocumentVersionVersionPartb = untilDocumentVersionVersionPartb; }
	public String getUntilDocumentVersionVersionPartSeperator() { return untilDocumentVersionVersionPartSeperator; }
	public void setUntilDocumentVersionVersionPartSeperator(String untilDocumentVersionVersionPartSeperator) { this.untilDocumentVersionVersionPartSeperator = untilDocumentVersionVersionPartSeperator; }
	/**
	 * Builds a new Organisation on every call from the connection-result id and name. It never
	 * returns null: if both fields are null the result is still an object with a null id, so
	 * callers must test getId rather than the reference. Changes made to the returned object do
	 * not write back into this row.
	 */
	public Organisation getConnectionResultOrganisation() {
		Organisation d = new Organisation();
		d.setId(connectionResultOrganisationId);
		d.setName(connectionResultOrganisationName);
		return d;
	}
	/**
	 * Copies the three connection-result person fields into a new Person. For example, id 5, given
	 * name "A" and surname "B" give a Person with those three values. Calling twice returns two
	 * distinct objects with equal contents.
	 */
	public Person getConnectionResultPerson() {
		Person d = new Person();
		d.setId(connectionResultPersonId);
		d.setGivenName(connectionResultPersonGivenName);
		d.setSurName(connectionResultPersonSurName);
		return d;
	}
	/**
	 * Same construction as getConnectionResultOrganisation but from the entryResult fields. A row
	 * without an entry-result organisation still yields an Organisation whose id and name are
	 * null.
	 */
	public Organisation getEntryResultOrganisation() {
		Organisation d = new Organisation();
		d.setId(entryResultOrganisationId);
		d.setName(entryResultOrganisationName);
		return d;
	}
	/**
	 * Assembles a Person from entryResultPersonId and the two name fields. A null given name or
	 * surname is passed to the Person unchanged.
	 */
	public Person getEntryResultPerson() {
		Person d = new Person();
		d.setId(entryResultPersonId);
		d.setGivenName(entryResultPersonGivenName);
		d.setSurName(entryResultPersonSurName);
		return d;
	}
	/**
	 * Reads only positionMainOrganisationId and positionMainOrganisationName. The MainOrgPerson
	 * link ids are not carried into the result.
	 */
	public Organisation getPositionMainOrganisation() {
		Organisation d = new Organisation();
		d.setId(positionMainOrganisationId);
		d.setName(positionMainOrganisationName);
		return d;
	}
	/**
	 * Builds the main person from the three positionMainPerson fields. It is independent of
	 * getPositionPerson and getPositionOverridingPerson, which read their own fields.
	 */
	public Person getPositionMainPerson() {
		Person d = new Person();
		d.setId(positionMainPersonId);
		d.setGivenName(positionMainPersonGivenName);
		d.setSurName(positionMainPersonSurName);
		return d;
	}
	/**
	 * Reads only positionOrganisationId and positionOrganisationName. The OrganisationPerson ids
	 * stay available only as raw fields.
	 */
	public Organisation getPositionOrganisation() {
		Organisation d = new Organisation();
		d.setId(positionOrganisationId);
		d.setName(positionOrganisationName);
		return d;
	}
	/**
	 * Creates a fresh Person from the overriding-person fields. When no overriding person was set,
	 * the returned Person has all three values null instead of the method returning null.
	 */
	public Person getPositionOverridingPerson() {
		Person d = new Person();
		d.setId(positionOverridingPersonId);
		d.setGivenName(positionOverridingPersonGivenName);
		d.setSurName(positionOverridingPersonSurName);
		return d;
	}
	/**
	 * Builds the position's own person from positionPersonId and its name parts. Like the other
	 * composing methods, it allocates a new object on every call and shares no state with earlier
	 * results.
	 */
	public Person getPositionPerson() {
		Person d = new Person();
		d.setId(positionPersonId);
		d.setGivenName(positionPersonGivenName);
		d.setSurName(positionPersonSurName);
		return d;
	}
	/**
	 * Copies the id, code, name, end-cell flag, SVG colour and position into a new
	 * ReviewCycleCell. The released-instance and cell-result fields are not copied, so callers
	 * that need them must read the flat getters. A null end-cell flag is passed through unchanged.
	 */
	public ReviewCycleCell getReviewCycleCell() {
		ReviewCycleCell d = new ReviewCycleCell();
		d.setId(reviewCycleCellId);
		d.setCode(reviewCycleCellCode);
		d.setName(reviewCycleCellName);
		d.setIsEndCell(reviewCycleCellIsEndCell);
		d.setSvgColor(reviewCycleCellSvgColor);
		d.setPosition(reviewCycleCellPosition);
		return d;
	}
}
