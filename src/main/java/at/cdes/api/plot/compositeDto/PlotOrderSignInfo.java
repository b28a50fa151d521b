package at.cdes.api.plot.compositeDto;

public class PlotOrderSignInfo {

	private Double llx;
	private Double lly;
	private Double urx;
	private Double ury;
	private Double userUnit;

	public <H6T> H6T getCount() { return null; } // H6UNKNOWN
	public <H6T> H6T getIsInColor() { return null; } // H6UNKNOWN
	public Double getLlx() { return llx; }
	public void setLlx(Double llx) { this.llx = llx; }
	public Double getLly() { return lly; }
	public void setLly(Double lly) { this.lly = lly; }
	public <H6T> H6T getMargin() { return null; } // H6UNKNOWN
	public <H6T> H6T getMirror() { return null; } // H6UNKNOWN
	public <H6T> H6T getPaperQuality() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlottOrderItemTemplateOrderContractId() { return null; } // H6UNKNOWN
	public <H6T> H6T getReceiverOrganisationPersonId() { return null; } // H6UNKNOWN
	public <H6T> H6T getScale() { return null; } // H6UNKNOWN
	public Double getUrx() { return urx; }
	public void setUrx(Double urx) { this.urx = urx; }
	public Double getUry() { return ury; }
	public void setUry(Double ury) { this.ury = ury; }
	public Double getUserUnit() { return userUnit; }
	public void setUserUnit(Double userUnit) { this.userUnit = userUnit; }
}
