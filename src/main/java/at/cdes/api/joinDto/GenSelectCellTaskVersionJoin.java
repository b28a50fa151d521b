/*
 * Holds one flat row for a cell task version: country, document release and version, network,
 * object and object planner, organisation person, person, project, sub-project, participation,
 * released node instance, node result and result-option columns, each as its own nullable field.
 * Values arrive only through the per-column setters, and three getters group some of them back
 * into new OrganisationPerson, Person and ReviewCycleNodeInstanceReleased objects. Like
 * GenReviewTaskBaseJoin it is declared as an AttachmentMailJoin and repeats many of that class's
 * columns. It takes no dto objects in, however, and carries extra result-option and selected-task
 * columns.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;

/**
 * There is no state beyond the fields below and no checks. Every field is null until set, and the
 * setters may be called in any order.
 */
public class GenSelectCellTaskVersionJoin implements AttachmentMailJoin {

	/**
	 * Country and network columns are stored but not grouped here; unlike
	 * GenReviewTaskPositionJoin there is no getCountry or getNetwork.
	 */
	private Long countryId;
	private String countryCode2;
	private Long documentReleaseId;
	/**
	 * The release end date is a Double stored as given; nothing here converts or compares it.
	 */
	private Double documentReleaseEndDate;
	private Long documentVersionId;
	private String documentVersionName;
	private Long networkId;
	private String networkName;
	/**
	 * Id and value of one result option, stored apart from the reviewCycleResultOption pair
	 * further down. The two pairs are set independently, and neither is folded into a dto here.
	 */
	private Long nodeResultOptionFiveId;
	private Integer nodeResultOptionFiveValue;
	/**
	 * Object and object-planner columns are plain values with no dto getter in this class.
	 */
	private Long objectId;
	private String objectCode;
	private String objectName;
	private Long objectPlannerId;
	private String objectPlannerCode;
	private String objectPlannerArea;
	private Long organisationPersonId;
	private String organisationPersonEmailAddress;
	/**
	 * Send mode and send time have setters only and surface through getOrganisationPerson.
	 */
	private Integer organisationPersonEmailSendMode;
	private Integer organisationPersonEmailSendTime;
	private Boolean organisationPersonRetiredFlag;
	private Long personId;
	private String personGivenName;
	private String personSurName;
	private Long personVariablesId;
	private String personVariablesUserLocale;
	/**
	 * Project id, code and name. There is no localisation id column in this class, unlike the
	 * other two review-task joins.
	 */
	private Long projectId;
	/**
	 * Stands alone among the project columns: no grouping getter uses it, and it is read only
	 * through getProjectAllowedResultOptionId.
	 */
	private Long projectAllowedResultOptionId;
	private String projectCode;
	private String projectName;
	/**
	 * The participant and participant-participation ids are separate from projectParticipationId
	 * two fields down; each is read and written only through its own accessors.
	 */
	private Long projectParticipantId;
	private Long projectParticipantParticipationId;
	private Long projectParticipationId;
	private String projectParticipationAttachmentEmailAddress;
	/**
	 * Released node-instance columns. Duration min, cell instance id and node id have setters
	 * only, so they are read back only inside getReviewCycleNodeInstanceReleased. Unlike
	 * GenReviewTaskBaseJoin, this group has no node-instance id or free flag.
	 */
	private Long reviewCycleNodeInstanceReleasedId;
	private Integer reviewCycleNodeInstanceReleasedDuration;
	private Integer reviewCycleNodeInstanceReleasedDurationMin;
	private Long reviewCycleNodeInstanceReleasedReviewCycleCellInstanceId;
	private Long reviewCycleNodeInstanceReleasedReviewCycleNodeId;
	/**
	 * Node result id and arrival date; the date is a Double kept as supplied.
	 */
	private Long reviewCycleNodeResultId;
	private Double reviewCycleNodeResultArrivalDate;
	/**
	 * A second id and value result-option pair, independent of the nodeResultOptionFive pair.
	 */
	private Long reviewCycleResultOptionId;
	private Integer reviewCycleResultOptionValue;
	/**
	 * Ids of the selected document-version task and of its participation, readable only through
	 * their own getters.
	 */
	private Long selectDocumentVersionTaskTaskId;
	private Long selectDocumentVersionTaskProjectParticipationId;
	private Long subProjectId;
	private String subProjectCode;
	private String subProjectName;
	/**
	 * An Integer kept separately from the sub-project code and name; none of the sub-project
	 * columns is grouped into a dto.
	 */
	private Integer subProjectNumber;

	public Long getCountryId() { return countryId; }
	public void setCountryId(Long countryId) { this.countryId = countryId; }
	public String getCountryCode2() { return countryCode2; }
	public void setCountryCode2(String countryCode2) { this.countryCode2 = countryCode2; }
	public Long getDocumentReleaseId() { return documentReleaseId; }
	public void setDocumentReleaseId(Long documentReleaseId) { this.documentReleaseId = documentReleaseId; }
	public Double getDocumentReleaseEndDate() { return documentReleaseEndDate; }
	public void setDocumentReleaseEndDate(Double documentReleaseEndDate) { this.documentReleaseEndDate = documentReleaseEndDate; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public String getDocumentVersionName() { return documentVersionName; }
	public void setDocumentVersionName(String documentVersionName) { this.documentVersionName = documentVersionName; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public String getNetworkName() { return networkName; }
	public void setNetworkName(String networkName) { this.networkName = networkName; }
	public Long getNodeResultOptionFiveId() { return nodeResultOptionFiveId; }
	public void setNodeResultOptionFiveId(Long nodeResultOptionFiveId) { this.nodeResultOptionFiveId = nodeResultOptionFiveId; }
	public Integer getNodeResultOptionFiveValue() { return nodeResultOptionFiveValue; }
	public void setNodeResultOptionFiveValue(Integer nodeResultOptionFiveValue) { this.nodeResultOptionFiveValue = nodeResultOptionFiveValue; }
	public Long getObjectId() { return objectId; }
	public void setObjectId(Long objectId) { this.objectId = objectId; }
	public String getObjectCode() { return objectCode; }
	public void setObjectCode(String objectCode) { this.objectCode = objectCode; }
	public String getObjectName() { return objectName; }
	public void setObjectName(String objectName) { this.objectName = objectName; }
	public Long getObjectPlannerId() { return objectPlannerId; }
	public void setObjectPlannerId(Long objectPlannerId) { this.objectPlannerId = objectPlannerId; }
	public String getObjectPlannerCode() { return objectPlannerCode; }
	public void setObjectPlannerCode(String objectPlannerCode) { this.objectPlannerCode = objectPlannerCode; }
	public String getObjectPlannerArea() { return objectPlannerArea; }
	public void setObjectPlannerArea(String objectPlannerArea) { this.objectPlannerArea = objectPlannerArea; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public String getOrganisationPersonEmailAddress() { return organisationPersonEmailAddress; }
	public void setOrganisationPersonEmailAddress(String organisationPersonEmailAddress) { this.organisationPersonEmailAddress = organisationPersonEmailAddress; }
	public void setOrganisationPersonEmailSendMode(Integer organisationPersonEmailSendMode) { this.organisationPersonEmailSendMode = organisationPersonEmailSendMode; }
	public void setOrganisationPersonEmailSendTime(Integer organisationPersonEmailSendTime) { this.organisationPersonEmailSendTime = organisationPersonEmailSendTime; }
	public Boolean getOrganisationPersonRetiredFlag() { return organisationPersonRetiredFlag; }
	public void setOrganisationPersonRetiredFlag(Boolean organisationPersonRetiredFlag) { this.organisationPersonRetiredFlag = organisationPersonRetiredFlag; }
	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public String getPersonGivenName() { return personGivenName; }
	public void setPersonGivenName(String personGivenName) { this.personGivenName = personGivenName; }
	public String getPersonSurName() { return personSurName; }
	public void setPersonSurName(String personSurName) { this.personSurName = personSurName; }
	public void setPersonVariablesId(Long personVariablesId) { this.personVariablesId = personVariablesId; }
	public String getPersonVariablesUserLocale() { return personVariablesUserLocale; }
	public void setPersonVariablesUserLocale(String personVariablesUserLocale) { this.personVariablesUserLocale = personVariablesUserLocale; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public Long getProjectAllowedResultOptionId() { return projectAllowedResultOptionId; }
	public void setProjectAllowedResultOptionId(Long projectAllowedResultOptionId) { this.projectAllowedResultOptionId = projectAllowedResultOptionId; }
	public String getProjectCode() { return projectCode; }
	public void setProjectCode(String projectCode) { this.projectCode = projectCode; }
	public String getProjectName() { return projectName; }
	public void setProjectName(String projectName) { this.projectName = projectName; }
	public Long getProjectParticipantId() { return projectParticipantId; }
	public void setProjectParticipantId(Long projectParticipantId) { this.projectParticipantId = projectParticipantId; }
	public Long getProjectParticipantParticipationId() { return projectParticipantParticipationId; }
	public void setProjectParticipantParticipationId(Long projectParticipantParticipationId) { this.projectParticipantParticipationId = projectParticipantParticipationId; }
	public Long getProjectParticipationId() { return projectParticipationId; }
	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
	public String getProjectParticipationAttachmentEmailAddress() { return projectParticipationAttachmentEmailAddress; }
	public void setProjectParticipationAttachmentEmailAddress(String projectParticipationAttachmentEmailAddress) { this.projectParticipationAttachmentEmailAddress = projectParticipationAttachmentEmailAddress; }
	public Long getReviewCycleNodeInstanceReleasedId() { return reviewCycleNodeInstanceReleasedId; }
	public void setReviewCycleNodeInstanceReleasedId(Long reviewCycleNodeInstanceReleasedId) { this.reviewCycleNodeInstanceReleasedId = reviewCycleNodeInstanceReleasedId; }
	public Integer getReviewCycleNodeInstanceReleasedDuration() { return reviewCycleNodeInstanceReleasedDuration; }
	public void setReviewCycleNodeInstanceReleasedDuration(Integer reviewCycleNodeInstanceReleasedDuration) { this.reviewCycleNodeInstanceReleasedDuration = reviewCycleNodeInstanceReleasedDuration; }
	public void setReviewCycleNodeInstanceReleasedDurationMin(Integer reviewCycleNodeInstanceReleasedDurationMin) { this.reviewCycleNodeInstanceReleasedDurationMin = reviewCycleNodeInstanceReleasedDurationMin; }
	public void setReviewCycleNodeInstanceReleasedReviewCycleCellInstanceId(Long reviewCycleNodeInstanceReleasedReviewCycleCellInstanceId) { this.reviewCycleNodeInstanceReleasedReviewCycleCellInstanceId = reviewCycleNodeInstanceReleasedReviewCycleCellInstanceId; }
	public void setReviewCycleNodeInstanceReleasedReviewCycleNodeId(Long reviewCycleNodeInstanceReleasedReviewCycleNodeId) { this.reviewCycleNodeInstanceReleasedReviewCycleNodeId = reviewCycleNodeInstanceReleasedReviewCycleNodeId; }
	public Long getReviewCycleNodeResultId() { return reviewCycleNodeResultId; }
	public void setReviewCycleNodeResultId(Long reviewCycleNodeResultId) { this.reviewCycleNodeResultId = reviewCycleNodeResultId; }
	public Double getReviewCycleNodeResultArrivalDate() { return reviewCycleNodeResultArrivalDate; }
	public void setReviewCycleNodeResultArrivalDate(Double reviewCycleNodeResultArrivalDate) { this.reviewCycleNodeResultArrivalDate = reviewCycleNodeResultArrivalDate; }
	public Long getReviewCycleResultOptionId() { return reviewCycleResultOptionId; }
	public void setReviewCycleResultOptionId(Long reviewCycleResultOptionId) { this.reviewCycleResultOptionId = reviewCycleResultOptionId; }
	public Integer getReviewCycleResultOptionValue() { return reviewCycleResultOptionValue; }
	public void setReviewCycleResultOptionValue(Integer reviewCycleResultOptionValue) { this.reviewCycleResultOptionValue = reviewCycleResultOptionValue; }
	public Long getSelectDocumentVersionTaskTaskId() { return selectDocumentVersionTaskTaskId; }
	public void setSelectDocumentVersionTaskTaskId(Long selectDocumentVersionTaskTaskId) { this.selectDocumentVersionTaskTaskId = selectDocumentVersionTaskTaskId; }
	public Long getSelectDocumentVersionTaskProjectParticipationId() { return selectDocumentVersionTaskProjectParticipationId; }
	public void setSelectDocumentVersionTaskProjectParticipationId(Long selectDocumentVersionTaskProjectParticipationId) { this.selectDocumentVersionTaskProjectParticipationId = selectDocumentVersionTaskProjectParticipationId; }
	public Long getSubProjectId() { return subProjectId; }
	public void setSubProjectId(Long subProjectId) { this.subProjectId = subProjectId; }
	public String getSubProjectCode() { return subProjectCode; }
	public void setSubProjectCode(String subProjectCode) { this.subProjectCode = subProjectCode; }
	public String getSubProjectName() { return subProjectName; }
	public void setSubProjectName(String subProjectName) { this.subProjectName = subProjectName; }
	public Integer getSubProjectNumber() { return subProjectNumber; }
	public void setSubProjectNumber(Integer subProjectNumber) { this.subProjectNumber = subProjectNumber; }
	/**
	 * Returns a new OrganisationPerson on each call, filled from the same five columns as in the
	 * other join classes, so code handling several join types gets the same shape of object. Edits
	 * to the result stay in the copy.
	 */
	public OrganisationPerson getOrganisationPerson() {
		OrganisationPerson d = new OrganisationPerson();
		d.setId(organisationPersonId);
		d.setEmailAddress(organisationPersonEmailAddress);
		d.setEmailSendMode(organisationPersonEmailSendMode);
		d.setEmailSendTime(organisationPersonEmailSendTime);
		d.setRetiredFlag(organisationPersonRetiredFlag);
		return d;
	}
	/**
	 * Builds a Person from the id, given name and surname; with none set, all three properties are
	 * set to null.
	 */
	public Person getPerson() {
		Person d = new Person();
		d.setId(personId);
		d.setGivenName(personGivenName);
		d.setSurName(personSurName);
		return d;
	}
	/**
	 * Fills five properties of a new ReviewCycleNodeInstanceReleased: id, duration, duration min,
	 * cell instance id and node id. The node-instance id and free flag are never set here, so they
	 * stay at whatever a new instance holds, unlike the seven-property version in
	 * GenReviewTaskBaseJoin. Example: with id 5 and duration 3 set, the result carries 5 and 3,
	 * and its node-instance id matches that of a freshly constructed instance.
	 */
	public ReviewCycleNodeInstanceReleased getReviewCycleNodeInstanceReleased() {
		ReviewCycleNodeInstanceReleased d = new ReviewCycleNodeInstanceReleased();
		d.setId(reviewCycleNodeInstanceReleasedId);
		d.setDuration(reviewCycleNodeInstanceReleasedDuration);
		d.setDurationMin(reviewCycleNodeInstanceReleasedDurationMin);
		d.setReviewCycleCellInstanceId(reviewCycleNodeInstanceReleasedReviewCycleCellInstanceId);
		d.setReviewCycleNodeId(reviewCycleNodeInstanceReleasedReviewCycleNodeId);
		return d;
	}
}
