/*
 * Holds a Boolean per report column, such as project, title, state, reviewer or the statutory duty
 * columns, plus a per-meta-tag visibility map and a flag for exporting workflow nodes flat. Only
 * exportWorkflowNodesFlat and showWorkflowNode can be changed through this class; the rest have
 * getters only. Every flag is a boxed Boolean, so an unset column reads as null rather than false,
 * and using one directly in a condition throws NullPointerException on unboxing.
 */
package at.cdes.api.planning.compositeDto;

import java.util.Map;

public class PlanningNotificationReportColumnSettings {

	/**
	 * Unlike the show flags, this one shapes how workflow nodes are exported rather than whether a
	 * column appears, and it has a setter.
	 */
	private Boolean exportWorkflowNodesFlat;
	/**
	 * Keyed by meta tag id with one Boolean per tag; a tag that is absent gets null from get, and
	 * the map itself may be null.
	 */
	private Map<Long,Boolean> metaTagIdToShow;
	private Boolean showAttachment;
	private Boolean showAuthorizedInspector;
	private Boolean showDocumentPage;
	private Boolean showDocumentPosition;
	private Boolean showEnvironmentallyRelevant;
	private Boolean showInvalidated;
	private Boolean showIssued;
	private Boolean showNotificationComment;
	private Boolean showOrderComment;
	private Boolean showPersonInCharge;
	private Boolean showProject;
	private Boolean showReference;
	private Boolean showResult;
	private Boolean showReviewBaulos;
	private Boolean showReviewComment;
	private Boolean showReviewer;
	private Boolean showSerialNumber;
	private Boolean showSource;
	private Boolean showState;
	private Boolean showStatutoryDuty;
	/**
	 * Six statutory duty flags in all: the duty itself, expired, from, to, interval and lead time,
	 * each read on its own.
	 */
	private Boolean showStatutoryDutyExpired;
	private Boolean showStatutoryDutyFrom;
	private Boolean showStatutoryDutyInterval;
	private Boolean showStatutoryDutyLeadTime;
	private Boolean showStatutoryDutyTo;
	private Boolean showSubjectArea;
	private Boolean showSubmitAuthority;
	private Boolean showTags;
	private Boolean showText;
	private Boolean showTitle;
	private Boolean showTokenInitiator;
	private Boolean showWorkflowNode;
	/**
	 * Kept apart from showWorkflowNode, so the node and its name can be toggled independently;
	 * only showWorkflowNode has a setter.
	 */
	private Boolean showWorkflowNodeName;

	public Boolean getExportWorkflowNodesFlat() { return exportWorkflowNodesFlat; }
	public void setExportWorkflowNodesFlat(Boolean exportWorkflowNodesFlat) { this.exportWorkflowNodesFlat = exportWorkflowNodesFlat; }
	public Map<Long,Boolean> getMetaTagIdToShow() { return metaTagIdToShow; }
	public Boolean getShowAttachment() { return showAttachment; }
	public Boolean getShowAuthorizedInspector() { return showAuthorizedInspector; }
	public Boolean getShowDocumentPage() { return showDocumentPage; }
	public Boolean getShowDocumentPosition() { return showDocumentPosition; }
	public Boolean getShowEnvironmentallyRelevant() { return showEnvironmentallyRelevant; }
	public Boolean getShowInvalidated() { return showInvalidated; }
	public Boolean getShowIssued() { return showIssued; }
	public Boolean getShowNotificationComment() { return showNotificationComment; }
	public Boolean getShowOrderComment() { return showOrderComment; }
	public Boolean getShowPersonInCharge() { return showPersonInCharge; }
	public Boolean getShowProject() { return showProject; }
	public Boolean getShowReference() { return showReference; }
	public Boolean getShowResult() { return showResult; }
	public Boolean getShowReviewBaulos() { return showReviewBaulos; }
	public Boolean getShowReviewComment() { return showReviewComment; }
	public Boolean getShowReviewer() { return showReviewer; }
	public Boolean getShowSerialNumber() { return showSerialNumber; }
	public Boolean getShowSource() { return showSource; }
	public Boolean getShowState() { return showState; }
	public Boolean getShowStatutoryDuty() { return showStatutoryDuty; }
	public Boolean getShowStatutoryDutyExpired() { return showStatutoryDutyExpired; }
	public Boolean getShowStatutoryDutyFrom() { return showStatutoryDutyFrom; }
	public Boolean getShowStatutoryDutyInterval() { return showStatutoryDutyInterval; }
	public Boolean getShowStatutoryDutyLeadTime() { return showStatutoryDutyLeadTime; }
	public Boolean getShowStatutoryDutyTo() { return showStatutoryDutyTo; }
	public Boolean getShowSubjectArea() { return showSubjectArea; }
	public Boolean getShowSubmitAuthority() { return showSubmitAuthority; }
	public Boolean getShowTags() { return showTags; }
	public Boolean getShowText() { return showText; }
	public Boolean getShowTitle() { return showTitle; }
	public Boolean getShowTokenInitiator() { return showTokenInitiator; }
	public Boolean getShowWorkflowNode() { return showWorkflowNode; }
	public void setShowWorkflowNode(Boolean showWorkflowNode) { this.showWorkflowNode = showWorkflowNode; }
	public Boolean getShowWorkflowNodeName() { return showWorkflowNodeName; }
}
