// Stand-in for org.clazzes.util.osgi (not served by any registry): own code written from its callers.
package org.clazzes.util.osgi;

/** Told when a service of a watched kind appears or goes, with the key it is registered under. */
public interface ServiceMapListener {

	void serviceBound(String key, Object service);

	void serviceUnbound(String key, Object service);
}
