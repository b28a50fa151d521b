/*
 * Declares lookups of OriginalDocumentTask records by task (a DocumentVersionTask), by order step
 * and by original document order, and every relation comes as entity, single-id and id-collection
 * overloads. OriginalDocumentTaskDoneDAO declares the identical set of relations for its own
 * record type.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.OriginalDocumentOrder;
import at.cdes.api.dto.OriginalDocumentTask;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface OriginalDocumentTaskDAO extends IIdDAO<OriginalDocumentTask> {
	List<OriginalDocumentTask> getByTask(DocumentVersionTask task);
	List<OriginalDocumentTask> getByTask(Long taskId);
	List<OriginalDocumentTask> getByTasks(Collection<Long> taskIds);
	List<OriginalDocumentTask> getByOrderStep(OrderStep orderStep);
	List<OriginalDocumentTask> getByOrderStep(Long orderStepId);
	List<OriginalDocumentTask> getByOrderSteps(Collection<Long> orderStepIds);
	List<OriginalDocumentTask> getByOrder(OriginalDocumentOrder order);
	List<OriginalDocumentTask> getByOrder(Long orderId);
	List<OriginalDocumentTask> getByOrders(Collection<Long> orderIds);
}
