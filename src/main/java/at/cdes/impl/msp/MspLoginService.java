/*
 * Login service that turns a domain, user and password into an MspPrincipal holding NTLM
 * credentials, using the configured workstation name as the NTLM host. When a probe service is
 * set, tryLogin asks it to check the credentials and returns null on failure. Without a probe,
 * every login attempt succeeds. Account management, group and search operations are not supported
 * and throw UnsupportedOperationException. The setters are meant to be called during
 * configuration, before tryLogin is used.
 */
package at.cdes.impl.msp;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import org.clazzes.util.sec.DomainGroup;
import org.clazzes.util.sec.DomainPasswordLoginService;
import org.clazzes.util.sec.DomainPrincipal;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MspLoginService implements DomainPasswordLoginService {

	private static final Logger log = LoggerFactory.getLogger(MspLoginService.class);

	/**
	 * Returned by getDefaultDomain only; tryLogin uses the domain passed by the caller, even when
	 * that is null.
	 */
	private String defaultDomain;

	/**
	 * Stays null until setWorkstation is called, in which case principals carry a null NTLM host.
	 */
	private String workstation;

	/**
	 * Optional; null disables credential checking in tryLogin.
	 */
	private MspProbe probeService;

	@Override
	public int getSupportedFeatures(String domain) {
		// Zero advertises no optional features.
		return 0;
	}

	public void setDefaultDomain(String domain) {
		this.defaultDomain = domain;
	}

	/**
	 * A null or empty name falls back to the local host name, which can throw UnknownHostException
	 * during configuration.
	 */
	public void setWorkstation(String hostname) throws UnknownHostException {
		if ((hostname == null) || hostname.isEmpty()) {
			String computername = InetAddress.getLocalHost().getHostName();
			log.info("Using lcoalhost name [{}] as NTLM workstation.", computername);
			this.workstation = computername;
		} else {
			log.info("Using configured name [{}] as NTLM workstation.", hostname);
			this.workstation = hostname;
		}
	}

	public void setProbeService(MspProbe probeService) {
		this.probeService = probeService;
	}

	@Override
	public void changePassword(String domain, String username, String oldPassword, String newPassword) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void deactivateUser(String domain, String username, String reason) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getDefaultDomain() {
		return this.defaultDomain;
	}

	@Override
	public List<String> getDomains() {
		// Returns null rather than an empty list.
		return null;
	}

	@Override
	public List<DomainPrincipal> getGroupMembers(String domain, String groupName) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<DomainGroup> getGroups(String domain, String username) {
		throw new UnsupportedOperationException();
	}

	@Override
	public DomainPrincipal searchUser(String domain, String searchTerm) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void sendPassword(String domain, String username) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public DomainPrincipal tryLogin(String domain, String username, String password) {
		// The password is kept inside the principal's NTCredentials so later MSP requests can
		// authenticate as this user.
		final MspPrincipal principal = new MspPrincipal(username, password, workstation, domain);
		if (probeService != null) {
			log.info("Probing MSP login for user [{}]...", principal.getName());
			// A failed probe returns null instead of throwing.
			if (!probeService.checkCredentials(principal)) {
				log.error("MSP login probe for user [{}] failed.", principal.getName());
				return null;
			}
			log.info("MSP login probe for user [{}] succeeded.", principal.getName());
		}
		return principal;
	}
}
