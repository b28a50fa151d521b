package at.cdes.api.sec;

import java.security.Principal;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import javax.servlet.http.HttpServletRequest;

public interface CdesHttpLoginService {

	Principal checkLogin(HttpServletRequest request);
	List<? extends Principal> checkLoginGroups(HttpServletRequest request);
	boolean checkPermission(HttpServletRequest request, String context);
	Locale getLocale(HttpServletRequest request);
	String getLoginUrl();
	TimeZone getTimeZone(HttpServletRequest request);
	void logout(HttpServletRequest request);
}
