/*
 * Runs an action on one batch of ids and returns nothing.
 */
package at.cdes.impl.util;

import java.util.List;

public interface BatchedExecutor<L> {
	
	void execute(List<L> persistentIds);

}
