/*
 * Keeps one TabSession per tab id as an attribute of the HTTP session of the request bound to the
 * current thread. getTabSession creates the entry on first access and fixes its person to the
 * logged in principal. The context writers and getTabSessionPersonId all reach the entry through
 * getTabSession, while closeTabSession removes it.
 */
package at.cdes.impl.sec;

import at.cdes.api.sec.CdesPrincipal;
import at.cdes.api.sec.TabSessionService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.http.aop.HttpCheckLoginService;

/**
 * Per browser tab state, kept in the HTTP session of the current call: the person the tab belongs
 * to and the context chosen in it.
 */
public class TabSessionServiceImpl implements TabSessionService {

	/**
	 * The attribute key is this prefix plus the tab id, e.g. tab "t1" gives
	 * "at.cdes.impl.sec.TabSessionServiceImpl.t1", so different tab ids never share an attribute.
	 */
	private static final String ATTRIBUTE_PREFIX = TabSessionServiceImpl.class.getName() + ".";

	static class TabSession {
		private final Long personId;
		private Long organisationPersonId;
		private Long networkId;
		private Long projectId;
		private Long subProjectId;
		private Long pnNetworkId;
		private Long pnProjectId;

		TabSession(Long personId) {
			this.personId = personId;
		}

		void setContext(Long organisationPersonId, Long networkId, Long projectId, Long subProjectId) {
			this.organisationPersonId = organisationPersonId;
			this.networkId = networkId;
			this.projectId = projectId;
			this.subProjectId = subProjectId;
		}

		/**
		 * Shares organisationPersonId with setContext, so whichever of the two runs later decides
		 * its value.
		 */
		void setPnContext(Long organisationPersonId, Long pnNetworkId, Long pnProjectId) {
			this.organisationPersonId = organisationPersonId;
			this.pnNetworkId = pnNetworkId;
			this.pnProjectId = pnProjectId;
		}
	}

	private static HttpServletRequest getRequest() {
		return (HttpServletRequest) ThreadLocalManager.getBoundResource(HttpCheckLoginService.REQUEST_KEY);
	}

	/** A tab seen for the first time belongs to the logged in person. */
	static synchronized TabSession getTabSession(String tabSessionId) {
		// getSession() creates an HTTP session if none exists; the class-wide lock stops two
		// concurrent calls for a new tab from each storing their own TabSession.
		HttpSession session = getRequest().getSession();
		TabSession tabSession = (TabSession) session.getAttribute(ATTRIBUTE_PREFIX + tabSessionId);
		if (tabSession == null) {
			tabSession = new TabSession(((CdesPrincipal) ThreadLocalManager.getLoginPrincipal()).getPersonId());
			session.setAttribute(ATTRIBUTE_PREFIX + tabSessionId, tabSession);
		}
		return tabSession;
	}

	@Override
	public void closeTabSession(String tabSessionId) {
		// getSession(false) avoids creating an HTTP session only to remove an attribute from it.
		HttpSession session = getRequest().getSession(false);
		if (session != null)
			session.removeAttribute(ATTRIBUTE_PREFIX + tabSessionId);
	}

	@Override
	public Long getTabSessionPersonId(String tabSessionId) {
		// Goes through getTabSession, so asking for an unknown tab binds it to the current
		// principal first.
		return getTabSession(tabSessionId).personId;
	}
}
