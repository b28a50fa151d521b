package at.cdes.api.obj.dto;

import at.cdes.api.review.compositeDto.CellInstanceReleasedInfo;
import java.util.List;

public class ObjectPlannerReleaseInfo {

	private List<CellInstanceReleasedInfo> cellInstanceReleasedInfos;
	private boolean mayShowNodeIds;
	private String plannerInstanceCycleName;
	private List<ObjectPlannerPositionReleaseInfo> positionReleaseInfos;
	private Boolean reversePreduration;

	public List<CellInstanceReleasedInfo> getCellInstanceReleasedInfos() { return cellInstanceReleasedInfos; }
	public void setCellInstanceReleasedInfos(List<CellInstanceReleasedInfo> cellInstanceReleasedInfos) { this.cellInstanceReleasedInfos = cellInstanceReleasedInfos; }
	public void setMayShowNodeIds(boolean mayShowNodeIds) { this.mayShowNodeIds = mayShowNodeIds; }
	public <H6T> H6T getObjectPlannerReleaseArea() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectPlannerReleaseCode() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectPlannerReleaseId() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlannerInstanceCycleId() { return null; } // H6UNKNOWN
	public String getPlannerInstanceCycleName() { return plannerInstanceCycleName; }
	public void setPlannerInstanceCycleName(String plannerInstanceCycleName) { this.plannerInstanceCycleName = plannerInstanceCycleName; }
	public <H6T> H6T getPlannerInstanceLabelName() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlannerInstanceReleasedDescription() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlannerInstanceReleasedDuration() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlannerInstanceReleasedDurationPre() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlannerInstanceReleasedName() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlannerMainPersonGivenName() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlannerMainPersonSurName() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlannerOrganisationName() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlannerParticipationComment() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlannerParticipationId() { return null; } // H6UNKNOWN
	public List<ObjectPlannerPositionReleaseInfo> getPositionReleaseInfos() { return positionReleaseInfos; }
	public void setPositionReleaseInfos(List<ObjectPlannerPositionReleaseInfo> positionReleaseInfos) { this.positionReleaseInfos = positionReleaseInfos; }
	public void setReversePreduration(Boolean reversePreduration) { this.reversePreduration = reversePreduration; }
}
