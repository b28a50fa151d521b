/*
 * Adds three single-result PersonVariables lookups, reached from an organisation person, from a
 * person, or from a participation's main participant.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.PersonVariables;

public interface PersonVariablesDAO extends GenPersonVariablesDAO {
	public PersonVariables getByOrganisationPerson(Long organisationPersonId);
	
	public PersonVariables getUniqueByPerson(Long personId);
	
	public PersonVariables getByParticipationViaMainParticipant(Long participationId);
}
