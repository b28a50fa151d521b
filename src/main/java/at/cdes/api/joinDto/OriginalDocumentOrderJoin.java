/*
 * Holds one flattened joined row combining acceptance, completion, document, owner, release,
 * version, order, receiver and request columns. Values are stored and read only through per-field
 * accessors. Unlike the other join holders, it assembles no DTO objects, so consumers work with
 * the raw prefixed fields directly. All fields are boxed, so any column that is never set stays
 * null.
 */
package at.cdes.api.joinDto;

/**
 * Mutable holder with no constructor logic and no derived state; each field is independent of the
 * others.
 */
public class OriginalDocumentOrderJoin {

	/**
	 * Boxed Boolean kept under its name as given. This class never combines it with the other
	 * fields.
	 */
	private Boolean transient_Participates;
	/**
	 * The acceptance-prefixed group: id, comment, finished value and accepted mode. The finished
	 * value is a Double and the mode an Integer, both stored without range checks.
	 */
	private Long acceptanceId;
	private String acceptanceComment;
	private Double acceptanceFinished;
	private Integer acceptanceAcceptedMode;
	private Long completedId;
	/**
	 * The document-prefixed group. documentOwnerId is held separately from the owner's
	 * main-participant ids below, and nothing here checks that they belong together.
	 */
	private Long documentId;
	private String documentContent;
	private Long documentObjectPlannerId;
	private Long documentOwnerId;
	/**
	 * The owner main-participant group stores organisation, organisation-person and person ids
	 * side by side with the names. This lets a consumer show the owner without a further lookup;
	 * no consistency between these ids is enforced.
	 */
	private Long documentOwnerMainParticipantId;
	private Long documentOwnerMainParticipantOrganisationId;
	private String documentOwnerMainParticipantOrganisationName;
	private Long documentOwnerMainParticipantOrganisationPersonId;
	private Long documentOwnerMainParticipantPersonId;
	private String documentOwnerMainParticipantPersonSurName;
	private String documentOwnerMainParticipantPersonGivenName;
	/**
	 * Release and version ids each travel with their own content or name string, so each pair can
	 * be read without loading the release or version.
	 */
	private Long documentReleaseId;
	private String documentReleaseContent;
	private Long documentVersionId;
	private String documentVersionName;
	/**
	 * The originalDocumentOrder-prefixed group spans the order, one order item and a task id. One
	 * object therefore describes a single order item together with its order.
	 */
	private Long originalDocumentOrderId;
	private String originalDocumentOrderFilename;
	private Long originalDocumentOrderItemId;
	/**
	 * The receiver type is an Integer copied as given; its values are not interpreted in this
	 * class.
	 */
	private Integer originalDocumentOrderItemReceiverType;
	private Long originalDocumentOrderTaskTaskId;
	/**
	 * The receiver group mirrors the owner main-participant group: organisation,
	 * organisation-person and person ids plus the names needed for display.
	 */
	private Long receiverOrganisationId;
	private String receiverOrganisationName;
	private Long receiverOrganisationPersonId;
	private Long receiverPersonId;
	private String receiverPersonSurName;
	private String receiverPersonGivenName;
	/**
	 * The request group follows the same shape as the receiver group, with its own finished value
	 * and comment in addition.
	 */
	private Long requestId;
	/**
	 * Boxed Double, so an absent value stays null rather than 0.0.
	 */
	private Double requestFinished;
	private String requestComment;
	private Long requestOrganisationId;
	private String requestOrganisationName;
	private Long requestOrganisationPersonId;
	private Long requestPersonId;
	private String requestPersonSurName;
	private String requestPersonGivenName;

	/**
	 * Accessors store and return the given references unchanged, with no validation, conversion or
	 * null handling.
	 */
	public void setTransient_Participates(Boolean transient_Participates) { this.transient_Participates = transient_Participates; }
	public Long getAcceptanceId() { return acceptanceId; }
	public void setAcceptanceId(Long acceptanceId) { this.acceptanceId = acceptanceId; }
	public void setAcceptanceComment(String acceptanceComment) { this.acceptanceComment = acceptanceComment; }
	public void setAcceptanceFinished(Double acceptanceFinished) { this.acceptanceFinished = acceptanceFinished; }
	public void setAcceptanceAcceptedMode(Integer acceptanceAcceptedMode) { this.acceptanceAcceptedMode = acceptanceAcceptedMode; }
	public Long getCompletedId() { return completedId; }
	public void setCompletedId(Long completedId) { this.completedId = completedId; }
	public Long getDocumentId() { return documentId; }
	public void setDocumentId(Long documentId) { this.documentId = documentId; }
	public String getDocumentContent() { return documentContent; }
	public void setDocumentContent(String documentContent) { this.documentContent = documentContent; }
	public Long getDocumentObjectPlannerId() { return documentObjectPlannerId; }
	public void setDocumentObjectPlannerId(Long documentObjectPlannerId) { this.documentObjectPlannerId = documentObjectPlannerId; }
	public Long getDocumentOwnerId() { return documentOwnerId; }
	public void setDocumentOwnerId(Long documentOwnerId) { this.documentOwnerId = documentOwnerId; }
	public void setDocumentOwnerMainParticipantId(Long documentOwnerMainParticipantId) { this.documentOwnerMainParticipantId = documentOwnerMainParticipantId; }
	public void setDocumentOwnerMainParticipantOrganisationId(Long documentOwnerMainParticipantOrganisationId) { this.documentOwnerMainParticipantOrganisationId = documentOwnerMainParticipantOrganisationId; }
	public void setDocumentOwnerMainParticipantOrganisationName(String documentOwnerMainParticipantOrganisationName) { this.documentOwnerMainParticipantOrganisationName = documentOwnerMainParticipantOrganisationName; }
	public void setDocumentOwnerMainParticipantOrganisationPersonId(Long documentOwnerMainParticipantOrganisationPersonId) { this.documentOwnerMainParticipantOrganisationPersonId = documentOwnerMainParticipantOrganisationPersonId; }
	public void setDocumentOwnerMainParticipantPersonId(Long documentOwnerMainParticipantPersonId) { this.documentOwnerMainParticipantPersonId = documentOwnerMainParticipantPersonId; }
	public void setDocumentOwnerMainParticipantPersonSurName(String documentOwnerMainParticipantPersonSurName) { this.documentOwnerMainParticipantPersonSurName = documentOwnerMainParticipantPersonSurName; }
	public void setDocumentOwnerMainParticipantPersonGivenName(String documentOwnerMainParticipantPersonGivenName) { this.documentOwnerMainParticipantPersonGivenName = documentOwnerMainParticipantPersonGivenName; }
	public Long getDocumentReleaseId() { return documentReleaseId; }
	public void setDocumentReleaseId(Long documentReleaseId) { this.documentReleaseId = documentReleaseId; }
	public String getDocumentReleaseContent() { return documentReleaseContent; }
	public void setDocumentReleaseContent(String documentReleaseContent) { this.documentReleaseContent = documentReleaseContent; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public String getDocumentVersionName() { return documentVersionName; }
	public void setDocumentVersionName(String documentVersionName) { this.documentVersionName = documentVersionName; }
	public Long getOriginalDocumentOrderId() { return originalDocumentOrderId; }
	public void setOriginalDocumentOrderId(Long originalDocumentOrderId) { this.originalDocumentOrderId = originalDocumentOrderId; }
	public void setOriginalDocumentOrderFilename(String originalDocumentOrderFilename) { this.originalDocumentOrderFilename = originalDocumentOrderFilename; }
	public Long getOriginalDocumentOrderItemId() { return originalDocumentOrderItemId; }
	public void setOriginalDocumentOrderItemId(Long originalDocumentOrderItemId) { this.originalDocumentOrderItemId = originalDocumentOrderItemId; }
	public void setOriginalDocumentOrderItemReceiverType(Integer originalDocumentOrderItemReceiverType) { this.originalDocumentOrderItemReceiverType = originalDocumentOrderItemReceiverType; }
	public void setOriginalDocumentOrderTaskTaskId(Long originalDocumentOrderTaskTaskId) { this.originalDocumentOrderTaskTaskId = originalDocumentOrderTaskTaskId; }
	public void setReceiverOrganisationId(Long receiverOrganisationId) { this.receiverOrganisationId = receiverOrganisationId; }
	public void setReceiverOrganisationName(String receiverOrganisationName) { this.receiverOrganisationName = receiverOrganisationName; }
	public Long getReceiverOrganisationPersonId() { return receiverOrganisationPersonId; }
	public void setReceiverOrganisationPersonId(Long receiverOrganisationPersonId) { this.receiverOrganisationPersonId = receiverOrganisationPersonId; }
	public void setReceiverPersonId(Long receiverPersonId) { this.receiverPersonId = receiverPersonId; }
	public void setReceiverPersonSurName(String receiverPersonSurName) { this.receiverPersonSurName = receiverPersonSurName; }
	public void setReceiverPersonGivenName(String receiverPersonGivenName) { this.receiverPersonGivenName = receiverPersonGivenName; }
	public Long getRequestId() { return requestId; }
	public void setRequestId(Long requestId) { this.requestId = requestId; }
	public void setRequestFinished(Double requestFinished) { this.requestFinished = requestFinished; }
	public void setRequestComment(String requestComment) { this.requestComment = requestComment; }
	public void setRequestOrganisationId(Long requestOrganisationId) { this.requestOrganisationId = requestOrganisationId; }
	public void setRequestOrganisationName(String requestOrganisationName) { this.requestOrganisationName = requestOrganisationName; }
	public void setRequestOrganisationPersonId(Long requestOrganisationPersonId) { this.requestOrganisationPersonId = requestOrganisationPersonId; }
	public void setRequestPersonId(Long requestPersonId) { this.requestPersonId = requestPersonId; }
	public void setRequestPersonSurName(String requestPersonSurName) { this.requestPersonSurName = requestPersonSurName; }
	public void setRequestPersonGivenName(String requestPersonGivenName) { this.requestPersonGivenName = requestPersonGivenName; }
}
