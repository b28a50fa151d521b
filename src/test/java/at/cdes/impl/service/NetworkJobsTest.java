/*
 * Integration tests for the network and role services, run against the test server's beans while
 * the admin is logged in (bound before each test, cleared after). Each test calls a service method
 * and then reads the outcome back through a DAO inside TestServer.inTransaction, so the assertions
 * check stored rows as well as return values. A refusal shows up as false from a boolean call, or
 * as a non-null result from deleteMasterDataSet and deleteRole, where null means the delete went
 * through. The member test swaps the bound principal and expects SecurityException.
 */
package at.cdes.impl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.MasterDataSet;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.NetworkPerson;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.dto.SubjectArea;
import at.cdes.api.guiService.NetworkService;
import at.cdes.api.sec.CdesPrincipal;
import at.cdes.api.guiService.RoleService;
import at.cdes.api.joinDto.ActionRuleJoin;
import at.cdes.api.masterData.MasterDataItem;
import at.cdes.api.dto.DocumentNumberPart;
import at.cdes.api.network.dto.NetworkSearchModel;
import at.cdes.impl.dao.ActionRuleDAO;
import at.cdes.impl.dao.CdesRoleDAO;
import at.cdes.impl.dao.MasterDataSetDAO;
import at.cdes.impl.dao.NetworkDAO;
import at.cdes.impl.dao.NetworkObjectPlannerDefinitionDAO;
import at.cdes.impl.dao.NetworkPersonDAO;
import at.cdes.impl.dao.NetworkReviewCycleDAO;
import at.cdes.impl.dao.ObjectTypeDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PersonDAO;
import at.cdes.impl.dao.PersonVariablesDAO;
import at.cdes.impl.dao.ReviewCycleDAO;
import at.cdes.impl.dao.RoleActionRuleDAO;
import at.cdes.impl.dao.SubjectAreaDAO;
import at.cdes.impl.start.TestData;
import at.cdes.impl.start.TestServer;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import com.google.gson.Gson;

import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.sched.cache.ScratchFile;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class NetworkJobsTest {
	/**
	 * Organisation person passed as the acting person to every service call; in the member test it
	 * is the other person the member tries to act for.
	 */
	private static final Long OP = 1L;

	@Before
	public void login() throws Exception {
		// Binds the admin principal, which every test except the member test relies on for its
		// rights checks.
		TestServer.loginAsAdmin();
	}

	@After
	public void logout() {
		// Clears the principal so one bound by a test, including the member test's swap, does not
		// carry over to the next test.
		TestServer.logout();
	}

	/** Waits up to 60 s for a scheduled export and returns the first bytes of its file. */
	static String awaitFileStart(String uuid) throws Exception {
		// Blocks until the scheduled job has finished, then treats its result as a ScratchFile.
		ScratchFile file = (ScratchFile) TestServer.awaitJob(uuid);
		// ISO-8859-1 turns each byte into exactly one char, so the four raw bytes compare directly
		// with "%PDF"; copyOf pads with zero bytes if the file is shorter than four.
		return new String(Arrays.copyOf(Files.readAllBytes(file.getFile().toPath()), 4), "ISO-8859-1");
	}

	/** J7: create a network (copying the defaults), rename, administrators, cycles, templates, list, delete. */
	@Test
	public void j7CreateEditListAndDeleteNetwork() throws Exception {
		NetworkService service = TestServer.bean("networkServiceImpl");
		NetworkDAO networkDAO = TestServer.bean("networkDAO");
		NetworkPersonDAO networkPersonDAO = TestServer.bean("networkPersonDAO");
		NetworkReviewCycleDAO networkReviewCycleDAO = TestServer.bean("networkReviewCycleDAO");
		NetworkObjectPlannerDefinitionDAO templateDAO = TestServer.bean("networkObjectPlannerDefinitionDAO");
		ReviewCycleDAO reviewCycleDAO = TestServer.bean("reviewCycleDAO");
		MasterDataSetDAO masterDataSetDAO = TestServer.bean("masterDataSetDAO");

		assertTrue(service.createNetwork(OP, "Netz J7", 1L));
		// A second network with the same name is refused, so the call returns false and nothing is
		// created.
		assertFalse(service.createNetwork(OP, "Netz J7", 1L));
		// createNetwork returns only a boolean, so the new id is found by name among all networks.
		Long networkId = TestServer.inTransaction(() -> networkDAO.getAll()).stream()
				.filter(n -> n.getName().equals("Netz J7")).findFirst().get().getId();
		List<MasterDataSet> sets = TestServer.inTransaction(() -> masterDataSetDAO.getByNetwork(networkId));
		assertEquals(1, sets.size());
		// A new network gets exactly one master data set, and deleting a network's only set is
		// refused, which shows as a non-null result.
		assertNotNull("the last master data set of a network stays", service.deleteMasterDataSet(OP, sets.get(0).getId()));
		// saveName returns false when it refuses a name; the test expects "CDES" to be refused.
		assertFalse(service.saveName(OP, networkId, "CDES"));
		assertTrue(service.saveName(OP, networkId, "Netz J7b"));

		// Makes OP an administrator of the new network, which gives exactly one NetworkPerson row.
		service.addAdministrator(OP, networkId, OP);
		List<NetworkPerson> admins = TestServer.inTransaction(() -> networkPersonDAO.getByNetwork(networkId));
		assertEquals(1, admins.size());
		ReviewCycle cycle = new ReviewCycle();
		cycle.setName("Prüfzyklus J7");
		// The cycle is stored directly through its DAO so that it has an id before addCycle links
		// it to the network.
		Long cycleId = TestServer.inTransaction(() -> reviewCycleDAO.save(cycle).getId());
		service.addCycle(OP, networkId, cycleId);
		service.addObjectPlannerDefinitionTemplate(OP, networkId, 1L);
		// An empty search model lists networks with their cycles and templates; the JSON text must
		// hold the new name and the cycle name, and the test also expects "Cdes" in it.
		String infos = new Gson().toJson(service.getNetworkInfos(OP, new NetworkSearchModel()));
		assertTrue(infos, infos.contains("Netz J7b") && infos.contains("Prüfzyklus J7") && infos.contains("Cdes"));

		service.removeCycle(OP, networkId, cycleId);
		service.removeObjectPlannerDefinitionTemplate(OP, networkId, 1L);
		service.removeAdministrator(OP, admins.get(0).getId());
		// Each remove call must delete its link row, so all three link lists of the network end up
		// empty.
		assertTrue(TestServer.inTransaction(() -> networkReviewCycleDAO.getByNetwork(networkId)).isEmpty());
		assertTrue(TestServer.inTransaction(() -> templateDAO.getByNetwork(networkId)).isEmpty());
		assertTrue(TestServer.inTransaction(() -> networkPersonDAO.getByNetwork(networkId)).isEmpty());

		service.deleteNetwork(OP, networkId);
		// After the delete, the network row itself is gone.
		assertNull(TestServer.inTransaction(() -> networkDAO.get(networkId)));
	}

	/** J8: master data page, a new default master data set, saves, number parts, a PDF export, delete the set. */
	@Test
	public void j8MasterDataSavesAndPdfExport() throws Exception {
		NetworkService service = TestServer.bean("networkServiceImpl");
		MasterDataSetDAO masterDataSetDAO = TestServer.bean("masterDataSetDAO");
		ObjectTypeDAO objectTypeDAO = TestServer.bean("objectTypeDAO");
		SubjectAreaDAO subjectAreaDAO = TestServer.bean("subjectAreaDAO");

		String page = new Gson().toJson(service.getMasterDataPageInfo(OP, 1L));
		// The master data page of network 1 serialises the seeded names of object types, document
		// types and subject areas.
		assertTrue(page, page.contains("Brücke") && page.contains("Lageplan") && page.contains("Bautechnik"));

		service.createNewDefaultMasterDataSet(OP, 1L, "Satz J8", "Test");
		MasterDataSet set = TestServer.inTransaction(() -> masterDataSetDAO.getByNetwork(1L)).stream()
				.filter(s -> s.getName().equals("Satz J8")).findFirst().get();
		service.saveMasterDataSet(OP, set.getId(), "Satz J8b", "Test");
		assertEquals("Satz J8b", service.getMasterDataSet(OP, set.getId()).getName());
		// A new default set starts with four object types copied in.
		assertEquals(4, TestServer.inTransaction(() -> objectTypeDAO.getByMasterDataSet(set.getId())).size());

		MasterDataItem item = new MasterDataItem();
		item.setCode("KW");
		item.setName("Kraftwerk");
		// saveObjectTypes replaces the set's types with the list it is given, so four types become
		// the single "KW" (the later check counts 1).
		service.saveObjectTypes(OP, set.getId(), new ArrayList<>(Collections.singletonList(item)));
		assertEquals("KW", TestServer.inTransaction(() -> objectTypeDAO.getByMasterDataSet(set.getId())).get(0).getCode());
		List<MasterDataItem> areas = new ArrayList<>();
		// Existing areas are sent back with their ids so they are kept; the new one has no id and
		// is inserted, so the stored count equals the size of the list sent.
		for (SubjectArea area : TestServer.inTransaction(() -> subjectAreaDAO.getByNetwork(1L))) {
			MasterDataItem kept = new MasterDataItem();
			kept.setId(area.getId());
			kept.setName(area.getName());
			areas.add(kept);
		}
		MasterDataItem subject = new MasterDataItem();
		subject.setName("Geotechnik");
		areas.add(subject);
		service.saveSubjectAreas(OP, 1L, areas);
		assertEquals(areas.size(), TestServer.inTransaction(() -> subjectAreaDAO.getByNetwork(1L)).size());
		assertTrue(new Gson().toJson(service.getMasterDataPageInfo(OP, 1L)).contains("Geotechnik"));

		List<DocumentNumberPart> parts = service.getDocumentNumberParts(OP, 1L);
		// Network 1 has five number parts; the fifth part's length is changed to 6, checked, and
		// then set to 4.
		assertEquals(5, parts.size());
		parts.get(4).setLength(6);
		service.saveDocumentNumberParts(OP, 1L, parts);
		assertEquals(Integer.valueOf(6), service.getDocumentNumberParts(OP, 1L).get(4).getLength());
		parts.get(4).setLength(4);
		service.saveDocumentNumberParts(OP, 1L, parts);

		// Each trigger call returns a job id; the exported file must start with the PDF header.
		assertEquals("%PDF", awaitFileStart(service.triggerExportObjectTypes(OP, set.getId())));
		assertEquals("%PDF", awaitFileStart(service.triggerExportDocumentTypes(OP, 1L)));
		// Copying a default number part group into network 1 for the new set ties that group to
		// the set.
		service.insertCopiesOfDefaultNumberPartGroupsIntoNetwork(OP, 1L, set.getId(), Collections.singletonList(1L));
		// While the group uses the set, the delete is refused, and the set keeps its single "KW"
		// type.
		assertNotNull("its number part group still uses the set", service.deleteMasterDataSet(OP, set.getId()));
		assertEquals("a refused delete keeps the set's types", 1, TestServer.inTransaction(() -> objectTypeDAO.getByMasterDataSet(set.getId())).size());
		// Saving an empty group list for the set removes its groups, after which the delete
		// returns null and takes the set and its object types with it.
		service.saveDocumentNumberPartGroups(OP, set.getId(), new ArrayList<>());
		assertNull(service.deleteMasterDataSet(OP, set.getId()));
		assertNull(TestServer.inTransaction(() -> masterDataSetDAO.get(set.getId())));
		assertTrue(TestServer.inTransaction(() -> objectTypeDAO.getByMasterDataSet(set.getId())).isEmpty());
	}

	/** J9: insert a role, grant it actions, list and read them, delete it. */
	@Test
	public void j9RoleAndItsActions() throws Exception {
		RoleService service = TestServer.bean("roleServiceImpl");
		CdesRoleDAO cdesRoleDAO = TestServer.bean("cdesRoleDAO");
		ActionRuleDAO actionRuleDAO = TestServer.bean("actionRuleDAO");

		CdesRole role = new CdesRole();
		role.setName("Rolle J9");
		role.setNetworkId(1L);
		role.setContextDefaultRoleFlag(0);
		service.saveRole(OP, role);
		// The new role's id is found by name among the roles of network 1.
		Long roleId = TestServer.inTransaction(() -> cdesRoleDAO.getByNetwork(1L)).stream()
				.filter(r -> r.getName().equals("Rolle J9")).findFirst().get().getId();
		assertTrue(new Gson().toJson(service.getRolesByNetwork(OP, 1L)).contains("Rolle J9"));
		assertNotNull(service.getRoleEditInfo(OP, roleId, 1L));

		// 29 editNetwork, 48 editRole
		service.saveRoleActions(OP, roleId, new HashSet<>(Arrays.asList(29L, 48L)));
		// The joins list every action for the role; rows whose role-action-rule id is null are
		// actions the role lacks, so the filter leaves only the granted ids.
		List<ActionRuleJoin> joins = TestServer.inTransaction(() -> actionRuleDAO.getActionRuleJoinByRoleId(roleId));
		assertEquals(new HashSet<>(Arrays.asList(29L, 48L)), joins.stream()
				.filter(j -> j.getRoleActionRuleActionRuleId() != null).map(ActionRuleJoin::getActionId).collect(java.util.stream.Collectors.toSet()));
		assertTrue(new Gson().toJson(service.getActionEditInfoByRoleId(OP, roleId)).contains("editNetwork"));

		// refused while a person holds the role
		Long memberOp = TestData.createPerson("J9");
		PersonDAO personDAO = TestServer.bean("personDAO");
		Person person = TestServer.inTransaction(() -> personDAO.get(TestServer.<OrganisationPersonDAO>bean("organisationPersonDAO").get(memberOp).getPersonId()));
		person.setRoleId(roleId);
		TestServer.inTransaction(() -> personDAO.update(person));
		// A person holds the role, so deleteRole refuses with a non-null message and both action
		// rows stay.
		assertNotNull(service.deleteRole(OP, roleId));
		RoleActionRuleDAO roleActionRuleDAO = TestServer.bean("roleActionRuleDAO");
		assertEquals("a refused delete keeps the role's actions", 2, TestServer.inTransaction(() -> roleActionRuleDAO.getByCdesRole(roleId)).size());
		// Moving the person to another role leaves the role with no holders, so the next delete
		// returns null and removes the role and its action rows.
		person.setRoleId(12L);
		TestServer.inTransaction(() -> personDAO.update(person));
		assertNull(service.deleteRole(OP, roleId));
		assertNull(TestServer.inTransaction(() -> cdesRoleDAO.get(roleId)));
		assertTrue(TestServer.inTransaction(() -> roleActionRuleDAO.getByCdesRole(roleId)).isEmpty());
	}

	/** A network member lacks the rights of J7 and J9, and no one acts for another organisation person. */
	@Test
	public void memberMayNotCreateNetworksOrRolesNorActForOthers() throws Exception {
		Long memberOp = TestData.createPerson("Mitglied");
		OrganisationPersonDAO organisationPersonDAO = TestServer.bean("organisationPersonDAO");
		PersonDAO personDAO = TestServer.bean("personDAO");
		PersonVariablesDAO personVariablesDAO = TestServer.bean("personVariablesDAO");
		Long personId = TestServer.inTransaction(() -> organisationPersonDAO.get(memberOp)).getPersonId();
		// Builds a member principal from the new person's row and variables.
		CdesPrincipal member = new CdesPrincipal(TestServer.inTransaction(() -> personDAO.get(personId)),
				TestServer.inTransaction(() -> personVariablesDAO.getUniqueByPerson(personId)), false);
		// The admin principal bound in login is unbound first and then replaced by the member.
		ThreadLocalManager.unbindLoginPrincipal();
		ThreadLocalManager.bindLoginPrincipal(member);
		NetworkService networkService = TestServer.bean("networkServiceImpl");
		RoleService roleService = TestServer.bean("roleServiceImpl");
		CdesRole role = new CdesRole();
		role.setName("Rolle ohne Recht");
		role.setNetworkId(1L);
		// Each call must throw SecurityException; fail throws an AssertionError, which the catch
		// does not take, so a call that goes through fails the test.
		for (Runnable call : Arrays.<Runnable>asList(
				() -> networkService.createNetwork(memberOp, "Netz ohne Recht", 1L),
				() -> roleService.saveRole(memberOp, role),
				() -> networkService.saveName(OP, 1L, "Fremd"))) {
			try {
				call.run();
				fail("a member was let through");
			} catch (SecurityException expected) {
			}
		}
	}
}
