/*
 * Holds values for a search: project and sub-project ids, a document list, document number and
 * name, the organisation person, a planner, a role, two release selections and a document version
 * range. Like PersonSearchModel, it extends neither BaseDto nor Persistent, so it has no id and no
 * partial-instance flag.
 */
package at.cdes.api.dto;

public class PlanDeliverSearchModel {

	private Long projectId;
	private Long subProjectId;
	private Long documentListId;
	private Long organisationPersonId;
	private String documentNumber;
	private String documentName;
	/**
	 * plannerOrgPersonId and plannerName are separate fields, and setting the id never fills in
	 * the name, so both must be set whenever they are meant to match.
	 */
	private Long plannerOrgPersonId;
	private String plannerName;
	private Long cdesRoleId;
	private String cdesRoleName;
	/**
	 * Each release selection is a pair of an id and a string, objectReleaseId with
	 * objectReleaseString and objectPlannerReleaseId with objectPlannerReleaseString, and neither
	 * half is derived from the other.
	 */
	private Long objectReleaseId;
	private String objectReleaseString;
	private Long objectPlannerReleaseId;
	private String objectPlannerReleaseString;
	/**
	 * documentVersionFrom and documentVersionTo are boxed Doubles forming a range that this class
	 * does not check, so From may exceed To and either bound may be null.
	 */
	private Double documentVersionFrom;
	private Double documentVersionTo;

	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public Long getSubProjectId() { return subProjectId; }
	public void setSubProjectId(Long subProjectId) { this.subProjectId = subProjectId; }
	public Long getDocumentListId() { return documentListId; }
	public void setDocumentListId(Long documentListId) { this.documentListId = documentListId; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public String getDocumentNumber() { return documentNumber; }
	public void setDocumentNumber(String documentNumber) { this.documentNumber = documentNumber; }
	public String getDocumentName() { return documentName; }
	public void setDocumentName(String documentName) { this.documentName = documentName; }
	public Long getPlannerOrgPersonId() { return plannerOrgPersonId; }
	public void setPlannerOrgPersonId(Long plannerOrgPersonId) { this.plannerOrgPersonId = plannerOrgPersonId; }
	public String getPlannerName() { return plannerName; }
	public void setPlannerName(String plannerName) { this.plannerName = plannerName; }
	public Long getCdesRoleId() { return cdesRoleId; }
	public void setCdesRoleId(Long cdesRoleId) { this.cdesRoleId = cdesRoleId; }
	public String getCdesRoleName() { return cdesRoleName; }
	public void setCdesRoleName(String cdesRoleName) { this.cdesRoleName = cdesRoleName; }
	public Long getObjectReleaseId() { return objectReleaseId; }
	public void setObjectReleaseId(Long objectReleaseId) { this.objectReleaseId = objectReleaseId; }
	public String getObjectReleaseString() { return objectReleaseString; }
	public void setObjectReleaseString(String objectReleaseString) { this.objectReleaseString = objectReleaseString; }
	public Long getObjectPlannerReleaseId() { return objectPlannerReleaseId; }
	public void setObjectPlannerReleaseId(Long objectPlannerReleaseId) { this.objectPlannerReleaseId = objectPlannerReleaseId; }
	public String getObjectPlannerReleaseString() { return objectPlannerReleaseString; }
	public void setObjectPlannerReleaseString(String objectPlannerReleaseString) { this.objectPlannerReleaseString = objectPlannerReleaseString; }
	public Double getDocumentVersionFrom() { return documentVersionFrom; }
	public void setDocumentVersionFrom(Double documentVersionFrom) { this.documentVersionFrom = documentVersionFrom; }
	public Double getDocumentVersionTo() { return documentVersionTo; }
	public void setDocumentVersionTo(Double documentVersionTo) { this.documentVersionTo = documentVersionTo; }
}
