/*
 * Integration tests for planning notifications: projects with that status, notifications with a
 * template, meta text and a PDF document, and their orders with tags, workflow positions and CSV
 * import. Before each test the hook logs in as admin and fetches the service bean; each test then
 * creates its own project through TestData and finds its id by code in the service's project list.
 * Notifications are saved the way the front end sends them, as JSON turned into
 * PlanningNotificationSaveInfo, and uploaded files are passed as keys of the scratch file cache.
 * The helpers chain: createProject comes first, then createNotification, which calls save and
 * reads the project's single notification back.
 */
package at.cdes.impl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import at.cdes.api.compositeDto.PlanningNotificationInfo;
import at.cdes.api.compositeDto.PlanningNotificationOrderImportLine;
import at.cdes.api.compositeDto.PlanningNotificationSaveInfo;
import at.cdes.api.dto.BoundingBox;
import at.cdes.api.dto.MetaTag;
import at.cdes.api.dto.PlanningNotification;
import at.cdes.api.dto.PlanningNotificationOrder;
import at.cdes.api.dto.PlanningNotificationOrderTag;
import at.cdes.api.dto.PlanningNotificationTemplate;
import at.cdes.api.dto.PlanningNotificationTextMetaInformation;
import at.cdes.api.dto.WorkflowNodePosition;
import at.cdes.api.dto.searchModel.PlanningNotificationSearchModel;
import at.cdes.api.guiService.NetworkService;
import at.cdes.api.guiService.PlanningNotificationService;
import at.cdes.api.joinDto.ProjectJoin;
import at.cdes.api.joinDto.WorkflowJoin;
import at.cdes.api.service.GwtDelegateService;
import at.cdes.api.voc.ProjectStatus;
import at.cdes.impl.dao.EmailDAO;
import at.cdes.impl.dao.PlanningNotificationOrderTagDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.WorkflowDAO;
import at.cdes.impl.dao.WorkflowEntityDAO;
import at.cdes.impl.dao.WorkflowNodeDAO;
import at.cdes.impl.start.TestData;
import at.cdes.impl.start.TestServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.clazzes.util.sched.cache.IScratchBucket;
import org.clazzes.util.sched.cache.IScratchFileCache;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PlanningNotificationJobsTest {
	private static final Long OP = 1L;
	private static final Gson GSON = new Gson();
	/**
	 * Fetched anew before each test from the running server, so the helpers can use it without
	 * looking it up.
	 */
	private PlanningNotificationService service;

	@Before
	public void login() throws Exception {
		TestServer.loginAsAdmin();
		service = TestServer.bean("planningNotificationService");
	}

	@After
	public void logout() {
		TestServer.logout();
	}

	/** J30: planning notification project (create, update, admin), notification with meta text and document; its boxes and text. */
	@Test
	public void j30PlanningNotificationProjectAndDocumentText() throws Exception {
		// The network service is looked up by its implementation bean name; here it updates the
		// project created below.
		NetworkService networkService = TestServer.bean("networkServiceImpl");
		Long projectId = createProject("PN30");
		ProjectJoin update = new ProjectJoin();
		update.setProjectId(projectId);
		// The update keeps the planning notification status; findProject then reads the new name
		// back from the service's project list.
		update.setProjectStatus(ProjectStatus.PLANNING_NOTIFICATION_PROJECT.getValue());
		update.setProjectCode("PN30");
		update.setProjectName("PN30 neu");
		update.setProjectConfigWorkflowBaulosForAllNodes(true);
		networkService.updateProject(update, OP);
		assertEquals("PN30 neu", findProject("PN30").get("name").getAsString());
		try {
			// Only IllegalArgumentException is accepted here; any other exception fails the test.
			networkService.makeProjectAdministrator(OP, 1L, projectId);
			fail("the creator is already the project administrator");
		} catch (IllegalArgumentException e) {
			// expected
		}

		// The document is a one-page PDF held in the scratch cache; its key goes in as the temp
		// file name, and bescheid.pdf as the original name.
		Long notificationId = createNotification(projectId, "Bescheid 30", pdf("Auflage Brandschutz"), "bescheid.pdf");
		PlanningNotificationInfo info = notification(projectId);
		assertEquals("bescheid.pdf", info.getPlanningNotification().getFilename());
		// The first map entry is the Baulos tag that save created, and its first value is the BL 1
		// that save set.
		assertEquals("BL 1", info.getMetaTagIdToTextMetaInformations().values().iterator().next().get(0).getValue());

		// The result is read as a JSON tree because only its boundingBoxes array is needed; the
		// single-line PDF yields one box.
		JsonArray boxes = GSON.toJsonTree(service.getBoundingBoxesForPlanningNotificationDocument(OP, notificationId))
				.getAsJsonObject().getAsJsonArray("boundingBoxes");
		assertEquals(1, boxes.size());
		// Text is extracted from page 0 inside that one box, so the string drawn into the PDF must
		// come back.
		String text = service.extractTextFromPlanningNotificationDocument(OP, notificationId, 0, GSON.fromJson(boxes.get(0), BoundingBox.class));
		assertTrue(text, text.contains("Auflage Brandschutz"));
	}

	/** J30 rules: the same file name twice in one project gives the duplicate message; a notification needs a template. */
	@Test
	public void j30DuplicateDocumentAndMissingTemplate() throws Exception {
		Long projectId = createProject("PN30R");
		createNotification(projectId, "Bescheid A", pdf("A"), "gleich.pdf");
		// The second save under the same file name returns a message instead of null and stores
		// nothing, so the project still holds only the first notification.
		assertNotNull(save(projectId, "Bescheid B", pdf("B"), "gleich.pdf"));
		assertEquals("Bescheid A", notification(projectId).getPlanningNotification().getTitle());
		JsonObject saveInfo = new JsonObject();
		saveInfo.addProperty("organisationPersonId", OP);
		saveInfo.addProperty("projectId", projectId);
		// Gson reads this lenient literal with unquoted keys and single quotes; it carries no
		// template id.
		saveInfo.add("planningNotification", GSON.fromJson("{networkId:1,type:0,title:'ohne Vorlage'}", JsonObject.class));
		// The empty meta arrays match what save sends, so the missing template is the only
		// difference.
		saveInfo.add("textMetaTagIds", new JsonArray());
		saveInfo.add("textMetaInformations", new JsonArray());
		saveInfo.add("dateMetaTagIds", new JsonArray());
		saveInfo.add("dateMetaInformations", new JsonArray());
		try {
			service.saveOrUpdatePlanningNotification(GSON.fromJson(saveInfo, PlanningNotificationSaveInfo.class));
			fail("saved without template");
		} catch (IllegalArgumentException e) {
			// Only this exact message counts as the expected failure.
			assertEquals("Template id is missing.", e.getMessage());
		}
	}

	/** J31: orders: edit with tags and site types, CSV import (preview and import), invalidation; lookups of the delegate service. */
	@Test
	public void j31PlanningNotificationOrdersImportAndTags() throws Exception {
		Long projectId = createProject("PN31");
		// A null temp file and a null file name give a notification without a document.
		Long notificationId = createNotification(projectId, "Bescheid 31", null, null);
		PlanningNotificationOrderTagDAO tagDAO = TestServer.bean("planningNotificationOrderTagDAO");
		PlanningNotificationOrderTag tag = new PlanningNotificationOrderTag();
		tag.setLabel("Lärm");
		// The tag is saved directly through its DAO inside a transaction, and its new id is kept.
		Long tagId = TestServer.inTransaction(() -> tagDAO.save(tag).getId());

		PlanningNotificationOrder order = new PlanningNotificationOrder();
		order.setPlanningNotificationId(notificationId);
		order.setText("Lärmschutzwand errichten");
		// The order is saved with the new tag; the later edit passes an empty tag list, which
		// removes it again.
		Long orderId = service.saveOrUpdatePlanningNotificationOrder(OP, order, false, Arrays.asList(tagId), Arrays.asList(1L),
				Collections.<Long>emptyList());
		GwtDelegateService delegate = TestServer.bean("gwtDelegateServiceImpl");
		// The delegate takes int ids, so the Long is narrowed; as the notification's first order,
		// it gets serial number 1.
		PlanningNotificationOrder saved = delegate.get(orderId.intValue());
		assertEquals(Long.valueOf(1), saved.getSerialNumber());
		assertEquals("Lärm", delegate.getAllTags(orderId.intValue()).get(0).getLabel());
		// a reviewer position on the order's second node; invalidating the order mails its holders
		WorkflowNodeDAO nodeDAO = TestServer.bean("workflowNodeDAO");
		WorkflowEntityDAO entityDAO = TestServer.bean("workflowEntityDAO");
		ProjectParticipationDAO participationDAO = TestServer.bean("projectParticipationDAO");
		EmailDAO emailDAO = TestServer.bean("emailDAO");
		WorkflowNodePosition position = new WorkflowNodePosition();
		// The node is picked from the nodes of the order's workflow by its node template id.
		position.setWorkflowNodeId(TestServer.inTransaction(() -> nodeDAO.getByWorkflow(entityDAO.get(orderId).getWorkflowId()).stream()
				.filter(node -> node.getWorkflowNodeTemplateId() == 17002L).findFirst().get().getId()));
		// The position goes to the first active participation of organisation 1 in the project;
		// the call must return an empty list.
		Long participationId = TestServer.inTransaction(() -> participationDAO.getActiveParticipationsByProjectAndOrganisation(projectId, 1L).get(0).getId());
		assertTrue(service.addWorkflowNodePositions(OP, position, Arrays.asList(participationId), null).isEmpty());
		// The mail count is taken before the edit, so that the single mail sent on invalidation
		// can be seen.
		int mails = TestServer.inTransaction(() -> emailDAO.getByOrganisationPerson(OP).size());
		saved.setComment("geprüft");
		// Passing true is the invalidation step; the same save also replaces the tags with the
		// empty list and stores the comment.
		service.saveOrUpdatePlanningNotificationOrder(OP, saved, true, Collections.<Long>emptyList(), Arrays.asList(1L),
				Collections.<Long>emptyList());
		assertTrue(delegate.getAllTags(orderId.intValue()).isEmpty());
		assertEquals("geprüft", delegate.get(orderId.intValue()).getComment());
		assertEquals(mails + 1, (int) TestServer.inTransaction(() -> emailDAO.getByOrganisationPerson(OP).size()));
		// a second position on the third node: the participation's workflow rows give each position once
		position.setWorkflowNodeId(TestServer.inTransaction(() -> nodeDAO.getByWorkflow(entityDAO.get(orderId).getWorkflowId()).stream()
				.filter(node -> node.getWorkflowNodeTemplateId() == 17003L).findFirst().get().getId()));
		assertTrue(service.addWorkflowNodePositions(OP, position, Arrays.asList(participationId), null).isEmpty());
		WorkflowDAO workflowDAO = TestServer.bean("workflowDAO");
		List<WorkflowJoin> rows = TestServer.inTransaction(() -> workflowDAO.getWorkflowJoinsParticipationId(participationId));
		// Two positions on one participation give exactly two workflow rows.
		assertEquals(2, rows.size());
		assertFalse(delegate.getStatutoryDutiesByNetworkId(1).isEmpty());
		assertFalse(delegate.getAllSubjectAreas().isEmpty());

		// The CSV uses semicolon separators and CRLF line ends, and its header names the columns
		// by $ keys; scratch stores it in ISO-8859-1, one byte per character.
		String csv = scratch("$TEXT;$INVALIDATED;$SUBMIT_AUTHORITY\r\nBaustraße reinigen;Nein;Ja\r\nStaub binden;Ja;Nein\r\n", ".csv");
		// The preview returns one line per data row, not counting the header, so index 1 is the
		// second row.
		List<PlanningNotificationOrderImportLine> preview = service.getPlanningNotificationOrderCsvImportPreview(OP, notificationId, csv);
		assertEquals(2, preview.size());
		assertTrue(GSON.toJson(preview.get(1)).contains("Staub binden"));
		List<PlanningNotificationOrderImportLine> imported = service.importPlanningNotificationOrdersFromCsv(OP, notificationId, csv);
		String json = GSON.toJson(imported);
		// The imported orders continue the numbering after the first order's serial 1, so they get
		// 2 and 3.
		assertTrue(json, json.contains("\"serialNumber\":2") && json.contains("\"serialNumber\":3"));

		// An unknown column key marks the result with an error flag instead of throwing.
		String bad = scratch("$TEXT;$FOO\r\nx;y\r\n", ".csv");
		List<PlanningNotificationOrderImportLine> errors = service.importPlanningNotificationOrdersFromCsv(OP, notificationId, bad);
		assertTrue(GSON.toJson(errors).contains("\"error\":true"));
		// the optional columns may be left empty; an error names the line of the file (the header is line 1)
		preview = service.getPlanningNotificationOrderCsvImportPreview(OP, notificationId, scratch("$TEXT;$INVALIDATED;$SUBMIT_AUTHORITY\r\nStaub binden;;\r\n", ".csv"));
		assertFalse(GSON.toJson(preview), GSON.toJson(preview).contains("\"error\":true"));
		errors = service.importPlanningNotificationOrdersFromCsv(OP, notificationId, scratch("$TEXT;$STATUTORY\r\nx;Unbekannt\r\n", ".csv"));
		// The unknown statutory value sits in the first data row, which is reported as lineNumber
		// 2.
		assertEquals(2, GSON.toJsonTree(errors.get(0)).getAsJsonObject().get("lineNumber").getAsInt());
	}

	/**
	 * TestData creates the project, and its id is then looked up by code in the service's project
	 * listing.
	 */
	private Long createProject(String code) throws Exception {
		TestData.createPlanningNotificationProject(code);
		return findProject(code).get("id").getAsLong();
	}

	/**
	 * Scans the projects array of the listing and returns the first entry whose code matches; an
	 * AssertionError makes a missing project fail the test.
	 */
	private JsonObject findProject(String code) {
		for (JsonElement project : GSON.toJsonTree(service.getPlanningNotificationProjects(OP, 1L)).getAsJsonObject().getAsJsonArray("projects"))
			if (code.equals(project.getAsJsonObject().get("code").getAsString()))
				return project.getAsJsonObject();
		throw new AssertionError("project " + code + " not listed");
	}

	/**
	 * A null message from save means success; the id is then read back, which also requires the
	 * project to hold exactly one notification.
	 */
	private Long createNotification(Long projectId, String title, String tempFileName, String fileName) throws Exception {
		assertNull(save(projectId, title, tempFileName, fileName));
		return notification(projectId).getPlanningNotification().getId();
	}

	/** Saves a new notification with its own template and one "Baulos" text; returns the service's message. */
	private String save(Long projectId, String title, String tempFileName, String fileName) throws Exception {
		PlanningNotificationTemplate template = new PlanningNotificationTemplate();
		template.setName(title);
		// Each call creates a fresh template named after the title, so notifications never share a
		// template.
		template = service.createTemplate(template);
		MetaTag tag = new MetaTag();
		tag.setName("Baulos");
		tag.setType(0);
		// The tag is tied to that template, and its saved copy supplies the id sent in
		// textMetaTagIds.
		tag = service.saveMetaTag(template.getId(), tag);
		PlanningNotification notification = new PlanningNotification();
		notification.setNetworkId(1L);
		notification.setType(0);
		notification.setTitle(title);
		notification.setPlanningNotificationTemplateId(template.getId());
		PlanningNotificationTextMetaInformation baulos = new PlanningNotificationTextMetaInformation();
		baulos.setValue("BL 1");
		// the front end sends the save info as JSON
		JsonObject saveInfo = new JsonObject();
		saveInfo.addProperty("organisationPersonId", OP);
		saveInfo.addProperty("projectId", projectId);
		saveInfo.add("planningNotification", GSON.toJsonTree(notification));
		saveInfo.add("textMetaTagIds", GSON.toJsonTree(Arrays.asList(tag.getId())));
		saveInfo.add("textMetaInformations", GSON.toJsonTree(Arrays.asList(baulos)));
		saveInfo.add("dateMetaTagIds", new JsonArray());
		saveInfo.add("dateMetaInformations", new JsonArray());
		// A null temp file name becomes a JSON null in the save info.
		saveInfo.addProperty("tempFileName", tempFileName);
		saveInfo.addProperty("originalFileName", fileName);
		return service.saveOrUpdatePlanningNotification(GSON.fromJson(saveInfo, PlanningNotificationSaveInfo.class));
	}

	/**
	 * Searches the project's notifications for OP and asserts that there is exactly one, which
	 * callers rely on when reading back what they saved.
	 */
	private PlanningNotificationInfo notification(Long projectId) {
		PlanningNotificationSearchModel searchModel = new PlanningNotificationSearchModel();
		searchModel.setProjectId(projectId);
		searchModel.setOrganisationPersonId(OP);
		List<PlanningNotificationInfo> infos = service.getPlanningNotificationJoins(searchModel);
		assertEquals(1, infos.size());
		return infos.get(0);
	}

	/**
	 * Builds a one-page PDF with the text drawn once in 12 pt Helvetica near the top left, stores
	 * it in the scratch cache and returns the cache key.
	 */
	private static String pdf(String text) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (PDDocument doc = new PDDocument()) {
			PDPage page = new PDPage();
			doc.addPage(page);
			PDPageContentStream content = new PDPageContentStream(doc, page);
			content.beginText();
			content.setFont(PDType1Font.HELVETICA, 12);
			content.moveTextPositionByAmount(100, 700);
			content.drawString(text);
			content.endText();
			// The content stream is closed before saving so that its drawing is written into the
			// page.
			content.close();
			doc.save(out);
		}
		return scratch(out.toByteArray(), ".pdf");
	}

	private static String scratch(String content, String suffix) throws Exception {
		// ISO-8859-1 keeps one byte per character, so characters such as ß in the CSV reach the
		// file as single bytes.
		return scratch(content.getBytes(StandardCharsets.ISO_8859_1), suffix);
	}

	/** Puts the bytes into the scratch file cache as the upload servlet does; returns the key. */
	private static String scratch(byte[] content, String suffix) throws Exception {
		// The bytes are written to a temp file, which then backs the cache entry.
		File file = File.createTempFile("t7-", suffix);
		Files.write(file.toPath(), content);
		// A random UUID key gives each upload its own bucket.
		String key = UUID.randomUUID().toString();
		IScratchFileCache cache = TestServer.bean("scratchFileCache");
		// try-with-resources closes the bucket once the file is handed in; the returned key is all
		// the service needs to find the file later.
		try (IScratchBucket bucket = cache.getBucket(key)) {
			bucket.provideScratchFile(file, "application/octet-stream", null);
		}
		return key;
	}
}
