/*
 * Adds one query to GenProjectParticipationSubProjectRestrictionsDAO that returns
 * SubProjectRestrictionsJoin rows for a collection of participation ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.joinDto.SubProjectRestrictionsJoin;

import java.util.Collection;
import java.util.List;

public interface ProjectParticipationSubProjectRestrictionsDAO
        extends GenProjectParticipationSubProjectRestrictionsDAO {
    List<SubProjectRestrictionsJoin> getPositiveByProjectParticipations(Collection<Long> projectParticipationIds);
}
