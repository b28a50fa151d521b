/*
 * Adds two PlottOrderItem queries to GenPlottOrderItemDAO, one keyed by a documentRootId and one
 * by an item template participation id.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.PlottOrderItem;

import java.util.List;

public interface PlottOrderItemDAO
        extends GenPlottOrderItemDAO {
    public List<PlottOrderItem> getByOrderContractWithValidDocumentVersion(Long documentRootId);
    public List<PlottOrderItem> getByItemTemplateParticipation(Long itemTemplateParticipationId);
}
