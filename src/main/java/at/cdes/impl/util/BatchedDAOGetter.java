/*
 * Fetches entities for one batch of ids and returns them as a list.
 */
package at.cdes.impl.util;

import java.util.List;

public interface BatchedDAOGetter<T,L> {

	List<T> execute(List<L> persistentIds);
	
}
