/*
 * Integration tests for objects, object list releases, the plan delivery catalogue and
 * review-cycle instances. Input DTOs are built from short JSON strings through Gson, as the front
 * end's input would be, and results are turned into JSON trees so that fields can be read by name.
 * createObjectList sets up a sub-project with one object and one planner; most tests then release
 * with the admin's password, start export jobs, wait for them through TestServer.awaitJob and
 * check the file's first bytes: "%PDF" for PDF, "PK" for the zip-based spreadsheet. No login runs
 * before a test, but the principal is cleared after each one.
 */
package at.cdes.impl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentListRelease;
import at.cdes.api.dto.FutureEmail;
import at.cdes.api.dto.ObjectList;
import at.cdes.api.dto.ObjectListRelease;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ReviewCycleEntryTask;
import at.cdes.api.dto.ReviewCycleInstance;
import at.cdes.api.dto.SubProject;
import at.cdes.api.guiService.ObjectService;
import at.cdes.api.guiService.PlanDeliverService;
import at.cdes.api.guiService.ProjectService;
import at.cdes.api.guiService.ReviewService;
import at.cdes.api.joinDto.ObjectJoin;
import at.cdes.api.obj.dto.InstanceSearchModel;
import at.cdes.api.obj.dto.ObjectInfo;
import at.cdes.api.obj.dto.ObjectSaveInfo;
import at.cdes.api.obj.dto.ObjectSearchModel;
import at.cdes.api.project.compositeDto.OrganisationParticipationEditInfo;
import at.cdes.api.project.compositeDto.ProjectSaveInfo;
import at.cdes.api.result.SaveResult;
import at.cdes.api.review.compositeDto.InstanceUpdateInfo;
import at.cdes.api.voc.FutureEmailType;
import at.cdes.impl.dao.DocumentDAO;
import at.cdes.impl.dao.DocumentListReleaseDAO;
import at.cdes.impl.dao.DocumentReleaseDAO;
import at.cdes.impl.dao.FutureEmailDAO;
import at.cdes.impl.dao.ObjectDAO;
import at.cdes.impl.dao.ObjectListDAO;
import at.cdes.impl.dao.ObjectListReleaseDAO;
import at.cdes.impl.dao.ObjectPlannerPositionDefinitionDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.ReviewCycleEntryTaskDAO;
import at.cdes.impl.dao.ReviewCycleInstanceDAO;
import at.cdes.impl.dao.TaskDAO;
import at.cdes.impl.dao.unionComponent.ObjectReleaseComponent;
import at.cdes.impl.dao.unionComponent.PlanDeliverNewComponent;
import at.cdes.impl.dao.unionComponent.PlanDeliverSaveComponent;
import at.cdes.impl.start.TestData;
import at.cdes.impl.start.TestServer;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.clazzes.util.sched.cache.ScratchFile;
import org.junit.After;
import org.junit.Test;

public class ObjectJobsTest {

	/**
	 * The admin's organisation person from the test data, passed as the acting person to every
	 * service call.
	 */
	private static final Long OP = TestData.ADMIN_OP;
	/**
	 * One shared Gson does all parsing and serialising in these tests.
	 */
	private static final Gson GSON = new Gson();

	@After
	public void logout() {
		TestServer.logout();
	}

	/** Saves one object with one object planner (planner: the admin's participation) in a new sub-project. */
	static SubProject createObjectList(String name) throws Exception {
		SubProject subProject = TestData.createProject(name);
		// the object list PDF prints the project's stretch (km from - to)
		ProjectService projectService = TestServer.bean("projectService");
		Project project = projectService.getById(subProject.getProjectId());
		project.setStretchKmFrom(1.5);
		project.setStretchKmTo(12.25);
		ObjectPlannerPositionDefinitionDAO positionDefinitionDAO = TestServer.bean("objectPlannerPositionDefinitionDAO");
		JsonObject projectInfo = new JsonObject();
		projectInfo.add("project", GSON.toJsonTree(project));
		// The save info carries the project, its current position definitions and an empty holiday
		// list.
		projectInfo.add("positionDefinitions", GSON.toJsonTree(TestServer.inTransaction(() -> positionDefinitionDAO.getByProjectId(project.getId()))));
		projectInfo.add("projectHolidays", new JsonArray());
		projectService.saveProject(OP, GSON.fromJson(projectInfo, ProjectSaveInfo.class));
		ProjectParticipationDAO participationDAO = TestServer.bean("projectParticipationDAO");
		// The planner is the first active participation of organisation 1 in the new project.
		Long participationId = TestServer.inTransaction(
				() -> participationDAO.getActiveParticipationsByProjectAndOrganisation(subProject.getProjectId(), 1L).get(0).getId());
		// The object's stretch, 2.5 to 3.75 km, lies inside the project's 1.5 to 12.25 km.
		ObjectSaveInfo object = json("{code:'O1',name:'Brücke 1',objectTypeId:1,stretchKmFrom:2.5,stretchKmTo:3.75,objectPlannerInfos:[{code:'P1',area:'Statik',plannerId:"
				+ participationId + ",positionInfos:[]}]}", ObjectSaveInfo.class);
		ObjectService objectService = TestServer.bean("objectServiceImpl");
		// saveObjects returns null on success and a message text on a refusal (see the
		// duplicate-code test).
		assertNull(objectService.saveObjects(OP, subProject.getId(), null, new ArrayList<>(Collections.singletonList(object))));
		return subProject;
	}

	/** Builds a DTO from JSON, as the JSON-RPC layer does with the front end's input. */
	static <T> T json(String json, Class<T> type) {
		// Gson's fromJson accepts the unquoted keys and single-quoted strings used in the test
		// JSON.
		return GSON.fromJson(json, type);
	}

	static JsonObject tree(Object dto) {
		// Lets tests read DTO fields by their JSON names, for example ids nested in planner infos.
		return GSON.toJsonTree(dto).getAsJsonObject();
	}

	static byte[] awaitJob(String jobId) throws Exception {
		// Returns the whole content of the finished job's scratch file.
		return Files.readAllBytes(((ScratchFile) TestServer.awaitJob(jobId)).getFile().toPath());
	}

	/** J18: edit the object list, release it signed, read the released view, freeze an object, export PDF and XLS. */
	@Test
	public void j18ObjectListEditReleaseFreezeExport() throws Exception {
		SubProject subProject = createObjectList("J18");
		ObjectService objectService = TestServer.bean("objectServiceImpl");
		// released:false selects the working object list of the sub-project, not a release.
		ObjectSearchModel search = json("{sourceSubProjectId:" + subProject.getId() + ",released:false}", ObjectSearchModel.class);
		List<ObjectInfo> infos = objectService.getObjectInfos(OP, search);
		assertEquals(1, infos.size());
		assertEquals("O1", infos.get(0).getCode());

		objectService.releaseObjectList(OP, subProject.getId(), "Cdes-Admin-1");
		JsonObject page = tree(objectService.getObjectListPageInfo(OP, subProject.getId()));
		// The first release makes the list version 1 and adds one release join.
		assertEquals(1, page.get("objectListVersion").getAsInt());
		JsonArray releases = page.getAsJsonArray("objectListReleaseJoins");
		assertEquals(1, releases.size());
		// The release id from the page JSON is pasted in as a number to select that release's
		// view.
		ObjectSearchModel released = json("{sourceSubProjectId:" + subProject.getId() + ",released:true,objectListReleaseId:"
				+ releases.get(0).getAsJsonObject().get("objectListReleaseId") + "}", ObjectSearchModel.class);
		List<ObjectInfo> releasedInfos = objectService.getObjectReleaseInfos(OP, released);
		assertEquals(1, releasedInfos.size());
		assertTrue(objectService.hasObjectReleasedVersions(OP, infos.get(0).getId()));
		JsonObject releasedInfo = tree(releasedInfos.get(0));
		// The planner PDF needs the object id, the released version and the id of the released
		// planner info.
		String plannerPdf = new String(awaitJob(objectService.triggerExportObjectPlannerReleasePdf(OP, infos.get(0).getId(), releasedInfo.get("version").getAsInt(),
				releasedInfo.getAsJsonArray("objectPlannerInfos").get(0).getAsJsonObject().get("id").getAsLong())), "ISO-8859-1");
		assertTrue(plannerPdf.startsWith("%PDF"));

		// Freezing the object sets its readOnly flag in the stored row.
		objectService.changeObjectAccess(OP, infos.get(0).getId(), true);
		ObjectDAO objectDAO = TestServer.bean("objectDAO");
		assertTrue(TestServer.inTransaction(() -> objectDAO.get(infos.get(0).getId()).getReadOnly()));

		String pdf = new String(awaitJob(objectService.triggerExportObjectListReleasePdf(OP, released, null)), "ISO-8859-1");
		assertTrue(pdf.startsWith("%PDF"));
		// The spreadsheet export here is given the working-list search model, while the PDF above
		// is given the released one.
		String xls = new String(awaitJob(objectService.triggerExportObjectListReleaseXls(OP, search, null)), "ISO-8859-1");
		assertTrue(xls.startsWith("PK"));
	}

	/** J18: an object's row takes the release of its own object list, not that of another list of the sub-project. */
	@Test
	public void j18ObjectRowsTakeTheReleaseOfTheirOwnList() throws Exception {
		SubProject subProject = createObjectList("J18R");
		TestServer.<ObjectService>bean("objectServiceImpl").releaseObjectList(OP, subProject.getId(), "Cdes-Admin-1");
		ObjectListDAO listDAO = TestServer.bean("objectListDAO");
		ObjectListReleaseDAO releaseDAO = TestServer.bean("objectListReleaseDAO");
		// Adds a second object list (version 1) to the same sub-project, with a release of version
		// 0, as the competing list.
		Long listId = TestServer.inTransaction(() -> listDAO.save(json("{version:1,subProjectId:" + subProject.getId() + "}", ObjectList.class)).getId());
		TestServer.inTransaction(() -> releaseDAO.save(json("{version:0,subProjectId:" + subProject.getId() + ",objectListId:" + listId + "}", ObjectListRelease.class)));
		ObjectDAO objectDAO = TestServer.bean("objectDAO");
		List<ObjectJoin> joins = TestServer.inTransaction(() -> objectDAO.getObjectJoins(json("{}", ObjectSearchModel.class), subProject.getId()));
		// Despite the other list's release, the object has exactly one BASE row, taken from its
		// own list.
		assertEquals(1, joins.stream().filter(j -> j.getUnionClause() == ObjectReleaseComponent.BASE.getValue()).count());
		DocumentDAO documentDAO = TestServer.bean("documentDAO");
		// The plan delivery join for the object's planner also gives exactly one OBJECT_PLANNER
		// row.
		assertEquals(1, TestServer.inTransaction(() -> documentDAO.getPlanDeliverNewJoin(joins.get(0).getObjectPlannerId())).stream()
				.filter(j -> j.getUnionClause() == PlanDeliverNewComponent.OBJECT_PLANNER.getValue()).count());
	}

	/** J18: a project and objects without stretch km, an object without planners: the planner, list PDF and XLS exports still work. */
	@Test
	public void j18ExportsWithoutStretchKm() throws Exception {
		// Unlike createObjectList, the project is not re-saved here, so it has no stretch km, and
		// neither object has one.
		SubProject subProject = TestData.createProject("J18K");
		ProjectParticipationDAO participationDAO = TestServer.bean("projectParticipationDAO");
		Long participationId = TestServer.inTransaction(
				() -> participationDAO.getActiveParticipationsByProjectAndOrganisation(subProject.getProjectId(), 1L).get(0).getId());
		ObjectService objectService = TestServer.bean("objectServiceImpl");
		// K1 has one planner; K2 has none, so the exports must also cope with an object without
		// planners.
		assertNull(objectService.saveObjects(OP, subProject.getId(), null, new ArrayList<>(java.util.Arrays.asList(
				json("{code:'K1',name:'Damm',objectTypeId:1,objectPlannerInfos:[{code:'P1',area:'Statik',plannerId:" + participationId
						+ ",positionInfos:[]}]}", ObjectSaveInfo.class),
				json("{code:'K2',name:'Mauer',objectTypeId:1,objectPlannerInfos:[]}", ObjectSaveInfo.class)))));
		objectService.releaseObjectList(OP, subProject.getId(), "Cdes-Admin-1");
		ObjectSearchModel released = json("{sourceSubProjectId:" + subProject.getId() + ",released:true,objectListReleaseId:"
				+ tree(objectService.getObjectListPageInfo(OP, subProject.getId())).getAsJsonArray("objectListReleaseJoins").get(0)
						.getAsJsonObject().get("objectListReleaseId") + "}", ObjectSearchModel.class);
		// The object id comes from the working list, while the version and planner info id come
		// from K1's released view.
		Long objectId = objectService.getObjectInfos(OP, json("{sourceSubProjectId:" + subProject.getId() + "}", ObjectSearchModel.class)).stream()
				.filter(info -> info.getCode().equals("K1")).findFirst().get().getId();
		JsonObject releasedInfo = tree(objectService.getObjectReleaseInfos(OP, released).stream().filter(info -> info.getCode().equals("K1")).findFirst().get());
		assertTrue(new String(awaitJob(objectService.triggerExportObjectPlannerReleasePdf(OP, objectId, releasedInfo.get("version").getAsInt(),
				releasedInfo.getAsJsonArray("objectPlannerInfos").get(0).getAsJsonObject().get("id").getAsLong())), "ISO-8859-1").startsWith("%PDF"));
		assertTrue(new String(awaitJob(objectService.triggerExportObjectListReleasePdf(OP, released, null)), "ISO-8859-1").startsWith("%PDF"));
		// The spreadsheet export gets the released search model in this test.
		assertTrue(new String(awaitJob(objectService.triggerExportObjectListReleaseXls(OP, released, null)), "ISO-8859-1").startsWith("PK"));
	}

	/** J20: add a document to the plan delivery catalogue, edit it, release the catalogue signed, delete (invalidate) it. */
	@Test
	public void j20PlanDeliverCatalogueAddEditReleaseDelete() throws Exception {
		SubProject subProject = createObjectList("J20");
		ObjectService objectService = TestServer.bean("objectServiceImpl");
		JsonObject first = tree(objectService.getObjectInfos(OP, json("{sourceSubProjectId:" + subProject.getId() + "}", ObjectSearchModel.class)).get(0));
		// Adds O2 with the same planner participation that O1's first planner uses, so each object
		// has its own object planner.
		assertNull(objectService.saveObjects(OP, subProject.getId(), null, new ArrayList<>(Collections.singletonList(json("{code:'O2',objectTypeId:1,"
				+ "objectPlannerInfos:[{code:'P2',plannerId:" + first.getAsJsonArray("objectPlannerInfos").get(0).getAsJsonObject().get("plannerId")
				+ ",positionInfos:[]}]}", ObjectSaveInfo.class)))));
		objectService.releaseObjectList(OP, subProject.getId(), "Cdes-Admin-1");
		ObjectSearchModel search = json("{sourceSubProjectId:" + subProject.getId() + "}", ObjectSearchModel.class);
		List<Long> plannerIds = new ArrayList<>();
		// Collects the id of each object's first object planner, in the order getObjectInfos
		// returns the objects.
		for (ObjectInfo object : objectService.getObjectInfos(OP, search)) {
			plannerIds.add(tree(object).getAsJsonArray("objectPlannerInfos").get(0).getAsJsonObject().get("id").getAsLong());
		}
		Long projectId = subProject.getProjectId();

		PlanDeliverService planDeliverService = TestServer.bean("planDeliverServiceImpl");
		// two documents in one object planner: the running number makes the unique key; one in the other planner
		List<Document> documents = new ArrayList<>();
		for (int number = 1; number <= 3; number++) {
			// Integer division picks the planner: numbers 1 and 2 give index 0, number 3 gives
			// index 1.
			documents.add(json("{number:" + number + ",content:'Lageplan',documentTypeId:4,objectPlannerId:" + plannerIds.get(number / 3) + "}", Document.class));
		}
		// insertDocuments returns the joins of the new documents; all three must come back.
		JsonArray joins = tree(planDeliverService.insertDocuments(documents, OP, subProject.getId(), projectId, 1L)).getAsJsonArray("joinDtos");
		assertEquals("the new documents of both planners", 3, joins.size());
		Long documentId = joins.get(0).getAsJsonObject().get("documentId").getAsLong();
		DocumentDAO documentDAO = TestServer.bean("documentDAO");
		Document document = TestServer.inTransaction(() -> documentDAO.get(documentId));
		assertEquals("Lageplan", document.getContent());

		document.setContent("Lageplan neu");
		// The catalogue save takes the changed documents and a second list, left empty here.
		planDeliverService.savePlanDeliverCatalogue(new ArrayList<>(Collections.singletonList(document)),
				new ArrayList<>(), OP, subProject.getId(), projectId, 1L);
		assertEquals("Lageplan neu", TestServer.inTransaction(() -> documentDAO.get(documentId)).getContent());

		planDeliverService.releasePlanDeliverCatalogue(OP, projectId, subProject.getId(), "Cdes-Admin-1", false);
		// Releasing the catalogue adds one document list release version, and the edited document
		// gets a release row.
		assertEquals(1, planDeliverService.getDocumentListReleaseVersions(OP, subProject.getId()).size());
		DocumentReleaseDAO documentReleaseDAO = TestServer.bean("documentReleaseDAO");
		assertEquals(documentId, TestServer.inTransaction(() -> documentReleaseDAO.getReleasedDocument(documentId)).getDocumentId());
		// a release of the same version of another sub-project's list adds no row to the document's save data
		SubProject other = TestData.createProject("J20O");
		DocumentListReleaseDAO listReleaseDAO = TestServer.bean("documentListReleaseDAO");
		// Stores a version-0 release for another sub-project's document list, the same version
		// number as the first release.
		TestServer.inTransaction(() -> listReleaseDAO.save(json("{version:0,subProjectId:" + other.getId() + ",documentListId:" + other.getDocumentListId() + "}", DocumentListRelease.class)));
		// The save join for the document must still hold exactly one DOCUMENT row, so the other
		// list's release is not joined in.
		assertEquals(1, TestServer.inTransaction(() -> documentDAO.getPlanDeliverSaveJoin(Collections.singletonList(documentId), OP, subProject.getId(), projectId)).stream()
				.filter(j -> j.getUnionClause() == PlanDeliverSaveComponent.DOCUMENT.getValue()).count());

		planDeliverService.deleteDocument(OP, documentId);
		// deleteDocument keeps the row and marks it invalidated.
		assertTrue(TestServer.inTransaction(() -> documentDAO.get(documentId)).isInvalidated());

		// a start on a holiday (Epiphany) plus one working day ends on the next working day, and the duration stays 1
		Long secondId = joins.get(1).getAsJsonObject().get("documentId").getAsLong();
		Document onHoliday = TestServer.inTransaction(() -> documentDAO.get(secondId));
		// Start dates are stored as epoch seconds in a double; this one is noon in the Vienna
		// zone.
		onHoliday.setStartDate((double) LocalDate.of(2027, 1, 6).atTime(12, 0).atZone(ZoneId.of("Europe/Vienna")).toEpochSecond());
		onHoliday.setDuration(1);
		planDeliverService.savePlanDeliverCatalogue(new ArrayList<>(Collections.singletonList(onHoliday)),
				new ArrayList<>(), OP, subProject.getId(), projectId, 1L);
		Document dated = TestServer.inTransaction(() -> documentDAO.get(secondId));
		// The expected end is the start of the following day in the system zone.
		assertEquals(LocalDate.of(2027, 1, 7).atStartOfDay(ZoneId.systemDefault()).toEpochSecond(), dated.getEndDate().longValue());
		assertEquals(1, dated.getDuration().intValue());
	}

	/** J20: a document released with start and end date gets a plan upload task whose overall end is the end date, and the
	 * late-task mail of the project's surveillance, sent at that end, as the end lies ahead. */
	@Test
	public void j20ReleasedDocumentOverallEndDateAndLateTaskMail() throws Exception {
		// The setup supplies a sub-project and the id of a document already in it.
		ReviewJobsTest.Setup setup = new ReviewJobsTest.Setup("J20E");
		Long projectId = setup.subProject.getProjectId();
		((ProjectService) TestServer.bean("projectService")).saveParticipationPageInfo(projectId, OP, json("{organisationId:1,"
				+ "deletedParticipationIds:[],participations:[{cdesRoleId:18,mainParticipantOrganisationPersonId:1,mailFlag:false,"
				+ "deputyOrganisationPersonIds:[],allowedSubProjectIds:[]}]}", OrganisationParticipationEditInfo.class));
		DocumentDAO documentDAO = TestServer.bean("documentDAO");
		Long objectPlannerId = TestServer.inTransaction(() -> documentDAO.get(setup.documentId)).getObjectPlannerId();
		PlanDeliverService planDeliverService = TestServer.bean("planDeliverServiceImpl");
		// Start and end dates are epoch seconds; the end date is what the entry task and the
		// late-task mail must match.
		planDeliverService.insertDocuments(new ArrayList<>(Collections.singletonList(json("{number:2,content:'Plan 2',objectPlannerId:"
				+ objectPlannerId + ",documentTypeId:4,startDate:1893456000,endDate:1896134400}", Document.class))), OP, setup.subProject.getId(), projectId, 1L);
		planDeliverService.releasePlanDeliverCatalogue(OP, projectId, setup.subProject.getId(), "Cdes-Admin-1", false);
		// The new document is the one in the sub-project other than the setup's document.
		Long documentId = TestServer.inTransaction(() -> documentDAO.getBySubProject(setup.subProject.getId())).stream()
				.filter(d -> !d.getId().equals(setup.documentId)).findFirst().get().getId();
		ReviewCycleEntryTaskDAO entryTaskDAO = TestServer.bean("reviewCycleEntryTaskDAO");
		ReviewCycleEntryTask entryTask = TestServer.inTransaction(() -> entryTaskDAO.getByDocument(documentId));
		// Releasing gives the document an entry task whose overall end date equals the document's
		// end date.
		assertEquals(Double.valueOf(1896134400), entryTask.getOverallEndDate());
		Long taskId = entryTask.getTaskId();
		FutureEmailDAO futureEmailDAO = TestServer.bean("futureEmailDAO");
		// Only LATE_TASK mails of the task count; exactly one must exist, and it must be sent at
		// the task's end date.
		List<FutureEmail> late = TestServer.inTransaction(() -> futureEmailDAO.getByTask(taskId)).stream()
				.filter(m -> m.getType() == FutureEmailType.LATE_TASK.getValue()).collect(Collectors.toList());
		assertEquals(1, late.size());
		TaskDAO taskDAO = TestServer.bean("taskDAO");
		assertEquals(TestServer.inTransaction(() -> taskDAO.get(taskId)).getEndDate(), late.get(0).getSendTime());
	}

	/** J19: create a review-cycle instance, edit it, list, copy and delete it, export the instance PDF. */
	@Test
	public void j19ReviewCycleInstancesAndPdf() throws Exception {
		SubProject subProject = TestData.createProject("J19");
		// the instance page reads the sub-project's access flag, which the front end sends as false on creation
		((ProjectService) TestServer.bean("projectService")).setSubProjectAccess(OP, subProject.getId(), false);
		ReviewService reviewService = TestServer.bean("reviewServiceImpl");
		// createInstance returns a SaveResult whose id field holds the new instance's id.
		SaveResult created = reviewService.createInstance(OP, json("{name:'Prüfung Statik',reviewCycleId:15000,subProjectId:"
				+ subProject.getId() + "}", ReviewCycleInstance.class));
		Long instanceId = tree(created).get("id").getAsLong();

		JsonObject info = tree(reviewService.getInstanceInfo(OP, instanceId));
		JsonArray cellInfos = info.getAsJsonArray("cellInstanceInfos");
		// The instance page lists the instance's two cells, each with its node infos.
		assertEquals(2, cellInfos.size());
		// The update info is rebuilt from the page info: the changed instance, every cell instance
		// and every node instance, and empty arrays for notifications, plot listener updates and
		// selected node positions.
		JsonObject update = new JsonObject();
		JsonObject instance = info.getAsJsonObject("instance");
		instance.addProperty("description", "geändert");
		update.add("instance", instance);
		JsonArray cells = new JsonArray();
		JsonArray nodes = new JsonArray();
		for (JsonElement cellInfo : cellInfos) {
			cells.add(cellInfo.getAsJsonObject().get("cellInstance"));
			for (JsonElement nodeInfo : cellInfo.getAsJsonObject().getAsJsonArray("nodeInstanceInfos")) {
				nodes.add(nodeInfo.getAsJsonObject().get("nodeInstance"));
			}
		}
		update.add("cellInstances", cells);
		update.add("nodeInstances", nodes);
		for (String empty : new String[] { "notificationInfos", "plotListenerUpdateInfos", "selectedNodePositionInfos" }) {
			update.add(empty, new JsonArray());
		}
		// updateInstance returns null on success; the stored description then holds the new text.
		assertNull(reviewService.updateInstance(OP, GSON.fromJson(update, InstanceUpdateInfo.class)));
		ReviewCycleInstanceDAO instanceDAO = TestServer.bean("reviewCycleInstanceDAO");
		assertEquals("geändert", TestServer.inTransaction(() -> instanceDAO.get(instanceId)).getDescription());

		ObjectService objectService = TestServer.bean("objectServiceImpl");
		objectService.copyInstance(OP, instanceId);
		// After one copy the sub-project has two instances, the original and the copy.
		JsonArray instances = tree(objectService.getInstancePageInfo(OP, subProject.getId(), new InstanceSearchModel())).getAsJsonArray("allInstances");
		assertEquals(2, instances.size());
		// getAsLong returns a primitive long, so == unboxes instanceId and compares values; the
		// copy is whichever entry is not the original.
		Long copyId = instances.get(0).getAsJsonObject().get("id").getAsLong() == instanceId
				? instances.get(1).getAsJsonObject().get("id").getAsLong() : instances.get(0).getAsJsonObject().get("id").getAsLong();
		assertTrue(objectService.deleteInstance(OP, copyId));
		assertNull(TestServer.inTransaction(() -> instanceDAO.get(copyId)));
		// the eleventh copy follows "Kopie_10_...", which sorts before "Kopie_1_..."
		for (int n = 1; n <= 11; n++) {
			objectService.copyInstance(OP, instanceId);
		}
		Set<String> names = new HashSet<>();
		for (ReviewCycleInstance each : TestServer.inTransaction(() -> instanceDAO.getBySubProject(subProject.getId()))) {
			// Set.add returns false for a name seen before, so any duplicate copy name fails the
			// test and is shown as the message.
			assertTrue(each.getName(), names.add(each.getName()));
		}
		// Eleven copies must give "Kopie_11_Prüfung Statik" as a distinct name.
		assertTrue(names.contains("Kopie_11_Prüfung Statik"));

		// The instance PDF export runs after the copies and deletes, on the original instance.
		String pdf = new String(awaitJob(reviewService.triggerExportInstanceInfo(OP, instanceId)), "ISO-8859-1");
		assertTrue(pdf.startsWith("%PDF"));
	}

	/** Rules: a duplicate object code or instance name is refused with a message; a wrong password releases nothing. */
	@Test
	public void duplicateCodesAndWrongReleasePasswordAreRefused() throws Exception {
		SubProject subProject = createObjectList("R18");
		ObjectService objectService = TestServer.bean("objectServiceImpl");
		// Saving another object with code O1 is refused, and the refusal message must match this
		// text exactly.
		String message = objectService.saveObjects(OP, subProject.getId(), null, new ArrayList<>(Collections.singletonList(
				json("{code:'O1',objectTypeId:1,objectPlannerInfos:[]}", ObjectSaveInfo.class))));
		assertEquals("The code O1BR is already in use.", message);

		// A wrong release password throws a RuntimeException, and the list gets no release join.
		try {
			objectService.releaseObjectList(OP, subProject.getId(), "wrong");
			fail("released with a wrong password");
		} catch (RuntimeException expected) {
			// refused
		}
		assertEquals(0, tree(objectService.getObjectListPageInfo(OP, subProject.getId())).getAsJsonArray("objectListReleaseJoins").size());

		ReviewService reviewService = TestServer.bean("reviewServiceImpl");
		String instance = "{name:'Prüfung',reviewCycleId:15000,subProjectId:" + subProject.getId() + "}";
		// The first instance with this name gets an id.
		assertNotNull(tree(reviewService.createInstance(OP, json(instance, ReviewCycleInstance.class))).get("id"));
		// A second instance with the same name in the same sub-project gets no id, only a message
		// that starts with the duplicate-name text.
		JsonObject duplicate = tree(reviewService.createInstance(OP, json(instance, ReviewCycleInstance.class)));
		assertNull(duplicate.get("id"));
		assertTrue(duplicate.get("message").getAsString().startsWith("The instance name Prüfung is already in use"));
	}
}
