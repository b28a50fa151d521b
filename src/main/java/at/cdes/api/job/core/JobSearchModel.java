/*
 * Carries job search criteria: five include flags by job state, plus network and organisation
 * person ids.
 */
package at.cdes.api.job.core;

public class JobSearchModel {

	/**
	 * The flags are Boolean wrappers, so each may be null as well as true or false; a caller
	 * unboxing a getter result into a boolean gets a NullPointerException on null.
	 */
	private Boolean includeFailed;
	private Boolean includeFinished;
	private Boolean includeInterrupted;
	private Boolean includeScheduled;
	private Boolean includeStarted;
	private Long networkId;
	private Long organisationPersonId;

	public Boolean getIncludeFailed() { return includeFailed; }
	public Boolean getIncludeFinished() { return includeFinished; }
	public void setIncludeFinished(Boolean includeFinished) { this.includeFinished = includeFinished; }
	public Boolean getIncludeInterrupted() { return includeInterrupted; }
	public Boolean getIncludeScheduled() { return includeScheduled; }
	public Boolean getIncludeStarted() { return includeStarted; }
	public void setIncludeStarted(Boolean includeStarted) { this.includeStarted = includeStarted; }
	public Long getNetworkId() { return networkId; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
}
