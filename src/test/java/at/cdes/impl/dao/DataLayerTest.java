/*
 * Runs DAO calls against the shared test server's database, each wrapped in
 * TestServer.inTransaction, which returns the lambda's result. One test makes a country row and
 * follows it through update, get and delete. One reads CAs that the seed is expected to hold. One
 * checks that sub-project access follows a participation in the sub-project's own project.
 */
package at.cdes.impl.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.cdes.api.dto.Ca;
import at.cdes.api.dto.Country;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.SubProject;
import at.cdes.api.joinDto.CaJoin;
import at.cdes.impl.start.TestData;
import at.cdes.impl.start.TestServer;

import java.util.List;

import org.junit.Test;

/** The DAO layer on the shipped schema and seed: generic CRUD, a criteria query and a join query. */
public class DataLayerTest {

	@Test
	public void updateAndDeleteThroughAbstrIdDao() throws Exception {
		CountryDAO countryDAO = TestServer.bean("countryDAO");
		Country country = new Country();
		country.setCode2("XX");
		// save returns the stored entity with its generated id; the same object is then changed
		// and passed to update.
		Long id = TestServer.inTransaction(() -> countryDAO.save(country).getId());
		country.setDescDe("Irgendwo");
		// update reports the number of changed rows, exactly one here.
		assertEquals(1, (int) TestServer.inTransaction(() -> countryDAO.update(country)));
		assertEquals("Irgendwo", TestServer.inTransaction(() -> countryDAO.get(id)).getDescDe());
		// delete reports true, after which get finds no row and returns null.
		assertTrue(TestServer.inTransaction(() -> countryDAO.delete(id)));
		assertNull(TestServer.inTransaction(() -> countryDAO.get(id)));
	}

	@Test
	public void criteriaAndJoinQueriesReadTheSeededCas() throws Exception {
		CaDAO caDAO = TestServer.bean("caDAO");
		// Relies on the seed holding at least one CA in network 1 and, for the join, CA 2 with a
		// person.
		List<Ca> networkCas = TestServer.inTransaction(() -> caDAO.getByNetwork(1L));
		assertFalse(networkCas.isEmpty());
		networkCas.forEach(ca -> assertEquals(Long.valueOf(1L), ca.getNetworkId()));
		List<CaJoin> joins = TestServer.inTransaction(() -> caDAO.getAllCaJoins());
		assertTrue(joins.stream().anyMatch(j -> Long.valueOf(2L).equals(j.getCaId()) && j.getPersonId() != null));
	}

	@Test
	public void subProjectIsAllowedOnlyThroughAParticipationInItsProject() throws Exception {
		// Only the first project gets a valid participation of organisation 1 with the person as
		// main participant, so access must differ between the two projects for the same person.
		SubProject own = TestData.createProject("DL1A");
		SubProject other = TestData.createProject("DL1B");
		Long op = TestData.createPerson("Teilnehmerin");
		ProjectParticipation participation = new ProjectParticipation();
		participation.setProjectId(own.getProjectId());
		participation.setOrganisationId(1L);
		participation.setInvalidated(0);
		ProjectParticipationDAO participationDAO = TestServer.bean("projectParticipationDAO");
		ProjectParticipant participant = new ProjectParticipant();
		participant.setParticipationId(TestServer.inTransaction(() -> participationDAO.save(participation).getId()));
		participant.setOrganisationPersonId(op);
		participant.setInactiveFlag(false);
		participant.setMainParticipantFlag(true);
		ProjectParticipantDAO participantDAO = TestServer.bean("projectParticipantDAO");
		TestServer.inTransaction(() -> participantDAO.save(participant));
		SubProjectDAO subProjectDAO = TestServer.bean("subProjectDAO");
		assertTrue(TestServer.inTransaction(() -> subProjectDAO.isSubProjectAllowed(own.getId(), op)));
		assertFalse(TestServer.inTransaction(() -> subProjectDAO.isSubProjectAllowed(other.getId(), op)));
	}
}
