package at.cdes.api.project.compositeDto;

import java.util.List;

public interface IRestrictionParticipationEditInfo {

	List<Long> getAllowedSubProjectIds();
	Long getParticipationId();
}
