/*
 * Extends GenProjectParticipantDAO with ProjectParticipant lookups by participation, person,
 * project and order step. It also adds one join lookup, a batch deactivation and a query for
 * ExecutingParticipationJoin rows per sub-project and task.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.joinDto.ExecutingParticipationJoin;
import at.cdes.api.joinDto.ProjectParticipantJoin;

import java.util.Collection;
import java.util.List;

public interface ProjectParticipantDAO
        extends GenProjectParticipantDAO {
    /**
     * The roleFlags parameter is varargs, so any number of role flag Strings, including none, can
     * be passed; the result is a single ProjectParticipant rather than a list.
     */
    public ProjectParticipant getSigner(Long participationId, Long organisationPersonId, String... roleFlags);
    public List<ProjectParticipant> getSignerByOriginal(Long projectParticipationOrderStepId, Long signerId);
    public List<ProjectParticipant> getByProject(Long projectId);
    ProjectParticipantJoin getParticipantJoinById(Long participantId);
    ProjectParticipant getByParticipationAndOrganisationPerson(Long projectId, Long organisationPersonId);
    ProjectParticipant getObjectPlannerReleasePlannerMainParticipant(Long projectId);

    public void deactiveBatch(Collection<Long> ids, String restriction);

    List<ExecutingParticipationJoin> getProjectParticipantForTask(Long subProjectId, Long taskId);
}
