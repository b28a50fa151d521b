/*
 * Declares lookups for OrganisationPerson rows over IIdDAO by person, organisation, country and
 * directCertificationRequestIssuer, each as entity, id or id collection. It also declares
 * getReferringInstances, which returns ForeignKeyInstance records of references to one or several
 * organisation persons. The issuer key points back into OrganisationPerson itself.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Country;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;
import org.clazzes.util.sql.helper.ForeignKeyInstance;

@SuppressWarnings("unused")
public interface GenOrganisationPersonDAO extends IIdDAO<OrganisationPerson> {

	/**
	 * Returns a list of {@link OrganisationPerson} with the given
	 * <code>person</code> (foreign key) attribute.
	 * 
	 * @param person
	 *            The foreign key object to match against.
	 * @return List of {@link OrganisationPerson} with the given
	 *         <code>person</code> attribute value or an empty list if none does
	 *         match.
	 */
	public abstract List<OrganisationPerson> getByPerson(Person person);

	/**
	 * Key form of the person lookup. One person id may return several rows, one per
	 * OrganisationPerson that references it.
	 */
	public abstract List<OrganisationPerson> getByPerson(Long personId);

	/**
	 * Batch form over several person ids.
	 */
	public abstract List<OrganisationPerson> getByPersons(Collection<Long> personIds);
	/**
	 * Returns a list of {@link OrganisationPerson} with the given
	 * <code>organisation</code> (foreign key) attribute.
	 * 
	 * @param organisation
	 *            The foreign key object to match against.
	 * @return List of {@link OrganisationPerson} with the given
	 *         <code>organisation</code> attribute value or an empty list if
	 *         none does match.
	 */
	public abstract List<OrganisationPerson> getByOrganisation(Organisation organisation);

	/**
	 * Key form of the organisation lookup; pass an Organisation id.
	 */
	public abstract List<OrganisationPerson> getByOrganisation(Long organisationId);

	/**
	 * Returns the organisation persons of every listed organisation together.
	 */
	public abstract List<OrganisationPerson> getByOrganisations(Collection<Long> organisationIds);
	/**
	 * Returns a list of {@link OrganisationPerson} with the given
	 * <code>country</code> (foreign key) attribute.
	 * 
	 * @param country
	 *            The foreign key object to match against.
	 * @return List of {@link OrganisationPerson} with the given
	 *         <code>country</code> attribute value or an empty list if none
	 *         does match.
	 */
	public abstract List<OrganisationPerson> getByCountry(Country country);

	/**
	 * Key form of the country lookup.
	 */
	public abstract List<OrganisationPerson> getByCountry(Long countryId);

	/**
	 * Batch form over several country ids.
	 */
	public abstract List<OrganisationPerson> getByCountrys(Collection<Long> countryIds);
	/**
	 * Returns a list of {@link OrganisationPerson} with the given
	 * <code>directCertificationRequestIssuer</code> (foreign key) attribute.
	 * 
	 * @param directCertificationRequestIssuer
	 *            The foreign key object to match against.
	 * @return List of {@link OrganisationPerson} with the given
	 *         <code>directCertificationRequestIssuer</code> attribute value or an empty list if
	 *         none does match.
	 */
	public abstract List<OrganisationPerson> getByDirectCertificationRequestIssuer(OrganisationPerson directCertificationRequestIssuer);

	/**
	 * directCertificationRequestIssuer refers to another OrganisationPerson, so
	 * getByDirectCertificationRequestIssuer(11L) returns the organisation persons that name
	 * organisation person 11 as issuer.
	 */
	public abstract List<OrganisationPerson> getByDirectCertificationRequestIssuer(Long directCertificationRequestIssuerId);

	/**
	 * Batch form over several issuer ids. The getReferringInstances overload below takes a List
	 * rather than a Collection.
	 */
	public abstract List<OrganisationPerson> getByDirectCertificationRequestIssuers(Collection<Long> directCertificationRequestIssuerIds);

	/**
	 * Returns a list of all references to the {@link OrganisationPerson} with the
	 * given id.
	 * 
	 * @param id
	 *             The ID to look references for
	 * @return List of {@link ForeignKeyInstance} with the given
	 *         attribute value or an empty list if none does match.
	 */
	public abstract List<ForeignKeyInstance> getReferringInstances(Long id);

	/**
	 * Returns a list of all references to multiple {@link OrganisationPerson}s by
	 * means of the referred IDs.
	 * 
	 * @param ids
	 *             The IDs to look references for
	 * @return List of {@link ForeignKeyInstance} with the given
	 *         attribute value or an empty list if none does match.
	 */
	public abstract List<ForeignKeyInstance> getReferringInstances(List<Long> ids);


}
