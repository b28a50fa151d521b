package at.cdes.api.document.compositeDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReviewMatrixInfo {

	private ArrayList<ReviewMatrixParticipationInfo> attachedParticipationInfos;
	private boolean hasNextNodeWithPositions;
	private ArrayList<ReviewMatrixParticipationInfo> participations;
	private HashMap<Long,Map<Long,Boolean>> realmIdToAttachedParticipationIdToSelected;
	private ArrayList<ReviewMatrixItem> selectedItems;

	public void setAttachedParticipationInfos(ArrayList<ReviewMatrixParticipationInfo> attachedParticipationInfos) { this.attachedParticipationInfos = attachedParticipationInfos; }
	public void setHasNextNodeWithPositions(boolean hasNextNodeWithPositions) { this.hasNextNodeWithPositions = hasNextNodeWithPositions; }
	public void setParticipations(ArrayList<ReviewMatrixParticipationInfo> participations) { this.participations = participations; }
	public void setRealmIdToAttachedParticipationIdToSelected(HashMap<Long,Map<Long,Boolean>> realmIdToAttachedParticipationIdToSelected) { this.realmIdToAttachedParticipationIdToSelected = realmIdToAttachedParticipationIdToSelected; }
	public void setSelectedItems(ArrayList<ReviewMatrixItem> selectedItems) { this.selectedItems = selectedItems; }
}
