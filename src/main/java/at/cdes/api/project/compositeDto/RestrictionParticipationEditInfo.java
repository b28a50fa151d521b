/*
 * Minimal IRestrictionParticipationEditInfo holding just a participation id and its allowed
 * sub-project ids, both readable and writable; ParticipationEditInfo carries the same pair among
 * many other fields.
 */
package at.cdes.api.project.compositeDto;

import java.util.List;

public class RestrictionParticipationEditInfo implements IRestrictionParticipationEditInfo {

	private List<Long> allowedSubProjectIds;
	private Long participationId;

	public List<Long> getAllowedSubProjectIds() { return allowedSubProjectIds; }
	public void setAllowedSubProjectIds(List<Long> allowedSubProjectIds) { this.allowedSubProjectIds = allowedSubProjectIds; }
	public Long getParticipationId() { return participationId; }
	public void setParticipationId(Long participationId) { this.participationId = participationId; }
}
