package at.cdes.api.plot.compositeDto;

import at.cdes.api.plot.voc.PlotDeliveryTarget;

public class PlotOrderItemTemplateInfo {

	private Long deliveryAddressId;
	private Boolean evaluateMailReceivers;
	private Long id;
	private Boolean invalidated;
	private String organisationName;
	private String personGivenName;
	private String personSurName;
	private Integer plotPropertiesCount;
	private String reviewCycleName;
	private String reviewCycleNodeName;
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
	public <H6T> H6T getPlotPropertiesId() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlotPropertiesIsInColor() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlotPropertiesLlx() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlotPropertiesLly() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlotPropertiesMargin() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlotPropertiesMirror() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlotPropertiesPaperQuality() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlotPropertiesScale() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlotPropertiesUrx() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlotPropertiesUry() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlotPropertiesUserUnit() { return null; } // H6UNKNOWN
	public void setReviewCycleName(String reviewCycleName) { this.reviewCycleName = reviewCycleName; }
	public void setReviewCycleNodeName(String reviewCycleNodeName) { this.reviewCycleNodeName = reviewCycleNodeName; }
	public void setTarget(PlotDeliveryTarget target) { this.target = target; }
}
