// Stand-in for org.clazzes.util.http (not served by any registry): own code written from its callers.
package org.clazzes.util.http.sec;

/** Login state of the caller of a JSON-RPC service. */
public interface CheckLoginService {

	/** The name of the logged in principal, or null. */
	String checkLogin();

	void logout();
}
