/*
 * Answers HTTP login questions from the login state stored for the current thread instead of
 * reading the request. Principal, locale and time zone come from ThreadLocalManager, while the
 * login URL and login groups are forwarded to the delegate. The delegate must be set before
 * getLoginUrl or checkLoginGroups is called. logout does nothing, and checkPermission allows every
 * context.
 */
package at.cdes.impl.sec.login;

import java.security.Principal;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.http.sec.HttpLoginService;

/**
 * This helper class takes the login principal, locale and time zone
 * from thread-local attributes; the login URL and the login groups
 * come from the delegate.
 */
public class PassthroughHttpLoginService implements HttpLoginService {
	/**
	 * Needed only for getLoginUrl and checkLoginGroups; the other methods never touch it.
	 */
	private HttpLoginService delegate;


	public PassthroughHttpLoginService() {
		super();
	}

	public void setDelegate(HttpLoginService delegate) {
		this.delegate = delegate;
	}

	@Override
	public String getLoginUrl() {
		return delegate.getLoginUrl();
	}

	/**
	 * Intentionally empty: neither the request nor the thread-local login state is changed.
	 */
	@Override
	public void logout(HttpServletRequest request) {
	}

	@Override
	public Principal checkLogin(HttpServletRequest request) {
		// The request is ignored; the result is whatever principal is bound to the calling thread.
		return ThreadLocalManager.getLoginPrincipal();
	}

	@Override
	public List<? extends Principal> checkLoginGroups(HttpServletRequest request) {
		return delegate.checkLoginGroups(request);
	}

	@Override
	public Locale getLocale(HttpServletRequest request) {
		return ThreadLocalManager.getLoginLocale();
	}

	@Override
	public TimeZone getTimeZone(HttpServletRequest request) {
		return ThreadLocalManager.getLoginTimeZone();
	}

	public boolean checkPermission(HttpServletRequest request, String context) {
		// Returns true for every request and every context string.
		return true;
	}
	
}
