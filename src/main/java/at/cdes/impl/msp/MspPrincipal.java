/*
 * Principal backed by NTLM credentials, exposing the domain and user name for the security API and
 * the NTCredentials for HTTP authentication. Names are always derived from those credentials.
 */
package at.cdes.impl.msp;

import org.apache.http.auth.NTCredentials;
import org.clazzes.util.sec.DomainPrincipal;

public class MspPrincipal implements DomainPrincipal {
	private final NTCredentials credentials;

	public MspPrincipal(String user, String password, String host, String domain) {
		this.credentials = new NTCredentials(user, password, host, domain);
	}

	public NTCredentials getCredentials() {
		return credentials;
	}
	
	@Override
	public String getDomain() {
		return credentials.getDomain();
	}

	@Override
	public String getEMailAddress() {
		return null;
	}

	@Override
	public String getName() {
		return getDomain() + '\\' + this.getUserName();
	}

	@Override
	public String getPrettyName() {
		return this.getName();
	}

	@Override
	public String getUserName() {
		return credentials.getUserName();
	}

}
