// Stand-in for org.clazzes.util.sched (not served by any registry): own code written from its callers.
package org.clazzes.util.sched.api;

/**
 * A job's status as the front end reads it over JSON-RPC: done once the job has finished, failed or
 * was cancelled; result is the value of the finished job, null while it runs or after a failure.
 */
public class JobStatusDTO {

	private final boolean done;
	private final Object result;

	public JobStatusDTO(boolean done, Object result) {
		this.done = done;
		this.result = result;
	}
}
