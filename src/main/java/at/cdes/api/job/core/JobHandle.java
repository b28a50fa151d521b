/*
 * Declares one destroy call, the only operation on a job handle.
 */
package at.cdes.api.job.core;

public interface JobHandle {

	void destroy();
}
