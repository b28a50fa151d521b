/*
 * Holds the outcome of QueryHelper.syncWithDatabase. It keeps the resulting instances in the same
 * order as the new input, with inserted ones replaced by the DAO's saved copies, plus the ids
 * whose delete failed even when retried one by one.
 */
package at.cdes.impl.util;

import at.cdes.api.dto.Persistent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SyncWithDBResult<T extends Persistent> {
	private List<T> instances;
	/**
	 * Starts empty rather than null, so addNotDeletableId works at once and callers can iterate
	 * without a null check.
	 */
	private Set<Long> notDeletableIds = new HashSet<Long>();

	/**
	 * @return positional list of items as they are expected to appear in the
	 *         database after the execution of the syncWithDatabase command. This list
	 *         may differ in ids from the list of new items (single new items even
	 *         got another address in memory). It contains only items that have made
	 *         it into the database in the corresponding position.
	 */
	public List<T> getInstances() {
		return instances;
	}

	public void setInstances(List<T> instances) {
		this.instances = instances;
	}

	public Set<Long> getNotDeletableIds() {
		return notDeletableIds;
	}

	public void setNotDeletableIds(Set<Long> notDeletableIds) {
		this.notDeletableIds = notDeletableIds;
	}

	public void addNotDeletableId(Long id) {
		this.notDeletableIds.add(id);
	}
}
