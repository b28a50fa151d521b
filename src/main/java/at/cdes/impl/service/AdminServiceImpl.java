package at.cdes.impl.service;

import at.cdes.api.dto.Ca;
import at.cdes.api.service.AdminService;
import at.cdes.impl.dao.CaDAO;
import at.cdes.impl.dao.CertificateDAO;
import at.cdes.impl.dao.CertificateRequestDAO;
import at.cdes.impl.dao.DbContentHistoryDAO;
import at.cdes.impl.db.contentChange.CdesLoggingCallbackImpl;

import java.security.cert.X509Certificate;

import org.clazzes.util.sched.IOneTimeScheduler;
import org.clazzes.util.sched.impl.LoggingCallbackLogger;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collaborators arrive through setters and must all be set before the service is used.
 */
public class AdminServiceImpl implements AdminService {
	private static final Logger log = LoggerFactory.getLogger(AdminServiceImpl.class);
	/**
	 * Wraps the class logger so the same messages can go to a logging callback.
	 */
	private static final Logger clog = new LoggingCallbackLogger(log);

	private CaDAO caDAO;
	private CertificateDAO certificateDAO;
	private CertificateRequestDAO certificateRequestDAO;
	private DbContentHistoryDAO dbContentHistoryDAO;
	private IOneTimeScheduler oneTimeScheduler;

	@Override
	public void showAdminPage() {
	}

	@Override
	public void showImportPage() {
	}

	/**
	 * Pairs a CA record with its parsed X.509 certificate in one object.
	 */
	private static class CaInfo {
		private Ca ca;
		private X509Certificate x509Certificate;

		private CaInfo(Ca ca, X509Certificate x509Certificate) {
			this.ca = ca;
			this.x509Certificate = x509Certificate;
		}

		private Ca getCa() {
			return ca;
		}

		private X509Certificate getX509Certificate() {
			return x509Certificate;
		}
	}

	public void setCaDAO(CaDAO caDAO) {
		this.caDAO = caDAO;
	}

	public void setCertificateDAO(CertificateDAO certificateDAO) {
		this.certificateDAO = certificateDAO;
	}

	public void setCertificateRequestDAO(
			CertificateRequestDAO certificateRequestDAO) {
		this.certificateRequestDAO = certificateRequestDAO;
	}

	public void setDbContentHistoryDAO(DbContentHistoryDAO dbContentHistoryDAO) {
		this.dbContentHistoryDAO = dbContentHistoryDAO;
	}

	public void setOneTimeScheduler(IOneTimeScheduler oneTimeScheduler) {
		this.oneTimeScheduler = oneTimeScheduler;
	}

	/**
	 * The callback receives the progress messages of this repair run.
	 */
	public void fixCertificateCaForeignKeys(CdesLoggingCallbackImpl callback) {
	}

	@Override
	public String triggerFixCertificateCaForeignKeys() {
		return null;
	}
}
