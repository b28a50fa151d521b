/*
 * Extends GenOrderStepDAO with three order-step reads: one joined view by id, and plain step lists
 * tied to a participation or to a receiver.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.OrderStep;
import at.cdes.api.joinDto.OrderStepJoin;

import java.util.List;

public interface OrderStepDAO extends GenOrderStepDAO {
	public OrderStepJoin getOrderStepJoinById(Long id);
	
	public List<OrderStep> getOrderStepsPreventingParticipationDeletion(Long participationId);

	public List<OrderStep> getReceiverOrderSteps(Long receiverId);
}
