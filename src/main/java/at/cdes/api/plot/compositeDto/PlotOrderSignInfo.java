/*
 * Holds plot settings in raw form. Color is an Integer code and margin, paper quality and scale
 * are Strings, alongside the count, mirror, four coordinates, user unit and two ids. Only the
 * coordinates and the user unit can be set here.
 */
package at.cdes.api.plot.compositeDto;

public class PlotOrderSignInfo {

	private Integer count;
	/**
	 * PlotColor.getByValue turns this code into the enum: 0 gives MONOCHROME and 2 gives
	 * LIKE_TEMPLATE, while null or any other code gives null.
	 */
	private Integer isInColor;
	private Double llx;
	private Double lly;
	private String margin;
	private Boolean mirror;
	private String paperQuality;
	private Long plottOrderItemTemplateOrderContractId;
	private Long receiverOrganisationPersonId;
	private String scale;
	private Double urx;
	private Double ury;
	private Double userUnit;

	public Integer getCount() { return count; }
	public Integer getIsInColor() { return isInColor; }
	public Double getLlx() { return llx; }
	public void setLlx(Double llx) { this.llx = llx; }
	public Double getLly() { return lly; }
	public void setLly(Double lly) { this.lly = lly; }
	public String getMargin() { return margin; }
	public Boolean getMirror() { return mirror; }
	public String getPaperQuality() { return paperQuality; }
	public Long getPlottOrderItemTemplateOrderContractId() { return plottOrderItemTemplateOrderContractId; }
	public Long getReceiverOrganisationPersonId() { return receiverOrganisationPersonId; }
	public String getScale() { return scale; }
	public Double getUrx() { return urx; }
	public void setUrx(Double urx) { this.urx = urx; }
	public Double getUry() { return ury; }
	public void setUry(Double ury) { this.ury = ury; }
	public Double getUserUnit() { return userUnit; }
	public void setUserUnit(Double userUnit) { this.userUnit = userUnit; }
}
