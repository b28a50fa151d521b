/*
 * Holds one flat row of values, one field per column, and regroups them on demand into the dto
 * objects OrderStep, PlottOrder, PlottOrderItem, ReviewCyclePlottTask and SubProject. A caller
 * first fills the fields through the setters, then calls the object-building getters. Each of
 * those getters copies whatever the fields hold at that moment into a fresh object. The
 * completed-step values are reachable only through their plain getters, since no builder groups
 * them.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.PlottOrder;
import at.cdes.api.dto.PlottOrderItem;
import at.cdes.api.dto.ReviewCyclePlottTask;
import at.cdes.api.dto.SubProject;

public class PlotOrderDeleteJoin {

	/**
	 * Every field is a wrapper type, so a column that was never set stays null rather than zero,
	 * and the builders below pass it on as null. Unboxing one of these getters into a primitive
	 * throws NullPointerException when the value is null.
	 */
	private Long acceptanceStepId;
	private Double acceptanceStepFinished;
	private Integer acceptanceStepAcceptedMode;
	private Long acceptanceStepSignatureId;
	private Long completedStepId;
	private Double completedStepFinished;
	private Integer completedStepAcceptedMode;
	private Long plotOrderId;
	private Long plotOrderAcceptanceId;
	private Long plotOrderRequestId;
	private Long plotOrderItemId;
	private Long plotOrderItemPlottPropertiesId;
	private Long plotOrderItemDeliveryAddressId;
	private Long reviewCyclePlotTaskTaskId;
	private Long subProjectId;
	private String subProjectCode;
	private String subProjectName;
	private Integer subProjectNumber;

	public Long getAcceptanceStepId() { return acceptanceStepId; }
	public void setAcceptanceStepId(Long acceptanceStepId) { this.acceptanceStepId = acceptanceStepId; }
	public Double getAcceptanceStepFinished() { return acceptanceStepFinished; }
	public void setAcceptanceStepFinished(Double acceptanceStepFinished) { this.acceptanceStepFinished = acceptanceStepFinished; }
	public Integer getAcceptanceStepAcceptedMode() { return acceptanceStepAcceptedMode; }
	public void setAcceptanceStepAcceptedMode(Integer acceptanceStepAcceptedMode) { this.acceptanceStepAcceptedMode = acceptanceStepAcceptedMode; }
	/**
	 * This setter has no matching plain getter, and neither do the setters for the plot order
	 * request id, plot properties id and delivery address id. Those stored values are read back
	 * only through getAcceptanceStep, getPlotOrder or getPlotOrderItem.
	 */
	public void setAcceptanceStepSignatureId(Long acceptanceStepSignatureId) { this.acceptanceStepSignatureId = acceptanceStepSignatureId; }
	public Long getCompletedStepId() { return completedStepId; }
	public void setCompletedStepId(Long completedStepId) { this.completedStepId = completedStepId; }
	public Double getCompletedStepFinished() { return completedStepFinished; }
	public void setCompletedStepFinished(Double completedStepFinished) { this.completedStepFinished = completedStepFinished; }
	public Integer getCompletedStepAcceptedMode() { return completedStepAcceptedMode; }
	public void setCompletedStepAcceptedMode(Integer completedStepAcceptedMode) { this.completedStepAcceptedMode = completedStepAcceptedMode; }
	public Long getPlotOrderId() { return plotOrderId; }
	public void setPlotOrderId(Long plotOrderId) { this.plotOrderId = plotOrderId; }
	public Long getPlotOrderAcceptanceId() { return plotOrderAcceptanceId; }
	public void setPlotOrderAcceptanceId(Long plotOrderAcceptanceId) { this.plotOrderAcceptanceId = plotOrderAcceptanceId; }
	public void setPlotOrderRequestId(Long plotOrderRequestId) { this.plotOrderRequestId = plotOrderRequestId; }
	public Long getPlotOrderItemId() { return plotOrderItemId; }
	public void setPlotOrderItemId(Long plotOrderItemId) { this.plotOrderItemId = plotOrderItemId; }
	public void setPlotOrderItemPlottPropertiesId(Long plotOrderItemPlottPropertiesId) { this.plotOrderItemPlottPropertiesId = plotOrderItemPlottPropertiesId; }
	public void setPlotOrderItemDeliveryAddressId(Long plotOrderItemDeliveryAddressId) { this.plotOrderItemDeliveryAddressId = plotOrderItemDeliveryAddressId; }
	public Long getReviewCyclePlotTaskTaskId() { return reviewCyclePlotTaskTaskId; }
	public void setReviewCyclePlotTaskTaskId(Long reviewCyclePlotTaskTaskId) { this.reviewCyclePlotTaskTaskId = reviewCyclePlotTaskTaskId; }
	public Long getSubProjectId() { return subProjectId; }
	public void setSubProjectId(Long subProjectId) { this.subProjectId = subProjectId; }
	public String getSubProjectCode() { return subProjectCode; }
	public void setSubProjectCode(String subProjectCode) { this.subProjectCode = subProjectCode; }
	public String getSubProjectName() { return subProjectName; }
	public void setSubProjectName(String subProjectName) { this.subProjectName = subProjectName; }
	public Integer getSubProjectNumber() { return subProjectNumber; }
	public void setSubProjectNumber(Integer subProjectNumber) { this.subProjectNumber = subProjectNumber; }
	/**
	 * Builds a new OrderStep on every call from the four acceptance-step fields, so two calls give
	 * two distinct objects and changes made to either do not flow back into this row. Setters
	 * called later affect only objects built afterwards.
	 */
	public OrderStep getAcceptanceStep() {
		OrderStep d = new OrderStep();
		d.setId(acceptanceStepId);
		d.setFinished(acceptanceStepFinished);
		d.setAcceptedMode(acceptanceStepAcceptedMode);
		d.setSignatureId(acceptanceStepSignatureId);
		return d;
	}
	/**
	 * Copies the plot order id, acceptance id and request id into a new PlottOrder; a field left
	 * unset reaches the PlottOrder setter as null.
	 */
	public PlottOrder getPlotOrder() {
		PlottOrder d = new PlottOrder();
		d.setId(plotOrderId);
		d.setAcceptanceId(plotOrderAcceptanceId);
		d.setRequestId(plotOrderRequestId);
		return d;
	}
	public PlottOrderItem getPlotOrderItem() {
		PlottOrderItem d = new PlottOrderItem();
		d.setId(plotOrderItemId);
		d.setPlottPropertiesId(plotOrderItemPlottPropertiesId);
		d.setDeliveryAddressId(plotOrderItemDeliveryAddressId);
		return d;
	}
	/**
	 * Only the task id is carried over, so this method sets no other value on the resulting
	 * ReviewCyclePlottTask.
	 */
	public ReviewCyclePlottTask getReviewCyclePlotTask() {
		ReviewCyclePlottTask d = new ReviewCyclePlottTask();
		d.setTaskId(reviewCyclePlotTaskTaskId);
		return d;
	}
	/**
	 * Unlike the other groups, every subproject field also has its own plain getter, so callers
	 * can read these values either directly or through this freshly built SubProject.
	 */
	public SubProject getSubProject() {
		SubProject d = new SubProject();
		d.setId(subProjectId);
		d.setCode(subProjectCode);
		d.setName(subProjectName);
		d.setNumber(subProjectNumber);
		return d;
	}
}
