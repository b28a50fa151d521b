/*
 * Bundles what editing a person needs: the person and its variables, its organisation person
 * joins, certificate request joins, available roles, a list of persons for names, and flags for
 * locale selection, certificate administration and a global roles overview. Apart from the
 * organisation person joins, which also have a getter, every field is reachable only through its
 * setter.
 */
package at.cdes.api.person.compositeDto;

import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.PersonVariables;
import at.cdes.api.joinDto.CertificateRequestJoin;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import java.util.List;

public class PersonEditInfo {

	private List<CdesRole> availableRoles;
	private List<CertificateRequestJoin> certificateRequestJoins;
	/**
	 * Boxed, unlike the two flags below, so it can be null when never set.
	 */
	private Boolean enableLocaleSelection;
	/**
	 * Primitive, like hasRolesGlobalOverview, so both default to false when never set.
	 */
	private boolean hasCertificateAdministration;
	private boolean hasRolesGlobalOverview;
	private List<OrganisationPersonJoin> organisationPersonJoins;
	private Person person;
	/**
	 * A list of Person records kept separate from the edited person in the field above.
	 */
	private List<Person> personNames;
	private PersonVariables personVariables;

	public void setAvailableRoles(List<CdesRole> availableRoles) { this.availableRoles = availableRoles; }
	public void setCertificateRequestJoins(List<CertificateRequestJoin> certificateRequestJoins) { this.certificateRequestJoins = certificateRequestJoins; }
	public void setEnableLocaleSelection(Boolean enableLocaleSelection) { this.enableLocaleSelection = enableLocaleSelection; }
	public void setHasCertificateAdministration(boolean hasCertificateAdministration) { this.hasCertificateAdministration = hasCertificateAdministration; }
	public void setHasRolesGlobalOverview(boolean hasRolesGlobalOverview) { this.hasRolesGlobalOverview = hasRolesGlobalOverview; }
	public List<OrganisationPersonJoin> getOrganisationPersonJoins() { return organisationPersonJoins; }
	public void setOrganisationPersonJoins(List<OrganisationPersonJoin> organisationPersonJoins) { this.organisationPersonJoins = organisationPersonJoins; }
	public void setPerson(Person person) { this.person = person; }
	public void setPersonNames(List<Person> personNames) { this.personNames = personNames; }
	public void setPersonVariables(PersonVariables personVariables) { this.personVariables = personVariables; }
}
