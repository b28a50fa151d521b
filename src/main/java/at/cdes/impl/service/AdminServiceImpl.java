/*
 * Assigns an issuing CA to stored certificates that have none, then records the run as a content
 * history entry. triggerFixCertificateCaForeignKeys passes a FixCertificateToCaCallable built
 * around this service to the one-time scheduler and returns the job's UUID.
 * fixCertificateCaForeignKeys does the matching: it parses every CA certificate, pairs each
 * CA-less certificate with the CA whose subject name equals its issuer and whose key verifies its
 * signature, and writes all pairings in one DAO call. Afterwards it saves a history row whose log
 * text comes from the callback's messages. The DAOs and scheduler are supplied through setters,
 * and the page methods do nothing.
 */
package at.cdes.impl.service;

import at.cdes.api.dto.Ca;
import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.DbContentHistory;
import at.cdes.api.service.AdminService;
import at.cdes.impl.dao.CaDAO;
import at.cdes.impl.dao.CertificateDAO;
import at.cdes.impl.dao.CertificateRequestDAO;
import at.cdes.impl.dao.DbContentHistoryDAO;
import at.cdes.impl.db.contentChange.CdesCallbackHelper;
import at.cdes.impl.db.contentChange.CdesLoggingCallbackImpl;
import at.cdes.impl.db.contentChange.FixCertificateToCaCallable;
import at.cdes.impl.sec.util.CertificateHelper;

import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.clazzes.util.sched.IOneTimeScheduler;
import org.clazzes.util.sched.impl.LoggingCallbackLogger;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdminServiceImpl implements AdminService {
	private static final Logger log = LoggerFactory.getLogger(AdminServiceImpl.class);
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
	 * Pairs a CA row with its parsed X.509 certificate, so each CA certificate is parsed once
	 * instead of once for every candidate certificate.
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

	public void fixCertificateCaForeignKeys(CdesLoggingCallbackImpl callback) {
		List<CaInfo> caInfos = new ArrayList<CaInfo>();
		for (Ca ca : caDAO.getAll()) {
			// A CA whose certificate cannot be parsed is logged and left out of the candidates.
			// Certificates it issued then stay unmatched, but the run is not aborted.
			try {
				caInfos.add(new CaInfo(ca, CertificateHelper.getX509Certificate(ca.getCertificate())));
			} catch (Exception e) {
				clog.warn("CA [" + ca.getId() + "] has no readable certificate: " + e.getMessage());
			}
		}
		List<Certificate> certificates = certificateDAO.getCaLessCertificates();
		clog.info("Found [" + caInfos.size() + "] CAs and [" + certificates.size() + "] certificates without CA.");

		// Maps certificate id to CA id. The pairs are collected first and written in a single
		// batch after every certificate has been checked.
		Map<Long, Long> certificateIdToCaId = new HashMap<Long, Long>();
		for (Certificate certificate : certificates) {
			X509Certificate x509Certificate;
			try {
				x509Certificate = CertificateHelper.getX509Certificate(certificate.getCertificate());
			} catch (Exception e) {
				clog.warn("Certificate [" + certificate.getId() + "] is not readable: " + e.getMessage());
				continue;
			}
			CaInfo issuer = null;
			for (CaInfo caInfo : caInfos) {
				// A matching name is not enough, because two CAs can share a subject name with
				// different keys, such as a renewed CA. The signature is verified against each
				// candidate's public key, and the first CA that verifies is taken.
				if (caInfo.getX509Certificate().getSubjectX500Principal().equals(x509Certificate.getIssuerX500Principal())) {
					try {
						x509Certificate.verify(caInfo.getX509Certificate().getPublicKey());
						issuer = caInfo;
						break;
					} catch (Exception e) {
						// same name, other key: not the issuer
					}
				}
			}
			// Unmatched certificates, like unreadable ones, are only logged and are not counted as
			// updates.
			if (issuer == null) {
				clog.warn("No CA found for certificate [" + certificate.getId() + "] issued by ["
						+ x509Certificate.getIssuerX500Principal().getName() + "].");
			} else {
				certificateIdToCaId.put(certificate.getId(), issuer.getCa().getId());
				clog.info("Certificate [" + certificate.getId() + "] was issued by CA [" + issuer.getCa().getId() + "].");
			}
		}
		// Skips the DAO call when nothing matched, so an empty map is never passed to
		// updateCertificateToCaMapping.
		if (!certificateIdToCaId.isEmpty()) {
			certificateDAO.updateCertificateToCaMapping(certificateIdToCaId);
		}
		clog.info("Set the CA of [" + certificateIdToCaId.size() + "] certificates.");

		// A history row is saved on every run, even when nothing was updated. Updates equals the
		// map size, so 3 matches out of 5 CA-less certificates records 3 updates and 0 insertions
		// or deletions.
		DbContentHistory history = new DbContentHistory();
		history.setExecutionTist(System.currentTimeMillis());
		history.setName("FixCertificateCaForeignKeys");
		history.setDescription("Sets the issuing CA of certificates without CA.");
		history.setInsertions(0);
		history.setUpdates(certificateIdToCaId.size());
		history.setDeletions(0);
		// The callback's messages are joined by CdesCallbackHelper and stored as UTF-8 bytes.
		history.setLog(CdesCallbackHelper.getMessagesAsStringBuffer(callback.getAndKeepLogMessages()).toString()
				.getBytes(StandardCharsets.UTF_8));
		dbContentHistoryDAO.save(history);
	}

	@Override
	public String triggerFixCertificateCaForeignKeys() {
		// Only schedules the job and returns its UUID as text. It does not wait for the fix to
		// run.
		UUID uuid = oneTimeScheduler.scheduleJob(new FixCertificateToCaCallable(this));
		return uuid.toString();
	}
}
