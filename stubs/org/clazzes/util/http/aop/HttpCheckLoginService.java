// Stand-in for org.clazzes.util.http (not served by any registry): own code written from its callers.
package org.clazzes.util.http.aop;

import java.security.Principal;

import javax.servlet.http.HttpServletRequest;

import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.http.sec.CheckLoginService;
import org.clazzes.util.http.sec.HttpLoginService;

/**
 * CheckLoginService on the HTTP request of the current call, which the JSON-RPC servlet binds in
 * ThreadLocalManager under REQUEST_KEY.
 */
public class HttpCheckLoginService implements CheckLoginService {

	public static final String REQUEST_KEY = "javax.servlet.http.HttpServletRequest";

	private HttpLoginService httpLoginService;

	public void setHttpLoginService(HttpLoginService httpLoginService) {
		this.httpLoginService = httpLoginService;
	}

	private static HttpServletRequest getRequest() {
		HttpServletRequest request = (HttpServletRequest) ThreadLocalManager.getBoundResource(REQUEST_KEY);
		if (request == null)
			throw new IllegalStateException("No HTTP request bound to the current thread.");
		return request;
	}

	@Override
	public String checkLogin() {
		Principal principal = httpLoginService.checkLogin(getRequest());
		return principal == null ? null : principal.getName();
	}

	@Override
	public void logout() {
		httpLoginService.logout(getRequest());
	}
}
