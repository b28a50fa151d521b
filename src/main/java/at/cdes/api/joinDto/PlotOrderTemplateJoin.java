/*
 * Holds one flat record for a plot order template together with its billing address, billing and
 * plotter countries, plot properties, plotter organisation and a plotter person's locale, each
 * column in its own prefixed field. Values enter through the setters and leave through the
 * getters. Unlike PlotOrderJoin, it has no methods that assemble nested objects, so callers read
 * the fields one by one.
 */
package at.cdes.api.joinDto;

/**
 * With only the implicit no-argument constructor, every field starts null and stays null until its
 * setter is called.
 */
public class PlotOrderTemplateJoin {

	/**
	 * Billing address fields cover organisation name, postal address, postal code and locality
	 * only. The country is kept as a separate id plus German description rather than as an
	 * OrderAddress.
	 */
	private Long billingAddressId;
	private String billingAddressOrganisationName;
	private String billingAddressPostalAddress;
	private String billingAddressPostalCode;
	private String billingAddressLocalityName;
	private Long billingCountryId;
	private String billingCountryDescDe;
	/**
	 * Order id and template ids are nullable Longs, so a record can carry a template without an
	 * order id, or the reverse.
	 */
	private Long plottOrderId;
	private Long plottOrderItemTemplateId;
	private Long plottOrderItemTemplateOrderContractId;
	/**
	 * Template name, plotter id, kind of delivery and template resolver are stored as given. The
	 * resolver is kept as a String and is never parsed or checked here.
	 */
	private Long plottOrderTemplateId;
	private String plottOrderTemplateName;
	private Long plottOrderTemplatePlotterId;
	private String plottOrderTemplateKindOfDelivery;
	private String plottOrderTemplateTemplateResolver;
	/**
	 * Plot properties fields use the plott spelling, while PlotOrderJoin uses plot. Code that maps
	 * between the two classes must therefore rename each field.
	 */
	private Long plottPropertiesId;
	private Integer plottPropertiesCount;
	private Integer plottPropertiesIsInColor;
	private String plottPropertiesMargin;
	private String plottPropertiesPaperQuality;
	private Boolean plottPropertiesMirror;
	private String plottPropertiesScale;
	private Double plottPropertiesLlx;
	private Double plottPropertiesLly;
	private Double plottPropertiesUrx;
	private Double plottPropertiesUry;
	private Double plottPropertiesUserUnit;
	/**
	 * Plotter country and organisation details sit in their own fields. The plotter id in this
	 * record is plottOrderTemplatePlotterId; nothing here links it to plotterOrganisationId.
	 */
	private Long plotterCountryId;
	private String plotterCountryDescDe;
	private Long plotterOrganisationId;
	private String plotterOrganisationName;
	private String plotterOrganisationPostalAddress;
	private String plotterOrganisationPostalCode;
	private String plotterOrganisationLocalityName;
	private Long plotterPersonVariablesId;
	/**
	 * The locale is kept as a String and is not turned into a Locale object in this class.
	 */
	private String plotterPersonVariablesUserLocale;
	/**
	 * An Integer stored and returned as given. Nothing in this class interprets its value, and it
	 * is null unless set.
	 */
	private Integer unionClause;

	/**
	 * Accessors store and return references directly, with no validation, copying or null
	 * handling, so a null passed to a setter comes back from the getter as null.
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
	public Long getPlottOrderId() { return plottOrderId; }
	public void setPlottOrderId(Long plottOrderId) { this.plottOrderId = plottOrderId; }
	public Long getPlottOrderItemTemplateId() { return plottOrderItemTemplateId; }
	public void setPlottOrderItemTemplateId(Long plottOrderItemTemplateId) { this.plottOrderItemTemplateId = plottOrderItemTemplateId; }
	public Long getPlottOrderItemTemplateOrderContractId() { return plottOrderItemTemplateOrderContractId; }
	public void setPlottOrderItemTemplateOrderContractId(Long plottOrderItemTemplateOrderContractId) { this.plottOrderItemTemplateOrderContractId = plottOrderItemTemplateOrderContractId; }
	public Long getPlottOrderTemplateId() { return plottOrderTemplateId; }
	public void setPlottOrderTemplateId(Long plottOrderTemplateId) { this.plottOrderTemplateId = plottOrderTemplateId; }
	public String getPlottOrderTemplateName() { return plottOrderTemplateName; }
	public void setPlottOrderTemplateName(String plottOrderTemplateName) { this.plottOrderTemplateName = plottOrderTemplateName; }
	public Long getPlottOrderTemplatePlotterId() { return plottOrderTemplatePlotterId; }
	public void setPlottOrderTemplatePlotterId(Long plottOrderTemplatePlotterId) { this.plottOrderTemplatePlotterId = plottOrderTemplatePlotterId; }
	public String getPlottOrderTemplateKindOfDelivery() { return plottOrderTemplateKindOfDelivery; }
	public void setPlottOrderTemplateKindOfDelivery(String plottOrderTemplateKindOfDelivery) { this.plottOrderTemplateKindOfDelivery = plottOrderTemplateKindOfDelivery; }
	public String getPlottOrderTemplateTemplateResolver() { return plottOrderTemplateTemplateResolver; }
	public void setPlottOrderTemplateTemplateResolver(String plottOrderTemplateTemplateResolver) { this.plottOrderTemplateTemplateResolver = plottOrderTemplateTemplateResolver; }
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
	public void setPlotterPersonVariablesId(Long plotterPersonVariablesId) { this.plotterPersonVariablesId = plotterPersonVariablesId; }
	public String getPlotterPersonVariablesUserLocale() { return plotterPersonVariablesUserLocale; }
	public void setPlotterPersonVariablesUserLocale(String plotterPersonVariablesUserLocale) { this.plotterPersonVariablesUserLocale = plotterPersonVariablesUserLocale; }
	public Integer getUnionClause() { return unionClause; }
	public void setUnionClause(Integer unionClause) { this.unionClause = unionClause; }
}
