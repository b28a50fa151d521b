/*
 * Declares two context writers keyed by a tab session id; writePnContext takes no subProjectId.
 */
package at.cdes.api.guiService;

public interface TabSessionContextService {

	void writeContext(String tabSessionId, Long organisationPersonId, Long networkId, Long projectId, Long subProjectId);
	void writePnContext(String tabSessionId, Long organisationPersonId, Long networkId, Long projectId);
}
