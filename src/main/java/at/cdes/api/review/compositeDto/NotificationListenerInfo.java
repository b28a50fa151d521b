/*
 * Adds a list of participation infos to the listener fields inherited from NodeListenerInfo.
 */
package at.cdes.api.review.compositeDto;

import java.util.List;

public class NotificationListenerInfo extends NodeListenerInfo {

	private List<ParticipationStringInfo> participationStringInfos;

	public List<ParticipationStringInfo> getParticipationStringInfos() { return participationStringInfos; }
	public void setParticipationStringInfos(List<ParticipationStringInfo> participationStringInfos) { this.participationStringInfos = participationStringInfos; }
}
