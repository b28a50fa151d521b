// Stand-in for org.clazzes.util.sec (not served by any registry): own code written from its callers.
package org.clazzes.util.sec;

import java.security.Principal;

/** A user of a login domain. */
public interface DomainPrincipal extends Principal {

	String getDomain();

	String getUserName();

	String getPrettyName();

	String getEMailAddress();
}
