/*
 * Flattens one plot order template item into a single object. It holds the delivery address id,
 * receiver and review cycle names, the delivery target, and a copy of the plot properties spread
 * over fields prefixed with plotProperties. All fields are object types, so null marks a missing
 * value. The names and the target can only be set, while the other fields have getter and setter
 * pairs. PlotOrderTemplateInfo keeps a list of these as its items.
 */
package at.cdes.api.plot.compositeDto;

import at.cdes.api.plot.voc.PlotColor;
import at.cdes.api.plot.voc.PlotDeliveryTarget;
import at.cdes.api.plot.voc.PlotMargin;
import at.cdes.api.plot.voc.PlotPaperQuality;
import at.cdes.api.plot.voc.PlotScale;

public class PlotOrderItemTemplateInfo {

	private Long deliveryAddressId;
	/**
	 * evaluateMailReceivers and invalidated are Boolean rather than boolean, so they can be null.
	 * PlotOrderTemplateInfo instead keeps invalidated as a primitive that defaults to false.
	 */
	private Boolean evaluateMailReceivers;
	private Long id;
	private Boolean invalidated;
	private String organisationName;
	private String personGivenName;
	private String personSurName;
	/**
	 * The count is an Integer with no range check here, so zero, negative and null values pass
	 * through unchanged.
	 */
	private Integer plotPropertiesCount;
	private Long plotPropertiesId;
	/**
	 * This field holds a three-state PlotColor (MONOCHROME, IN_COLOR, LIKE_TEMPLATE), not a yes/no
	 * flag. PlotOrderSignInfo carries the same setting as an Integer code, which
	 * PlotColor.getByValue maps back, for example 1 to IN_COLOR.
	 */
	private PlotColor plotPropertiesIsInColor;
	/**
	 * llx, lly, urx and ury are four independent Doubles. This class relates them in no way, so
	 * any combination, including nulls, is stored as given.
	 */
	private Double plotPropertiesLlx;
	private Double plotPropertiesLly;
	/**
	 * Margin, paper quality and scale are enums whose getValue strings equal their constant names.
	 * PlotOrderSignInfo carries the same settings as plain Strings, which each enum's getByValue
	 * converts.
	 */
	private PlotMargin plotPropertiesMargin;
	private Boolean plotPropertiesMirror;
	private PlotPaperQuality plotPropertiesPaperQuality;
	private PlotScale plotPropertiesScale;
	private Double plotPropertiesUrx;
	private Double plotPropertiesUry;
	private Double plotPropertiesUserUnit;
	private String reviewCycleName;
	private String reviewCycleNodeName;
	/**
	 * Holds PROJECT_PARTICIPATION, REVIEW_CYCLE_NODE or null.
	 */
	private PlotDeliveryTarget target;

	public Long getDeliveryAddressId() { return deliveryAddressId; }
	public void setDeliveryAddressId(Long deliveryAddressId) { this.deliveryAddressId = deliveryAddressId; }
	public Boolean getEvaluateMailReceivers() { return evaluateMailReceivers; }
	public void setEvaluateMailReceivers(Boolean evaluateMailReceivers) { this.evaluateMailReceivers = evaluateMailReceivers; }
	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Boolean getInvalidated() { return invalidated; }
	public void setInvalidated(Boolean invalidated) { this.invalidated = invalidated; }
	public void setOrganisationName(String organisationName) { this.organisationName = organisationName; }
	public void setPersonGivenName(String personGivenName) { this.personGivenName = personGivenName; }
	public void setPersonSurName(String personSurName) { this.personSurName = personSurName; }
	public Integer getPlotPropertiesCount() { return plotPropertiesCount; }
	public void setPlotPropertiesCount(Integer plotPropertiesCount) { this.plotPropertiesCount = plotPropertiesCount; }
	public Long getPlotPropertiesId() { return plotPropertiesId; }
	public void setPlotPropertiesId(Long plotPropertiesId) { this.plotPropertiesId = plotPropertiesId; }
	public PlotColor getPlotPropertiesIsInColor() { return plotPropertiesIsInColor; }
	public void setPlotPropertiesIsInColor(PlotColor plotPropertiesIsInColor) { this.plotPropertiesIsInColor = plotPropertiesIsInColor; }
	public Double getPlotPropertiesLlx() { return plotPropertiesLlx; }
	public void setPlotPropertiesLlx(Double plotPropertiesLlx) { this.plotPropertiesLlx = plotPropertiesLlx; }
	public Double getPlotPropertiesLly() { return plotPropertiesLly; }
	public void setPlotPropertiesLly(Double plotPropertiesLly) { this.plotPropertiesLly = plotPropertiesLly; }
	public PlotMargin getPlotPropertiesMargin() { return plotPropertiesMargin; }
	public void setPlotPropertiesMargin(PlotMargin plotPropertiesMargin) { this.plotPropertiesMargin = plotPropertiesMargin; }
	public Boolean getPlotPropertiesMirror() { return plotPropertiesMirror; }
	public void setPlotPropertiesMirror(Boolean plotPropertiesMirror) { this.plotPropertiesMirror = plotPropertiesMirror; }
	public PlotPaperQuality getPlotPropertiesPaperQuality() { return plotPropertiesPaperQuality; }
	public void setPlotPropertiesPaperQuality(PlotPaperQuality plotPropertiesPaperQuality) { this.plotPropertiesPaperQuality = plotPropertiesPaperQuality; }
	public PlotScale getPlotPropertiesScale() { return plotPropertiesScale; }
	public void setPlotPropertiesScale(PlotScale plotPropertiesScale) { this.plotPropertiesScale = plotPropertiesScale; }
	public Double getPlotPropertiesUrx() { return plotPropertiesUrx; }
	public void setPlotPropertiesUrx(Double plotPropertiesUrx) { this.plotPropertiesUrx = plotPropertiesUrx; }
	public Double getPlotPropertiesUry() { return plotPropertiesUry; }
	public void setPlotPropertiesUry(Double plotPropertiesUry) { this.plotPropertiesUry = plotPropertiesUry; }
	public Double getPlotPropertiesUserUnit() { return plotPropertiesUserUnit; }
	public void setPlotPropertiesUserUnit(Double plotPropertiesUserUnit) { this.plotPropertiesUserUnit = plotPropertiesUserUnit; }
	public void setReviewCycleName(String reviewCycleName) { this.reviewCycleName = reviewCycleName; }
	public void setReviewCycleNodeName(String reviewCycleNodeName) { this.reviewCycleNodeName = reviewCycleNodeName; }
	public void setTarget(PlotDeliveryTarget target) { this.target = target; }
}
