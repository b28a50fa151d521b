/*
 * Describes one released object planner: the planner release's id, code and area, the released
 * review cycle instance with its cycle, label, name, description and durations, the responsible
 * organisation, main person and participation, and the released cells and position releases. Each
 * position release is an ObjectPlannerPositionReleaseInfo. Values pass through setters and getters
 * unchanged, and both lists are stored and returned as the same references.
 */
package at.cdes.api.obj.dto;

import at.cdes.api.review.compositeDto.CellInstanceReleasedInfo;
import java.util.List;

public class ObjectPlannerReleaseInfo {

	/**
	 * Stored and returned by reference; modifying the returned list modifies this object.
	 */
	private List<CellInstanceReleasedInfo> cellInstanceReleasedInfos;
	/**
	 * Primitive, so it reads false unless set.
	 */
	private boolean mayShowNodeIds;
	/**
	 * Area, code and id of the object planner release are set independently; nothing here checks
	 * that they belong together.
	 */
	private String objectPlannerReleaseArea;
	private String objectPlannerReleaseCode;
	private Long objectPlannerReleaseId;
	/**
	 * Cycle and label each appear as an id plus a name; id and name are filled by separate setters
	 * and must be kept in step by the caller.
	 */
	private Long plannerInstanceCycleId;
	private String plannerInstanceCycleName;
	private Long plannerInstanceLabelId;
	private String plannerInstanceLabelName;
	private String plannerInstanceReleasedDescription;
	/**
	 * The two durations, plannerInstanceReleasedDuration and plannerInstanceReleasedDurationPre,
	 * are nullable Integers with no unit fixed here; unboxing either when unset throws
	 * NullPointerException.
	 */
	private Integer plannerInstanceReleasedDuration;
	private Integer plannerInstanceReleasedDurationPre;
	private Long plannerInstanceReleasedId;
	private String plannerInstanceReleasedName;
	/**
	 * The main person is split into id, given name and surname, so the reader assembles a display
	 * name and must allow a null part.
	 */
	private String plannerMainPersonGivenName;
	private Long plannerMainPersonId;
	private String plannerMainPersonSurName;
	/**
	 * Organisation and participation follow the same id plus text pattern as the main person, each
	 * value set separately.
	 */
	private Long plannerOrganisationId;
	private String plannerOrganisationName;
	private String plannerParticipationComment;
	private Long plannerParticipationId;
	/**
	 * Holds the same list reference as was set; each element describes one position release under
	 * this planner.
	 */
	private List<ObjectPlannerPositionReleaseInfo> positionReleaseInfos;
	/**
	 * Boxed flag, null until set; the class only stores it and performs no calculation with it or
	 * with the durations.
	 */
	private Boolean reversePreduration;

	public List<CellInstanceReleasedInfo> getCellInstanceReleasedInfos() { return cellInstanceReleasedInfos; }
	public void setCellInstanceReleasedInfos(List<CellInstanceReleasedInfo> cellInstanceReleasedInfos) { this.cellInstanceReleasedInfos = cellInstanceReleasedInfos; }
	public void setMayShowNodeIds(boolean mayShowNodeIds) { this.mayShowNodeIds = mayShowNodeIds; }
	public String getObjectPlannerReleaseArea() { return objectPlannerReleaseArea; }
	public void setObjectPlannerReleaseArea(String objectPlannerReleaseArea) { this.objectPlannerReleaseArea = objectPlannerReleaseArea; }
	public String getObjectPlannerReleaseCode() { return objectPlannerReleaseCode; }
	public void setObjectPlannerReleaseCode(String objectPlannerReleaseCode) { this.objectPlannerReleaseCode = objectPlannerReleaseCode; }
	public Long getObjectPlannerReleaseId() { return objectPlannerReleaseId; }
	public void setObjectPlannerReleaseId(Long objectPlannerReleaseId) { this.objectPlannerReleaseId = objectPlannerReleaseId; }
	public Long getPlannerInstanceCycleId() { return plannerInstanceCycleId; }
	public void setPlannerInstanceCycleId(Long plannerInstanceCycleId) { this.plannerInstanceCycleId = plannerInstanceCycleId; }
	public String getPlannerInstanceCycleName() { return plannerInstanceCycleName; }
	public void setPlannerInstanceCycleName(String plannerInstanceCycleName) { this.plannerInstanceCycleName = plannerInstanceCycleName; }
	public void setPlannerInstanceLabelId(Long plannerInstanceLabelId) { this.plannerInstanceLabelId = plannerInstanceLabelId; }
	public String getPlannerInstanceLabelName() { return plannerInstanceLabelName; }
	public void setPlannerInstanceLabelName(String plannerInstanceLabelName) { this.plannerInstanceLabelName = plannerInstanceLabelName; }
	public String getPlannerInstanceReleasedDescription() { return plannerInstanceReleasedDescription; }
	public void setPlannerInstanceReleasedDescription(String plannerInstanceReleasedDescription) { this.plannerInstanceReleasedDescription = plannerInstanceReleasedDescription; }
	public Integer getPlannerInstanceReleasedDuration() { return plannerInstanceReleasedDuration; }
	public void setPlannerInstanceReleasedDuration(Integer plannerInstanceReleasedDuration) { this.plannerInstanceReleasedDuration = plannerInstanceReleasedDuration; }
	public Integer getPlannerInstanceReleasedDurationPre() { return plannerInstanceReleasedDurationPre; }
	public void setPlannerInstanceReleasedDurationPre(Integer plannerInstanceReleasedDurationPre) { this.plannerInstanceReleasedDurationPre = plannerInstanceReleasedDurationPre; }
	public void setPlannerInstanceReleasedId(Long plannerInstanceReleasedId) { this.plannerInstanceReleasedId = plannerInstanceReleasedId; }
	public String getPlannerInstanceReleasedName() { return plannerInstanceReleasedName; }
	public void setPlannerInstanceReleasedName(String plannerInstanceReleasedName) { this.plannerInstanceReleasedName = plannerInstanceReleasedName; }
	public String getPlannerMainPersonGivenName() { return plannerMainPersonGivenName; }
	public void setPlannerMainPersonGivenName(String plannerMainPersonGivenName) { this.plannerMainPersonGivenName = plannerMainPersonGivenName; }
	public void setPlannerMainPersonId(Long plannerMainPersonId) { this.plannerMainPersonId = plannerMainPersonId; }
	public String getPlannerMainPersonSurName() { return plannerMainPersonSurName; }
	public void setPlannerMainPersonSurName(String plannerMainPersonSurName) { this.plannerMainPersonSurName = plannerMainPersonSurName; }
	public void setPlannerOrganisationId(Long plannerOrganisationId) { this.plannerOrganisationId = plannerOrganisationId; }
	public String getPlannerOrganisationName() { return plannerOrganisationName; }
	public void setPlannerOrganisationName(String plannerOrganisationName) { this.plannerOrganisationName = plannerOrganisationName; }
	public String getPlannerParticipationComment() { return plannerParticipationComment; }
	public void setPlannerParticipationComment(String plannerParticipationComment) { this.plannerParticipationComment = plannerParticipationComment; }
	public Long getPlannerParticipationId() { return plannerParticipationId; }
	public void setPlannerParticipationId(Long plannerParticipationId) { this.plannerParticipationId = plannerParticipationId; }
	public List<ObjectPlannerPositionReleaseInfo> getPositionReleaseInfos() { return positionReleaseInfos; }
	public void setPositionReleaseInfos(List<ObjectPlannerPositionReleaseInfo> positionReleaseInfos) { this.positionReleaseInfos = positionReleaseInfos; }
	public void setReversePreduration(Boolean reversePreduration) { this.reversePreduration = reversePreduration; }
}
