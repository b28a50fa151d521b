/*
 * Declares lookups of OriginalDocumentTaskDone records by task, by order step and by original
 * document order, each as an entity, a single id or a collection of ids, mirroring
 * OriginalDocumentTaskDAO relation for relation.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.OriginalDocumentOrder;
import at.cdes.api.dto.OriginalDocumentTaskDone;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface OriginalDocumentTaskDoneDAO extends IIdDAO<OriginalDocumentTaskDone> {
	/**
	 * The task here is typed as a DocumentVersionTask, not as an OriginalDocumentTask.
	 */
	List<OriginalDocumentTaskDone> getByTask(DocumentVersionTask task);
	List<OriginalDocumentTaskDone> getByTask(Long taskId);
	List<OriginalDocumentTaskDone> getByTasks(Collection<Long> taskIds);
	List<OriginalDocumentTaskDone> getByOrderStep(OrderStep orderStep);
	List<OriginalDocumentTaskDone> getByOrderStep(Long orderStepId);
	List<OriginalDocumentTaskDone> getByOrderSteps(Collection<Long> orderStepIds);
	List<OriginalDocumentTaskDone> getByOrder(OriginalDocumentOrder order);
	List<OriginalDocumentTaskDone> getByOrder(Long orderId);
	List<OriginalDocumentTaskDone> getByOrders(Collection<Long> orderIds);
}
