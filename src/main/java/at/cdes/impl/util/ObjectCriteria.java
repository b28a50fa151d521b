/*
 * Predicate that DBChanges.registerForDelete uses to pick pending instances to drop.
 */
package at.cdes.impl.util;

public interface ObjectCriteria<T> {
	boolean matches(T instance);
}
