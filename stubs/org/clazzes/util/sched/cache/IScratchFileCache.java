// Stand-in for org.clazzes.util.sched (not served by any registry): own code written from its callers.
package org.clazzes.util.sched.cache;

public interface IScratchFileCache {

	/** Waits until no other holder has the bucket of this key open; close the bucket to release it. */
	IScratchBucket getBucket(String key) throws InterruptedException;
}
