/*
 * Reads the NetworkOrganisation links between networks and organisations from either side, passing
 * the object, one id or a collection of ids. It can also delete links keyed by one side's id.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.NetworkOrganisation;
import at.cdes.api.dto.Organisation;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface NetworkOrganisationDAO extends IIdDAO<NetworkOrganisation> {
    List<NetworkOrganisation> getByOrganisation(Organisation o);
    List<NetworkOrganisation> getByOrganisation(Long oId);
    List<NetworkOrganisation> getByOrganisations(Collection<Long> oIds);

    List<NetworkOrganisation> getByNetwork(Network n);
    List<NetworkOrganisation> getByNetwork(Long nId);
    List<NetworkOrganisation> getByNetworks(Collection<Long> nIds);

    /**
     * Keyed by the organisation id alone, not by a link's own id; the network id plays no part.
     */
    void deleteByOrganisation(Long orgId);
    void deleteByNetwork(Long networkId);
}
