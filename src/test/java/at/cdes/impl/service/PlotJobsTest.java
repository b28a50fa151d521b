/*
 * An end-to-end test takes a plot order through its whole life on the test server. It builds a
 * project with a document version signed into review via ReviewJobsTest.Setup, an order address
 * and a plot order template, signs plot orders for that version from the template, and steps
 * through the plotter's and the receiver's tasks up to charging. Along the way it checks rejected
 * inputs, PDF and ZIP exports, deletion rules and which orders count as unfinished. Requests are
 * built from Gson JSON literals and results read back by property name from JSON trees; direct DAO
 * reads run in TestServer.inTransaction.
 */
package at.cdes.impl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.OrderAddress;
import at.cdes.api.dto.PlotOrderSearchModel;
import at.cdes.api.guiService.PlotService;
import at.cdes.api.guiService.TaskService;
import at.cdes.api.plot.compositeDto.PlotOrderSignInfo;
import at.cdes.api.plot.compositeDto.PlotOrderTemplateInfo;
import at.cdes.api.plot.compositeDto.PlotOrderTemplateSearchModel;
import at.cdes.api.task.searchModel.TaskSearchModel;
import at.cdes.impl.dao.NetworkDAO;
import at.cdes.impl.dao.OrderStepDAO;
import at.cdes.impl.dao.PlotOrderAcceptanceTaskDAO;
import at.cdes.impl.dao.PlottOrderDAO;
import at.cdes.impl.dao.PlottOrderItemDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.ReviewCyclePlottTaskDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.start.TestServer;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.clazzes.util.sched.cache.ScratchFile;
import org.junit.After;
import org.junit.Test;

public class PlotJobsTest {
	/**
	 * Organisation person of the caller; the JSON literals use the same value 1 as
	 * organisationPersonId and receiver.
	 */
	private static final Long OP = 1L;
	/**
	 * Password that signing, accepting and charging calls check; the test also passes another
	 * value to see it rejected.
	 */
	private static final String PW = "Cdes-Admin-1";
	/**
	 * Gson parses leniently by default, which lets the literals below use unquoted names and
	 * single-quoted strings.
	 */
	private static final Gson GSON = new Gson();

	@After
	public void logout() {
		TestServer.logout();
	}

	/** J29: address and template; a manual plot order from the template; plotter and receiver steps; charge; PDFs and ZIP; delete. */
	@Test
	public void j29PlotOrderFromTemplateThroughChargeAndExports() throws Exception {
		ReviewJobsTest.Setup setup = new ReviewJobsTest.Setup("J29");
		// Gives the document version that the plot orders below are signed for.
		DocumentVersion version = setup.signUploadIntoReview("0");
		Long projectId = setup.subProject.getProjectId();
		// the front end sends invalidated=false with a new sub-project; TestData.createProject leaves it NULL
		SubProjectDAO subProjectDAO = TestServer.bean("subProjectDAO");
		setup.subProject.setInvalidated(false);
		// The update must run in a transaction; the lambda returns null because inTransaction
		// expects a result.
		TestServer.inTransaction(() -> { subProjectDAO.update(setup.subProject); return null; });
		PlotService plotService = TestServer.bean("plotService");

		OrderAddress address = GSON.fromJson("{organisationName:'Plotbüro',postalAddress:'Ring 1',postalCode:'1010',localityName:'Wien',"
				+ "countryId:1,type:1,networkId:1}", OrderAddress.class);
		// The saved address comes back with its id, used as the template's billing address.
		Long addressId = plotService.saveOrUpdateOrderAddress(OP, address).getId();
		// A manual template with the setup's participation as plotter and one item of two
		// monochrome copies at original scale.
		PlotOrderTemplateInfo template = GSON.fromJson("{projectId:" + projectId + ",name:'Plot J29',billingAddressId:" + addressId
				+ ",plotterProjectParticipationId:" + setup.participationId + ",templateResolver:'MANUAL',kindOfDelivery:'POST',"
				+ "invalidated:false,items:[{plotPropertiesCount:2,evaluateMailReceivers:false,invalidated:false,"
				+ "plotPropertiesIsInColor:'MONOCHROME',plotPropertiesScale:'ORIGINAL'}]}", PlotOrderTemplateInfo.class);
		plotService.saveOrUpdatePlotOrderTemplate(OP, template);
		PlotOrderTemplateSearchModel templateSearch = GSON.fromJson("{projectId:" + projectId + "}", PlotOrderTemplateSearchModel.class);
		List<PlotOrderTemplateInfo> templates = plotService.getPlotOrderTemplateInfos(OP, templateSearch);
		assertEquals(1, templates.size());
		Long templateId = templates.get(0).getId();
		// For a template just made and still unused, the check returns null.
		assertNull(plotService.mayDeletePlotOrderTemplate(OP, templateId));

		// The sign info names the template by its id in plottOrderItemTemplateOrderContractId and
		// OP as receiver.
		PlotOrderSignInfo signInfo = GSON.fromJson("{count:2,isInColor:0,margin:'WITH_MARGIN',mirror:false,paperQuality:'PAPER',scale:'ORIGINAL',"
				+ "plottOrderItemTemplateOrderContractId:" + templateId + ",receiverOrganisationPersonId:1}", PlotOrderSignInfo.class);
		try {
			// A wrong password must throw SecurityException before any order is created, as the
			// count of one order below shows.
			plotService.signPlotOrders(OP, version.getId(), "bitte plotten", "wrong", Collections.singletonList(signInfo));
			fail("wrong password accepted");
		} catch (SecurityException e) {
			// expected
		}
		plotService.signPlotOrders(OP, version.getId(), "bitte plotten", PW, Collections.singletonList(signInfo));
		PlotOrderSearchModel search = GSON.fromJson("{projectId:" + projectId + ",organisationPersonId:1,includeCompleted:true}", PlotOrderSearchModel.class);
		// The joins are read as a JSON tree, so fields are accessed by their serialized names.
		JsonArray orders = GSON.toJsonTree(plotService.getPlotOrderJoin(OP, search)).getAsJsonArray();
		assertEquals(1, orders.size());
		JsonObject order = orders.get(0).getAsJsonObject();
		Long plotOrderId = order.get("plotOrderId").getAsLong();
		assertEquals("bitte plotten", order.get("plotOrderComment").getAsString());
		OrderStepDAO orderStepDAO = TestServer.bean("orderStepDAO");
		Long requestStepId = order.get("requestStepId").getAsLong();
		// Signing stores a signature on the order's request step.
		assertNotNull(TestServer.inTransaction(() -> orderStepDAO.get(requestStepId)).getSignatureId());

		// rules: no receiver outside the project, no charge before all items are received
		JsonObject strangerJson = GSON.toJsonTree(signInfo).getAsJsonObject();
		strangerJson.addProperty("receiverOrganisationPersonId", 999L);
		PlotOrderSignInfo stranger = GSON.fromJson(strangerJson, PlotOrderSignInfo.class);
		try {
			plotService.signPlotOrders(OP, version.getId(), null, PW, Collections.singletonList(stranger));
			fail("receiver outside the project accepted");
		} catch (SecurityException e) {
			// expected
		}
		try {
			// Charging must throw IllegalArgumentException while the order's item is not yet
			// received.
			plotService.declarePlotOrdersCharged(OP, projectId, Collections.singletonList(plotOrderId), PW);
			fail("open plot order charged");
		} catch (IllegalArgumentException e) {
			// expected
		}

		// plotter: accept and complete; receiver: confirm the item
		ReviewCyclePlottTaskDAO plotTaskDAO = TestServer.bean("reviewCyclePlotTaskDAO");
		// The plotter's task of the order, created when the order was signed.
		Long plotTaskId = TestServer.inTransaction(() -> plotTaskDAO.getByOrder(plotOrderId).get(0).getTaskId());
		assertPdf(awaitJob(plotService.triggerExportPlotTaskToPdf(OP, plotTaskId, false)));
		// The plotter accepts and completes the task in one call; the done plot task is checked
		// next.
		plotService.acceptAndCompleteReviewCyclePlotTask(OP, plotTaskId, "geplottet", PW, true);
		// the done plot task shows when it was done
		JsonObject donePlotTask = GSON.toJsonTree(((TaskService) TestServer.bean("taskService")).getReviewTasks(OP,
				GSON.fromJson("{organisationPersonId:1,searchMode:'DONE',fromTs:0,toTs:4102444800}", TaskSearchModel.class))).getAsJsonArray().asList().stream()
				.map(t -> t.getAsJsonObject()).filter(t -> t.get("taskId").getAsLong() == plotTaskId).findFirst().get();
		// The done-task search spans a wide time range; the plot task must carry a doneDate.
		assertTrue(donePlotTask.toString(), donePlotTask.has("doneDate"));
		PlotOrderAcceptanceTaskDAO acceptanceTaskDAO = TestServer.bean("plotOrderAcceptanceTaskDAO");
		// The receiver's acceptance task of the same order.
		Long receiveTaskId = TestServer.inTransaction(() -> acceptanceTaskDAO.getByOrder(plotOrderId).get(0).getTaskId());
		JsonArray items = GSON.toJsonTree(plotService.getPlotOrderEditJoin(plotOrderId, OP)).getAsJsonArray();
		Long itemId = items.get(0).getAsJsonObject().get("plotOrderItemId").getAsLong();
		// Confirms the order's only item, the last open step before charging.
		plotService.acceptPlotOrderItemTask(OP, receiveTaskId, "erhalten", PW, true, new HashSet<>(Arrays.asList(itemId)));

		// Charging now succeeds and records a charged step, checked through chargedStepId.
		plotService.declarePlotOrdersCharged(OP, projectId, Collections.singletonList(plotOrderId), PW);
		order = GSON.toJsonTree(plotService.getPlotOrderJoinByIds(OP, Collections.singletonList(plotOrderId))).getAsJsonArray().get(0).getAsJsonObject();
		assertTrue(order.toString(), order.has("chargedStepId"));

		NetworkDAO networkDAO = TestServer.bean("networkDAO");
		ProjectDAO projectDAO = TestServer.bean("projectDAO");
		// The order list PDF needs network, project and the order joins, rendered in German.
		File ordersPdf = awaitJob(plotService.triggerExportPlotOrdersToPdf(OP, TestServer.inTransaction(() -> networkDAO.get(1L)),
				TestServer.inTransaction(() -> projectDAO.get(projectId)), plotService.getPlotOrderJoinByIds(OP,
				Collections.singletonList(plotOrderId)), "de"));
		assertPdf(ordersPdf);
		// the last column, the charged date, is printed with its caption
		try (org.apache.pdfbox.pdmodel.PDDocument pdf = org.apache.pdfbox.pdmodel.PDDocument.load(ordersPdf)) {
			// PDFBox extracts the page text, in which the charged column's caption must appear.
			String text = new org.apache.pdfbox.util.PDFTextStripper().getText(pdf);
			assertTrue(text, text.contains("Charged"));
		}
		// The complete order as a ZIP; its first entry is the plotted plan.
		File zip = awaitJob(plotService.triggerExportCompletePlotOrder(OP, projectId, plotOrderId, "de"));
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
			assertEquals("Plan_1.pdf", in.getNextEntry().getName());
			// IOUtils reads the current entry to its end, so its bytes must start with the PDF
			// signature.
			assertEquals("%PDF", new String(IOUtils.toByteArray(in), 0, 4, StandardCharsets.ISO_8859_1));
		}

		// a second order from the template may be deleted while open, its item first, the accepted one not
		plotService.signPlotOrders(OP, version.getId(), null, PW, Collections.singletonList(signInfo));
		orders = GSON.toJsonTree(plotService.getPlotOrderJoin(OP, search)).getAsJsonArray();
		assertEquals(2, orders.size());
		// only the new, not yet accepted order is unfinished for its receiver
		PlottOrderDAO plotOrderDAO = TestServer.bean("plottOrderDAO");
		// Only the new order counts as unfinished for OP; the charged one does not.
		assertEquals(1, TestServer.inTransaction(() -> plotOrderDAO.getUnfinishedByProjectAndPersons(projectId, Collections.singletonList(OP))).size());
		PlottOrderItemDAO itemDAO = TestServer.bean("plotOrderItemDAO");
		// Of the two orders only the new one is deleted; the accepted one is skipped.
		for (int i = 0; i < 2; i++) {
			Long id = orders.get(i).getAsJsonObject().get("plotOrderId").getAsLong();
			if (!id.equals(plotOrderId)) {
				Long openItemId = GSON.toJsonTree(plotService.getPlotOrderEditJoin(id, OP)).getAsJsonArray()
						.get(0).getAsJsonObject().get("plotOrderItemId").getAsLong();
				// Its item is deleted first and must be gone, then the order itself.
				plotService.deletePlotOrderItem(openItemId, OP, projectId);
				assertNull(TestServer.inTransaction(() -> itemDAO.get(openItemId)));
				plotService.deletePlotOrder(id, OP, projectId);
			}
		}
		assertEquals(1, plotService.getPlotOrderJoin(OP, search).size());
		try {
			// Deleting the accepted order must fail with a message saying it was already accepted.
			plotService.deletePlotOrder(plotOrderId, OP, projectId);
			fail("an accepted plot order must stay");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("already accepted"));
		}

		// an order the plotter declined keeps no sub-project from being deleted
		plotService.signPlotOrders(OP, version.getId(), null, PW, Collections.singletonList(signInfo));
		Long declinedId = plotService.getPlotOrderJoin(OP, search).stream().map(j -> j.getPlotOrderId())
				.filter(id -> !id.equals(plotOrderId)).findFirst().get();
		Long declinedTaskId = TestServer.inTransaction(() -> plotTaskDAO.getByOrder(declinedId).get(0).getTaskId());
		plotService.acceptReviewCyclePlotTask(OP, declinedTaskId, "nicht möglich", PW, false);
		// The declined order is not listed among those that prevent invalidating the sub-project.
		assertTrue(plotService.getPlotOrderDeleteJoinsPreventingSubProjectInvalidate(OP, setup.subProject.getId()).isEmpty());
		// the accepted and the declined order are both finished for the receiver
		assertTrue(TestServer.inTransaction(() -> plotOrderDAO.getUnfinishedByProjectAndPersons(projectId, Collections.singletonList(OP))).isEmpty());
		// An invalidated template drops out of the template list for the project.
		plotService.invalidatePlotOrderTemplate(OP, templateId);
		assertTrue(plotService.getPlotOrderTemplateInfos(OP, templateSearch).isEmpty());
	}

	private static void assertPdf(File file) throws Exception {
		// Reads the whole file and compares its first four bytes with the PDF signature; a file
		// shorter than four bytes makes the String constructor throw.
		assertEquals("%PDF", new String(Files.readAllBytes(file.toPath()), 0, 4, StandardCharsets.ISO_8859_1));
	}

	/** Waits (at most 60 s) for the job's scratch file. */
	private static File awaitJob(String jobId) throws Exception {
		Object result = TestServer.awaitJob(jobId);
		// Jobs return either a ScratchFile, unwrapped to its file, or a File itself; any other
		// result fails with a ClassCastException.
		return result instanceof ScratchFile ? ((ScratchFile) result).getFile() : (File) result;
	}
}
