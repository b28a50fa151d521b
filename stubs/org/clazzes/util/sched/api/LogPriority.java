// Stand-in for org.clazzes.util.sched (not served by any registry): own code written from its callers.
package org.clazzes.util.sched.api;

public enum LogPriority {
	DEBUG, INFO, OK, WARN, ERROR
}
