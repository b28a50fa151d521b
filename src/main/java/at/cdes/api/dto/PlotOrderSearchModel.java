/*
 * Gathers optional filters for a plot order search; it neither extends BaseDto nor implements
 * Persistent. Its accessors pass each filter through unchanged, so an unset filter reads as null.
 */
package at.cdes.api.dto;

public class PlotOrderSearchModel {

	private Long projectId;
	private Long organisationPersonId;
	/**
	 * jobNumber is a String here, while PlottOrder stores jobNumber as a Long, so matching the two
	 * needs a conversion.
	 */
	private String jobNumber;
	private String plotterName;
	private String organisationName;
	/**
	 * from and to are independent Doubles, and nothing here checks that from is not after to.
	 */
	private Double from;
	private Double to;
	private Boolean includeCompleted;

	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public String getJobNumber() { return jobNumber; }
	public void setJobNumber(String jobNumber) { this.jobNumber = jobNumber; }
	public String getPlotterName() { return plotterName; }
	public void setPlotterName(String plotterName) { this.plotterName = plotterName; }
	public String getOrganisationName() { return organisationName; }
	public void setOrganisationName(String organisationName) { this.organisationName = organisationName; }
	public Double getFrom() { return from; }
	public void setFrom(Double from) { this.from = from; }
	public Double getTo() { return to; }
	public void setTo(Double to) { this.to = to; }
	public Boolean getIncludeCompleted() { return includeCompleted; }
	public void setIncludeCompleted(Boolean includeCompleted) { this.includeCompleted = includeCompleted; }
}
