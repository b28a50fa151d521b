/*
 * Mutable record of a dated span tied to a project by projectId, with its own id and a free-text
 * description.
 */
package at.cdes.api.dto;

public class ProjectHoliday extends BaseDto implements Persistent {

	private Long id;
	private Long projectId;
	/**
	 * Both bounds are Doubles rather than a date type; nothing here compares them, so their order
	 * is up to callers.
	 */
	private Double startDate;
	private Double endDate;
	private String description;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public Double getStartDate() { return startDate; }
	public void setStartDate(Double startDate) { this.startDate = startDate; }
	public Double getEndDate() { return endDate; }
	public void setEndDate(Double endDate) { this.endDate = endDate; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
}
