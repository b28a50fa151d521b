/*
 * Carries one flat row of values spread across prefixed field groups such as acceptance, billing,
 * delivery, document, plot properties, plotter, project and subproject. It holds state only:
 * callers fill it through the setters and read it back through the getters, and no method
 * combines, checks or converts fields. Several groups are only partly readable because some fields
 * have setters but no getter. A maintainer adding a consumer must therefore confirm that a getter
 * exists before relying on a value.
 */
package at.cdes.api.joinDto;

public class PlotOrderEditJoin {

	/**
	 * The acceptance-person id and names can be set but have no getters here. Under the JavaBeans
	 * rules they are write-only properties, so introspection-based readers of this class see none
	 * of them.
	 */
	private Long acceptancePersonId;
	private String acceptancePersonGivenName;
	private String acceptancePersonSurName;
	/**
	 * Every field uses a wrapper type, so null means never set and stays distinct from zero or
	 * false. A getter whose result is unboxed, as when the accepted mode is assigned to an int,
	 * throws NullPointerException for an unset value.
	 */
	private Long acceptanceStepId;
	/**
	 * Finished, created and the release start and end values are all held as Double and returned
	 * exactly as set, with no conversion or range check in this class.
	 */
	private Double acceptanceStepFinished;
	private Integer acceptanceStepAcceptedMode;
	/**
	 * The acceptance step comment and signature id are settable only, so the readable
	 * acceptance-step values are its id, finished value and accepted mode.
	 */
	private String acceptanceStepComment;
	private Long acceptanceStepSignatureId;
	/**
	 * Billing fields are readable except the client code, the country id and the English country
	 * description, which have setters only. The German description is the one billing country text
	 * that can be read back.
	 */
	private Long billingAddressId;
	private String billingAddressOrganisationName;
	private String billingAddressPostalAddress;
	private String billingAddressPostalCode;
	private String billingAddressLocalityName;
	private String billingAddressClientCode;
	private Long billingCountryId;
	private String billingCountryDescDe;
	private String billingCountryDescEn;
	/**
	 * The completed person id and names have setters only. Of the completed step, the comment is
	 * likewise settable only, while id, finished value and accepted mode have getters.
	 */
	private Long completedPersonId;
	private String completedPersonGivenName;
	private String completedPersonSurName;
	private Long completedStepId;
	private Double completedStepFinished;
	private Integer completedStepAcceptedMode;
	private String completedStepComment;
	/**
	 * Delivery address and delivery country form the fully readable address group: every field,
	 * including the country id and both country descriptions, has a getter and a setter.
	 */
	private Long deliveryAddressId;
	private String deliveryAddressOrganisationName;
	private String deliveryAddressGivenName;
	private String deliveryAddressSurName;
	private String deliveryAddressPostalAddress;
	private String deliveryAddressPostalCode;
	private String deliveryAddressLocalityName;
	private Long deliveryCountryId;
	private String deliveryCountryDescDe;
	private String deliveryCountryDescEn;
	/**
	 * Document, release and version values all have getter and setter pairs except the version
	 * page count, which can only be set.
	 */
	private Long documentId;
	private String documentName;
	private String documentContent;
	private Long documentReleaseId;
	/**
	 * Start and end are separate fields. Nothing here checks that both are set together or how one
	 * relates to the other.
	 */
	private Double documentReleaseStartDate;
	private Double documentReleaseEndDate;
	private String documentReleaseScale;
	private String documentReleaseContent;
	private Long documentVersionId;
	private String documentVersionName;
	private Integer documentVersionStatus;
	private Integer documentVersionNumberOfPages;
	/**
	 * Network, person, project and review cycle node values each have a full getter and setter
	 * pair.
	 */
	private Long networkId;
	private String networkName;
	private Long personId;
	private String personGivenName;
	private String personSurName;
	/**
	 * Of the plot order values, the id, job number and item id have getters. The kind of delivery,
	 * the order comment and the item's created value have setters only.
	 */
	private Long plotOrderId;
	private Long plotOrderJobNumber;
	private String plotOrderKindOfDelivery;
	private String plotOrderComment;
	private Long plotOrderItemId;
	private Double plotOrderItemCreated;
	private Long plotPropertiesId;
	private String plotPropertiesPaperQuality;
	/**
	 * Held as Integer while the mirror flag beside it is a Boolean, so whatever number was set is
	 * returned unchanged and callers compare numbers rather than test a truth value.
	 */
	private Integer plotPropertiesIsInColor;
	private String plotPropertiesMargin;
	private Boolean plotPropertiesMirror;
	private String plotPropertiesScale;
	/**
	 * The count may be null as well as zero, and nothing here bounds it to a positive value.
	 */
	private Integer plotPropertiesCount;
	/**
	 * These four Double values are independent fields with their own getters and setters; nothing
	 * relates them to each other or checks their order.
	 */
	private Double plotPropertiesLlx;
	private Double plotPropertiesLly;
	private Double plotPropertiesUrx;
	private Double plotPropertiesUry;
	/**
	 * Plotter name and address fields are all readable. The plotter country id and English
	 * description have setters only, leaving the German description as the readable plotter
	 * country value.
	 */
	private Long plotterId;
	private String plotterName;
	private String plotterPostalAddress;
	private String plotterPostalCode;
	private String plotterLocalityName;
	private Long plotterCountryId;
	private String plotterCountryDescDe;
	private String plotterCountryDescEn;
	private Long projectId;
	private String projectCode;
	private String projectName;
	/**
	 * The received step follows the same pattern as the acceptance and completed steps: id,
	 * finished value and accepted mode are readable, and the comment is settable only.
	 */
	private Long receivedStepId;
	private Double receivedStepFinished;
	private Integer receivedStepAcceptedMode;
	private String receivedStepComment;
	/**
	 * Both request step fields have setters only, so neither the request step id nor its created
	 * value can be read back from this object.
	 */
	private Long requestStepId;
	private Double requestStepCreated;
	private Long reviewCycleNodeId;
	private String reviewCycleNodeName;
	/**
	 * The signature person id and names are settable only, so this class offers no way to read
	 * them back.
	 */
	private Long signaturePersonId;
	private String signaturePersonGivenName;
	private String signaturePersonSurName;
	/**
	 * Only the id and the invalidated flag are held for the subproject. The delete join row, by
	 * contrast, also holds the subproject's code, name and number.
	 */
	private Long subProjectId;
	private Boolean subProjectInvalidated;

	/**
	 * Each setter stores its argument as given, including null, without validation; a later call
	 * simply replaces the earlier value.
	 */
	public void setAcceptancePersonId(Long acceptancePersonId) { this.acceptancePersonId = acceptancePersonId; }
	public void setAcceptancePersonGivenName(String acceptancePersonGivenName) { this.acceptancePersonGivenName = acceptancePersonGivenName; }
	public void setAcceptancePersonSurName(String acceptancePersonSurName) { this.acceptancePersonSurName = acceptancePersonSurName; }
	/**
	 * Each getter returns the stored reference directly. Every field type here is an immutable
	 * wrapper or String, so callers cannot change this object through a returned value.
	 */
	public Long getAcceptanceStepId() { return acceptanceStepId; }
	public void setAcceptanceStepId(Long acceptanceStepId) { this.acceptanceStepId = acceptanceStepId; }
	public Double getAcceptanceStepFinished() { return acceptanceStepFinished; }
	public void setAcceptanceStepFinished(Double acceptanceStepFinished) { this.acceptanceStepFinished = acceptanceStepFinished; }
	public Integer getAcceptanceStepAcceptedMode() { return acceptanceStepAcceptedMode; }
	public void setAcceptanceStepAcceptedMode(Integer acceptanceStepAcceptedMode) { this.acceptanceStepAcceptedMode = acceptanceStepAcceptedMode; }
	public void setAcceptanceStepComment(String acceptanceStepComment) { this.acceptanceStepComment = acceptanceStepComment; }
	public void setAcceptanceStepSignatureId(Long acceptanceStepSignatureId) { this.acceptanceStepSignatureId = acceptanceStepSignatureId; }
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
	public void setBillingAddressClientCode(String billingAddressClientCode) { this.billingAddressClientCode = billingAddressClientCode; }
	public void setBillingCountryId(Long billingCountryId) { this.billingCountryId = billingCountryId; }
	public String getBillingCountryDescDe() { return billingCountryDescDe; }
	public void setBillingCountryDescDe(String billingCountryDescDe) { this.billingCountryDescDe = billingCountryDescDe; }
	public void setBillingCountryDescEn(String billingCountryDescEn) { this.billingCountryDescEn = billingCountryDescEn; }
	public void setCompletedPersonId(Long completedPersonId) { this.completedPersonId = completedPersonId; }
	public void setCompletedPersonGivenName(String completedPersonGivenName) { this.completedPersonGivenName = completedPersonGivenName; }
	public void setCompletedPersonSurName(String completedPersonSurName) { this.completedPersonSurName = completedPersonSurName; }
	public Long getCompletedStepId() { return completedStepId; }
	public void setCompletedStepId(Long completedStepId) { this.completedStepId = completedStepId; }
	public Double getCompletedStepFinished() { return completedStepFinished; }
	public void setCompletedStepFinished(Double completedStepFinished) { this.completedStepFinished = completedStepFinished; }
	public Integer getCompletedStepAcceptedMode() { return completedStepAcceptedMode; }
	public void setCompletedStepAcceptedMode(Integer completedStepAcceptedMode) { this.completedStepAcceptedMode = completedStepAcceptedMode; }
	public void setCompletedStepComment(String completedStepComment) { this.completedStepComment = completedStepComment; }
	public Long getDeliveryAddressId() { return deliveryAddressId; }
	public void setDeliveryAddressId(Long deliveryAddressId) { this.deliveryAddressId = deliveryAddressId; }
	public String getDeliveryAddressOrganisationName() { return deliveryAddressOrganisationName; }
	public void setDeliveryAddressOrganisationName(String deliveryAddressOrganisationName) { this.deliveryAddressOrganisationName = deliveryAddressOrganisationName; }
	public String getDeliveryAddressGivenName() { return deliveryAddressGivenName; }
	public void setDeliveryAddressGivenName(String deliveryAddressGivenName) { this.deliveryAddressGivenName = deliveryAddressGivenName; }
	public String getDeliveryAddressSurName() { return deliveryAddressSurName; }
	public void setDeliveryAddressSurName(String deliveryAddressSurName) { this.deliveryAddressSurName = deliveryAddressSurName; }
	public String getDeliveryAddressPostalAddress() { return deliveryAddressPostalAddress; }
	public void setDeliveryAddressPostalAddress(String deliveryAddressPostalAddress) { this.deliveryAddressPostalAddress = deliveryAddressPostalAddress; }
	public String getDeliveryAddressPostalCode() { return deliveryAddressPostalCode; }
	public void setDeliveryAddressPostalCode(String deliveryAddressPostalCode) { this.deliveryAddressPostalCode = deliveryAddressPostalCode; }
	public String getDeliveryAddressLocalityName() { return deliveryAddressLocalityName; }
	public void setDeliveryAddressLocalityName(String deliveryAddressLocalityName) { this.deliveryAddressLocalityName = deliveryAddressLocalityName; }
	public Long getDeliveryCountryId() { return deliveryCountryId; }
	public void setDeliveryCountryId(Long deliveryCountryId) { this.deliveryCountryId = deliveryCountryId; }
	public String getDeliveryCountryDescDe() { return deliveryCountryDescDe; }
	public void setDeliveryCountryDescDe(String deliveryCountryDescDe) { this.deliveryCountryDescDe = deliveryCountryDescDe; }
	public String getDeliveryCountryDescEn() { return deliveryCountryDescEn; }
	public void setDeliveryCountryDescEn(String deliveryCountryDescEn) { this.deliveryCountryDescEn = deliveryCountryDescEn; }
	public Long getDocumentId() { return documentId; }
	public void setDocumentId(Long documentId) { this.documentId = documentId; }
	public String getDocumentName() { return documentName; }
	public void setDocumentName(String documentName) { this.documentName = documentName; }
	public String getDocumentContent() { return documentContent; }
	public void setDocumentContent(String documentContent) { this.documentContent = documentContent; }
	public Long getDocumentReleaseId() { return documentReleaseId; }
	public void setDocumentReleaseId(Long documentReleaseId) { this.documentReleaseId = documentReleaseId; }
	public Double getDocumentReleaseStartDate() { return documentReleaseStartDate; }
	public void setDocumentReleaseStartDate(Double documentReleaseStartDate) { this.documentReleaseStartDate = documentReleaseStartDate; }
	public Double getDocumentReleaseEndDate() { return documentReleaseEndDate; }
	public void setDocumentReleaseEndDate(Double documentReleaseEndDate) { this.documentReleaseEndDate = documentReleaseEndDate; }
	public String getDocumentReleaseScale() { return documentReleaseScale; }
	public void setDocumentReleaseScale(String documentReleaseScale) { this.documentReleaseScale = documentReleaseScale; }
	public String getDocumentReleaseContent() { return documentReleaseContent; }
	public void setDocumentReleaseContent(String documentReleaseContent) { this.documentReleaseContent = documentReleaseContent; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public String getDocumentVersionName() { return documentVersionName; }
	public void setDocumentVersionName(String documentVersionName) { this.documentVersionName = documentVersionName; }
	public Integer getDocumentVersionStatus() { return documentVersionStatus; }
	public void setDocumentVersionStatus(Integer documentVersionStatus) { this.documentVersionStatus = documentVersionStatus; }
	public void setDocumentVersionNumberOfPages(Integer documentVersionNumberOfPages) { this.documentVersionNumberOfPages = documentVersionNumberOfPages; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public String getNetworkName() { return networkName; }
	public void setNetworkName(String networkName) { this.networkName = networkName; }
	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public String getPersonGivenName() { return personGivenName; }
	public void setPersonGivenName(String personGivenName) { this.personGivenName = personGivenName; }
	public String getPersonSurName() { return personSurName; }
	public void setPersonSurName(String personSurName) { this.personSurName = personSurName; }
	public Long getPlotOrderId() { return plotOrderId; }
	public void setPlotOrderId(Long plotOrderId) { this.plotOrderId = plotOrderId; }
	/**
	 * The job number is returned exactly as set; this class neither assigns nor increments it.
	 */
	public Long getPlotOrderJobNumber() { return plotOrderJobNumber; }
	public void setPlotOrderJobNumber(Long plotOrderJobNumber) { this.plotOrderJobNumber = plotOrderJobNumber; }
	public void setPlotOrderKindOfDelivery(String plotOrderKindOfDelivery) { this.plotOrderKindOfDelivery = plotOrderKindOfDelivery; }
	public void setPlotOrderComment(String plotOrderComment) { this.plotOrderComment = plotOrderComment; }
	public Long getPlotOrderItemId() { return plotOrderItemId; }
	public void setPlotOrderItemId(Long plotOrderItemId) { this.plotOrderItemId = plotOrderItemId; }
	public void setPlotOrderItemCreated(Double plotOrderItemCreated) { this.plotOrderItemCreated = plotOrderItemCreated; }
	public Long getPlotPropertiesId() { return plotPropertiesId; }
	public void setPlotPropertiesId(Long plotPropertiesId) { this.plotPropertiesId = plotPropertiesId; }
	public String getPlotPropertiesPaperQuality() { return plotPropertiesPaperQuality; }
	public void setPlotPropertiesPaperQuality(String plotPropertiesPaperQuality) { this.plotPropertiesPaperQuality = plotPropertiesPaperQuality; }
	public Integer getPlotPropertiesIsInColor() { return plotPropertiesIsInColor; }
	public void setPlotPropertiesIsInColor(Integer plotPropertiesIsInColor) { this.plotPropertiesIsInColor = plotPropertiesIsInColor; }
	public String getPlotPropertiesMargin() { return plotPropertiesMargin; }
	public void setPlotPropertiesMargin(String plotPropertiesMargin) { this.plotPropertiesMargin = plotPropertiesMargin; }
	/**
	 * Returns a Boolean that may be null. The get form is what JavaBeans introspection uses here,
	 * because its is-prefix rule applies only to primitive boolean.
	 */
	public Boolean getPlotPropertiesMirror() { return plotPropertiesMirror; }
	public void setPlotPropertiesMirror(Boolean plotPropertiesMirror) { this.plotPropertiesMirror = plotPropertiesMirror; }
	public String getPlotPropertiesScale() { return plotPropertiesScale; }
	public void setPlotPropertiesScale(String plotPropertiesScale) { this.plotPropertiesScale = plotPropertiesScale; }
	public Integer getPlotPropertiesCount() { return plotPropertiesCount; }
	public void setPlotPropertiesCount(Integer plotPropertiesCount) { this.plotPropertiesCount = plotPropertiesCount; }
	public Double getPlotPropertiesLlx() { return plotPropertiesLlx; }
	public void setPlotPropertiesLlx(Double plotPropertiesLlx) { this.plotPropertiesLlx = plotPropertiesLlx; }
	public Double getPlotPropertiesLly() { return plotPropertiesLly; }
	public void setPlotPropertiesLly(Double plotPropertiesLly) { this.plotPropertiesLly = plotPropertiesLly; }
	public Double getPlotPropertiesUrx() { return plotPropertiesUrx; }
	public void setPlotPropertiesUrx(Double plotPropertiesUrx) { this.plotPropertiesUrx = plotPropertiesUrx; }
	public Double getPlotPropertiesUry() { return plotPropertiesUry; }
	public void setPlotPropertiesUry(Double plotPropertiesUry) { this.plotPropertiesUry = plotPropertiesUry; }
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
	public String getPlotterCountryDescDe() { return plotterCountryDescDe; }
	public void setPlotterCountryDescDe(String plotterCountryDescDe) { this.plotterCountryDescDe = plotterCountryDescDe; }
	public void setPlotterCountryDescEn(String plotterCountryDescEn) { this.plotterCountryDescEn = plotterCountryDescEn; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public String getProjectCode() { return projectCode; }
	public void setProjectCode(String projectCode) { this.projectCode = projectCode; }
	public String getProjectName() { return projectName; }
	public void setProjectName(String projectName) { this.projectName = projectName; }
	public Long getReceivedStepId() { return receivedStepId; }
	public void setReceivedStepId(Long receivedStepId) { this.receivedStepId = receivedStepId; }
	public Double getReceivedStepFinished() { return receivedStepFinished; }
	public void setReceivedStepFinished(Double receivedStepFinished) { this.receivedStepFinished = receivedStepFinished; }
	public Integer getReceivedStepAcceptedMode() { return receivedStepAcceptedMode; }
	public void setReceivedStepAcceptedMode(Integer receivedStepAcceptedMode) { this.receivedStepAcceptedMode = receivedStepAcceptedMode; }
	public void setReceivedStepComment(String receivedStepComment) { this.receivedStepComment = receivedStepComment; }
	public void setRequestStepId(Long requestStepId) { this.requestStepId = requestStepId; }
	public void setRequestStepCreated(Double requestStepCreated) { this.requestStepCreated = requestStepCreated; }
	public Long getReviewCycleNodeId() { return reviewCycleNodeId; }
	public void setReviewCycleNodeId(Long reviewCycleNodeId) { this.reviewCycleNodeId = reviewCycleNodeId; }
	public String getReviewCycleNodeName() { return reviewCycleNodeName; }
	public void setReviewCycleNodeName(String reviewCycleNodeName) { this.reviewCycleNodeName = reviewCycleNodeName; }
	public void setSignaturePersonId(Long signaturePersonId) { this.signaturePersonId = signaturePersonId; }
	public void setSignaturePersonGivenName(String signaturePersonGivenName) { this.signaturePersonGivenName = signaturePersonGivenName; }
	public void setSignaturePersonSurName(String signaturePersonSurName) { this.signaturePersonSurName = signaturePersonSurName; }
	public Long getSubProjectId() { return subProjectId; }
	public void setSubProjectId(Long subProjectId) { this.subProjectId = subProjectId; }
	/**
	 * getSubProjectInvalidated and isSubProjectInvalidated read the same field, so they always
	 * agree. Introspection treats only the get form as the reader, because an is-prefixed reader
	 * must return primitive boolean.
	 */
	public Boolean getSubProjectInvalidated() { return subProjectInvalidated; }
	/**
	 * Using this result directly in a condition unboxes the Boolean and throws
	 * NullPointerException when the setter was never called or was passed null.
	 */
	public Boolean isSubProjectInvalidated() { return subProjectInvalidated; }
	/**
	 * A value set here shows up through both readers at once, since they share the one field.
	 */
	public void setSubProjectInvalidated(Boolean subProjectInvalidated) { this.subProjectInvalidated = subProjectInvalidated; }
}
