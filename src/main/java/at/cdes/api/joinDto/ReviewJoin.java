/*
 * Holds one wide record of prefixed scalar fields. They cover an attachment, two groups of
 * review-cycle position-result properties, and fields prefixed commented that describe a node,
 * option, organisation, person, realm, result and version. They also cover object-list, object and
 * object-planner releases, object planners, project ids, a comment option, a node and a result
 * option. Most fields are filled one at a time through plain setters, read through plain getters,
 * and are null until set. The two position-result groups can also be exchanged as whole
 * ReviewCyclePositionResult objects. They share that DTO type but use separate fields, so loading
 * one never overwrites the other.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.ReviewCyclePositionResult;

/**
 * The class is concrete and implements six interfaces, so every abstract method those interfaces
 * declare must be among the public methods below. Renaming or removing an accessor can break one
 * of those contracts.
 */
public class ReviewJoin implements IReviewNodeJoin, IReviewNodePositionJoin, IReviewCommentResultJoin, IReviewCommentOptionJoin, IReviewResultOptionJoin, IReviewNodePositionAttachmentJoin {

	/**
	 * Attachment group: the attached node-position id, the attachment id, its original name, a
	 * creation value held as Double, and a person id with surname and given name.
	 * positionResultAttachmentMapResultId further down is a separate field, and no code here ties
	 * it to these.
	 */
	private Long attachedReviewCycleNodePositionId;
	private Long attachmentId;
	private String attachmentOriginalName;
	private Double attachmentCreated;
	private Long attachmentPersonId;
	private String attachmentPersonSurName;
	private String attachmentPersonGivenName;
	/**
	 * commentResult group holds the same properties as the reviewCyclePositionResult group under a
	 * different prefix. It can be filled field by field through its setters or all at once through
	 * setCommentResult, and read back whole through getCommentResult. Both ways write the same
	 * fields, so the last write to each field wins.
	 */
	private Long commentResultId;
	private Long commentResultReviewCycleNodeId;
	private Long commentResultDocumentVersionId;
	private Long commentResultProjectParticipantId;
	private Long commentResultRealmId;
	private Long commentResultSignatureId;
	private Long commentResultDigestCalculatorId;
	private Long commentResultCommentReferenceId;
	private Long commentResultReviewCycleNodeResultId;
	private Long commentResultActiveObjectListId;
	private Long commentResultActiveDocumentListId;
	private Long commentResultReviewCycleResultOptionId;
	/**
	 * Result dates in this class are Double values, and the DTO conversions pass them through
	 * unchanged.
	 */
	private Double commentResultResultDate;
	private String commentResultComment;
	private String commentResultDigest;
	private String commentResultFilespath;
	private Long commentResultReviewCycleCommentOptionId;
	/**
	 * The authorised flag is a boxed Boolean copied as it is, so a null stays null instead of
	 * becoming false.
	 */
	private Boolean commentResultIsAuthorized;
	private Long commentResultOverridingProjectParticipantId;
	/**
	 * commented group: flat values for a node (id, name, Integer position, result id), an option,
	 * an organisation with person id, a person, a realm, a result and a version. Nothing here
	 * links these to the commentResult group, and commentedResultId is a separate field from
	 * commentResultId.
	 */
	private Long commentedNodeId;
	private String commentedNodeName;
	private Integer commentedNodePosition;
	private Long commentedNodeResultId;
	private Long commentedOptionId;
	private String commentedOptionName;
	private Long commentedOrganisationId;
	private String commentedOrganisationName;
	private Long commentedOrganisationPersonId;
	private Long commentedPersonId;
	private String commentedPersonSurName;
	private String commentedPersonGivenName;
	private Long commentedRealmId;
	private String commentedRealmCode;
	private String commentedRealmName;
	private Long commentedResultId;
	private Long commentedResultReviewCycleNodeResultId;
	private Double commentedResultResultDate;
	private String commentedResultComment;
	/**
	 * The version is held as two string parts plus a separator string, and this class never
	 * combines them.
	 */
	private Long commentedVersionId;
	private String commentedVersionVersionParta;
	private String commentedVersionVersionPartb;
	private String commentedVersionVersionPartSeperator;
	/**
	 * documentListReleaseId and the documentVersion id, name and file type are standalone fields
	 * with get and set, and this class does not group them into any DTO.
	 */
	private Long documentListReleaseId;
	private Long documentVersionId;
	private String documentVersionName;
	private String documentVersionFiletype;
	/**
	 * objectListRelease group: id, Integer version, sub-project id, object-list id, digest, digest
	 * calculator id and signature id, each stored as given.
	 */
	private Long objectListReleaseId;
	private Integer objectListReleaseVersion;
	private Long objectListReleaseSubProjectId;
	private Long objectListReleaseObjectListId;
	private String objectListReleaseDigest;
	private Long objectListReleaseDigestCalculatorId;
	private Long objectListReleaseSignatureId;
	/**
	 * The objectPlanner and objectPlannerRelease groups share property names such as object id,
	 * review-cycle instance id, planner id, code, area, definition id and changed, but each group
	 * has its own fields. objectPlannerReleaseObjectPlannerId is the only field that refers a
	 * release back to an object planner id, and nothing checks that it equals objectPlannerId.
	 */
	private Long objectPlannerId;
	private Long objectPlannerObjectId;
	private Long objectPlannerReviewCycleInstanceId;
	private Long objectPlannerPlannerId;
	private String objectPlannerCode;
	private String objectPlannerArea;
	/**
	 * The inactive flag has both a get-style and an is-style reader, and both return this same
	 * boxed field.
	 */
	private Boolean objectPlannerInactive;
	private Long objectPlannerDefinitionId;
	/**
	 * The planner, planner-release and object-release groups each keep a separate Integer changed
	 * value, and none is derived from another.
	 */
	private Integer objectPlannerChanged;
	private Long objectPlannerAsBuiltReference;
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
	 * objectRelease group: object id, object-list release id, code, name, comment, StretchKmFrom
	 * and StretchKmTo doubles, an inactive flag, digest and digest calculator id, changed, and
	 * object type id. The from and to values are stored as given, and their order is not checked.
	 */
	private Long objectReleaseId;
	private Long objectReleaseObjectId;
	private Long objectReleaseObjectListReleaseId;
	private String objectReleaseCode;
	private String objectReleaseName;
	private String objectReleaseComment;
	private Double objectReleaseStretchKmFrom;
	private Double objectReleaseStretchKmTo;
	private Boolean objectReleaseInactiveFlag;
	private String objectReleaseDigest;
	private Long objectReleaseDigestCalculatorId;
	private Integer objectReleaseChanged;
	private Long objectReleaseObjectTypeId;
	/**
	 * The top-level organisation, person and realm fields are separate from the commented-prefixed
	 * fields of the same kinds, so setting one set never changes the other.
	 */
	private Long organisationId;
	private String organisationName;
	private Long organisationPersonId;
	private Long personId;
	private String personSurName;
	private String personGivenName;
	/**
	 * A single id with get and set that this class does not relate to attachmentId or to either
	 * position-result group.
	 */
	private Long positionResultAttachmentMapResultId;
	/**
	 * projectId, projectParticipantId and projectParticipationId are three independent ids. No
	 * conversion or lookup between them happens here.
	 */
	private Long projectId;
	private Long projectParticipantId;
	private Long projectParticipationId;
	private Long realmId;
	private String realmCode;
	private String realmName;
	/**
	 * Comment-option group: id, name, comment-type id and finish-cell flag.
	 */
	private Long reviewCycleCommentOptionId;
	private String reviewCycleCommentOptionName;
	private Long reviewCycleCommentOptionReviewCycleCommentTypeId;
	private Boolean reviewCycleCommentOptionFinishCellFlag;
	/**
	 * Node group: id, name, position-type id and comment-type id. The node's comment-type id and
	 * the comment option's comment-type id are separate fields that this class never compares.
	 */
	private Long reviewCycleNodeId;
	private String reviewCycleNodeName;
	private Long reviewCycleNodeReviewCyclePositionTypeId;
	private Long reviewCycleNodeReviewCycleCommentTypeId;
	/**
	 * The released node-position id and the node-result id are standalone fields, unrelated to the
	 * ReviewCycleNodeResultId properties inside the two position-result groups.
	 */
	private Long reviewCycleNodePositionReleasedId;
	private Long reviewCycleNodeResultId;
	/**
	 * reviewCyclePositionResult group, the second set of position-result properties, matched field
	 * for field by the commentResult group. getReviewCyclePositionResult and
	 * setReviewCyclePositionResult convert it as a whole, and its individual setters can change
	 * single fields between those calls.
	 */
	private Long reviewCyclePositionResultId;
	private Long reviewCyclePositionResultReviewCycleNodeId;
	private Long reviewCyclePositionResultDocumentVersionId;
	private Long reviewCyclePositionResultProjectParticipantId;
	private Long reviewCyclePositionResultRealmId;
	private Long reviewCyclePositionResultSignatureId;
	private Long reviewCyclePositionResultDigestCalculatorId;
	private Long reviewCyclePositionResultCommentReferenceId;
	private Long reviewCyclePositionResultReviewCycleNodeResultId;
	private Long reviewCyclePositionResultActiveObjectListId;
	private Long reviewCyclePositionResultActiveDocumentListId;
	private Long reviewCyclePositionResultReviewCycleResultOptionId;
	private Double reviewCyclePositionResultResultDate;
	private String reviewCyclePositionResultComment;
	private String reviewCyclePositionResultDigest;
	private String reviewCyclePositionResultFilespath;
	private Long reviewCyclePositionResultReviewCycleCommentOptionId;
	private Boolean reviewCyclePositionResultIsAuthorized;
	private Long reviewCyclePositionResultOverridingProjectParticipantId;
	/**
	 * Result-option group: id, name, position-type id, finish-cell flag, two cell-change part
	 * strings and the evaluate-cell-connections flag. They are held as flat fields, and this class
	 * does not convert them to a result-option DTO.
	 */
	private Long reviewCycleResultOptionId;
	private String reviewCycleResultOptionName;
	private Long reviewCycleResultOptionReviewCyclePositionTypeId;
	private Boolean reviewCycleResultOptionFinishCellFlag;
	private String reviewCycleResultOptionCellChangeParta;
	private String reviewCycleResultOptionCellChangePartb;
	private Boolean reviewCycleResultOptionEvaluateCellConnections;
	/**
	 * An Integer stored and returned unchanged; no other member of this class depends on it.
	 */
	private Integer unionClause;

	/**
	 * Accessors only store or return their field, with no copying, defaulting or validation, so
	 * every getter returns null until the matching setter runs.
	 */
	public Long getAttachedReviewCycleNodePositionId() { return attachedReviewCycleNodePositionId; }
	public void setAttachedReviewCycleNodePositionId(Long attachedReviewCycleNodePositionId) { this.attachedReviewCycleNodePositionId = attachedReviewCycleNodePositionId; }
	public Long getAttachmentId() { return attachmentId; }
	public void setAttachmentId(Long attachmentId) { this.attachmentId = attachmentId; }
	public String getAttachmentOriginalName() { return attachmentOriginalName; }
	public void setAttachmentOriginalName(String attachmentOriginalName) { this.attachmentOriginalName = attachmentOriginalName; }
	public void setAttachmentCreated(Double attachmentCreated) { this.attachmentCreated = attachmentCreated; }
	public void setAttachmentPersonId(Long attachmentPersonId) { this.attachmentPersonId = attachmentPersonId; }
	public void setAttachmentPersonSurName(String attachmentPersonSurName) { this.attachmentPersonSurName = attachmentPersonSurName; }
	public void setAttachmentPersonGivenName(String attachmentPersonGivenName) { this.attachmentPersonGivenName = attachmentPersonGivenName; }
	public Long getCommentResultId() { return commentResultId; }
	public void setCommentResultId(Long commentResultId) { this.commentResultId = commentResultId; }
	public void setCommentResultReviewCycleNodeId(Long commentResultReviewCycleNodeId) { this.commentResultReviewCycleNodeId = commentResultReviewCycleNodeId; }
	public void setCommentResultDocumentVersionId(Long commentResultDocumentVersionId) { this.commentResultDocumentVersionId = commentResultDocumentVersionId; }
	public void setCommentResultProjectParticipantId(Long commentResultProjectParticipantId) { this.commentResultProjectParticipantId = commentResultProjectParticipantId; }
	public void setCommentResultRealmId(Long commentResultRealmId) { this.commentResultRealmId = commentResultRealmId; }
	public void setCommentResultSignatureId(Long commentResultSignatureId) { this.commentResultSignatureId = commentResultSignatureId; }
	public void setCommentResultDigestCalculatorId(Long commentResultDigestCalculatorId) { this.commentResultDigestCalculatorId = commentResultDigestCalculatorId; }
	public void setCommentResultCommentReferenceId(Long commentResultCommentReferenceId) { this.commentResultCommentReferenceId = commentResultCommentReferenceId; }
	public void setCommentResultReviewCycleNodeResultId(Long commentResultReviewCycleNodeResultId) { this.commentResultReviewCycleNodeResultId = commentResultReviewCycleNodeResultId; }
	public void setCommentResultActiveObjectListId(Long commentResultActiveObjectListId) { this.commentResultActiveObjectListId = commentResultActiveObjectListId; }
	public void setCommentResultActiveDocumentListId(Long commentResultActiveDocumentListId) { this.commentResultActiveDocumentListId = commentResultActiveDocumentListId; }
	public void setCommentResultReviewCycleResultOptionId(Long commentResultReviewCycleResultOptionId) { this.commentResultReviewCycleResultOptionId = commentResultReviewCycleResultOptionId; }
	public void setCommentResultResultDate(Double commentResultResultDate) { this.commentResultResultDate = commentResultResultDate; }
	public void setCommentResultComment(String commentResultComment) { this.commentResultComment = commentResultComment; }
	public void setCommentResultDigest(String commentResultDigest) { this.commentResultDigest = commentResultDigest; }
	public void setCommentResultFilespath(String commentResultFilespath) { this.commentResultFilespath = commentResultFilespath; }
	public void setCommentResultReviewCycleCommentOptionId(Long commentResultReviewCycleCommentOptionId) { this.commentResultReviewCycleCommentOptionId = commentResultReviewCycleCommentOptionId; }
	public void setCommentResultIsAuthorized(Boolean commentResultIsAuthorized) { this.commentResultIsAuthorized = commentResultIsAuthorized; }
	public void setCommentResultOverridingProjectParticipantId(Long commentResultOverridingProjectParticipantId) { this.commentResultOverridingProjectParticipantId = commentResultOverridingProjectParticipantId; }
	public void setCommentedNodeId(Long commentedNodeId) { this.commentedNodeId = commentedNodeId; }
	public void setCommentedNodeName(String commentedNodeName) { this.commentedNodeName = commentedNodeName; }
	public void setCommentedNodePosition(Integer commentedNodePosition) { this.commentedNodePosition = commentedNodePosition; }
	public void setCommentedNodeResultId(Long commentedNodeResultId) { this.commentedNodeResultId = commentedNodeResultId; }
	public void setCommentedOptionId(Long commentedOptionId) { this.commentedOptionId = commentedOptionId; }
	public void setCommentedOptionName(String commentedOptionName) { this.commentedOptionName = commentedOptionName; }
	public void setCommentedOrganisationId(Long commentedOrganisationId) { this.commentedOrganisationId = commentedOrganisationId; }
	public void setCommentedOrganisationName(String commentedOrganisationName) { this.commentedOrganisationName = commentedOrganisationName; }
	public void setCommentedOrganisationPersonId(Long commentedOrganisationPersonId) { this.commentedOrganisationPersonId = commentedOrganisationPersonId; }
	public void setCommentedPersonId(Long commentedPersonId) { this.commentedPersonId = commentedPersonId; }
	public void setCommentedPersonSurName(String commentedPersonSurName) { this.commentedPersonSurName = commentedPersonSurName; }
	public void setCommentedPersonGivenName(String commentedPersonGivenName) { this.commentedPersonGivenName = commentedPersonGivenName; }
	public void setCommentedRealmId(Long commentedRealmId) { this.commentedRealmId = commentedRealmId; }
	public void setCommentedRealmCode(String commentedRealmCode) { this.commentedRealmCode = commentedRealmCode; }
	public void setCommentedRealmName(String commentedRealmName) { this.commentedRealmName = commentedRealmName; }
	public Long getCommentedResultId() { return commentedResultId; }
	public void setCommentedResultId(Long commentedResultId) { this.commentedResultId = commentedResultId; }
	public Long getCommentedResultReviewCycleNodeResultId() { return commentedResultReviewCycleNodeResultId; }
	public void setCommentedResultReviewCycleNodeResultId(Long commentedResultReviewCycleNodeResultId) { this.commentedResultReviewCycleNodeResultId = commentedResultReviewCycleNodeResultId; }
	public void setCommentedResultResultDate(Double commentedResultResultDate) { this.commentedResultResultDate = commentedResultResultDate; }
	public void setCommentedResultComment(String commentedResultComment) { this.commentedResultComment = commentedResultComment; }
	public void setCommentedVersionId(Long commentedVersionId) { this.commentedVersionId = commentedVersionId; }
	public void setCommentedVersionVersionParta(String commentedVersionVersionParta) { this.commentedVersionVersionParta = commentedVersionVersionParta; }
	public void setCommentedVersionVersionPartb(String commentedVersionVersionPartb) { this.commentedVersionVersionPartb = commentedVersionVersionPartb; }
	public void setCommentedVersionVersionPartSeperator(String commentedVersionVersionPartSeperator) { this.commentedVersionVersionPartSeperator = commentedVersionVersionPartSeperator; }
	public Long getDocumentListReleaseId() { return documentListReleaseId; }
	public void setDocumentListReleaseId(Long documentListReleaseId) { this.documentListReleaseId = documentListReleaseId; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public String getDocumentVersionName() { return documentVersionName; }
	public void setDocumentVersionName(String documentVersionName) { this.documentVersionName = documentVersionName; }
	public String getDocumentVersionFiletype() { return documentVersionFiletype; }
	public void setDocumentVersionFiletype(String documentVersionFiletype) { this.documentVersionFiletype = documentVersionFiletype; }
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
	/**
	 * Two readers, one get-style and one is-style, return the same boxed field, so either can
	 * yield null.
	 */
	public Boolean getObjectPlannerInactive() { return objectPlannerInactive; }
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
	public Long getOrganisationId() { return organisationId; }
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
	public String getOrganisationName() { return organisationName; }
	public void setOrganisationName(String organisationName) { this.organisationName = organisationName; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public String getPersonSurName() { return personSurName; }
	public void setPersonSurName(String personSurName) { this.personSurName = personSurName; }
	public String getPersonGivenName() { return personGivenName; }
	public void setPersonGivenName(String personGivenName) { this.personGivenName = personGivenName; }
	public Long getPositionResultAttachmentMapResultId() { return positionResultAttachmentMapResultId; }
	public void setPositionResultAttachmentMapResultId(Long positionResultAttachmentMapResultId) { this.positionResultAttachmentMapResultId = positionResultAttachmentMapResultId; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public Long getProjectParticipantId() { return projectParticipantId; }
	public void setProjectParticipantId(Long projectParticipantId) { this.projectParticipantId = projectParticipantId; }
	public Long getProjectParticipationId() { return projectParticipationId; }
	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
	public Long getRealmId() { return realmId; }
	public void setRealmId(Long realmId) { this.realmId = realmId; }
	public String getRealmCode() { return realmCode; }
	public void setRealmCode(String realmCode) { this.realmCode = realmCode; }
	public String getRealmName() { return realmName; }
	public void setRealmName(String realmName) { this.realmName = realmName; }
	public Long getReviewCycleCommentOptionId() { return reviewCycleCommentOptionId; }
	public void setReviewCycleCommentOptionId(Long reviewCycleCommentOptionId) { this.reviewCycleCommentOptionId = reviewCycleCommentOptionId; }
	public String getReviewCycleCommentOptionName() { return reviewCycleCommentOptionName; }
	public void setReviewCycleCommentOptionName(String reviewCycleCommentOptionName) { this.reviewCycleCommentOptionName = reviewCycleCommentOptionName; }
	public Long getReviewCycleCommentOptionReviewCycleCommentTypeId() { return reviewCycleCommentOptionReviewCycleCommentTypeId; }
	public void setReviewCycleCommentOptionReviewCycleCommentTypeId(Long reviewCycleCommentOptionReviewCycleCommentTypeId) { this.reviewCycleCommentOptionReviewCycleCommentTypeId = reviewCycleCommentOptionReviewCycleCommentTypeId; }
	public void setReviewCycleCommentOptionFinishCellFlag(Boolean reviewCycleCommentOptionFinishCellFlag) { this.reviewCycleCommentOptionFinishCellFlag = reviewCycleCommentOptionFinishCellFlag; }
	public Long getReviewCycleNodeId() { return reviewCycleNodeId; }
	public void setReviewCycleNodeId(Long reviewCycleNodeId) { this.reviewCycleNodeId = reviewCycleNodeId; }
	public String getReviewCycleNodeName() { return reviewCycleNodeName; }
	public void setReviewCycleNodeName(String reviewCycleNodeName) { this.reviewCycleNodeName = reviewCycleNodeName; }
	public Long getReviewCycleNodeReviewCyclePositionTypeId() { return reviewCycleNodeReviewCyclePositionTypeId; }
	public void setReviewCycleNodeReviewCyclePositionTypeId(Long reviewCycleNodeReviewCyclePositionTypeId) { this.reviewCycleNodeReviewCyclePositionTypeId = reviewCycleNodeReviewCyclePositionTypeId; }
	public Long getReviewCycleNodeReviewCycleCommentTypeId() { return reviewCycleNodeReviewCycleCommentTypeId; }
	public void setReviewCycleNodeReviewCycleCommentTypeId(Long reviewCycleNodeReviewCycleCommentTypeId) { this.reviewCycleNodeReviewCycleCommentTypeId = reviewCycleNodeReviewCycleCommentTypeId; }
	public Long getReviewCycleNodePositionReleasedId() { return reviewCycleNodePositionReleasedId; }
	public void setReviewCycleNodePositionReleasedId(Long reviewCycleNodePositionReleasedId) { this.reviewCycleNodePositionReleasedId = reviewCycleNodePositionReleasedId; }
	public Long getReviewCycleNodeResultId() { return reviewCycleNodeResultId; }
	public void setReviewCycleNodeResultId(Long reviewCycleNodeResultId) { this.reviewCycleNodeResultId = reviewCycleNodeResultId; }
	public Long getReviewCyclePositionResultId() { return reviewCyclePositionResultId; }
	public void setReviewCyclePositionResultId(Long reviewCyclePositionResultId) { this.reviewCyclePositionResultId = reviewCyclePositionResultId; }
	public void setReviewCyclePositionResultReviewCycleNodeId(Long reviewCyclePositionResultReviewCycleNodeId) { this.reviewCyclePositionResultReviewCycleNodeId = reviewCyclePositionResultReviewCycleNodeId; }
	public void setReviewCyclePositionResultDocumentVersionId(Long reviewCyclePositionResultDocumentVersionId) { this.reviewCyclePositionResultDocumentVersionId = reviewCyclePositionResultDocumentVersionId; }
	public void setReviewCyclePositionResultProjectParticipantId(Long reviewCyclePositionResultProjectParticipantId) { this.reviewCyclePositionResultProjectParticipantId = reviewCyclePositionResultProjectParticipantId; }
	public Long getReviewCyclePositionResultRealmId() { return reviewCyclePositionResultRealmId; }
	public void setReviewCyclePositionResultRealmId(Long reviewCyclePositionResultRealmId) { this.reviewCyclePositionResultRealmId = reviewCyclePositionResultRealmId; }
	public Long getReviewCyclePositionResultSignatureId() { return reviewCyclePositionResultSignatureId; }
	public void setReviewCyclePositionResultSignatureId(Long reviewCyclePositionResultSignatureId) { this.reviewCyclePositionResultSignatureId = reviewCyclePositionResultSignatureId; }
	public void setReviewCyclePositionResultDigestCalculatorId(Long reviewCyclePositionResultDigestCalculatorId) { this.reviewCyclePositionResultDigestCalculatorId = reviewCyclePositionResultDigestCalculatorId; }
	public Long getReviewCyclePositionResultCommentReferenceId() { return reviewCyclePositionResultCommentReferenceId; }
	public void setReviewCyclePositionResultCommentReferenceId(Long reviewCyclePositionResultCommentReferenceId) { this.reviewCyclePositionResultCommentReferenceId = reviewCyclePositionResultCommentReferenceId; }
	public void setReviewCyclePositionResultReviewCycleNodeResultId(Long reviewCyclePositionResultReviewCycleNodeResultId) { this.reviewCyclePositionResultReviewCycleNodeResultId = reviewCyclePositionResultReviewCycleNodeResultId; }
	public void setReviewCyclePositionResultActiveObjectListId(Long reviewCyclePositionResultActiveObjectListId) { this.reviewCyclePositionResultActiveObjectListId = reviewCyclePositionResultActiveObjectListId; }
	public void setReviewCyclePositionResultActiveDocumentListId(Long reviewCyclePositionResultActiveDocumentListId) { this.reviewCyclePositionResultActiveDocumentListId = reviewCyclePositionResultActiveDocumentListId; }
	public Long getReviewCyclePositionResultReviewCycleResultOptionId() { return reviewCyclePositionResultReviewCycleResultOptionId; }
	public void setReviewCyclePositionResultReviewCycleResultOptionId(Long reviewCyclePositionResultReviewCycleResultOptionId) { this.reviewCyclePositionResultReviewCycleResultOptionId = reviewCyclePositionResultReviewCycleResultOptionId; }
	public Double getReviewCyclePositionResultResultDate() { return reviewCyclePositionResultResultDate; }
	public void setReviewCyclePositionResultResultDate(Double reviewCyclePositionResultResultDate) { this.reviewCyclePositionResultResultDate = reviewCyclePositionResultResultDate; }
	public String getReviewCyclePositionResultComment() { return reviewCyclePositionResultComment; }
	public void setReviewCyclePositionResultComment(String reviewCyclePositionResultComment) { this.reviewCyclePositionResultComment = reviewCyclePositionResultComment; }
	public String getReviewCyclePositionResultDigest() { return reviewCyclePositionResultDigest; }
	public void setReviewCyclePositionResultDigest(String reviewCyclePositionResultDigest) { this.reviewCyclePositionResultDigest = reviewCyclePositionResultDigest; }
	public void setReviewCyclePositionResultFilespath(String reviewCyclePositionResultFilespath) { this.reviewCyclePositionResultFilespath = reviewCyclePositionResultFilespath; }
	public Long getReviewCyclePositionResultReviewCycleCommentOptionId() { return reviewCyclePositionResultReviewCycleCommentOptionId; }
	public void setReviewCyclePositionResultReviewCycleCommentOptionId(Long reviewCyclePositionResultReviewCycleCommentOptionId) { this.reviewCyclePositionResultReviewCycleCommentOptionId = reviewCyclePositionResultReviewCycleCommentOptionId; }
	/**
	 * This is the only reader for the authorised flag of this group. It returns the boxed Boolean,
	 * which can be null. setReviewCyclePositionResult fills the same field from the DTO's
	 * getIsAuthorized.
	 */
	public Boolean isReviewCyclePositionResultIsAuthorized() { return reviewCyclePositionResultIsAuthorized; }
	public void setReviewCyclePositionResultIsAuthorized(Boolean reviewCyclePositionResultIsAuthorized) { this.reviewCyclePositionResultIsAuthorized = reviewCyclePositionResultIsAuthorized; }
	public void setReviewCyclePositionResultOverridingProjectParticipantId(Long reviewCyclePositionResultOverridingProjectParticipantId) { this.reviewCyclePositionResultOverridingProjectParticipantId = reviewCyclePositionResultOverridingProjectParticipantId; }
	public Long getReviewCycleResultOptionId() { return reviewCycleResultOptionId; }
	public void setReviewCycleResultOptionId(Long reviewCycleResultOptionId) { this.reviewCycleResultOptionId = reviewCycleResultOptionId; }
	public String getReviewCycleResultOptionName() { return reviewCycleResultOptionName; }
	public void setReviewCycleResultOptionName(String reviewCycleResultOptionName) { this.reviewCycleResultOptionName = reviewCycleResultOptionName; }
	public Long getReviewCycleResultOptionReviewCyclePositionTypeId() { return reviewCycleResultOptionReviewCyclePositionTypeId; }
	public void setReviewCycleResultOptionReviewCyclePositionTypeId(Long reviewCycleResultOptionReviewCyclePositionTypeId) { this.reviewCycleResultOptionReviewCyclePositionTypeId = reviewCycleResultOptionReviewCyclePositionTypeId; }
	/**
	 * Both readers return the same boxed finish-cell flag, so they always agree and either can be
	 * null.
	 */
	public Boolean getReviewCycleResultOptionFinishCellFlag() { return reviewCycleResultOptionFinishCellFlag; }
	public Boolean isReviewCycleResultOptionFinishCellFlag() { return reviewCycleResultOptionFinishCellFlag; }
	public void setReviewCycleResultOptionFinishCellFlag(Boolean reviewCycleResultOptionFinishCellFlag) { this.reviewCycleResultOptionFinishCellFlag = reviewCycleResultOptionFinishCellFlag; }
	public void setReviewCycleResultOptionCellChangeParta(String reviewCycleResultOptionCellChangeParta) { this.reviewCycleResultOptionCellChangeParta = reviewCycleResultOptionCellChangeParta; }
	public void setReviewCycleResultOptionCellChangePartb(String reviewCycleResultOptionCellChangePartb) { this.reviewCycleResultOptionCellChangePartb = reviewCycleResultOptionCellChangePartb; }
	/**
	 * The evaluate-cell-connections flag has only an is-style reader, which returns the boxed
	 * value as stored.
	 */
	public Boolean isReviewCycleResultOptionEvaluateCellConnections() { return reviewCycleResultOptionEvaluateCellConnections; }
	public void setReviewCycleResultOptionEvaluateCellConnections(Boolean reviewCycleResultOptionEvaluateCellConnections) { this.reviewCycleResultOptionEvaluateCellConnections = reviewCycleResultOptionEvaluateCellConnections; }
	public Integer getUnionClause() { return unionClause; }
	public void setUnionClause(Integer unionClause) { this.unionClause = unionClause; }
	/**
	 * Builds a new ReviewCyclePositionResult from the commentResult fields on each call. Edits to
	 * the returned object do not reach this record, and two calls give separate objects. For
	 * example, after setCommentResultId(5L) and setCommentResultComment("ok") on a fresh instance,
	 * the DTO receives id 5, comment "ok" and null for every other property.
	 */
	public ReviewCyclePositionResult getCommentResult() {
		ReviewCyclePositionResult d = new ReviewCyclePositionResult();
		d.setId(commentResultId);
		d.setReviewCycleNodeId(commentResultReviewCycleNodeId);
		d.setDocumentVersionId(commentResultDocumentVersionId);
		d.setProjectParticipantId(commentResultProjectParticipantId);
		d.setRealmId(commentResultRealmId);
		d.setSignatureId(commentResultSignatureId);
		d.setDigestCalculatorId(commentResultDigestCalculatorId);
		d.setCommentReferenceId(commentResultCommentReferenceId);
		d.setReviewCycleNodeResultId(commentResultReviewCycleNodeResultId);
		d.setActiveObjectListId(commentResultActiveObjectListId);
		d.setActiveDocumentListId(commentResultActiveDocumentListId);
		d.setReviewCycleResultOptionId(commentResultReviewCycleResultOptionId);
		d.setResultDate(commentResultResultDate);
		d.setComment(commentResultComment);
		d.setDigest(commentResultDigest);
		d.setFilespath(commentResultFilespath);
		d.setReviewCycleCommentOptionId(commentResultReviewCycleCommentOptionId);
		d.setIsAuthorized(commentResultIsAuthorized);
		d.setOverridingProjectParticipantId(commentResultOverridingProjectParticipantId);
		return d;
	}
	/**
	 * Copies all nineteen properties of d into the commentResult fields, replacing every earlier
	 * value in that group, including values set one at a time. A null argument is replaced by a
	 * newly constructed DTO, so the group takes that DTO's default values instead of throwing a
	 * NullPointerException.
	 */
	public void setCommentResult(ReviewCyclePositionResult d) {
		if (d == null)
			d = new ReviewCyclePositionResult();
		// The properties read here are exactly the ones getCommentResult writes, so the two
		// methods cover the same set.
		commentResultId = d.getId();
		commentResultReviewCycleNodeId = d.getReviewCycleNodeId();
		commentResultDocumentVersionId = d.getDocumentVersionId();
		commentResultProjectParticipantId = d.getProjectParticipantId();
		commentResultRealmId = d.getRealmId();
		commentResultSignatureId = d.getSignatureId();
		commentResultDigestCalculatorId = d.getDigestCalculatorId();
		commentResultCommentReferenceId = d.getCommentReferenceId();
		commentResultReviewCycleNodeResultId = d.getReviewCycleNodeResultId();
		commentResultActiveObjectListId = d.getActiveObjectListId();
		commentResultActiveDocumentListId = d.getActiveDocumentListId();
		commentResultReviewCycleResultOptionId = d.getReviewCycleResultOptionId();
		commentResultResultDate = d.getResultDate();
		commentResultComment = d.getComment();
		commentResultDigest = d.getDigest();
		commentResultFilespath = d.getFilespath();
		commentResultReviewCycleCommentOptionId = d.getReviewCycleCommentOptionId();
		commentResultIsAuthorized = d.getIsAuthorized();
		commentResultOverridingProjectParticipantId = d.getOverridingProjectParticipantId();
	}
	/**
	 * Builds the DTO the same way as getCommentResult, but from the reviewCyclePositionResult
	 * fields. The two methods return independent objects even when both groups hold identical
	 * values.
	 */
	public ReviewCyclePositionResult getReviewCyclePositionResult() {
		ReviewCyclePositionResult d = new ReviewCyclePositionResult();
		d.setId(reviewCyclePositionResultId);
		d.setReviewCycleNodeId(reviewCyclePositionResultReviewCycleNodeId);
		d.setDocumentVersionId(reviewCyclePositionResultDocumentVersionId);
		d.setProjectParticipantId(reviewCyclePositionResultProjectParticipantId);
		d.setRealmId(reviewCyclePositionResultRealmId);
		d.setSignatureId(reviewCyclePositionResultSignatureId);
		d.setDigestCalculatorId(reviewCyclePositionResultDigestCalculatorId);
		d.setCommentReferenceId(reviewCyclePositionResultCommentReferenceId);
		d.setReviewCycleNodeResultId(reviewCyclePositionResultReviewCycleNodeResultId);
		d.setActiveObjectListId(reviewCyclePositionResultActiveObjectListId);
		d.setActiveDocumentListId(reviewCyclePositionResultActiveDocumentListId);
		d.setReviewCycleResultOptionId(reviewCyclePositionResultReviewCycleResultOptionId);
		d.setResultDate(reviewCyclePositionResultResultDate);
		d.setComment(reviewCyclePositionResultComment);
		d.setDigest(reviewCyclePositionResultDigest);
		d.setFilespath(reviewCyclePositionResultFilespath);
		d.setReviewCycleCommentOptionId(reviewCyclePositionResultReviewCycleCommentOptionId);
		d.setIsAuthorized(reviewCyclePositionResultIsAuthorized);
		d.setOverridingProjectParticipantId(reviewCyclePositionResultOverridingProjectParticipantId);
		return d;
	}
	/**
	 * Fills the reviewCyclePositionResult group from d with the same null handling as
	 * setCommentResult. The commentResult group is untouched, so one DTO can be loaded into each
	 * group without interference.
	 */
	public void setReviewCyclePositionResult(ReviewCyclePositionResult d) {
		if (d == null)
			d = new ReviewCyclePositionResult();
		reviewCyclePositionResultId = d.getId();
		reviewCyclePositionResultReviewCycleNodeId = d.getReviewCycleNodeId();
		reviewCyclePositionResultDocumentVersionId = d.getDocumentVersionId();
		reviewCyclePositionResultProjectParticipantId = d.getProjectParticipantId();
		reviewCyclePositionResultRealmId = d.getRealmId();
		reviewCyclePositionResultSignatureId = d.getSignatureId();
		reviewCyclePositionResultDigestCalculatorId = d.getDigestCalculatorId();
		reviewCyclePositionResultCommentReferenceId = d.getCommentReferenceId();
		reviewCyclePositionResultReviewCycleNodeResultId = d.getReviewCycleNodeResultId();
		reviewCyclePositionResultActiveObjectListId = d.getActiveObjectListId();
		reviewCyclePositionResultActiveDocumentListId = d.getActiveDocumentListId();
		reviewCyclePositionResultReviewCycleResultOptionId = d.getReviewCycleResultOptionId();
		reviewCyclePositionResultResultDate = d.getResultDate();
		reviewCyclePositionResultComment = d.getComment();
		reviewCyclePositionResultDigest = d.getDigest();
		reviewCyclePositionResultFilespath = d.getFilespath();
		reviewCyclePositionResultReviewCycleCommentOptionId = d.getReviewCycleCommentOptionId();
		reviewCyclePositionResultIsAuthorized = d.getIsAuthorized();
		reviewCyclePositionResultOverridingProjectParticipantId = d.getOverridingProjectParticipantId();
	}
}
