/*
 * Integration tests for the e-mail, saved-search, HTML-cleaning and background-job services. Each
 * test takes the service bean from TestServer and checks the effect in the database through DAOs
 * inside TestServer.inTransaction. Jobs are registered straight in JobRegistry through JobHelper
 * with a callback that sets an AtomicBoolean, so a test can see whether destroying a job reached
 * it. Tests acting on another person's data create that person through TestData and expect a
 * SecurityException, with the stored data left in place.
 */
package at.cdes.impl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import at.cdes.api.dto.Email;
import at.cdes.api.dto.Job;
import at.cdes.api.dto.Search;
import at.cdes.api.guiService.EmailService;
import at.cdes.api.guiService.NetworkService;
import at.cdes.api.guiService.UtilService;
import at.cdes.api.job.core.JobSearchModel;
import at.cdes.api.voc.MailStatus;
import at.cdes.api.voc.job.JobState;
import at.cdes.api.voc.job.JobType;
import at.cdes.impl.dao.EmailDAO;
import at.cdes.impl.dao.JobDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.SearchDAO;
import at.cdes.impl.file.FileRepositoryPathGetter;
import at.cdes.impl.job.core.JobRegistry;
import at.cdes.impl.job.util.JobHelper;
import at.cdes.impl.start.TestData;
import at.cdes.impl.start.TestServer;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.clazzes.util.sched.IOneTimeScheduler;
import org.junit.After;
import org.junit.Test;

public class UtilEmailJobsTest {

	private static final Long OP = TestData.ADMIN_OP;

	@After
	public void logout() {
		TestServer.logout();
	}

	/** J13: an e-mail to a user is stored as a TOSEND row for the receiver plus a copy for the sender. */
	@Test
	public void j13SendEmailToUser() throws Exception {
		Long receiver = TestData.createPerson("J13");
		EmailService emailService = TestServer.bean("emailServiceImpl");
		// The mail is sent in network 1 with subject and body. The receiver gets one row to send,
		// and the sender keeps a copy.
		emailService.sendEmail(OP, receiver, 1L, null, "J13 subject", "Hello");
		EmailDAO emailDAO = TestServer.bean("emailDAO");
		// Exactly one row must exist for the new receiver. Its status is compared by the enum's
		// integer value, and the body only has to start with the sent text, so anything appended
		// after it is allowed.
		List<Email> mails = TestServer.inTransaction(() -> emailDAO.getByOrganisationPerson(receiver));
		assertEquals(1, mails.size());
		assertEquals("J13@cdes.invalid", mails.get(0).getToAdr());
		assertEquals(MailStatus.MAIL_STATUS_TOSEND.getValue(), mails.get(0).getStatus().intValue());
		assertTrue(mails.get(0).getBody().startsWith("Hello"));
		// The sender's copy is found by subject rather than counted, because OP may hold other
		// mails.
		assertTrue(TestServer.inTransaction(() -> emailDAO.getByOrganisationPerson(OP)).stream()
				.anyMatch(m -> "J13 subject".equals(m.getSubject())));
	}

	/** J14: save, list and delete an own saved search; countries; HTML cleaned of scripts. */
	@Test
	public void j14SavedSearchesCountriesSafeHtml() throws Exception {
		Long projectId = TestData.createProject("J14").getProjectId();
		UtilService utilService = TestServer.bean("utilService");
		Search search = new Search();
		search.setName("<b>Mine</b>");
		search.setContent("{}");
		// A save returns true, and the name is stored exactly as given, markup included, as the
		// next assertion shows.
		assertTrue(utilService.saveOrUpdateSearch(OP, "DocumentList", projectId, search));
		List<Search> searches = utilService.getAllOwnSearchesByProject(projectId, "DocumentList");
		assertEquals(1, searches.size());
		assertEquals("<b>Mine</b>", searches.get(0).getName());
		utilService.deleteSearch(OP, searches.get(0).getId());
		assertTrue(utilService.getAllOwnSearchesByProject(projectId, "DocumentList").isEmpty());

		assertFalse(utilService.getAllCountries(OP).isEmpty());
		// The script element is dropped while the b element and its text are kept.
		assertEquals("<b>x</b>", utilService.getSafeHtml("<b>x</b><script>alert(1)</script>", false));
	}

	/** J14 rule: a saved search of another person is not deleted. */
	@Test
	public void j14ForeignSearchNotDeleted() throws Exception {
		Long otherOp = TestData.createPerson("J14Other");
		OrganisationPersonDAO organisationPersonDAO = TestServer.bean("organisationPersonDAO");
		SearchDAO searchDAO = TestServer.bean("searchDAO");
		Search foreign = new Search();
		foreign.setName("Theirs");
		foreign.setPageName("TaskList");
		// The foreign search is saved through SearchDAO directly, bypassing the service, under the
		// other person's person id.
		foreign.setPersonId(TestServer.inTransaction(() -> organisationPersonDAO.get(otherOp)).getPersonId());
		Long searchId = TestServer.inTransaction(() -> searchDAO.save(foreign)).getId();
		UtilService utilService = TestServer.bean("utilService");
		assertThrows(SecurityException.class, () -> utilService.deleteSearch(OP, searchId));
		// The row must still exist after the refused delete.
		assertNotNull(TestServer.inTransaction(() -> searchDAO.get(searchId)));
	}

	/** J15 rule: a running job of another person is not destroyed. */
	@Test
	public void j15JobOfAnotherPersonNotDestroyed() throws Exception {
		Long otherOp = TestData.createPerson("J15Other");
		JobRegistry jobRegistry = TestServer.bean("jobRegistry");
		String uuid = UUID.randomUUID().toString();
		AtomicBoolean destroyed = new AtomicBoolean();
		// The job belongs to the other person. Its callback only sets the flag, so a refused
		// destroy must leave the flag false.
		JobHelper.registerCallableJob(jobRegistry, JobType.EXPORT_PDF_REPORT, otherOp, 1L, null, uuid, () -> destroyed.set(true));
		NetworkService networkService = TestServer.bean("networkServiceImpl");
		assertThrows(SecurityException.class, () -> networkService.destroyJob(OP, uuid));
		assertFalse(destroyed.get());
		// The registration is removed so the job does not stay in the registry after this test.
		jobRegistry.clearJob(uuid);
	}

	/** J15: a running background job and a stored one are listed; the running one is cancelled, the stored one deleted. */
	@Test
	public void j15ListCancelDeleteJobs() throws Exception {
		Long projectId = TestData.createProject("J15").getProjectId();
		IOneTimeScheduler scheduler = TestServer.bean("oneTimeScheduler");
		JobRegistry jobRegistry = TestServer.bean("jobRegistry");
		// A scheduler job that sleeps for 60 s stands in for a running job, and its uuid is linked
		// to the registry job below.
		UUID schedUuid = scheduler.scheduleJob(() -> {
			Thread.sleep(60000);
			return null;
		});
		String uuid = UUID.randomUUID().toString();
		AtomicBoolean destroyed = new AtomicBoolean();
		JobHelper.registerCallableJob(jobRegistry, JobType.EXPORT_PDF_REPORT, OP, 1L, null, uuid, () -> destroyed.set(true));
		jobRegistry.registerSchedUtilUuid(uuid, schedUuid);

		Job stored = new Job();
		stored.setType(JobType.EXPORT_DOCUMENT_ARCHIVE.getValue());
		stored.setOrganisationPersonId(OP);
		stored.setNetworkId(1L);
		stored.setProjectId(projectId);
		// The stored job is a finished archive export, and its result JSON names a file.
		stored.setResult("{\"fileName\":\"j15.zip\"}");
		stored.setState(JobState.FINISHED.getValue());
		stored.setUuid(UUID.randomUUID().toString());
		JobDAO jobDAO = TestServer.bean("jobDAO");
		Long jobId = TestServer.inTransaction(() -> jobDAO.save(stored).getId());
		FileRepositoryPathGetter pathGetter = TestServer.bean("fileRepositoryPathGetter");
		// The repository path for jobTemp/OP/jobId gets a two-byte file, so deleteJob can be
		// checked for removing it too.
		Path result = Paths.get(TestServer.inTransaction(() -> pathGetter.getPath("jobTemp/" + OP + "/" + jobId, null)));
		Files.write(result, new byte[] { 'P', 'K' });

		NetworkService networkService = TestServer.bean("networkServiceImpl");
		JobSearchModel searchModel = new JobSearchModel();
		searchModel.setOrganisationPersonId(OP);
		searchModel.setIncludeStarted(true);
		searchModel.setIncludeFinished(true);
		String listed = new Gson().toJson(networkService.getJobs(searchModel));
		assertTrue(listed, listed.contains(uuid) && listed.contains(stored.getUuid()));
		// only the states asked for are listed: the running job is not a finished one
		searchModel.setIncludeStarted(false);
		listed = new Gson().toJson(networkService.getJobs(searchModel));
		assertTrue(listed, !listed.contains(uuid) && listed.contains(stored.getUuid()));

		// Destroying the running job must reach its callback. Deleting the stored job must remove
		// both its row and its file.
		networkService.destroyJob(OP, uuid);
		assertTrue(destroyed.get());
		networkService.deleteJob(OP, jobId);
		assertNull(TestServer.inTransaction(() -> jobDAO.getById(jobId)));
		assertFalse(Files.exists(result));
	}

	/** J13 rules: a network the sender is not in and an unknown receiver are refused. */
	@Test
	public void j13WrongNetworkOrReceiverRefused() throws Exception {
		TestServer.loginAsAdmin();
		EmailService emailService = TestServer.bean("emailServiceImpl");
		// Network 999 and receiver 999999 are expected not to exist; each must give
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> emailService.sendEmail(OP, OP, 999L, null, "s", "b"));
		assertThrows(IllegalArgumentException.class, () -> emailService.sendEmail(OP, 999999L, 1L, null, "s", "b"));
	}

	/** J14 rules: a search without name or with a name already saved for the page is not saved. */
	@Test
	public void j14BlankOrDuplicateSearchNotSaved() throws Exception {
		Long projectId = TestData.createProject("J14R").getProjectId();
		UtilService utilService = TestServer.bean("utilService");
		Search search = new Search();
		search.setName(" ");
		// A name of only a space counts as blank and is refused with false, not with an exception.
		assertFalse(utilService.saveOrUpdateSearch(OP, "TaskList", projectId, search));
		search.setName("Twice");
		assertTrue(utilService.saveOrUpdateSearch(OP, "TaskList", projectId, search));
		Search twin = new Search();
		twin.setName("Twice");
		// A second search with the same name for the same page and project is refused, even though
		// it is a new object.
		assertFalse(utilService.saveOrUpdateSearch(OP, "TaskList", projectId, twin));
	}
}
