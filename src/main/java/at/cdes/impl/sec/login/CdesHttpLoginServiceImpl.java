/*
 * Wraps another HttpLoginService and adds account checks on top of its login result. An
 * authenticated CdesPrincipal is checked once for an expired password and an expired user policy,
 * and the session is logged out if either has expired. All other calls go to the delegate; locale
 * and time zone fall back to the request locale and the JVM default when the delegate throws.
 * checkPermission restricts only the super-user context.
 */
package at.cdes.impl.sec.login;

import at.cdes.api.sec.CdesHttpLoginService;
import at.cdes.api.sec.CdesPrincipal;
import at.cdes.api.sec.PasswordStatus;
import at.cdes.api.sec.PasswordStatusChecker;
import at.cdes.api.sec.UserPolicyStatus;
import at.cdes.api.sec.UserPolicyStatusChecker;

import java.security.Principal;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

import org.clazzes.util.http.sec.HttpLoginService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CdesHttpLoginServiceImpl implements CdesHttpLoginService {
    private static Logger           log = LoggerFactory.getLogger(CdesHttpLoginServiceImpl.class);
    private HttpLoginService        delegate;
    private PasswordStatusChecker   passwordStatusChecker;
    private UserPolicyStatusChecker userPolicyStatusChecker;

    public CdesHttpLoginServiceImpl() {
    }

    public void setDelegate(final HttpLoginService delegate) {
        this.delegate = delegate;
    }

    public void setPasswordStatusChecker(final PasswordStatusChecker passwordStatusChecker) {
        this.passwordStatusChecker = passwordStatusChecker;
    }

    public void setUserPolicyStatusChecker(UserPolicyStatusChecker userPolicyStatusChecker) {
        this.userPolicyStatusChecker = userPolicyStatusChecker;
    }

    @Override
    public Principal checkLogin(final HttpServletRequest request) {
        // A null principal means nobody is logged in. It is returned as it is, after a log entry
        // that records whether the request carried a Cookie header.
        final Principal p = delegate.checkLogin(request);

        if (p == null) {
            log.warn("CdesHttpLoginService received null from delegate.checkLogin, will return null.");
            log.warn("... Cookie header present [" + (request.getHeader("Cookie") != null) + "]");

            return p;
        }

        boolean logOut = false;
        if (p instanceof CdesPrincipal) {
            final CdesPrincipal cdesPrincipal = (CdesPrincipal) p;
            // The dsgvoChecked flag makes both checks run once per principal object: it is set
            // once they pass, and later calls that receive the same principal skip them. Password
            // expiry is checked first, so the user-policy checker is consulted only when the
            // password has not expired.
            if (!cdesPrincipal.isDsgvoChecked()) {
                final Long personId = cdesPrincipal.getPersonId();
                if (passwordStatusChecker.checkPasswordStatus(personId, null) == PasswordStatus.EXPIRED) {
                    log.warn("Will logout person [" + cdesPrincipal.getPersonId() + "], because PasswordStatusChecker returned EXPIRED.");
                    logOut = true;
                } else if (userPolicyStatusChecker.checkStatus(personId) == UserPolicyStatus.EXPIRED) {
                    log.warn("Will logout person [" + cdesPrincipal.getPersonId() + "], because UserPolicyStatusChecker returned EXPIRED.");
                    logOut = true;
                }
                if (!logOut) {
                    cdesPrincipal.setDsgvoChecked(true);
                }
            }
        } else {
            // A principal of any other type cannot be checked, so its session is ended as well.
            log.warn("CdesHttpLoginService received a non-CdesPrincipal, will logout user and return null");
            logOut = true;
        }

        // Logging out through the delegate and then returning null makes the caller treat the
        // request as not logged in.
        if (logOut) {
            delegate.logout(request);
            return null;
        }

        return p;
    }

    @Override
    public boolean checkPermission(final HttpServletRequest request, final String context) {
        // The principal is read directly from the delegate and used only when it is a CdesPrincipal.
        final Principal p = delegate.checkLogin(request);
        CdesPrincipal principal = p instanceof CdesPrincipal ? (CdesPrincipal) p : null;

        // Only this exact context string needs a logged-in super user; a null principal is refused
        // there.
        if ("/cdes-web/superUserNecessary".equals(context))
            return principal != null && principal.isSuPrincipal();

        // Every other context is accessible to everyone.
        return true;
    }

    @Override
    public List<? extends Principal> checkLoginGroups(final HttpServletRequest request) {
        return delegate.checkLoginGroups(request);
    }

    @Override
    public Locale getLocale(final HttpServletRequest request) {
        // Any Throwable from the delegate, errors included, falls back to the locale that the
        // servlet request reports.
        try {
            return delegate.getLocale(request);
        } catch (Throwable e) {
            return request.getLocale();
        }
    }

    @Override
    public String getLoginUrl() {
        return delegate.getLoginUrl();
    }

    @Override
    public TimeZone getTimeZone(final HttpServletRequest request) {
        // Likewise falls back to the JVM's default time zone whenever the delegate throws.
        try {
            return delegate.getTimeZone(request);
        } catch (Throwable e) {
            return TimeZone.getDefault();
        }
    }

    @Override
    public void logout(final HttpServletRequest request) {
        delegate.logout(request);
    }
}
