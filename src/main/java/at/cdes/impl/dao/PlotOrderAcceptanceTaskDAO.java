/*
 * Declares queries for PlotOrderAcceptanceTask records over the generic id-keyed IIdDAO contract.
 * Records can be looked up by DocumentVersionTask, OrderStep or PlottOrder, each as an object, one
 * Long id or a collection of ids. All forms return Lists, and this interface declares no delete
 * methods of its own.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.PlotOrderAcceptanceTask;
import at.cdes.api.dto.PlottOrder;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface PlotOrderAcceptanceTaskDAO
        extends IIdDAO<PlotOrderAcceptanceTask> {
    List<PlotOrderAcceptanceTask> getByTask(DocumentVersionTask task);
    List<PlotOrderAcceptanceTask> getByTask(Long taskId);
    List<PlotOrderAcceptanceTask> getByTasks(Collection<Long> taskIds);
    List<PlotOrderAcceptanceTask> getByOrderStep(OrderStep orderStep);
    List<PlotOrderAcceptanceTask> getByOrderStep(Long orderStepId);
    List<PlotOrderAcceptanceTask> getByOrderSteps(Collection<Long> orderStepIds);
    List<PlotOrderAcceptanceTask> getByOrder(PlottOrder order);
    List<PlotOrderAcceptanceTask> getByOrder(Long orderId);
    List<PlotOrderAcceptanceTask> getByOrders(Collection<Long> orderIds);
}
