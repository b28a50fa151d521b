// Stand-in for org.clazzes.util.sched (not served by any registry): own code written from its callers.
package org.clazzes.util.sched;

public interface IJobStatus {

	/** The value of the last finished run, null while running or after a failure. */
	Object getResult();
}
