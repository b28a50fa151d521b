/*
 * Integration tests that start export, import and download jobs through the task and document
 * services of a running test server and check what those jobs produce. Each trigger call returns a
 * job id. awaitJob blocks on it through TestServer and unwraps a ScratchFile to its File, and head
 * or pdfText then inspects the file's leading bytes or its text. ReviewJobsTest.Setup supplies the
 * sub-project, document and signed upload that the review-based tests start from. HTTP tests log
 * in a fresh client through adminBrowser, and the @After hook logs out so no session carries into
 * the next test.
 */
package at.cdes.impl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.cdes.api.compositeDto.ImportDocument;
import at.cdes.api.document.NumberCalculator;
import at.cdes.api.document.searchModel.DocumentSearchModel;
import at.cdes.api.dto.Attachment;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.SubProject;
import at.cdes.api.guiService.DocumentService;
import at.cdes.api.guiService.PlanDeliverService;
import at.cdes.api.guiService.ProjectService;
import at.cdes.api.guiService.TaskService;
import at.cdes.api.task.dto.Task;
import at.cdes.api.task.searchModel.TaskSearchModel;
import at.cdes.api.voc.ArchiveFileFormat;
import at.cdes.api.voc.ArchiveScope;
import at.cdes.api.voc.job.JobState;
import at.cdes.api.voc.job.JobType;
import at.cdes.impl.dao.AttachmentDAO;
import at.cdes.impl.dao.DocumentDAO;
import at.cdes.impl.dao.JobDAO;
import at.cdes.impl.dao.ObjectReleaseDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.start.TestData;
import at.cdes.impl.start.TestServer;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import org.clazzes.util.sched.cache.ScratchFile;
import org.junit.After;
import org.junit.Test;

public class TaskDocumentExportJobsTest {

	private static final Long OP = TestData.ADMIN_OP;
	/**
	 * One Gson both parses lenient JSON literals (unquoted keys, single quotes) into search models
	 * and turns results into JSON trees, so the tests read fields by name instead of through DTO
	 * getters.
	 */
	private static final Gson GSON = new Gson();

	@After
	public void logout() {
		TestServer.logout();
	}

	/** Waits (at most 60 s) for the job's result: the scratch file, the file or the value it returns. */
	private static Object awaitJob(String jobId) throws Exception {
		Object result = TestServer.awaitJob(jobId);
		// Export jobs yield a ScratchFile, which is unwrapped so callers can cast the result to
		// File; other results, such as the CSV import preview list, are returned unchanged.
		return result instanceof ScratchFile ? ((ScratchFile) result).getFile() : result;
	}

	private static String head(Object file, int n) throws Exception {
		// The whole file is read, but only its first n bytes are decoded. ISO-8859-1 maps each
		// byte to one char, so magic numbers such as "%PDF" or the ZIP signature "PK" compare
		// exactly. A file shorter than n bytes makes the String constructor throw.
		return new String(Files.readAllBytes(((File) file).toPath()), 0, n, StandardCharsets.ISO_8859_1);
	}

	/** Gives the project the stretch (km from/to) that the document list header prints. */
	private static void setStretch(SubProject subProject) throws Exception {
		ProjectDAO projectDAO = TestServer.bean("projectDAO");
		// The project is loaded and updated inside one transaction so the change is committed
		// before any export reads it.
		TestServer.inTransaction(() -> {
			Project project = projectDAO.get(subProject.getProjectId());
			project.setStretchKmFrom(1.5);
			project.setStretchKmTo(12.25);
			return projectDAO.update(project);
		});
	}

	private static HttpClient adminBrowser() throws Exception {
		HttpClient browser = TestServer.browser();
		// A fresh client logs in as admin and the test fails here on any status but 200; later
		// requests with this client then carry that session.
		assertEquals(200, TestServer.login(browser, "admin", "Cdes-Admin-1").statusCode());
		return browser;
	}

	/** J25: a review task from a signed upload is in the inbox and its counts, the task list as PDF and XLS, check/restore; after the review, the select-cell task; delete. */
	@Test
	public void j25TaskInboxCountsCheckExportsAndDelete() throws Exception {
		ReviewJobsTest.Setup setup = new ReviewJobsTest.Setup("J25");
		// the inbox shows tasks of writable sub-projects only (TestData leaves read_only unset)
		((ProjectService) TestServer.bean("projectService")).setSubProjectAccess(OP, setup.subProject.getId(), false);
		// Signing the upload into review is what creates the review task that the inbox assertions
		// below look for.
		DocumentVersion version = setup.signUploadIntoReview("0");
		TaskService taskService = TestServer.bean("taskService");
		TaskSearchModel own = GSON.fromJson("{organisationPersonId:1,searchMode:'OWN'}", TaskSearchModel.class);
		// ownTaskOf returns null when no listed task refers to the version, so the assertNotNull
		// proves a task was created for this upload.
		Long taskId = ownTaskOf(taskService.getReviewTasks(OP, own), version.getId());
		assertNotNull(taskId);
		// The counts DTO is read through its JSON tree. The check is at least one, not exactly
		// one, so own tasks already present in the database do not break it.
		assertTrue(GSON.toJsonTree(taskService.getTaskCounts(OP)).getAsJsonObject().get("ownTaskCount").getAsInt() >= 1);
		assertNotNull(taskService.getReviewTaskPageInfo(OP));
		assertEquals(0, taskService.checkTasks(OP, setup.subProject.getId()));
		assertEquals(0, taskService.checkAndRestoreTasks(OP, setup.subProject.getId()));
		// The empty map and list and the two nulls are passed as the export's extra arguments. The
		// XLS job must yield a ZIP container (signature "PK"), as an Office Open XML workbook is.
		String pdf = taskService.triggerExportReviewTaskListPdf(OP, own, new HashMap<>(), new ArrayList<>(), null, null);
		assertEquals("%PDF", head(awaitJob(pdf), 4));
		String xls = taskService.triggerExportReviewTaskListXls(OP, own, new HashMap<>(), new ArrayList<>());
		assertEquals("PK", head(awaitJob(xls), 2));
		// after the review the planner's select-cell task takes its place, under its own name
		setup.approve(version);
		// The list is read again after approval, because the review task is replaced. The task to
		// delete is then found by the same version id.
		List<Task> tasks = taskService.getReviewTasks(OP, own);
		assertTrue(GSON.toJson(tasks), GSON.toJson(tasks).contains("\"name\":\"Select cell connection\""));
		taskService.deleteTask(OP, ownTaskOf(tasks, version.getId()));
		assertNull(ownTaskOf(taskService.getReviewTasks(OP, own), version.getId()));
	}

	/** The id of the task in the list that is about the document version, or null. */
	private static Long ownTaskOf(List<?> tasks, Long documentVersionId) {
		// Serialising to a JSON tree lets this work for any task DTO type. Entries without
		// documentVersionId are skipped, and the first match wins. The comparison unboxes the Long
		// parameter, so a null id throws a NullPointerException once a task with that field is
		// reached.
		for (JsonElement task : GSON.toJsonTree(tasks).getAsJsonArray()) {
			JsonObject t = task.getAsJsonObject();
			if (t.has("documentVersionId") && t.get("documentVersionId").getAsLong() == documentVersionId)
				return t.get("taskId").getAsLong();
		}
		return null;
	}

	/** J25 rule: the inbox, its export and deleting act only for the caller's own organisation person. */
	@Test
	public void j25TasksOfAnotherPersonAreRefused() throws Exception {
		// A new person is created, and each call below runs with that person both as caller and as
		// the search model's person.
		Long otherOp = TestData.createPerson("J25Other");
		TaskService taskService = TestServer.bean("taskService");
		TaskSearchModel own = GSON.fromJson("{organisationPersonId:" + otherOp + ",searchMode:'OWN'}", TaskSearchModel.class);
		// Every call must throw SecurityException. A call that returns raises AssertionError,
		// which the catch does not swallow, and any other exception fails the test. deleteTask
		// returns nothing, so it is wrapped to return null to fit Callable.
		for (Callable<?> call : Arrays.<Callable<?>>asList(() -> taskService.getReviewTasks(otherOp, own), () -> taskService.getTaskCounts(otherOp),
				() -> taskService.triggerExportReviewTaskListPdf(otherOp, own, new HashMap<>(), new ArrayList<>(), null, null),
				() -> { taskService.deleteTask(otherOp, 1L); return null; })) {
			try {
				call.call();
				throw new AssertionError("another person's tasks must be refused");
			} catch (SecurityException expected) {
			}
		}
	}

	/** J26: document list of a sub-project (released catalogue, a document with a version and one without) as PDF and XLS, the review protocol PDF of an uploaded version, the document archive ZIP. */
	@Test
	public void j26DocumentListProtocolAndArchiveExports() throws Exception {
		ReviewJobsTest.Setup setup = new ReviewJobsTest.Setup("J26");
		PlanDeliverService planDeliverService = TestServer.bean("planDeliverServiceImpl");
		// A second document, number 2, without any version. It takes the first document's object
		// planner so that both belong to the same planner.
		Document planned = GSON.fromJson("{number:2,content:'Plan ohne Version',documentTypeId:4}", Document.class);
		planned.setObjectPlannerId(TestServer.inTransaction(() -> TestServer.<DocumentDAO>bean("documentDAO").get(setup.documentId)).getObjectPlannerId());
		planDeliverService.insertDocuments(new ArrayList<>(Arrays.asList(planned)), OP, setup.subProject.getId(), setup.subProject.getProjectId(), 1L);
		// Inserting and then releasing the catalogue puts the version-less document into the
		// released list that the exports read.
		planDeliverService.releasePlanDeliverCatalogue(OP, setup.subProject.getProjectId(), setup.subProject.getId(), "Cdes-Admin-1", false);
		DocumentVersion version = setup.signUploadIntoReview("0");
		// the archive's file name number of the seeded parts: object code with type, running number as %04d, version parts
		NumberCalculator numberCalculator = TestServer.bean("numberCalculator");
		// Only the suffix of the computed number is checked.
		String fileNameNumber = TestServer.inTransaction(() -> numberCalculator.getNumberForFileName(version.getId()));
		assertTrue(fileNameNumber, fileNameNumber.endsWith("-O1BR-LP-0001A-0"));
		setStretch(setup.subProject);
		// the protocol header prints the released object's stretch
		ObjectReleaseDAO objectReleaseDAO = TestServer.bean("objectReleaseDAO");
		// Every last-released object of the sub-project gets the same km range; the callable
		// returns null because no value is needed.
		TestServer.inTransaction(() -> {
			for (ObjectRelease release : objectReleaseDAO.getLastReleasedObjects(setup.subProject.getId())) {
				release.setStretchKmFrom(3.0);
				release.setStretchKmTo(4.5);
				objectReleaseDAO.update(release);
			}
			return null;
		});
		DocumentService documentService = TestServer.bean("documentService");
		// One search model drives the list query and the PDF, XLS and archive exports alike.
		DocumentSearchModel search = GSON.fromJson("{organisationPersonId:1,subProjectId:" + setup.subProject.getId() + "}", DocumentSearchModel.class);
		String list = GSON.toJson(documentService.getDocumentListSmallJoin(search));
		// The list must hold the uploaded version's name and the planned document's content, which
		// shows that documents with and without versions both appear.
		assertTrue(list, list.contains(version.getName()) && list.contains("Plan ohne Version"));
		String pdf = documentService.triggerExportDocumentListPdf(search, new HashMap<>(), new ArrayList<>());
		assertEquals("%PDF", head(awaitJob(pdf), 4));
		String xls = documentService.triggerExportDocumentListXls(search, new HashMap<>(), new ArrayList<>());
		assertEquals("PK", head(awaitJob(xls), 2));
		String protocol = documentService.triggerExportReviewProtocolPdf(OP, version.getId());
		assertEquals("%PDF", head(awaitJob(protocol), 4));
		// with review history, a version with a redlining delta gets its redlining PDF and its review protocol
		AttachmentDAO attachmentDAO = TestServer.bean("attachmentDAO");
		// Only the attachment row flagged as a redlining delta is saved here, linked to the
		// version by documentVersionId.
		TestServer.inTransaction(() -> attachmentDAO.save(GSON.fromJson("{filename:'r.xml',filetype:'xml',isRedliningDelta:true,documentVersionId:"
				+ version.getId() + "}", Attachment.class)));
		String zip = documentService.triggerExportDocumentArchive(search, ArchiveFileFormat.ARCHIVE_TYPE_BOTH, ArchiveScope.ARCHIVE_SCOPE_ALL, true);
		File archive = (File) awaitJob(zip);
		// The ZipFile is closed by try-with-resources after every lambda that reads it has run.
		try (ZipFile zipFile = new ZipFile(archive)) {
			assertTrue(zipFile.stream().anyMatch(e -> e.getName().endsWith(".pdf")));
			assertTrue(zipFile.stream().anyMatch(e -> e.getName().contains("/redlining/")));
			assertTrue(zipFile.stream().anyMatch(e -> e.getName().contains("/reviewProtocol_")));
			// the version's file lies in its document's directory, beside its redlining
			assertTrue(zipFile.stream().anyMatch(e -> e.getName().contains("/redlining/")
					&& zipFile.getEntry(e.getName().replace("/redlining/", "/documents/")) != null));
		}
	}

	/** J26: the review protocol of an object without stretch km; its table of other versions leaves out the protocol's own version. */
	@Test
	public void j26ReviewProtocolWithoutKmListsOnlyOtherVersions() throws Exception {
		ReviewJobsTest.Setup setup = new ReviewJobsTest.Setup("J26P");
		DocumentVersion version = setup.signUploadIntoReview("0");
		DocumentService documentService = TestServer.bean("documentService");
		// Whitespace is collapsed to single spaces so line breaks inside the PDF text do not split
		// the expected phrase.
		String text = pdfText(awaitJob(documentService.triggerExportReviewProtocolPdf(OP, version.getId()))).replaceAll("\\s+", " ");
		assertTrue(text, text.contains("Uploaded Uploaded by Empty section"));
	}

	private static String pdfText(Object file) throws Exception {
		// PDFBox loads the file and extracts its text, and the document is closed when the try
		// block ends.
		try (org.apache.pdfbox.pdmodel.PDDocument document = org.apache.pdfbox.pdmodel.PDDocument.load((File) file)) {
			return new org.apache.pdfbox.util.PDFTextStripper().getText(document);
		}
	}

	/** J27: a CSV posted to /newDocumentImport gives a job whose preview (read over JSON-RPC) holds the documents; a wrong header or an unknown document type gives an error line. */
	@Test
	public void j27NewDocumentCsvImportPreview() throws Exception {
		SubProject subProject = TestData.createProject("J27");
		TestServer.logout();
		HttpClient browser = adminBrowser();
		// The query names the target sub-project and organisation person of the import.
		String path = "/newDocumentImport/?subProjectId=" + subProject.getId() + "&orgPersonId=1";
		// The CSV is semicolon-separated with CRLF line ends and a header row of $-tokens. The row
		// for 8 leaves the date and comment cells empty, giving two preview lines in all.
		String csv = "$NUMBER;$TITLE;$SCALE;$START;$END;$COMM\r\n7;Lageplan;1:100;01.02.2027;15.03.2027;erster\r\n8;Schnitt;1:50;;;\r\n";
		@SuppressWarnings("unchecked")
		String job = postCsv(browser, path, csv);
		// The import job's result is the preview list itself, not a file, so awaitJob hands it
		// back as is.
		List<ImportDocument> preview = (List<ImportDocument>) awaitJob(job);
		assertEquals(2, preview.size());
		// The same preview is read through JSON-RPC JobStatusService.getJobStatus, with the job id
		// as its only parameter. The lines sit in result.result, and the first line holds number
		// 7, content from $TITLE and a start date parsed from $START.
		JsonObject first = GSON.fromJson(TestServer.rpc(browser, "JobStatusService", "getJobStatus", "[\"" + job + "\"]").body(), JsonObject.class)
				.getAsJsonObject("result").getAsJsonArray("result").get(0).getAsJsonObject();
		assertFalse(first.get("error").getAsBoolean());
		assertEquals(7, first.getAsJsonObject("document").get("number").getAsInt());
		assertEquals("Lageplan", first.getAsJsonObject("document").get("content").getAsString());
		assertTrue(first.getAsJsonObject("document").has("startDate"));
		@SuppressWarnings("unchecked")
		List<ImportDocument> bad = (List<ImportDocument>) awaitJob(postCsv(browser, path, "$NUMBER;$WHAT\r\n1;x\r\n"));
		assertEquals(1, bad.size());
		assertTrue(GSON.toJsonTree(bad.get(0)).getAsJsonObject().get("error").getAsBoolean());
		@SuppressWarnings("unchecked")
		List<ImportDocument> unknownType = (List<ImportDocument>) awaitJob(postCsv(browser, path, "$DTYPE;$NUMBER\r\nZZ;3\r\n"));
		JsonObject line = GSON.toJsonTree(unknownType.get(0)).getAsJsonObject();
		assertTrue(line.get("error").getAsBoolean());
		// The error message must name the unknown type value so the user can spot the bad cell.
		assertTrue(line.get("message").getAsString(), line.get("message").getAsString().contains("ZZ"));
		// an empty number cell gives a document without a number
		@SuppressWarnings("unchecked")
		List<ImportDocument> noNumber = (List<ImportDocument>) awaitJob(postCsv(browser, path, "$NUMBER;$TITLE\r\n;Übersicht\r\n"));
		assertFalse(GSON.toJsonTree(noNumber.get(0)).getAsJsonObject().get("error").getAsBoolean());
	}

	private static String postCsv(HttpClient browser, String path, String csv) throws Exception {
		String boundary = "----t6boundary";
		// A hand-built multipart body with one part named uploadedFile. The closing boundary
		// carries the trailing "--" that ends the body.
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"uploadedFile\"; filename=\"docs.csv\"\r\n"
				+ "Content-Type: text/csv\r\n\r\n" + csv + "\r\n--" + boundary + "--\r\n";
		HttpResponse<String> response = TestServer.post(browser, path, "multipart/form-data; boundary=" + boundary, body);
		assertEquals(200, response.statusCode());
		// The server wraps the job id in a minimal HTML page; removing those tags and trimming
		// leaves the bare id.
		return response.body().replace("<html><body>", "").replace("</body></html>", "").trim();
	}

	/** J28: a job result by its id at /jobs/*, the same result and an archive job's file at /files/*; an unknown job gives 404, another person's file 403. */
	@Test
	public void j28DownloadJobResultsAndRepositoryFiles() throws Exception {
		Long otherOp = TestData.createPerson("J28Other");
		SubProject subProject = TestData.createProject("J28");
		TaskService taskService = TestServer.bean("taskService");
		String pdf = taskService.triggerExportReviewTaskListPdf(OP,
				GSON.fromJson("{organisationPersonId:1,searchMode:'OWN'}", TaskSearchModel.class), new HashMap<>(), new ArrayList<>(), null, null);
		// The scratch file's name is reused below to address the same result under /files/temp.
		File pdfFile = (File) awaitJob(pdf);
		DocumentService documentService = TestServer.bean("documentService");
		String zip = documentService.triggerExportDocumentArchive(
				GSON.fromJson("{organisationPersonId:1,subProjectId:" + subProject.getId() + "}", DocumentSearchModel.class),
				ArchiveFileFormat.ARCHIVE_TYPE_PDF, ArchiveScope.ARCHIVE_SCOPE_ALL, false);
		// The archive result is not read, but waiting makes sure its job row is FINISHED before it
		// is looked up below.
		awaitJob(zip);
		TestServer.logout();
		HttpClient browser = adminBrowser();
		assertTrue(download(browser, "/jobs/" + pdf).startsWith("%PDF"));
		assertTrue(download(browser, "/files/temp/1/" + pdfFile.getName()).startsWith("%PDF"));
		// This variant names the job and the person by query parameters instead of by path.
		assertTrue(download(browser, "/files/x?jobId=" + pdf + "&opId=1").startsWith("%PDF"));
		JobDAO jobDAO = TestServer.bean("jobDAO");
		// The archive job's database id is found among finished archive jobs by matching its uuid
		// to the id the trigger returned; get() fails the test if there is none.
		Long jobId = TestServer.inTransaction(() -> jobDAO.getByTypeAndState(JobType.EXPORT_DOCUMENT_ARCHIVE, JobState.FINISHED)).stream()
				.filter(job -> zip.equals(job.getUuid())).findFirst().get().getId();
		assertTrue(download(browser, "/files/jobTemp/1/" + jobId).startsWith("PK"));
		assertEquals(404, TestServer.get(browser, "/jobs/" + UUID.randomUUID()).statusCode());
		// A random uuid names no job and gives 404. The other person's temp directory gives 403
		// even for a file name that exists under OP's directory.
		assertEquals(403, TestServer.get(browser, "/files/temp/" + otherOp + "/" + pdfFile.getName()).statusCode());
	}

	private static String download(HttpClient browser, String path) throws Exception {
		// The request goes to the local test server's port with the logged-in client. The body is
		// taken as raw bytes so the magic numbers survive, and the path is used as the assertion
		// message.
		HttpResponse<byte[]> response = browser.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + TestServer.get().getPort() + path)).build(),
				HttpResponse.BodyHandlers.ofByteArray());
		assertEquals(path, 200, response.statusCode());
		return new String(response.body(), StandardCharsets.ISO_8859_1);
	}
}
