/*
 * Collects a review cycle node with its realms, participation entries, attached participation
 * entries, selected items and a per-realm selection map. Every field has a setter and none has a
 * getter, so data only flows in through this class's methods.
 */
package at.cdes.api.document.compositeDto;

import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycleNode;
import java.util.List;
import java.util.Map;

public class ReviewMatrixInfo {

	private List<ReviewMatrixParticipationInfo> attachedParticipationInfos;
	/**
	 * This is a primitive boolean, so it reads false until the setter runs.
	 */
	private boolean hasNextNodeWithPositions;
	private ReviewCycleNode node;
	private List<ReviewMatrixParticipationInfo> participations;
	/**
	 * This is a two-level lookup keyed first by realm id and then by attached-participation id.
	 * For example, get(3L).get(7L) == true marks participation 7 as selected in realm 3. An absent
	 * inner key yields null, not false.
	 */
	private Map<Long,Map<Long,Boolean>> realmIdToAttachedParticipationIdToSelected;
	private List<Realm> realms;
	private List<ReviewMatrixItem> selectedItems;

	public void setAttachedParticipationInfos(List<ReviewMatrixParticipationInfo> attachedParticipationInfos) { this.attachedParticipationInfos = attachedParticipationInfos; }
	public void setHasNextNodeWithPositions(boolean hasNextNodeWithPositions) { this.hasNextNodeWithPositions = hasNextNodeWithPositions; }
	public void setNode(ReviewCycleNode node) { this.node = node; }
	public void setParticipations(List<ReviewMatrixParticipationInfo> participations) { this.participations = participations; }
	public void setRealmIdToAttachedParticipationIdToSelected(Map<Long,Map<Long,Boolean>> realmIdToAttachedParticipationIdToSelected) { this.realmIdToAttachedParticipationIdToSelected = realmIdToAttachedParticipationIdToSelected; }
	public void setRealms(List<Realm> realms) { this.realms = realms; }
	public void setSelectedItems(List<ReviewMatrixItem> selectedItems) { this.selectedItems = selectedItems; }
}
