/*
 * Bundles what a search over an object list returns: the objects, object types, planners and their
 * releases, position definitions, review cycle instances, participation selections and several
 * display options. Each setter stores its argument as given; the lists and the map are not copied,
 * so later changes by the caller show through.
 */
package at.cdes.api.obj.dto;

import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.ObjectPlannerPositionDefinition;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.dto.ObjectType;
import at.cdes.api.dto.ReviewCycleInstance;
import at.cdes.api.joinDto.OrganisationPersonSelectionJoin;
import at.cdes.api.joinDto.ParticipationSelectionJoin;
import java.util.List;
import java.util.Map;

public class ObjectListSearchInfo {

	/**
	 * Boxed option, null when unset, unlike the primitive flags hasDocumentNumberPart and
	 * withObjectType, which default to false.
	 */
	private Boolean enableCustomerLogo;
	private boolean hasDocumentNumberPart;
	/**
	 * Nullable Integer limit; unboxing it for a length check without a null test throws
	 * NullPointerException.
	 */
	private Integer maxObjectCodeLength;
	private Boolean objectCodeWithObjectTypeOnly;
	private List<ObjectPlannerRelease> objectPlannerReleases;
	private List<ObjectPlanner> objectPlanners;
	private List<ObjectRelease> objectReleases;
	private List<ObjectType> objectTypes;
	/**
	 * The element type is spelled with its package because importing a class named Object would
	 * shadow java.lang.Object throughout the file.
	 */
	private List<at.cdes.api.dto.Object> objects;
	private List<OrganisationPersonSelectionJoin> opJoins;
	private List<ParticipationSelectionJoin> plannerSelectionJoins;
	private List<ObjectPlannerPositionDefinition> positionDefinitions;
	private List<ReviewCycleInstance> reviewCycleInstances;
	/**
	 * Maps a Long role type id to the participation selections for it; keys are Long, so look up
	 * with a long value, since an Integer key never equals a Long one. A role type with no entry
	 * yields null from get, not an empty list.
	 */
	private Map<Long,List<ParticipationSelectionJoin>> roleTypeIdToParticipationSelectionJoin;
	private boolean withObjectType;

	public void setEnableCustomerLogo(Boolean enableCustomerLogo) { this.enableCustomerLogo = enableCustomerLogo; }
	public void setHasDocumentNumberPart(boolean hasDocumentNumberPart) { this.hasDocumentNumberPart = hasDocumentNumberPart; }
	public void setMaxObjectCodeLength(Integer maxObjectCodeLength) { this.maxObjectCodeLength = maxObjectCodeLength; }
	public void setObjectCodeWithObjectTypeOnly(Boolean objectCodeWithObjectTypeOnly) { this.objectCodeWithObjectTypeOnly = objectCodeWithObjectTypeOnly; }
	public void setObjectPlannerReleases(List<ObjectPlannerRelease> objectPlannerReleases) { this.objectPlannerReleases = objectPlannerReleases; }
	public void setObjectPlanners(List<ObjectPlanner> objectPlanners) { this.objectPlanners = objectPlanners; }
	public void setObjectReleases(List<ObjectRelease> objectReleases) { this.objectReleases = objectReleases; }
	public void setObjectTypes(List<ObjectType> objectTypes) { this.objectTypes = objectTypes; }
	public void setObjects(List<at.cdes.api.dto.Object> objects) { this.objects = objects; }
	public void setOpJoins(List<OrganisationPersonSelectionJoin> opJoins) { this.opJoins = opJoins; }
	public void setPlannerSelectionJoins(List<ParticipationSelectionJoin> plannerSelectionJoins) { this.plannerSelectionJoins = plannerSelectionJoins; }
	public void setPositionDefinitions(List<ObjectPlannerPositionDefinition> positionDefinitions) { this.positionDefinitions = positionDefinitions; }
	public void setReviewCycleInstances(List<ReviewCycleInstance> reviewCycleInstances) { this.reviewCycleInstances = reviewCycleInstances; }
	public void setRoleTypeIdToParticipationSelectionJoin(Map<Long,List<ParticipationSelectionJoin>> roleTypeIdToParticipationSelectionJoin) { this.roleTypeIdToParticipationSelectionJoin = roleTypeIdToParticipationSelectionJoin; }
	public void setWithObjectType(boolean withObjectType) { this.withObjectType = withObjectType; }
}
