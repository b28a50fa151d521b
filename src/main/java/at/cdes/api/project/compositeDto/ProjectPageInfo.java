package at.cdes.api.project.compositeDto;

import at.cdes.api.joinDto.OrganisationPersonSelectionJoin;
import at.cdes.api.review.compositeDto.ReviewCycleTreeInfo;
import java.util.List;
import java.util.Map;

public class ProjectPageInfo {

	private boolean hasExistingDocuments;
	private boolean hasSuperAdminRight;
	private Boolean isOebbProject;
	private List<ObjectPlannerDefinitionInfo> objectPlannerDefinitionInfos;
	private List<OrganisationPersonSelectionJoin> organisationPersonSelectionJoins;
	private Map<Long,Integer> partGroupIdToMaxProjectCodeLength;
	private Map<Object,Object> positionTypeIdToRealms;
	private ReviewCycleTreeInfo reviewCycleTreeInfo;

	public void setHasExistingDocuments(boolean hasExistingDocuments) { this.hasExistingDocuments = hasExistingDocuments; }
	public void setHasSuperAdminRight(boolean hasSuperAdminRight) { this.hasSuperAdminRight = hasSuperAdminRight; }
	public void setIsOebbProject(Boolean isOebbProject) { this.isOebbProject = isOebbProject; }
	public void setObjectPlannerDefinitionInfos(List<ObjectPlannerDefinitionInfo> objectPlannerDefinitionInfos) { this.objectPlannerDefinitionInfos = objectPlannerDefinitionInfos; }
	public void setOrganisationPersonSelectionJoins(List<OrganisationPersonSelectionJoin> organisationPersonSelectionJoins) { this.organisationPersonSelectionJoins = organisationPersonSelectionJoins; }
	public void setPartGroupIdToMaxProjectCodeLength(Map<Long,Integer> partGroupIdToMaxProjectCodeLength) { this.partGroupIdToMaxProjectCodeLength = partGroupIdToMaxProjectCodeLength; }
	public void setPositionTypeIdToRealms(Map<Object,Object> positionTypeIdToRealms) { this.positionTypeIdToRealms = positionTypeIdToRealms; }
	public void setReviewCycleTreeInfo(ReviewCycleTreeInfo reviewCycleTreeInfo) { this.reviewCycleTreeInfo = reviewCycleTreeInfo; }
}
