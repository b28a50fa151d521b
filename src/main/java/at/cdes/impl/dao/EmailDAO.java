/*
 * Stores emails and finds them by organisation person, given as an entity, a single id or a
 * collection of ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Email;
import at.cdes.api.dto.OrganisationPerson;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface EmailDAO extends IIdDAO<Email> {

    List<Email> getByOrganisationPerson(OrganisationPerson organisationPerson);

    List<Email> getByOrganisationPerson(Long organisationPersonId);

    List<Email> getByOrganisationPersons(Collection<Long> organisationPersonIds);

}
