/*
 * Checks that an organisation-person id belongs to the same person as the logged-in principal and
 * throws SecurityException on a mismatch. The two-argument overload takes the principal from the
 * current thread's login state, casts it to CdesPrincipal, and delegates to the three-argument
 * check.
 */
package at.cdes.impl.sec.util;

import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.sec.CdesPrincipal;
import at.cdes.impl.dao.OrganisationPersonDAO;

import org.clazzes.util.aop.ThreadLocalManager;

public class SecurityHelper {
	/**
	 * Person ids are compared with longValue so numbers, not Long objects, are compared. For
	 * example, organisation person 7 linked to person 42 passes for login person 42 and throws for
	 * 43.
	 */
	public static void checkOrganisationPersonIdAgainstPrincipal(CdesPrincipal loginPrincipal, OrganisationPersonDAO organisationPersonDAO, Long organisationPersonId) {
		// A null id is rejected with IllegalArgumentException before any DAO lookup.
		if (organisationPersonId == null) {
			throw new IllegalArgumentException("No organisationPersonId to check given; please check wether the calling code transfers the id correctly.");
		}
		OrganisationPerson organisationPerson = organisationPersonDAO.get(organisationPersonId);
		Long loginPersonId = loginPrincipal.getPersonId();
		if (organisationPerson.getPersonId().longValue() != loginPersonId.longValue()) {
			throw new SecurityException("Passed organisationPersonId ["+organisationPersonId+"] refers to personId ["+organisationPerson.getPersonId()+
				"], which does not match the personId ["+loginPersonId+"] from the login principal.");
		}
	}
	
	public static void checkOrganisationPersonIdAgainstPrincipal(OrganisationPersonDAO organisationPersonDAO, Long organisationPersonId) {
		// Throws ClassCastException if the thread's principal is not a CdesPrincipal.
		CdesPrincipal loginPrincipal = (CdesPrincipal) ThreadLocalManager.getLoginPrincipal();
		checkOrganisationPersonIdAgainstPrincipal(loginPrincipal, organisationPersonDAO, organisationPersonId);
	}

}
