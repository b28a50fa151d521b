package at.cdes.api.job.core;

public class JobSearchModel {

	private Boolean includeFailed;
	private boolean includeFinished;
	private Boolean includeInterrupted;
	private Boolean includeScheduled;
	private boolean includeStarted;
	private Number networkId;
	private Long organisationPersonId;

	public Boolean getIncludeFailed() { return includeFailed; }
	public boolean getIncludeFinished() { return includeFinished; }
	public void setIncludeFinished(boolean includeFinished) { this.includeFinished = includeFinished; }
	public Boolean getIncludeInterrupted() { return includeInterrupted; }
	public Boolean getIncludeScheduled() { return includeScheduled; }
	public boolean getIncludeStarted() { return includeStarted; }
	public void setIncludeStarted(boolean includeStarted) { this.includeStarted = includeStarted; }
	public Number getNetworkId() { return networkId; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
}
