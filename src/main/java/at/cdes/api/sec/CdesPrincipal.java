/*
 * A principal built from a person record. The name and user name come from the person's login, and
 * the pretty name joins the given name and surname. Only the dsgvoChecked flag can change after
 * construction.
 */
package at.cdes.api.sec;

import at.cdes.api.dto.Person;
import at.cdes.api.dto.PersonVariables;

import org.clazzes.util.sec.DomainPrincipal;

/** The logged-in user of domain CDES. */
public class CdesPrincipal implements DomainPrincipal {

	private final Person person;
	private final PersonVariables personVariables;
	private final boolean suPrincipal;
	/**
	 * Volatile, so a value set on one thread is visible to reads on other threads.
	 */
	private volatile boolean dsgvoChecked;

	public CdesPrincipal(Person person, PersonVariables personVariables, boolean suPrincipal) {
		this.person = person;
		this.personVariables = personVariables;
		this.suPrincipal = suPrincipal;
	}

	public Long getPersonId() { return person.getId(); }
	public boolean isSuPrincipal() { return suPrincipal; }
	public boolean isDsgvoChecked() { return dsgvoChecked; }
	public void setDsgvoChecked(boolean dsgvoChecked) { this.dsgvoChecked = dsgvoChecked; }

	@Override
	public String getName() { return getUserName(); }

	@Override
	public String getDomain() { return "CDES"; }

	@Override
	public String getUserName() { return person.getLogin(); }

	/**
	 * A null name part prints as the text null, so a null given name with surname X yields "null
	 * X".
	 */
	@Override
	public String getPrettyName() { return person.getGivenName() + " " + person.getSurName(); }

	@Override
	public String getEMailAddress() { return null; }
}
