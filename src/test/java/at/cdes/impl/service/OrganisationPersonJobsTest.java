/*
 * Integration tests that drive the organisation and person services on a running test server, each
 * test bracketed by an admin login and a logout. j10 and j11 call the service beans directly and
 * check stored rows through DAOs run inside TestServer.inTransaction. j12 goes through HTTP RPC
 * calls with its own client and checks the JSON text of the replies. Within each test the steps
 * run in sequence, because each one uses the id that the previous save returned, and the test ends
 * by deleting what it created.
 */
package at.cdes.impl.service;

import static at.cdes.impl.service.NetworkJobsTest.awaitFileStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.PersonVariables;
import at.cdes.api.dto.SubProject;
import at.cdes.api.guiService.OrganisationService;
import at.cdes.api.guiService.PersonService;
import at.cdes.api.organisation.searchModel.OrganisationSearchModel;
import at.cdes.api.dto.PersonSearchModel;
import at.cdes.api.voc.person.PersonStatus;
import at.cdes.impl.dao.OrganisationDAO;
import at.cdes.impl.dao.PersonDAO;
import at.cdes.impl.dao.PersonVariablesDAO;
import at.cdes.impl.start.TestData;
import at.cdes.impl.start.TestServer;

import java.net.http.HttpClient;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class OrganisationPersonJobsTest {
	/**
	 * Acting organisation person passed to every service call that takes one; the person search
	 * filters by it as well.
	 */
	private static final Long OP = 1L;

	@Before
	public void login() throws Exception {
		TestServer.loginAsAdmin();
	}

	@After
	public void logout() {
		TestServer.logout();
	}

	/**
	 * Builds an unsaved organisation with the given name and fixed address, contact and country
	 * values, so a test only varies the name it later searches for.
	 */
	static Organisation organisation(String name) {
		Organisation organisation = new Organisation();
		organisation.setName(name);
		organisation.setPostalAddress("Ring 1");
		organisation.setPostalCode("1010");
		organisation.setLocalityName("Wien");
		organisation.setTelephoneNumber("+43 1 1");
		organisation.setEmailAddress("office@example.invalid");
		organisation.setCountryId(1L);
		return organisation;
	}

	/** J10: create an organisation and a consortium of it, list both, their list PDFs, delete. */
	@Test
	public void j10OrganisationsConsortiumsAndListPdfs() throws Exception {
		OrganisationService service = TestServer.bean("organisationService");
		OrganisationDAO organisationDAO = TestServer.bean("organisationDAO");

		// The save returns a join whose organisation id is the new row's key; the consortium below
		// names that id as its only member.
		Long orgId = service.saveOrUpdateOrganisation(OP, organisation("Planer J10 GmbH"), 1L).getOrganisationJoin().getOrganisationId();
		Long consortiumId = service.saveOrUpdateConsortium(OP, organisation("ARGE J10"), 1L, new HashSet<>(Collections.singletonList(orgId)))
				.getOrganisationJoin().getOrganisationId();
		// The search model is parsed from JSON, the form a front end sends, and filters by
		// organisation person 1 only.
		OrganisationSearchModel search = new Gson().fromJson("{\"organisationPersonId\":1}", OrganisationSearchModel.class);
		assertTrue(new Gson().toJson(service.getOrganisationJoins(search)).contains("Planer J10 GmbH"));
		String consortiums = new Gson().toJson(service.getConsortiumJoins(search));
		// The consortium listing must also hold the member's name, which shows that the joins
		// carry their member organisations; the JSON doubles as the failure message.
		assertTrue(consortiums, consortiums.contains("ARGE J10") && consortiums.contains("Planer J10 GmbH"));

		// Compares with the four characters that every PDF file starts with, as returned by
		// awaitFileStart for the export that the trigger call started.
		assertEquals("%PDF", awaitFileStart(service.triggerExportOrganisationList(search, new HashMap<>(), new ArrayList<>())));
		assertEquals("%PDF", awaitFileStart(service.triggerExportConsortiumList(search, new HashMap<>(), new ArrayList<>())));

		// Only the consortium is deleted, yet both rows are gone afterwards: deleting the
		// consortium also removed the member organisation created above.
		service.deleteOrganisation(OP, consortiumId);
		// DAO reads run through inTransaction so they execute inside a transaction; null means the
		// row no longer exists.
		assertNull(TestServer.inTransaction(() -> organisationDAO.get(consortiumId)));
		assertNull(TestServer.inTransaction(() -> organisationDAO.get(orgId)));
	}

	/** J11: create a person, search, edit, invalidate, undelete, list PDF, delete. */
	@Test
	public void j11PersonsSearchEditInvalidateUndeleteDelete() throws Exception {
		PersonService service = TestServer.bean("personService");
		PersonDAO personDAO = TestServer.bean("personDAO");

		Person person = new Person();
		person.setGender("f");
		person.setRoleId(12L);
		person.setGivenName("Erika");
		person.setSurName("Muster");
		person.setZtPermission(false);
		// The person is saved together with a list of organisation links; this single link ties
		// the person to organisation 1 with its own address and contact data.
		OrganisationPerson op = new OrganisationPerson();
		op.setOrganisationId(1L);
		op.setPostalAddress("Ring 1");
		op.setPostalCode("1010");
		op.setLocalityName("Wien");
		op.setCountryId(1L);
		op.setRetiredFlag(false);
		op.setTelephoneNumber("+43 1 2");
		op.setEmailAddress("erika@example.invalid");
		List<OrganisationPerson> ops = new ArrayList<>(Collections.singletonList(op));
		// The first organisation link of the returned edit info holds the saved person, whose id
		// every later step uses; this save passes true as the last argument, the edit below passes
		// false.
		Long personId = service.saveOrUpdatePersonAndOrganisationPersons(OP, person, new PersonVariables(), null, ops, true)
				.getOrganisationPersonJoins().get(0).getPerson().getId();

		// Filters by acting organisation person and by surname; the same model is reused later for
		// the list PDF export.
		PersonSearchModel search = new PersonSearchModel();
		search.setOrganisationPersonId(OP);
		search.setName("Muster");
		assertTrue(new Gson().toJson(service.getPersonJoins(search)).contains("Erika"));

		// With the id set, the next save updates the same row, as the surname check on personId
		// afterwards confirms.
		person.setId(personId);
		person.setSurName("Musterfrau");
		// The organisation link is reread from the stored edit info, so the update sends the
		// persisted link rather than the unsaved one built above.
		OrganisationPerson stored = service.getPersonEditInfo(OP, personId).getOrganisationPersonJoins().get(0).getOrganisationPerson();
		service.saveOrUpdatePersonAndOrganisationPersons(OP, person, new PersonVariables(), null, new ArrayList<>(Collections.singletonList(stored)), false);
		assertEquals("Musterfrau", TestServer.inTransaction(() -> personDAO.get(personId)).getSurName());

		// Invalidation sets the status to INVALID and undelete sets it back to ACTIVE; both are
		// compared as Integer because the entity returns the status in that form.
		service.invalidatePerson(OP, personId);
		assertEquals(Integer.valueOf(PersonStatus.INVALID.getValue()), TestServer.inTransaction(() -> personDAO.get(personId)).getStatus());
		service.undeletePerson(OP, personId);
		assertEquals(Integer.valueOf(PersonStatus.ACTIVE.getValue()), TestServer.inTransaction(() -> personDAO.get(personId)).getStatus());

		assertEquals("%PDF", awaitFileStart(service.triggerExportPersonList(search, true, new HashMap<>(), new ArrayList<>())));

		// Unlike invalidation, which only changed the status, deleting removes the row, so the DAO
		// then returns null.
		service.deletePerson(OP, personId);
		assertNull(TestServer.inTransaction(() -> personDAO.get(personId)));
	}

	/** J12: over HTTP: main UI info, context change, own person, own data, page context and master data. */
	@Test
	public void j12OwnProfileAndPageContext() throws Exception {
		PersonVariablesDAO personVariablesDAO = TestServer.bean("personVariablesDAO");
		// A separate HTTP client keeps its own session; its admin login must answer 200 before any
		// RPC call is made.
		HttpClient browser = TestServer.browser();
		assertEquals(200, TestServer.login(browser, "admin", "Cdes-Admin-1").statusCode());

		// An RPC call takes the service name, the method name and a JSON array of arguments; a
		// successful reply carries a result member.
		String main = TestServer.rpc(browser, "PersonService", "getMainUiInfo", "[\"tab12\"]").body();
		assertTrue(main, main.contains("\"result\"") && main.contains("admin"));
		// A fresh project and sub project give the context change a target whose ids can be found
		// in the reply below.
		SubProject subProject = TestData.createProject("J12");
		// The argument array holds the tab key, two values of 1, then the new project id and sub
		// project id.
		assertTrue(TestServer.rpc(browser, "PersonService", "updateContext", "[\"tab12\",1,1," + subProject.getProjectId() + "," + subProject.getId() + "]").body().contains("\"result\""));
		main = TestServer.rpc(browser, "PersonService", "getMainUiInfo", "[\"tab12\"]").body();
		// After the switch, the main info maps the new project id to a list whose first entry is
		// the created sub project.
		assertTrue(main, main.contains("\"projectIdToSubProjects\":{\"" + subProject.getProjectId() + "\":[{\"id\":" + subProject.getId()));
		// The context change also leaves preselected tab 6 in person 1's stored variables.
		assertEquals(Integer.valueOf(6), TestServer.inTransaction(() -> personVariablesDAO.getUniqueByPerson(1L)).getPreselectedTab());

		String own = TestServer.rpc(browser, "PersonService", "getOwnPerson", "[]").body();
		// The own person comes back with its password field set to null.
		assertTrue(own, own.contains("\"surName\":\"Admin\"") && own.contains("\"password\":null"));
		String ownEdit = TestServer.rpc(browser, "PersonService", "getPersonOwnEditInfo", "[]").body();
		assertTrue(ownEdit, ownEdit.contains("admin@cdes.invalid"));
		// The organisation links are cut out of the edit info as raw JSON, so they can be sent
		// back unchanged except for the email.
		String opJson = new Gson().fromJson(ownEdit, com.google.gson.JsonObject.class)
				.getAsJsonObject("result").getAsJsonArray("organisationPersonJoins").toString();
		// The arguments are the person fields, the person variables carrying the locale, and the
		// organisation links with the email replaced.
		String update = TestServer.rpc(browser, "PersonService", "updateOwnPersonData",
				"[{\"gender\":\"m\",\"givenName\":\"Cdes\",\"surName\":\"Chef\"},{\"userLocale\":\"en\"},"
				+ opJson.replace("admin@cdes.invalid", "chef@cdes.invalid") + "]").body();
		assertTrue(update, update.contains("\"result\""));
		own = TestServer.rpc(browser, "PersonService", "getPersonOwnEditInfo", "[]").body();
		assertTrue(own, own.contains("\"surName\":\"Chef\"") && own.contains("chef@cdes.invalid") && own.contains("\"userLocale\":\"en\""));
		// back to the seeded data, which other tests read
		TestServer.rpc(browser, "PersonService", "updateOwnPersonData",
				"[{\"gender\":\"m\",\"givenName\":\"Cdes\",\"surName\":\"Admin\"},{\"userLocale\":\"de\"}," + opJson + "]");

		// getPageContext gets 1 as its first and last arguments and null for the rest.
		String page = TestServer.rpc(browser, "ContextService", "getPageContext", "[1,null,null,null,null,1]").body();
		assertTrue(page, page.contains("\"CDES\""));
		// The master data for argument 1 must include the entry named Lageplan.
		String master = TestServer.rpc(browser, "ContextService", "getMasterData", "[1]").body();
		assertTrue(master, master.contains("Lageplan"));
		assertTrue(TestServer.rpc(browser, "ContextService", "getVersionInfo", "[]").body().contains("\"result\""));
	}

	/** The person fields the save checks: gender one of m/f/-, surname given. */
	@Test
	public void personSaveRejectsWrongGenderAndMissingSurname() throws Exception {
		PersonService service = TestServer.bean("personService");
		Gson gson = new Gson();
		// The organisation link is parsed once and reused for all three attempts.
		OrganisationPerson op = gson.fromJson("{\"organisationId\":1,\"postalAddress\":\"Ring 1\",\"postalCode\":\"1010\",\"localityName\":\"Wien\","
				+ "\"countryId\":1,\"retiredFlag\":false,\"telephoneNumber\":\"1\",\"emailAddress\":\"x@example.invalid\"}", OrganisationPerson.class);
		// Each case breaks one rule: an empty gender, a gender outside m, f and -, and a surname
		// made only of a blank.
		for (String fields : Arrays.asList("\"gender\":\"\",\"surName\":\"A\"", "\"gender\":\"x\",\"surName\":\"A\"", "\"gender\":\"m\",\"surName\":\" \"")) {
			Person person = gson.fromJson("{" + fields + ",\"roleId\":12,\"givenName\":\"G\",\"ztPermission\":false}", Person.class);
			// Any normal return from the save fails the test; only IllegalArgumentException counts
			// as the expected rejection, and any other exception ends the test with an error.
			try {
				service.saveOrUpdatePersonAndOrganisationPersons(OP, person, new PersonVariables(), null, new ArrayList<>(Collections.singletonList(op)), false);
				fail("saved a person with " + fields);
			} catch (IllegalArgumentException expected) {
			}
		}
	}
}
