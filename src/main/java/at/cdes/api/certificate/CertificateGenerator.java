/*
 * Declares the certificate operations the rest of the code relies on: creating a certificate from
 * a request or directly from a private key, changing a certificate's password, producing a
 * challenge string, and signing or renewing certificates with a Ca for a given signer id and
 * number of years.
 */
package at.cdes.api.certificate;

import at.cdes.api.dto.Ca;
import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.CertificateRequest;
import at.cdes.api.joinDto.OrganisationPersonJoin;

public interface CertificateGenerator {

	Certificate changePassword(String newPassword, String oldPassword, Certificate cert);
	Certificate generateCertificate(CertificateRequest invitation, OrganisationPersonJoin requester, String password);
	String generateChallenge();
	Certificate generateDirectCertificate(OrganisationPersonJoin opJoin, byte[] privateKey);
	void renewCertificate(Certificate oldCertificate, Certificate newCertificate, Ca certificateAuthority, String password, Long signerId, int years);
	Certificate signCertificateDirectly(Certificate certificate, Ca ca, String password, Long signerId, int years, Certificate oldCertificate);
	void signCertificateRequest(Certificate certificate, CertificateRequest certificateRequest, Ca ca, String password, Long signerId, int years);
}
