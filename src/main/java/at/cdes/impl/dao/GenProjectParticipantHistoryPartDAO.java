/*
 * Declares finders for ProjectParticipantHistoryPart rows beyond IIdDAO's id-based operations,
 * keyed by ProjectParticipant and by OrganisationPerson. Each key can be given as the DTO, as its
 * Long id, or as a collection of ids for a batch query.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ProjectParticipantHistoryPart;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

// @formatter:off
public interface GenProjectParticipantHistoryPartDAO extends IIdDAO<ProjectParticipantHistoryPart> {
    /**
     * Both getByProjectParticipant overloads share a name, so getByProjectParticipant(null) is
     * ambiguous and does not compile.
     */
    List<ProjectParticipantHistoryPart> getByProjectParticipant(ProjectParticipant                ProjectParticipant);
    List<ProjectParticipantHistoryPart> getByProjectParticipant(Long                        ProjectParticipantId);
    List<ProjectParticipantHistoryPart> getByProjectParticipants(Collection<Long>            ProjectParticipantIds);
    List<ProjectParticipantHistoryPart> getByOrganisationPerson(OrganisationPerson                OrganisationPerson);
    List<ProjectParticipantHistoryPart> getByOrganisationPerson(Long                        OrganisationPersonId);
    List<ProjectParticipantHistoryPart> getByOrganisationPersons(Collection<Long>            OrganisationPersonIds);
}
// @formatter:on
