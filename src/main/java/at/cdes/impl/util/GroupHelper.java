/*
 * Groups active project participants into lists keyed by participation id.
 */
package at.cdes.impl.util;

import at.cdes.api.dto.ProjectParticipant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupHelper {

	public static Map<Long, List<ProjectParticipant>> groupParticipantsByParticipation(List<ProjectParticipant> participants) {
		Map<Long, List<ProjectParticipant>> participationIdToParticipants = new HashMap<>();
		
		for (ProjectParticipant participant : participants) {
			// Inactive participants get no entry, so a participation whose members are all
			// inactive is absent from the map.
			if (participant.isInactiveFlag()) {
				continue;
			}
			
			Long participationId = participant.getParticipationId();
			
			// A null participation id becomes a null key, and list order follows the input order.
			if (!participationIdToParticipants.containsKey(participationId)) {
				participationIdToParticipants.put(participationId, new ArrayList<>());	
			}
			
			participationIdToParticipants.get(participationId).add(participant);
		}
		
		return participationIdToParticipants;
	}
	
	
}
