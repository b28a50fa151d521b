/*
 * Fetches entities for one batch of ids and returns them as a map.
 */
package at.cdes.impl.util;

import java.util.List;
import java.util.Map;

public interface BatchedDAOGetterMap<T, L> {

	Map<L, T> execute(List<L> persistentIds);	
	
}
