/*
 * Extends GenPersonDAO with person queries: login and email lookups that return a single Person,
 * certificate and similar-person lookups for one person, and network, project, role, sub-project
 * and search-model queries that return join views.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.PersonSearchModel;
import at.cdes.api.joinDto.PersonJoin;
import at.cdes.api.joinDto.PersonSearchJoin;

import java.util.List;

public interface PersonDAO extends GenPersonDAO {
	
	/**
	 * The boolean selects ordering by expiration date; it is primitive, so callers must always
	 * pass true or false.
	 */
	public List<Certificate> getCertificatesByPerson(Long personId, boolean sortedByExpirationDateDesc);

	/**
	 * OrganisationPersonDAO declares the same signature; although it sits on the person DAO, it
	 * takes an organisation-person id.
	 */
	public List<Long> getNetworkIdsViaNetworkOrganisation(Long organisationPersonId);

	public Person getPerson(String email);
	
	public Person getPersonByChallengeLoginOne(String email);
	
	public Person getPersonByLogin(String login);
	
	public List<Person> getSimilarPersonCandidates(Long personId);
	
	public List<PersonSearchJoin> getPersonSearchJoinByNetwork(Long networkId, Boolean isActive);

	public List<PersonJoin> getPersonJoins(PersonSearchModel personSearchModel);
	
	public List<Person> getAllPersonNames();
	
	public List<Person> getProjectLeaders (Long projectId);
	
	public List<PersonJoin> getByProjectAndRole (Long projectId, Integer roleId);
	
	public List<PersonJoin> getBySubProjectViaOriginalDocumentOwner (Long subProjectId);
}
