/*
 * Adds to GenProjectParticipantHistoryPartDAO history part lookups by project and by
 * participation, a single-part lookup by person, and join DTOs by participation.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ProjectParticipantHistoryPart;
import at.cdes.api.joinDto.ProjectParticipantHistoryPartJoin;

import java.util.List;

public interface ProjectParticipantHistoryPartDAO
        extends GenProjectParticipantHistoryPartDAO {
    List<ProjectParticipantHistoryPart> getByProject(Long projectId);
    List<ProjectParticipantHistoryPart> getByParticipation(Long projectParticipationId);
    ProjectParticipantHistoryPart getNewestByParticipant(Long personId);
    List<ProjectParticipantHistoryPartJoin> getJoinByParticipation(Long participationId);
}
