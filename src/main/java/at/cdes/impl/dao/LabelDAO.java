/*
 * Adds join lookups to GenLabelDAO: one LabelJoin per label id, or LabelJoin lists by organisation
 * or review cycle.
 */
package at.cdes.impl.dao;

import at.cdes.api.joinDto.LabelJoin;

import java.util.List;

public interface LabelDAO extends GenLabelDAO {
    LabelJoin getJoin(Long labelId);
    List<LabelJoin> getJoinsByOrganisation(Long organisationId);
    List<LabelJoin> getJoinsByReviewCycle(Long reviewCycleId);
}
