/*
 * Declares a single logout call keyed by a tab session id.
 */
package at.cdes.api.guiService;

public interface UserLoginService {

	void logout(String tabSessionId);
}
