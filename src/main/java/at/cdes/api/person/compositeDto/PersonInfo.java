/*
 * Indexes persons and their links by id in nested maps: person id to organisation joins,
 * organisation person id to projects and, per project id, to role joins, organisation id to
 * networks, and network id to action names. Every map except networkIdToActions has both a getter
 * and a setter; that one can only be set.
 */
package at.cdes.api.person.compositeDto;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.Project;
import at.cdes.api.joinDto.PersonJoin;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PersonInfo {

	private Map<Long,Set<String>> networkIdToActions;
	private Map<Long,List<Network>> organisationIdToNetworks;
	/**
	 * A two-level map: the outer key is an organisation person id, the inner key a project id, and
	 * the value is the role joins for that pair. A lookup such as
	 * get(organisationPersonId).get(projectId) must null-check the inner map first.
	 */
	private Map<Long,Map<Long,Collection<PersonJoin>>> organisationPersonIdToProjectIdToRoleJoins;
	private Map<Long,Collection<Project>> organisationPersonIdToProjects;
	/**
	 * Keyed by person id, whereas the two project maps are keyed by organisation person id, so the
	 * two kinds of id must not be mixed when looking up.
	 */
	private Map<Long,Collection<PersonJoin>> personIdToOrganisationJoins;
	private Collection<Person> persons;

	public void setNetworkIdToActions(Map<Long,Set<String>> networkIdToActions) { this.networkIdToActions = networkIdToActions; }
	public Map<Long,List<Network>> getOrganisationIdToNetworks() { return organisationIdToNetworks; }
	public void setOrganisationIdToNetworks(Map<Long,List<Network>> organisationIdToNetworks) { this.organisationIdToNetworks = organisationIdToNetworks; }
	public Map<Long,Map<Long,Collection<PersonJoin>>> getOrganisationPersonIdToProjectIdToRoleJoins() { return organisationPersonIdToProjectIdToRoleJoins; }
	public void setOrganisationPersonIdToProjectIdToRoleJoins(Map<Long,Map<Long,Collection<PersonJoin>>> organisationPersonIdToProjectIdToRoleJoins) { this.organisationPersonIdToProjectIdToRoleJoins = organisationPersonIdToProjectIdToRoleJoins; }
	public Map<Long,Collection<Project>> getOrganisationPersonIdToProjects() { return organisationPersonIdToProjects; }
	public void setOrganisationPersonIdToProjects(Map<Long,Collection<Project>> organisationPersonIdToProjects) { this.organisationPersonIdToProjects = organisationPersonIdToProjects; }
	public Map<Long,Collection<PersonJoin>> getPersonIdToOrganisationJoins() { return personIdToOrganisationJoins; }
	public void setPersonIdToOrganisationJoins(Map<Long,Collection<PersonJoin>> personIdToOrganisationJoins) { this.personIdToOrganisationJoins = personIdToOrganisationJoins; }
	public Collection<Person> getPersons() { return persons; }
	public void setPersons(Collection<Person> persons) { this.persons = persons; }
}
