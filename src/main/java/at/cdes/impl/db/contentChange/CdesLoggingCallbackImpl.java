/*
 * Keeps log messages in memory for a client to poll. Each priority method stores a timestamped
 * message through addMessage, and getLastLogMessages returns the ones not yet fetched. With a
 * limit, every fetch empties the cache and clears the overflow state, so the limit counts messages
 * between fetches. With a null limit nothing is discarded and fetching only moves a cursor
 * forward.
 */
package at.cdes.impl.db.contentChange;

import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.sched.api.ILoggingCallback;
import org.clazzes.util.sched.api.LogMessage;
import org.clazzes.util.sched.api.LogPriority;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CdesLoggingCallbackImpl implements ILoggingCallback {
	private static final Logger log = LoggerFactory.getLogger(CdesLoggingCallbackImpl.class);
	
	private static final int DEFAULT_MAX_CACHED_MESSAGES = 1000;

	/**
	 * Null means no limit; the no-argument constructor uses 1000.
	 */
	private final Integer maxCachedMessages;

	private List<LogMessage> logMessages;

	public CdesLoggingCallbackImpl(final Integer maxCachedMessages) {
		this.maxCachedMessages = maxCachedMessages;
	}

	public CdesLoggingCallbackImpl() {
		maxCachedMessages = DEFAULT_MAX_CACHED_MESSAGES;
	}

	/**
	 * Index of the first message not yet returned by getLastLogMessages; with a limit it is reset
	 * to 0 on every fetch.
	 */
	private int numberOfFetchedMessages = 0;
	private boolean hasOverflown;

	protected synchronized void addMessage(LogPriority pri, String msg) {
		if (hasOverflown)
			return;
		if (logMessages == null)
			logMessages = new ArrayList<LogMessage>();
		else if (maxCachedMessages != null && logMessages.size() >= maxCachedMessages) {
			log.warn("More than [{}] messages cached in memory, did your client starve?", maxCachedMessages);
			hasOverflown = true;
			return;
		}
		LogMessage lm = new LogMessage();
		lm.setTimestamp(System.currentTimeMillis());
		lm.setPriority(pri);
		lm.setMessage(msg);
		logMessages.add(lm);
	}

	public void ok(String msg) {
		addMessage(LogPriority.OK, msg);
	}

	public void debug(String msg) {
		addMessage(LogPriority.DEBUG, msg);
	}

	public void info(String msg) {
		addMessage(LogPriority.INFO, msg);
	}

	public void warning(String msg) {
		addMessage(LogPriority.WARN, msg);
	}

	public void error(String msg) {
		addMessage(LogPriority.ERROR, msg);
	}

	public Integer getMaxCachedMessages() {
		return maxCachedMessages;
	}

	/**
	 * Returns the live list without synchronization and without marking anything fetched; it is
	 * null before the first message and after a fetch under a limit.
	 */
	public List<LogMessage> getAndKeepLogMessages() {
		return logMessages;
	}

	public synchronized List<LogMessage> getLastLogMessages() {
		try {
			List<LogMessage> retList = new ArrayList<LogMessage>();
			if (logMessages == null)
				return retList;
			for (int n = numberOfFetchedMessages; n < logMessages.size(); ++n)
				retList.add(logMessages.get(n));
			numberOfFetchedMessages = logMessages.size();
			return retList;
		} finally {
			// with a limit, fetched messages are discarded and counting starts over
			if (maxCachedMessages != null) {
				this.logMessages = null;
				numberOfFetchedMessages = 0;
			}
			// Cleared even without a limit, though only a limit can ever set it.
			hasOverflown = false;
		}
	}
}
