package at.cdes.impl.reviewCycle;

import at.cdes.api.document.ListenerExecutor;

/** The listener executor the review services are given; the node listeners are run by ReviewUtils. */
public class ListenerExecutorImpl implements ListenerExecutor {
}
