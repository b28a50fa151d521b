/*
 * An immutable principal whose name and user name both return the given user name. The domain is a
 * fixed string, the pretty name is taken as given, and every instance reports null as its e-mail
 * address.
 */
package at.cdes.api.sec;

import org.clazzes.util.sec.DomainPrincipal;

/** A user logged in with the challenge of a certificate invitation (domain CDESChallenge). */
public class CdesChallengeLoginPrincipal implements DomainPrincipal {

	private final String userName;
	private final String prettyName;

	public CdesChallengeLoginPrincipal(String userName, String prettyName) {
		this.userName = userName;
		this.prettyName = prettyName;
	}

	@Override
	public String getName() { return userName; }

	@Override
	public String getDomain() { return "CDESChallenge"; }

	@Override
	public String getUserName() { return userName; }

	@Override
	public String getPrettyName() { return prettyName; }

	@Override
	public String getEMailAddress() { return null; }
}
