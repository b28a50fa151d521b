/*
 * Declares plot order handling for the GUI: order templates, order addresses, creating and signing
 * plot orders, acceptance and review-cycle tasks, charging, deletion and PDF exports. Most methods
 * take the caller's organisation person id first. Deletion and the edit join put the plot order or
 * item id first, so argument order must be checked per method. Several calls require a comment and
 * a password, with an ok flag for the decision.
 */
package at.cdes.api.guiService;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.OrderAddress;
import at.cdes.api.dto.PlotOrderSearchModel;
import at.cdes.api.dto.Project;
import at.cdes.api.joinDto.PlotOrderDeleteJoin;
import at.cdes.api.joinDto.PlotOrderEditJoin;
import at.cdes.api.joinDto.PlotOrderJoin;
import at.cdes.api.plot.compositeDto.CreatePlotOrderData;
import at.cdes.api.plot.compositeDto.OrderAddressEditInfo;
import at.cdes.api.plot.compositeDto.PlotOrderSignInfo;
import at.cdes.api.plot.compositeDto.PlotOrderTemplateEditInfo;
import at.cdes.api.plot.compositeDto.PlotOrderTemplateInfo;
import at.cdes.api.plot.compositeDto.PlotOrderTemplatePageInfo;
import at.cdes.api.plot.compositeDto.PlotOrderTemplateSearchModel;
import at.cdes.api.plot.compositeDto.PlotTaskInfo;
import java.util.List;
import java.util.Set;

public interface PlotService {

	/**
	 * acceptAndCompleteReviewCyclePlotTask and acceptReviewCyclePlotTask take identical arguments,
	 * so only the method chosen tells them apart.
	 */
	void acceptAndCompleteReviewCyclePlotTask(Long organisationPersonId, Long taskId, String comment, String password, boolean ok);
	/**
	 * selectedPlotOrderItemIds is a Set, so each item id counts once.
	 */
	void acceptPlotOrderItemTask(Long organisationPersonId, Long taskId, String comment, String password, boolean ok, Set<Long> selectedPlotOrderItemIds);
	void acceptReviewCyclePlotTask(Long organisationPersonId, Long taskId, String comment, String password, boolean ok);
	/**
	 * The locale is passed as a plain String taken from the person variables, not as a Locale
	 * object.
	 */
	String checkAndCreatePlotTask(Long organisationPersonId, Long projectId, Long plotOrderId, String personVariablesUserLocale);
	/**
	 * Marks several plot orders charged at once by id list and requires the password.
	 */
	void declarePlotOrdersCharged(Long organisationPersonId, Long projectId, List<Long> plotOrderIds, String password);
	/**
	 * The plot order id comes before the organisation person id here; all three are Long, so
	 * swapped arguments compile.
	 */
	void deletePlotOrder(Long plotOrderId, Long organisationPersonId, Long projectId);
	void deletePlotOrderItem(Long plotOrderItemId, Long organisationPersonId, Long projectId);
	CreatePlotOrderData getCreateManualPlotOrderData(Long organisationPersonId, Long documentVersionId, PlotOrderTemplateSearchModel searchModel);
	OrderAddressEditInfo getOrderAddressEditInfo(Long organisationPersonId, Long orderAddressId, Long networkId);
	PlotTaskInfo getPlotOrderAcceptanceTaskInfo(Long organisationPersonId, Long taskId);
	PlotTaskInfo getPlotOrderAcceptanceTaskInfoByPlotOrderId(Long organisationPersonId, Long plotOrderId);
	/**
	 * The project and sub-project variants return the same PlotOrderDeleteJoin type and differ
	 * only in the id they take.
	 */
	List<PlotOrderDeleteJoin> getPlotOrderDeleteJoinsPreventingProjectInvalidate(Long organisationPersonId, Long projectId);
	List<PlotOrderDeleteJoin> getPlotOrderDeleteJoinsPreventingSubProjectInvalidate(Long organisationPersonId, Long subProjectId);
	/**
	 * The plot order id comes first here as well.
	 */
	List<PlotOrderEditJoin> getPlotOrderEditJoin(Long plotOrderId, Long organisationPersonId);
	List<PlotOrderJoin> getPlotOrderJoin(Long organisationPersonId, PlotOrderSearchModel searchModel);
	List<PlotOrderJoin> getPlotOrderJoinByIds(Long organisationPersonId, List<Long> plotOrderIds);
	PlotOrderTemplateEditInfo getPlotOrderTemplateEditInfo(Long organisationPersonId, Long plotOrderTemplateId, Long projectId);
	PlotOrderTemplateInfo getPlotOrderTemplateInfoById(Long organisationPersonId, Long plotOrderTemplateId);
	List<PlotOrderTemplateInfo> getPlotOrderTemplateInfos(Long organisationPersonId, PlotOrderTemplateSearchModel searchModel);
	PlotOrderTemplatePageInfo getPlotOrderTemplatePageInfo(Long organisationPersonId, Long projectId);
	PlotTaskInfo getReviewCyclePlotTaskInfo(Long organisationPersonId, Long taskId);
	void invalidatePlotOrderTemplate(Long organisationPersonId, Long plotOrderTemplateId);
	/**
	 * Returns a String, not a boolean.
	 */
	String mayDeletePlotOrderTemplate(Long organisationPersonId, Long plotOrderTemplateId);
	OrderAddress saveOrUpdateOrderAddress(Long organisationPersonId, OrderAddress orderAddress);
	void saveOrUpdatePlotOrderTemplate(Long organisationPersonId, PlotOrderTemplateInfo templateInfo);
	/**
	 * Signs against one document version id with a list of PlotOrderSignInfo, plus a comment and
	 * password.
	 */
	void signPlotOrders(Long organisationPersonId, Long documentVersionId, String comment, String password, List<PlotOrderSignInfo> signInfos);
	String triggerExportCompletePlotOrder(Long organisationPersonId, Long projectId, Long plotOrderId, String personVariablesUserLocale);
	/**
	 * Takes whole Network, Project and PlotOrderJoin objects instead of ids, unlike the other
	 * trigger methods here.
	 */
	String triggerExportPlotOrdersToPdf(Long organisationPersonId, Network network, Project project, List<PlotOrderJoin> plotOrderJoins, String personVariablesUserLocale);
	/**
	 * plotOrderAcceptance is a primitive boolean, so it must always be given.
	 */
	String triggerExportPlotTaskToPdf(Long organisationPersonId, Long taskId, boolean plotOrderAcceptance);
}
