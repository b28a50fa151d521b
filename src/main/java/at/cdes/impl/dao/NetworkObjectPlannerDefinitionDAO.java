/*
 * Links networks to object planner definition templates. NetworkObjectPlannerDefinition rows can
 * be read from either side, passing the object, one id or a collection of ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.NetworkObjectPlannerDefinition;
import at.cdes.api.dto.ObjectPlannerDefinitionTemplate;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface NetworkObjectPlannerDefinitionDAO extends IIdDAO<NetworkObjectPlannerDefinition> {
    List<NetworkObjectPlannerDefinition> getByNetwork(Network n);
    List<NetworkObjectPlannerDefinition> getByNetwork(Long nId);
    List<NetworkObjectPlannerDefinition> getByNetworks(Collection<Long> nIds);

    List<NetworkObjectPlannerDefinition> getByObjectPlannerDefinition(ObjectPlannerDefinitionTemplate d);
    List<NetworkObjectPlannerDefinition> getByObjectPlannerDefinition(Long dId);
    List<NetworkObjectPlannerDefinition> getByObjectPlannerDefinitions(Collection<Long> dIds);

    /**
     * Picks the link to delete by the network id and definition id together, not by the row's own
     * id. Both are Long, so swapping them still compiles.
     */
    void deleteInstance(Long networkId, Long definitionId);
}
