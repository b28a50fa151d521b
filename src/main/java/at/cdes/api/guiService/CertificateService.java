/*
 * Declares the certificate operations the GUI calls: broadcasting a user policy, handling
 * certificate requests and their PDFs, signing, renewing, invalidating and unlocking certificates,
 * and sending invitations or confirmations by mail. Nearly every method takes an organisation
 * person id, but its position in the argument list varies, so callers must check each signature.
 */
package at.cdes.api.guiService;

import at.cdes.api.compositeDto.CertificateSearchResult;
import at.cdes.api.dto.Ca;
import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.CertificateSearchModel;
import at.cdes.api.dto.Network;
import at.cdes.api.joinDto.CertificateJoin;
import java.util.List;

public interface CertificateService {

	void broadcastUserPolicy(Long organisationPersonId);
	void declareCertificateRequestPdfUploaded(Long organisationPersonId, Long certificateRequestId);
	/**
	 * The request id comes before the organisation person id here, the reverse of
	 * declareCertificateRequestPdfUploaded above; both are Long, so swapped arguments still
	 * compile.
	 */
	void deleteCertificateRequest(Long certificateRequestId, Long organisationPersonId);
	void extendChangePassword(Long certificateId, Long organisationPersonId);
	CertificateSearchResult getCertificateJoin(Long contextOrganisationPersonId, CertificateSearchModel searchModel);
	CertificateJoin getCertificateJoinForOrganisationPersonPerson(Long organisationPersonId, Long personId);
	List<Network> getNetworksForInvitation(Long organisationPersonId);
	List<Ca> getValidUserCas(Long organisationPersonId, Long certificateRequestId);
	/**
	 * invalidateCertificate and unlockCertificate take the same two ids in the same order, and
	 * each returns the resulting Certificate.
	 */
	Certificate invalidateCertificate(Long certificateId, Long organisationPersonId);
	void inviteAndSendAllPerMail(Long invitedOrganisationPersonId, Long networkId, Long inviterOrganisationPersonId);
	boolean isBroadcastUserPolicyButtonAvailable(Long organisationPersonId);
	/**
	 * Returns a list of joins rather than a single certificate.
	 */
	List<CertificateJoin> renewCertificate(Long certificateId, Long userCaId, String password, Long organisationPersonId);
	void sendCertificateConfirmation(Long certificateRequestId, Long certificateOrganisationPersonId, Long contextOrganisationPersonId);
	/**
	 * type is a bare int, not an enum, so the interface itself places no limit on the values
	 * passed.
	 */
	void sendCertificateInvitationMail(Long organisationPersonId, Long certificateId, Long certificateRequestId, int type);
	/**
	 * There are two signing paths: one signs an existing request by its id, and the other takes a
	 * certificate id and an organisation person id directly. Both need a CA id, a signer id and a
	 * password.
	 */
	void signCertificateRequest(Long certificateRequestId, Long caId, Long signerId, String password);
	void signCertificateRequestDirectly(Long certificateId, Long organisationPersonId, Long caId, Long signerId, String password);
	Certificate unlockCertificate(Long certificateId, Long organisationPersonId);
}
