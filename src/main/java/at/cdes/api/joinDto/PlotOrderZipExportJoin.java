/*
 * Carries one flat record for a plot order item: the delivery address with its country, the
 * document and document version, the order and item ids, and the plot properties. Every field is a
 * private wrapper-typed value with a plain getter and setter. Unlike the other join records, this
 * class builds no nested objects, so callers read each value one by one. Nothing is derived or
 * checked: fields start null and hold whatever the last setter call stored.
 */
package at.cdes.api.joinDto;

/**
 * Mutable bean with the implicit no-argument constructor. Every field has both a getter and a
 * setter, so a record can be copied field by field by pairing them.
 */
public class PlotOrderZipExportJoin {

	/**
	 * Delivery address columns cover the person's name parts, gender and title, the postal parts,
	 * the organisation and unit names, and a client code. Any of them can be null, so building a
	 * label from them needs a null check per field.
	 */
	private Long deliveryAddressId;
	private String deliveryAddressCommonName;
	private String deliveryAddressGivenName;
	private String deliveryAddressSurName;
	private String deliveryAddressGender;
	private String deliveryAddressTitle;
	private String deliveryAddressPostalAddress;
	private String deliveryAddressPostalCode;
	private String deliveryAddressLocalityName;
	/**
	 * The address carries its own country id here, while the delivery country group below has a
	 * separate id. The two are set independently, so nothing in this class makes sure they match.
	 */
	private Long deliveryAddressCountryId;
	private String deliveryAddressOrganisationName;
	private String deliveryAddressOrganisationalUnitName;
	private String deliveryAddressClientCode;
	/**
	 * Integer wrapper, so an unset address type is null rather than 0. The value is stored and
	 * returned without any interpretation in this class.
	 */
	private Integer deliveryAddressType;
	private Long deliveryAddressNetworkId;
	private Long deliveryCountryId;
	/**
	 * The delivery country group holds an id, two codes of different lengths and two descriptions,
	 * each set and read on its own.
	 */
	private String deliveryCountryCode2;
	private String deliveryCountryCode3;
	private String deliveryCountryDescEn;
	private String deliveryCountryDescDe;
	/**
	 * Document and version columns. documentContent is a plain String that is stored and returned
	 * as is, with no parsing.
	 */
	private Long documentId;
	private String documentContent;
	private Long documentVersionId;
	private String documentVersionName;
	/**
	 * Only the order and item ids are carried; no other order data is part of this record.
	 */
	private Long plotOrderId;
	private Long plotOrderItemId;
	/**
	 * Plot properties here use the "plot" prefix with one t, unlike the "plott" fields of the
	 * template record. Each has its own getter, and no PlottProperties builder is provided in this
	 * class.
	 */
	private Long plotPropertiesId;
	/**
	 * Count and IsInColor are Integer wrappers while Mirror is Boolean. Unboxing any of them into
	 * a primitive while it is null throws NullPointerException.
	 */
	private Integer plotPropertiesCount;
	private Integer plotPropertiesIsInColor;
	private String plotPropertiesMargin;
	private String plotPropertiesPaperQuality;
	private Boolean plotPropertiesMirror;
	private String plotPropertiesScale;
	/**
	 * The corner and user-unit values are Double wrappers, so an absent value stays null rather
	 * than turning into 0.0.
	 */
	private Double plotPropertiesLlx;
	private Double plotPropertiesLly;
	private Double plotPropertiesUrx;
	private Double plotPropertiesUry;
	private Double plotPropertiesUserUnit;

	/**
	 * Each getter returns its field unchanged, null included, and each setter stores its argument
	 * with no check. The record therefore reflects exactly the last values written.
	 */
	public Long getDeliveryAddressId() { return deliveryAddressId; }
	public void setDeliveryAddressId(Long deliveryAddressId) { this.deliveryAddressId = deliveryAddressId; }
	public String getDeliveryAddressCommonName() { return deliveryAddressCommonName; }
	public void setDeliveryAddressCommonName(String deliveryAddressCommonName) { this.deliveryAddressCommonName = deliveryAddressCommonName; }
	public String getDeliveryAddressGivenName() { return deliveryAddressGivenName; }
	public void setDeliveryAddressGivenName(String deliveryAddressGivenName) { this.deliveryAddressGivenName = deliveryAddressGivenName; }
	public String getDeliveryAddressSurName() { return deliveryAddressSurName; }
	public void setDeliveryAddressSurName(String deliveryAddressSurName) { this.deliveryAddressSurName = deliveryAddressSurName; }
	public String getDeliveryAddressGender() { return deliveryAddressGender; }
	public void setDeliveryAddressGender(String deliveryAddressGender) { this.deliveryAddressGender = deliveryAddressGender; }
	public String getDeliveryAddressTitle() { return deliveryAddressTitle; }
	public void setDeliveryAddressTitle(String deliveryAddressTitle) { this.deliveryAddressTitle = deliveryAddressTitle; }
	public String getDeliveryAddressPostalAddress() { return deliveryAddressPostalAddress; }
	public void setDeliveryAddressPostalAddress(String deliveryAddressPostalAddress) { this.deliveryAddressPostalAddress = deliveryAddressPostalAddress; }
	public String getDeliveryAddressPostalCode() { return deliveryAddressPostalCode; }
	public void setDeliveryAddressPostalCode(String deliveryAddressPostalCode) { this.deliveryAddressPostalCode = deliveryAddressPostalCode; }
	public String getDeliveryAddressLocalityName() { return deliveryAddressLocalityName; }
	public void setDeliveryAddressLocalityName(String deliveryAddressLocalityName) { this.deliveryAddressLocalityName = deliveryAddressLocalityName; }
	public Long getDeliveryAddressCountryId() { return deliveryAddressCountryId; }
	public void setDeliveryAddressCountryId(Long deliveryAddressCountryId) { this.deliveryAddressCountryId = deliveryAddressCountryId; }
	public String getDeliveryAddressOrganisationName() { return deliveryAddressOrganisationName; }
	public void setDeliveryAddressOrganisationName(String deliveryAddressOrganisationName) { this.deliveryAddressOrganisationName = deliveryAddressOrganisationName; }
	public String getDeliveryAddressOrganisationalUnitName() { return deliveryAddressOrganisationalUnitName; }
	public void setDeliveryAddressOrganisationalUnitName(String deliveryAddressOrganisationalUnitName) { this.deliveryAddressOrganisationalUnitName = deliveryAddressOrganisationalUnitName; }
	public String getDeliveryAddressClientCode() { return deliveryAddressClientCode; }
	public void setDeliveryAddressClientCode(String deliveryAddressClientCode) { this.deliveryAddressClientCode = deliveryAddressClientCode; }
	/**
	 * Returns the raw Integer type code; this class attaches no meaning to any of its values.
	 */
	public Integer getDeliveryAddressType() { return deliveryAddressType; }
	public void setDeliveryAddressType(Integer deliveryAddressType) { this.deliveryAddressType = deliveryAddressType; }
	public Long getDeliveryAddressNetworkId() { return deliveryAddressNetworkId; }
	public void setDeliveryAddressNetworkId(Long deliveryAddressNetworkId) { this.deliveryAddressNetworkId = deliveryAddressNetworkId; }
	public Long getDeliveryCountryId() { return deliveryCountryId; }
	public void setDeliveryCountryId(Long deliveryCountryId) { this.deliveryCountryId = deliveryCountryId; }
	public String getDeliveryCountryCode2() { return deliveryCountryCode2; }
	public void setDeliveryCountryCode2(String deliveryCountryCode2) { this.deliveryCountryCode2 = deliveryCountryCode2; }
	public String getDeliveryCountryCode3() { return deliveryCountryCode3; }
	public void setDeliveryCountryCode3(String deliveryCountryCode3) { this.deliveryCountryCode3 = deliveryCountryCode3; }
	public String getDeliveryCountryDescEn() { return deliveryCountryDescEn; }
	public void setDeliveryCountryDescEn(String deliveryCountryDescEn) { this.deliveryCountryDescEn = deliveryCountryDescEn; }
	public String getDeliveryCountryDescDe() { return deliveryCountryDescDe; }
	public void setDeliveryCountryDescDe(String deliveryCountryDescDe) { this.deliveryCountryDescDe = deliveryCountryDescDe; }
	public Long getDocumentId() { return documentId; }
	public void setDocumentId(Long documentId) { this.documentId = documentId; }
	public String getDocumentContent() { return documentContent; }
	public void setDocumentContent(String documentContent) { this.documentContent = documentContent; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public String getDocumentVersionName() { return documentVersionName; }
	public void setDocumentVersionName(String documentVersionName) { this.documentVersionName = documentVersionName; }
	public Long getPlotOrderId() { return plotOrderId; }
	public void setPlotOrderId(Long plotOrderId) { this.plotOrderId = plotOrderId; }
	public Long getPlotOrderItemId() { return plotOrderItemId; }
	public void setPlotOrderItemId(Long plotOrderItemId) { this.plotOrderItemId = plotOrderItemId; }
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
}
