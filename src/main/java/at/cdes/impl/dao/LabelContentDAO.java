/*
 * Extends GenLabelContentDAO with lookups that return one LabelContent by content id, or lists of
 * LabelContentJoin views keyed by label id or review cycle id.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.LabelContent;
import at.cdes.api.joinDto.LabelContentJoin;

import java.util.List;

public interface LabelContentDAO extends GenLabelContentDAO {
    LabelContent getOutsideContent(Long labelContentId);
    List<LabelContentJoin> getLabelContentJoins(Long labelId);
    List<LabelContentJoin> getLabelContentJoinsByLabel(Long labelId);
    List<LabelContentJoin> getLabelContentJoinsByReviewCycle(Long reviewCycleId);
}
