package at.cdes.api.project.compositeDto;

import at.cdes.api.review.compositeDto.ReviewCycleTreeInfo;
import java.util.HashMap;
import java.util.List;

public class ProjectPageInfo {

	private boolean hasExistingDocuments;
	private boolean hasSuperAdminRight;
	private Boolean isOebbProject;
	private List<ObjectPlannerDefinitionInfo> objectPlannerDefinitionInfos;
	private HashMap<Long,Integer> partGroupIdToMaxProjectCodeLength;
	private HashMap<Object,Object> positionTypeIdToRealms;
	private ReviewCycleTreeInfo reviewCycleTreeInfo;

	public void setHasExistingDocuments(boolean hasExistingDocuments) { this.hasExistingDocuments = hasExistingDocuments; }
	public void setHasSuperAdminRight(boolean hasSuperAdminRight) { this.hasSuperAdminRight = hasSuperAdminRight; }
	public void setIsOebbProject(Boolean isOebbProject) { this.isOebbProject = isOebbProject; }
	public void setObjectPlannerDefinitionInfos(List<ObjectPlannerDefinitionInfo> objectPlannerDefinitionInfos) { this.objectPlannerDefinitionInfos = objectPlannerDefinitionInfos; }
	public void setPartGroupIdToMaxProjectCodeLength(HashMap<Long,Integer> partGroupIdToMaxProjectCodeLength) { this.partGroupIdToMaxProjectCodeLength = partGroupIdToMaxProjectCodeLength; }
	public void setPositionTypeIdToRealms(HashMap<Object,Object> positionTypeIdToRealms) { this.positionTypeIdToRealms = positionTypeIdToRealms; }
	public void setReviewCycleTreeInfo(ReviewCycleTreeInfo reviewCycleTreeInfo) { this.reviewCycleTreeInfo = reviewCycleTreeInfo; }
}
