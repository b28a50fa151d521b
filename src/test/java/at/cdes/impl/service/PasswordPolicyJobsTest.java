/*
 * Integration tests for the password rules, security answers, user policy status and policy
 * distribution, run through service beans and HTTP. j5 issues a certificate user, logs in as that
 * user, works through validation, reset and change, then shows over HTTP which password is live.
 * j6 runs as admin: it checks the status thresholds, gives the certificate service a policy PDF
 * path for the broadcast, then fetches a single policy file and a ZIP from the mimeSource servlet.
 * Settings that a test changes on shared beans are set back in finally blocks.
 */
package at.cdes.impl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.cdes.api.dto.Email;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.guiService.CertificateService;
import at.cdes.api.guiService.PersonService;
import at.cdes.api.guiService.ResetPasswordService;
import at.cdes.api.sec.PasswordStatus;
import at.cdes.api.sec.PasswordStatusChecker;
import at.cdes.api.sec.PasswordValidationError;
import at.cdes.api.sec.SecurityQuestionAnswerValidationError;
import at.cdes.api.sec.SecurityQuestionValidator;
import at.cdes.api.sec.UserPolicyStatus;
import at.cdes.api.sec.UserPolicyStatusChecker;
import at.cdes.api.voc.ResetPasswordResult;
import at.cdes.impl.dao.EmailAttachmentDAO;
import at.cdes.impl.dao.EmailDAO;
import at.cdes.impl.sec.UserPolicyStatusCheckerImpl;
import at.cdes.impl.start.TestServer;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.google.gson.Gson;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.After;
import org.junit.Test;
import org.springframework.aop.framework.Advised;

public class PasswordPolicyJobsTest {

	@After
	public void logout() {
		TestServer.logout();
	}

	/**
	 * J5: a user with a certificate changes password and security question (ResetPasswordService, then
	 * PersonService); wrong or weak passwords are refused, old passwords count as reused, login takes the new one.
	 */
	@Test
	public void j5ChangeOwnPasswordAndSecurityQuestion() throws Exception {
		// issueCertificate returns the new user's organisation person id, which resetPassword
		// needs; the session it leaves behind is dropped before logging in as the new user.
		Long opId = CertificateJobsTest.issueCertificate("j5user", "J5-Secret-Pass");
		TestServer.logout();
		TestServer.loginAs("j5user", "J5-Secret-Pass");
		PersonService personService = TestServer.bean("personService");
		ResetPasswordService reset = TestServer.bean("resetPasswordServiceImpl");
		// Both results are checked as JSON text: a minimum length of 12, and 365 remaining days,
		// which is serialised as a string.
		assertTrue(new Gson().toJson(personService.getPasswordRequirements()).contains("\"passwordMinLength\":12"));
		assertTrue(new Gson().toJson(reset.getResetPasswordInfo()).contains("\"passwordRemainingDays\":\"365\""));
		// Each case breaks one rule: four characters are too short, twelve lowercase letters lack
		// diversity, spaces are invalid, and the current password counts as old; the last one
		// meets every rule.
		assertEquals(PasswordValidationError.TOO_SHORT, reset.validatePassword("Ab-1"));
		assertEquals(PasswordValidationError.LACKING_DIVERSITY, reset.validatePassword("abcdefghijkl"));
		assertEquals(PasswordValidationError.INVALID_CHARS, reset.validatePassword("J5 New Pass 2"));
		assertEquals(PasswordValidationError.OLD_PW, reset.validatePassword("J5-Secret-Pass"));
		assertEquals(PasswordValidationError.OK, reset.validatePassword("J5-New-Pass-2"));
		assertTrue(personService.isOldPasswordReused("J5-Secret-Pass"));

		// A wrong current password and a too-short new one each get their own result; only the
		// third call, with both correct, changes the password and sets the first security
		// question.
		assertEquals(ResetPasswordResult.WRONG_PASSWORD, reset.resetPassword(opId, "wrong", "J5-New-Pass-2", "Pet?", "Rex"));
		assertEquals(ResetPasswordResult.INVALID_PASSWORD, reset.resetPassword(opId, "J5-Secret-Pass", "short", "Pet?", "Rex"));
		assertEquals(ResetPasswordResult.SUCCESS, reset.resetPassword(opId, "J5-Secret-Pass", "J5-New-Pass-2", "Pet?", "Rex"));
		// The new password comes first and the current one second; afterwards the first password
		// still counts as reused, while one never set does not.
		personService.changePersonPasswordAndSecurityQuestion("J5-Third-Pass-3", "J5-New-Pass-2", "Car?", "Beetle");
		assertTrue(personService.isOldPasswordReused("J5-Secret-Pass"));
		assertFalse(personService.isOldPasswordReused("J5-Fourth-Pass-4"));
		TestServer.logout();

		// Two fresh clients show that the second password no longer works (401) and the third one
		// does (200).
		assertEquals(401, TestServer.login(TestServer.browser(), "j5user", "J5-New-Pass-2").statusCode());
		assertEquals(200, TestServer.login(TestServer.browser(), "j5user", "J5-Third-Pass-3").statusCode());
		SecurityQuestionValidator answers = TestServer.bean("securityQuestionValidator");
		// A two-letter answer is too short; the six-letter answer saved above passes.
		assertEquals(SecurityQuestionAnswerValidationError.TOO_SHORT, answers.validateAnswer("ab"));
		assertEquals(SecurityQuestionAnswerValidationError.OK, answers.validateAnswer("Beetle"));
	}

	/**
	 * J6: user policy and password status; the super user broadcasts the policy (a mail with the policy attachment
	 * per active user) and fetches the policy PDF with the signature page from /mimeSource, and a ZIP of two.
	 */
	@Test
	public void j6UserPolicyStatusBroadcastAndPdf() throws Exception {
		TestServer.loginAsAdmin();
		UserPolicyStatusChecker policyStatus = TestServer.bean("userPolicyStatusChecker");
		// The check runs inside a transaction; with the shipped deadline, admin's policy is up to
		// date.
		assertEquals(UserPolicyStatus.UP_TO_DATE, TestServer.inTransaction(() -> policyStatus.checkStatus(1L)));
		// within the warning interval (14 days) before the deadline the status warns
		UserPolicyStatusCheckerImpl checker = TestServer.bean("userPolicyStatusCheckerImpl");
		// A deadline seven days ahead lies inside the warning window; it is written in the same
		// pattern as the value restored in the finally block.
		checker.setUserPolicyDeadline(LocalDate.now().plusDays(7).format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
		try {
			assertEquals(UserPolicyStatus.WARN, TestServer.inTransaction(() -> policyStatus.checkStatus(1L)));
		} finally {
			// Restored in finally, so a failed assertion cannot leave the shared checker warning
			// in later tests.
			checker.setUserPolicyDeadline("31.12.2099");
		}
		PasswordStatusChecker passwordStatus = TestServer.bean("passwordStatusChecker");
		// Timestamps are moved back by whole days: a change made now is valid, one made 360 days
		// ago is in the warning period, and one made 400 days ago is past the 365-day expiry shown
		// above.
		long day = Duration.ofDays(1).toMillis();
		assertEquals(PasswordStatus.VALID, passwordStatus.checkPasswordStatus(1L, System.currentTimeMillis()));
		assertEquals(PasswordStatus.WARN, passwordStatus.checkPasswordStatus(1L, System.currentTimeMillis() - 360 * day));
		assertEquals(PasswordStatus.EXPIRED, passwordStatus.checkPasswordStatus(1L, System.currentTimeMillis() - 400 * day));

		// the settings ship without a policy PDF (userPolicyPath is empty): give the service one for this test
		File policy = File.createTempFile("policy", ".pdf");
		// A blank one-page PDF is enough to serve as the policy file.
		try (PDDocument document = new PDDocument()) {
			document.addPage(new PDPage());
			document.save(policy.getAbsolutePath());
		}
		CertificateService service = TestServer.bean("certificateService");
		// The bean is a Spring AOP proxy, so the setter, which the service interface lacks, is
		// called by reflection on the target object behind it.
		Object target = ((Advised) service).getTargetSource().getTarget();
		target.getClass().getMethod("setUserPolicyPath", String.class).invoke(target, policy.getAbsolutePath());
		try {
			// With a policy path set, the broadcast button is offered to person 1.
			assertTrue(service.isBroadcastUserPolicyButtonAvailable(1L));
			EmailDAO emailDAO = TestServer.bean("emailDAO");
			EmailAttachmentDAO attachmentDAO = TestServer.bean("emailAttachmentDAO");
			// Counting admin's mails before and after the broadcast shows exactly one new mail for
			// this user.
			int before = TestServer.inTransaction(() -> emailDAO.getByOrganisationPerson(1L)).size();
			service.broadcastUserPolicy(1L);
			List<Long> mails = TestServer.inTransaction(() -> emailDAO.getByOrganisationPerson(1L)).stream().map(Email::getId)
					.collect(Collectors.toList());
			assertEquals(before + 1, mails.size());
			// A new mail must carry an attachment whose mime source is the user policy and whose
			// parameters are L followed by organisation person id 1, the same form that the sp
			// parameters of the servlet requests below use.
			assertTrue(TestServer.inTransaction(() -> attachmentDAO.getByEmails(mails)).stream()
					.anyMatch(a -> "userPolicyMimeSource".equals(a.getMimeSource()) && "L1".equals(a.getParameters())));
		} finally {
			// Set back to empty in finally, matching the settings, which ship with no policy path.
			target.getClass().getMethod("setUserPolicyPath", String.class).invoke(target, "");
		}

		HttpClient browser = TestServer.browser();
		assertEquals(200, TestServer.login(browser, "admin", "Cdes-Admin-1").statusCode());
		// The cut-off lies one second before the request, so a file written during the request
		// counts even when modification times are coarse.
		long fetched = System.currentTimeMillis() - 1000;
		HttpResponse<byte[]> pdf = browser.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + TestServer.get().getPort()
				+ "/mimeSource/?sp=L1&filename=policy.pdf")).build(), HttpResponse.BodyHandlers.ofByteArray());
		assertEquals(200, pdf.statusCode());
		// Only the first four bytes are decoded, with ISO-8859-1 so that each byte maps to one
		// character.
		assertEquals("%PDF", new String(pdf.body(), 0, 4, "ISO-8859-1"));
		// No userPolicyLastPage file newer than the cut-off may remain in the data directory's
		// temp folder, so the signature page built for the download is gone once the file is
		// served.
		assertEquals(0, new File(System.getProperty("data.dir", "/tmp/cdes-data") + "/temp")
				.listFiles(f -> f.getName().startsWith("userPolicyLastPage") && f.lastModified() >= fetched).length);
		assertTrue(TestServer.rpc(browser, "ResetPasswordService", "getUserPolicyInfo", "[1]").body().contains("\"userPolicyDeadline\":\"2099-12-17\""));

		// createPerson gives two organisation persons; both ids go as sp parameters in one
		// request, and the servlet answers with a ZIP written straight to a temp file.
		List<OrganisationPerson> two = CertificateJobsTest.createPerson("j6zip", 12L, 2);
		File zip = File.createTempFile("policies", ".zip");
		browser.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + TestServer.get().getPort()
				+ "/mimeSource/?sp=L" + two.get(0).getId() + "&sp=L" + two.get(1).getId() + "&filename=policies.zip")).build(),
				HttpResponse.BodyHandlers.ofFile(zip.toPath()));
		try (ZipFile entries = new ZipFile(zip)) {
			// Two distinct entry names mean one policy file for each organisation person, not the
			// same file twice.
			assertEquals(2, entries.stream().map(ZipEntry::getName).distinct().count());
		}
	}
}
