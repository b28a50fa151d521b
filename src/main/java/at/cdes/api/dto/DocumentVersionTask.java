/*
 * Task record for a document version, holding several deadline Doubles, an overall end date, an
 * Integer minDeltaT and urgency, and links to task, object planner, participation and version ids.
 * It has no id field and does not implement Persistent. Alongside the usual accessors it has a
 * copy constructor that duplicates every field of another instance.
 */
package at.cdes.api.dto;

public class DocumentVersionTask extends BaseDto {

	private Long taskId;
	/**
	 * The deadline fields are independent; nothing here checks their order, e.g. that
	 * minimalDeadline falls before contractualDeadline.
	 */
	private Double contractualDeadline;
	private Double minimalDeadline;
	private Double nodeOptimalDeadline;
	private Double optimalDeadline;
	private Double overallEndDate;
	private Integer minDeltaT;
	private Long objectPlannerId;
	private Long projectParticipationId;
	private Long documentVersionId;
	private Integer urgency;

	/**
	 * Needed because declaring the copy constructor removes Java's implicit no-argument one; all
	 * fields start as null.
	 */
	public DocumentVersionTask() {
	}
	/**
	 * Copies all eleven declared fields by reference, which is enough because Long, Double and
	 * Integer are immutable. A new field must be added here too, or copies will silently leave it
	 * null. A null src throws NullPointerException on the first field read.
	 */
	public DocumentVersionTask(DocumentVersionTask src) {
		this.taskId = src.taskId;
		this.contractualDeadline = src.contractualDeadline;
		this.minimalDeadline = src.minimalDeadline;
		this.nodeOptimalDeadline = src.nodeOptimalDeadline;
		this.optimalDeadline = src.optimalDeadline;
		this.overallEndDate = src.overallEndDate;
		this.minDeltaT = src.minDeltaT;
		this.objectPlannerId = src.objectPlannerId;
		this.projectParticipationId = src.projectParticipationId;
		this.documentVersionId = src.documentVersionId;
		this.urgency = src.urgency;
		// Carries the partial-instance flag through the inherited accessors, since the field
		// assignments above cover only this class's own fields.
		setOnlyPartialInstance(src.isOnlyPartialInstance());
	}

	public Long getTaskId() { return taskId; }
	public void setTaskId(Long taskId) { this.taskId = taskId; }
	public Double getContractualDeadline() { return contractualDeadline; }
	public void setContractualDeadline(Double contractualDeadline) { this.contractualDeadline = contractualDeadline; }
	public Double getMinimalDeadline() { return minimalDeadline; }
	public void setMinimalDeadline(Double minimalDeadline) { this.minimalDeadline = minimalDeadline; }
	public Double getNodeOptimalDeadline() { return nodeOptimalDeadline; }
	public void setNodeOptimalDeadline(Double nodeOptimalDeadline) { this.nodeOptimalDeadline = nodeOptimalDeadline; }
	public Double getOptimalDeadline() { return optimalDeadline; }
	public void setOptimalDeadline(Double optimalDeadline) { this.optimalDeadline = optimalDeadline; }
	public Double getOverallEndDate() { return overallEndDate; }
	public void setOverallEndDate(Double overallEndDate) { this.overallEndDate = overallEndDate; }
	public Integer getMinDeltaT() { return minDeltaT; }
	public void setMinDeltaT(Integer minDeltaT) { this.minDeltaT = minDeltaT; }
	public Long getObjectPlannerId() { return objectPlannerId; }
	public void setObjectPlannerId(Long objectPlannerId) { this.objectPlannerId = objectPlannerId; }
	public Long getProjectParticipationId() { return projectParticipationId; }
	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public Integer getUrgency() { return urgency; }
	public void setUrgency(Integer urgency) { this.urgency = urgency; }
}
