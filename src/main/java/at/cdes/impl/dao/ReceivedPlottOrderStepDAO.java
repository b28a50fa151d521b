/*
 * Declares queries for received plott order steps on top of the IIdDAO contract, each with DTO,
 * single-id and id-collection overloads. Unlike the original-document variant, deletion is keyed
 * by order step id rather than order id.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.PlottOrder;
import at.cdes.api.dto.ReceivedPlottOrderStep;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface ReceivedPlottOrderStepDAO extends IIdDAO<ReceivedPlottOrderStep> {
    public List<ReceivedPlottOrderStep> getByOrder(PlottOrder _order);
    public List<ReceivedPlottOrderStep> getByOrder(Long _orderId);
    public List<ReceivedPlottOrderStep> getByOrders(Collection<Long> _orderIds);
    public List<ReceivedPlottOrderStep> getByOrderStep(OrderStep _orderStep);
    public List<ReceivedPlottOrderStep> getByOrderStep(Long _orderStepId);
    public List<ReceivedPlottOrderStep> getByOrderSteps(Collection<Long> _orderStepIds);
    public void deleteByOrderStep(Long _orderStepId);
}
