package at.cdes.api.compositeDto;

import java.util.Map;

public class ReviewSignInfo {

	private Map<String,String> tempFileToOriginalFileName;

	public <H6T> H6T getComment() { return null; } // H6UNKNOWN
	public <H6T> H6T getOrganisationPersonId() { return null; } // H6UNKNOWN
	public <H6T> H6T getPassword() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlanningNotificationOrderSerialNumber() { return null; } // H6UNKNOWN
	public Map<String,String> getTempFileToOriginalFileName() { return tempFileToOriginalFileName; }
	public void setTempFileToOriginalFileName(Map<String,String> tempFileToOriginalFileName) { this.tempFileToOriginalFileName = tempFileToOriginalFileName; }
	public <H6T> H6T getWorkflowNodePositionResultOptionId() { return null; } // H6UNKNOWN
	public <H6T> H6T getWorkflowTokenId() { return null; } // H6UNKNOWN
}
