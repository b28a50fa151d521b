package at.cdes.api.review.compositeDto;

import java.util.List;

public class InstanceListenerInfo {

	private List<Long> participationIds;

	public void setParticipationIds(List<Long> participationIds) { this.participationIds = participationIds; }
}
