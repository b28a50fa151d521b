/*
 * Closes a tab session, or looks up the person id for a tab session id.
 */
package at.cdes.api.sec;

public interface TabSessionService {

	void closeTabSession(String tabSessionId);
	Long getTabSessionPersonId(String tabSessionId);
}
