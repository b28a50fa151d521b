// Stand-in for org.clazzes.util.sched (not served by any registry): own code written from its callers.
package org.clazzes.util.sched.impl;

import org.clazzes.util.sched.api.ILoggingCallback;
import org.slf4j.Logger;
import org.slf4j.helpers.SubstituteLogger;

/**
 * Logs to the wrapped logger and hands info, warn and error messages also to the logging callback
 * of the job running in the current thread, if any.
 */
public class LoggingCallbackLogger extends SubstituteLogger {

	public LoggingCallbackLogger(Logger delegate) {
		super(delegate.getName(), null, false);
		setDelegate(delegate);
	}

	@Override
	public void info(String msg) {
		super.info(msg);
		ILoggingCallback callback = HasLoggingCallable.CURRENT_CALLBACK.get();
		if (callback != null)
			callback.info(msg);
	}

	@Override
	public void warn(String msg) {
		super.warn(msg);
		ILoggingCallback callback = HasLoggingCallable.CURRENT_CALLBACK.get();
		if (callback != null)
			callback.warning(msg);
	}

	@Override
	public void error(String msg) {
		super.error(msg);
		ILoggingCallback callback = HasLoggingCallable.CURRENT_CALLBACK.get();
		if (callback != null)
			callback.error(msg);
	}
}
