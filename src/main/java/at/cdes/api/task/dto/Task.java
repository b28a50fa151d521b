package at.cdes.api.task.dto;

import at.cdes.api.task.voc.TaskType;

public class Task {

	private boolean mayDoPlotOrderConfirm;
	private boolean mayDoPlotOrderDelivery;
	private boolean mayDoReUpload;
	private boolean mayDoReview;
	private boolean mayDoReviewDetail;
	private boolean mayDoUpload;
	private boolean mayDoUploadOriginal;
	private Long networkId;
	private Long ownTaskOrgPersonId;
	private Long projectId;
	private TaskType taskType;

	public <H6T> H6T getDocumentContent() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentEndDate() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentName() { return null; } // H6UNKNOWN
	public <H6T> H6T getDoneDate() { return null; } // H6UNKNOWN
	public <H6T> H6T getEndDate() { return null; } // H6UNKNOWN
	public <H6T> H6T getMainParticipantOrganisation() { return null; } // H6UNKNOWN
	public <H6T> H6T getMainParticipantPerson() { return null; } // H6UNKNOWN
	public void setMayDoPlotOrderConfirm(boolean mayDoPlotOrderConfirm) { this.mayDoPlotOrderConfirm = mayDoPlotOrderConfirm; }
	public void setMayDoPlotOrderDelivery(boolean mayDoPlotOrderDelivery) { this.mayDoPlotOrderDelivery = mayDoPlotOrderDelivery; }
	public void setMayDoReUpload(boolean mayDoReUpload) { this.mayDoReUpload = mayDoReUpload; }
	public void setMayDoReview(boolean mayDoReview) { this.mayDoReview = mayDoReview; }
	public void setMayDoReviewDetail(boolean mayDoReviewDetail) { this.mayDoReviewDetail = mayDoReviewDetail; }
	public void setMayDoUpload(boolean mayDoUpload) { this.mayDoUpload = mayDoUpload; }
	public void setMayDoUploadOriginal(boolean mayDoUploadOriginal) { this.mayDoUploadOriginal = mayDoUploadOriginal; }
	public <H6T> H6T getName() { return null; } // H6UNKNOWN
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public <H6T> H6T getNetworkName() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectCode() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectName() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectTypeCode() { return null; } // H6UNKNOWN
	public <H6T> H6T getOverallEndDate() { return null; } // H6UNKNOWN
	public void setOwnTaskOrgPersonId(Long ownTaskOrgPersonId) { this.ownTaskOrgPersonId = ownTaskOrgPersonId; }
	public <H6T> H6T getPlotOrderJobNumber() { return null; } // H6UNKNOWN
	public <H6T> H6T getPositionResultOrganisationName() { return null; } // H6UNKNOWN
	public <H6T> H6T getPositionResultPersonGivenName() { return null; } // H6UNKNOWN
	public <H6T> H6T getPositionResultPersonSurName() { return null; } // H6UNKNOWN
	public <H6T> H6T getProjectCode() { return null; } // H6UNKNOWN
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public <H6T> H6T getProjectName() { return null; } // H6UNKNOWN
	public <H6T> H6T getRealmCode() { return null; } // H6UNKNOWN
	public <H6T> H6T getRealmName() { return null; } // H6UNKNOWN
	public <H6T> H6T getResultOptionName() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewCycleDelay() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewDate() { return null; } // H6UNKNOWN
	public <H6T> H6T getSignerOrganisation() { return null; } // H6UNKNOWN
	public <H6T> H6T getSignerPerson() { return null; } // H6UNKNOWN
	public <H6T> H6T getTaskDelay() { return null; } // H6UNKNOWN
	public <H6T> H6T getTaskId() { return null; } // H6UNKNOWN
	public <H6T> H6T getTaskStatus() { return null; } // H6UNKNOWN
	public TaskType getTaskType() { return taskType; }
	public void setTaskType(TaskType taskType) { this.taskType = taskType; }
	public <H6T> H6T getUploadedDate() { return null; } // H6UNKNOWN
}
