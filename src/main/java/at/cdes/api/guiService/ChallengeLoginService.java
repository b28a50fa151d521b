/*
 * Declares the certificate request steps reached through challenge one. None of its methods takes
 * an organisation person id, so the person is resolved inside the implementation. The request PDF
 * can be generated directly as an ExportResult or started through a trigger that returns a String.
 */
package at.cdes.api.guiService;

import at.cdes.api.compositeDto.CertficateRequestPersonInfo;
import at.cdes.api.compositeDto.CertificateRequestResult;
import at.cdes.api.dto.ExportResult;
import at.cdes.api.dto.Person;

public interface ChallengeLoginService {

	ExportResult generateCertificateRequestPdf() throws Exception;
	CertficateRequestPersonInfo getCertificateRequestPersonJoinByChallengeOne();
	Person getPersonByChallengeOne();
	CertificateRequestResult requestCertificate(String userName, String password, String securityQuestion, String securityAnswer);
	String triggerGenerateCertificateRequestPdf();
}
