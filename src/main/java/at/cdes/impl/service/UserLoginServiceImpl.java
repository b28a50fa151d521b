/*
 * Adds tab-session handling to the inherited HTTP login check: logout closes the given tab session
 * through the injected TabSessionService, then runs the inherited logout.
 */
package at.cdes.impl.service;

import at.cdes.api.guiService.UserLoginService;
import at.cdes.api.sec.TabSessionService;

import org.clazzes.util.http.aop.HttpCheckLoginService;
import org.clazzes.util.http.sec.CheckLoginService;

public class UserLoginServiceImpl extends HttpCheckLoginService  implements UserLoginService, CheckLoginService {

	private TabSessionService tabSessionService;

	public void setTabSessionService(TabSessionService tabSessionService) {
		this.tabSessionService = tabSessionService;
	}


	public void logout(String tabSessionId) {
		tabSessionService.closeTabSession(tabSessionId);
		super.logout();
	} 

}
