/*
 * Holds one flat result row gathering columns about a role, an organisation, a person, a plot
 * order template, a project participation, a review cycle node instance, a node instance
 * notification, a node instance plot order listener and a node listener. Only the last three
 * groups have builders, and each makes a new DTO from the current field values on every call. The
 * other groups are read field by field through their getters. Instance and listener ids recur
 * under several prefixes and each builder reads only its own copy, so setters must fill every
 * prefix a caller intends to build from.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.ReviewCycleNodeInstanceNotification;
import at.cdes.api.dto.ReviewCycleNodeInstancePlottOrderListener;
import at.cdes.api.dto.ReviewCycleNodeListener;

public class ListenerJoin {

	/**
	 * Role, organisation and person fields have getters and setters only. No builder assembles
	 * them, so callers read them one by one.
	 */
	private Long cdesRoleId;
	private String cdesRoleName;
	private Long organisationId;
	private String organisationName;
	private Long personId;
	/**
	 * Given name and surname are kept as two Strings; nothing here joins or trims them.
	 */
	private String personGivenName;
	private String personSurName;
	/**
	 * Plot order template group, also getter-only. The invalidated flag is a Boolean and stays
	 * null until set rather than false.
	 */
	private Long plotOrderTemplateId;
	private String plotOrderTemplateName;
	private Boolean plotOrderTemplateInvalidated;
	private Long plotOrderTemplatePlotterId;
	/**
	 * Project participation id and comment are likewise getter-only row values, not assembled into
	 * any DTO.
	 */
	private Long projectParticipationId;
	private String projectParticipationComment;
	/**
	 * Stands apart from the instance ids under the notification and plot order listener prefixes.
	 * No builder reads it, so it is reachable only through its getter.
	 */
	private Long reviewCycleNodeInstanceId;
	/**
	 * Notification group: its instance id has a setter but no getter, so that value leaves the row
	 * only through getReviewCycleNodeInstanceNotification.
	 */
	private Long reviewCycleNodeInstanceNotificationId;
	private Long reviewCycleNodeInstanceNotificationReviewCycleNodeInstanceId;
	private Long reviewCycleNodeInstanceNotificationReviewCycleNodeListenerId;
	/**
	 * Plot order listener group: its instance id and listener id are setter-only and reach callers
	 * only via getReviewCycleNodeInstancePlottOrderListener. Its id and reference id also have
	 * getters.
	 */
	private Long reviewCycleNodeInstancePlottOrderListenerId;
	private Long reviewCycleNodeInstancePlottOrderListenerReviewCycleNodeInstanceId;
	private Long reviewCycleNodeInstancePlottOrderListenerReviewCycleNodeListenerId;
	private Long reviewCycleNodeInstancePlottOrderListenerReferenceId;
	/**
	 * Node listener group: every field except the review cycle node id has a getter, and that one
	 * appears only in the built ReviewCycleNodeListener.
	 */
	private Long reviewCycleNodeListenerId;
	private String reviewCycleNodeListenerName;
	private String reviewCycleNodeListenerListenerName;
	/**
	 * The rule is stored as an unparsed String. This class neither evaluates nor validates it, and
	 * the builder copies it as is.
	 */
	private String reviewCycleNodeListenerOgnlRule;
	/**
	 * Position is a boxed Integer, null until set; the builder passes it on with no range or
	 * ordering check.
	 */
	private Integer reviewCycleNodeListenerPosition;
	private Long reviewCycleNodeListenerReviewCycleNodeId;
	/**
	 * This Boolean flag is passed to setIsPreListener unchanged; an unset value stays null rather
	 * than false.
	 */
	private Boolean reviewCycleNodeListenerIsPreListener;

	public Long getCdesRoleId() { return cdesRoleId; }
	public void setCdesRoleId(Long cdesRoleId) { this.cdesRoleId = cdesRoleId; }
	public String getCdesRoleName() { return cdesRoleName; }
	public void setCdesRoleName(String cdesRoleName) { this.cdesRoleName = cdesRoleName; }
	public Long getOrganisationId() { return organisationId; }
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
	public String getOrganisationName() { return organisationName; }
	public void setOrganisationName(String organisationName) { this.organisationName = organisationName; }
	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public String getPersonGivenName() { return personGivenName; }
	public void setPersonGivenName(String personGivenName) { this.personGivenName = personGivenName; }
	public String getPersonSurName() { return personSurName; }
	public void setPersonSurName(String personSurName) { this.personSurName = personSurName; }
	public Long getPlotOrderTemplateId() { return plotOrderTemplateId; }
	public void setPlotOrderTemplateId(Long plotOrderTemplateId) { this.plotOrderTemplateId = plotOrderTemplateId; }
	public String getPlotOrderTemplateName() { return plotOrderTemplateName; }
	public void setPlotOrderTemplateName(String plotOrderTemplateName) { this.plotOrderTemplateName = plotOrderTemplateName; }
	public Boolean getPlotOrderTemplateInvalidated() { return plotOrderTemplateInvalidated; }
	public void setPlotOrderTemplateInvalidated(Boolean plotOrderTemplateInvalidated) { this.plotOrderTemplateInvalidated = plotOrderTemplateInvalidated; }
	public Long getPlotOrderTemplatePlotterId() { return plotOrderTemplatePlotterId; }
	public void setPlotOrderTemplatePlotterId(Long plotOrderTemplatePlotterId) { this.plotOrderTemplatePlotterId = plotOrderTemplatePlotterId; }
	public Long getProjectParticipationId() { return projectParticipationId; }
	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
	public String getProjectParticipationComment() { return projectParticipationComment; }
	public void setProjectParticipationComment(String projectParticipationComment) { this.projectParticipationComment = projectParticipationComment; }
	public Long getReviewCycleNodeInstanceId() { return reviewCycleNodeInstanceId; }
	public void setReviewCycleNodeInstanceId(Long reviewCycleNodeInstanceId) { this.reviewCycleNodeInstanceId = reviewCycleNodeInstanceId; }
	public Long getReviewCycleNodeInstanceNotificationId() { return reviewCycleNodeInstanceNotificationId; }
	public void setReviewCycleNodeInstanceNotificationId(Long reviewCycleNodeInstanceNotificationId) { this.reviewCycleNodeInstanceNotificationId = reviewCycleNodeInstanceNotificationId; }
	public void setReviewCycleNodeInstanceNotificationReviewCycleNodeInstanceId(Long reviewCycleNodeInstanceNotificationReviewCycleNodeInstanceId) { this.reviewCycleNodeInstanceNotificationReviewCycleNodeInstanceId = reviewCycleNodeInstanceNotificationReviewCycleNodeInstanceId; }
	public Long getReviewCycleNodeInstanceNotificationReviewCycleNodeListenerId() { return reviewCycleNodeInstanceNotificationReviewCycleNodeListenerId; }
	public void setReviewCycleNodeInstanceNotificationReviewCycleNodeListenerId(Long reviewCycleNodeInstanceNotificationReviewCycleNodeListenerId) { this.reviewCycleNodeInstanceNotificationReviewCycleNodeListenerId = reviewCycleNodeInstanceNotificationReviewCycleNodeListenerId; }
	public Long getReviewCycleNodeInstancePlottOrderListenerId() { return reviewCycleNodeInstancePlottOrderListenerId; }
	public void setReviewCycleNodeInstancePlottOrderListenerId(Long reviewCycleNodeInstancePlottOrderListenerId) { this.reviewCycleNodeInstancePlottOrderListenerId = reviewCycleNodeInstancePlottOrderListenerId; }
	public void setReviewCycleNodeInstancePlottOrderListenerReviewCycleNodeInstanceId(Long reviewCycleNodeInstancePlottOrderListenerReviewCycleNodeInstanceId) { this.reviewCycleNodeInstancePlottOrderListenerReviewCycleNodeInstanceId = reviewCycleNodeInstancePlottOrderListenerReviewCycleNodeInstanceId; }
	public void setReviewCycleNodeInstancePlottOrderListenerReviewCycleNodeListenerId(Long reviewCycleNodeInstancePlottOrderListenerReviewCycleNodeListenerId) { this.reviewCycleNodeInstancePlottOrderListenerReviewCycleNodeListenerId = reviewCycleNodeInstancePlottOrderListenerReviewCycleNodeListenerId; }
	public Long getReviewCycleNodeInstancePlottOrderListenerReferenceId() { return reviewCycleNodeInstancePlottOrderListenerReferenceId; }
	public void setReviewCycleNodeInstancePlottOrderListenerReferenceId(Long reviewCycleNodeInstancePlottOrderListenerReferenceId) { this.reviewCycleNodeInstancePlottOrderListenerReferenceId = reviewCycleNodeInstancePlottOrderListenerReferenceId; }
	public Long getReviewCycleNodeListenerId() { return reviewCycleNodeListenerId; }
	public void setReviewCycleNodeListenerId(Long reviewCycleNodeListenerId) { this.reviewCycleNodeListenerId = reviewCycleNodeListenerId; }
	public String getReviewCycleNodeListenerName() { return reviewCycleNodeListenerName; }
	public void setReviewCycleNodeListenerName(String reviewCycleNodeListenerName) { this.reviewCycleNodeListenerName = reviewCycleNodeListenerName; }
	public String getReviewCycleNodeListenerListenerName() { return reviewCycleNodeListenerListenerName; }
	public void setReviewCycleNodeListenerListenerName(String reviewCycleNodeListenerListenerName) { this.reviewCycleNodeListenerListenerName = reviewCycleNodeListenerListenerName; }
	public String getReviewCycleNodeListenerOgnlRule() { return reviewCycleNodeListenerOgnlRule; }
	public void setReviewCycleNodeListenerOgnlRule(String reviewCycleNodeListenerOgnlRule) { this.reviewCycleNodeListenerOgnlRule = reviewCycleNodeListenerOgnlRule; }
	public Integer getReviewCycleNodeListenerPosition() { return reviewCycleNodeListenerPosition; }
	public void setReviewCycleNodeListenerPosition(Integer reviewCycleNodeListenerPosition) { this.reviewCycleNodeListenerPosition = reviewCycleNodeListenerPosition; }
	public void setReviewCycleNodeListenerReviewCycleNodeId(Long reviewCycleNodeListenerReviewCycleNodeId) { this.reviewCycleNodeListenerReviewCycleNodeId = reviewCycleNodeListenerReviewCycleNodeId; }
	public Boolean getReviewCycleNodeListenerIsPreListener() { return reviewCycleNodeListenerIsPreListener; }
	public void setReviewCycleNodeListenerIsPreListener(Boolean reviewCycleNodeListenerIsPreListener) { this.reviewCycleNodeListenerIsPreListener = reviewCycleNodeListenerIsPreListener; }
	/**
	 * Builds a new notification from its three prefixed fields. Its listener id comes from this
	 * prefix, not from reviewCycleNodeListenerId, so the two can disagree without notice.
	 */
	public ReviewCycleNodeInstanceNotification getReviewCycleNodeInstanceNotification() {
		ReviewCycleNodeInstanceNotification d = new ReviewCycleNodeInstanceNotification();
		d.setId(reviewCycleNodeInstanceNotificationId);
		d.setReviewCycleNodeInstanceId(reviewCycleNodeInstanceNotificationReviewCycleNodeInstanceId);
		d.setReviewCycleNodeListenerId(reviewCycleNodeInstanceNotificationReviewCycleNodeListenerId);
		return d;
	}
	/**
	 * Copies the four plot order listener fields into a new object on each call; referenceId is
	 * passed through without interpretation.
	 */
	public ReviewCycleNodeInstancePlottOrderListener getReviewCycleNodeInstancePlottOrderListener() {
		ReviewCycleNodeInstancePlottOrderListener d = new ReviewCycleNodeInstancePlottOrderListener();
		d.setId(reviewCycleNodeInstancePlottOrderListenerId);
		d.setReviewCycleNodeInstanceId(reviewCycleNodeInstancePlottOrderListenerReviewCycleNodeInstanceId);
		d.setReviewCycleNodeListenerId(reviewCycleNodeInstancePlottOrderListenerReviewCycleNodeListenerId);
		d.setReferenceId(reviewCycleNodeInstancePlottOrderListenerReferenceId);
		return d;
	}
	/**
	 * Builds a new ReviewCycleNodeListener from all seven node listener fields, including the
	 * setter-only node id. The returned object is never null, even for a row with no listener
	 * values.
	 */
	public ReviewCycleNodeListener getReviewCycleNodeListener() {
		ReviewCycleNodeListener d = new ReviewCycleNodeListener();
		d.setId(reviewCycleNodeListenerId);
		d.setName(reviewCycleNodeListenerName);
		d.setListenerName(reviewCycleNodeListenerListenerName);
		d.setOgnlRule(reviewCycleNodeListenerOgnlRule);
		d.setPosition(reviewCycleNodeListenerPosition);
		d.setReviewCycleNodeId(reviewCycleNodeListenerReviewCycleNodeId);
		d.setIsPreListener(reviewCycleNodeListenerIsPreListener);
		return d;
	}
}
