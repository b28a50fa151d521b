/*
 * Accumulates per-key tuple counts in four sorted maps and writes them out as one log line. Each
 * record call adds its count to the matching map. printToLog prints all four maps at once at info
 * level.
 */
package at.cdes.api.result;

import at.cdes.api.voc.EntityVoc;

import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;

/** Counts the tuples a batch operation received, inserted, updated and deleted, per entity. */
public class ResultSummary {

	/**
	 * TreeMap keeps keys in sorted order, so every map prints its entities in alphabetical order
	 * of their names.
	 */
	private final Map<String, Integer> received = new TreeMap<>();
	private final Map<String, Integer> inserted = new TreeMap<>();
	private final Map<String, Integer> updated = new TreeMap<>();
	private final Map<String, Integer> deleted = new TreeMap<>();

	public void recordReceivedTuples(EntityVoc entity, int count) { add(received, entity.toString(), count); }
	/**
	 * Join components go into the same received map as entities, so a component string equal to an
	 * entity's toString() adds to that entity's count.
	 */
	public void recordReceivedJoinComponentTuples(String component, int count) { add(received, component, count); }
	public void recordInsertedTuples(EntityVoc entity, int count) { add(inserted, entity.toString(), count); }
	public void recordUpdatedTuples(EntityVoc entity, int count) { add(updated, entity.toString(), count); }
	public void recordDeletedTuples(EntityVoc entity, int count) { add(deleted, entity.toString(), count); }

	public void printToLog(Logger log) {
		log.info("received: " + received + ", inserted: " + inserted + ", updated: " + updated + ", deleted: " + deleted);
	}

	/**
	 * merge stores the count on the first use of a key and adds to it afterwards; recording 3 and
	 * then 4 for one key leaves 7. A null key throws NullPointerException in the TreeMap.
	 */
	private static void add(Map<String, Integer> map, String key, int count) {
		map.merge(key, count, Integer::sum);
	}
}
