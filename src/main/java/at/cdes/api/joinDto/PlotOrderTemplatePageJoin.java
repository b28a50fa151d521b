/*
 * Holds one flat record of plot-order-template data, spread over billing address, delivery
 * organisation and person, order item template, order template, plot properties, plotter
 * organisation and review cycle, each stored as prefixed scalar fields. Values are written one
 * field at a time through the setters. Most are read back one by one through matching getters,
 * while the plot-properties group is gathered into a PlottProperties by getPlottProperties. No
 * field is derived from another and nothing is validated, so any mix of nulls can be stored, and
 * getPlottProperties reflects only the setters called before it.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.PlottProperties;

/**
 * Mutable bean with the implicit no-argument constructor. Every field starts null, and each setter
 * overwrites its field with no checks, so calling a setter twice keeps only the last value. A
 * record that is reused keeps any field that the later round does not set again.
 */
public class PlotOrderTemplatePageJoin {

	/**
	 * Billing address columns: an id plus the organisation name and postal parts. They are
	 * independent of each other, so a record can hold a name with a null id or the reverse, and
	 * code that formats an address needs a null check per field.
	 */
	private Long billingAddressId;
	private String billingAddressOrganisationName;
	private String billingAddressPostalAddress;
	private String billingAddressPostalCode;
	private String billingAddressLocalityName;
	private Long billingCountryId;
	private String billingCountryDescDe;
	/**
	 * The delivery side is split over an organisation (id, name) and a person (id, given name,
	 * surname). Both groups sit side by side, and nothing in this class decides which one applies
	 * when both are filled.
	 */
	private Long deliveryOrganisationId;
	private String deliveryOrganisationName;
	private Long deliveryPersonId;
	private String deliveryPersonGivenName;
	private String deliveryPersonSurName;
	/**
	 * The item template flags are Boolean wrappers, so each has three states: true, false, or null
	 * when never set. Unboxing a null flag into a primitive boolean throws NullPointerException.
	 */
	private Long plottOrderItemTemplateId;
	private Long plottOrderItemTemplateDeliveryAddressId;
	private Boolean plottOrderItemTemplateEvaluateMailReceivers;
	private Boolean plottOrderItemTemplateInvalidated;
	/**
	 * Order template columns. plotterId and projectId are plain ids held apart from the plotter
	 * organisation fields further down, so nothing here checks that plottOrderTemplatePlotterId
	 * equals plotterOrganisationId.
	 */
	private Long plottOrderTemplateId;
	private String plottOrderTemplateComment;
	private String plottOrderTemplateName;
	private String plottOrderTemplateDescription;
	private Long plottOrderTemplatePlotterId;
	private Long plottOrderTemplateProjectId;
	private String plottOrderTemplateKindOfDelivery;
	private String plottOrderTemplateTemplateResolver;
	private Boolean plottOrderTemplateInvalidated;
	/**
	 * Plot-properties group, spelled with the "plott" prefix. Apart from plottPropertiesId, these
	 * fields have setters but no getters of their own, so getPlottProperties is the only way to
	 * read them back.
	 */
	private Long plottPropertiesId;
	/**
	 * Count and IsInColor are Integer, not Boolean, while Mirror below is Boolean. Each type is
	 * handed unchanged to the matching PlottProperties setter.
	 */
	private Integer plottPropertiesCount;
	private Integer plottPropertiesIsInColor;
	private String plottPropertiesMargin;
	private String plottPropertiesPaperQuality;
	private Boolean plottPropertiesMirror;
	private String plottPropertiesScale;
	/**
	 * The four corner values and the user unit are Double wrappers, so an unset value stays null
	 * rather than 0.0 when passed on to PlottProperties.
	 */
	private Double plottPropertiesLlx;
	private Double plottPropertiesLly;
	private Double plottPropertiesUrx;
	private Double plottPropertiesUry;
	private Double plottPropertiesUserUnit;
	/**
	 * Plotter country and organisation columns. The organisation's postal parts follow the same
	 * shape as the billing address parts above but form a separate group with their own getters.
	 */
	private Long plotterCountryId;
	private String plotterCountryDescDe;
	private Long plotterOrganisationId;
	private String plotterOrganisationName;
	private String plotterOrganisationPostalAddress;
	private String plotterOrganisationPostalCode;
	private String plotterOrganisationLocalityName;
	/**
	 * Review cycle and one of its nodes, each kept as an id and name pair and read through plain
	 * getters.
	 */
	private Long reviewCycleId;
	private String reviewCycleName;
	private Long reviewCycleNodeId;
	private String reviewCycleNodeName;

	/**
	 * Every accessor here is a one-line pass-through: a getter returns the field as stored, null
	 * included, and a setter assigns its argument with no trimming or validation.
	 */
	public Long getBillingAddressId() { return billingAddressId; }
	public void setBillingAddressId(Long billingAddressId) { this.billingAddressId = billingAddressId; }
	public String getBillingAddressOrganisationName() { return billingAddressOrganisationName; }
	public void setBillingAddressOrganisationName(String billingAddressOrganisationName) { this.billingAddressOrganisationName = billingAddressOrganisationName; }
	public String getBillingAddressPostalAddress() { return billingAddressPostalAddress; }
	public void setBillingAddressPostalAddress(String billingAddressPostalAddress) { this.billingAddressPostalAddress = billingAddressPostalAddress; }
	public String getBillingAddressPostalCode() { return billingAddressPostalCode; }
	public void setBillingAddressPostalCode(String billingAddressPostalCode) { this.billingAddressPostalCode = billingAddressPostalCode; }
	public String getBillingAddressLocalityName() { return billingAddressLocalityName; }
	public void setBillingAddressLocalityName(String billingAddressLocalityName) { this.billingAddressLocalityName = billingAddressLocalityName; }
	public void setBillingCountryId(Long billingCountryId) { this.billingCountryId = billingCountryId; }
	public String getBillingCountryDescDe() { return billingCountryDescDe; }
	public void setBillingCountryDescDe(String billingCountryDescDe) { this.billingCountryDescDe = billingCountryDescDe; }
	public Long getDeliveryOrganisationId() { return deliveryOrganisationId; }
	public void setDeliveryOrganisationId(Long deliveryOrganisationId) { this.deliveryOrganisationId = deliveryOrganisationId; }
	public String getDeliveryOrganisationName() { return deliveryOrganisationName; }
	public void setDeliveryOrganisationName(String deliveryOrganisationName) { this.deliveryOrganisationName = deliveryOrganisationName; }
	public void setDeliveryPersonId(Long deliveryPersonId) { this.deliveryPersonId = deliveryPersonId; }
	public String getDeliveryPersonGivenName() { return deliveryPersonGivenName; }
	public void setDeliveryPersonGivenName(String deliveryPersonGivenName) { this.deliveryPersonGivenName = deliveryPersonGivenName; }
	public String getDeliveryPersonSurName() { return deliveryPersonSurName; }
	public void setDeliveryPersonSurName(String deliveryPersonSurName) { this.deliveryPersonSurName = deliveryPersonSurName; }
	public Long getPlottOrderItemTemplateId() { return plottOrderItemTemplateId; }
	public void setPlottOrderItemTemplateId(Long plottOrderItemTemplateId) { this.plottOrderItemTemplateId = plottOrderItemTemplateId; }
	public Long getPlottOrderItemTemplateDeliveryAddressId() { return plottOrderItemTemplateDeliveryAddressId; }
	public void setPlottOrderItemTemplateDeliveryAddressId(Long plottOrderItemTemplateDeliveryAddressId) { this.plottOrderItemTemplateDeliveryAddressId = plottOrderItemTemplateDeliveryAddressId; }
	public Boolean getPlottOrderItemTemplateEvaluateMailReceivers() { return plottOrderItemTemplateEvaluateMailReceivers; }
	public void setPlottOrderItemTemplateEvaluateMailReceivers(Boolean plottOrderItemTemplateEvaluateMailReceivers) { this.plottOrderItemTemplateEvaluateMailReceivers = plottOrderItemTemplateEvaluateMailReceivers; }
	public Boolean getPlottOrderItemTemplateInvalidated() { return plottOrderItemTemplateInvalidated; }
	public void setPlottOrderItemTemplateInvalidated(Boolean plottOrderItemTemplateInvalidated) { this.plottOrderItemTemplateInvalidated = plottOrderItemTemplateInvalidated; }
	public Long getPlottOrderTemplateId() { return plottOrderTemplateId; }
	public void setPlottOrderTemplateId(Long plottOrderTemplateId) { this.plottOrderTemplateId = plottOrderTemplateId; }
	public String getPlottOrderTemplateComment() { return plottOrderTemplateComment; }
	public void setPlottOrderTemplateComment(String plottOrderTemplateComment) { this.plottOrderTemplateComment = plottOrderTemplateComment; }
	public String getPlottOrderTemplateName() { return plottOrderTemplateName; }
	public void setPlottOrderTemplateName(String plottOrderTemplateName) { this.plottOrderTemplateName = plottOrderTemplateName; }
	public String getPlottOrderTemplateDescription() { return plottOrderTemplateDescription; }
	public void setPlottOrderTemplateDescription(String plottOrderTemplateDescription) { this.plottOrderTemplateDescription = plottOrderTemplateDescription; }
	public Long getPlottOrderTemplatePlotterId() { return plottOrderTemplatePlotterId; }
	public void setPlottOrderTemplatePlotterId(Long plottOrderTemplatePlotterId) { this.plottOrderTemplatePlotterId = plottOrderTemplatePlotterId; }
	public Long getPlottOrderTemplateProjectId() { return plottOrderTemplateProjectId; }
	public void setPlottOrderTemplateProjectId(Long plottOrderTemplateProjectId) { this.plottOrderTemplateProjectId = plottOrderTemplateProjectId; }
	public String getPlottOrderTemplateKindOfDelivery() { return plottOrderTemplateKindOfDelivery; }
	public void setPlottOrderTemplateKindOfDelivery(String plottOrderTemplateKindOfDelivery) { this.plottOrderTemplateKindOfDelivery = plottOrderTemplateKindOfDelivery; }
	public String getPlottOrderTemplateTemplateResolver() { return plottOrderTemplateTemplateResolver; }
	public void setPlottOrderTemplateTemplateResolver(String plottOrderTemplateTemplateResolver) { this.plottOrderTemplateTemplateResolver = plottOrderTemplateTemplateResolver; }
	public Boolean getPlottOrderTemplateInvalidated() { return plottOrderTemplateInvalidated; }
	public void setPlottOrderTemplateInvalidated(Boolean plottOrderTemplateInvalidated) { this.plottOrderTemplateInvalidated = plottOrderTemplateInvalidated; }
	/**
	 * The only plot-properties field with its own getter, and the direct way to check whether a
	 * properties record was set before relying on getPlottProperties.
	 */
	public Long getPlottPropertiesId() { return plottPropertiesId; }
	public void setPlottPropertiesId(Long plottPropertiesId) { this.plottPropertiesId = plottPropertiesId; }
	public void setPlottPropertiesCount(Integer plottPropertiesCount) { this.plottPropertiesCount = plottPropertiesCount; }
	public void setPlottPropertiesIsInColor(Integer plottPropertiesIsInColor) { this.plottPropertiesIsInColor = plottPropertiesIsInColor; }
	public void setPlottPropertiesMargin(String plottPropertiesMargin) { this.plottPropertiesMargin = plottPropertiesMargin; }
	public void setPlottPropertiesPaperQuality(String plottPropertiesPaperQuality) { this.plottPropertiesPaperQuality = plottPropertiesPaperQuality; }
	public void setPlottPropertiesMirror(Boolean plottPropertiesMirror) { this.plottPropertiesMirror = plottPropertiesMirror; }
	public void setPlottPropertiesScale(String plottPropertiesScale) { this.plottPropertiesScale = plottPropertiesScale; }
	public void setPlottPropertiesLlx(Double plottPropertiesLlx) { this.plottPropertiesLlx = plottPropertiesLlx; }
	public void setPlottPropertiesLly(Double plottPropertiesLly) { this.plottPropertiesLly = plottPropertiesLly; }
	public void setPlottPropertiesUrx(Double plottPropertiesUrx) { this.plottPropertiesUrx = plottPropertiesUrx; }
	public void setPlottPropertiesUry(Double plottPropertiesUry) { this.plottPropertiesUry = plottPropertiesUry; }
	public void setPlottPropertiesUserUnit(Double plottPropertiesUserUnit) { this.plottPropertiesUserUnit = plottPropertiesUserUnit; }
	public void setPlotterCountryId(Long plotterCountryId) { this.plotterCountryId = plotterCountryId; }
	public String getPlotterCountryDescDe() { return plotterCountryDescDe; }
	public void setPlotterCountryDescDe(String plotterCountryDescDe) { this.plotterCountryDescDe = plotterCountryDescDe; }
	public Long getPlotterOrganisationId() { return plotterOrganisationId; }
	public void setPlotterOrganisationId(Long plotterOrganisationId) { this.plotterOrganisationId = plotterOrganisationId; }
	public String getPlotterOrganisationName() { return plotterOrganisationName; }
	public void setPlotterOrganisationName(String plotterOrganisationName) { this.plotterOrganisationName = plotterOrganisationName; }
	public String getPlotterOrganisationPostalAddress() { return plotterOrganisationPostalAddress; }
	public void setPlotterOrganisationPostalAddress(String plotterOrganisationPostalAddress) { this.plotterOrganisationPostalAddress = plotterOrganisationPostalAddress; }
	public String getPlotterOrganisationPostalCode() { return plotterOrganisationPostalCode; }
	public void setPlotterOrganisationPostalCode(String plotterOrganisationPostalCode) { this.plotterOrganisationPostalCode = plotterOrganisationPostalCode; }
	public String getPlotterOrganisationLocalityName() { return plotterOrganisationLocalityName; }
	public void setPlotterOrganisationLocalityName(String plotterOrganisationLocalityName) { this.plotterOrganisationLocalityName = plotterOrganisationLocalityName; }
	public Long getReviewCycleId() { return reviewCycleId; }
	public void setReviewCycleId(Long reviewCycleId) { this.reviewCycleId = reviewCycleId; }
	public String getReviewCycleName() { return reviewCycleName; }
	public void setReviewCycleName(String reviewCycleName) { this.reviewCycleName = reviewCycleName; }
	public Long getReviewCycleNodeId() { return reviewCycleNodeId; }
	public void setReviewCycleNodeId(Long reviewCycleNodeId) { this.reviewCycleNodeId = reviewCycleNodeId; }
	public String getReviewCycleNodeName() { return reviewCycleNodeName; }
	public void setReviewCycleNodeName(String reviewCycleNodeName) { this.reviewCycleNodeName = reviewCycleNodeName; }
	/**
	 * Builds a new PlottProperties on every call from the twelve plottProperties fields, so two
	 * calls return distinct objects, and changing one does not touch this record or the other. It
	 * never returns null. When no properties were set, the result is filled from null fields, so
	 * test getPlottPropertiesId() to tell an empty group from a real one.
	 */
	public PlottProperties getPlottProperties() {
		PlottProperties d = new PlottProperties();
		// The "plott" prefix is dropped in the mapping; for example, plottPropertiesScale feeds
		// setScale and plottPropertiesUserUnit feeds setUserUnit.
		d.setId(plottPropertiesId);
		d.setCount(plottPropertiesCount);
		d.setIsInColor(plottPropertiesIsInColor);
		d.setMargin(plottPropertiesMargin);
		d.setPaperQuality(plottPropertiesPaperQuality);
		d.setMirror(plottPropertiesMirror);
		d.setScale(plottPropertiesScale);
		d.setLlx(plottPropertiesLlx);
		d.setLly(plottPropertiesLly);
		d.setUrx(plottPropertiesUrx);
		d.setUry(plottPropertiesUry);
		d.setUserUnit(plottPropertiesUserUnit);
		return d;
	}
}
