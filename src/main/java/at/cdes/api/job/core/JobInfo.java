/*
 * Pairs a Job record with its JobHandle in one mutable holder; both fields start null until set.
 */
package at.cdes.api.job.core;

import at.cdes.api.dto.Job;

public class JobInfo {

	private Job job;
	private JobHandle jobHandle;

	public Job getJob() { return job; }
	public void setJob(Job job) { this.job = job; }
	public JobHandle getJobHandle() { return jobHandle; }
	public void setJobHandle(JobHandle jobHandle) { this.jobHandle = jobHandle; }
}
