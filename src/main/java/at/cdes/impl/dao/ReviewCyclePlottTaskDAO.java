/*
 * Declares lookups over IIdDAO for ReviewCyclePlottTask by three references: task, order step and
 * order. Each comes in three forms: by the referenced object, by its Long id, and by a Collection
 * of ids for batch retrieval.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.PlottOrder;
import at.cdes.api.dto.ReviewCyclePlottTask;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface ReviewCyclePlottTaskDAO extends IIdDAO<ReviewCyclePlottTask> {
	/**
	 * Both overloads take a reference type, so a bare null argument is ambiguous and does not
	 * compile; cast it to pick one.
	 */
	public List<ReviewCyclePlottTask> getByTask(DocumentVersionTask task);
	public List<ReviewCyclePlottTask> getByTask(Long taskId);
	public List<ReviewCyclePlottTask> getByTasks(Collection<Long> tasks);
	public List<ReviewCyclePlottTask> getByOrderStep(OrderStep orderStep);
	public List<ReviewCyclePlottTask> getByOrderStep(Long orderStepId);
	public List<ReviewCyclePlottTask> getByOrderSteps(Collection<Long> orderSteps);
	public List<ReviewCyclePlottTask> getByOrder(PlottOrder order);
	public List<ReviewCyclePlottTask> getByOrder(Long orderId);
	public List<ReviewCyclePlottTask> getByOrders(Collection<Long> orders);
}
