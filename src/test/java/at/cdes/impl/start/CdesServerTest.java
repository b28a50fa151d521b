package at.cdes.impl.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import at.cdes.api.dto.Country;
import at.cdes.api.dto.Search;
import at.cdes.api.guiService.UtilService;
import at.cdes.impl.dao.CountryDAO;
import at.cdes.impl.dao.TrxDAO;

import java.net.http.HttpClient;

import org.junit.Test;

public class CdesServerTest {

	/** J1: the start creates the schema and the wiring; a DAO saves and reads inside the transaction interceptor. */
	@Test
	public void j1StartSavesAndReadsThroughDaoInTransaction() throws Exception {
		CountryDAO countryDAO = TestServer.bean("countryDAO");
		Country country = new Country();
		country.setCode2("FR");
		country.setCode3("FRA");
		country.setDescEn("France");
		Long id = TestServer.inTransaction(() -> countryDAO.save(country).getId());
		assertNotNull(id);
		assertEquals("FRA", TestServer.inTransaction(() -> countryDAO.get(id)).getCode3());

		// A gui service call is recorded as a finished trx row by the transaction log.
		TestServer.loginAsAdmin();
		try {
			UtilService utilService = TestServer.bean("utilService");
			assertFalse(utilService.saveOrUpdateSearch(1L, "trx", null, new Search()));
		} finally {
			TestServer.logout();
		}
		TrxDAO trxDAO = TestServer.bean("trxDAO");
		assertTrue(TestServer.inTransaction(() -> trxDAO.getAll()).stream()
				.anyMatch(trx -> trx.getFct().endsWith(".saveOrUpdateSearch") && trx.getToTs() != null && "admin".equals(trx.getUsername())));
	}

	/**
	 * J2: password login in domain CDES, check login, a JSON-RPC call that reads from the database,
	 * log out; a wrong password is refused.
	 */
	@Test
	public void j2LoginCheckAndLogout() throws Exception {
		HttpClient browser = TestServer.browser();
		assertEquals(401, TestServer.login(browser, "admin", "wrong").statusCode());
		assertEquals(200, TestServer.login(browser, "admin", "Cdes-Admin-1").statusCode());
		assertTrue(TestServer.get(browser, "/login/").body().contains("\"loggedIn\":true"));
		assertTrue(TestServer.rpc(browser, "UtilService", "getAllCountries", "[1]").body().contains("\"AUT\""));
		assertEquals(200, TestServer.rpc(browser, "UserLoginService", "logout", "[\"tab1\"]").statusCode());
		assertTrue(TestServer.get(browser, "/login/").body().contains("\"loggedIn\":false"));
	}
}
