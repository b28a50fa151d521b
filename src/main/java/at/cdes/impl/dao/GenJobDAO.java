/*
 * Declares finders for Job rows on top of IIdDAO, keyed on an organisation person, a network and a
 * project, each as an entity, a single id or an id collection, all returning a List.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Job;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Project;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenJobDAO extends IIdDAO<Job> {

    List<Job> getByOrganisationPerson(OrganisationPerson organisationPerson);

    List<Job> getByOrganisationPerson(Long organisationPersonId);

    List<Job> getByOrganisationPersons(Collection<Long> organisationPersonIds);

    List<Job> getByNetwork(Network network);

    List<Job> getByNetwork(Long networkId);

    List<Job> getByNetworks(Collection<Long> networkIds);

    List<Job> getByProject(Project project);

    List<Job> getByProject(Long projectId);

    /**
     * The collection form loads jobs for several projects in one call.
     */
    List<Job> getByProjects(Collection<Long> projectIds);

}
