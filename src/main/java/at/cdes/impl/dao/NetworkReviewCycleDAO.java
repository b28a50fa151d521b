/*
 * Reads NetworkReviewCycle links between review cycles and networks from either side, by object,
 * by one id or by a collection of ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.NetworkReviewCycle;
import at.cdes.api.dto.ReviewCycle;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface NetworkReviewCycleDAO extends IIdDAO<NetworkReviewCycle> {
    List<NetworkReviewCycle> getByReviewCycle(ReviewCycle rc);
    List<NetworkReviewCycle> getByReviewCycle(Long rcId);
    List<NetworkReviewCycle> getByReviewCycles(Collection<Long> rcIds);

    List<NetworkReviewCycle> getByNetwork(Network n);
    List<NetworkReviewCycle> getByNetwork(Long nId);
    List<NetworkReviewCycle> getByNetworks(Collection<Long> nIds);

    /**
     * The review cycle id comes first and the network id second.
     * NetworkObjectPlannerDefinitionDAO.deleteInstance puts the network id first, and since both
     * arguments are Long, mixing up the order still compiles.
     */
    void deleteInstance(Long reviewCycleId, Long networkId);
}
