/*
 * Declares finders for ProjectParticipant rows beyond IIdDAO's id-based operations. A participant
 * refers to a ProjectParticipation and to an OrganisationPerson, and both references can be
 * queried by DTO, by Long id or by a collection of ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ProjectParticipation;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

// @formatter:off
public interface GenProjectParticipantDAO extends IIdDAO<ProjectParticipant> {
    List<ProjectParticipant> getByParticipation(ProjectParticipation                Participation);
    List<ProjectParticipant> getByParticipation(Long                        ParticipationId);
    /**
     * The ids of many participations are passed together here, so their participants come back
     * from a single call.
     */
    List<ProjectParticipant> getByParticipations(Collection<Long>            ParticipationIds);
    List<ProjectParticipant> getByOrganisationPerson(OrganisationPerson                OrganisationPerson);
    List<ProjectParticipant> getByOrganisationPerson(Long                        OrganisationPersonId);
    List<ProjectParticipant> getByOrganisationPersons(Collection<Long>            OrganisationPersonIds);
}
// @formatter:on
