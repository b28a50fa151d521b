/*
 * Extends GenNetworkDAO with Network queries scoped by person, organisation, organisation person,
 * label, label content or project participation, plus a search through NetworkSearchModel. The
 * batch forms take collections or lists of ids and return maps from a Long key to network lists.
 * The OP-grouped variants return their results in that same map shape.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Network;
import at.cdes.api.joinDto.NetworkJoin;
import at.cdes.api.network.dto.NetworkSearchModel;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface NetworkDAO extends GenNetworkDAO {
	List<Network> getNetworksToAdmin(Long personId);
	/**
	 * Returns a select clause as a string rather than running a query. Because alias is a varargs
	 * parameter, it can be called with zero, one or several aliases.
	 */
	String getContextJoinUnionSelectClause(String... alias);
	Map<Long, List<Network>> getNetworksForOrganisationPersons(Collection<Long> opIds);
	List<Network> getNetworksByOrganisation(Long orgId);
	List<Network> getNetworksByOrganisationPerson(Long opId);
	Map<Long, List<Network>> getNetworksByOrganisations(Collection<Long> orgIds);
	List<Network> getNetworksByPerson(Long personId);
	List<Network> getByLabelContentId(Long labelContentId);
	List<Network> getByLabelId(Long labelId);
	Network getByProjectParticipation(Long participationId);
	Map<Long,List<Network>> getOPGroupedNetworksByPerson(Long personId);
	Map<Long, List<Network>> getOPGroupedNetworksByOrganisationPersons(List<Long> roleIds);
	List<NetworkJoin> getNetworkJoins(NetworkSearchModel model);
}
