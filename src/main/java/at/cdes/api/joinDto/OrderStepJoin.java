/*
 * Holds one flat record of an order step together with ids whose names carry the
 * organisationOrderStep, organisationPersonOrderStep and projectParticipationOrderStep prefixes.
 * Values go in through setters, and only orderStepId also has a getter. Every field is a boxed
 * type that stays null until it is set.
 */
package at.cdes.api.joinDto;

/**
 * Every field has a setter, but orderStepId alone can be read back through a method of this class.
 */
public class OrderStepJoin {

	private Long orderStepId;
	/**
	 * The created and finished values are Doubles held as given. Either may be null, and no check
	 * keeps finished at or after created.
	 */
	private Double orderStepCreated;
	private Double orderStepFinished;
	private String orderStepDigest;
	private Long orderStepDigestCalculatorId;
	private Long orderStepSignatureId;
	/**
	 * orderStepAcceptedMode is an Integer stored without any range check.
	 */
	private Integer orderStepAcceptedMode;
	private Long orderStepOrderItemId;
	private String orderStepComment;
	/**
	 * These three ids share the organisationOrderStep prefix and are stored independently of one
	 * another. One can be set while the others stay null.
	 */
	private Long organisationOrderStepOrderStepId;
	private Long organisationOrderStepOrganisationPersonId;
	private Long organisationOrderStepOrganisationId;
	/**
	 * The organisationPersonOrderStep pair repeats an order step id separately from orderStepId.
	 * No code here checks that the two ids match.
	 */
	private Long organisationPersonOrderStepOrderStepId;
	private Long organisationPersonOrderStepOrganisationPersonId;
	private Long projectParticipationOrderStepOrderStepId;
	private Long projectParticipationOrderStepProjectParticipationId;
	private Long projectParticipationOrderStepSignerId;

	/**
	 * This getter returns the boxed Long, so it yields null if setOrderStepId was never called.
	 */
	public Long getOrderStepId() { return orderStepId; }
	public void setOrderStepId(Long orderStepId) { this.orderStepId = orderStepId; }
	/**
	 * Each setter assigns its argument unchanged, null included, and changes no other field.
	 */
	public void setOrderStepCreated(Double orderStepCreated) { this.orderStepCreated = orderStepCreated; }
	public void setOrderStepFinished(Double orderStepFinished) { this.orderStepFinished = orderStepFinished; }
	public void setOrderStepDigest(String orderStepDigest) { this.orderStepDigest = orderStepDigest; }
	public void setOrderStepDigestCalculatorId(Long orderStepDigestCalculatorId) { this.orderStepDigestCalculatorId = orderStepDigestCalculatorId; }
	public void setOrderStepSignatureId(Long orderStepSignatureId) { this.orderStepSignatureId = orderStepSignatureId; }
	public void setOrderStepAcceptedMode(Integer orderStepAcceptedMode) { this.orderStepAcceptedMode = orderStepAcceptedMode; }
	public void setOrderStepOrderItemId(Long orderStepOrderItemId) { this.orderStepOrderItemId = orderStepOrderItemId; }
	public void setOrderStepComment(String orderStepComment) { this.orderStepComment = orderStepComment; }
	public void setOrganisationOrderStepOrderStepId(Long organisationOrderStepOrderStepId) { this.organisationOrderStepOrderStepId = organisationOrderStepOrderStepId; }
	public void setOrganisationOrderStepOrganisationPersonId(Long organisationOrderStepOrganisationPersonId) { this.organisationOrderStepOrganisationPersonId = organisationOrderStepOrganisationPersonId; }
	public void setOrganisationOrderStepOrganisationId(Long organisationOrderStepOrganisationId) { this.organisationOrderStepOrganisationId = organisationOrderStepOrganisationId; }
	public void setOrganisationPersonOrderStepOrderStepId(Long organisationPersonOrderStepOrderStepId) { this.organisationPersonOrderStepOrderStepId = organisationPersonOrderStepOrderStepId; }
	public void setOrganisationPersonOrderStepOrganisationPersonId(Long organisationPersonOrderStepOrganisationPersonId) { this.organisationPersonOrderStepOrganisationPersonId = organisationPersonOrderStepOrganisationPersonId; }
	public void setProjectParticipationOrderStepOrderStepId(Long projectParticipationOrderStepOrderStepId) { this.projectParticipationOrderStepOrderStepId = projectParticipationOrderStepOrderStepId; }
	public void setProjectParticipationOrderStepProjectParticipationId(Long projectParticipationOrderStepProjectParticipationId) { this.projectParticipationOrderStepProjectParticipationId = projectParticipationOrderStepProjectParticipationId; }
	public void setProjectParticipationOrderStepSignerId(Long projectParticipationOrderStepSignerId) { this.projectParticipationOrderStepSignerId = projectParticipationOrderStepSignerId; }
}
