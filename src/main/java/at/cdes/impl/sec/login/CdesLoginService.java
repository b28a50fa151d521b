/*
 * Authenticates users against the person table for a single fixed domain named CDES. tryLogin runs
 * a chain of checks, and each failing check ends the attempt with an exception. The user must
 * exist, the password and the user policy must not have expired, the password must match the
 * stored value, and the person needs an unexpired certificate with a private key that may both log
 * in and sign. On success it builds a CdesPrincipal that carries the person, their first
 * PersonVariables row and whether they are a configured super user. Every other account operation
 * is unsupported.
 */
package at.cdes.impl.sec.login;

import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.PersonVariables;
import at.cdes.api.sec.CdesPrincipal;
import at.cdes.api.sec.PasswordStatus;
import at.cdes.api.sec.PasswordStatusChecker;
import at.cdes.api.sec.UserPolicyStatus;
import at.cdes.api.sec.UserPolicyStatusChecker;
import at.cdes.impl.dao.PersonDAO;
import at.cdes.impl.dao.PersonVariablesDAO;
import at.cdes.impl.util.PasswordUtil;

import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.clazzes.util.sec.DomainGroup;
import org.clazzes.util.sec.DomainPasswordLoginService;
import org.clazzes.util.sec.DomainPrincipal;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CdesLoginService implements DomainPasswordLoginService {
    private Logger log = LoggerFactory.getLogger(CdesLoginService.class);

    private PersonDAO                 personDAO;
    private PersonVariablesDAO        personVariablesDAO;
    private Long                      passwordMaxAge;
    private PasswordStatusChecker     passwordStatusChecker;
    private UserPolicyStatusChecker   userPolicyStatusChecker;
    private Set<String>               suPrincipals;

    public CdesLoginService() {
    }

    public void setPersonDAO(final PersonDAO personDAO) {
        this.personDAO = personDAO;
    }

    public void setPersonVariablesDAO(final PersonVariablesDAO personVariablesDAO) {
        this.personVariablesDAO = personVariablesDAO;
    }

    public void setPasswordMaxAge(final Long passwordMaxAge) {
        this.passwordMaxAge = passwordMaxAge;
    }

    public void setPasswordStatusChecker(final PasswordStatusChecker passwordStatusChecker) {
        this.passwordStatusChecker = passwordStatusChecker;
    }

    public void setUserPolicyStatusChecker(final UserPolicyStatusChecker userPolicyStatusChecker) {
        this.userPolicyStatusChecker = userPolicyStatusChecker;
    }

    /**
     * Parses a comma-separated list of names in the form the login builds, CDES/username, trimming
     * each one; "CDES/a, CDES/b" yields {CDES/a, CDES/b}. A null string leaves an empty set, and
     * each call replaces the previous set.
     */
    public void setSuPrincipal(final String suPrincipalString) {
        this.suPrincipals = new HashSet<>();
        if (suPrincipalString != null) {
            String[] suPrincipals = suPrincipalString.split(",");
            for (String suPrincipal : suPrincipals)
                if (suPrincipal != null)
                    this.suPrincipals.add(suPrincipal.trim());
        }
    }

    @Override
    public int getSupportedFeatures(final String domain) {
        // No optional features are advertised, which matches the unsupported operations below.
        int features = 0;
        return features;
    }

    @Override
    public String getDefaultDomain() {
        return "CDES";
    }

    @Override
    public List<String> getDomains() {
        List<String> domains = new ArrayList<>();
        domains.add("CDES");
        return domains;
    }

    @Override
    public DomainPrincipal tryLogin(final String domain, final String username, final String password) {
        // The domain argument is not used; users are looked up by username alone.
        final Person person = personDAO.getPerson(username);
        if (person == null)
            throw new SecurityException("Did not find user [" + username + "]");

        List<PersonVariables> personVariablesList = personVariablesDAO.getByPerson(person);
        // Only the first variables row is used; when there is none, the principal gets null.
        PersonVariables personVariables = personVariablesList.size() > 0 ? personVariablesList.get(0) : null;

        // Check for password expiration
        if (passwordStatusChecker.checkPasswordStatus(person.getId(), null) == PasswordStatus.EXPIRED) {
            throw new SecurityException("Password has expired.");
        }

        // Check user policy
        if (userPolicyStatusChecker.checkStatus(person.getId()) == UserPolicyStatus.EXPIRED) {
            throw new SecurityException("User policy has expired.");
        }

        boolean ok = PasswordUtil.checkPassword(person.getPassword(), password);
        if (!ok)
            throw new SecurityException("Passwords did not match for username [" + username + "].");

        boolean validCertificate = false;
        boolean expiredCertificate = true;
        long now = System.currentTimeMillis();
        List<Certificate> certificates = personDAO.getCertificatesByPerson(person.getId(), false);
        for (Certificate certificate : certificates) {
            // validCertificate records that at least one usable certificate exists.
            // expiredCertificate starts as true and is cleared only by a usable certificate whose
            // end of validity lies in the future, after which the loop stops.
            if (certificate.getPrivateKey() != null && certificate.isMayLogin() && certificate.isMaySign()) {
                validCertificate = true;
                // certValidTo is in seconds and is scaled to milliseconds for the comparison with
                // now, so a value of 1.7e9 becomes 1.7e12. A usable certificate with no end date
                // counts as expired.
                if (validCertificate && certificate.getCertValidTo() != null && ((long) (certificate.getCertValidTo() * 1000d)) > now) {
                    expiredCertificate = false;
                    break;
                }
            }
        }
        // The wrapped cause tells the two outcomes apart: no usable certificate at all gives
        // CertificateNotYetValidException, and usable certificates that are all past their end
        // give CertificateExpiredException. tryLogin declares no checked exceptions, so both are
        // wrapped in RuntimeException.
        if (!validCertificate)
            throw new RuntimeException(new CertificateNotYetValidException("User [" + username + "] has no valid certificate."));
        if (expiredCertificate)
            throw new RuntimeException(new CertificateExpiredException("User [" + username + "] has a valid but expired certificate."));

        // User, password and certificate are valid
        String userWithDomain = "CDES/" + username;

        // Super-user status needs setSuPrincipal to have been called; otherwise the set is null
        // and nobody is a super user. The lookup uses "CDES/" plus the username exactly as typed
        // and is case-sensitive.
        boolean suPrincipal = (suPrincipals != null && suPrincipals.contains(userWithDomain));
        if (log.isDebugEnabled()) {
            if (suPrincipal)
                log.debug("Successful login as suPrincipal [" + userWithDomain + "]");
            else
                log.debug("Successful login as ordinary user [" + userWithDomain + "]");
        }

        CdesPrincipal principal = new CdesPrincipal(person, personVariables, suPrincipal);
        return principal;
    }

    /**
     * This and the account operations below are not offered by this service and always throw
     * UnsupportedOperationException.
     */
    @Override
    public void changePassword(final String domain, final String username, final String oldPassword, final String newPassword) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendPassword(final String domain, final String username) {
        throw new UnsupportedOperationException();
    }

    @Override
    public DomainPrincipal searchUser(final String domain, final String username) {
        throw new UnsupportedOperationException();
    }

    public void deactivateUser(final String domain, final String username, final String reason) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<DomainGroup> getGroups(final String domain, final String userName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<DomainPrincipal> getGroupMembers(final String domain, final String groupName) {
        throw new UnsupportedOperationException();
    }
}
