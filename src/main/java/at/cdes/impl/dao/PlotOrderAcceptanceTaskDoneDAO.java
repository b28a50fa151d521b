/*
 * Declares queries for PlotOrderAcceptanceTaskDone records on the generic id-keyed IIdDAO
 * contract, with the same method set as PlotOrderAcceptanceTaskDAO but a different record type.
 * Lookups go by DocumentVersionTask, OrderStep or PlottOrder, each as an object, a single Long id
 * or a collection of ids, and always yield Lists.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.PlotOrderAcceptanceTaskDone;
import at.cdes.api.dto.PlottOrder;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface PlotOrderAcceptanceTaskDoneDAO
        extends IIdDAO<PlotOrderAcceptanceTaskDone> {
    List<PlotOrderAcceptanceTaskDone> getByTask(DocumentVersionTask task);
    List<PlotOrderAcceptanceTaskDone> getByTask(Long taskId);
    List<PlotOrderAcceptanceTaskDone> getByTasks(Collection<Long> taskIds);
    List<PlotOrderAcceptanceTaskDone> getByOrderStep(OrderStep orderStep);
    List<PlotOrderAcceptanceTaskDone> getByOrderStep(Long orderStepId);
    List<PlotOrderAcceptanceTaskDone> getByOrderSteps(Collection<Long> orderStepIds);
    List<PlotOrderAcceptanceTaskDone> getByOrder(PlottOrder order);
    List<PlotOrderAcceptanceTaskDone> getByOrder(Long orderId);
    List<PlotOrderAcceptanceTaskDone> getByOrders(Collection<Long> orderIds);
}
