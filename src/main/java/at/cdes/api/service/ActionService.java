/*
 * Declares no methods, so the interface adds nothing beyond its type.
 */
package at.cdes.api.service;

public interface ActionService {
}
