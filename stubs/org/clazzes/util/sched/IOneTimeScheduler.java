// Stand-in for org.clazzes.util.sched (not served by any registry): own code written from its callers.
package org.clazzes.util.sched;

import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * Runs callables on a thread pool; an ITimedJob runs again after each getNextExecutionDelay.
 */
public interface IOneTimeScheduler {

	UUID scheduleJob(Callable<?> job);

	/** Null for an unknown job id. */
	IJobStatus getJobStatus(UUID jobId);

	void cancelJob(UUID jobId, boolean mayInterruptIfRunning);
}
