/*
 * Stores email snippets and finds those of an organisation person, given as an entity, a single id
 * or a collection of ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.EmailSnippet;
import at.cdes.api.dto.OrganisationPerson;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface EmailSnippetDAO extends IIdDAO<EmailSnippet> {

    List<EmailSnippet> getByOrganisationPerson(OrganisationPerson organisationPerson);

    List<EmailSnippet> getByOrganisationPerson(Long organisationPersonId);

    List<EmailSnippet> getByOrganisationPersons(Collection<Long> organisationPersonIds);

}
