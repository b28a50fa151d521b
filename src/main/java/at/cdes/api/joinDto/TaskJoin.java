/*
 * Carries one flat record that combines task, document, document version, organisation, person,
 * and review-cycle cell and node values. Each value is exposed through a plain getter and setter
 * pair with no logic between them. No method assembles a DTO from these values, so callers read
 * the fields one by one. Every field is a boxed type and starts as null, and nothing here checks
 * or defaults a value.
 */
package at.cdes.api.joinDto;

public class TaskJoin {

	private Long documentId;
	private String documentName;
	/**
	 * A plain String; the setter applies no size limit, trimming or null check.
	 */
	private String documentContent;
	private Long documentVersionId;
	private String documentVersionName;
	private Long organisationId;
	private String organisationName;
	private Long personId;
	/**
	 * Given name and surname are kept as separate fields, and no combined display name is built
	 * here.
	 */
	private String personGivenName;
	private String personSurName;
	private Long reviewCycleCellId;
	private String reviewCycleCellName;
	private Long reviewCycleNodeId;
	private String reviewCycleNodeName;
	private Long taskId;
	private String taskName;
	/**
	 * The end date is held as a Double and passed through unchanged; no unit or conversion is
	 * applied in this class.
	 */
	private Double taskEndDate;
	/**
	 * Stored and returned exactly as given; no method in this class interprets the number or
	 * relates it to the other fields.
	 */
	private Integer unionClause;

	public Long getDocumentId() { return documentId; }
	public void setDocumentId(Long documentId) { this.documentId = documentId; }
	public String getDocumentName() { return documentName; }
	public void setDocumentName(String documentName) { this.documentName = documentName; }
	public String getDocumentContent() { return documentContent; }
	public void setDocumentContent(String documentContent) { this.documentContent = documentContent; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public String getDocumentVersionName() { return documentVersionName; }
	public void setDocumentVersionName(String documentVersionName) { this.documentVersionName = documentVersionName; }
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
	public Long getReviewCycleCellId() { return reviewCycleCellId; }
	public void setReviewCycleCellId(Long reviewCycleCellId) { this.reviewCycleCellId = reviewCycleCellId; }
	public String getReviewCycleCellName() { return reviewCycleCellName; }
	public void setReviewCycleCellName(String reviewCycleCellName) { this.reviewCycleCellName = reviewCycleCellName; }
	public Long getReviewCycleNodeId() { return reviewCycleNodeId; }
	public void setReviewCycleNodeId(Long reviewCycleNodeId) { this.reviewCycleNodeId = reviewCycleNodeId; }
	public String getReviewCycleNodeName() { return reviewCycleNodeName; }
	public void setReviewCycleNodeName(String reviewCycleNodeName) { this.reviewCycleNodeName = reviewCycleNodeName; }
	public Long getTaskId() { return taskId; }
	public void setTaskId(Long taskId) { this.taskId = taskId; }
	public String getTaskName() { return taskName; }
	public void setTaskName(String taskName) { this.taskName = taskName; }
	public Double getTaskEndDate() { return taskEndDate; }
	public void setTaskEndDate(Double taskEndDate) { this.taskEndDate = taskEndDate; }
	public Integer getUnionClause() { return unionClause; }
	public void setUnionClause(Integer unionClause) { this.unionClause = unionClause; }
}
