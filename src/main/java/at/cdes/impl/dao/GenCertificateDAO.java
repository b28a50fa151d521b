/*
 * Finds certificates by organisation person, CA certificate, certificate request or creator, each
 * queried by entity, by single id or by a collection of ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Ca;
import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.CertificateRequest;
import at.cdes.api.dto.OrganisationPerson;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenCertificateDAO extends IIdDAO<Certificate> {

    List<Certificate> getByOrganisationPerson(OrganisationPerson organisationPerson);

    List<Certificate> getByOrganisationPerson(Long organisationPersonId);

    List<Certificate> getByOrganisationPersons(Collection<Long> organisationPersonIds);

    /**
     * caCert is typed Ca, which links certificates to the same records that GenCaDAO serves.
     */
    List<Certificate> getByCaCert(Ca caCert);

    List<Certificate> getByCaCert(Long caCertId);

    List<Certificate> getByCaCerts(Collection<Long> caCertIds);

    List<Certificate> getByCertificateRequest(CertificateRequest certificateRequest);

    List<Certificate> getByCertificateRequest(Long certificateRequestId);

    List<Certificate> getByCertificateRequests(Collection<Long> certificateRequestIds);

    /**
     * createdBy is also an OrganisationPerson, so a certificate refers to two people: the
     * organisation person and the creator. Each is searched separately.
     */
    List<Certificate> getByCreatedBy(OrganisationPerson createdBy);

    List<Certificate> getByCreatedBy(Long createdById);

    List<Certificate> getByCreatedBys(Collection<Long> createdByIds);

}
