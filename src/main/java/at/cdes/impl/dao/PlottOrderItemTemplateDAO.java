/*
 * Declares queries for PlottOrderItemTemplate records on the generic id-keyed IIdDAO contract.
 * Each lookup by order contract, PlottProperties or delivery OrderAddress comes as an object, a
 * single Long id or a collection of ids, and returns a List.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.OrderAddress;
import at.cdes.api.dto.PlottOrderItemTemplate;
import at.cdes.api.dto.PlottOrderTemplate;
import at.cdes.api.dto.PlottProperties;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface PlottOrderItemTemplateDAO
        extends IIdDAO<PlottOrderItemTemplate> {
    /**
     * The orderContract parameter is typed PlottOrderTemplate, so this lookup and its id forms
     * start from a PlottOrderTemplate and its id.
     */
    List<PlottOrderItemTemplate> getByOrderContract(PlottOrderTemplate orderContract);
    List<PlottOrderItemTemplate> getByOrderContract(Long orderContractId);
    List<PlottOrderItemTemplate> getByOrderContracts(Collection<Long> orderContractIds);
    List<PlottOrderItemTemplate> getByPlottProperties(PlottProperties plottProperties);
    List<PlottOrderItemTemplate> getByPlottProperties(Long plottPropertiesId);
    List<PlottOrderItemTemplate> getByPlottPropertiess(Collection<Long> plottPropertiesIds);
    List<PlottOrderItemTemplate> getByDeliveryAddress(OrderAddress deliveryAddress);
    List<PlottOrderItemTemplate> getByDeliveryAddress(Long deliveryAddressId);
    List<PlottOrderItemTemplate> getByDeliveryAddresss(Collection<Long> deliveryAddressIds);
}
