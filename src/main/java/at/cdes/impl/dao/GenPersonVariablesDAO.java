/*
 * Declares lookups for PersonVariables rows over IIdDAO, one finder family per key, each as
 * entity, single id or id collection. Several keys share a target type, and each family matches
 * only its own attribute. person and hijacked both refer to Person, activeNetwork and
 * activePnNetwork both refer to Network, and activeProject and activePnProject both refer to
 * Project. activeSubproject refers to SubProject and activeOrganisationPerson to
 * OrganisationPerson.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.PersonVariables;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.SubProject;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

@SuppressWarnings("unused")
public interface GenPersonVariablesDAO extends IIdDAO<PersonVariables> {

	/**
	 * Returns a list of {@link PersonVariables} with the given
	 * <code>person</code> (foreign key) attribute.
	 * 
	 * @param person
	 *            The foreign key object to match against.
	 * @return List of {@link PersonVariables} with the given
	 *         <code>person</code> attribute value or an empty list if none does
	 *         match.
	 */
	public abstract List<PersonVariables> getByPerson(Person person);

	/**
	 * Matches only the person attribute. A Person id held in hijacked is not found here and needs
	 * getByHijacked.
	 */
	public abstract List<PersonVariables> getByPerson(Long personId);

	/**
	 * Batch form over several person ids.
	 */
	public abstract List<PersonVariables> getByPersons(Collection<Long> personIds);
	/**
	 * Returns a list of {@link PersonVariables} with the given
	 * <code>activeOrganisationPerson</code> (foreign key) attribute.
	 * 
	 * @param activeOrganisationPerson
	 *            The foreign key object to match against.
	 * @return List of {@link PersonVariables} with the given
	 *         <code>activeOrganisationPerson</code> attribute value or an empty list if none
	 *         does match.
	 */
	public abstract List<PersonVariables> getByActiveOrganisationPerson(OrganisationPerson activeOrganisationPerson);

	/**
	 * Key form of the activeOrganisationPerson lookup; pass an OrganisationPerson id.
	 */
	public abstract List<PersonVariables> getByActiveOrganisationPerson(Long activeOrganisationPersonId);

	/**
	 * Batch form over several organisation person ids.
	 */
	public abstract List<PersonVariables> getByActiveOrganisationPersons(Collection<Long> activeOrganisationPersonIds);
	/**
	 * Returns a list of {@link PersonVariables} with the given
	 * <code>activeNetwork</code> (foreign key) attribute.
	 * 
	 * @param activeNetwork
	 *            The foreign key object to match against.
	 * @return List of {@link PersonVariables} with the given
	 *         <code>activeNetwork</code> attribute value or an empty list if
	 *         none does match.
	 */
	public abstract List<PersonVariables> getByActiveNetwork(Network activeNetwork);

	/**
	 * Matches only activeNetwork, so getByActiveNetwork(5L) skips rows where network 5 appears
	 * only as activePnNetwork.
	 */
	public abstract List<PersonVariables> getByActiveNetwork(Long activeNetworkId);

	/**
	 * Batch form over several network ids for the activeNetwork attribute.
	 */
	public abstract List<PersonVariables> getByActiveNetworks(Collection<Long> activeNetworkIds);
	/**
	 * Returns a list of {@link PersonVariables} with the given
	 * <code>activeProject</code> (foreign key) attribute.
	 * 
	 * @param activeProject
	 *            The foreign key object to match against.
	 * @return List of {@link PersonVariables} with the given
	 *         <code>activeProject</code> attribute value or an empty list if
	 *         none does match.
	 */
	public abstract List<PersonVariables> getByActiveProject(Project activeProject);

	/**
	 * Matches only activeProject; the same Project id under activePnProject needs
	 * getByActivePnProject.
	 */
	public abstract List<PersonVariables> getByActiveProject(Long activeProjectId);

	/**
	 * Batch form over several project ids for the activeProject attribute.
	 */
	public abstract List<PersonVariables> getByActiveProjects(Collection<Long> activeProjectIds);
	/**
	 * Returns a list of {@link PersonVariables} with the given
	 * <code>activeSubproject</code> (foreign key) attribute.
	 * 
	 * @param activeSubproject
	 *            The foreign key object to match against.
	 * @return List of {@link PersonVariables} with the given
	 *         <code>activeSubproject</code> attribute value or an empty list if
	 *         none does match.
	 */
	public abstract List<PersonVariables> getByActiveSubproject(SubProject activeSubproject);

	/**
	 * Key form of the activeSubproject lookup; pass a SubProject id.
	 */
	public abstract List<PersonVariables> getByActiveSubproject(Long activeSubprojectId);

	/**
	 * Batch form over several sub-project ids.
	 */
	public abstract List<PersonVariables> getByActiveSubprojects(Collection<Long> activeSubprojectIds);
	/**
	 * Returns a list of {@link PersonVariables} with the given
	 * <code>hijacked</code> (foreign key) attribute.
	 * 
	 * @param hijacked
	 *            The foreign key object to match against.
	 * @return List of {@link PersonVariables} with the given
	 *         <code>hijacked</code> attribute value or an empty list if none
	 *         does match.
	 */
	public abstract List<PersonVariables> getByHijacked(Person hijacked);

	/**
	 * hijacked refers to a Person separate from the person attribute, so this returns rows whose
	 * hijacked value is the given person id.
	 */
	public abstract List<PersonVariables> getByHijacked(Long hijackedId);

	/**
	 * Batch form over several person ids for the hijacked attribute.
	 */
	public abstract List<PersonVariables> getByHijackeds(Collection<Long> hijackedIds);
	/**
	 * Returns a list of {@link PersonVariables} with the given
	 * <code>activePnNetwork</code> (foreign key) attribute.
	 * 
	 * @param activePnNetwork
	 *            The foreign key object to match against.
	 * @return List of {@link PersonVariables} with the given
	 *         <code>activePnNetwork</code> attribute value or an empty list if
	 *         none does match.
	 */
	public abstract List<PersonVariables> getByActivePnNetwork(Network activePnNetwork);

	/**
	 * Matches only activePnNetwork, not activeNetwork, although both hold Network ids.
	 */
	public abstract List<PersonVariables> getByActivePnNetwork(Long activePnNetworkId);

	/**
	 * Batch form over several network ids for the activePnNetwork attribute.
	 */
	public abstract List<PersonVariables> getByActivePnNetworks(Collection<Long> activePnNetworkIds);
	/**
	 * Returns a list of {@link PersonVariables} with the given
	 * <code>activePnProject</code> (foreign key) attribute.
	 * 
	 * @param activePnProject
	 *            The foreign key object to match against.
	 * @return List of {@link PersonVariables} with the given
	 *         <code>activePnProject</code> attribute value or an empty list if
	 *         none does match.
	 */
	public abstract List<PersonVariables> getByActivePnProject(Project activePnProject);

	/**
	 * Matches only activePnProject, not activeProject, although both hold Project ids.
	 */
	public abstract List<PersonVariables> getByActivePnProject(Long activePnProjectId);

	/**
	 * Batch form over several project ids for the activePnProject attribute.
	 */
	public abstract List<PersonVariables> getByActivePnProjects(Collection<Long> activePnProjectIds);


}
