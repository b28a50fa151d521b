/*
 * Finds action rules by action, destination context or network, each given as an entity, a single
 * id or an id collection. All rules of a network can also be deleted at once.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Action;
import at.cdes.api.dto.ActionRule;
import at.cdes.api.dto.Context;
import at.cdes.api.dto.Network;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenActionRuleDAO extends IIdDAO<ActionRule> {

    List<ActionRule> getByAction(Action action);

    List<ActionRule> getByAction(Long actionId);

    List<ActionRule> getByActions(Collection<Long> actionIds);

    List<ActionRule> getByDestinationContext(Context destinationContext);

    List<ActionRule> getByDestinationContext(Long destinationContextId);

    List<ActionRule> getByDestinationContexts(Collection<Long> destinationContextIds);

    List<ActionRule> getByNetwork(Network network);

    List<ActionRule> getByNetwork(Long networkId);

    List<ActionRule> getByNetworks(Collection<Long> networkIds);

    /**
     * Only network has a bulk delete here. Rules cannot be removed by action or by context through
     * this interface.
     */
    void deleteByNetworkId(Long networkId);
}
