/*
 * Mirrors the plot task lookups for ReviewCyclePlottTaskDone over IIdDAO: task, order step and
 * order, each queried by object, by Long id, or by a Collection of ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.PlottOrder;
import at.cdes.api.dto.ReviewCyclePlottTaskDone;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface ReviewCyclePlottTaskDoneDAO extends IIdDAO<ReviewCyclePlottTaskDone> {
	public List<ReviewCyclePlottTaskDone> getByTask(DocumentVersionTask task);
	public List<ReviewCyclePlottTaskDone> getByTask(Long taskId);
	public List<ReviewCyclePlottTaskDone> getByTasks(Collection<Long> tasks);
	public List<ReviewCyclePlottTaskDone> getByOrderStep(OrderStep orderStep);
	public List<ReviewCyclePlottTaskDone> getByOrderStep(Long orderStepId);
	public List<ReviewCyclePlottTaskDone> getByOrderSteps(Collection<Long> orderSteps);
	public List<ReviewCyclePlottTaskDone> getByOrder(PlottOrder order);
	public List<ReviewCyclePlottTaskDone> getByOrder(Long orderId);
	/**
	 * One call covers many orders but returns a single flat List, so callers that need results
	 * grouped per order must split it themselves.
	 */
	public List<ReviewCyclePlottTaskDone> getByOrders(Collection<Long> orders);
}
