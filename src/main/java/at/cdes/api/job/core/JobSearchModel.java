package at.cdes.api.job.core;

public class JobSearchModel {

	private boolean includeFinished;
	private boolean includeStarted;
	private Number networkId;
	private Long organisationPersonId;

	public <H6T> H6T getIncludeFailed() { return null; } // H6UNKNOWN
	public boolean getIncludeFinished() { return includeFinished; }
	public void setIncludeFinished(boolean includeFinished) { this.includeFinished = includeFinished; }
	public <H6T> H6T getIncludeInterrupted() { return null; } // H6UNKNOWN
	public <H6T> H6T getIncludeScheduled() { return null; } // H6UNKNOWN
	public boolean getIncludeStarted() { return includeStarted; }
	public void setIncludeStarted(boolean includeStarted) { this.includeStarted = includeStarted; }
	public Number getNetworkId() { return networkId; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
}
