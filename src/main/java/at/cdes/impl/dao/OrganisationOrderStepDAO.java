/*
 * Declares lookups of OrganisationOrderStep link records by three relations: order step,
 * organisation person and organisation. Each relation has an entity overload, a single-id overload
 * and a plural method taking a collection of ids, so callers holding many keys can use one call
 * instead of looping. Basic id-keyed persistence comes from IIdDAO.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.OrganisationOrderStep;
import at.cdes.api.dto.OrganisationPerson;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface OrganisationOrderStepDAO extends IIdDAO<OrganisationOrderStep> {
	List<OrganisationOrderStep> getByOrderStep(OrderStep orderStep);
	List<OrganisationOrderStep> getByOrderStep(Long orderStepId);
	List<OrganisationOrderStep> getByOrderSteps(Collection<Long> orderStepIds);
	List<OrganisationOrderStep> getByOrganisationPerson(OrganisationPerson organisationPerson);
	List<OrganisationOrderStep> getByOrganisationPerson(Long organisationPersonId);
	List<OrganisationOrderStep> getByOrganisationPersons(Collection<Long> organisationPersonIds);
	List<OrganisationOrderStep> getByOrganisation(Organisation organisation);
	List<OrganisationOrderStep> getByOrganisation(Long organisationId);
	List<OrganisationOrderStep> getByOrganisations(Collection<Long> organisationIds);
}
