/*
 * Records the result of importing one order line: on success, the order info, serial number and
 * workflow entity id; on failure, an error flag with the line number and a message.
 */
package at.cdes.api.compositeDto;

public class PlanningNotificationOrderImportLine {

	private boolean error;
	private int lineNumber;
	private String message;
	private PlanningNotificationOrderInfo planningNotificationOrderInfo;
	private Long serialNumber;
	private Long workflowEntityId;

	public void setError(boolean error) { this.error = error; }
	public void setLineNumber(int lineNumber) { this.lineNumber = lineNumber; }
	public void setMessage(String message) { this.message = message; }
	public void setPlanningNotificationOrderInfo(PlanningNotificationOrderInfo planningNotificationOrderInfo) { this.planningNotificationOrderInfo = planningNotificationOrderInfo; }
	public void setSerialNumber(Long serialNumber) { this.serialNumber = serialNumber; }
	public void setWorkflowEntityId(Long workflowEntityId) { this.workflowEntityId = workflowEntityId; }

	/**
	 * Follows the same pattern as the document import error: it sets error, line number and
	 * message, and leaves the order info, serial number and workflow entity id null.
	 */
	public static PlanningNotificationOrderImportLine constructError(int lineNumber, String message) {
		PlanningNotificationOrderImportLine line = new PlanningNotificationOrderImportLine();
		line.setError(true);
		line.setLineNumber(lineNumber);
		line.setMessage(message);
		return line;
	}
}
