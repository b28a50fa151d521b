// Stand-in for org.clazzes.util.http (not served by any registry): own code written from its callers.
package org.clazzes.util.http.sec;

import java.security.Principal;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

/** The login of the user behind an HTTP request. */
public interface HttpLoginService {

	/** The logged in principal, or null. */
	Principal checkLogin(HttpServletRequest request);

	List<? extends Principal> checkLoginGroups(HttpServletRequest request);

	Locale getLocale(HttpServletRequest request);

	TimeZone getTimeZone(HttpServletRequest request);

	String getLoginUrl();

	void logout(HttpServletRequest request);
}
