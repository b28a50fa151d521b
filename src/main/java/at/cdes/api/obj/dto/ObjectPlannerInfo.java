/*
 * Describes one planner assignment of an object within an object list: its code and area, the
 * planning organisation and person with their participation, the review cycle instance it follows,
 * its change state and the positions held under it. Instances nest in ObjectInfo's planner list,
 * and each holds its own list of ObjectPlannerPositionInfo. Values are stored exactly as set,
 * without validation, and the position list is shared by reference.
 */
package at.cdes.api.obj.dto;

import at.cdes.api.obj.voc.ObjectListChangedState;
import java.util.List;

public class ObjectPlannerInfo {

	/**
	 * The primitive flags alreadyCopied, deletable and reviewCycleChangeable read false when never
	 * set.
	 */
	private boolean alreadyCopied;
	private String area;
	private Long asBuiltReferenceId;
	/**
	 * changed and reviewCycleInstanceChanged are separate nullable Integers, one for the planner
	 * and one for its review cycle instance; neither is computed here.
	 */
	private Integer changed;
	private ObjectListChangedState changedState;
	private String code;
	private Long definitionId;
	private boolean deletable;
	private Long id;
	private Boolean inactive;
	/**
	 * The object planner id, planner id and the planner's organisation, organisation person,
	 * person and participation ids are independent Long fields; nothing here checks that they
	 * point to one consistent record.
	 */
	private Long objectPlannerId;
	private Long plannerId;
	private Long plannerOrgPersonId;
	private Long plannerOrganisationId;
	private String plannerOrganisationName;
	private String plannerParticipationComment;
	private Long plannerParticipationId;
	/**
	 * Given name and surname are kept apart, so a caller building a display name must join them
	 * itself and allow either part to be null.
	 */
	private String plannerPersonGivenName;
	private Long plannerPersonId;
	private String plannerPersonSurName;
	/**
	 * The getter returns the same list that was set, so edits through it change this object's
	 * content.
	 */
	private List<ObjectPlannerPositionInfo> positionInfos;
	private boolean reviewCycleChangeable;
	/**
	 * The review cycle instance is described by three fields, its change count, id and name, which
	 * are set by separate calls; nothing here keeps them in step.
	 */
	private Integer reviewCycleInstanceChanged;
	private Long reviewCycleInstanceId;
	private String reviewCycleInstanceName;

	public void setAlreadyCopied(boolean alreadyCopied) { this.alreadyCopied = alreadyCopied; }
	public String getArea() { return area; }
	public void setArea(String area) { this.area = area; }
	public Long getAsBuiltReferenceId() { return asBuiltReferenceId; }
	public void setAsBuiltReferenceId(Long asBuiltReferenceId) { this.asBuiltReferenceId = asBuiltReferenceId; }
	public Integer getChanged() { return changed; }
	public void setChanged(Integer changed) { this.changed = changed; }
	public ObjectListChangedState getChangedState() { return changedState; }
	public void setChangedState(ObjectListChangedState changedState) { this.changedState = changedState; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public void setDefinitionId(Long definitionId) { this.definitionId = definitionId; }
	public void setDeletable(boolean deletable) { this.deletable = deletable; }
	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public void setInactive(Boolean inactive) { this.inactive = inactive; }
	public Long getObjectPlannerId() { return objectPlannerId; }
	public Long getPlannerId() { return plannerId; }
	public void setPlannerId(Long plannerId) { this.plannerId = plannerId; }
	public void setPlannerOrgPersonId(Long plannerOrgPersonId) { this.plannerOrgPersonId = plannerOrgPersonId; }
	public void setPlannerOrganisationId(Long plannerOrganisationId) { this.plannerOrganisationId = plannerOrganisationId; }
	public String getPlannerOrganisationName() { return plannerOrganisationName; }
	public void setPlannerOrganisationName(String plannerOrganisationName) { this.plannerOrganisationName = plannerOrganisationName; }
	public String getPlannerParticipationComment() { return plannerParticipationComment; }
	public void setPlannerParticipationComment(String plannerParticipationComment) { this.plannerParticipationComment = plannerParticipationComment; }
	public void setPlannerParticipationId(Long plannerParticipationId) { this.plannerParticipationId = plannerParticipationId; }
	public String getPlannerPersonGivenName() { return plannerPersonGivenName; }
	public void setPlannerPersonGivenName(String plannerPersonGivenName) { this.plannerPersonGivenName = plannerPersonGivenName; }
	public void setPlannerPersonId(Long plannerPersonId) { this.plannerPersonId = plannerPersonId; }
	public String getPlannerPersonSurName() { return plannerPersonSurName; }
	public void setPlannerPersonSurName(String plannerPersonSurName) { this.plannerPersonSurName = plannerPersonSurName; }
	public List<ObjectPlannerPositionInfo> getPositionInfos() { return positionInfos; }
	public void setPositionInfos(List<ObjectPlannerPositionInfo> positionInfos) { this.positionInfos = positionInfos; }
	public void setReviewCycleChangeable(boolean reviewCycleChangeable) { this.reviewCycleChangeable = reviewCycleChangeable; }
	public Integer getReviewCycleInstanceChanged() { return reviewCycleInstanceChanged; }
	public void setReviewCycleInstanceChanged(Integer reviewCycleInstanceChanged) { this.reviewCycleInstanceChanged = reviewCycleInstanceChanged; }
	public Long getReviewCycleInstanceId() { return reviewCycleInstanceId; }
	public void setReviewCycleInstanceId(Long reviewCycleInstanceId) { this.reviewCycleInstanceId = reviewCycleInstanceId; }
	public String getReviewCycleInstanceName() { return reviewCycleInstanceName; }
	public void setReviewCycleInstanceName(String reviewCycleInstanceName) { this.reviewCycleInstanceName = reviewCycleInstanceName; }
}
