package at.cdes.api.planning.compositeDto;

public class PlanningNotificationReportColumnSettings {

	public <H6T> H6T getExportWorkflowNodesFlat() { return null; } // H6UNKNOWN
	public <H6T> H6T getMetaTagIdToShow() { return null; } // H6UNKNOWN
	public <H6T> H6T getShowAttachment() { return null; } // H6UNKNOWN
	public <H6T> H6T getShowAuthorizedInspector() { return null; } // H6UNKNOWN
	public <H6T> H6T getShowDocumentPage() { return null; } // H6UNKNOWN
	public <H6T> H6T getShowDocumentPosition() { return null; } // H6UNKNOWN
	public <H6T> H6T getShowEnvironmentallyRelevant() { return null; } // H6UNKNOWN
	public <H6T> H6T getShowInvalidated() { return null; } // H6UNKNOWN
	public <H6T> H6T getShowIssued() { return null; } // H6UNKNOWN
	public <H6T> H6T getShowNotificationComment() { return null; } // H6UNKNOWN
	public <H6T> H6T getShowOrderComment() { return null; } // H6UNKNOWN
	public <H6T> H6T getShowPersonInCharge() { return null; } // H6UNKNOWN
	public <H6T> H6T getShowProject() { return null; } // H6UNKNOWN
	public <H6T> H6T getShowReference() { return null; } // H6UNKNOWN
	public <H6T> H6T getShowResult() { return null; } // H6UNKNOWN
	public <H6T> H6T getShowReviewBaulos() { return null; } // H6UNKNOWN
	public <H6T> H6T getShowReviewComment() { return null; } // H6UNKNOWN
	public <H6T> H6T getShowReviewer() { return null; } // H6UNKNOWN
	public <H6T> H6T getShowSerialNumber() { return null; } // H6UNKNOWN
	public <H6T> H6T getShowSource() { return null; } // H6UNKNOWN
	public <H6T> H6T getShowState() { return null; } // H6UNKNOWN
	public <H6T> H6T getShowStatutoryDuty() { return null; } // H6UNKNOWN
	public <H6T> H6T getShowStatutoryDutyExpired() { return null; } // H6UNKNOWN
	public <H6T> H6T getShowStatutoryDutyFrom() { return null; } // H6UNKNOWN
	public <H6T> H6T getShowStatutoryDutyInterval() { return null; } // H6UNKNOWN
	public <H6T> H6T getShowStatutoryDutyLeadTime() { return null; } // H6UNKNOWN
	public <H6T> H6T getShowStatutoryDutyTo() { return null; } // H6UNKNOWN
	public <H6T> H6T getShowSubjectArea() { return null; } // H6UNKNOWN
	public <H6T> H6T getShowSubmitAuthority() { return null; } // H6UNKNOWN
	public <H6T> H6T getShowTags() { return null; } // H6UNKNOWN
	public <H6T> H6T getShowText() { return null; } // H6UNKNOWN
	public <H6T> H6T getShowTitle() { return null; } // H6UNKNOWN
	public <H6T> H6T getShowTokenInitiator() { return null; } // H6UNKNOWN
	public <H6T> H6T getShowWorkflowNode() { return null; } // H6UNKNOWN
	public <H6T> H6T getShowWorkflowNodeName() { return null; } // H6UNKNOWN
}
