/*
 * Holds one flat row that joins a review cycle with its cells, nodes, their instances and
 * positions, plus the label, realm, role, organisation, person and project participation on that
 * row, one field per column. Setters fill it. Callers then either read single columns through the
 * plain getters or call getCell, getNode, getRealm and the other builders, each of which assembles
 * a fresh DTO from the matching group of fields. The builders only read fields, so they can be
 * called in any order and any number of times, but each reflects the fields as they are at the
 * moment of the call.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Label;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellInstance;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.ReviewCycleNodePosition;

public class InstanceEditJoin {

	/**
	 * All fields are boxed types, so a column left unset stays null instead of becoming 0 or
	 * false; code that unboxes them must check for null first. cdesRoleId and cdesRoleName are
	 * read only through their own getters, and no builder uses them.
	 */
	private Long cdesRoleId;
	private String cdesRoleName;
	/**
	 * Cell columns, all ten read by getCell. cellReviewCycleId, cellCode,
	 * cellReviewCycleEntryConditionId, cellIsEndCell, cellIsDocumentVersionDeletable and
	 * cellAsBuiltUnchangedDestination have setters but no getter of their own, so getCell is the
	 * only way to read them back.
	 */
	private Long cellId;
	private Long cellReviewCycleId;
	private String cellName;
	private String cellCode;
	private Long cellReviewCycleEntryConditionId;
	private Boolean cellIsEndCell;
	private Integer cellPosition;
	private String cellSvgColor;
	private Boolean cellIsDocumentVersionDeletable;
	private Boolean cellAsBuiltUnchangedDestination;
	/**
	 * Label columns, read by getLabel and by their own getters.
	 */
	private Long labelId;
	private String labelName;
	/**
	 * Node columns, all copied by getNode. nodeReviewCycleCellId, nodeReviewCycleCommentTypeId,
	 * nodeContextId, nodeAttachedReviewRoleTypeId and nodeSkippingRule have no getter of their own
	 * and reach callers only through getNode.
	 */
	private Long nodeId;
	private Long nodeReviewCycleCellId;
	private Long nodeReviewCyclePositionTypeId;
	private Integer nodePosition;
	private String nodeName;
	private Integer nodeReviewType;
	private Long nodeRoleTypeId;
	private Long nodeReviewCycleCommentTypeId;
	private Boolean nodeFree;
	private Long nodeContextId;
	private Long nodeAttachedReviewRoleTypeId;
	private String nodeSkippingRule;
	/**
	 * Organisation and person columns feed getOrganisation and getPerson; each one also has its
	 * own getter.
	 */
	private Long organisationId;
	private String organisationName;
	private Long personId;
	private String personGivenName;
	private String personSurName;
	/**
	 * Project participation columns; getProjectParticipation copies only these two into its DTO.
	 */
	private Long projectParticipationId;
	private String projectParticipationComment;
	/**
	 * Realm columns, all copied by getRealm. The position type and project ids, redlining colour,
	 * signature flag, label text, valid-from and valid-to values and label text field sequence
	 * have no getter of their own.
	 */
	private Long realmId;
	private Long realmReviewCyclePositionTypeId;
	private Long realmProjectId;
	private String realmCode;
	private String realmName;
	private String realmDescription;
	private String realmRedliningColor;
	private Boolean realmSignatureOnLabel;
	private String realmLabelText;
	private Double realmValidFromDate;
	private Double realmValidToDate;
	private Integer realmLabelTextFieldSeq;
	/**
	 * Review cycle columns; reviewCycleIsLabelMandatory can be read only through getReviewCycle.
	 */
	private Long reviewCycleId;
	private String reviewCycleName;
	private Boolean reviewCycleIsLabelMandatory;
	/**
	 * Cell instance columns for getReviewCycleCellInstance; of these, only the id has a getter of
	 * its own.
	 */
	private Long reviewCycleCellInstanceId;
	private Boolean reviewCycleCellInstanceStartCell;
	private Long reviewCycleCellInstanceReviewCycleCellId;
	private Long reviewCycleCellInstanceReviewCycleInstanceId;
	private Integer reviewCycleCellInstanceChanged;
	/**
	 * Review cycle instance columns. No builder assembles a ReviewCycleInstance from them; the id,
	 * name, changed and duration columns are read through their own getters.
	 */
	private Long reviewCycleInstanceId;
	private String reviewCycleInstanceName;
	private Long reviewCycleInstanceReviewCycleId;
	private Long reviewCycleInstanceSubProjectId;
	private Integer reviewCycleInstanceChanged;
	private Integer reviewCycleInstanceDuration;
	private Integer reviewCycleInstanceDurationMin;
	private Long reviewCycleInstanceLabelId;
	private String reviewCycleInstanceDescription;
	private Integer reviewCycleInstanceDurationPre;
	private Boolean reviewCycleInstanceRenderLabelOutside;
	/**
	 * Node instance columns for getReviewCycleNodeInstance; of these, only the id and the node id
	 * have getters of their own.
	 */
	private Long reviewCycleNodeInstanceId;
	private Integer reviewCycleNodeInstanceDuration;
	private Long reviewCycleNodeInstanceReviewCycleNodeId;
	private Long reviewCycleNodeInstanceReviewCycleCellInstanceId;
	private Integer reviewCycleNodeInstanceDurationMin;
	private Boolean reviewCycleNodeInstanceFree;
	/**
	 * Node position columns; none has a getter of its own, so getReviewCycleNodePosition is their
	 * only read path.
	 */
	private Long reviewCycleNodePositionId;
	private Long reviewCycleNodePositionReviewCycleNodeInstanceId;
	private Long reviewCycleNodePositionProjectParticipationId;
	private Long reviewCycleNodePositionRealmId;
	/**
	 * roleTypeId is a separate column from nodeRoleTypeId; getNode copies nodeRoleTypeId, not this
	 * field.
	 */
	private Long roleTypeId;

	public Long getCdesRoleId() { return cdesRoleId; }
	public void setCdesRoleId(Long cdesRoleId) { this.cdesRoleId = cdesRoleId; }
	public String getCdesRoleName() { return cdesRoleName; }
	public void setCdesRoleName(String cdesRoleName) { this.cdesRoleName = cdesRoleName; }
	public Long getCellId() { return cellId; }
	public void setCellId(Long cellId) { this.cellId = cellId; }
	public void setCellReviewCycleId(Long cellReviewCycleId) { this.cellReviewCycleId = cellReviewCycleId; }
	public String getCellName() { return cellName; }
	public void setCellName(String cellName) { this.cellName = cellName; }
	public void setCellCode(String cellCode) { this.cellCode = cellCode; }
	public void setCellReviewCycleEntryConditionId(Long cellReviewCycleEntryConditionId) { this.cellReviewCycleEntryConditionId = cellReviewCycleEntryConditionId; }
	public void setCellIsEndCell(Boolean cellIsEndCell) { this.cellIsEndCell = cellIsEndCell; }
	public Integer getCellPosition() { return cellPosition; }
	public void setCellPosition(Integer cellPosition) { this.cellPosition = cellPosition; }
	public String getCellSvgColor() { return cellSvgColor; }
	public void setCellSvgColor(String cellSvgColor) { this.cellSvgColor = cellSvgColor; }
	public void setCellIsDocumentVersionDeletable(Boolean cellIsDocumentVersionDeletable) { this.cellIsDocumentVersionDeletable = cellIsDocumentVersionDeletable; }
	public void setCellAsBuiltUnchangedDestination(Boolean cellAsBuiltUnchangedDestination) { this.cellAsBuiltUnchangedDestination = cellAsBuiltUnchangedDestination; }
	public Long getLabelId() { return labelId; }
	public void setLabelId(Long labelId) { this.labelId = labelId; }
	public String getLabelName() { return labelName; }
	public void setLabelName(String labelName) { this.labelName = labelName; }
	public Long getNodeId() { return nodeId; }
	public void setNodeId(Long nodeId) { this.nodeId = nodeId; }
	public void setNodeReviewCycleCellId(Long nodeReviewCycleCellId) { this.nodeReviewCycleCellId = nodeReviewCycleCellId; }
	public Long getNodeReviewCyclePositionTypeId() { return nodeReviewCyclePositionTypeId; }
	public void setNodeReviewCyclePositionTypeId(Long nodeReviewCyclePositionTypeId) { this.nodeReviewCyclePositionTypeId = nodeReviewCyclePositionTypeId; }
	public Integer getNodePosition() { return nodePosition; }
	public void setNodePosition(Integer nodePosition) { this.nodePosition = nodePosition; }
	public String getNodeName() { return nodeName; }
	public void setNodeName(String nodeName) { this.nodeName = nodeName; }
	public Integer getNodeReviewType() { return nodeReviewType; }
	public void setNodeReviewType(Integer nodeReviewType) { this.nodeReviewType = nodeReviewType; }
	public Long getNodeRoleTypeId() { return nodeRoleTypeId; }
	public void setNodeRoleTypeId(Long nodeRoleTypeId) { this.nodeRoleTypeId = nodeRoleTypeId; }
	public void setNodeReviewCycleCommentTypeId(Long nodeReviewCycleCommentTypeId) { this.nodeReviewCycleCommentTypeId = nodeReviewCycleCommentTypeId; }
	/**
	 * Returns the boxed value, which can be null; using it directly as an if condition unboxes it
	 * and throws NullPointerException when null.
	 */
	public Boolean isNodeFree() { return nodeFree; }
	public void setNodeFree(Boolean nodeFree) { this.nodeFree = nodeFree; }
	public void setNodeContextId(Long nodeContextId) { this.nodeContextId = nodeContextId; }
	public void setNodeAttachedReviewRoleTypeId(Long nodeAttachedReviewRoleTypeId) { this.nodeAttachedReviewRoleTypeId = nodeAttachedReviewRoleTypeId; }
	public void setNodeSkippingRule(String nodeSkippingRule) { this.nodeSkippingRule = nodeSkippingRule; }
	public Long getOrganisationId() { return organisationId; }
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
	public String getOrganisationName() { return organisationName; }
	public void setOrganisationName(String organisationName) { this.organisationName = organisationName; }
	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public String getPersonGivenName() { return personGivenName; }
	public void setPersonGivenName(String personGivenName) { this.personGivenName = personGivenName; }
	public String getPersonSurName() { return personSurName; }
	public void setPersonSurName(String personSurName) { this.personSurName = personSurName; }
	public Long getProjectParticipationId() { return projectParticipationId; }
	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
	public String getProjectParticipationComment() { return projectParticipationComment; }
	public void setProjectParticipationComment(String projectParticipationComment) { this.projectParticipationComment = projectParticipationComment; }
	public Long getRealmId() { return realmId; }
	public void setRealmId(Long realmId) { this.realmId = realmId; }
	public void setRealmReviewCyclePositionTypeId(Long realmReviewCyclePositionTypeId) { this.realmReviewCyclePositionTypeId = realmReviewCyclePositionTypeId; }
	public void setRealmProjectId(Long realmProjectId) { this.realmProjectId = realmProjectId; }
	public String getRealmCode() { return realmCode; }
	public void setRealmCode(String realmCode) { this.realmCode = realmCode; }
	public String getRealmName() { return realmName; }
	public void setRealmName(String realmName) { this.realmName = realmName; }
	public String getRealmDescription() { return realmDescription; }
	public void setRealmDescription(String realmDescription) { this.realmDescription = realmDescription; }
	public void setRealmRedliningColor(String realmRedliningColor) { this.realmRedliningColor = realmRedliningColor; }
	public void setRealmSignatureOnLabel(Boolean realmSignatureOnLabel) { this.realmSignatureOnLabel = realmSignatureOnLabel; }
	public void setRealmLabelText(String realmLabelText) { this.realmLabelText = realmLabelText; }
	public void setRealmValidFromDate(Double realmValidFromDate) { this.realmValidFromDate = realmValidFromDate; }
	public void setRealmValidToDate(Double realmValidToDate) { this.realmValidToDate = realmValidToDate; }
	public void setRealmLabelTextFieldSeq(Integer realmLabelTextFieldSeq) { this.realmLabelTextFieldSeq = realmLabelTextFieldSeq; }
	public Long getReviewCycleId() { return reviewCycleId; }
	public void setReviewCycleId(Long reviewCycleId) { this.reviewCycleId = reviewCycleId; }
	public String getReviewCycleName() { return reviewCycleName; }
	public void setReviewCycleName(String reviewCycleName) { this.reviewCycleName = reviewCycleName; }
	public void setReviewCycleIsLabelMandatory(Boolean reviewCycleIsLabelMandatory) { this.reviewCycleIsLabelMandatory = reviewCycleIsLabelMandatory; }
	public Long getReviewCycleCellInstanceId() { return reviewCycleCellInstanceId; }
	public void setReviewCycleCellInstanceId(Long reviewCycleCellInstanceId) { this.reviewCycleCellInstanceId = reviewCycleCellInstanceId; }
	public void setReviewCycleCellInstanceStartCell(Boolean reviewCycleCellInstanceStartCell) { this.reviewCycleCellInstanceStartCell = reviewCycleCellInstanceStartCell; }
	public void setReviewCycleCellInstanceReviewCycleCellId(Long reviewCycleCellInstanceReviewCycleCellId) { this.reviewCycleCellInstanceReviewCycleCellId = reviewCycleCellInstanceReviewCycleCellId; }
	public void setReviewCycleCellInstanceReviewCycleInstanceId(Long reviewCycleCellInstanceReviewCycleInstanceId) { this.reviewCycleCellInstanceReviewCycleInstanceId = reviewCycleCellInstanceReviewCycleInstanceId; }
	public void setReviewCycleCellInstanceChanged(Integer reviewCycleCellInstanceChanged) { this.reviewCycleCellInstanceChanged = reviewCycleCellInstanceChanged; }
	public Long getReviewCycleInstanceId() { return reviewCycleInstanceId; }
	public void setReviewCycleInstanceId(Long reviewCycleInstanceId) { this.reviewCycleInstanceId = reviewCycleInstanceId; }
	public String getReviewCycleInstanceName() { return reviewCycleInstanceName; }
	public void setReviewCycleInstanceName(String reviewCycleInstanceName) { this.reviewCycleInstanceName = reviewCycleInstanceName; }
	public void setReviewCycleInstanceReviewCycleId(Long reviewCycleInstanceReviewCycleId) { this.reviewCycleInstanceReviewCycleId = reviewCycleInstanceReviewCycleId; }
	public void setReviewCycleInstanceSubProjectId(Long reviewCycleInstanceSubProjectId) { this.reviewCycleInstanceSubProjectId = reviewCycleInstanceSubProjectId; }
	public Integer getReviewCycleInstanceChanged() { return reviewCycleInstanceChanged; }
	public void setReviewCycleInstanceChanged(Integer reviewCycleInstanceChanged) { this.reviewCycleInstanceChanged = reviewCycleInstanceChanged; }
	public Integer getReviewCycleInstanceDuration() { return reviewCycleInstanceDuration; }
	public void setReviewCycleInstanceDuration(Integer reviewCycleInstanceDuration) { this.reviewCycleInstanceDuration = reviewCycleInstanceDuration; }
	public void setReviewCycleInstanceDurationMin(Integer reviewCycleInstanceDurationMin) { this.reviewCycleInstanceDurationMin = reviewCycleInstanceDurationMin; }
	public void setReviewCycleInstanceLabelId(Long reviewCycleInstanceLabelId) { this.reviewCycleInstanceLabelId = reviewCycleInstanceLabelId; }
	public void setReviewCycleInstanceDescription(String reviewCycleInstanceDescription) { this.reviewCycleInstanceDescription = reviewCycleInstanceDescription; }
	public void setReviewCycleInstanceDurationPre(Integer reviewCycleInstanceDurationPre) { this.reviewCycleInstanceDurationPre = reviewCycleInstanceDurationPre; }
	public void setReviewCycleInstanceRenderLabelOutside(Boolean reviewCycleInstanceRenderLabelOutside) { this.reviewCycleInstanceRenderLabelOutside = reviewCycleInstanceRenderLabelOutside; }
	public Long getReviewCycleNodeInstanceId() { return reviewCycleNodeInstanceId; }
	public void setReviewCycleNodeInstanceId(Long reviewCycleNodeInstanceId) { this.reviewCycleNodeInstanceId = reviewCycleNodeInstanceId; }
	public void setReviewCycleNodeInstanceDuration(Integer reviewCycleNodeInstanceDuration) { this.reviewCycleNodeInstanceDuration = reviewCycleNodeInstanceDuration; }
	public Long getReviewCycleNodeInstanceReviewCycleNodeId() { return reviewCycleNodeInstanceReviewCycleNodeId; }
	public void setReviewCycleNodeInstanceReviewCycleNodeId(Long reviewCycleNodeInstanceReviewCycleNodeId) { this.reviewCycleNodeInstanceReviewCycleNodeId = reviewCycleNodeInstanceReviewCycleNodeId; }
	public void setReviewCycleNodeInstanceReviewCycleCellInstanceId(Long reviewCycleNodeInstanceReviewCycleCellInstanceId) { this.reviewCycleNodeInstanceReviewCycleCellInstanceId = reviewCycleNodeInstanceReviewCycleCellInstanceId; }
	public void setReviewCycleNodeInstanceDurationMin(Integer reviewCycleNodeInstanceDurationMin) { this.reviewCycleNodeInstanceDurationMin = reviewCycleNodeInstanceDurationMin; }
	public void setReviewCycleNodeInstanceFree(Boolean reviewCycleNodeInstanceFree) { this.reviewCycleNodeInstanceFree = reviewCycleNodeInstanceFree; }
	public void setReviewCycleNodePositionId(Long reviewCycleNodePositionId) { this.reviewCycleNodePositionId = reviewCycleNodePositionId; }
	public void setReviewCycleNodePositionReviewCycleNodeInstanceId(Long reviewCycleNodePositionReviewCycleNodeInstanceId) { this.reviewCycleNodePositionReviewCycleNodeInstanceId = reviewCycleNodePositionReviewCycleNodeInstanceId; }
	public void setReviewCycleNodePositionProjectParticipationId(Long reviewCycleNodePositionProjectParticipationId) { this.reviewCycleNodePositionProjectParticipationId = reviewCycleNodePositionProjectParticipationId; }
	public void setReviewCycleNodePositionRealmId(Long reviewCycleNodePositionRealmId) { this.reviewCycleNodePositionRealmId = reviewCycleNodePositionRealmId; }
	public Long getRoleTypeId() { return roleTypeId; }
	public void setRoleTypeId(Long roleTypeId) { this.roleTypeId = roleTypeId; }
	/**
	 * Builds a new ReviewCycleCell from the cell columns on every call, so two calls return
	 * distinct objects and editing the result never changes this join. There is no null check: a
	 * row without cell data still yields a ReviewCycleCell whose id is null, so callers should
	 * test getId rather than the returned reference.
	 */
	public ReviewCycleCell getCell() {
		ReviewCycleCell d = new ReviewCycleCell();
		d.setId(cellId);
		d.setReviewCycleId(cellReviewCycleId);
		d.setName(cellName);
		d.setCode(cellCode);
		d.setReviewCycleEntryConditionId(cellReviewCycleEntryConditionId);
		d.setIsEndCell(cellIsEndCell);
		d.setPosition(cellPosition);
		d.setSvgColor(cellSvgColor);
		d.setIsDocumentVersionDeletable(cellIsDocumentVersionDeletable);
		d.setAsBuiltUnchangedDestination(cellAsBuiltUnchangedDestination);
		return d;
	}
	/**
	 * Same pattern as getCell for the label: it returns a fresh Label holding labelId and
	 * labelName, even when both are null.
	 */
	public Label getLabel() {
		Label d = new Label();
		d.setId(labelId);
		d.setName(labelName);
		return d;
	}
	/**
	 * Assembles a fresh ReviewCycleNode from all node columns. Five of them can be read back only
	 * this way, so a new node column must be added both as a field and here before callers can see
	 * it.
	 */
	public ReviewCycleNode getNode() {
		ReviewCycleNode d = new ReviewCycleNode();
		d.setId(nodeId);
		d.setReviewCycleCellId(nodeReviewCycleCellId);
		d.setReviewCyclePositionTypeId(nodeReviewCyclePositionTypeId);
		d.setPosition(nodePosition);
		d.setName(nodeName);
		d.setReviewType(nodeReviewType);
		d.setRoleTypeId(nodeRoleTypeId);
		d.setReviewCycleCommentTypeId(nodeReviewCycleCommentTypeId);
		d.setFree(nodeFree);
		d.setContextId(nodeContextId);
		d.setAttachedReviewRoleTypeId(nodeAttachedReviewRoleTypeId);
		d.setSkippingRule(nodeSkippingRule);
		return d;
	}
	/**
	 * Returns a new Organisation carrying only the id and name from the row; its other properties
	 * stay at whatever a new instance holds.
	 */
	public Organisation getOrganisation() {
		Organisation d = new Organisation();
		d.setId(organisationId);
		d.setName(organisationName);
		return d;
	}
	/**
	 * Returns a new Person holding the id, given name and surname from the row; no other person
	 * data is part of this join.
	 */
	public Person getPerson() {
		Person d = new Person();
		d.setId(personId);
		d.setGivenName(personGivenName);
		d.setSurName(personSurName);
		return d;
	}
	/**
	 * Only the id and comment are copied; a ProjectParticipation built here carries nothing else
	 * from the row.
	 */
	public ProjectParticipation getProjectParticipation() {
		ProjectParticipation d = new ProjectParticipation();
		d.setId(projectParticipationId);
		d.setComment(projectParticipationComment);
		return d;
	}
	/**
	 * Copies every realm column into a new Realm; the valid-from and valid-to values pass through
	 * as the Double the row held, with no conversion.
	 */
	public Realm getRealm() {
		Realm d = new Realm();
		d.setId(realmId);
		d.setReviewCyclePositionTypeId(realmReviewCyclePositionTypeId);
		d.setProjectId(realmProjectId);
		d.setCode(realmCode);
		d.setName(realmName);
		d.setDescription(realmDescription);
		d.setRedliningColor(realmRedliningColor);
		d.setSignatureOnLabel(realmSignatureOnLabel);
		d.setLabelText(realmLabelText);
		d.setValidFromDate(realmValidFromDate);
		d.setValidToDate(realmValidToDate);
		d.setLabelTextFieldSeq(realmLabelTextFieldSeq);
		return d;
	}
	/**
	 * Builds a ReviewCycle from its id, name and label-mandatory flag; the label is not attached
	 * to it and must be read through getLabel.
	 */
	public ReviewCycle getReviewCycle() {
		ReviewCycle d = new ReviewCycle();
		d.setId(reviewCycleId);
		d.setName(reviewCycleName);
		d.setIsLabelMandatory(reviewCycleIsLabelMandatory);
		return d;
	}
	/**
	 * Builds a ReviewCycleCellInstance. Apart from the id, every value comes from a setter-only
	 * column, so this is the sole read path for them.
	 */
	public ReviewCycleCellInstance getReviewCycleCellInstance() {
		ReviewCycleCellInstance d = new ReviewCycleCellInstance();
		d.setId(reviewCycleCellInstanceId);
		d.setStartCell(reviewCycleCellInstanceStartCell);
		d.setReviewCycleCellId(reviewCycleCellInstanceReviewCycleCellId);
		d.setReviewCycleInstanceId(reviewCycleCellInstanceReviewCycleInstanceId);
		d.setChanged(reviewCycleCellInstanceChanged);
		return d;
	}
	/**
	 * Builds a ReviewCycleNodeInstance. Duration, durationMin, free and the cell instance id have
	 * no getters here, so callers read them through this object.
	 */
	public ReviewCycleNodeInstance getReviewCycleNodeInstance() {
		ReviewCycleNodeInstance d = new ReviewCycleNodeInstance();
		d.setId(reviewCycleNodeInstanceId);
		d.setDuration(reviewCycleNodeInstanceDuration);
		d.setReviewCycleNodeId(reviewCycleNodeInstanceReviewCycleNodeId);
		d.setReviewCycleCellInstanceId(reviewCycleNodeInstanceReviewCycleCellInstanceId);
		d.setDurationMin(reviewCycleNodeInstanceDurationMin);
		d.setFree(reviewCycleNodeInstanceFree);
		return d;
	}
	/**
	 * Builds a ReviewCycleNodePosition. Its realm and participation ids are the position's own
	 * columns, separate from the realmId and projectParticipationId that getRealm and
	 * getProjectParticipation use.
	 */
	public ReviewCycleNodePosition getReviewCycleNodePosition() {
		ReviewCycleNodePosition d = new ReviewCycleNodePosition();
		d.setId(reviewCycleNodePositionId);
		d.setReviewCycleNodeInstanceId(reviewCycleNodePositionReviewCycleNodeInstanceId);
		d.setProjectParticipationId(reviewCycleNodePositionProjectParticipationId);
		d.setRealmId(reviewCycleNodePositionRealmId);
		return d;
	}
}
