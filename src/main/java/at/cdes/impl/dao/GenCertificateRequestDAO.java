/*
 * Finds certificate requests by creator, by the person they were made for, or by network, each
 * given as an entity, a single id or a collection of ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.CertificateRequest;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.OrganisationPerson;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenCertificateRequestDAO extends IIdDAO<CertificateRequest> {

    List<CertificateRequest> getByCreatedBy(OrganisationPerson createdBy);

    List<CertificateRequest> getByCreatedBy(Long createdById);

    List<CertificateRequest> getByCreatedBys(Collection<Long> createdByIds);

    /**
     * createdBy and createdFor are both OrganisationPerson references and are matched separately.
     * A request made by and for the same person shows up in both lookups.
     */
    List<CertificateRequest> getByCreatedFor(OrganisationPerson createdFor);

    List<CertificateRequest> getByCreatedFor(Long createdForId);

    List<CertificateRequest> getByCreatedFors(Collection<Long> createdForIds);

    List<CertificateRequest> getByNetwork(Network network);

    List<CertificateRequest> getByNetwork(Long networkId);

    List<CertificateRequest> getByNetworks(Collection<Long> networkIds);

}
