/*
 * Drives the certificate life cycle through the services and over HTTP against the shared test
 * server: invitation, challenge login, request, request PDF, upload, signing, administration and
 * refusals. The static helpers build on each other: createPerson makes organisation persons as
 * admin, invite creates a request, requestCertificate answers it as the challenge login,
 * issueCertificate signs it with CA 2, and certificateOf reads the last certificate back. Login
 * state lives in thread-locals and changes inside the helpers; those that log in as another user
 * end logged in as admin, and logout after each test clears the thread.
 */
package at.cdes.impl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.CertificateRequest;
import at.cdes.api.dto.CertificateSearchModel;
import at.cdes.api.dto.Email;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.PersonVariables;
import at.cdes.api.guiService.CertificateService;
import at.cdes.api.guiService.ChallengeLoginService;
import at.cdes.api.guiService.NetworkService;
import at.cdes.api.guiService.PersonService;
import at.cdes.api.service.AdminService;
import at.cdes.api.sec.CdesChallengeLoginPrincipal;
import at.cdes.impl.dao.CertificateDAO;
import at.cdes.impl.dao.CertificateRequestDAO;
import at.cdes.impl.dao.EmailDAO;
import at.cdes.impl.sec.util.CertificateHelper;
import at.cdes.impl.start.TestServer;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.sched.cache.ScratchFile;
import org.junit.After;
import org.junit.Test;
import org.springframework.aop.framework.Advised;

public class CertificateJobsTest {

	/**
	 * Organisation person id 1, passed to the services as the acting admin.
	 */
	static final Long OP = 1L;
	/**
	 * Password of the CA with id 2; calls with another value are expected to fail.
	 */
	static final String CA_PASSWORD = "Cdes-Ca-1";

	/**
	 * Clears the thread-bound login so the next test on this thread starts logged out.
	 */
	@After
	public void logout() {
		TestServer.logout();
	}

	/** Creates a person with the given role and count organisation persons in organisation 1 (network 1) as admin; returns them. */
	static List<OrganisationPerson> createPerson(String surName, long roleId, int count) throws Exception {
		TestServer.loginAsAdmin();
		PersonService personService = TestServer.bean("personService");
		Person person = new Person();
		person.setGender("f");
		person.setRoleId(roleId);
		person.setGivenName("Erika");
		person.setSurName(surName);
		person.setZtPermission(false);
		List<OrganisationPerson> ops = new ArrayList<>();
		// Each organisation person gets a distinct postal and mail address built from the surname
		// and the index, e.g. index 1 gives Ring 1.
		for (int i = 0; i < count; i++) {
			OrganisationPerson op = new OrganisationPerson();
			op.setOrganisationId(1L);
			op.setPostalAddress("Ring " + i);
			op.setPostalCode("1010");
			op.setLocalityName("Wien");
			op.setCountryId(1L);
			op.setRetiredFlag(false);
			op.setTelephoneNumber("+43 1 3");
			op.setEmailAddress(surName + i + "@example.invalid");
			ops.add(op);
		}
		PersonVariables variables = new PersonVariables();
		variables.setUserLocale("en");
		// Person and organisation persons are saved in one call; the returned joins carry the
		// stored organisation persons with their ids.
		return personService.saveOrUpdatePersonAndOrganisationPersons(OP, person, variables, null, ops, true)
				.getOrganisationPersonJoins().stream().map(j -> j.getOrganisationPerson()).collect(Collectors.toList());
	}

	static OrganisationPerson createPerson(String surName) throws Exception {
		return createPerson(surName, 12L, 1).get(0);
	}

	/** Admin invites the organisation person into network 1; returns the new certificate request. */
	static CertificateRequest invite(Long opId) throws Exception {
		TestServer.loginAsAdmin();
		CertificateService certificateService = TestServer.bean("certificateService");
		certificateService.inviteAndSendAllPerMail(opId, 1L, OP);
		CertificateRequestDAO requestDAO = TestServer.bean("certificateRequestDAO");
		List<CertificateRequest> requests = TestServer.inTransaction(() -> requestDAO.getByCreatedFor(opId));
		// The last entry of the list is taken as the request just made.
		return requests.get(requests.size() - 1);
	}

	/** Admin invites the organisation person, who requests the certificate as the challenge login; returns the request. */
	static CertificateRequest requestCertificate(String login, String password, Long opId) throws Exception {
		CertificateRequest request = invite(opId);
		TestServer.logout();
		// Binds the principal the challenge login would set over HTTP, built from the first
		// challenge and the login, so the service runs as the invited person without a request.
		ThreadLocalManager.bindLoginPrincipal(new CdesChallengeLoginPrincipal(request.getChallenge1(), login));
		ChallengeLoginService challenge = TestServer.bean("challengeLoginServiceImpl");
		// A null message means accepted; rule violations come back as a message, not an exception,
		// as j3ChallengeRules shows.
		assertNull(challenge.requestCertificate(login, password, "Pet?", "Rex").getMessage());
		// Switches back to admin so callers continue with admin rights.
		TestServer.logout();
		TestServer.loginAsAdmin();
		return request;
	}

	/** As requestCertificate, then admin signs it with the user CA; returns the organisation person id. */
	static Long issueCertificate(String login, String password) throws Exception {
		CertificateRequest request = requestCertificate(login, password, createPerson(login).getId());
		((CertificateService) TestServer.bean("certificateService")).signCertificateRequest(request.getId(), 2L, OP, CA_PASSWORD);
		return request.getCreatedFor();
	}

	static Certificate certificateOf(Long opId) throws Exception {
		CertificateDAO certificateDAO = TestServer.bean("certificateDAO");
		List<Certificate> certificates = TestServer.inTransaction(() -> certificateDAO.getByOrganisationPerson(opId));
		// The last certificate of the list is taken as the newest, e.g. the renewed one after a
		// renewal.
		return certificates.get(certificates.size() - 1);
	}

	/**
	 * J3: admin invites a new person over HTTP (invitation mail with the challenge link, security code mail); the
	 * person logs in with the challenge (domain CDESChallenge), requests the certificate, gets the request PDF; admin uploads the signed PDF to
	 * /cdesRepository and signs the request with the user CA; the person then logs in with the chosen password.
	 */
	@Test
	public void j3InviteRequestUploadAndSignCertificate() throws Exception {
		OrganisationPerson op = createPerson("J3");
		HttpClient admin = TestServer.browser();
		assertEquals(200, TestServer.login(admin, "admin", "Cdes-Admin-1").statusCode());
		// The RPC uses the admin's session; its arguments are a JSON array: organisation person,
		// network 1, OP.
		TestServer.rpc(admin, "CertificateService", "inviteAndSendAllPerMail", "[" + op.getId() + ",1," + OP + "]");
		CertificateRequestDAO requestDAO = TestServer.bean("certificateRequestDAO");
		CertificateRequest request = TestServer.inTransaction(() -> requestDAO.getByCreatedFor(op.getId())).get(0);
		EmailDAO emailDAO = TestServer.bean("emailDAO");
		List<Email> mails = TestServer.inTransaction(() -> emailDAO.getByOrganisationPerson(op.getId()));
		// Exactly two mails: the invitation with the challenge link and the security code.
		assertEquals(2, mails.size());
		assertTrue(mails.stream().anyMatch(m -> m.getBody().contains("http://127.0.0.1:8080/cdes/frame.html#page=challengeLogin")));
		TestServer.logout();

		HttpClient user = TestServer.browser();
		// The challenge login posts domain CDESChallenge with the two challenge values as user and
		// password.
		assertEquals(200, TestServer.post(user, "/login/", "application/x-www-form-urlencoded", "domain=CDESChallenge&user="
				+ request.getChallenge1() + "&password=" + request.getChallenge2()).statusCode());
		String result = TestServer.rpc(user, "ChallengeLoginService", "requestCertificate", "[\"j3user\",\"J3-Secret-Pass\",\"Pet?\",\"Rex\"]").body();
		assertTrue(result, result.contains("\"requestType\":\"Request\"") && result.contains("\"message\":null"));
		// A background job makes the PDF; the RPC returns only its id, and awaitJob waits and
		// yields the job's ScratchFile.
		String jobId = JsonParser.parseString(TestServer.rpc(user, "ChallengeLoginService", "triggerGenerateCertificateRequestPdf", "[]").body())
				.getAsJsonObject().get("result").getAsString();
		ScratchFile pdf = (ScratchFile) TestServer.awaitJob(jobId);
		// ISO-8859-1 maps each byte to one char, so the first four chars are the file's first four
		// bytes.
		assertEquals("%PDF", new String(Files.readAllBytes(pdf.getFile().toPath()), "ISO-8859-1").substring(0, 4));

		// Hand-built multipart body with boundary XyZ and a minimal PDF part under the form field
		// file.
		String body = "--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"request.pdf\"\r\nContent-Type: application/pdf\r\n\r\n"
				+ "%PDF-1.4 signed\r\n--XyZ--\r\n";
		// The query string names the request and OP; the admin's session authorises the upload.
		HttpResponse<String> upload = admin.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + TestServer.get().getPort()
				+ "/cdesRepository/?type=request&certificateRequest=" + request.getId() + "&organisationPerson=" + OP))
				.header("Content-Type", "multipart/form-data; boundary=XyZ").POST(HttpRequest.BodyPublishers.ofString(body)).build(),
				HttpResponse.BodyHandlers.ofString());
		assertEquals(200, upload.statusCode());
		CertificateRequest uploaded = TestServer.inTransaction(() -> requestDAO.get(request.getId()));
		assertTrue(uploaded.getRequestPdfUploaded());
		// Stored under data.dir/requests/<request id>/request.pdf; the test uses its default
		// directory when data.dir is unset.
		assertTrue(new File(System.getProperty("data.dir", "/tmp/cdes-data") + "/requests/" + request.getId() + "/request.pdf").isFile());
		// First upload of this request, so version 1.
		assertEquals(Integer.valueOf(1), uploaded.getRequestPdfUploadVersion());

		TestServer.loginAsAdmin();
		((CertificateService) TestServer.bean("certificateService")).signCertificateRequest(request.getId(), 2L, OP, CA_PASSWORD);
		Certificate certificate = certificateOf(op.getId());
		assertEquals(Long.valueOf(2), certificate.getCaCertId());
		assertTrue(certificate.getMayLogin() && certificate.getMaySign());
		assertNotNull(certificate.getCertSerial());
		// Seconds divided by 86400 give days; 730.5 within one day is two years of 365.25 days.
		assertEquals(730.5, (certificate.getCertValidTo() - certificate.getCertValidFrom()) / 86400, 1);
		TestServer.logout();
		// A fresh client logging in with the password chosen in the request shows the certificate
		// permits login.
		assertEquals(200, TestServer.login(TestServer.browser(), "j3user", "J3-Secret-Pass").statusCode());
	}

	/** J3 rules: a wrong challenge is refused; a short password or the login root gives a message and stores nothing. */
	@Test
	public void j3ChallengeRules() throws Exception {
		CertificateRequest request = invite(createPerson("J3r").getId());
		TestServer.logout();
		// The right first challenge with a wrong second one is refused with 401.
		assertEquals(401, TestServer.post(TestServer.browser(), "/login/", "application/x-www-form-urlencoded",
				"domain=CDESChallenge&user=" + request.getChallenge1() + "&password=wrong").statusCode());
		ThreadLocalManager.bindLoginPrincipal(new CdesChallengeLoginPrincipal(request.getChallenge1(), "J3r"));
		ChallengeLoginService challenge = TestServer.bean("challengeLoginServiceImpl");
		// A five-character password and the login root each give a message; the check below shows
		// neither left a certificate.
		assertNotNull(challenge.requestCertificate("j3r", "short", "Pet?", "Rex").getMessage());
		assertNotNull(challenge.requestCertificate("root", "J3r-Secret-Pass", "Pet?", "Rex").getMessage());
		assertTrue(certificateOfNone(request.getCreatedFor()));
	}

	private static boolean certificateOfNone(Long opId) throws Exception {
		CertificateDAO certificateDAO = TestServer.bean("certificateDAO");
		return TestServer.inTransaction(() -> certificateDAO.getByOrganisationPerson(opId)).isEmpty();
	}

	/**
	 * J4: list user CAs and certificates, invalidate/unlock, renew, send confirmation and invitation mails,
	 * extend the password change, delete an open request, and let the admin job set each certificate's CA.
	 */
	@Test
	public void j4AdministerCertificates() throws Exception {
		// Ends logged in as admin, as issueCertificate leaves it.
		Long opId = issueCertificate("j4user", "J4-Secret-Pass");
		CertificateService service = TestServer.bean("certificateService");
		Gson gson = new Gson();
		// CA 2 must be offered as a valid user CA.
		assertTrue(service.getValidUserCas(OP, null).stream().anyMatch(ca -> ca.getId() == 2L));
		CertificateSearchModel search = new CertificateSearchModel();
		search.setPersonName("j4user");
		search.setShowValid(true);
		// The result is checked as JSON text, so the login name appearing anywhere in it suffices.
		assertTrue(gson.toJson(service.getCertificateJoin(OP, search)).contains("j4user"));

		Certificate certificate = certificateOf(opId);
		// Invalidation clears mayLogin and unlocking sets it back; both return the changed
		// certificate.
		assertFalse(service.invalidateCertificate(certificate.getId(), OP).getMayLogin());
		assertTrue(service.unlockCertificate(certificate.getId(), OP).getMayLogin());
		// a wrong CA password fails the renewal; the certificate stays as it was
		try {
			// Only a SecurityException is caught; success or any other exception fails the test.
			service.renewCertificate(certificate.getId(), 2L, "wrong", OP);
			throw new AssertionError("renewed with a wrong CA password");
		} catch (SecurityException e) {
			assertTrue(certificateOf(opId).getMayLogin());
		}
		// organisation 1 joins a second network: the renewal still lists the old and the new certificate once each
		((NetworkService) TestServer.bean("networkServiceImpl")).createNetwork(OP, "Netz J4", 1L);
		assertEquals(2, service.renewCertificate(certificate.getId(), 2L, CA_PASSWORD, OP).size());
		Certificate renewed = certificateOf(opId);
		// Renewal makes a new certificate row with a larger id, which certificateOf now returns.
		assertTrue(renewed.getId() > certificate.getId());

		EmailDAO emailDAO = TestServer.bean("emailDAO");
		// Mail count before sending, so the check below expects exactly two more: confirmation and
		// invitation.
		int mails = TestServer.inTransaction(() -> emailDAO.getByOrganisationPerson(opId)).size();
		service.sendCertificateConfirmation(renewed.getCertificateRequestId(), opId, OP);
		// with a manual link set, the invitation mail (locale en, one language) tells it
		CertificateServiceImpl target = (CertificateServiceImpl) ((Advised) service).getTargetSource().getTarget();
		target.setManualLink("http://127.0.0.1/manual.pdf");
		try {
			service.sendCertificateInvitationMail(OP, null, renewed.getCertificateRequestId(), 1);
		} finally {
			// Reset in finally so the link does not reach later mails of the shared server.
			target.setManualLink("");
		}
		List<Email> sent = TestServer.inTransaction(() -> emailDAO.getByOrganisationPerson(opId));
		assertEquals(mails + 2, sent.size());
		assertTrue(sent.stream().anyMatch(m -> m.getBody().contains("http://127.0.0.1/manual.pdf")));
		service.extendChangePassword(renewed.getId(), OP);

		CertificateRequest open = invite(createPerson("J4open").getId());
		service.deleteCertificateRequest(open.getId(), OP);
		CertificateRequestDAO requestDAO = TestServer.bean("certificateRequestDAO");
		assertNull(TestServer.inTransaction(() -> requestDAO.get(open.getId())));

		CertificateDAO certificateDAO = TestServer.bean("certificateDAO");
		// Clears the CA reference through the DAO so the admin job has one to set again.
		TestServer.inTransaction(() -> {
			renewed.setCaCertId(null);
			certificateDAO.update(renewed);
			return null;
		});
		((AdminService) TestServer.bean("adminServiceImpl")).triggerFixCertificateCaForeignKeys();
		// The job runs asynchronously; this polls up to 100 times at 100 ms, about ten seconds,
		// until the CA id is back.
		for (int i = 0; i < 100 && TestServer.inTransaction(() -> certificateDAO.get(renewed.getId())).getCaCertId() == null; i++)
			Thread.sleep(100);
		assertEquals(Long.valueOf(2), TestServer.inTransaction(() -> certificateDAO.get(renewed.getId())).getCaCertId());

		// a certificate administrator with two organisation persons gets the second certificate signed directly,
		// its name (with an umlaut) intact in the subject
		List<OrganisationPerson> two = createPerson("j4dïrect", 1L, 2);
		// Role 1 with two organisation persons; the surname has a non-ASCII letter, the login does
		// not.
		Long first = two.get(0).getId(), second = two.get(1).getId();
		service.signCertificateRequest(requestCertificate("j4direct", "J4d-Secret-Pass", first).getId(), 2L, OP, CA_PASSWORD);
		TestServer.logout();
		// Logged in as that certificate administrator, who signs for the second organisation
		// person directly from the first one's certificate.
		TestServer.loginAs("j4direct", "J4d-Secret-Pass");
		service.signCertificateRequestDirectly(certificateOf(first).getId(), second, 2L, second, CA_PASSWORD);
		Certificate direct = certificateOf(second);
		assertNotNull(direct.getCertSerial());
		// Decoding the stored certificate shows the subject name kept the non-ASCII letter.
		assertTrue(CertificateHelper.getX509Certificate(direct.getCertificate()).getSubjectX500Principal().getName().contains("CN=Erika j4dïrect"));
		assertEquals(730.5, (direct.getCertValidTo() - direct.getCertValidFrom()) / 86400, 1);
		// the issuer filter finds it by its signer, though the admin invited for the request
		TestServer.logout();
		TestServer.loginAsAdmin();
		CertificateSearchModel byIssuer = new CertificateSearchModel();
		byIssuer.setIssuerName("j4direct");
		byIssuer.setShowValid(true);
		// The comma after the id keeps a longer id with the same prefix from matching, e.g. 5
		// against 50.
		assertTrue(gson.toJson(service.getCertificateJoin(OP, byIssuer)).contains("\"certificateId\":" + direct.getId() + ","));
	}

	/** J4 rules: a user without administrateCertificate may not invalidate; signing with a wrong CA password fails. */
	@Test
	public void j4RefusedWithoutRightOrWithWrongCaPassword() throws Exception {
		// One person with a certificate and another with an open request, all created as admin.
		Long opId = issueCertificate("j4rules", "J4r-Secret-Pass");
		Long certificateId = certificateOf(opId).getId();
		CertificateRequest request = requestCertificate("j4wrong", "J4w-Secret-Pass", createPerson("j4wrong").getId());
		CertificateService service = TestServer.bean("certificateService");
		try {
			// Any RuntimeException counts as refusal here.
			service.signCertificateRequest(request.getId(), 2L, OP, "wrong");
			throw new AssertionError("signed with a wrong CA password");
		} catch (RuntimeException expected) {
			// refused
		}
		TestServer.logout();
		// This user holds no administrateCertificate right, so invalidating must throw
		// SecurityException.
		TestServer.loginAs("j4rules", "J4r-Secret-Pass");
		try {
			service.invalidateCertificate(certificateId, opId);
			throw new AssertionError("invalidated without right");
		} catch (SecurityException expected) {
			// refused
		}
	}
}
