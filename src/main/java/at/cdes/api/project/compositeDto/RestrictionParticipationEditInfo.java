package at.cdes.api.project.compositeDto;

import java.util.List;

public class RestrictionParticipationEditInfo {

	private List<Long> allowedSubProjectIds;
	private Long participationId;

	public void setAllowedSubProjectIds(List<Long> allowedSubProjectIds) { this.allowedSubProjectIds = allowedSubProjectIds; }
	public void setParticipationId(Long participationId) { this.participationId = participationId; }
}
