package at.cdes.api.project.compositeDto;

import java.util.List;

/** A participation together with the sub-projects it may see. */
public interface IRestrictionParticipationEditInfo {

	Long getParticipationId();

	List<Long> getAllowedSubProjectIds();
}
