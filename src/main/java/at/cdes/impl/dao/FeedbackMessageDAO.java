/*
 * Stores feedback messages and finds them by organisation person, given as an entity, a single id
 * or a collection of ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.FeedbackMessage;
import at.cdes.api.dto.OrganisationPerson;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface FeedbackMessageDAO extends IIdDAO<FeedbackMessage> {

    List<FeedbackMessage> getByOrganisationPerson(OrganisationPerson organisationPerson);

    List<FeedbackMessage> getByOrganisationPerson(Long organisationPersonId);

    List<FeedbackMessage> getByOrganisationPersons(Collection<Long> organisationPersonIds);

}
