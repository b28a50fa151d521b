/*
 * Finds Ca records by organisation person, by referenced CA certificate or by network, each given
 * as an entity, an id or an id collection.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Ca;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.OrganisationPerson;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenCaDAO extends IIdDAO<Ca> {

    List<Ca> getByOrganisationPerson(OrganisationPerson organisationPerson);

    List<Ca> getByOrganisationPerson(Long organisationPersonId);

    List<Ca> getByOrganisationPersons(Collection<Long> organisationPersonIds);

    /**
     * caCert is itself a Ca, so Ca records reference other Ca records. This lookup returns those
     * that point at the given one.
     */
    List<Ca> getByCaCert(Ca caCert);

    List<Ca> getByCaCert(Long caCertId);

    List<Ca> getByCaCerts(Collection<Long> caCertIds);

    List<Ca> getByNetwork(Network network);

    List<Ca> getByNetwork(Long networkId);

    List<Ca> getByNetworks(Collection<Long> networkIds);

}
