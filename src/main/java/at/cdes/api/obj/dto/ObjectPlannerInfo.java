package at.cdes.api.obj.dto;

import at.cdes.api.obj.voc.ObjectListChangedState;
import java.util.List;

public class ObjectPlannerInfo {

	private boolean alreadyCopied;
	private ObjectListChangedState changedState;
	private boolean deletable;
	private List<ObjectPlannerPositionInfo> positionInfos;
	private boolean reviewCycleChangeable;

	public void setAlreadyCopied(boolean alreadyCopied) { this.alreadyCopied = alreadyCopied; }
	public <H6T> H6T getArea() { return null; } // H6UNKNOWN
	public <H6T> H6T getAsBuiltReferenceId() { return null; } // H6UNKNOWN
	public <H6T> H6T getChanged() { return null; } // H6UNKNOWN
	public ObjectListChangedState getChangedState() { return changedState; }
	public void setChangedState(ObjectListChangedState changedState) { this.changedState = changedState; }
	public <H6T> H6T getCode() { return null; } // H6UNKNOWN
	public void setDeletable(boolean deletable) { this.deletable = deletable; }
	public <H6T> H6T getId() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectPlannerId() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlannerId() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlannerOrganisationName() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlannerParticipationComment() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlannerPersonGivenName() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlannerPersonSurName() { return null; } // H6UNKNOWN
	public List<ObjectPlannerPositionInfo> getPositionInfos() { return positionInfos; }
	public void setPositionInfos(List<ObjectPlannerPositionInfo> positionInfos) { this.positionInfos = positionInfos; }
	public void setReviewCycleChangeable(boolean reviewCycleChangeable) { this.reviewCycleChangeable = reviewCycleChangeable; }
	public <H6T> H6T getReviewCycleInstanceChanged() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewCycleInstanceId() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewCycleInstanceName() { return null; } // H6UNKNOWN
}
