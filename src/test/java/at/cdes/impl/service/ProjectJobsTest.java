/*
 * Exercises the project service on a running test server. Each test builds its own project through
 * TestData and drives the ProjectService bean, which it looks up by name from TestServer. Results
 * are checked through the service itself or by reading DAOs inside TestServer.inTransaction. The
 * tests cover the project and sub-project lifecycle, participations and deputies with a PDF export
 * job, and the refusals for duplicate codes and for deputy changes that would break the
 * participation rules.
 */
package at.cdes.impl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import at.cdes.api.dto.SubProject;
import at.cdes.api.guiService.ProjectService;
import at.cdes.api.project.compositeDto.ProjectInfo;
import at.cdes.api.project.compositeDto.ProjectSaveInfo;
import at.cdes.api.project.searchModel.ProjectPageSearchModel;
import at.cdes.api.voc.project.ProjectAccess;
import at.cdes.impl.start.TestData;
import at.cdes.impl.start.TestServer;

import at.cdes.api.project.compositeDto.OrganisationParticipationEditInfo;
import at.cdes.api.project.searchModel.ParticipationPageSearchModel;
import at.cdes.impl.dao.ProjectParticipantDAO;
import at.cdes.impl.dao.ProjectParticipantHistoryPartDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

import org.clazzes.util.sched.cache.ScratchFile;

import org.junit.After;
import org.junit.Test;

public class ProjectJobsTest {

	/**
	 * Id of the admin organisation person, passed as the acting user to the service calls in these
	 * tests.
	 */
	private static final Long OP = TestData.ADMIN_OP;

	/**
	 * Ends any session a test opened, so the next test starts logged out.
	 */
	@After
	public void logout() {
		TestServer.logout();
	}

	/** J16: create a project with a sub-project, edit it, browse, set access, delete sub-project and project. */
	@Test
	public void j16CreateEditBrowseAccessDeleteProject() throws Exception {
		// createProject yields a sub-project whose projectId names the new project; the test
		// relies on it already having an id, an object list and the code BL.
		SubProject sub = TestData.createProject("J16");
		Long projectId = sub.getProjectId();
		assertNotNull(sub.getId());
		assertNotNull(sub.getObjectListId());
		assertEquals("BL", sub.getCode());
		ProjectService projectService = TestServer.bean("projectService");
		assertNotNull(projectService.getProjectEditInfo(OP, projectId));

		// Gson fills the position definition and holiday lists with empty arrays, so the save
		// carries the renamed project plus two empty lists.
		ProjectSaveInfo edit = new Gson().fromJson("{\"positionDefinitions\":[],\"projectHolidays\":[]}", ProjectSaveInfo.class);
		edit.setProject(projectService.getById(projectId));
		edit.getProject().setName("J16 renamed");
		projectService.saveProject(OP, edit);
		assertEquals("J16 renamed", projectService.getById(projectId).getName());

		// setSubProjectAccess returns the updated sub-project, and its read-only flag must be set
		// before the sub-project is deleted.
		assertTrue(projectService.setSubProjectAccess(OP, sub.getId(), true).getReadOnly());
		projectService.deleteSubProject(OP, sub.getId());
		// Once the sub-project created with the project is deleted, no valid sub-project is left
		// for it.
		assertTrue(projectService.getValidSubProjectsByProjectId(projectId, OP).isEmpty());

		projectService.setProjectAccess(OP, projectId, ProjectAccess.READ_ONLY);
		// The access is read back from the project infos listed for an empty search model; get()
		// throws if this project is missing from the list.
		ProjectInfo info = projectService.getProjectInfos(OP, new ProjectPageSearchModel()).stream()
				.filter(i -> i.getProjectId().equals(projectId)).findFirst().get();
		assertEquals(ProjectAccess.READ_ONLY, info.getProjectAccess());
		// After deleteProject, getById returns null for the id.
		projectService.deleteProject(OP, projectId);
		assertNull(projectService.getById(projectId));
	}

	/** J17: add a participation, a deputy to it and remove the deputy again; export the participation PDF. */
	@Test
	public void j17ParticipationsDeputiesPdf() throws Exception {
		Long deputyOp = TestData.createPerson("J17Deputy");
		Long projectId = TestData.createProject("J17").getProjectId();
		ProjectService projectService = TestServer.bean("projectService");
		Gson gson = new Gson();
		// Saves one participation for organisation 1, with role 16 and organisation person 1 as
		// main participant and empty deputy and allowed sub-project lists.
		projectService.saveParticipationPageInfo(projectId, OP, gson.fromJson("{\"organisationId\":1,\"deletedParticipationIds\":[],"
				+ "\"participations\":[{\"cdesRoleId\":16,\"mainParticipantOrganisationPersonId\":1,\"mailFlag\":false,"
				+ "\"deputyOrganisationPersonIds\":[],\"allowedSubProjectIds\":[]}]}", OrganisationParticipationEditInfo.class));
		ProjectParticipationDAO participationDAO = TestServer.bean("projectParticipationDAO");
		// The new participation is picked from the organisation's active participations by its
		// role id 16.
		Long participationId = TestServer.inTransaction(() -> participationDAO.getActiveParticipationsByProjectAndOrganisation(projectId, 1L))
				.stream().filter(p -> p.getRoleId() == 16L).findFirst().get().getId();

		// insertDeputy returns the new participant, whose person carries the surname given to
		// createPerson.
		assertEquals("J17Deputy", projectService.insertDeputy(OP, deputyOp, participationId).getPerson().getSurName());
		ProjectParticipantDAO participantDAO = TestServer.bean("projectParticipantDAO");
		Long participantId = TestServer.inTransaction(() -> participantDAO.getByParticipationAndOrganisationPerson(participationId, deputyOp)).getId();
		projectService.deleteDeputy(OP, participantId);
		// Deleting a deputy keeps the participant row and sets its inactive flag.
		assertTrue(TestServer.inTransaction(() -> participantDAO.get(participantId)).isInactiveFlag());

		ParticipationPageSearchModel searchModel = gson.fromJson("{\"projectId\":" + projectId + "}", ParticipationPageSearchModel.class);
		// The export runs as a job: the call returns a uuid, and awaitJob waits for the job's
		// result, a ScratchFile whose bytes must begin with the PDF header.
		String uuid = projectService.triggerExportParticipationPdf(OP, searchModel, new HashMap<>(), new ArrayList<>());
		ScratchFile pdf = (ScratchFile) TestServer.awaitJob(uuid);
		assertTrue(new String(Files.readAllBytes(pdf.getFile().toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));

		// deleting the participation keeps the end date of the deputy removed before
		ProjectParticipantHistoryPartDAO historyPartDAO = TestServer.bean("projectParticipantHistoryPartDAO");
		// The deputy's newest history part must already have an end date from the deputy removal
		// above.
		Double deputyEnd = TestServer.inTransaction(() -> historyPartDAO.getNewestByParticipant(participantId)).getEndDate();
		assertNotNull(deputyEnd);
		// The participation is deleted by listing its id under deletedParticipationIds, with no
		// participations left to save.
		projectService.saveParticipationPageInfo(projectId, OP, gson.fromJson("{\"organisationId\":1,\"deletedParticipationIds\":["
				+ participationId + "],\"participations\":[]}", OrganisationParticipationEditInfo.class));
		assertEquals(deputyEnd, TestServer.inTransaction(() -> historyPartDAO.getNewestByParticipant(participantId)).getEndDate());
	}

	/** J16 rules: a project code already active in the network and a sub-project code/number already in the project are refused. */
	@Test
	public void j16DuplicateCodesRefused() throws Exception {
		SubProject sub = TestData.createProject("J16D");
		ProjectService projectService = TestServer.bean("projectService");
		// A second project made from the same name repeats the project code, so createProject
		// fails with this message.
		assertEquals("Duplicate project code.", assertThrows(RuntimeException.class, () -> TestData.createProject("J16D")).getMessage());
		// twin repeats code BL and number 1 of the existing sub-project in the same project, so
		// saving it is refused.
		SubProject twin = new SubProject();
		twin.setProjectId(sub.getProjectId());
		twin.setSubProjectTypeId(1L);
		twin.setCode("BL");
		twin.setName("twin");
		twin.setNumber(1);
		assertThrows(IllegalArgumentException.class, () -> projectService.saveSubProject(OP, twin));
		// the stored code comes from the sub-project type, whatever code the client sends
		twin.setCode(null);
		assertThrows(IllegalArgumentException.class, () -> projectService.saveSubProject(OP, twin));
	}

	/** J17 rules: a person is only once in a participation; a main participant is not removed as deputy. */
	@Test
	public void j17DeputyRules() throws Exception {
		Long projectId = TestData.createProject("J17R").getProjectId();
		ProjectService projectService = TestServer.bean("projectService");
		ProjectParticipationDAO participationDAO = TestServer.bean("projectParticipationDAO");
		// The first active participation of organisation 1 is the one created with the project,
		// and OP is its main participant, which the lookup by OP below relies on.
		Long adminParticipationId = TestServer.inTransaction(() -> participationDAO.getActiveParticipationsByProjectAndOrganisation(projectId, 1L))
				.get(0).getId();
		// OP is already in this participation, so adding OP as a deputy is refused.
		assertThrows(RuntimeException.class, () -> projectService.insertMeAsDeputy(OP, adminParticipationId));
		ProjectParticipantDAO participantDAO = TestServer.bean("projectParticipantDAO");
		Long mainId = TestServer.inTransaction(() -> participantDAO.getByParticipationAndOrganisationPerson(adminParticipationId, OP)).getId();
		// OP's entry is the main participant, and deleteDeputy refuses it with
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> projectService.deleteDeputy(OP, mainId));
	}
}
