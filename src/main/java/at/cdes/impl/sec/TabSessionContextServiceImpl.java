/*
 * Forwards a tab's chosen context into its tab session, which getTabSession creates on first use.
 */
package at.cdes.impl.sec;

import at.cdes.api.guiService.TabSessionContextService;

/** Writes the context chosen in a browser tab into its tab session. */
public class TabSessionContextServiceImpl implements TabSessionContextService {

	@Override
	public void writeContext(String tabSessionId, Long organisationPersonId, Long networkId, Long projectId, Long subProjectId) {
		TabSessionServiceImpl.getTabSession(tabSessionId).setContext(organisationPersonId, networkId, projectId, subProjectId);
	}

	@Override
	public void writePnContext(String tabSessionId, Long organisationPersonId, Long networkId, Long projectId) {
		// Overwrites the organisation person that writeContext also sets; the network and project
		// go into separate pn fields.
		TabSessionServiceImpl.getTabSession(tabSessionId).setPnContext(organisationPersonId, networkId, projectId);
	}
}
