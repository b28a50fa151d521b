// Stand-in for org.clazzes.util.http (not served by any registry): own code written from its callers.
package org.clazzes.util.http.sec;

import java.io.IOException;
import java.security.Principal;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.clazzes.util.sec.DomainPasswordLoginService;
import org.clazzes.util.sec.DomainPrincipal;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Logs in with domain, user and password (POST, form fields or a JSON object; optional locale as
 * a language tag and timeZone as an id), by the DomainPasswordLoginService serving that domain
 * (no domain: the first service), and keeps the principal, locale and time zone in the HTTP
 * session. GET answers the login state; the path /logout or a parameter logout logs out. All
 * answers are JSON objects with loggedIn, name and prettyName. As HttpLoginService it reads the
 * login back from the session.
 */
public class LoginServlet extends HttpServlet implements HttpLoginService {

	private static final long serialVersionUID = 1L;
	private static final Logger log = LoggerFactory.getLogger(LoginServlet.class);

	public static final String PRINCIPAL_ATTRIBUTE = "org.clazzes.util.http.sec.principal";
	public static final String LOCALE_ATTRIBUTE = "org.clazzes.util.http.sec.locale";
	public static final String TIME_ZONE_ATTRIBUTE = "org.clazzes.util.http.sec.timeZone";

	private String principalAttribute = PRINCIPAL_ATTRIBUTE;

	private List<DomainPasswordLoginService> loginServices;

	public void setLoginServices(List<DomainPasswordLoginService> loginServices) {
		this.loginServices = loginServices;
	}

	/** The session attribute of the principal; a second login servlet (SharePoint) keeps its own. */
	public void setPrincipalAttribute(String principalAttribute) {
		this.principalAttribute = principalAttribute;
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		if (isLogout(req))
			logout(req);
		writeState(resp, checkLogin(req), null);
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		if (isLogout(req)) {
			logout(req);
			writeState(resp, null, null);
			return;
		}
		JsonObject in = new JsonObject();
		if (req.getContentType() != null && req.getContentType().startsWith("application/json"))
			in = JsonParser.parseReader(req.getReader()).getAsJsonObject();
		String domain = param(req, in, "domain");
		String user = param(req, in, "user");
		String locale = param(req, in, "locale");
		String timeZone = param(req, in, "timeZone");
		DomainPasswordLoginService service = findService(domain);
		Principal principal = null;
		String error = "Unknown domain [" + domain + "].";
		if (service != null) {
			try {
				principal = service.tryLogin(domain != null ? domain : service.getDefaultDomain(), user, param(req, in, "password"));
				error = "Login failed.";
			} catch (RuntimeException e) {
				log.info("Login of user [" + user + "] in domain [" + domain + "] failed.", e);
				error = e.getMessage();
			}
		}
		if (principal == null) {
			resp.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
			writeState(resp, null, error);
			return;
		}
		HttpSession session = req.getSession(true);
		session.setAttribute(principalAttribute, principal);
		session.setAttribute(LOCALE_ATTRIBUTE, locale != null ? Locale.forLanguageTag(locale) : req.getLocale());
		session.setAttribute(TIME_ZONE_ATTRIBUTE, timeZone != null ? TimeZone.getTimeZone(timeZone) : TimeZone.getDefault());
		writeState(resp, principal, null);
	}

	private static boolean isLogout(HttpServletRequest req) {
		return "/logout".equals(req.getPathInfo()) || req.getParameter("logout") != null;
	}

	private static String param(HttpServletRequest req, JsonObject in, String name) {
		return in.has(name) && !in.get(name).isJsonNull() ? in.get(name).getAsString() : req.getParameter(name);
	}

	private DomainPasswordLoginService findService(String domain) {
		for (DomainPasswordLoginService service : loginServices) {
			if (domain == null || domain.equals(service.getDefaultDomain())
					|| (service.getDomains() != null && service.getDomains().contains(domain)))
				return service;
		}
		return null;
	}

	private static void writeState(HttpServletResponse resp, Principal principal, String error) throws IOException {
		JsonObject out = new JsonObject();
		out.addProperty("loggedIn", principal != null);
		if (principal != null) {
			out.addProperty("name", principal.getName());
			if (principal instanceof DomainPrincipal)
				out.addProperty("prettyName", ((DomainPrincipal) principal).getPrettyName());
		}
		if (error != null)
			out.addProperty("error", error);
		resp.setContentType("application/json;charset=UTF-8");
		resp.getWriter().write(out.toString());
	}

	private static Object getAttribute(HttpServletRequest request, String name) {
		HttpSession session = request.getSession(false);
		return session == null ? null : session.getAttribute(name);
	}

	@Override
	public Principal checkLogin(HttpServletRequest request) {
		return (Principal) getAttribute(request, principalAttribute);
	}

	@Override
	public List<? extends Principal> checkLoginGroups(HttpServletRequest request) {
		return Collections.emptyList();
	}

	@Override
	public Locale getLocale(HttpServletRequest request) {
		Locale locale = (Locale) getAttribute(request, LOCALE_ATTRIBUTE);
		return locale != null ? locale : request.getLocale();
	}

	@Override
	public TimeZone getTimeZone(HttpServletRequest request) {
		TimeZone timeZone = (TimeZone) getAttribute(request, TIME_ZONE_ATTRIBUTE);
		return timeZone != null ? timeZone : TimeZone.getDefault();
	}

	@Override
	public String getLoginUrl() {
		return null;
	}

	@Override
	public void logout(HttpServletRequest request) {
		HttpSession session = request.getSession(false);
		if (session != null)
			session.invalidate();
	}
}
