/*
 * Carries document search criteria: ids for type, object, planner, role, sub-project and review
 * cycle parts, along with name, content and planner text, status and delay codes, a deletion flag,
 * and uploaded and released bounds. Every field is a boxed type, a String or a List, so an unset
 * criterion reads as null. Only documentVersionId and organisationPersonId have setters, so they
 * are the only criteria the class lets code change.
 */
package at.cdes.api.document.searchModel;

import java.util.List;

public class DocumentSearchModel {

	/**
	 * A null list and an empty list are distinct values here. The class does not turn one into the
	 * other.
	 */
	private List<Long> asBuiltObjectPlannerIds;
	private Long cdesRoleId;
	private String cdesRoleName;
	private String content;
	private Integer delayOption;
	private Long documentTypeId;
	private Long documentVersionId;
	private String name;
	private Long objectId;
	private Long objectPlannerId;
	private Long organisationPersonId;
	private String plannerName;
	private Long plannerOrgPersonId;
	private Long projectParticipationId;
	/**
	 * The released and uploaded bounds are nullable Doubles, each end independent of the other.
	 * For example, releasedFrom can be set while releasedTo stays null.
	 */
	private Double releasedFrom;
	private Double releasedTo;
	/**
	 * The review cycle id lists, like the planner id list, keep null and empty as separate states.
	 */
	private List<Long> reviewCycleCellIds;
	private List<Long> reviewCycleIds;
	private Long reviewCycleInstanceReleasedId;
	private String reviewCycleInstanceReleasedName;
	private List<Long> reviewCycleNodeIds;
	/**
	 * Boxed Boolean, so it has three states: true, false, or null when not supplied.
	 */
	private Boolean showDeleted;
	/**
	 * Nullable Integer, so an unset status is null rather than 0.
	 */
	private Integer status;
	private Long subProjectId;
	private Double uploadedFrom;
	private Double uploadedTo;

	public List<Long> getAsBuiltObjectPlannerIds() { return asBuiltObjectPlannerIds; }
	public Long getCdesRoleId() { return cdesRoleId; }
	public String getCdesRoleName() { return cdesRoleName; }
	public String getContent() { return content; }
	public Integer getDelayOption() { return delayOption; }
	public Long getDocumentTypeId() { return documentTypeId; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public String getName() { return name; }
	public Long getObjectId() { return objectId; }
	public Long getObjectPlannerId() { return objectPlannerId; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public String getPlannerName() { return plannerName; }
	public Long getPlannerOrgPersonId() { return plannerOrgPersonId; }
	public Long getProjectParticipationId() { return projectParticipationId; }
	public Double getReleasedFrom() { return releasedFrom; }
	public Double getReleasedTo() { return releasedTo; }
	public List<Long> getReviewCycleCellIds() { return reviewCycleCellIds; }
	public List<Long> getReviewCycleIds() { return reviewCycleIds; }
	public Long getReviewCycleInstanceReleasedId() { return reviewCycleInstanceReleasedId; }
	public String getReviewCycleInstanceReleasedName() { return reviewCycleInstanceReleasedName; }
	public List<Long> getReviewCycleNodeIds() { return reviewCycleNodeIds; }
	public Boolean getShowDeleted() { return showDeleted; }
	public Integer getStatus() { return status; }
	public Long getSubProjectId() { return subProjectId; }
	public Double getUploadedFrom() { return uploadedFrom; }
	public Double getUploadedTo() { return uploadedTo; }
}
