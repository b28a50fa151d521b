// Stand-in for org.clazzes.util.sched (not served by any registry): own code written from its callers.
package org.clazzes.util.sched.api;

/** Receives the progress messages of a job. */
public interface ILoggingCallback {

	void ok(String msg);

	void debug(String msg);

	void info(String msg);

	void warning(String msg);

	void error(String msg);
}
