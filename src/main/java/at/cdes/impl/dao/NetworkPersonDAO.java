/*
 * Reads NetworkPerson records along three keys: network, OrganisationPerson and CdesRole. Each key
 * accepts the related object, a single Long id, or a collection of ids for a batch lookup, and
 * every form returns a list. Records can also be deleted by network id, while access by the
 * record's own id comes from IIdDAO.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.NetworkPerson;
import at.cdes.api.dto.OrganisationPerson;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface NetworkPersonDAO extends IIdDAO<NetworkPerson> {
    List<NetworkPerson> getByNetwork(Network n);
    List<NetworkPerson> getByNetwork(Long nId);
    List<NetworkPerson> getByNetworks(Collection<Long> nIds);

    List<NetworkPerson> getByOrganisationPerson(OrganisationPerson op);
    List<NetworkPerson> getByOrganisationPerson(Long opId);
    List<NetworkPerson> getByOrganisationPersons(Collection<Long> opIds);

    List<NetworkPerson> getByRole(CdesRole r);
    List<NetworkPerson> getByRole(Long rId);
    List<NetworkPerson> getByRoles(Collection<Long> rIds);

    void deleteByNetwork(Long networkId);
}
