package at.cdes.impl.digest;

import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.ProjectParticipationOrderStep;

public interface OrderStepDigester {

	/**
	 * Getting hash for a participation order step
	 */
	public String getParticipationOrderStepHash(OrderStep orderStep, ProjectParticipationOrderStep participationOrderStep);

}
