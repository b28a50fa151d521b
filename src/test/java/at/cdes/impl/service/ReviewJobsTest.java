/*
 * Drives the review workflow end to end on a running test server. Setup builds a project whose
 * object planner runs a review cycle; uploads go over HTTP with hand-built multipart bodies;
 * service beans and DAOs check the results. Inside Setup the order matters: the object and its
 * planner exist before the cycle instance is configured and attached to the planner, the object
 * list is released, and only then is a document inserted. A test signs an uploaded temporary
 * version into the start cell and may approve it through the review task, then checks the version
 * status, the listener mails, the review matrix and follow-up tasks. The label and refusal tests
 * reuse the same upload and PDF helpers.
 */
package at.cdes.impl.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import at.cdes.api.dao.TemporaryDocumentDAO;
import at.cdes.api.document.compositeDto.TemporaryDocumentVersion;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.Label;
import at.cdes.api.dto.LabelContent;
import at.cdes.api.dto.ReviewCycleInstance;
import at.cdes.api.dto.ReviewCycleNodeListener;
import at.cdes.api.dto.ReviewCyclePositionResult;
import at.cdes.api.dto.SubProject;
import at.cdes.api.guiService.ObjectService;
import at.cdes.api.guiService.PlanDeliverService;
import at.cdes.api.guiService.ReviewService;
import at.cdes.api.joinDto.ReviewJoin;
import at.cdes.api.obj.dto.ObjectSaveInfo;
import at.cdes.api.review.compositeDto.InstanceUpdateInfo;
import at.cdes.api.review.compositeDto.LabelTextField;
import at.cdes.api.review.compositeDto.ReviewData;
import at.cdes.api.review.compositeDto.ReviewSaveInfo;
import at.cdes.impl.dao.DocumentDAO;
import at.cdes.impl.dao.DocumentVersionDAO;
import at.cdes.impl.dao.NodelistenerEmailSnippetDAO;
import at.cdes.impl.dao.ObjectPlannerDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.RealmDAO;
import at.cdes.impl.dao.ReviewCycleCellInstanceDAO;
import at.cdes.impl.dao.ReviewCycleInstanceDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstanceDAO;
import at.cdes.impl.dao.ReviewCycleNodeListenerDAO;
import at.cdes.impl.dao.ReviewTaskDAO;
import at.cdes.impl.dao.SelectCellConnectionTaskDAO;
import at.cdes.impl.digest.ReviewResultDigester;
import at.cdes.impl.start.TestData;
import at.cdes.impl.start.TestServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.UUID;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.After;
import org.junit.Test;

public class ReviewJobsTest {

	private static final Long OP = TestData.ADMIN_OP;
	/**
	 * Admin password, used both for the HTTP login and as the signing password of uploads, reviews
	 * and the object list release.
	 */
	private static final String PW = "Cdes-Admin-1";
	/**
	 * The JSON literals below use unquoted names and single quotes, which Gson's lenient parsing
	 * of strings accepts.
	 */
	private static final Gson GSON = new Gson();

	/**
	 * Gets a bean by type from the test server's application context, whereas TestServer.bean
	 * takes a bean name.
	 */
	static <T> T svc(Class<T> type) throws Exception {
		return TestServer.get().getContext().getBean(type);
	}

	/** A released object list whose object planner runs review cycle 15000 (seed), the admin reviewing node 15301; one document. */
	static class Setup {
		/**
		 * The constructor fills these; documentId is the one inserted document, and realmId is the
		 * realm the review position must carry.
		 */
		SubProject subProject;
		Long participationId, documentId, realmId;

		Setup(String name) throws Exception {
			subProject = TestData.createProject(name);
			ProjectParticipationDAO participationDAO = TestServer.bean("projectParticipationDAO");
			Long projectId = subProject.getProjectId();
			// The first active participation of organisation 1 acts below as planner, reviewer and
			// mail recipient.
			participationId = TestServer.inTransaction(
					() -> participationDAO.getActiveParticipationsByProjectAndOrganisation(projectId, 1L).get(0).getId());
			ObjectService objectService = svc(ObjectService.class);
			// Creates one object O1 with a single object planner P1 that points at that
			// participation; the assert requires saveObjects to return null.
			assertEquals(null, objectService.saveObjects(OP, subProject.getId(), null, new ArrayList<>(Collections.singletonList(
					GSON.fromJson("{code:'O1',name:'Brücke 1',objectTypeId:1,objectPlannerInfos:[{code:'P1',area:'Statik',plannerId:"
							+ participationId + ",positionInfos:[]}]}", ObjectSaveInfo.class)))));
			ReviewService reviewService = svc(ReviewService.class);
			// The instance id is read from the JSON form of whatever createInstance returns.
			Long instanceId = GSON.toJsonTree(reviewService.createInstance(OP, GSON.fromJson("{name:'RC " + name + "',reviewCycleId:15000,subProjectId:"
					+ subProject.getId() + "}", ReviewCycleInstance.class))).getAsJsonObject().get("id").getAsLong();
			RealmDAO realmDAO = TestServer.bean("realmDAO");
			// The realm is the first one of position type 15001 in the project; review later
			// asserts that the review position carries it.
			realmId = TestServer.inTransaction(() -> realmDAO.getByPositionType(projectId, 15001L).get(0).getId());
			ReviewCycleInstanceDAO instanceDAO = TestServer.bean("reviewCycleInstanceDAO");
			ReviewCycleCellInstanceDAO cellInstanceDAO = TestServer.bean("reviewCycleCellInstanceDAO");
			ReviewCycleNodeInstanceDAO nodeInstanceDAO = TestServer.bean("reviewCycleNodeInstanceDAO");
			// The update is assembled as JSON from the stored instance, the sub-project's cell
			// instances and the instance's node instances, then read back as InstanceUpdateInfo.
			JsonObject update = new JsonObject();
			update.add("instance", GSON.toJsonTree(TestServer.inTransaction(() -> instanceDAO.get(instanceId))));
			update.add("cellInstances", GSON.toJsonTree(TestServer.inTransaction(() -> cellInstanceDAO.getBySubProject(subProject.getId()))));
			update.add("nodeInstances", GSON.toJsonTree(TestServer.inTransaction(() -> nodeInstanceDAO.getByInstance(instanceId))));
			// The node instance of cycle node 15301 gets the participation with the realm found
			// above, and also the notification of listener 15601 to that participation.
			Long reviewNodeInstanceId = TestServer.inTransaction(() -> nodeInstanceDAO.getByInstance(instanceId)).stream()
					.filter(n -> n.getReviewCycleNodeId() == 15301L).findFirst().get().getId();
			update.add("selectedNodePositionInfos", GSON.toJsonTree(Collections.singletonList(GSON.fromJson("{nodeInstanceId:"
					+ reviewNodeInstanceId + ",participationId:" + participationId + ",realmId:" + realmId + "}", JsonObject.class))));
			update.add("notificationInfos", GSON.toJsonTree(Collections.singletonList(GSON.fromJson("{nodeInstanceId:"
					+ reviewNodeInstanceId + ",nodeListenerId:15601,participationIds:[" + participationId + "]}", JsonObject.class))));
			update.add("plotListenerUpdateInfos", GSON.toJsonTree(Collections.emptyList()));
			assertEquals(null, reviewService.updateInstance(OP, GSON.fromJson(update, InstanceUpdateInfo.class)));
			ObjectPlannerDAO objectPlannerDAO = TestServer.bean("objectPlannerDAO");
			Long objectPlannerId = TestServer.inTransaction(() -> objectPlannerDAO.getBySubProject(subProject.getId()).get(0).getId());
			// Attaching the instance to the planner and releasing the object list both come before
			// insertDocuments, which creates document 1 of type 4 for this planner.
			reviewService.setObjectPlannerInstance(OP, objectPlannerId, instanceId);
			objectService.releaseObjectList(OP, subProject.getId(), PW);
			PlanDeliverService planDeliverService = svc(PlanDeliverService.class);
			List<Document> documents = new ArrayList<>(Collections.singletonList(GSON.fromJson("{number:1,content:'Plan 1',objectPlannerId:"
					+ objectPlannerId + ",documentTypeId:4}", Document.class)));
			planDeliverService.insertDocuments(documents, OP, subProject.getId(), projectId, 1L);
			DocumentDAO documentDAO = TestServer.bean("documentDAO");
			// The document inserted above is the first one returned for the sub-project.
			documentId = TestServer.inTransaction(() -> documentDAO.getBySubProject(subProject.getId()).get(0).getId());
		}

		/** Uploads a version over HTTP and signs it into the start cell 15101; returns the new version. */
		DocumentVersion signUploadIntoReview(String partB) throws Exception {
			// The upload goes through a fresh HTTP client logged in as admin.
			HttpClient browser = TestServer.browser();
			TestServer.login(browser, "admin", PW);
			UUID id = uploadTemporaryVersion(browser, documentId, partB, null);
			ReviewService reviewService = svc(ReviewService.class);
			// Turns the temporary upload into a document version in cell 15101 with the note
			// Einreichung, signed with the admin password; the other arguments are empty or null.
			reviewService.signUpload(id, new HashSet<>(), OP, 15101L, "Einreichung", PW, null, null, null,
					new ArrayList<>(), null, new HashMap<>());
			DocumentVersionDAO documentVersionDAO = TestServer.bean("documentVersionDAO");
			// The latest version of the document is the one just signed, which callers check for
			// status, name and digest.
			return TestServer.inTransaction(() -> documentVersionDAO.getLatest(documentId));
		}

		/** The admin's review task of the version: reads the review data, saves and signs "Freigegeben"; returns the task id. */
		Long approve(DocumentVersion version) throws Exception {
			return review(version, 15401L, PW);
		}

		/**
		 * Finds the review task of the version at its active node instance, sets the given option
		 * and a comment on the first position's result, then saves and signs with the given
		 * password; approve passes option 15401 and the admin password. reviewRefusals expects a
		 * refused option or password to surface here as a RuntimeException.
		 */
		Long review(DocumentVersion version, Long optionId, String password) throws Exception {
			ReviewTaskDAO reviewTaskDAO = TestServer.bean("reviewTaskDAO");
			Long taskId = TestServer.inTransaction(() -> reviewTaskDAO.getByDocumentVersionAndReviewCycleNodeInstance(version.getId(),
					version.getActiveNodeInstanceId()).get(0).getTaskId());
			ReviewService reviewService = svc(ReviewService.class);
			ReviewData data = reviewService.getReviewData(taskId, OP, false);
			// Only the first position is reviewed, and its realm must be the one chosen in Setup.
			ReviewJoin position = data.getPositions().get(0);
			assertEquals(realmId, position.getRealmId());
			ReviewSaveInfo save = GSON.fromJson("{comments:[],nodes:[{reviewCyclePositionResultId:" + position.getReviewCyclePositionResultId()
					+ ",reviewCycleResultOptionId:" + optionId + ",comment:'<b>passt</b>',isAuthorized:false,temporaryAttachmentIds:[],deletedAttachmentIds:[]}]}",
					ReviewSaveInfo.class);
			// The same save info is stored first and then saved again together with the signature.
			reviewService.saveReview(save, taskId, OP, false);
			reviewService.saveAndSignReview(save, taskId, OP, password, false);
			return taskId;
		}
	}

	/**
	 * Ends any session a test opened, so the next test starts logged out.
	 */
	@After
	public void logout() {
		TestServer.logout();
	}

	/**
	 * Builds a minimal one-page PDF with PDFBox, used as an upload body and as label content.
	 */
	static byte[] pdf() throws Exception {
		try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			doc.addPage(new PDPage());
			doc.save(out);
			return out.toByteArray();
		}
	}

	/** Posts form fields and one file (field "file") as multipart/form-data. */
	static HttpResponse<byte[]> upload(HttpClient browser, String path, byte[] data, String... fields) throws Exception {
		// A random UUID in the boundary makes it unlikely that the string appears inside the PDF
		// bytes.
		String b = "cdesb" + UUID.randomUUID();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// fields holds name and value pairs in turn, such as "id", uuid; an odd count throws
		// ArrayIndexOutOfBoundsException at fields[i + 1].
		for (int i = 0; i < fields.length; i += 2)
			out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n")
					.getBytes(StandardCharsets.UTF_8));
		// The file part comes after the fields, named file with filename plan.pdf, and the closing
		// boundary ends in the two trailing dashes that multipart/form-data requires.
		out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"plan.pdf\"\r\n"
				+ "Content-Type: application/pdf\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(data);
		out.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
		// The body is kept as bytes, so callers can read both text replies and binary ones.
		return browser.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + TestServer.get().getPort() + path))
				.header("Content-Type", "multipart/form-data; boundary=" + b)
				.POST(HttpRequest.BodyPublishers.ofByteArray(out.toByteArray())).build(), HttpResponse.BodyHandlers.ofByteArray());
	}

	/** Uploads a PDF as temporary document version over HTTP (as the logged-in admin); returns its id. */
	static UUID uploadTemporaryVersion(HttpClient browser, Long documentId, String partB, String planNumber) throws Exception {
		UUID id = UUID.randomUUID();
		// The form names the temporary version id, organisation person 1, a plan number (the given
		// one, or PLAN-<id> when null), version parts A and partB, and the document the version
		// belongs to.
		HttpResponse<byte[]> resp = upload(browser, "/uploadTemporaryDocumentVersion/", pdf(), "id", id.toString(),
				"organisationPersonId", "1", "planNumber", planNumber != null ? planNumber : "PLAN-" + id, "versionPartA", "A", "versionPartB", partB,
				"unreleasedDocumentVersion", String.valueOf(documentId));
		// On a status other than 200, the response body becomes the assertion message.
		assertEquals(new String(resp.body(), StandardCharsets.UTF_8), 200, resp.statusCode());
		return id;
	}

	/** J21: file uploads (base64 echo, scratch file), a temporary document version and its PNG preview, over HTTP. */
	@Test
	public void j21UploadDocumentVersionAndPreview() throws Exception {
		HttpClient browser = TestServer.browser();
		assertEquals(200, TestServer.login(browser, "admin", PW).statusCode());
		byte[] pdf = pdf();
		// fileUpload echoes the file as base64 inside html and body tags; stripping the tags and
		// decoding must give back the original bytes.
		String echo = new String(upload(browser, "/fileUpload/", pdf).body(), StandardCharsets.UTF_8);
		assertArrayEquals(pdf, Base64.getDecoder().decode(echo.replace("<html><body>", "").replace("</body></html>", "")));
		HttpResponse<byte[]> temp = upload(browser, "/tempFileUpload/?allowedDocType=pdfNoFileAttachment", pdf);
		assertEquals(200, temp.statusCode());
		assertTrue(new String(temp.body(), StandardCharsets.UTF_8).contains("tempUpload"));
		// Bytes that are not a PDF are refused with status 415 for the pdfNoFileAttachment doc
		// type.
		assertEquals(415, upload(browser, "/tempFileUpload/?allowedDocType=pdfNoFileAttachment", "no pdf".getBytes()).statusCode());

		// Uses document 1 directly, without a Setup.
		UUID id = uploadTemporaryVersion(browser, 1L, "1", null);
		TemporaryDocumentDAO temporaryDocumentDAO = TestServer.bean("temporaryDocumentDAO");
		// The stored temporary version keeps version part A and the page count of the one-page
		// PDF.
		TemporaryDocumentVersion version = temporaryDocumentDAO.get(id);
		assertEquals("A", version.getVersionPartA());
		assertEquals(1, version.getSeekResult().getNumberOfPages());

		// The preview query is URL-encoded JSON holding the version id and a pixel size of 200.
		String q = URLEncoder.encode("{\"versionId\":\"" + id + "\",\"pixelSize\":200}", "UTF-8");
		HttpResponse<byte[]> png = browser.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + TestServer.get().getPort()
				+ "/temporaryDocumentPngPreview/?q=" + q)).build(), HttpResponse.BodyHandlers.ofByteArray());
		assertEquals(200, png.statusCode());
		// A PNG file starts with one byte followed by the letters PNG, so the test compares bytes
		// 1 to 3.
		assertEquals("PNG", new String(png.body(), 1, 3, StandardCharsets.ISO_8859_1));
	}

	/** J22: a version uploaded over HTTP is signed into the start cell: version, cell/node results, entry result and a review task. */
	@Test
	public void j22SignUploadIntoReviewCycle() throws Exception {
		Setup setup = new Setup("J22");
		DocumentVersion version = setup.signUploadIntoReview("0");
		// After the sign upload the version has status 1, a name ending in A-0 built from parts A
		// and 0, and a file digest.
		assertEquals(Integer.valueOf(1), version.getStatus());
		assertTrue(version.getName(), version.getName().endsWith("A-0"));
		assertTrue(version.getFileDigest() != null);
	}

	/** J23: the reviewer reads the review data, saves and signs "Freigegeben": the version is released, the node listener queues its mail, the matrix shows the reviewer. */
	@Test
	public void j23ReviewDocumentVersion() throws Exception {
		Setup setup = new Setup("J23");
		DocumentVersion version = setup.signUploadIntoReview("0");
		setup.approve(version);
		ReviewService reviewService = svc(ReviewService.class);
		DocumentVersionDAO documentVersionDAO = TestServer.bean("documentVersionDAO");
		// Approval moves the version to status 2.
		assertEquals(Integer.valueOf(2), TestServer.inTransaction(() -> documentVersionDAO.get(version.getId())).getStatus());
		NodelistenerEmailSnippetDAO listenerMailDAO = TestServer.bean("nodeListenerEmailSnippetDAO");
		// Listener 15601, set up for the review node in Setup, queued exactly one mail snippet for
		// this version.
		assertEquals(1, TestServer.inTransaction(() -> listenerMailDAO.getByDocumentVersion(version.getId())).size());
		// The matrix of cell 15101 is read as JSON; its first selected item must name the
		// participation and realm chosen in Setup.
		JsonObject matrix = GSON.toJsonTree(reviewService.getReviewMatrixInfo(OP, setup.documentId, version.getId(), 15101L)).getAsJsonObject();
		JsonObject selected = matrix.getAsJsonArray("selectedItems").get(0).getAsJsonObject();
		assertEquals(setup.participationId.longValue(), selected.get("projectParticipationId").getAsLong());
		assertEquals(setup.realmId.longValue(), selected.get("realmId").getAsLong());
		// the digest of a review result covers the document version it was given for
		ReviewResultDigester digester = TestServer.bean("reviewResultDigester");
		// Only documentVersionId changes between the two digests, from 2 to 3, with id 1 and a
		// null second argument both times.
		ReviewCyclePositionResult result = GSON.fromJson("{id:1,documentVersionId:2}", ReviewCyclePositionResult.class);
		String digest = digester.getDigest(result, null);
		result.setDocumentVersionId(3L);
		assertNotEquals(digest, digester.getDigest(result, null));
	}

	/** J23: a node listener whose rule asks for the document type code (LP, type 4) queues its mail. */
	@Test
	public void j23NodeListenerRuleOnDocumentTypeCode() throws Exception {
		ReviewCycleNodeListenerDAO listenerDAO = TestServer.bean("reviewCycleNodeListenerDAO");
		ReviewCycleNodeListener listener = TestServer.inTransaction(() -> listenerDAO.get(15601L));
		// The rule is written to the database for this test only; the finally block sets it back
		// to null so other tests see the listener without a rule.
		listener.setOgnlRule("documentVersion.document.documentType.code == 'LP'");
		TestServer.inTransaction(() -> listenerDAO.update(listener));
		try {
			Setup setup = new Setup("J23R");
			DocumentVersion version = setup.signUploadIntoReview("0");
			setup.approve(version);
			NodelistenerEmailSnippetDAO listenerMailDAO = TestServer.bean("nodeListenerEmailSnippetDAO");
			assertEquals(1, TestServer.inTransaction(() -> listenerMailDAO.getByDocumentVersion(version.getId())).size());
		} finally {
			listener.setOgnlRule(null);
			TestServer.inTransaction(() -> listenerDAO.update(listener));
		}
	}

	/** J24: a label (stamp) of the review cycle with a PDF content and a free text field; copy and delete it. */
	@Test
	public void j24Labels() throws Exception {
		TestServer.loginAsAdmin();
		ReviewService reviewService = svc(ReviewService.class);
		// saveLabel's result is unused; the id is then taken as the smallest label id of
		// organisation 1 from labelIds.
		reviewService.saveLabel(OP, GSON.fromJson("{organisationId:1,reviewCycleId:15000,name:'Stempel J24',active:true}", Label.class));
		Long labelId = labelIds(reviewService).get(0);
		// One free text field reading Geprüft, in 8 pt Helvetica, in the box from (10,10) to
		// (90,20).
		List<LabelTextField> fields = new ArrayList<>(Collections.singletonList(GSON.fromJson("{fieldType:'FREE',content:'Geprüft',"
				+ "font:'Helvetica',fontPtsize:8,llx:10,lly:10,urx:90,ury:20,usedForRealm:false}", LabelTextField.class)));
		// The label content gets the one-page PDF as its file; getLabelInfo must then report file
		// type pdf, a file digest and this content as the default.
		reviewService.saveLabelContent(OP, GSON.fromJson("{labelId:" + labelId + ",name:'Standard',rotationAngle:0}", LabelContent.class),
				fields, pdf(), "stempel.pdf", null, null);
		JsonObject content = GSON.toJsonTree(reviewService.getLabelInfo(OP, labelId)).getAsJsonObject()
				.getAsJsonArray("labelContents").get(0).getAsJsonObject();
		assertEquals("pdf", content.get("filetype").getAsString());
		assertTrue(content.has("filedigest"));
		assertTrue(content.get("isDefault").getAsBoolean());
		JsonObject contentInfo = GSON.toJsonTree(reviewService.getLabelContentInfo(OP, content.get("id").getAsLong(), labelId)).getAsJsonObject();
		assertEquals("Geprüft", contentInfo.getAsJsonArray("textFields").get(0).getAsJsonObject().get("content").getAsString());

		// copyLabel adds a second label; the test takes the copy to have the larger id and deletes
		// it, so only the original is left.
		assertTrue(reviewService.copyLabel(OP, labelId));
		List<Long> ids = labelIds(reviewService);
		assertEquals(2, ids.size());
		reviewService.deleteLabel(OP, ids.get(1));
		assertEquals(Collections.singletonList(labelId), labelIds(reviewService));
	}

	/** Ids of the labels of organisation 1, in ascending order. */
	static List<Long> labelIds(ReviewService reviewService) throws Exception {
		List<Long> ids = new ArrayList<>();
		// Reads each label info through its JSON form and takes label.id from it.
		GSON.toJsonTree(reviewService.getLabelInfos(OP, 1L)).getAsJsonArray()
				.forEach(info -> ids.add(info.getAsJsonObject().getAsJsonObject("label").get("id").getAsLong()));
		Collections.sort(ids);
		return ids;
	}

	/** J22 (cell change): after the review the planner uploads the next version through the select-cell task and connection 15501 into the end cell. */
	@Test
	public void j22SignUploadCellChange() throws Exception {
		Setup setup = new Setup("J22C");
		DocumentVersion first = setup.signUploadIntoReview("0");
		setup.approve(first);
		SelectCellConnectionTaskDAO selectTaskDAO = TestServer.bean("selectCellConnectionTaskDAO");
		// Approving the first version created a select-cell-connection task for it; that task id
		// goes into the upload form in place of the version parts.
		Long selectTaskId = TestServer.inTransaction(() -> selectTaskDAO.getByDocumentVersion(first.getId()).get(0).getTaskId());
		HttpClient browser = TestServer.browser();
		TestServer.login(browser, "admin", PW);
		UUID id = UUID.randomUUID();
		assertEquals(200, upload(browser, "/uploadTemporaryDocumentVersion/", pdf(), "id", id.toString(), "organisationPersonId", "1",
				"planNumber", "PLAN-" + id, "unreleasedDocumentVersion", String.valueOf(setup.documentId), "taskId", String.valueOf(selectTaskId))
				.statusCode());
		// Signs through connection 15501 with the note Abschluss; the asserts expect the next
		// version's name to end in A-1 and its status to be 2, with no review step in between.
		svc(ReviewService.class).signUpload(id, new HashSet<>(), OP, 15501L, "Abschluss", PW, null, null, null, new ArrayList<>(),
				new ArrayList<>(), new HashMap<>());
		DocumentVersionDAO documentVersionDAO = TestServer.bean("documentVersionDAO");
		DocumentVersion second = TestServer.inTransaction(() -> documentVersionDAO.getLatest(setup.documentId));
		assertTrue(second.getName(), second.getName().endsWith("A-1"));
		assertEquals(Integer.valueOf(2), second.getStatus());
	}

	/** signUpload refuses a plan number the document already has, a wrong signing password and an unknown upload; nothing is added. */
	@Test
	public void signUploadRefusals() throws Exception {
		Setup setup = new Setup("SUR");
		DocumentVersion first = setup.signUploadIntoReview("0");
		HttpClient browser = TestServer.browser();
		TestServer.login(browser, "admin", PW);
		ReviewService reviewService = svc(ReviewService.class);
		// sameName reuses the first version's name as its plan number, while fresh gets a new plan
		// number.
		UUID sameName = uploadTemporaryVersion(browser, setup.documentId, "1", first.getName());
		UUID fresh = uploadTemporaryVersion(browser, setup.documentId, "1", null);
		// Each row holds the upload id, the password and the expected message; a null message
		// accepts any RuntimeException, which is the case for the wrong password.
		for (Object[] c : new Object[][] {{sameName, PW, "planNumber is already in use."}, {fresh, "wrong", null},
				{UUID.randomUUID(), PW, "This temporary document does not exist it has probably expired."}}) {
			try {
				reviewService.signUpload((UUID) c[0], new HashSet<>(), OP, 15101L, null, (String) c[1], null, null, null,
						new ArrayList<>(), null, new HashMap<>());
				// AssertionError is not a RuntimeException, so the catch below cannot swallow an
				// upload that was accepted.
				throw new AssertionError("accepted " + c[0]);
			} catch (RuntimeException e) {
				if (c[2] != null)
					assertEquals(c[2], e.getMessage());
			}
		}
		DocumentVersionDAO documentVersionDAO = TestServer.bean("documentVersionDAO");
		// The latest version is still the first one, so none of the refused calls added a version.
		assertEquals(first.getId(), TestServer.inTransaction(() -> documentVersionDAO.getLatest(setup.documentId)).getId());
	}

	/** A review refuses an option of another position type and a wrong signing password; the version stays in review. */
	@Test
	public void reviewRefusals() throws Exception {
		Setup setup = new Setup("RVR");
		DocumentVersion version = setup.signUploadIntoReview("0");
		// Each row holds the option id, the password and whether a NoSuchElementException is
		// expected: option 15411 fails that way, while the wrong password fails with another
		// RuntimeException.
		for (Object[] c : new Object[][] {{15411L, PW, true}, {15402L, "wrong", false}}) {
			try {
				setup.review(version, (Long) c[0], (String) c[1]);
				throw new AssertionError("accepted " + c[0]);
			} catch (RuntimeException e) {
				assertEquals(e.toString(), c[2], e instanceof NoSuchElementException);
			}
		}
		DocumentVersionDAO documentVersionDAO = TestServer.bean("documentVersionDAO");
		// Status 1 remains, so neither refused review released the version.
		assertEquals(Integer.valueOf(1), TestServer.inTransaction(() -> documentVersionDAO.get(version.getId())).getStatus());
	}
}
