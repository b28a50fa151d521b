package at.cdes.api.job.core;

public class JobInfo {

	private JobHandle jobHandle;

	public <H6T> H6T getJob() { return null; } // H6UNKNOWN
	public JobHandle getJobHandle() { return jobHandle; }
	public void setJobHandle(JobHandle jobHandle) { this.jobHandle = jobHandle; }
}
