// Stand-in for org.clazzes.util.sec (not served by any registry): own code written from its callers.
package org.clazzes.util.sec;

import java.util.List;

/** Checks user name and password in one or more login domains. */
public interface DomainPasswordLoginService {

	/** Bit set of the optional operations the domain offers. */
	int getSupportedFeatures(String domain);

	String getDefaultDomain();

	List<String> getDomains();

	/** The principal on success; failure gives null or an exception. */
	DomainPrincipal tryLogin(String domain, String username, String password);

	void changePassword(String domain, String username, String oldPassword, String newPassword);

	void sendPassword(String domain, String username);

	DomainPrincipal searchUser(String domain, String username);

	void deactivateUser(String domain, String username, String reason);

	List<DomainGroup> getGroups(String domain, String userName);

	List<DomainPrincipal> getGroupMembers(String domain, String groupName);
}
