/*
 * Logs a user in by treating the user name as challenge1 and the password as challenge2 of a
 * stored certificate request. tryLogin finds the request by challenge1 and requires an exact
 * challenge2 match. It then finds the person by the same challenge1 and returns a principal
 * holding challenge1 and the person's full name. Both DAOs are set through setters and must be set
 * before tryLogin runs. Only the single "CDESChallenge" domain is advertised, and every
 * account-management method throws UnsupportedOperationException.
 */
package at.cdes.impl.sec.login;

import at.cdes.api.dto.CertificateRequest;
import at.cdes.api.dto.Person;
import at.cdes.api.sec.CdesChallengeLoginPrincipal;
import at.cdes.impl.dao.CertificateRequestDAO;
import at.cdes.impl.dao.PersonDAO;

import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.sec.DomainGroup;
import org.clazzes.util.sec.DomainPasswordLoginService;
import org.clazzes.util.sec.DomainPrincipal;

/**
 * This login service uses CertificateRequest.challenge1/challenge2 as
 * user name and password. So the authentication process will be granted
 * by the fact, that the user has the challenge1/challenge2 from an
 * existing CertificateRequest-object
 */
public class ChallengeLoginService implements DomainPasswordLoginService {
	/**
	 * Used only by tryLogin to find the certificate request whose challenge1 equals the given user
	 * name.
	 */
	private CertificateRequestDAO certificateRequestDAO;
	/**
	 * Used only by tryLogin, after the challenge check passes, to find the person linked to
	 * challenge1.
	 */
	private PersonDAO personDAO;
	
	public ChallengeLoginService() {
		super();
	}

	public void setCertificateRequestDAO(CertificateRequestDAO certificateRequestDAO) {
		this.certificateRequestDAO = certificateRequestDAO;
	}

	public void setPersonDAO(PersonDAO personDAO) {
		this.personDAO = personDAO;
	}

	public int getSupportedFeatures(String domain) {
		// Reports 0 for every domain, whatever domain name is passed in.
		return 0;
	}

	public String getDefaultDomain() {
		// Must stay equal to the single entry returned by getDomains.
		return "CDESChallenge";
	}

	public List<String> getDomains() {
		List<String> domains = new ArrayList<String>();
		domains.add("CDESChallenge");
		return domains;
	}

	/**
	 * The domain argument is never checked. Every failure throws SecurityException, so a returned
	 * principal always means the credentials matched.
	 */
	public DomainPrincipal tryLogin(String domain, String username, String password) {
		if (username == null || password == null) {
			// challenge2 is shown only as "***" or null, so the secret value never appears in the
			// message.
			throw new SecurityException("No sufficient login credentials given, challenge1 = [" + username + "], challenge2 = [" + (password == null ? null : "***") + "]");
		}
		CertificateRequest certificateRequest = certificateRequestDAO.getByChallengeLoginOne(username);
		if (certificateRequest == null) {
			throw new SecurityException("No CertificateRequest with challenge1 = [" + username + "] found.");
		}
		// Calling equals on the non-null password keeps this safe from a null stored challenge2,
		// which then simply fails the match; the comparison is exact and case-sensitive.
		if (!password.equals(certificateRequest.getChallenge2())) {
			throw new SecurityException("Given challenge2 does not match expected challenge2, for challenge1 = [" + username + "]");
		}
		// The person is looked up separately, so a request with matching challenges still fails if
		// no person is linked to challenge1.
		Person person = personDAO.getPersonByChallengeLoginOne(username);
		if (person == null) {
			throw new SecurityException("No person for challenge1 = [" + username + "] could be found.");
		}
		// The display name joins given name and surname with a space, e.g. "Anna" and "Berg" give
		// "Anna Berg".
		DomainPrincipal ret = new CdesChallengeLoginPrincipal(username, person.getGivenName() + " " + person.getSurName());
		return ret;
	}

	public void changePassword(String domain, String username, String oldPassword, String newPassword) {
		throw new UnsupportedOperationException();
	}

	public void sendPassword(String domain, String username) {
		throw new UnsupportedOperationException();
	}

	public DomainPrincipal searchUser(String domain, String username) {
		throw new UnsupportedOperationException();
	}

	public void deactivateUser(String domain, String username, String reason) {
		throw new UnsupportedOperationException();
	}

	public List<DomainGroup> getGroups(String domain, String userName) {
		throw new UnsupportedOperationException();
	}

	public List<DomainPrincipal> getGroupMembers(String domain, String groupName) {
		throw new UnsupportedOperationException();
	}

}
