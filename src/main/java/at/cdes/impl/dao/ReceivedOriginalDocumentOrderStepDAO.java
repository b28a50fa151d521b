/*
 * Declares queries for received original-document order steps on top of the IIdDAO id-based
 * contract. Each lookup has three overloads: by DTO, by single id, or by a collection of ids. The
 * only declared deletion removes the steps of a whole order.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.OriginalDocumentOrder;
import at.cdes.api.dto.ReceivedOriginalDocumentOrderStep;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface ReceivedOriginalDocumentOrderStepDAO extends IIdDAO<ReceivedOriginalDocumentOrderStep> {
    public List<ReceivedOriginalDocumentOrderStep> getByOrder(OriginalDocumentOrder _order);
    public List<ReceivedOriginalDocumentOrderStep> getByOrder(Long _orderId);
    public List<ReceivedOriginalDocumentOrderStep> getByOrders(Collection<Long> _orderIds);
    public List<ReceivedOriginalDocumentOrderStep> getByOrderStep(OrderStep _orderStep);
    public List<ReceivedOriginalDocumentOrderStep> getByOrderStep(Long _orderStepId);
    public List<ReceivedOriginalDocumentOrderStep> getByOrderSteps(Collection<Long> _orderStepIds);
    public void deleteByOrder(Long _orderId);
}
