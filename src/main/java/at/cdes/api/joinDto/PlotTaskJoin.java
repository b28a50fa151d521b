/*
 * Holds one wide flat record about a plot order task: the order and its item, plot properties, the
 * document, its release and versions, the billing, delivery and plotter addresses with their
 * countries, the project, the network and the review cycle node. It also holds the request,
 * acceptance, received, completed and task steps with the people tied to them. Values arrive one
 * field at a time through setters. Some fields also have plain getters, while the rest are read
 * only through builder methods that regroup the fields by prefix into objects such as Person,
 * OrderStep, OrderAddress, Country, Document and PlottOrder. Each builder creates a new object on
 * every call from the fields as they are at that moment, with no null checks and no caching, so it
 * never returns null and should run after the setters.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Country;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentRelease;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.OrderAddress;
import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.PlottOrder;
import at.cdes.api.dto.PlottOrderItem;
import at.cdes.api.dto.PlottProperties;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.Signature;

/**
 * Mutable bean with the implicit no-argument constructor. Fields start null and setters overwrite
 * them, so a record reused for a second row keeps any field that the second row leaves unset.
 */
public class PlotTaskJoin {

	/**
	 * Acceptance person and step columns. The same person-plus-step pattern repeats below for
	 * completed, received and request, each feeding its own getXxxPerson and getXxxStep builder.
	 * Initiator pairs a person with a participant instead of a step.
	 */
	private Long acceptancePersonId;
	private String acceptancePersonGivenName;
	private String acceptancePersonSurName;
	private Long acceptanceStepId;
	/**
	 * AcceptedMode is an Integer wrapper passed to OrderStep unchanged; an unset mode is null, not
	 * 0.
	 */
	private Integer acceptanceStepAcceptedMode;
	/**
	 * Step created and finished times are Double wrappers handed to OrderStep as is. An unset time
	 * stays null, so code that compares times must check for null first.
	 */
	private Double acceptanceStepCreated;
	private Double acceptanceStepFinished;
	/**
	 * The step's signature id is only an id; no Signature object is built for the acceptance step.
	 */
	private Long acceptanceStepSignatureId;
	private String acceptanceStepComment;
	/**
	 * Id-only link. getAsBuiltFirstVersion wraps it in a DocumentVersion and sets nothing else.
	 */
	private Long asBuiltFirstVersionId;
	/**
	 * The billing address has a client code but no person names. getBillingAddress maps exactly
	 * these six fields, so the name parts of the resulting OrderAddress are left as constructed.
	 */
	private Long billingAddressId;
	private String billingAddressOrganisationName;
	private String billingAddressPostalAddress;
	private String billingAddressPostalCode;
	private String billingAddressLocalityName;
	private String billingAddressClientCode;
	/**
	 * Each country group (billing, delivery, plotter) has an id, two codes and two descriptions.
	 * Most of these fields are read only through getBillingCountry, getDeliveryCountry and
	 * getPlotterCountry.
	 */
	private Long billingCountryId;
	private String billingCountryCode2;
	private String billingCountryCode3;
	private String billingCountryDescEn;
	private String billingCountryDescDe;
	private Long completedPersonId;
	private String completedPersonGivenName;
	private String completedPersonSurName;
	private Long completedStepId;
	private Integer completedStepAcceptedMode;
	private Double completedStepCreated;
	private Double completedStepFinished;
	private Long completedStepSignatureId;
	private String completedStepComment;
	/**
	 * The delivery address has a given name and surname but no client code, the reverse of the
	 * billing address, and getDeliveryAddress maps it that way.
	 */
	private Long deliveryAddressId;
	private String deliveryAddressOrganisationName;
	private String deliveryAddressGivenName;
	private String deliveryAddressSurName;
	private String deliveryAddressPostalAddress;
	private String deliveryAddressPostalCode;
	private String deliveryAddressLocalityName;
	private Long deliveryCountryId;
	private String deliveryCountryCode2;
	private String deliveryCountryCode3;
	private String deliveryCountryDescEn;
	private String deliveryCountryDescDe;
	/**
	 * Document, release and version columns. Both content strings are passed through without
	 * parsing, and the document and the release each carry their own objectPlannerId.
	 */
	private Long documentId;
	private String documentContent;
	private Long documentObjectPlannerId;
	private Long documentReleaseId;
	private String documentReleaseContent;
	private Long documentReleaseObjectPlannerId;
	private Long documentVersionId;
	private String documentVersionName;
	/**
	 * Page count and status are Integer wrappers. The page count has no getter of its own and is
	 * read only through getDocumentVersion.
	 */
	private Integer documentVersionNumberOfPages;
	private Integer documentVersionStatus;
	private String documentVersionFiletype;
	/**
	 * Three ids describing the link between a task, a document version and a project
	 * participation. getDocumentVersionTask copies all three and sets nothing else.
	 */
	private Long documentVersionTaskTaskId;
	private Long documentVersionTaskDocumentVersionId;
	private Long documentVersionTaskProjectParticipationId;
	/**
	 * firstVersionId, otherVersionId and previewSupportDocumentVersionId are separate id-only
	 * fields. Each is wrapped alone into a DocumentVersion by its own builder.
	 */
	private Long firstVersionId;
	/**
	 * The initiator has a participant id and a person with names, kept in separate fields and
	 * builders. Nothing here checks that the participant and the person refer to the same party.
	 */
	private Long initiatorParticipantId;
	private Long initiatorPersonId;
	private String initiatorPersonGivenName;
	private String initiatorPersonSurName;
	/**
	 * Network id and name, read either one by one or together through getNetwork.
	 */
	private Long networkId;
	private String networkName;
	private Long otherVersionId;
	/**
	 * Order columns, mostly foreign ids (request, acceptance, billing address, plotter, project,
	 * completed, charged step, template). They are separate fields from requestStepId,
	 * acceptanceStepId, billingAddressId and the like, so nothing in this class keeps the two sets
	 * equal.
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
	 * Item id and receiver id, the only two values getPlotOrderItem copies.
	 */
	private Long plotOrderItemId;
	private Long plotOrderItemReceiverId;
	/**
	 * Plot properties spelled with one t, yet mapped into PlottProperties by getPlotProperties,
	 * with each field also readable through its own getter.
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
	 * Plotter country group. Apart from DescDe, its fields have no getters and are read through
	 * getPlotterCountry.
	 */
	private Long plotterCountryId;
	private String plotterCountryCode2;
	private String plotterCountryCode3;
	private String plotterCountryDescEn;
	private String plotterCountryDescDe;
	/**
	 * Plotter organisation columns. They map onto Organisation setters named without the prefix,
	 * for example setName.
	 */
	private Long plotterOrganisationId;
	private String plotterOrganisationName;
	private String plotterOrganisationPostalAddress;
	private String plotterOrganisationPostalCode;
	private String plotterOrganisationLocalityName;
	private Long previewSupportDocumentVersionId;
	/**
	 * Project id, code, name and localisation id, all copied by getProject and also readable one
	 * by one.
	 */
	private Long projectId;
	private String projectCode;
	private String projectName;
	private Long projectLocalisationId;
	private Long receivedOrganisationId;
	private String receivedOrganisationName;
	private Long receivedOrganisationPersonId;
	private Long receivedPersonId;
	private String receivedPersonGivenName;
	private String receivedPersonSurName;
	/**
	 * Signature id and time for the received side, wrapped by getReceivedSignature.
	 * receivedStepSignatureId is a separate field, so the signature object and the step's
	 * signature id are not tied together here.
	 */
	private Long receivedSignatureId;
	private Double receivedSignatureTime;
	private Long receivedStepId;
	private Double receivedStepCreated;
	private Double receivedStepFinished;
	private Integer receivedStepAcceptedMode;
	private Long receivedStepSignatureId;
	private String receivedStepComment;
	private Long requestPersonId;
	private String requestPersonGivenName;
	private String requestPersonSurName;
	private Long requestStepId;
	private Integer requestStepAcceptedMode;
	private Double requestStepCreated;
	private Double requestStepFinished;
	private Long requestStepSignatureId;
	private String requestStepComment;
	/**
	 * The review cycle node is an id and name pair, while the released node instance is only an
	 * id. Each has its own builder.
	 */
	private Long reviewCycleNodeId;
	private String reviewCycleNodeName;
	private Long reviewCycleNodeInstanceReleasedId;
	/**
	 * Sub-project id and a Boolean flag that can be null, with two accessors for the flag further
	 * down.
	 */
	private Long subProjectId;
	private Boolean subProjectInvalidated;
	/**
	 * Task step fields: only an id and a comment, far fewer than the other steps.
	 */
	private Long taskStepId;
	private String taskStepComment;

	/**
	 * Setters store their argument unchecked. Fields without a getter are read back only through
	 * the matching builder further down; for example, acceptancePersonGivenName is read through
	 * getAcceptancePerson().
	 */
	public void setAcceptancePersonId(Long acceptancePersonId) { this.acceptancePersonId = acceptancePersonId; }
	public void setAcceptancePersonGivenName(String acceptancePersonGivenName) { this.acceptancePersonGivenName = acceptancePersonGivenName; }
	public void setAcceptancePersonSurName(String acceptancePersonSurName) { this.acceptancePersonSurName = acceptancePersonSurName; }
	/**
	 * Plain getters return the stored value, null included, and do no conversion.
	 */
	public Long getAcceptanceStepId() { return acceptanceStepId; }
	public void setAcceptanceStepId(Long acceptanceStepId) { this.acceptanceStepId = acceptanceStepId; }
	public Integer getAcceptanceStepAcceptedMode() { return acceptanceStepAcceptedMode; }
	public void setAcceptanceStepAcceptedMode(Integer acceptanceStepAcceptedMode) { this.acceptanceStepAcceptedMode = acceptanceStepAcceptedMode; }
	public void setAcceptanceStepCreated(Double acceptanceStepCreated) { this.acceptanceStepCreated = acceptanceStepCreated; }
	public Double getAcceptanceStepFinished() { return acceptanceStepFinished; }
	public void setAcceptanceStepFinished(Double acceptanceStepFinished) { this.acceptanceStepFinished = acceptanceStepFinished; }
	public void setAcceptanceStepSignatureId(Long acceptanceStepSignatureId) { this.acceptanceStepSignatureId = acceptanceStepSignatureId; }
	public void setAcceptanceStepComment(String acceptanceStepComment) { this.acceptanceStepComment = acceptanceStepComment; }
	public void setAsBuiltFirstVersionId(Long asBuiltFirstVersionId) { this.asBuiltFirstVersionId = asBuiltFirstVersionId; }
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
	public void setBillingCountryCode2(String billingCountryCode2) { this.billingCountryCode2 = billingCountryCode2; }
	public void setBillingCountryCode3(String billingCountryCode3) { this.billingCountryCode3 = billingCountryCode3; }
	public void setBillingCountryDescEn(String billingCountryDescEn) { this.billingCountryDescEn = billingCountryDescEn; }
	public String getBillingCountryDescDe() { return billingCountryDescDe; }
	public void setBillingCountryDescDe(String billingCountryDescDe) { this.billingCountryDescDe = billingCountryDescDe; }
	public void setCompletedPersonId(Long completedPersonId) { this.completedPersonId = completedPersonId; }
	public void setCompletedPersonGivenName(String completedPersonGivenName) { this.completedPersonGivenName = completedPersonGivenName; }
	public void setCompletedPersonSurName(String completedPersonSurName) { this.completedPersonSurName = completedPersonSurName; }
	public Long getCompletedStepId() { return completedStepId; }
	public void setCompletedStepId(Long completedStepId) { this.completedStepId = completedStepId; }
	public Integer getCompletedStepAcceptedMode() { return completedStepAcceptedMode; }
	public void setCompletedStepAcceptedMode(Integer completedStepAcceptedMode) { this.completedStepAcceptedMode = completedStepAcceptedMode; }
	public void setCompletedStepCreated(Double completedStepCreated) { this.completedStepCreated = completedStepCreated; }
	public Double getCompletedStepFinished() { return completedStepFinished; }
	public void setCompletedStepFinished(Double completedStepFinished) { this.completedStepFinished = completedStepFinished; }
	public Long getCompletedStepSignatureId() { return completedStepSignatureId; }
	public void setCompletedStepSignatureId(Long completedStepSignatureId) { this.completedStepSignatureId = completedStepSignatureId; }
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
	public Long getDocumentObjectPlannerId() { return documentObjectPlannerId; }
	public void setDocumentObjectPlannerId(Long documentObjectPlannerId) { this.documentObjectPlannerId = documentObjectPlannerId; }
	public Long getDocumentReleaseId() { return documentReleaseId; }
	public void setDocumentReleaseId(Long documentReleaseId) { this.documentReleaseId = documentReleaseId; }
	public String getDocumentReleaseContent() { return documentReleaseContent; }
	public void setDocumentReleaseContent(String documentReleaseContent) { this.documentReleaseContent = documentReleaseContent; }
	public void setDocumentReleaseObjectPlannerId(Long documentReleaseObjectPlannerId) { this.documentReleaseObjectPlannerId = documentReleaseObjectPlannerId; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public String getDocumentVersionName() { return documentVersionName; }
	public void setDocumentVersionName(String documentVersionName) { this.documentVersionName = documentVersionName; }
	public void setDocumentVersionNumberOfPages(Integer documentVersionNumberOfPages) { this.documentVersionNumberOfPages = documentVersionNumberOfPages; }
	public Integer getDocumentVersionStatus() { return documentVersionStatus; }
	public void setDocumentVersionStatus(Integer documentVersionStatus) { this.documentVersionStatus = documentVersionStatus; }
	public String getDocumentVersionFiletype() { return documentVersionFiletype; }
	public void setDocumentVersionFiletype(String documentVersionFiletype) { this.documentVersionFiletype = documentVersionFiletype; }
	public Long getDocumentVersionTaskTaskId() { return documentVersionTaskTaskId; }
	public void setDocumentVersionTaskTaskId(Long documentVersionTaskTaskId) { this.documentVersionTaskTaskId = documentVersionTaskTaskId; }
	public Long getDocumentVersionTaskDocumentVersionId() { return documentVersionTaskDocumentVersionId; }
	public void setDocumentVersionTaskDocumentVersionId(Long documentVersionTaskDocumentVersionId) { this.documentVersionTaskDocumentVersionId = documentVersionTaskDocumentVersionId; }
	public Long getDocumentVersionTaskProjectParticipationId() { return documentVersionTaskProjectParticipationId; }
	public void setDocumentVersionTaskProjectParticipationId(Long documentVersionTaskProjectParticipationId) { this.documentVersionTaskProjectParticipationId = documentVersionTaskProjectParticipationId; }
	public void setFirstVersionId(Long firstVersionId) { this.firstVersionId = firstVersionId; }
	public void setInitiatorParticipantId(Long initiatorParticipantId) { this.initiatorParticipantId = initiatorParticipantId; }
	public void setInitiatorPersonId(Long initiatorPersonId) { this.initiatorPersonId = initiatorPersonId; }
	public void setInitiatorPersonGivenName(String initiatorPersonGivenName) { this.initiatorPersonGivenName = initiatorPersonGivenName; }
	public void setInitiatorPersonSurName(String initiatorPersonSurName) { this.initiatorPersonSurName = initiatorPersonSurName; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public String getNetworkName() { return networkName; }
	public void setNetworkName(String networkName) { this.networkName = networkName; }
	public void setOtherVersionId(Long otherVersionId) { this.otherVersionId = otherVersionId; }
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
	public Long getPlotOrderItemReceiverId() { return plotOrderItemReceiverId; }
	public void setPlotOrderItemReceiverId(Long plotOrderItemReceiverId) { this.plotOrderItemReceiverId = plotOrderItemReceiverId; }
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
	public void setPlotterCountryId(Long plotterCountryId) { this.plotterCountryId = plotterCountryId; }
	public void setPlotterCountryCode2(String plotterCountryCode2) { this.plotterCountryCode2 = plotterCountryCode2; }
	public void setPlotterCountryCode3(String plotterCountryCode3) { this.plotterCountryCode3 = plotterCountryCode3; }
	public void setPlotterCountryDescEn(String plotterCountryDescEn) { this.plotterCountryDescEn = plotterCountryDescEn; }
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
	public void setPreviewSupportDocumentVersionId(Long previewSupportDocumentVersionId) { this.previewSupportDocumentVersionId = previewSupportDocumentVersionId; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public String getProjectCode() { return projectCode; }
	public void setProjectCode(String projectCode) { this.projectCode = projectCode; }
	public String getProjectName() { return projectName; }
	public void setProjectName(String projectName) { this.projectName = projectName; }
	public Long getProjectLocalisationId() { return projectLocalisationId; }
	public void setProjectLocalisationId(Long projectLocalisationId) { this.projectLocalisationId = projectLocalisationId; }
	public void setReceivedOrganisationId(Long receivedOrganisationId) { this.receivedOrganisationId = receivedOrganisationId; }
	public void setReceivedOrganisationName(String receivedOrganisationName) { this.receivedOrganisationName = receivedOrganisationName; }
	public void setReceivedOrganisationPersonId(Long receivedOrganisationPersonId) { this.receivedOrganisationPersonId = receivedOrganisationPersonId; }
	public void setReceivedPersonId(Long receivedPersonId) { this.receivedPersonId = receivedPersonId; }
	public void setReceivedPersonGivenName(String receivedPersonGivenName) { this.receivedPersonGivenName = receivedPersonGivenName; }
	public void setReceivedPersonSurName(String receivedPersonSurName) { this.receivedPersonSurName = receivedPersonSurName; }
	public Long getReceivedSignatureId() { return receivedSignatureId; }
	public void setReceivedSignatureId(Long receivedSignatureId) { this.receivedSignatureId = receivedSignatureId; }
	public void setReceivedSignatureTime(Double receivedSignatureTime) { this.receivedSignatureTime = receivedSignatureTime; }
	public Long getReceivedStepId() { return receivedStepId; }
	public void setReceivedStepId(Long receivedStepId) { this.receivedStepId = receivedStepId; }
	public void setReceivedStepCreated(Double receivedStepCreated) { this.receivedStepCreated = receivedStepCreated; }
	public Double getReceivedStepFinished() { return receivedStepFinished; }
	public void setReceivedStepFinished(Double receivedStepFinished) { this.receivedStepFinished = receivedStepFinished; }
	public Integer getReceivedStepAcceptedMode() { return receivedStepAcceptedMode; }
	public void setReceivedStepAcceptedMode(Integer receivedStepAcceptedMode) { this.receivedStepAcceptedMode = receivedStepAcceptedMode; }
	public Long getReceivedStepSignatureId() { return receivedStepSignatureId; }
	public void setReceivedStepSignatureId(Long receivedStepSignatureId) { this.receivedStepSignatureId = receivedStepSignatureId; }
	public void setReceivedStepComment(String receivedStepComment) { this.receivedStepComment = receivedStepComment; }
	public void setRequestPersonId(Long requestPersonId) { this.requestPersonId = requestPersonId; }
	public void setRequestPersonGivenName(String requestPersonGivenName) { this.requestPersonGivenName = requestPersonGivenName; }
	public void setRequestPersonSurName(String requestPersonSurName) { this.requestPersonSurName = requestPersonSurName; }
	public void setRequestStepId(Long requestStepId) { this.requestStepId = requestStepId; }
	public void setRequestStepAcceptedMode(Integer requestStepAcceptedMode) { this.requestStepAcceptedMode = requestStepAcceptedMode; }
	public void setRequestStepCreated(Double requestStepCreated) { this.requestStepCreated = requestStepCreated; }
	public Double getRequestStepFinished() { return requestStepFinished; }
	public void setRequestStepFinished(Double requestStepFinished) { this.requestStepFinished = requestStepFinished; }
	public void setRequestStepSignatureId(Long requestStepSignatureId) { this.requestStepSignatureId = requestStepSignatureId; }
	public void setRequestStepComment(String requestStepComment) { this.requestStepComment = requestStepComment; }
	public Long getReviewCycleNodeId() { return reviewCycleNodeId; }
	public void setReviewCycleNodeId(Long reviewCycleNodeId) { this.reviewCycleNodeId = reviewCycleNodeId; }
	public String getReviewCycleNodeName() { return reviewCycleNodeName; }
	public void setReviewCycleNodeName(String reviewCycleNodeName) { this.reviewCycleNodeName = reviewCycleNodeName; }
	public Long getReviewCycleNodeInstanceReleasedId() { return reviewCycleNodeInstanceReleasedId; }
	public void setReviewCycleNodeInstanceReleasedId(Long reviewCycleNodeInstanceReleasedId) { this.reviewCycleNodeInstanceReleasedId = reviewCycleNodeInstanceReleasedId; }
	public Long getSubProjectId() { return subProjectId; }
	public void setSubProjectId(Long subProjectId) { this.subProjectId = subProjectId; }
	public Boolean getSubProjectInvalidated() { return subProjectInvalidated; }
	/**
	 * Second accessor for the same Boolean field. The get and is forms both return
	 * subProjectInvalidated, which can be null, so unboxing needs a null check.
	 */
	public Boolean isSubProjectInvalidated() { return subProjectInvalidated; }
	public void setSubProjectInvalidated(Boolean subProjectInvalidated) { this.subProjectInvalidated = subProjectInvalidated; }
	public void setTaskStepId(Long taskStepId) { this.taskStepId = taskStepId; }
	public void setTaskStepComment(String taskStepComment) { this.taskStepComment = taskStepComment; }
	/**
	 * Builds a new Person from the acceptance id and name fields on each call. getCompletedPerson,
	 * getInitiatorPerson, getReceivedPerson and getRequestPerson follow the same shape with their
	 * own prefixes, and none of them returns null.
	 */
	public Person getAcceptancePerson() {
		Person d = new Person();
		d.setId(acceptancePersonId);
		d.setGivenName(acceptancePersonGivenName);
		d.setSurName(acceptancePersonSurName);
		return d;
	}
	/**
	 * Copies the six acceptance-step fields into a new OrderStep. When no acceptance was set, an
	 * object is still returned, so test getAcceptanceStepId() for null to tell a missing step.
	 */
	public OrderStep getAcceptanceStep() {
		OrderStep d = new OrderStep();
		d.setId(acceptanceStepId);
		d.setAcceptedMode(acceptanceStepAcceptedMode);
		d.setCreated(acceptanceStepCreated);
		d.setFinished(acceptanceStepFinished);
		d.setSignatureId(acceptanceStepSignatureId);
		d.setComment(acceptanceStepComment);
		return d;
	}
	/**
	 * Wraps only the id. A null asBuiltFirstVersionId still yields a DocumentVersion object, not
	 * null.
	 */
	public DocumentVersion getAsBuiltFirstVersion() {
		DocumentVersion d = new DocumentVersion();
		d.setId(asBuiltFirstVersionId);
		return d;
	}
	/**
	 * The organisation name, postal parts and client code go into OrderAddress, but no given name
	 * or surname, because the billing group has none.
	 */
	public OrderAddress getBillingAddress() {
		OrderAddress d = new OrderAddress();
		d.setId(billingAddressId);
		d.setOrganisationName(billingAddressOrganisationName);
		d.setPostalAddress(billingAddressPostalAddress);
		d.setPostalCode(billingAddressPostalCode);
		d.setLocalityName(billingAddressLocalityName);
		d.setClientCode(billingAddressClientCode);
		return d;
	}
	/**
	 * Creates a new Country from the five billing country fields. The other country builders
	 * repeat this with the delivery and plotter prefixes.
	 */
	public Country getBillingCountry() {
		Country d = new Country();
		d.setId(billingCountryId);
		d.setCode2(billingCountryCode2);
		d.setCode3(billingCountryCode3);
		d.setDescEn(billingCountryDescEn);
		d.setDescDe(billingCountryDescDe);
		return d;
	}
	public Person getCompletedPerson() {
		Person d = new Person();
		d.setId(completedPersonId);
		d.setGivenName(completedPersonGivenName);
		d.setSurName(completedPersonSurName);
		return d;
	}
	/**
	 * Same six fields as the acceptance step, read from the completed prefix. The result is a new
	 * OrderStep on each call.
	 */
	public OrderStep getCompletedStep() {
		OrderStep d = new OrderStep();
		d.setId(completedStepId);
		d.setAcceptedMode(completedStepAcceptedMode);
		d.setCreated(completedStepCreated);
		d.setFinished(completedStepFinished);
		d.setSignatureId(completedStepSignatureId);
		d.setComment(completedStepComment);
		return d;
	}
	/**
	 * Copies the organisation name, person names and postal parts, but no client code, into a new
	 * OrderAddress.
	 */
	public OrderAddress getDeliveryAddress() {
		OrderAddress d = new OrderAddress();
		d.setId(deliveryAddressId);
		d.setOrganisationName(deliveryAddressOrganisationName);
		d.setGivenName(deliveryAddressGivenName);
		d.setSurName(deliveryAddressSurName);
		d.setPostalAddress(deliveryAddressPostalAddress);
		d.setPostalCode(deliveryAddressPostalCode);
		d.setLocalityName(deliveryAddressLocalityName);
		return d;
	}
	public Country getDeliveryCountry() {
		Country d = new Country();
		d.setId(deliveryCountryId);
		d.setCode2(deliveryCountryCode2);
		d.setCode3(deliveryCountryCode3);
		d.setDescEn(deliveryCountryDescEn);
		d.setDescDe(deliveryCountryDescDe);
		return d;
	}
	/**
	 * Sets id, content and objectPlannerId; getDocumentRelease does the same from the release
	 * fields.
	 */
	public Document getDocument() {
		Document d = new Document();
		d.setId(documentId);
		d.setContent(documentContent);
		d.setObjectPlannerId(documentObjectPlannerId);
		return d;
	}
	public DocumentRelease getDocumentRelease() {
		DocumentRelease d = new DocumentRelease();
		d.setId(documentReleaseId);
		d.setContent(documentReleaseContent);
		d.setObjectPlannerId(documentReleaseObjectPlannerId);
		return d;
	}
	/**
	 * Sets id, name, page count, status and filetype. It is the only DocumentVersion builder here
	 * that sets more than the id.
	 */
	public DocumentVersion getDocumentVersion() {
		DocumentVersion d = new DocumentVersion();
		d.setId(documentVersionId);
		d.setName(documentVersionName);
		d.setNumberOfPages(documentVersionNumberOfPages);
		d.setStatus(documentVersionStatus);
		d.setFiletype(documentVersionFiletype);
		return d;
	}
	/**
	 * Sets the three link ids in one object, so a caller gets the task, version and participation
	 * ids together.
	 */
	public DocumentVersionTask getDocumentVersionTask() {
		DocumentVersionTask d = new DocumentVersionTask();
		d.setTaskId(documentVersionTaskTaskId);
		d.setDocumentVersionId(documentVersionTaskDocumentVersionId);
		d.setProjectParticipationId(documentVersionTaskProjectParticipationId);
		return d;
	}
	public DocumentVersion getFirstVersion() {
		DocumentVersion d = new DocumentVersion();
		d.setId(firstVersionId);
		return d;
	}
	/**
	 * Only the participant id is set; the initiator's names live in getInitiatorPerson.
	 */
	public ProjectParticipant getInitiatorParticipant() {
		ProjectParticipant d = new ProjectParticipant();
		d.setId(initiatorParticipantId);
		return d;
	}
	public Person getInitiatorPerson() {
		Person d = new Person();
		d.setId(initiatorPersonId);
		d.setGivenName(initiatorPersonGivenName);
		d.setSurName(initiatorPersonSurName);
		return d;
	}
	/**
	 * Returns a new Network holding the id and name.
	 */
	public Network getNetwork() {
		Network d = new Network();
		d.setId(networkId);
		d.setName(networkName);
		return d;
	}
	public DocumentVersion getOtherVersion() {
		DocumentVersion d = new DocumentVersion();
		d.setId(otherVersionId);
		return d;
	}
	/**
	 * Copies all twelve order fields, ids and strings alike, into a new PlottOrder. Related rows
	 * such as the billing address or request step are not attached; they come from their own
	 * builders.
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
		d.setCompletedId(plotOrderCompletedId);
		d.setChargedStepId(plotOrderChargedStepId);
		d.setTemplateId(plotOrderTemplateId);
		return d;
	}
	/**
	 * Only id and receiverId are set; the plot properties of the item come from getPlotProperties.
	 */
	public PlottOrderItem getPlotOrderItem() {
		PlottOrderItem d = new PlottOrderItem();
		d.setId(plotOrderItemId);
		d.setReceiverId(plotOrderItemReceiverId);
		return d;
	}
	/**
	 * The same twelve properties as the "plott" template record, read here from the one-t
	 * plotProperties fields. Each call returns a fresh PlottProperties.
	 */
	public PlottProperties getPlotProperties() {
		PlottProperties d = new PlottProperties();
		d.setId(plotPropertiesId);
		d.setCount(plotPropertiesCount);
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
	/**
	 * Creates a new Country from the plotter prefix, including the codes and English description,
	 * which have no getters of their own.
	 */
	public Country getPlotterCountry() {
		Country d = new Country();
		d.setId(plotterCountryId);
		d.setCode2(plotterCountryCode2);
		d.setCode3(plotterCountryCode3);
		d.setDescEn(plotterCountryDescEn);
		d.setDescDe(plotterCountryDescDe);
		return d;
	}
	/**
	 * Organisation takes setName rather than setOrganisationName, unlike the OrderAddress
	 * builders, along with the postal parts.
	 */
	public Organisation getPlotterOrganisation() {
		Organisation d = new Organisation();
		d.setId(plotterOrganisationId);
		d.setName(plotterOrganisationName);
		d.setPostalAddress(plotterOrganisationPostalAddress);
		d.setPostalCode(plotterOrganisationPostalCode);
		d.setLocalityName(plotterOrganisationLocalityName);
		return d;
	}
	/**
	 * Id-only DocumentVersion, built like getFirstVersion and getOtherVersion.
	 */
	public DocumentVersion getPreviewSupportDocumentVersion() {
		DocumentVersion d = new DocumentVersion();
		d.setId(previewSupportDocumentVersionId);
		return d;
	}
	/**
	 * Returns a new Project with code, name and localisation id.
	 */
	public Project getProject() {
		Project d = new Project();
		d.setId(projectId);
		d.setCode(projectCode);
		d.setName(projectName);
		d.setLocalisationId(projectLocalisationId);
		return d;
	}
	public Person getReceivedPerson() {
		Person d = new Person();
		d.setId(receivedPersonId);
		d.setGivenName(receivedPersonGivenName);
		d.setSurName(receivedPersonSurName);
		return d;
	}
	/**
	 * Time is a Double wrapper passed on unchanged, so an unsigned record yields a Signature whose
	 * time came from null.
	 */
	public Signature getReceivedSignature() {
		Signature d = new Signature();
		d.setId(receivedSignatureId);
		d.setTime(receivedSignatureTime);
		return d;
	}
	/**
	 * Same six step fields as the request step, from the received prefix.
	 */
	public OrderStep getReceivedStep() {
		OrderStep d = new OrderStep();
		d.setId(receivedStepId);
		d.setCreated(receivedStepCreated);
		d.setFinished(receivedStepFinished);
		d.setAcceptedMode(receivedStepAcceptedMode);
		d.setSignatureId(receivedStepSignatureId);
		d.setComment(receivedStepComment);
		return d;
	}
	public Person getRequestPerson() {
		Person d = new Person();
		d.setId(requestPersonId);
		d.setGivenName(requestPersonGivenName);
		d.setSurName(requestPersonSurName);
		return d;
	}
	/**
	 * Request step builder, using the same field set as the acceptance and completed steps.
	 */
	public OrderStep getRequestStep() {
		OrderStep d = new OrderStep();
		d.setId(requestStepId);
		d.setAcceptedMode(requestStepAcceptedMode);
		d.setCreated(requestStepCreated);
		d.setFinished(requestStepFinished);
		d.setSignatureId(requestStepSignatureId);
		d.setComment(requestStepComment);
		return d;
	}
	/**
	 * Id and name only, in a new ReviewCycleNode.
	 */
	public ReviewCycleNode getReviewCycleNode() {
		ReviewCycleNode d = new ReviewCycleNode();
		d.setId(reviewCycleNodeId);
		d.setName(reviewCycleNodeName);
		return d;
	}
	/**
	 * Only the id is set on the released node instance.
	 */
	public ReviewCycleNodeInstanceReleased getReviewCycleNodeInstanceReleased() {
		ReviewCycleNodeInstanceReleased d = new ReviewCycleNodeInstanceReleased();
		d.setId(reviewCycleNodeInstanceReleasedId);
		return d;
	}
	/**
	 * Only id and comment are set. The other OrderStep values stay as a new OrderStep has them,
	 * unlike the four fuller step builders.
	 */
	public OrderStep getTaskStep() {
		OrderStep d = new OrderStep();
		d.setId(taskStepId);
		d.setComment(taskStepComment);
		return d;
	}
}
