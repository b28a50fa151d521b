/*
 * Reads certificates and their join rows by search model, by id list or by person. It finds the
 * signer certificate of a person and lists certificates whose CA no longer exists. It also
 * rewrites certificate-to-CA links in bulk.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.CertificateSearchModel;
import at.cdes.api.joinDto.CertificateJoin;
import at.cdes.api.joinDto.CertificateRequestJoin;

import java.util.List;
import java.util.Map;

public interface CertificateDAO extends GenCertificateDAO
{
	public List<CertificateJoin> getCertificateJoin(CertificateSearchModel searchModel);

	/**
	 * Takes the selected ids as a List and returns CertificateJoin rows for them, skipping the
	 * search model.
	 */
	public List<CertificateJoin> getCertificateJoinById(List<Long> selectedIds);

	/**
	 * Retrieves all certificate data from /certificate/all_by_person
	 * where person id = any of certificate.owner ,certificate.requester
	 * @param personId
	 * @return List of all corresponding CertificateJoin
	 */
	public List<CertificateJoin> getCertificateJoinByPerson(Long personId);
	
	public List<CertificateRequestJoin> getCertificateRequestJoinsWithRequestsByPerson(Long personId);

	/**
	 * Retrieves all active (valid) certificates corresponding to the personId.
	 * If checkValidityOnly==false, will also return certificates which are already expired. 
	 * 
	 * @param personId
	 * @return
	 */
	public List<Certificate> getValidCertificatesByPerson(Long personId, boolean checkValidityOnly);

	/**
	 * Unlike getValidCertificatesByPerson, takes no validity flag.
	 */
	public List<Certificate> getCertificatesByPerson(Long personId);

	public Certificate getSignerCertificate(Long personId);
	
	/**
	 * Returns all {@link Certificate} which are related to
	 * CAS which are now non-existing anymore.
	 * 
	 * @return
	 */
	public List<Certificate> getCaLessCertificates();
	
	/**
	 * Each map entry pairs a certificate id with the CA id to store for it, so a call can set at
	 * most one CA per certificate.
	 */
	public int[] updateCertificateToCaMapping(Map<Long,Long> certificateToCaIds);
}
