// Stand-in for org.clazzes.util.sched (not served by any registry): own code written from its callers.
package org.clazzes.util.sched.api;

/** The status and value of a scheduled job, read by the front end over JSON-RPC. */
public interface IJobStatusService {

	/** Null for an unknown job id. */
	JobStatusDTO getJobStatus(String jobId);
}
