/*
 * Integration tests drive the planning notification service end to end on the running test server.
 * They cover an order's workflow with positions, due dates, signing and reset, the task listing of
 * a referenced order, templates and meta tags with list, protocol and report exports, and the
 * SharePoint login with report, order and document export. The SharePoint server on port 8099 runs
 * for the whole class, while each test logs in as admin before it runs and logs out after. Helpers
 * build the front end's JSON with Gson, create a project holding one notification, and prepare the
 * meta tags the reports read. Exports are started by trigger calls that return a job id, awaited
 * through TestServer.awaitJob, and checked by the first bytes of their scratch file.
 */
package at.cdes.impl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import at.cdes.api.compositeDto.PlanningNotificationOrderReferenceInfo;
import at.cdes.api.compositeDto.PlanningNotificationSaveInfo;
import at.cdes.api.compositeDto.PlanningNotificationTaskInfo;
import at.cdes.api.compositeDto.ReviewSignInfo;
import at.cdes.api.dto.MetaTag;
import at.cdes.api.dto.PlanningNotificationOrder;
import at.cdes.api.dto.PlanningNotificationTemplate;
import at.cdes.api.dto.WorkflowNode;
import at.cdes.api.dto.WorkflowNodePosition;
import at.cdes.api.dto.searchModel.PlanningNotificationOrderSearchModel;
import at.cdes.api.dto.searchModel.PlanningNotificationSearchModel;
import at.cdes.api.guiService.DocumentService;
import at.cdes.api.guiService.PlanningNotificationService;
import at.cdes.api.joinDto.WorkflowNodePositionJoin;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportColumnSettings;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportExportInfo;
import at.cdes.api.planning.compositeDto.PlanningNotificationTaskSearchModel;
import at.cdes.api.service.MspService;
import at.cdes.api.voc.MetaTagType;
import at.cdes.impl.dao.PlanningNotificationOrderDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.WorkflowActivityDAO;
import at.cdes.impl.dao.WorkflowEntityDAO;
import at.cdes.impl.dao.WorkflowNodeDAO;
import at.cdes.impl.dao.WorkflowNodePositionDAO;
import at.cdes.impl.dao.WorkflowTokenDAO;
import at.cdes.impl.job.util.JobHelper;
import at.cdes.impl.msp.MspLoginService;
import at.cdes.impl.msp.MspPrincipal;
import at.cdes.impl.msp.MspServiceImpl;
import at.cdes.impl.planning.PlanningReportResult;
import at.cdes.impl.start.TestData;
import at.cdes.impl.start.TestServer;

import com.google.gson.Gson;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.sched.IOneTimeScheduler;
import org.clazzes.util.sched.cache.ScratchFile;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.DirectFieldAccessor;

import standin.sharepoint.SharePointStandIn;

public class PlanningWorkflowMspJobsTest {

	/**
	 * Admin organisation person from TestData; the service calls here act as this person.
	 */
	private static final Long OP = TestData.ADMIN_OP;
	/**
	 * Base URL of the server started in startSharePoint; the library URLs in j34 are built on it.
	 */
	private static final String MSP = "http://127.0.0.1:8099";

	/**
	 * Shared by all tests of the class and started only once, so tests must not depend on each
	 * other's SharePoint content order beyond what they write themselves.
	 */
	private static SharePointStandIn sharePoint;

	/** The setting baseUrl points MspServiceImpl at port 8099. */
	@BeforeClass
	public static void startSharePoint() throws Exception {
		sharePoint = new SharePointStandIn();
		sharePoint.start(8099);
	}

	@AfterClass
	public static void stopSharePoint() {
		// Stopped after the last test so that port 8099 is free again for other test classes.
		sharePoint.stop();
	}

	@Before
	public void login() throws Exception {
		TestServer.loginAsAdmin();
	}

	@After
	public void logout() {
		// j34 binds an MSP principal to the current thread under this key; unbinding it first
		// keeps a later test on the same thread from running with a SharePoint login still in
		// place.
		ThreadLocalManager.unbindResource("at.cdes.impl.msp.login");
		TestServer.logout();
	}

	private static String start(ScratchFile file) throws Exception {
		// Returns the file's first four bytes as text; ISO-8859-1 maps each byte to one char, and
		// Arrays.copyOf pads a shorter file with zero bytes instead of failing. Used to compare
		// with "%PDF" or the ZIP signature "PK".
		return new String(Arrays.copyOf(Files.readAllBytes(file.getFile().toPath()), 4), "ISO-8859-1");
	}

	/** A report of the project over all its notifications, as the front end sends it. */
	private static PlanningNotificationReportExportInfo report(Long projectId, String fileType) throws Exception {
		// One search JSON serves as both the notification and the order search model, so both
		// cover the whole project in network 1.
		String search = "{\"organisationPersonId\":" + OP + ",\"networkId\":1,\"projectId\":" + projectId + "}";
		// Gson fills the export info as the front end sends it; the columnSettings object with its
		// empty metaTagIdToShow map makes getColumnSettings non-null for the loop below.
		PlanningNotificationReportExportInfo info = new Gson().fromJson("{\"organisationPersonId\":" + OP + ",\"networkId\":1,\"projectId\":" + projectId
				+ ",\"type\":\"ALL\",\"fileType\":\"" + fileType + "\",\"layout\":\"LANDSCAPE\",\"reportName\":\"Report\","
				+ "\"fileName\":\"report\",\"columnSettings\":{\"metaTagIdToShow\":{}},\"dataFontSize\":8,\"headerFontSize\":10,"
				+ "\"includeOrderStatusGraphics\":true,\"includeOverallStatusGraphic\":true,\"columnToWidth\":{},\"sortSpecs\":[],"
				+ "\"planningNotificationSearchModel\":" + search + ",\"orderSearchModel\":" + search + ",\"reviewSearchModel\":{}}",
				PlanningNotificationReportExportInfo.class);
		// Sets every declared field of boxed type Boolean to true, so the report shows each column
		// flag; primitive boolean fields and inherited fields are left as Gson set them.
		for (Field field : PlanningNotificationReportColumnSettings.class.getDeclaredFields()) {
			if (field.getType() == Boolean.class) {
				field.setAccessible(true);
				field.set(info.getColumnSettings(), true);
			}
		}
		return info;
	}

	/**
	 * The reports look up the meta tag "Baulos": a template with it, made once. The exports read every meta tag with
	 * the format, position and CSS class the template editor sets; tags other tests saved without them get them here.
	 */
	private static synchronized void baulosTag(PlanningNotificationService service) {
		// Normalizes existing tags first: a tag lacking format, position or CSS class gets TEXT,
		// its id as position and "tag" plus id as class, e.g. id 7 gives position 7 and class
		// "tag7", so positions and classes stay distinct per tag.
		for (MetaTag tag : service.getAllMetaTags()) {
			if (tag.getTagFormat() == null || tag.getPosition() == null || tag.getCssClass() == null) {
				tag.setTagFormat(MetaTagType.TEXT.getValue());
				tag.setPosition(tag.getId().intValue());
				tag.setCssClass("tag" + tag.getId());
				service.updateMetaTag(tag);
			}
		}
		// Re-reads the tags after the updates; if "Baulos" already exists nothing is created, so
		// repeated calls from several tests create it once, and the static synchronized method
		// keeps two callers from creating it twice.
		if (service.getAllMetaTags().stream().anyMatch(t -> "Baulos".equals(t.getName())))
			return;
		PlanningNotificationTemplate template = new PlanningNotificationTemplate();
		template.setName("Planungsmeldung");
		template.setGlobalTemplate(true);
		MetaTag tag = new MetaTag();
		tag.setName("Baulos");
		tag.setType(0);
		tag.setPosition(1);
		tag.setCssClass("baulos");
		tag.setTagFormat(MetaTagType.TEXT.getValue());
		// createTemplate returns the stored template with its id, which the tag is saved under, so
		// the new tag belongs to a global template.
		service.saveMetaTag(service.createTemplate(template).getId(), tag);
	}

	/** A planning notification project with one notification (the front end's JSON); returns {projectId, notificationId}. */
	private static Long[] notification(PlanningNotificationService service, String code) throws Exception {
		// A new project per code, so the notification search below sees only the notification
		// saved here.
		Long projectId = TestData.createPlanningNotificationProject(code);
		PlanningNotificationTemplate template = new PlanningNotificationTemplate();
		template.setName(code);
		template = service.createTemplate(template);
		// The save call returns null when it succeeds, which the assertion requires.
		assertNull(service.saveOrUpdatePlanningNotification(new Gson().fromJson("{\"organisationPersonId\":" + OP + ",\"projectId\":" + projectId
				+ ",\"planningNotification\":{\"networkId\":1,\"type\":0,\"title\":\"" + code + "\",\"planningNotificationTemplateId\":"
				+ template.getId() + "},\"textMetaTagIds\":[],\"textMetaInformations\":[],\"dateMetaTagIds\":[],\"dateMetaInformations\":[]}",
				PlanningNotificationSaveInfo.class)));
		PlanningNotificationSearchModel searchModel = new PlanningNotificationSearchModel();
		searchModel.setOrganisationPersonId(OP);
		searchModel.setNetworkId(1L);
		searchModel.setProjectId(projectId);
		// get(0) is this project's only notification; its id goes out as the second element.
		return new Long[] { projectId, service.getPlanningNotificationJoins(searchModel).get(0).getPlanningNotification().getId() };
	}

	/** J32: an order's workflow: positions on its nodes, due dates, start, sign a result (one, a batch), reset. */
	@Test
	public void j32OrderWorkflowPositionsDueDatesSignAndReset() throws Exception {
		PlanningNotificationService service = TestServer.bean("planningNotificationService");
		WorkflowNodePositionDAO positionDAO = TestServer.bean("workflowNodePositionDAO");
		Long[] ids = notification(service, "PN32");
		PlanningNotificationOrder order = new PlanningNotificationOrder();
		order.setPlanningNotificationId(ids[1]);
		order.setText("Lärmschutz");
		// The returned id is the order's workflow entity id, from which its workflow id is read
		// below.
		Long entityId = service.saveOrUpdatePlanningNotificationOrder(OP, order, false, new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
		// Every direct DAO access in these tests is wrapped in TestServer.inTransaction.
		Long workflowId = TestServer.inTransaction(() -> TestServer.<WorkflowEntityDAO>bean("workflowEntityDAO").get(entityId).getWorkflowId());
		// The first active participation of organisation 1 in the new project; positions below are
		// assigned to it.
		Long participationId = TestServer.inTransaction(() -> TestServer.<ProjectParticipationDAO>bean("projectParticipationDAO")
				.getActiveParticipationsByProjectAndOrganisation(ids[0], 1L).get(0).getId());
		// Maps each node template id to this workflow's node id, so positions can be placed by
		// template.
		Map<Long, Long> templateToNode = new HashMap<>();
		for (WorkflowNode node : TestServer.inTransaction(() -> TestServer.<WorkflowNodeDAO>bean("workflowNodeDAO").getByWorkflow(workflowId)))
			templateToNode.put(node.getWorkflowNodeTemplateId(), node.getId());
		// Adds one position, held by that participation, to the nodes of three templates, walking
		// the ids downward.
		for (long template = 17003; template >= 17001; template--) {
			WorkflowNodePosition position = new WorkflowNodePosition();
			position.setWorkflowNodeId(templateToNode.get(template));
			service.addWorkflowNodePositions(OP, position, Arrays.asList(participationId), null);
		}
		// The join rows give the new position id for each node template.
		Map<Long, Long> templateToPosition = new HashMap<>();
		for (WorkflowNodePositionJoin join : TestServer.inTransaction(() -> positionDAO.getWorkflowNodePositionJoinByWorkflow(workflowId, null)))
			templateToPosition.put(join.getWorkflowNodeTemplateId(), join.getWorkflowNodePositionId());
		Long reviewPosition = templateToPosition.get(17002L);
		// Due date, remark and optional due date are set while the workflow has not yet started;
		// the values are epoch seconds as doubles.
		service.updateDueDate(OP, reviewPosition, 1.9e9, "bis Ende Mai");
		service.updateOptionalDueDate(OP, reviewPosition, 1.8e9);
		WorkflowNodePosition dated = TestServer.inTransaction(() -> positionDAO.get(reviewPosition));
		assertEquals("bis Ende Mai", dated.getDueDateRemark());
		assertNotNull(dated.getOptionalDueDate());

		// The first start returns true; the second must throw IllegalArgumentException.
		assertTrue(service.initializeWorkflow(OP, workflowId));
		try {
			service.initializeWorkflow(OP, workflowId);
			fail("a started workflow may not be started again");
		} catch (IllegalArgumentException expected) {
			// checked before anything is written
		}
		// 2027-01-01 23:30 UTC is already 2 January in Vienna
		service.updateOptionalDueDate(OP, templateToPosition.get(17001L), 1798846200.0);
		// Once the workflow runs, changing an optional due date writes an activity whose
		// description begins with the date in local time, so the prefix check fails if the date
		// were taken in UTC.
		WorkflowActivityDAO activityDAO = TestServer.bean("workflowActivityDAO");
		assertTrue(TestServer.inTransaction(() -> activityDAO.getByWorkflow(workflowId)).stream()
				.anyMatch(a -> a.getDescription().startsWith("Zwischenergebnis zum 2027-01-02 ")));
		// The owner token on the node of template 17001 is what both signing calls act on.
		Long tokenId = TestServer.inTransaction(() -> TestServer.<WorkflowTokenDAO>bean("workflowTokenDAO")
				.getOwnerTokensByWorkflowAndNodeTemplate(workflowId, 17001L).get(0).getId());
		Gson gson = new Gson();
		// A batch of one sign info, carrying only token and order serial number, yields a list of
		// one result.
		assertEquals(1, service.batchSignWorkflowNodePositionResults(Arrays.asList(gson.fromJson(
				"{\"organisationPersonId\":1,\"workflowTokenId\":" + tokenId + ",\"planningNotificationOrderSerialNumber\":1}", ReviewSignInfo.class))).size());
		// The upload answers with HTML; stripping the tags leaves the temporary file name, which
		// the next call maps to the original name "bericht.txt".
		String upload = new String(ReviewJobsTest.upload(TestServer.browser(), "/tempFileUpload/", "Bericht".getBytes()).body()).replaceAll("<[^>]*>", "");
		// The single signing carries password, comment, the uploaded attachment and a result
		// option id for the same token.
		service.signWorkflowNodePositionResult(gson.fromJson("{\"organisationPersonId\":1,\"password\":\"Cdes-Admin-1\",\"comment\":\"ok\",\"tempFileToOriginalFileName\":{\"" + upload + "\":\"bericht.txt\"},"
				+ "\"workflowTokenId\":" + tokenId + ",\"workflowNodePositionResultOptionId\":18001}", ReviewSignInfo.class));
		// The workflow has activities at this point, so the empty check after the reset shows the
		// reset removed them.
		assertFalse(TestServer.inTransaction(() -> activityDAO.getByWorkflow(workflowId).isEmpty()));
		// The reset returns 0 here, clears all activities and, as checked next, keeps the position
		// with its due dates.
		assertEquals(0, service.resetPlanningNotificationWorkflow(workflowId, OP, false));
		assertTrue(TestServer.inTransaction(() -> activityDAO.getByWorkflow(workflowId).isEmpty()));
		assertNotNull(TestServer.inTransaction(() -> positionDAO.get(reviewPosition)));
	}

	/** J32: a task's referenced order is shown with its own notification and projects, not those of the task's order. */
	@Test
	public void j32TaskShowsReferencedOrdersNotification() throws Exception {
		PlanningNotificationService service = TestServer.bean("planningNotificationService");
		// The referenced order lives in its own project and notification, so its project and
		// notification ids differ from those of the order that references it.
		Long[] referenced = notification(service, "PN32R");
		PlanningNotificationOrder referencedOrder = new PlanningNotificationOrder();
		referencedOrder.setPlanningNotificationId(referenced[1]);
		referencedOrder.setText("Brücke");
		Long referencedId = service.saveOrUpdatePlanningNotificationOrder(OP, referencedOrder, false, new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
		Long[] ids = notification(service, "PN32S");
		PlanningNotificationOrder order = new PlanningNotificationOrder();
		order.setPlanningNotificationId(ids[1]);
		order.setText("Rampe");
		// The last list holds the ids of referenced orders; here it links the new order to the
		// "Brücke" order.
		Long entityId = service.saveOrUpdatePlanningNotificationOrder(OP, order, false, new ArrayList<>(), new ArrayList<>(),
				new ArrayList<>(Collections.singletonList(referencedId)));
		Long workflowId = TestServer.inTransaction(() -> TestServer.<WorkflowEntityDAO>bean("workflowEntityDAO").get(entityId).getWorkflowId());
		Long participationId = TestServer.inTransaction(() -> TestServer.<ProjectParticipationDAO>bean("projectParticipationDAO")
				.getActiveParticipationsByProjectAndOrganisation(ids[0], 1L).get(0).getId());
		// A position for the participation on every node of the new order's workflow, before the
		// workflow is started.
		for (WorkflowNode node : TestServer.inTransaction(() -> TestServer.<WorkflowNodeDAO>bean("workflowNodeDAO").getByWorkflow(workflowId))) {
			WorkflowNodePosition position = new WorkflowNodePosition();
			position.setWorkflowNodeId(node.getId());
			service.addWorkflowNodePositions(OP, position, Arrays.asList(participationId), null);
		}
		assertTrue(service.initializeWorkflow(OP, workflowId));

		PlanningNotificationTaskSearchModel search = new PlanningNotificationTaskSearchModel();
		search.setOrganisationPersonId(OP);
		search.setWorkflowEntityId(entityId);
		// Searching by the workflow entity id must yield exactly one task, for the referencing
		// order.
		List<PlanningNotificationTaskInfo> tasks = service.getPlanningNotificationTaskJoins(search);
		assertEquals(1, tasks.size());
		PlanningNotificationOrderReferenceInfo reference = tasks.get(0).getReferenceInfos().get(0);
		// Gson serialization exposes the nested planningNotification; its id must be the
		// referenced notification's, not ids[1].
		assertEquals(referenced[1].longValue(), new Gson().toJsonTree(reference).getAsJsonObject()
				.getAsJsonObject("planningNotification").get("id").getAsLong());
		// The reference's first project must be the referenced order's project, not the task's
		// project.
		assertEquals(referenced[0], reference.getProjects().get(0).getId());
	}

	/** J33: templates and meta tags; notification and order list PDFs, review protocol; report as PDF, PDF list and XLS. */
	@Test
	public void j33ReportsListPdfTemplatesAndMetaTags() throws Exception {
		PlanningNotificationService service = TestServer.bean("planningNotificationService");
		PlanningNotificationTemplate template = new PlanningNotificationTemplate();
		template.setName("J33");
		template.setGlobalTemplate(true);
		// A global template; createTemplate returns it with the id the meta tag is saved under.
		template = service.createTemplate(template);
		MetaTag tag = new MetaTag();
		tag.setName("Strecke");
		tag.setType(0);
		tag.setPosition(1);
		// saveMetaTag returns the stored tag with its id, read back through getMetaTag.
		tag = service.saveMetaTag(template.getId(), tag);
		assertEquals("Strecke", service.getMetaTag(tag.getId()).getName());

		// Prepares the meta tags the list export below reads.
		baulosTag(service);
		PlanningNotificationSearchModel searchModel = new PlanningNotificationSearchModel();
		searchModel.setOrganisationPersonId(OP);
		searchModel.setNetworkId(1L);
		// the list has a column per meta tag, "Strecke" included
		assertEquals("%PDF", start((ScratchFile) TestServer.awaitJob(service.triggerExportPlanningNotificationList(searchModel, new HashMap<>(), new ArrayList<>()))));
		// Deleting the template is refused while a meta tag is attached to it and succeeds once
		// the tag is deleted, so this order of calls is required.
		assertFalse(service.deleteTemplate(template));
		assertTrue(service.deleteMetaTag(tag));
		assertTrue(service.deleteTemplate(template));

		Long[] ids = notification(service, "PN33");
		Long projectId = ids[0];
		PlanningNotificationOrder order = new PlanningNotificationOrder();
		order.setPlanningNotificationId(ids[1]);
		order.setText("Staub binden");
		// The order gives the order list and review protocol exports below data to print.
		Long entityId = service.saveOrUpdatePlanningNotificationOrder(OP, order, false, new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
		PlanningNotificationOrderSearchModel orderSearch = new PlanningNotificationOrderSearchModel();
		orderSearch.setOrganisationPersonId(OP);
		orderSearch.setNetworkId(1L);
		// Order list over all orders of network 1, not only this project.
		assertEquals("%PDF", start((ScratchFile) TestServer.awaitJob(service.triggerExportPlanningNotificationOrderList(orderSearch, new HashMap<>(), new ArrayList<>()))));
		// The review protocol is exported for the order's workflow entity id.
		assertEquals("%PDF", start((ScratchFile) TestServer.awaitJob(service.triggerExportReviewProtocol(OP, entityId, new HashMap<>(), new HashMap<>(),
				new ArrayList<>(), new ArrayList<>()))));
		// Report jobs return a PlanningReportResult that wraps the scratch file, whereas the list
		// exports above return the ScratchFile itself.
		PlanningReportResult pdf = (PlanningReportResult) TestServer.awaitJob(service.triggerExportReport(report(projectId, "PDF")));
		assertEquals("%PDF", start(pdf.getScratchFile()));
		PlanningReportResult list = (PlanningReportResult) TestServer.awaitJob(service.triggerExportReport(report(projectId, "PDF_LIST")));
		assertEquals("%PDF", start(list.getScratchFile()));
		PlanningReportResult xls = (PlanningReportResult) TestServer.awaitJob(service.triggerExportReport(report(projectId, "XLS")));
		// The XLS export is a ZIP container, so only its first two bytes, "PK", are compared.
		assertEquals("PK", start(xls.getScratchFile()).substring(0, 2));
	}

	/** J34: log in to SharePoint, export a report into a document library, read it back; export documents now. */
	@Test
	public void j34SharePointLoginReportExportReadAndDocumentExport() throws Exception {
		MspService msp = TestServer.bean("mspService");
		try {
			// No principal is bound yet, so the call must throw SecurityException.
			msp.getProjects();
			fail("no SharePoint login bound");
		} catch (SecurityException expected) {
			// every call needs the MSP principal
		}
		// The login service is built by hand with the MSP service bean as its probe; tryLogin
		// against the local server returns the principal for these credentials.
		MspLoginService mspLogin = new MspLoginService();
		mspLogin.setProbeService(TestServer.<MspServiceImpl>bean("mspService"));
		MspPrincipal principal = (MspPrincipal) mspLogin.tryLogin("MSP", "user", "secret");
		assertNotNull(principal);
		// Bound under the key that logout() unbinds; from here on MSP calls on this thread are
		// logged in.
		ThreadLocalManager.bindResource("at.cdes.impl.msp.login", principal);
		assertEquals("Projekt 1", msp.getProjects().get(0).getTitle());

		PlanningNotificationService service = TestServer.bean("planningNotificationService");
		baulosTag(service);
		Long[] ids = notification(service, "PN34");
		Long projectId = ids[0];
		// The job id is kept because exportPlanningNotificationReportToMsp takes the job id, not
		// the file, and uploads that job's report into the library at the given URL.
		String jobId = service.triggerExportReport(report(projectId, "PDF"));
		PlanningReportResult result = (PlanningReportResult) TestServer.awaitJob(jobId);
		service.exportPlanningNotificationReportToMsp(OP, jobId, MSP + "/sites/p1/Berichte");
		// The file name in the library comes from the scratch file's content disposition, so the
		// read below uses the same name as the upload.
		String name = JobHelper.getFileNameFromDisposition(result.getScratchFile().getDisposition());
		try (InputStream in = msp.readDocumentContent(MSP + "/sites/p1/Berichte/" + name)) {
			// Only the first four bytes are compared; Arrays.copyOf pads a shorter stream with
			// zero bytes.
			assertEquals("%PDF", new String(Arrays.copyOf(in.readAllBytes(), 4), "ISO-8859-1"));
		}

		PlanningNotificationOrder order = new PlanningNotificationOrder();
		order.setPlanningNotificationId(ids[1]);
		order.setText("Grundwasser beobachten");
		order.setStatutoryDutyId(102L);
		Long entityId = service.saveOrUpdatePlanningNotificationOrder(OP, order, false, new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
		// Exports the given order ids to the site; each order becomes a row of the list "Rechte
		// und Pflichten".
		service.exportPlanningNotificationOrdersToMsp(OP, 1L, SharePointStandIn.SITE, Arrays.asList(entityId));
		// The first row's title and duty columns; the duty column must name the duty set on the
		// order above.
		Map<String, String> row = msp.getListData(SharePointStandIn.SITE, "Rechte und Pflichten", new String[] { "ows_Title", "ows_Rechtspflicht" }).get(0);
		assertEquals("Wasserrecht", row.get("ows_Rechtspflicht"));
		// A successful export marks the order as exported.
		assertTrue(TestServer.inTransaction(() -> TestServer.<PlanningNotificationOrderDAO>bean("planningNotificationOrderDAO").get(entityId).getExportedToMsp()));

		IOneTimeScheduler scheduler = TestServer.bean("oneTimeScheduler");
		// triggerExportDocumentsToMspNow returns the job id as a UUID string; the scheduler must
		// know a status for it.
		assertNotNull(scheduler.getJobStatus(UUID.fromString(msp.triggerExportDocumentsToMspNow())));
		// the nightly run has no login: its DocumentService runs in the JDBC transaction only
		TestServer.logout();
		((DocumentService) new DirectFieldAccessor(TestServer.bean("nightlyDocumentScheduler")).getPropertyValue("documentService")).performDocumentExportToMsp();
	}
}
