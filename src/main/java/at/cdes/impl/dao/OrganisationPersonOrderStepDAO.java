/*
 * Declares lookups of OrganisationPersonOrderStep records by order step and by organisation
 * person, each as an entity, a single id or a collection of ids. It has the shape of
 * OrganisationOrderStepDAO without the organisation relation, and it gets id-keyed persistence
 * from IIdDAO.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.OrganisationPersonOrderStep;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface OrganisationPersonOrderStepDAO extends IIdDAO<OrganisationPersonOrderStep> {
	List<OrganisationPersonOrderStep> getByOrderStep(OrderStep orderStep);
	List<OrganisationPersonOrderStep> getByOrderStep(Long orderStepId);
	List<OrganisationPersonOrderStep> getByOrderSteps(Collection<Long> orderStepIds);
	List<OrganisationPersonOrderStep> getByOrganisationPerson(OrganisationPerson organisationPerson);
	List<OrganisationPersonOrderStep> getByOrganisationPerson(Long organisationPersonId);
	List<OrganisationPersonOrderStep> getByOrganisationPersons(Collection<Long> organisationPersonIds);
}
