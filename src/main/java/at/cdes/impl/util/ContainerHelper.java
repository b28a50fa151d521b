/*
 * Static collection helpers for entities that expose a Long id. They collect ids, group entities
 * by id, build parent-to-children lists, diff key sets and flatten maps of lists. A reflective
 * dump lines up the Long-typed fields of several objects side by side for logging. Each method
 * returns a new HashMap, HashSet or ArrayList, except the child registration methods, which fill
 * the caller's map in place.
 */
package at.cdes.impl.util;

import at.cdes.api.dto.Persistent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;

public class ContainerHelper {

	// PERSISTENT CONTAINER HELPER
	
	public static List<Long> getPersistentIdsList(List<? extends Persistent> persistents) {
		// Keeps input order and duplicates, including null ids; the set variant below drops
		// duplicates.
		List<Long> ids = new ArrayList<>();
		
		for (Persistent persistent : persistents) {
			ids.add(persistent.getId());
		}
		
		return ids;
	}
	
	public static Set<Long> getPersistentIdsSet(List<? extends Persistent> persistents) {
		Set<Long> ids = new HashSet<>();
		
		for (Persistent persistent : persistents) {
			ids.add(persistent.getId());
		}
		
		return ids;
	}
	
	
	// CHILD LIST HANDLING HELPER
	
	public static <T> void registerChildInstance(Long parentId, Long childId, T child, Map<Long, List<T>> parentIdToChildren) {
		// childId is only checked and never stored; the child is skipped when either id is null.
		if (parentId == null || childId == null) {
			return;
		}
		
		registerChildInstanceInner(parentId, child, parentIdToChildren);
	}
	
	public static <T> void registerChildInstanceInner(Long parentId, T child, Map<Long, List<T>> parentIdToChildren) {
		// Creates the list on the first child of a parent; later children are appended in call
		// order.
		if (!parentIdToChildren.containsKey(parentId)) {
			parentIdToChildren.put(parentId, new ArrayList<>());
		}
		
		parentIdToChildren.get(parentId).add(child);
	}
	
	
	public static <T extends Persistent> Set<Long> getIdsFromMultiMap(Map<Long, List<T>> multiMap) {
		Set<Long> retValue = new HashSet<>();
		
		for(List<T> persistents : multiMap.values()) {
			for(Persistent persistent : persistents) {
				retValue.add(persistent.getId());
			}
		}
		
		return retValue;
	}
	
	public static <T extends Persistent> List<Long> getIdsFromMultiMapAsList(Map<Long, List<T>> multiMap) {
		// Going through the set removes duplicate ids, so list order follows HashSet iteration and
		// is not stable.
		Set<Long> idsSet = getIdsFromMultiMap(multiMap);
		List<Long> ids = new ArrayList<>();
		ids.addAll(idsSet);
		
		return ids;
	}
	
	
	
	// MAP HANDLING HELPER
	
	
	public static <T extends Persistent> Map<Long, T> groupById(List<T> persistents) {
		Map<Long, T> idToPersistent = new HashMap<>();
		
		// A later element with the same id replaces an earlier one, and a null id becomes a null
		// key.
		for (T persistent : persistents) {
			idToPersistent.put(persistent.getId(), persistent);
		}
		
		return idToPersistent;		
	}
	
	public static <T extends Persistent> Map<Long, T> groupByIdIgnoreWithout(List<T> persistents) {
		Map<Long, T> idToPersistent = new HashMap<>();
		
		for (T persistent : persistents) {
			// Elements without an id are left out instead of sharing the null key.
			if (persistent.getId() != null) {
				idToPersistent.put(persistent.getId(), persistent);
			}
		}
		
		return idToPersistent;		
	}

	
	/*
	 * Returns the keys of the reference map that are missing in the new map
	 */
	public static <K,V> Set<K> getDeletedKeys(Map<K,V> referenceMap, Map<K,V> newMap) {
		Set<K> disappearedKeys = new HashSet<>();
		
		// Computes reference minus new by key only; a changed value under the same key is not
		// reported.
		for(K k : referenceMap.keySet()) {
			if (!newMap.containsKey(k)) {
				disappearedKeys.add(k);
			}
		}
		
		return disappearedKeys;
	}	

	public static <K> Set<K> getDeletedKeys(Set<K> referenceSet, Set<K> newSet) {
		Set<K> disappearedKeys = new HashSet<>();
		
		for(K k : referenceSet) {
			if (!newSet.contains(k)) {
				disappearedKeys.add(k);
			}
		}
		
		return disappearedKeys;
	}
	
	public static <K,V> Set<K> getNewKeys(Map<K,V> referenceMap, Map<K,V> newMap) {
		Set<K> additionalKeys = new HashSet<>();
		
		// Computes new minus reference, the counterpart of getDeletedKeys.
		for(K k : newMap.keySet()) {
			if (!referenceMap.containsKey(k)) {
				additionalKeys.add(k);
			}
		}
		
		return additionalKeys;
	}	

	public static <K, V> Set<K> getNewKeys(Set<K> referenceSet, Set<K> newSet) {
		Set<K> additionalKeys = new HashSet<>();
		
		for(K k : newSet) {
			if (!referenceSet.contains(k)) {
				additionalKeys.add(k);
			}
		}
		
		return additionalKeys;
	}
	
	
	// MAP OF LISTS HELPER
	
	public static <K,V> List<V> getAllValues(Map<K, List<V>> keyToValues) {
		List<V> retList = new ArrayList<>();
		
		for (K key : keyToValues.keySet()) {
			List<V> values = keyToValues.get(key);
			// Null lists are skipped, and values from all lists are concatenated in map iteration
			// order.
			if (values != null) {
				retList.addAll(values);
			}
		}
		
		return retList;
	}
	
	
	// OBJECT COMPARISON HELPER METHODS
	
	/**
	 * This method returns a list of String that compares long attribute values of objects.
	 * <code>
	 *       if (opEmployments1.size() > 1 && opEmployments2.size() > 1) {
	 *           List<OrganisationPersonEmploymentView> views = new ArrayList<>();
	 *           views.add(opEmployments1.get(0));
	 *           views.add(opEmployments2.get(0));
	 *           views.add(opEmployments1.get(1));
	 *           views.add(opEmployments2.get(1));
	 *           
	 *           List<String> strings = ContainerHelper.getLongAttributesCompareStrings(views);
	 *           for (String s : strings) {
	 *               log.info(s);
	 *           }
	 * </code>
	 * 
	 * @param values all values are assumed to be of the same type - otherwise an Exception will be thrown
	 * @return the list of comparison strings (attribute-name and the values from top of list)
	 */
	public static <V> List<String> getLongAttributesCompareStrings(List<V> values) {
		return getLongAttributesCompareStrings(values, null);
	}

	 
	public static <V> List<String> getLongAttributesCompareStrings(List<V> values, Integer maxCount) {
		List<String> retStrings = new ArrayList<>();
		
		// An empty list returns one explanatory line instead of failing on get(0).
		if (values.size() == 0) {
			retStrings.add("Passed values-list was empty.");
			return retStrings;
		}
		
		Class<?> clazz = values.get(0).getClass();
		// Only fields declared by the first element's exact class are inspected; inherited fields
		// are not.
		Field[] attributes = clazz.getDeclaredFields();
		
		for (Field attribute : attributes) {
			// Applied to every field, even non-Long ones, so private fields can be read.
			attribute.setAccessible(true);
			
			// Matches the boxed Long type only, so primitive long fields are skipped.
			if (attribute.getType() == Long.class) {
				String lineString = "[" + attribute.getName() + "]: ";
				
				for (int n = 0; n < values.size(); n++) {
					// A null maxCount prints every value; e.g. maxCount 2 with four values prints
					// only v0 and v1.
					if (maxCount != null && n >= maxCount) {
						break;
					}
					
					V value = values.get(n);
					Object v;
					
					try {
						v = attribute.get(value);
					} catch (Exception e) {
						// Reading the field from an element of a different class fails here and is
						// rethrown unchecked.
						throw new RuntimeException(e);
					}
					
					String objString = "v" + n + " = [";
					// Each line looks like [id]: v0 = [5]; v1 = [null]; with one entry per object.
					String valueString = (v!=null) ? (objString + v.toString() + "]; ") : (objString + "null]; ");
					lineString += valueString;
				}
				
				retStrings.add(lineString);
			}
		}
		
		return retStrings;
	}
	

	public static <V> void logLongAttributeCompareStrings(Logger log, List<V> values) {
		List<String> strings = ContainerHelper.getLongAttributesCompareStrings(values);
		for (String s : strings) {
			log.info(s);
		}
	}
	

	public static <V> void logLongAttributeCompareStrings(Logger log, List<V> values, Integer maxCount) {
		List<String> strings = ContainerHelper.getLongAttributesCompareStrings(values, maxCount);
		for (String s : strings) {
			log.info(s);
		}
	}
	
	
}
