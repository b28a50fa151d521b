// Stand-in for org.clazzes.util.sched (not served by any registry): own code written from its callers.
package org.clazzes.util.sched;

public interface ITimedJob {

	/** Milliseconds until the next run, or null for no further run. */
	Long getNextExecutionDelay();
}
