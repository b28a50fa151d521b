// Stand-in for org.clazzes.util.sched (not served by any registry): own code written from its callers.
package org.clazzes.util.sched.impl;

import java.util.concurrent.Callable;

import org.clazzes.util.sched.api.ILoggingCallback;

/**
 * A job that carries a logging callback. While the scheduler runs it, the callback is bound to
 * the job's thread, where LoggingCallbackLogger finds it.
 */
public abstract class HasLoggingCallable<T> implements Callable<T> {

	static final ThreadLocal<ILoggingCallback> CURRENT_CALLBACK = new ThreadLocal<ILoggingCallback>();

	private final ILoggingCallback callback;

	protected HasLoggingCallable() {
		this(null);
	}

	protected HasLoggingCallable(ILoggingCallback callback) {
		this.callback = callback;
	}

	public ILoggingCallback getCallback() {
		return callback;
	}
}
