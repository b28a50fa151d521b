/*
 * Carries the input of a review sign-off for a planning notification order, identified by its
 * serial number. It holds the chosen result option, the workflow token, a comment, the
 * organisation person id, a password and the uploaded files. All values except the file map are
 * read-only here.
 */
package at.cdes.api.compositeDto;

import java.util.Map;

public class ReviewSignInfo {

	private String comment;
	private Long organisationPersonId;
	private String password;
	private Long planningNotificationOrderSerialNumber;
	/**
	 * Maps each temporary upload name to the file name the user gave it, so each temporary file
	 * appears once as a key.
	 */
	private Map<String,String> tempFileToOriginalFileName;
	private Long workflowNodePositionResultOptionId;
	private Long workflowTokenId;

	public String getComment() { return comment; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public String getPassword() { return password; }
	public Long getPlanningNotificationOrderSerialNumber() { return planningNotificationOrderSerialNumber; }
	public Map<String,String> getTempFileToOriginalFileName() { return tempFileToOriginalFileName; }
	/**
	 * The only setter, letting the file map be replaced after the other values have been set.
	 */
	public void setTempFileToOriginalFileName(Map<String,String> tempFileToOriginalFileName) { this.tempFileToOriginalFileName = tempFileToOriginalFileName; }
	public Long getWorkflowNodePositionResultOptionId() { return workflowNodePositionResultOptionId; }
	public Long getWorkflowTokenId() { return workflowTokenId; }
}
