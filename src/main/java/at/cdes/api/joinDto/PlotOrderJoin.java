/*
 * Holds one flat record that puts a plot order side by side with its item, plot properties,
 * plotter, project, sub-project, billing and delivery addresses, workflow steps and order counts,
 * with each column in its own prefixed field. Callers fill it field by field through the setters,
 * then read single values through the getters or call the four assembling methods. Those methods
 * copy one prefix group into a fresh OrderAddress, PlottOrder, PlottOrderItem or PlottProperties.
 * Each assembling method reads the fields at the moment it is called and builds a new object on
 * every call, so a setter called afterward changes later results but not objects already returned.
 * No field is validated or defaulted, every field is a wrapper type, and a null field stays null
 * in the assembled object.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.OrderAddress;
import at.cdes.api.dto.PlottOrder;
import at.cdes.api.dto.PlottOrderItem;
import at.cdes.api.dto.PlottProperties;

/**
 * Has no explicit constructor, so the implicit no-argument one leaves every field null until its
 * setter runs. That lets a partly filled record still be assembled without error; it just yields
 * objects with null members.
 */
public class PlotOrderJoin {

	/**
	 * The acceptance, charged, completed and received step groups each hold an id, a Double
	 * finished value, an Integer accepted mode and a signature id. The request step group holds
	 * only an id and a finished value. None of these step fields feeds an assembling method, so
	 * they reach callers only through the individual accessors.
	 */
	private Long acceptanceStepId;
	private Double acceptanceStepFinished;
	private Integer acceptanceStepAcceptedMode;
	private Long acceptanceStepSignatureId;
	/**
	 * Billing address columns, copied one to one by getBillingAddress. billingAddressId becomes
	 * the id of the assembled address. It is a separate field from plotOrderBillingAddressId,
	 * which goes onto the PlottOrder, and nothing in this class keeps the two equal.
	 */
	private Long billingAddressId;
	private String billingAddressCommonName;
	private String billingAddressGivenName;
	private String billingAddressSurName;
	private String billingAddressGender;
	private String billingAddressTitle;
	private String billingAddressPostalAddress;
	private String billingAddressPostalCode;
	private String billingAddressLocalityName;
	private Long billingAddressCountryId;
	private String billingAddressOrganisationName;
	private String billingAddressOrganisationalUnitName;
	private String billingAddressClientCode;
	private Integer billingAddressType;
	private Long billingAddressNetworkId;
	private Long chargedStepId;
	private Double chargedStepFinished;
	private Integer chargedStepAcceptedMode;
	private Long chargedStepSignatureId;
	private Long completedStepId;
	private Double completedStepFinished;
	private Integer completedStepAcceptedMode;
	private Long completedStepSignatureId;
	/**
	 * Delivery address columns, with the same fifteen-field shape as the billing group, copied by
	 * getDeliveryOrderAddress. deliveryOrderAddressId is held apart from
	 * plotOrderItemDeliveryAddressId, which goes onto the PlottOrderItem, and no check ties the
	 * two together.
	 */
	private Long deliveryOrderAddressId;
	private String deliveryOrderAddressCommonName;
	private String deliveryOrderAddressGivenName;
	private String deliveryOrderAddressSurName;
	private String deliveryOrderAddressGender;
	private String deliveryOrderAddressTitle;
	private String deliveryOrderAddressPostalAddress;
	private String deliveryOrderAddressPostalCode;
	private String deliveryOrderAddressLocalityName;
	private Long deliveryOrderAddressCountryId;
	private String deliveryOrderAddressOrganisationName;
	private String deliveryOrderAddressOrganisationalUnitName;
	private String deliveryOrderAddressClientCode;
	private Integer deliveryOrderAddressType;
	private Long deliveryOrderAddressNetworkId;
	/**
	 * Document version id and status are read only through their own accessors. The document
	 * version id placed on the assembled item comes from plotOrderItemDocumentVersionId instead.
	 */
	private Long documentVersionId;
	private Integer documentVersionStatus;
	/**
	 * Country id with English and German descriptions for an order address. The address-assembling
	 * methods set only a country id, taken from the billing or delivery group, so these three
	 * values are reached only through their own accessors.
	 */
	private Long orderAddressCountryId;
	private String orderAddressCountryDescEn;
	private String orderAddressCountryDescDe;
	/**
	 * Plot order columns copied by getPlotOrder. The plotter, project and billing address ids in
	 * this group are separate fields from plotterId, projectId and billingAddressId, so each pair
	 * must be set on its own.
	 */
	private Long plotOrderId;
	private Long plotOrderJobNumber;
	private Long plotOrderRequestId;
	private Long plotOrderAcceptanceId;
	private Long plotOrderBillingAddressId;
	private Long plotOrderPlotterId;
	private Long plotOrderProjectId;
	private String plotOrderComment;
	private String plotOrderKindOfDelivery;
	private Long plotOrderCompletedId;
	private Long plotOrderChargedStepId;
	private Long plotOrderTemplateId;
	/**
	 * Plot order item columns copied by getPlotOrderItem. plotOrderItemCreated is a Double and
	 * passes through unchanged.
	 */
	private Long plotOrderItemId;
	private Long plotOrderItemOrderContractId;
	private Long plotOrderItemDocumentVersionId;
	private Long plotOrderItemPlottPropertiesId;
	private Long plotOrderItemDeliveryAddressId;
	private Long plotOrderItemReceiverId;
	private Long plotOrderItemTemplateId;
	private Long plotOrderItemReceiverOrganisationPersonId;
	private Long plotOrderItemNodeInstanceReleaseId;
	private Long plotOrderItemInitiatorId;
	private Double plotOrderItemCreated;
	/**
	 * Plot properties columns copied by getPlotProperties. plotPropertiesIsInColor is an Integer
	 * rather than a Boolean, while plotPropertiesMirror is a Boolean; both are handed on in their
	 * stored type.
	 */
	private Long plotPropertiesId;
	private Integer plotPropertiesCount;
	private Integer plotPropertiesIsInColor;
	private String plotPropertiesMargin;
	private String plotPropertiesPaperQuality;
	private Boolean plotPropertiesMirror;
	private String plotPropertiesScale;
	private Double plotPropertiesLlx;
	private Double plotPropertiesLly;
	private Double plotPropertiesUrx;
	private Double plotPropertiesUry;
	private Double plotPropertiesUserUnit;
	/**
	 * Plotter name, postal data and country with English and German descriptions. No assembling
	 * method reads them, and plotterId is independent of plotOrderPlotterId.
	 */
	private Long plotterId;
	private String plotterName;
	private String plotterPostalAddress;
	private String plotterPostalCode;
	private String plotterLocalityName;
	private Long plotterCountryId;
	private String plotterCountryDescEn;
	private String plotterCountryDescDe;
	/**
	 * projectIgnorePlotOrderReceivedSteps is a Boolean wrapper, so besides true and false it can
	 * be null when the column was never set.
	 */
	private Long projectId;
	private Boolean projectIgnorePlotOrderReceivedSteps;
	private Long receivedStepId;
	private Double receivedStepFinished;
	private Integer receivedStepAcceptedMode;
	private Long receivedStepSignatureId;
	private Long requestStepId;
	private Double requestStepFinished;
	/**
	 * subProjectInvalidated is likewise a Boolean wrapper that starts as null.
	 */
	private Long subProjectId;
	private Boolean subProjectInvalidated;
	/**
	 * Four order counts held as Integer. None is derived from another here, so the total is not
	 * checked against the signed, declined or own counts, and any of them may be null.
	 */
	private Integer plotOrderCountsCountTotal;
	private Integer plotOrderCountsCountSigned;
	private Integer plotOrderCountsCountDeclined;
	private Integer plotOrderCountsCountOwn;

	/**
	 * Accessors read and write the field directly, with no copying, checks or conversion; a setter
	 * given null stores null, and a getter returns exactly what was last set.
	 */
	public Long getAcceptanceStepId() { return acceptanceStepId; }
	public void setAcceptanceStepId(Long acceptanceStepId) { this.acceptanceStepId = acceptanceStepId; }
	public Double getAcceptanceStepFinished() { return acceptanceStepFinished; }
	public void setAcceptanceStepFinished(Double acceptanceStepFinished) { this.acceptanceStepFinished = acceptanceStepFinished; }
	public Integer getAcceptanceStepAcceptedMode() { return acceptanceStepAcceptedMode; }
	public void setAcceptanceStepAcceptedMode(Integer acceptanceStepAcceptedMode) { this.acceptanceStepAcceptedMode = acceptanceStepAcceptedMode; }
	public void setAcceptanceStepSignatureId(Long acceptanceStepSignatureId) { this.acceptanceStepSignatureId = acceptanceStepSignatureId; }
	public Long getBillingAddressId() { return billingAddressId; }
	public void setBillingAddressId(Long billingAddressId) { this.billingAddressId = billingAddressId; }
	public void setBillingAddressCommonName(String billingAddressCommonName) { this.billingAddressCommonName = billingAddressCommonName; }
	public void setBillingAddressGivenName(String billingAddressGivenName) { this.billingAddressGivenName = billingAddressGivenName; }
	public void setBillingAddressSurName(String billingAddressSurName) { this.billingAddressSurName = billingAddressSurName; }
	public void setBillingAddressGender(String billingAddressGender) { this.billingAddressGender = billingAddressGender; }
	public void setBillingAddressTitle(String billingAddressTitle) { this.billingAddressTitle = billingAddressTitle; }
	public String getBillingAddressPostalAddress() { return billingAddressPostalAddress; }
	public void setBillingAddressPostalAddress(String billingAddressPostalAddress) { this.billingAddressPostalAddress = billingAddressPostalAddress; }
	public String getBillingAddressPostalCode() { return billingAddressPostalCode; }
	public void setBillingAddressPostalCode(String billingAddressPostalCode) { this.billingAddressPostalCode = billingAddressPostalCode; }
	public String getBillingAddressLocalityName() { return billingAddressLocalityName; }
	public void setBillingAddressLocalityName(String billingAddressLocalityName) { this.billingAddressLocalityName = billingAddressLocalityName; }
	public void setBillingAddressCountryId(Long billingAddressCountryId) { this.billingAddressCountryId = billingAddressCountryId; }
	public String getBillingAddressOrganisationName() { return billingAddressOrganisationName; }
	public void setBillingAddressOrganisationName(String billingAddressOrganisationName) { this.billingAddressOrganisationName = billingAddressOrganisationName; }
	public void setBillingAddressOrganisationalUnitName(String billingAddressOrganisationalUnitName) { this.billingAddressOrganisationalUnitName = billingAddressOrganisationalUnitName; }
	public void setBillingAddressClientCode(String billingAddressClientCode) { this.billingAddressClientCode = billingAddressClientCode; }
	public void setBillingAddressType(Integer billingAddressType) { this.billingAddressType = billingAddressType; }
	public void setBillingAddressNetworkId(Long billingAddressNetworkId) { this.billingAddressNetworkId = billingAddressNetworkId; }
	public Long getChargedStepId() { return chargedStepId; }
	public void setChargedStepId(Long chargedStepId) { this.chargedStepId = chargedStepId; }
	public Double getChargedStepFinished() { return chargedStepFinished; }
	public void setChargedStepFinished(Double chargedStepFinished) { this.chargedStepFinished = chargedStepFinished; }
	public void setChargedStepAcceptedMode(Integer chargedStepAcceptedMode) { this.chargedStepAcceptedMode = chargedStepAcceptedMode; }
	public Long getChargedStepSignatureId() { return chargedStepSignatureId; }
	public void setChargedStepSignatureId(Long chargedStepSignatureId) { this.chargedStepSignatureId = chargedStepSignatureId; }
	public Long getCompletedStepId() { return completedStepId; }
	public void setCompletedStepId(Long completedStepId) { this.completedStepId = completedStepId; }
	public Double getCompletedStepFinished() { return completedStepFinished; }
	public void setCompletedStepFinished(Double completedStepFinished) { this.completedStepFinished = completedStepFinished; }
	public Integer getCompletedStepAcceptedMode() { return completedStepAcceptedMode; }
	public void setCompletedStepAcceptedMode(Integer completedStepAcceptedMode) { this.completedStepAcceptedMode = completedStepAcceptedMode; }
	public Long getCompletedStepSignatureId() { return completedStepSignatureId; }
	public void setCompletedStepSignatureId(Long completedStepSignatureId) { this.completedStepSignatureId = completedStepSignatureId; }
	public void setDeliveryOrderAddressId(Long deliveryOrderAddressId) { this.deliveryOrderAddressId = deliveryOrderAddressId; }
	public void setDeliveryOrderAddressCommonName(String deliveryOrderAddressCommonName) { this.deliveryOrderAddressCommonName = deliveryOrderAddressCommonName; }
	public void setDeliveryOrderAddressGivenName(String deliveryOrderAddressGivenName) { this.deliveryOrderAddressGivenName = deliveryOrderAddressGivenName; }
	public void setDeliveryOrderAddressSurName(String deliveryOrderAddressSurName) { this.deliveryOrderAddressSurName = deliveryOrderAddressSurName; }
	public void setDeliveryOrderAddressGender(String deliveryOrderAddressGender) { this.deliveryOrderAddressGender = deliveryOrderAddressGender; }
	public void setDeliveryOrderAddressTitle(String deliveryOrderAddressTitle) { this.deliveryOrderAddressTitle = deliveryOrderAddressTitle; }
	public void setDeliveryOrderAddressPostalAddress(String deliveryOrderAddressPostalAddress) { this.deliveryOrderAddressPostalAddress = deliveryOrderAddressPostalAddress; }
	public void setDeliveryOrderAddressPostalCode(String deliveryOrderAddressPostalCode) { this.deliveryOrderAddressPostalCode = deliveryOrderAddressPostalCode; }
	public void setDeliveryOrderAddressLocalityName(String deliveryOrderAddressLocalityName) { this.deliveryOrderAddressLocalityName = deliveryOrderAddressLocalityName; }
	public void setDeliveryOrderAddressCountryId(Long deliveryOrderAddressCountryId) { this.deliveryOrderAddressCountryId = deliveryOrderAddressCountryId; }
	public void setDeliveryOrderAddressOrganisationName(String deliveryOrderAddressOrganisationName) { this.deliveryOrderAddressOrganisationName = deliveryOrderAddressOrganisationName; }
	public void setDeliveryOrderAddressOrganisationalUnitName(String deliveryOrderAddressOrganisationalUnitName) { this.deliveryOrderAddressOrganisationalUnitName = deliveryOrderAddressOrganisationalUnitName; }
	public void setDeliveryOrderAddressClientCode(String deliveryOrderAddressClientCode) { this.deliveryOrderAddressClientCode = deliveryOrderAddressClientCode; }
	public void setDeliveryOrderAddressType(Integer deliveryOrderAddressType) { this.deliveryOrderAddressType = deliveryOrderAddressType; }
	public void setDeliveryOrderAddressNetworkId(Long deliveryOrderAddressNetworkId) { this.deliveryOrderAddressNetworkId = deliveryOrderAddressNetworkId; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public Integer getDocumentVersionStatus() { return documentVersionStatus; }
	public void setDocumentVersionStatus(Integer documentVersionStatus) { this.documentVersionStatus = documentVersionStatus; }
	public void setOrderAddressCountryId(Long orderAddressCountryId) { this.orderAddressCountryId = orderAddressCountryId; }
	public void setOrderAddressCountryDescEn(String orderAddressCountryDescEn) { this.orderAddressCountryDescEn = orderAddressCountryDescEn; }
	public String getOrderAddressCountryDescDe() { return orderAddressCountryDescDe; }
	public void setOrderAddressCountryDescDe(String orderAddressCountryDescDe) { this.orderAddressCountryDescDe = orderAddressCountryDescDe; }
	public Long getPlotOrderId() { return plotOrderId; }
	public void setPlotOrderId(Long plotOrderId) { this.plotOrderId = plotOrderId; }
	public Long getPlotOrderJobNumber() { return plotOrderJobNumber; }
	public void setPlotOrderJobNumber(Long plotOrderJobNumber) { this.plotOrderJobNumber = plotOrderJobNumber; }
	public void setPlotOrderRequestId(Long plotOrderRequestId) { this.plotOrderRequestId = plotOrderRequestId; }
	public Long getPlotOrderAcceptanceId() { return plotOrderAcceptanceId; }
	public void setPlotOrderAcceptanceId(Long plotOrderAcceptanceId) { this.plotOrderAcceptanceId = plotOrderAcceptanceId; }
	public void setPlotOrderBillingAddressId(Long plotOrderBillingAddressId) { this.plotOrderBillingAddressId = plotOrderBillingAddressId; }
	public void setPlotOrderPlotterId(Long plotOrderPlotterId) { this.plotOrderPlotterId = plotOrderPlotterId; }
	public void setPlotOrderProjectId(Long plotOrderProjectId) { this.plotOrderProjectId = plotOrderProjectId; }
	public void setPlotOrderComment(String plotOrderComment) { this.plotOrderComment = plotOrderComment; }
	public void setPlotOrderKindOfDelivery(String plotOrderKindOfDelivery) { this.plotOrderKindOfDelivery = plotOrderKindOfDelivery; }
	public void setPlotOrderCompletedId(Long plotOrderCompletedId) { this.plotOrderCompletedId = plotOrderCompletedId; }
	public void setPlotOrderChargedStepId(Long plotOrderChargedStepId) { this.plotOrderChargedStepId = plotOrderChargedStepId; }
	public Long getPlotOrderTemplateId() { return plotOrderTemplateId; }
	public void setPlotOrderTemplateId(Long plotOrderTemplateId) { this.plotOrderTemplateId = plotOrderTemplateId; }
	public Long getPlotOrderItemId() { return plotOrderItemId; }
	public void setPlotOrderItemId(Long plotOrderItemId) { this.plotOrderItemId = plotOrderItemId; }
	public void setPlotOrderItemOrderContractId(Long plotOrderItemOrderContractId) { this.plotOrderItemOrderContractId = plotOrderItemOrderContractId; }
	public void setPlotOrderItemDocumentVersionId(Long plotOrderItemDocumentVersionId) { this.plotOrderItemDocumentVersionId = plotOrderItemDocumentVersionId; }
	public void setPlotOrderItemPlottPropertiesId(Long plotOrderItemPlottPropertiesId) { this.plotOrderItemPlottPropertiesId = plotOrderItemPlottPropertiesId; }
	public void setPlotOrderItemDeliveryAddressId(Long plotOrderItemDeliveryAddressId) { this.plotOrderItemDeliveryAddressId = plotOrderItemDeliveryAddressId; }
	public Long getPlotOrderItemReceiverId() { return plotOrderItemReceiverId; }
	public void setPlotOrderItemReceiverId(Long plotOrderItemReceiverId) { this.plotOrderItemReceiverId = plotOrderItemReceiverId; }
	public void setPlotOrderItemTemplateId(Long plotOrderItemTemplateId) { this.plotOrderItemTemplateId = plotOrderItemTemplateId; }
	public void setPlotOrderItemReceiverOrganisationPersonId(Long plotOrderItemReceiverOrganisationPersonId) { this.plotOrderItemReceiverOrganisationPersonId = plotOrderItemReceiverOrganisationPersonId; }
	public void setPlotOrderItemNodeInstanceReleaseId(Long plotOrderItemNodeInstanceReleaseId) { this.plotOrderItemNodeInstanceReleaseId = plotOrderItemNodeInstanceReleaseId; }
	public void setPlotOrderItemInitiatorId(Long plotOrderItemInitiatorId) { this.plotOrderItemInitiatorId = plotOrderItemInitiatorId; }
	public void setPlotOrderItemCreated(Double plotOrderItemCreated) { this.plotOrderItemCreated = plotOrderItemCreated; }
	public Long getPlotPropertiesId() { return plotPropertiesId; }
	public void setPlotPropertiesId(Long plotPropertiesId) { this.plotPropertiesId = plotPropertiesId; }
	public Integer getPlotPropertiesCount() { return plotPropertiesCount; }
	public void setPlotPropertiesCount(Integer plotPropertiesCount) { this.plotPropertiesCount = plotPropertiesCount; }
	public Integer getPlotPropertiesIsInColor() { return plotPropertiesIsInColor; }
	public void setPlotPropertiesIsInColor(Integer plotPropertiesIsInColor) { this.plotPropertiesIsInColor = plotPropertiesIsInColor; }
	public String getPlotPropertiesMargin() { return plotPropertiesMargin; }
	public void setPlotPropertiesMargin(String plotPropertiesMargin) { this.plotPropertiesMargin = plotPropertiesMargin; }
	public String getPlotPropertiesPaperQuality() { return plotPropertiesPaperQuality; }
	public void setPlotPropertiesPaperQuality(String plotPropertiesPaperQuality) { this.plotPropertiesPaperQuality = plotPropertiesPaperQuality; }
	public Boolean getPlotPropertiesMirror() { return plotPropertiesMirror; }
	public void setPlotPropertiesMirror(Boolean plotPropertiesMirror) { this.plotPropertiesMirror = plotPropertiesMirror; }
	public String getPlotPropertiesScale() { return plotPropertiesScale; }
	public void setPlotPropertiesScale(String plotPropertiesScale) { this.plotPropertiesScale = plotPropertiesScale; }
	public Double getPlotPropertiesLlx() { return plotPropertiesLlx; }
	public void setPlotPropertiesLlx(Double plotPropertiesLlx) { this.plotPropertiesLlx = plotPropertiesLlx; }
	public Double getPlotPropertiesLly() { return plotPropertiesLly; }
	public void setPlotPropertiesLly(Double plotPropertiesLly) { this.plotPropertiesLly = plotPropertiesLly; }
	public Double getPlotPropertiesUrx() { return plotPropertiesUrx; }
	public void setPlotPropertiesUrx(Double plotPropertiesUrx) { this.plotPropertiesUrx = plotPropertiesUrx; }
	public Double getPlotPropertiesUry() { return plotPropertiesUry; }
	public void setPlotPropertiesUry(Double plotPropertiesUry) { this.plotPropertiesUry = plotPropertiesUry; }
	public Double getPlotPropertiesUserUnit() { return plotPropertiesUserUnit; }
	public void setPlotPropertiesUserUnit(Double plotPropertiesUserUnit) { this.plotPropertiesUserUnit = plotPropertiesUserUnit; }
	public Long getPlotterId() { return plotterId; }
	public void setPlotterId(Long plotterId) { this.plotterId = plotterId; }
	public String getPlotterName() { return plotterName; }
	public void setPlotterName(String plotterName) { this.plotterName = plotterName; }
	public String getPlotterPostalAddress() { return plotterPostalAddress; }
	public void setPlotterPostalAddress(String plotterPostalAddress) { this.plotterPostalAddress = plotterPostalAddress; }
	public String getPlotterPostalCode() { return plotterPostalCode; }
	public void setPlotterPostalCode(String plotterPostalCode) { this.plotterPostalCode = plotterPostalCode; }
	public String getPlotterLocalityName() { return plotterLocalityName; }
	public void setPlotterLocalityName(String plotterLocalityName) { this.plotterLocalityName = plotterLocalityName; }
	public void setPlotterCountryId(Long plotterCountryId) { this.plotterCountryId = plotterCountryId; }
	public void setPlotterCountryDescEn(String plotterCountryDescEn) { this.plotterCountryDescEn = plotterCountryDescEn; }
	public String getPlotterCountryDescDe() { return plotterCountryDescDe; }
	public void setPlotterCountryDescDe(String plotterCountryDescDe) { this.plotterCountryDescDe = plotterCountryDescDe; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	/**
	 * Returns the Boolean wrapper, so unboxing it into a boolean, for example in an if condition,
	 * throws NullPointerException when the field was never set or was set to null.
	 */
	public Boolean isProjectIgnorePlotOrderReceivedSteps() { return projectIgnorePlotOrderReceivedSteps; }
	public void setProjectIgnorePlotOrderReceivedSteps(Boolean projectIgnorePlotOrderReceivedSteps) { this.projectIgnorePlotOrderReceivedSteps = projectIgnorePlotOrderReceivedSteps; }
	public Long getReceivedStepId() { return receivedStepId; }
	public void setReceivedStepId(Long receivedStepId) { this.receivedStepId = receivedStepId; }
	public Double getReceivedStepFinished() { return receivedStepFinished; }
	public void setReceivedStepFinished(Double receivedStepFinished) { this.receivedStepFinished = receivedStepFinished; }
	public Integer getReceivedStepAcceptedMode() { return receivedStepAcceptedMode; }
	public void setReceivedStepAcceptedMode(Integer receivedStepAcceptedMode) { this.receivedStepAcceptedMode = receivedStepAcceptedMode; }
	public Long getReceivedStepSignatureId() { return receivedStepSignatureId; }
	public void setReceivedStepSignatureId(Long receivedStepSignatureId) { this.receivedStepSignatureId = receivedStepSignatureId; }
	public void setRequestStepId(Long requestStepId) { this.requestStepId = requestStepId; }
	public Double getRequestStepFinished() { return requestStepFinished; }
	public void setRequestStepFinished(Double requestStepFinished) { this.requestStepFinished = requestStepFinished; }
	public Long getSubProjectId() { return subProjectId; }
	public void setSubProjectId(Long subProjectId) { this.subProjectId = subProjectId; }
	/**
	 * This accessor and isSubProjectInvalidated both return the same field, so either name gives
	 * the same value, including null.
	 */
	public Boolean getSubProjectInvalidated() { return subProjectInvalidated; }
	public Boolean isSubProjectInvalidated() { return subProjectInvalidated; }
	public void setSubProjectInvalidated(Boolean subProjectInvalidated) { this.subProjectInvalidated = subProjectInvalidated; }
	public Integer getPlotOrderCountsCountTotal() { return plotOrderCountsCountTotal; }
	public void setPlotOrderCountsCountTotal(Integer plotOrderCountsCountTotal) { this.plotOrderCountsCountTotal = plotOrderCountsCountTotal; }
	public Integer getPlotOrderCountsCountSigned() { return plotOrderCountsCountSigned; }
	public void setPlotOrderCountsCountSigned(Integer plotOrderCountsCountSigned) { this.plotOrderCountsCountSigned = plotOrderCountsCountSigned; }
	public Integer getPlotOrderCountsCountDeclined() { return plotOrderCountsCountDeclined; }
	public void setPlotOrderCountsCountDeclined(Integer plotOrderCountsCountDeclined) { this.plotOrderCountsCountDeclined = plotOrderCountsCountDeclined; }
	public void setPlotOrderCountsCountOwn(Integer plotOrderCountsCountOwn) { this.plotOrderCountsCountOwn = plotOrderCountsCountOwn; }
	/**
	 * Builds a new OrderAddress from the fifteen billing fields, passing each to the matching
	 * setter. For example, with billingAddressId 7 and billingAddressPostalCode never set, the
	 * result has id 7 and a null postal code. Because every call creates a fresh object, two calls
	 * return distinct objects. All copied values are immutable wrappers or Strings, so changing
	 * the returned address does not alter this record.
	 */
	public OrderAddress getBillingAddress() {
		OrderAddress d = new OrderAddress();
		d.setId(billingAddressId);
		d.setCommonName(billingAddressCommonName);
		d.setGivenName(billingAddressGivenName);
		d.setSurName(billingAddressSurName);
		d.setGender(billingAddressGender);
		d.setTitle(billingAddressTitle);
		d.setPostalAddress(billingAddressPostalAddress);
		d.setPostalCode(billingAddressPostalCode);
		d.setLocalityName(billingAddressLocalityName);
		// Only the country id is copied; the country descriptions held in this class are not part
		// of the assembled address.
		d.setCountryId(billingAddressCountryId);
		d.setOrganisationName(billingAddressOrganisationName);
		d.setOrganisationalUnitName(billingAddressOrganisationalUnitName);
		d.setClientCode(billingAddressClientCode);
		d.setType(billingAddressType);
		d.setNetworkId(billingAddressNetworkId);
		return d;
	}
	/**
	 * Mirrors getBillingAddress with the delivery prefix, so both results have the same layout. A
	 * record whose delivery fields were never set still yields an OrderAddress object, with every
	 * copied member null, rather than a null reference.
	 */
	public OrderAddress getDeliveryOrderAddress() {
		OrderAddress d = new OrderAddress();
		// Id comes from deliveryOrderAddressId, not from plotOrderItemDeliveryAddressId, so the
		// two can differ if they were filled differently.
		d.setId(deliveryOrderAddressId);
		d.setCommonName(deliveryOrderAddressCommonName);
		d.setGivenName(deliveryOrderAddressGivenName);
		d.setSurName(deliveryOrderAddressSurName);
		d.setGender(deliveryOrderAddressGender);
		d.setTitle(deliveryOrderAddressTitle);
		d.setPostalAddress(deliveryOrderAddressPostalAddress);
		d.setPostalCode(deliveryOrderAddressPostalCode);
		d.setLocalityName(deliveryOrderAddressLocalityName);
		d.setCountryId(deliveryOrderAddressCountryId);
		d.setOrganisationName(deliveryOrderAddressOrganisationName);
		d.setOrganisationalUnitName(deliveryOrderAddressOrganisationalUnitName);
		d.setClientCode(deliveryOrderAddressClientCode);
		d.setType(deliveryOrderAddressType);
		d.setNetworkId(deliveryOrderAddressNetworkId);
		return d;
	}
	/**
	 * Builds a new PlottOrder from the twelve plotOrder-prefixed fields. The billing address,
	 * plotter and project ids it receives come from plotOrderBillingAddressId, plotOrderPlotterId
	 * and plotOrderProjectId. It does not use billingAddressId, plotterId or projectId, so a
	 * caller that set only the latter three sees null ids on the order.
	 */
	public PlottOrder getPlotOrder() {
		PlottOrder d = new PlottOrder();
		d.setId(plotOrderId);
		d.setJobNumber(plotOrderJobNumber);
		d.setRequestId(plotOrderRequestId);
		d.setAcceptanceId(plotOrderAcceptanceId);
		d.setBillingAddressId(plotOrderBillingAddressId);
		d.setPlotterId(plotOrderPlotterId);
		d.setProjectId(plotOrderProjectId);
		d.setComment(plotOrderComment);
		d.setKindOfDelivery(plotOrderKindOfDelivery);
		// completedId and chargedStepId come from plotOrderCompletedId and plotOrderChargedStepId.
		// This record's completedStepId and chargedStepId are not consulted, so a value set only
		// on a step field does not appear on the order.
		d.setCompletedId(plotOrderCompletedId);
		d.setChargedStepId(plotOrderChargedStepId);
		d.setTemplateId(plotOrderTemplateId);
		return d;
	}
	/**
	 * Builds a new PlottOrderItem from the eleven plotOrderItem-prefixed fields. Its document
	 * version, plot properties and delivery address ids come from the item-prefixed fields rather
	 * than from documentVersionId, plotPropertiesId or deliveryOrderAddressId.
	 */
	public PlottOrderItem getPlotOrderItem() {
		PlottOrderItem d = new PlottOrderItem();
		d.setId(plotOrderItemId);
		d.setOrderContractId(plotOrderItemOrderContractId);
		d.setDocumentVersionId(plotOrderItemDocumentVersionId);
		d.setPlottPropertiesId(plotOrderItemPlottPropertiesId);
		d.setDeliveryAddressId(plotOrderItemDeliveryAddressId);
		d.setReceiverId(plotOrderItemReceiverId);
		d.setTemplateId(plotOrderItemTemplateId);
		d.setReceiverOrganisationPersonId(plotOrderItemReceiverOrganisationPersonId);
		d.setNodeInstanceReleaseId(plotOrderItemNodeInstanceReleaseId);
		d.setInitiatorId(plotOrderItemInitiatorId);
		d.setCreated(plotOrderItemCreated);
		return d;
	}
	/**
	 * Builds a new PlottProperties from the twelve plotProperties-prefixed fields. The four Double
	 * coordinates and userUnit pass through without any conversion; for example, plotPropertiesLlx
	 * 10.0 and plotPropertiesUrx 20.0 arrive on the result as 10.0 and 20.0.
	 */
	public PlottProperties getPlotProperties() {
		PlottProperties d = new PlottProperties();
		// Id comes from plotPropertiesId. plotOrderItemPlottPropertiesId is a separate field used
		// only by getPlotOrderItem, so nothing ties the two ids together.
		d.setId(plotPropertiesId);
		d.setCount(plotPropertiesCount);
		// setIsInColor receives the stored Integer unchanged, without conversion to a Boolean.
		d.setIsInColor(plotPropertiesIsInColor);
		d.setMargin(plotPropertiesMargin);
		d.setPaperQuality(plotPropertiesPaperQuality);
		d.setMirror(plotPropertiesMirror);
		d.setScale(plotPropertiesScale);
		d.setLlx(plotPropertiesLlx);
		d.setLly(plotPropertiesLly);
		d.setUrx(plotPropertiesUrx);
		d.setUry(plotPropertiesUry);
		d.setUserUnit(plotPropertiesUserUnit);
		return d;
	}
}
