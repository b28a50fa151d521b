// Stand-in for org.clazzes.util.sec (not served by any registry): own code written from its callers.
package org.clazzes.util.sec;

import java.security.Principal;

/** A group of a login domain. */
public interface DomainGroup extends Principal {
}
