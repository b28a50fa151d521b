/*
 * Collects pending inserts, updates and deletes for one entity type, then applies them through an
 * IIdDAO as batches and records counts in an optional ResultSummary. Callers register changes
 * first, then call saveBatch and updateDeleteBatch. A delete always wins over an update for the
 * same id. New instances may include null placeholders so that positions in the saved list match
 * registration order.
 */
package at.cdes.impl.util;

import at.cdes.api.result.ResultSummary;
import at.cdes.api.voc.EntityVoc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.clazzes.util.sql.dao.IIdDAO;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DBChanges<T> {
	/**
	 * Set once any null is registered and never reset; it selects the placeholder-preserving path
	 * in saveBatch.
	 */
	private boolean containsNullNewInstances = false;
	private List<T> newInstances = new ArrayList<>();
	private Map<Long, T> idToUpdateInstance = new HashMap<>();
	private Set<Long> deleteInstanceIds = new HashSet<>();

	private static final Logger log = LoggerFactory.getLogger(DBChanges.class);
	
	/**
	 * @param t may be null; null entries are kept as placeholders in the result of saveBatch
	 */
	public void registerNew(T t) {
		newInstances.add(t);
		containsNullNewInstances |= (t == null);
	}

	/**
	 * @param id null can never be updated
	 * @param t
	 */
	public void registerForUpdate(Long id, T t) {
		if (id == null) {
			// The instance is logged before throwing so that the offending object can be
			// identified.
			log.error("Affected instance: [" + ((t != null) ? t.toString() : "null") + "]");
			throw new NullPointerException("Only instances with id can be scheduled for update.");
		}
		
		// An update after a delete of the same id fails, while a second update of the same id
		// replaces the first.
		if (deleteInstanceIds.contains(id)) {
			throw new IllegalArgumentException("Instance already scheduled for delete: [" + id + "]");
		}
		
		idToUpdateInstance.put(id, t);
	}

	/**
	 * @param id null can never be deleted
	 */
	public void registerForDelete(Long id) {
		if (id == null) {
			throw new NullPointerException("Only instances with id can be scheduled for delete.");
		}
		
		// Drops a pending update for this id, so the row is deleted rather than updated.
		if (idToUpdateInstance.containsKey(id)) {
			idToUpdateInstance.remove(id);
		}
		
		deleteInstanceIds.add(id);
	}
	
	public void registerForDelete(ObjectCriteria<T> criteria) {
		Iterator<T> newIterator = newInstances.iterator();
		while (newIterator.hasNext()) {
			T t = newIterator.next();
			if (criteria.matches(t)) {
				// Not yet persisted, so removing it is enough
				newIterator.remove();
			}
		}
		
		Iterator<Map.Entry<Long, T>> updateIterator = idToUpdateInstance.entrySet().iterator();
		while (updateIterator.hasNext()) {
			Map.Entry<Long, T> entry = updateIterator.next();
			// Matching updates become deletes of their ids, keeping the rule that delete wins over
			// update.
			if (criteria.matches(entry.getValue())) {
				deleteInstanceIds.add(entry.getKey());
				updateIterator.remove();
			}
		}
	}
	
	public T getNewInstance(int n) {
		return newInstances.get(n);
	}
	
	public int getNumberOfNewInstances() {
		return newInstances.size();
	}

	public List<T> saveBatch(IIdDAO<T> dao, EntityVoc entity, ResultSummary resultSummary) {
		if (containsNullNewInstances) {
			List<T> effectiveNewInstances = new ArrayList<>();
			for (T newInstance : newInstances) {
				if (newInstance != null) {
					effectiveNewInstances.add(newInstance);
				}
			}
			
			List<T> savedNewInstances = dao.saveBatch(effectiveNewInstances);
			if (resultSummary != null) {
				resultSummary.recordInsertedTuples(entity, savedNewInstances.size());
			}
			
			List<T> returnedNewInstances = new ArrayList<>();
			// Walks the registered list with a separate cursor into the saved list; e.g. [a, null,
			// b] saves [a, b] and returns [a', null, b'], so index n still matches
			// getNewInstance(n).
			int savedIndex = 0;
			for (T newInstance : newInstances) {
				if (newInstance == null) {
					returnedNewInstances.add(null);
				} else {
					returnedNewInstances.add(savedNewInstances.get(savedIndex));
					savedIndex++;
				}
			}
			
			return returnedNewInstances;
		} else {
			if (resultSummary != null) {
				// The count comes from the registered list and is recorded before the save runs.
				resultSummary.recordInsertedTuples(entity, newInstances.size());
			}
			return dao.saveBatch(newInstances);
		}
	}

	public Collection<T> getUpdateInstances() {
		return idToUpdateInstance.values();
	}

	public Set<Long> getDeleteInstanceIds() {
		return deleteInstanceIds;
	}

	public void updateBatch(IIdDAO<T> dao, EntityVoc entity, ResultSummary resultSummary) {
		dao.updateBatch(idToUpdateInstance.values());
		if (resultSummary != null) {
			resultSummary.recordUpdatedTuples(entity, idToUpdateInstance.size());
		}
	}

	public void deleteBatch(IIdDAO<T> dao, EntityVoc entity, ResultSummary resultSummary) {
		dao.deleteBatch(deleteInstanceIds);
		if (resultSummary != null) {
			resultSummary.recordDeletedTuples(entity, deleteInstanceIds.size());
		}
	}

	public void updateDeleteBatch(IIdDAO<T> dao, EntityVoc entity, ResultSummary resultSummary) {
		// Updates run before deletes; the two never share an id, because every delete registration
		// removes the matching update.
		updateBatch(dao, entity, resultSummary);
		deleteBatch(dao, entity, resultSummary);
	}
}
