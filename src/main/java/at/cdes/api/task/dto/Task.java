package at.cdes.api.task.dto;

import at.cdes.api.task.voc.TaskType;

public class Task {

	private Double documentEndDate;
	private Double doneDate;
	private Double endDate;
	private boolean mayDoPlotOrderConfirm;
	private boolean mayDoPlotOrderDelivery;
	private boolean mayDoReUpload;
	private boolean mayDoReview;
	private boolean mayDoReviewDetail;
	private boolean mayDoUpload;
	private boolean mayDoUploadOriginal;
	private String name;
	private Long networkId;
	private String networkName;
	private Double overallEndDate;
	private Long ownTaskOrgPersonId;
	private String positionResultOrganisationName;
	private String positionResultPersonGivenName;
	private String positionResultPersonSurName;
	private Long projectId;
	private String realmCode;
	private String realmName;
	private String resultOptionName;
	private Long reviewCycleDelay;
	private Double reviewDate;
	private Long taskDelay;
	private TaskType taskType;
	private Double uploadedDate;

	public <H6T> H6T getDocumentContent() { return null; } // H6UNKNOWN
	public Double getDocumentEndDate() { return documentEndDate; }
	public <H6T> H6T getDocumentName() { return null; } // H6UNKNOWN
	public Double getDoneDate() { return doneDate; }
	public Double getEndDate() { return endDate; }
	public <H6T> H6T getMainParticipantOrganisation() { return null; } // H6UNKNOWN
	public <H6T> H6T getMainParticipantPerson() { return null; } // H6UNKNOWN
	public void setMayDoPlotOrderConfirm(boolean mayDoPlotOrderConfirm) { this.mayDoPlotOrderConfirm = mayDoPlotOrderConfirm; }
	public void setMayDoPlotOrderDelivery(boolean mayDoPlotOrderDelivery) { this.mayDoPlotOrderDelivery = mayDoPlotOrderDelivery; }
	public void setMayDoReUpload(boolean mayDoReUpload) { this.mayDoReUpload = mayDoReUpload; }
	public void setMayDoReview(boolean mayDoReview) { this.mayDoReview = mayDoReview; }
	public void setMayDoReviewDetail(boolean mayDoReviewDetail) { this.mayDoReviewDetail = mayDoReviewDetail; }
	public void setMayDoUpload(boolean mayDoUpload) { this.mayDoUpload = mayDoUpload; }
	public void setMayDoUploadOriginal(boolean mayDoUploadOriginal) { this.mayDoUploadOriginal = mayDoUploadOriginal; }
	public String getName() { return name; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public String getNetworkName() { return networkName; }
	public <H6T> H6T getObjectCode() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectName() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectTypeCode() { return null; } // H6UNKNOWN
	public Double getOverallEndDate() { return overallEndDate; }
	public void setOwnTaskOrgPersonId(Long ownTaskOrgPersonId) { this.ownTaskOrgPersonId = ownTaskOrgPersonId; }
	public <H6T> H6T getPlotOrderJobNumber() { return null; } // H6UNKNOWN
	public String getPositionResultOrganisationName() { return positionResultOrganisationName; }
	public String getPositionResultPersonGivenName() { return positionResultPersonGivenName; }
	public String getPositionResultPersonSurName() { return positionResultPersonSurName; }
	public <H6T> H6T getProjectCode() { return null; } // H6UNKNOWN
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public <H6T> H6T getProjectName() { return null; } // H6UNKNOWN
	public String getRealmCode() { return realmCode; }
	public String getRealmName() { return realmName; }
	public String getResultOptionName() { return resultOptionName; }
	public Long getReviewCycleDelay() { return reviewCycleDelay; }
	public Double getReviewDate() { return reviewDate; }
	public <H6T> H6T getSignerOrganisation() { return null; } // H6UNKNOWN
	public <H6T> H6T getSignerPerson() { return null; } // H6UNKNOWN
	public Long getTaskDelay() { return taskDelay; }
	public <H6T> H6T getTaskId() { return null; } // H6UNKNOWN
	public <H6T> H6T getTaskStatus() { return null; } // H6UNKNOWN
	public TaskType getTaskType() { return taskType; }
	public void setTaskType(TaskType taskType) { this.taskType = taskType; }
	public Double getUploadedDate() { return uploadedDate; }
}
