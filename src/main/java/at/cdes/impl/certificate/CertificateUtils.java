/*
 * Revokes a certificate's rights by clearing its login and signing flags and saving it through the
 * DAO, which must be set first.
 */
package at.cdes.impl.certificate;

import at.cdes.api.dto.Certificate;
import at.cdes.impl.dao.CertificateDAO;

public class CertificateUtils {
	private CertificateDAO certificateDAO;
	
	public void setCertificateDAO(CertificateDAO certificateDAO) {
		this.certificateDAO = certificateDAO;
	}
	
	public void invalidateCertificate(Certificate certificate){
		certificate.setMaySign(false);
		certificate.setMayLogin(false);
		certificateDAO.update(certificate);
	}
	
}
