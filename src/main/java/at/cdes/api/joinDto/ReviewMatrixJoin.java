/*
 * Holds one flat row of a review matrix result, with each column stored in a field prefixed by the
 * entity it came from: main participant, organisation, project participation, realm and review
 * cycle node, plus a union clause marker and two selected ids. Rows are filled column by column
 * through the setters. The five assembler methods then copy each prefixed group into a new Person,
 * Organisation, ProjectParticipation, Realm or ReviewCycleNode. All participant columns and
 * several realm and node columns have setters but no getter, so the assemblers are the only way to
 * read them back. The assemblers share no state beyond the fields and can be called in any order,
 * any number of times.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycleNode;

/**
 * Plain mutable holder with no constructor logic: every field starts null, and a column whose
 * setter is never called stays null in whatever object an assembler builds from it.
 */
public class ReviewMatrixJoin {

	/**
	 * Row marker with its own getter and setter; it is not copied into any assembled object, so
	 * code that needs it must read it through getUnionClause.
	 */
	private Integer unionClause;
	/**
	 * Main participant columns; none has a getter, and they reach callers only through
	 * getMainParticipant, which copies all fourteen into a Person.
	 */
	private Long mainParticipantId;
	private String mainParticipantCommonName;
	private String mainParticipantGivenName;
	private String mainParticipantSurName;
	private String mainParticipantTitle;
	private Long mainParticipantRoleId;
	private Boolean mainParticipantZtPermission;
	private String mainParticipantLogin;
	private String mainParticipantPassword;
	private Long mainParticipantLastPasswordChangeTs;
	private String mainParticipantGender;
	private String mainParticipantQuestion;
	private String mainParticipantAnswerPassword;
	private Integer mainParticipantStatus;
	/**
	 * Organisation columns; most can be read back one by one, but state or province and country id
	 * have setters only and surface solely through getOrganisation.
	 */
	private Long organisationId;
	private String organisationName;
	private String organisationPostalAddress;
	private String organisationPostalCode;
	private String organisationLocalityName;
	private String organisationStateOrProvinceName;
	private String organisationTelephoneNumber;
	private String organisationMobileTelephoneNumber;
	private String organisationFacsimileTelephoneNumber;
	private String organisationEmailAddress;
	private Boolean organisationConsortiumFlag;
	private Long organisationCountryId;
	/**
	 * Project participation columns. projectParticipationOrganisationId is kept apart from
	 * organisationId: getProjectParticipation uses the former, getOrganisation the latter, and
	 * nothing here checks that the two agree. Mail flag, customer id, invalidated and as-built
	 * planner participation id are setter-only.
	 */
	private Long projectParticipationId;
	private Long projectParticipationProjectId;
	private Long projectParticipationRoleId;
	private Boolean projectParticipationMailFlag;
	private String projectParticipationComment;
	private String projectParticipationCustomerId;
	private Long projectParticipationOrganisationId;
	private String projectParticipationAttachmentEmailAddress;
	private Integer projectParticipationInvalidated;
	private Long projectParticipationAsBuiltPlannerParticipationId;
	/**
	 * Realm columns. The realm's own position type id is separate from the node's, and only the
	 * realm one goes into getRealm. Validity dates are held as Double and passed through
	 * unchanged.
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
	 * Review cycle node columns, copied into a ReviewCycleNode by getReviewCycleNode. Cell id,
	 * context id, attached review role type id and skipping rule have setters only.
	 */
	private Long reviewCycleNodeId;
	private Long reviewCycleNodeReviewCycleCellId;
	private Long reviewCycleNodeReviewCyclePositionTypeId;
	private Integer reviewCycleNodePosition;
	private String reviewCycleNodeName;
	private Integer reviewCycleNodeReviewType;
	private Long reviewCycleNodeRoleTypeId;
	private Long reviewCycleNodeReviewCycleCommentTypeId;
	private Boolean reviewCycleNodeFree;
	private Long reviewCycleNodeContextId;
	private Long reviewCycleNodeAttachedReviewRoleTypeId;
	private String reviewCycleNodeSkippingRule;
	/**
	 * Selected participation and realm ids belong to no entity group and are not copied by any
	 * assembler; they are read only through their own getters.
	 */
	private Long selectedParticipationId;
	private Long selectedRealmId;

	/**
	 * The accessors store and return boxed values as given, so null passes through unchanged and
	 * nothing is converted or validated at this layer.
	 */
	public Integer getUnionClause() { return unionClause; }
	public void setUnionClause(Integer unionClause) { this.unionClause = unionClause; }
	public void setMainParticipantId(Long mainParticipantId) { this.mainParticipantId = mainParticipantId; }
	public void setMainParticipantCommonName(String mainParticipantCommonName) { this.mainParticipantCommonName = mainParticipantCommonName; }
	public void setMainParticipantGivenName(String mainParticipantGivenName) { this.mainParticipantGivenName = mainParticipantGivenName; }
	public void setMainParticipantSurName(String mainParticipantSurName) { this.mainParticipantSurName = mainParticipantSurName; }
	public void setMainParticipantTitle(String mainParticipantTitle) { this.mainParticipantTitle = mainParticipantTitle; }
	public void setMainParticipantRoleId(Long mainParticipantRoleId) { this.mainParticipantRoleId = mainParticipantRoleId; }
	public void setMainParticipantZtPermission(Boolean mainParticipantZtPermission) { this.mainParticipantZtPermission = mainParticipantZtPermission; }
	public void setMainParticipantLogin(String mainParticipantLogin) { this.mainParticipantLogin = mainParticipantLogin; }
	public void setMainParticipantPassword(String mainParticipantPassword) { this.mainParticipantPassword = mainParticipantPassword; }
	public void setMainParticipantLastPasswordChangeTs(Long mainParticipantLastPasswordChangeTs) { this.mainParticipantLastPasswordChangeTs = mainParticipantLastPasswordChangeTs; }
	public void setMainParticipantGender(String mainParticipantGender) { this.mainParticipantGender = mainParticipantGender; }
	public void setMainParticipantQuestion(String mainParticipantQuestion) { this.mainParticipantQuestion = mainParticipantQuestion; }
	public void setMainParticipantAnswerPassword(String mainParticipantAnswerPassword) { this.mainParticipantAnswerPassword = mainParticipantAnswerPassword; }
	public void setMainParticipantStatus(Integer mainParticipantStatus) { this.mainParticipantStatus = mainParticipantStatus; }
	public Long getOrganisationId() { return organisationId; }
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
	public String getOrganisationName() { return organisationName; }
	public void setOrganisationName(String organisationName) { this.organisationName = organisationName; }
	public String getOrganisationPostalAddress() { return organisationPostalAddress; }
	public void setOrganisationPostalAddress(String organisationPostalAddress) { this.organisationPostalAddress = organisationPostalAddress; }
	public String getOrganisationPostalCode() { return organisationPostalCode; }
	public void setOrganisationPostalCode(String organisationPostalCode) { this.organisationPostalCode = organisationPostalCode; }
	public String getOrganisationLocalityName() { return organisationLocalityName; }
	public void setOrganisationLocalityName(String organisationLocalityName) { this.organisationLocalityName = organisationLocalityName; }
	public void setOrganisationStateOrProvinceName(String organisationStateOrProvinceName) { this.organisationStateOrProvinceName = organisationStateOrProvinceName; }
	public String getOrganisationTelephoneNumber() { return organisationTelephoneNumber; }
	public void setOrganisationTelephoneNumber(String organisationTelephoneNumber) { this.organisationTelephoneNumber = organisationTelephoneNumber; }
	public String getOrganisationMobileTelephoneNumber() { return organisationMobileTelephoneNumber; }
	public void setOrganisationMobileTelephoneNumber(String organisationMobileTelephoneNumber) { this.organisationMobileTelephoneNumber = organisationMobileTelephoneNumber; }
	public String getOrganisationFacsimileTelephoneNumber() { return organisationFacsimileTelephoneNumber; }
	public void setOrganisationFacsimileTelephoneNumber(String organisationFacsimileTelephoneNumber) { this.organisationFacsimileTelephoneNumber = organisationFacsimileTelephoneNumber; }
	public String getOrganisationEmailAddress() { return organisationEmailAddress; }
	public void setOrganisationEmailAddress(String organisationEmailAddress) { this.organisationEmailAddress = organisationEmailAddress; }
	public Boolean getOrganisationConsortiumFlag() { return organisationConsortiumFlag; }
	public void setOrganisationConsortiumFlag(Boolean organisationConsortiumFlag) { this.organisationConsortiumFlag = organisationConsortiumFlag; }
	public void setOrganisationCountryId(Long organisationCountryId) { this.organisationCountryId = organisationCountryId; }
	public Long getProjectParticipationId() { return projectParticipationId; }
	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
	public Long getProjectParticipationProjectId() { return projectParticipationProjectId; }
	public void setProjectParticipationProjectId(Long projectParticipationProjectId) { this.projectParticipationProjectId = projectParticipationProjectId; }
	public Long getProjectParticipationRoleId() { return projectParticipationRoleId; }
	public void setProjectParticipationRoleId(Long projectParticipationRoleId) { this.projectParticipationRoleId = projectParticipationRoleId; }
	public void setProjectParticipationMailFlag(Boolean projectParticipationMailFlag) { this.projectParticipationMailFlag = projectParticipationMailFlag; }
	public String getProjectParticipationComment() { return projectParticipationComment; }
	public void setProjectParticipationComment(String projectParticipationComment) { this.projectParticipationComment = projectParticipationComment; }
	public void setProjectParticipationCustomerId(String projectParticipationCustomerId) { this.projectParticipationCustomerId = projectParticipationCustomerId; }
	public Long getProjectParticipationOrganisationId() { return projectParticipationOrganisationId; }
	public void setProjectParticipationOrganisationId(Long projectParticipationOrganisationId) { this.projectParticipationOrganisationId = projectParticipationOrganisationId; }
	public String getProjectParticipationAttachmentEmailAddress() { return projectParticipationAttachmentEmailAddress; }
	public void setProjectParticipationAttachmentEmailAddress(String projectParticipationAttachmentEmailAddress) { this.projectParticipationAttachmentEmailAddress = projectParticipationAttachmentEmailAddress; }
	public void setProjectParticipationInvalidated(Integer projectParticipationInvalidated) { this.projectParticipationInvalidated = projectParticipationInvalidated; }
	public void setProjectParticipationAsBuiltPlannerParticipationId(Long projectParticipationAsBuiltPlannerParticipationId) { this.projectParticipationAsBuiltPlannerParticipationId = projectParticipationAsBuiltPlannerParticipationId; }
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
	public Long getReviewCycleNodeId() { return reviewCycleNodeId; }
	public void setReviewCycleNodeId(Long reviewCycleNodeId) { this.reviewCycleNodeId = reviewCycleNodeId; }
	public void setReviewCycleNodeReviewCycleCellId(Long reviewCycleNodeReviewCycleCellId) { this.reviewCycleNodeReviewCycleCellId = reviewCycleNodeReviewCycleCellId; }
	public Long getReviewCycleNodeReviewCyclePositionTypeId() { return reviewCycleNodeReviewCyclePositionTypeId; }
	public void setReviewCycleNodeReviewCyclePositionTypeId(Long reviewCycleNodeReviewCyclePositionTypeId) { this.reviewCycleNodeReviewCyclePositionTypeId = reviewCycleNodeReviewCyclePositionTypeId; }
	public Integer getReviewCycleNodePosition() { return reviewCycleNodePosition; }
	public void setReviewCycleNodePosition(Integer reviewCycleNodePosition) { this.reviewCycleNodePosition = reviewCycleNodePosition; }
	public String getReviewCycleNodeName() { return reviewCycleNodeName; }
	public void setReviewCycleNodeName(String reviewCycleNodeName) { this.reviewCycleNodeName = reviewCycleNodeName; }
	public Integer getReviewCycleNodeReviewType() { return reviewCycleNodeReviewType; }
	public void setReviewCycleNodeReviewType(Integer reviewCycleNodeReviewType) { this.reviewCycleNodeReviewType = reviewCycleNodeReviewType; }
	public Long getReviewCycleNodeRoleTypeId() { return reviewCycleNodeRoleTypeId; }
	public void setReviewCycleNodeRoleTypeId(Long reviewCycleNodeRoleTypeId) { this.reviewCycleNodeRoleTypeId = reviewCycleNodeRoleTypeId; }
	public Long getReviewCycleNodeReviewCycleCommentTypeId() { return reviewCycleNodeReviewCycleCommentTypeId; }
	public void setReviewCycleNodeReviewCycleCommentTypeId(Long reviewCycleNodeReviewCycleCommentTypeId) { this.reviewCycleNodeReviewCycleCommentTypeId = reviewCycleNodeReviewCycleCommentTypeId; }
	/**
	 * getReviewCycleNodeFree and isReviewCycleNodeFree return the same boxed field, which may be
	 * null. Unboxing it straight into a boolean throws NullPointerException, while
	 * Boolean.TRUE.equals on it treats null as false.
	 */
	public Boolean getReviewCycleNodeFree() { return reviewCycleNodeFree; }
	public Boolean isReviewCycleNodeFree() { return reviewCycleNodeFree; }
	public void setReviewCycleNodeFree(Boolean reviewCycleNodeFree) { this.reviewCycleNodeFree = reviewCycleNodeFree; }
	public void setReviewCycleNodeContextId(Long reviewCycleNodeContextId) { this.reviewCycleNodeContextId = reviewCycleNodeContextId; }
	public void setReviewCycleNodeAttachedReviewRoleTypeId(Long reviewCycleNodeAttachedReviewRoleTypeId) { this.reviewCycleNodeAttachedReviewRoleTypeId = reviewCycleNodeAttachedReviewRoleTypeId; }
	public void setReviewCycleNodeSkippingRule(String reviewCycleNodeSkippingRule) { this.reviewCycleNodeSkippingRule = reviewCycleNodeSkippingRule; }
	public Long getSelectedParticipationId() { return selectedParticipationId; }
	public void setSelectedParticipationId(Long selectedParticipationId) { this.selectedParticipationId = selectedParticipationId; }
	public Long getSelectedRealmId() { return selectedRealmId; }
	public void setSelectedRealmId(Long selectedRealmId) { this.selectedRealmId = selectedRealmId; }
	/**
	 * Builds a new Person on each call from the fourteen mainParticipant columns and never returns
	 * null. A row whose participant columns are all null still yields a Person, with a null id.
	 * Only references to immutable String and boxed values are handed over, so later changes to
	 * the returned Person do not alter this row.
	 */
	public Person getMainParticipant() {
		Person d = new Person();
		d.setId(mainParticipantId);
		d.setCommonName(mainParticipantCommonName);
		d.setGivenName(mainParticipantGivenName);
		d.setSurName(mainParticipantSurName);
		d.setTitle(mainParticipantTitle);
		d.setRoleId(mainParticipantRoleId);
		d.setZtPermission(mainParticipantZtPermission);
		d.setLogin(mainParticipantLogin);
		d.setPassword(mainParticipantPassword);
		d.setLastPasswordChangeTs(mainParticipantLastPasswordChangeTs);
		d.setGender(mainParticipantGender);
		d.setQuestion(mainParticipantQuestion);
		d.setAnswerPassword(mainParticipantAnswerPassword);
		d.setStatus(mainParticipantStatus);
		return d;
	}
	/**
	 * Builds a fresh Organisation from the twelve organisation columns, including the two
	 * setter-only ones. For example, a row with organisationId 7 and
	 * projectParticipationOrganisationId 9 gives an Organisation with id 7, whatever the
	 * participation column holds.
	 */
	public Organisation getOrganisation() {
		Organisation d = new Organisation();
		d.setId(organisationId);
		d.setName(organisationName);
		d.setPostalAddress(organisationPostalAddress);
		d.setPostalCode(organisationPostalCode);
		d.setLocalityName(organisationLocalityName);
		d.setStateOrProvinceName(organisationStateOrProvinceName);
		d.setTelephoneNumber(organisationTelephoneNumber);
		d.setMobileTelephoneNumber(organisationMobileTelephoneNumber);
		d.setFacsimileTelephoneNumber(organisationFacsimileTelephoneNumber);
		d.setEmailAddress(organisationEmailAddress);
		d.setConsortiumFlag(organisationConsortiumFlag);
		d.setCountryId(organisationCountryId);
		return d;
	}
	/**
	 * Assembles a new ProjectParticipation from its ten columns. Its organisation id comes from
	 * projectParticipationOrganisationId, not from organisationId, so the two assembled objects
	 * can point at different organisations if the row does.
	 */
	public ProjectParticipation getProjectParticipation() {
		ProjectParticipation d = new ProjectParticipation();
		d.setId(projectParticipationId);
		d.setProjectId(projectParticipationProjectId);
		d.setRoleId(projectParticipationRoleId);
		d.setMailFlag(projectParticipationMailFlag);
		d.setComment(projectParticipationComment);
		d.setCustomerId(projectParticipationCustomerId);
		d.setOrganisationId(projectParticipationOrganisationId);
		d.setAttachmentEmailAddress(projectParticipationAttachmentEmailAddress);
		d.setInvalidated(projectParticipationInvalidated);
		d.setAsBuiltPlannerParticipationId(projectParticipationAsBuiltPlannerParticipationId);
		return d;
	}
	/**
	 * Creates a Realm from the twelve realm columns, passing the Double validity dates and the
	 * label text field sequence through as stored. selectedRealmId plays no part here, even when
	 * it differs from realmId.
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
	 * Creates a ReviewCycleNode from the twelve node columns. The free flag is copied as a boxed
	 * Boolean, so a null column stays null rather than becoming false.
	 */
	public ReviewCycleNode getReviewCycleNode() {
		ReviewCycleNode d = new ReviewCycleNode();
		d.setId(reviewCycleNodeId);
		d.setReviewCycleCellId(reviewCycleNodeReviewCycleCellId);
		d.setReviewCyclePositionTypeId(reviewCycleNodeReviewCyclePositionTypeId);
		d.setPosition(reviewCycleNodePosition);
		d.setName(reviewCycleNodeName);
		d.setReviewType(reviewCycleNodeReviewType);
		d.setRoleTypeId(reviewCycleNodeRoleTypeId);
		d.setReviewCycleCommentTypeId(reviewCycleNodeReviewCycleCommentTypeId);
		d.setFree(reviewCycleNodeFree);
		d.setContextId(reviewCycleNodeContextId);
		d.setAttachedReviewRoleTypeId(reviewCycleNodeAttachedReviewRoleTypeId);
		d.setSkippingRule(reviewCycleNodeSkippingRule);
		return d;
	}
}
