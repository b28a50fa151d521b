package at.cdes.impl.service;

import at.cdes.api.dto.Realm;
import at.cdes.api.guiService.ObjectService;
import at.cdes.api.joinDto.ObjectShowInstanceJoin;
import at.cdes.api.joinDto.ObjectShowJoin;
import at.cdes.api.joinDto.ReviewNodeInstanceReleasedMatrixJoin;
import at.cdes.api.obj.dto.ObjectPlannerPositionReleaseInfo;
import at.cdes.api.obj.dto.ObjectPlannerReleaseInfo;
import at.cdes.api.review.compositeDto.CellInstanceReleasedInfo;
import at.cdes.api.review.compositeDto.NodeInstanceReleasedInfo;
import at.cdes.api.review.compositeDto.NotificationListenerInfo;
import at.cdes.api.review.compositeDto.ParticipationStringInfo;
import at.cdes.api.review.compositeDto.PlotListenerInfo;
import at.cdes.impl.util.i18n.I18nHelper;
import at.cdes.impl.util.objects.ObjectHelper;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.clazzes.util.aop.ThreadLocalManager;

public class ObjectServiceImpl implements ObjectService {
    
    private Boolean reversePreduration;
	
	/**
	 * Copies the planner-level fields of one join row into a new release info. Only the cycle name
	 * goes through locale translation; the other names are copied as they are. The
	 * reversePreduration flag comes from this service, not from the row.
	 */
	private ObjectPlannerReleaseInfo constructAndFillBasicObjectPlannerReleaseInfoFields(ObjectShowJoin someOPJoin, String userLocale) {
		ObjectPlannerReleaseInfo objectPlannerReleaseInfo = new ObjectPlannerReleaseInfo();
		
		objectPlannerReleaseInfo.setObjectPlannerReleaseId(someOPJoin.getObjectPlannerReleaseId());
		objectPlannerReleaseInfo.setObjectPlannerReleaseCode(someOPJoin.getObjectPlannerReleaseCode());
		objectPlannerReleaseInfo.setObjectPlannerReleaseArea(someOPJoin.getObjectPlannerReleaseArea());
		
		objectPlannerReleaseInfo.setPlannerParticipationId(someOPJoin.getPlannerParticipationId());
		objectPlannerReleaseInfo.setPlannerParticipationComment(someOPJoin.getPlannerParticipationComment());
		objectPlannerReleaseInfo.setPlannerOrganisationId(someOPJoin.getPlannerOrganisationId());
		objectPlannerReleaseInfo.setPlannerOrganisationName(someOPJoin.getPlannerOrganisationName());
		objectPlannerReleaseInfo.setPlannerMainPersonId(someOPJoin.getPlannerMainPersonId());
		objectPlannerReleaseInfo.setPlannerMainPersonGivenName(someOPJoin.getPlannerMainPersonGivenName());
		objectPlannerReleaseInfo.setPlannerMainPersonSurName(someOPJoin.getPlannerMainPersonSurName());
		
		objectPlannerReleaseInfo.setPlannerInstanceReleasedId(someOPJoin.getPlannerInstanceReleasedId());
		objectPlannerReleaseInfo.setPlannerInstanceReleasedName(someOPJoin.getPlannerInstanceReleasedName());
		objectPlannerReleaseInfo.setPlannerInstanceReleasedDescription(someOPJoin.getPlannerInstanceReleasedDescription());
		objectPlannerReleaseInfo.setPlannerInstanceReleasedDuration(someOPJoin.getPlannerInstanceReleasedDuration());
		objectPlannerReleaseInfo.setPlannerInstanceReleasedDurationPre(someOPJoin.getPlannerInstanceReleasedDurationPre());
		// reversePreduration is a Boolean and may be null if it was never set, and it is passed on
		// unchanged.
		objectPlannerReleaseInfo.setReversePreduration(reversePreduration);
		
		String cycleNameRaw = someOPJoin.getPlannerInstanceCycleName();
		String cycleName = I18nHelper.getLocaleStringFromDatabase(cycleNameRaw, userLocale);
		objectPlannerReleaseInfo.setPlannerInstanceCycleName(cycleName);
		objectPlannerReleaseInfo.setPlannerInstanceCycleId(someOPJoin.getPlannerInstanceCycleId());
		
		objectPlannerReleaseInfo.setPlannerInstanceLabelId(someOPJoin.getPlannerInstanceLabelId());
		objectPlannerReleaseInfo.setPlannerInstanceLabelName(someOPJoin.getPlannerInstanceLabelName());
		
		return objectPlannerReleaseInfo;
	}
	
	/**
	 * Builds one cell info per distinct cell-instance-released id. The cell fields are read from
	 * the first join of each group, which assumes every row in a group carries the same cell data.
	 * Each group is then handed down to build its node infos.
	 */
	private List<CellInstanceReleasedInfo> constructCellInstanceReleasedInfosByJoins(List<ObjectShowInstanceJoin> instanceJoins,
			String userLocale, List<ReviewNodeInstanceReleasedMatrixJoin> nodeInstanceReleasedMatrixJoins,
			Map<Long, List<Realm>> nodeInstanceReleasedIdToRealms,
			Map<Long, List<ParticipationStringInfo>> nodeInstanceReleasedIdToMatrixParticipationInfos){
		
		List<CellInstanceReleasedInfo> cellInstanceReleasedInfos = new ArrayList<CellInstanceReleasedInfo>();
		
		Map<Long, List<ObjectShowInstanceJoin>> cellInstanceReleasedIdToJoins = ObjectHelper.groupObjectShowInstanceJoinsByCellInstanceReleasedId(instanceJoins);
		for(Long cellInstanceReleasedId : cellInstanceReleasedIdToJoins.keySet()){
			List<ObjectShowInstanceJoin> currJoins = cellInstanceReleasedIdToJoins.get(cellInstanceReleasedId);
			// Grouping only creates keys for ids that have rows, so get(0) always has an element
			// to return.
			ObjectShowInstanceJoin someJoin = currJoins.get(0);
			
			CellInstanceReleasedInfo cellInstanceReleasedInfo = new CellInstanceReleasedInfo();
			cellInstanceReleasedInfo.setCellInstanceReleasedId(cellInstanceReleasedId);
			cellInstanceReleasedInfo.setCellId(someJoin.getReviewCycleCellId());
			cellInstanceReleasedInfo.setCellPosition(someJoin.getReviewCycleCellPosition());
			
			String cellNameRaw = someJoin.getReviewCycleCellName();
			String cellName = I18nHelper.getLocaleStringFromDatabase(cellNameRaw, userLocale);
			cellInstanceReleasedInfo.setCellName(cellName);
			
			List<NodeInstanceReleasedInfo> nodeInstanceReleasedInfos = constructNodeInstanceReleasedInfosByJoins(currJoins, userLocale,
					nodeInstanceReleasedMatrixJoins, nodeInstanceReleasedIdToRealms, nodeInstanceReleasedIdToMatrixParticipationInfos);
			cellInstanceReleasedInfo.setNodeInstanceReleasedInfos(nodeInstanceReleasedInfos);
			
			cellInstanceReleasedInfos.add(cellInstanceReleasedInfo);
		}
		
		// Sort cellInstanceInfos by position, cells without a position last
		Collections.sort(cellInstanceReleasedInfos, new Comparator<CellInstanceReleasedInfo>() {
			@Override
			public int compare(CellInstanceReleasedInfo infoOne, CellInstanceReleasedInfo infoTwo) {
				// A missing cell position is treated as Integer.MAX_VALUE, which puts unpositioned
				// cells after all positioned ones. The subtraction on the next lines can overflow
				// when one side is MAX_VALUE and the other is negative, e.g. MAX_VALUE - (-1)
				// wraps to a negative result.
				int positionOne = (infoOne.getCellPosition() != null)? infoOne.getCellPosition() : Integer.MAX_VALUE;
				int positionTwo = (infoTwo.getCellPosition() != null)? infoTwo.getCellPosition() : Integer.MAX_VALUE;
				// Two cells that both lack a position compare as equal, so their relative order
				// comes from the key iteration order of the grouping map.
				return positionOne - positionTwo;
			}
		});
		
		return cellInstanceReleasedInfos;
	}
	
	/**
	 * Builds one node info per distinct node-instance-released id found in the given joins. The
	 * realm and participation maps are looked up by that id and may have no entry for it.
	 */
	private List<NodeInstanceReleasedInfo> constructNodeInstanceReleasedInfosByJoins(List<ObjectShowInstanceJoin> instanceJoins,
			String userLocale, List<ReviewNodeInstanceReleasedMatrixJoin> nodeInstanceReleasedMatrixJoins,
			Map<Long, List<Realm>> nodeInstanceReleasedIdToRealms,
			Map<Long, List<ParticipationStringInfo>> nodeInstanceReleasedIdToMatrixParticipationInfos){
		Map<Long, List<ObjectShowInstanceJoin>> nodeInstanceReleasedIdToJoins = ObjectHelper.groupObjectShowInstanceJoinsByNodeInstanceReleasedId(instanceJoins);
		
		List<NodeInstanceReleasedInfo> nodeInstanceReleasedInfos = new ArrayList<NodeInstanceReleasedInfo>();
		for(Long nodeInstanceReleasedId : nodeInstanceReleasedIdToJoins.keySet()){
			List<ObjectShowInstanceJoin> nodeInstanceJoins = nodeInstanceReleasedIdToJoins.get(nodeInstanceReleasedId);
			ObjectShowInstanceJoin someJoin = nodeInstanceJoins.get(0);
			
			NodeInstanceReleasedInfo nodeInstanceReleasedInfo = new NodeInstanceReleasedInfo();
			Long nodeId = someJoin.getReviewCycleNodeId();
			// The id is taken from the join row rather than from the group key. This assumes the
			// grouping key is that same column.
			nodeInstanceReleasedInfo.setNodeInstanceReleasedId(someJoin.getReviewCycleNodeInstanceReleasedId());
			nodeInstanceReleasedInfo.setNodeInstanceReleasedDuration(someJoin.getReviewCycleNodeInstanceReleasedDuration());
			nodeInstanceReleasedInfo.setNodeInstanceReleasedFree(someJoin.getReviewCycleNodeInstanceReleasedFree());
			nodeInstanceReleasedInfo.setNodeInstanceId(someJoin.getReviewCycleNodeInstanceId());
			nodeInstanceReleasedInfo.setNodeId(nodeId);
			// A node counts as an end node exactly when its join row has an end position type.
			nodeInstanceReleasedInfo.setEndNode(someJoin.getEndPositionTypeId() != null);
			
			String nodeNameRaw = someJoin.getReviewCycleNodeName();
			String nodeName = I18nHelper.getLocaleStringFromDatabase(nodeNameRaw, userLocale);
			nodeInstanceReleasedInfo.setNodeName(nodeName);
			nodeInstanceReleasedInfo.setNodePosition(someJoin.getReviewCycleNodePosition());
			nodeInstanceReleasedInfo.setNodeReviewType(someJoin.getReviewCycleNodeReviewType());
			nodeInstanceReleasedInfo.setNodeRoleTypeId(someJoin.getReviewCycleNodeRoleTypeId());
			
			String positionTypeNameRaw = someJoin.getReviewCyclePositionTypeName();
			String positionTypeName = I18nHelper.getLocaleStringFromDatabase(positionTypeNameRaw, userLocale);
			nodeInstanceReleasedInfo.setPositionTypeName(positionTypeName);
			
			// add plot listener infos
			List<PlotListenerInfo> plotListenerInfos = getPlotListenerInfos(nodeInstanceJoins);
			nodeInstanceReleasedInfo.setPlotListenerInfos(plotListenerInfos);
			
			// add notification listener infos
			List<NotificationListenerInfo> notificationListenerInfos = getNotificationListenerInfos(nodeInstanceJoins);
			nodeInstanceReleasedInfo.setNotificationListenerInfos(notificationListenerInfos);
			
			// The collator follows the login locale of the current thread, not the userLocale
			// parameter, so names are translated with one locale and sorted with another when the
			// two differ.
			final Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
			
			// realms
			List<Realm> realms = nodeInstanceReleasedIdToRealms.get(nodeInstanceReleasedId);
			// A node instance with no realm entry gets a fresh empty list, so callers never
			// receive null realms. When an entry exists, the list from the caller's map is sorted
			// in place and shared with the result.
			if(realms == null){
				realms = new ArrayList<Realm>();
			}
			Collections.sort(realms, new Comparator<Realm>() {
				@Override
				public int compare(Realm realmOne, Realm realmTwo) {
					// Realms without a code compare as the empty string and therefore sort first
					// under the collator.
					String codeOne = (realmOne.getCode() != null)? realmOne.getCode() : "";
					String codeTwo = (realmTwo.getCode() != null)? realmTwo.getCode() : "";
					return collator.compare(codeOne, codeTwo);
				}
			});
			
			// participations
			List<ParticipationStringInfo> matrixParticipationInfos = nodeInstanceReleasedIdToMatrixParticipationInfos.get(nodeInstanceReleasedId);
			// Same rule as for realms: a missing entry becomes an empty list, and an existing list
			// is sorted in place inside the caller's map.
			if(matrixParticipationInfos == null){
				matrixParticipationInfos = new ArrayList<ParticipationStringInfo>();
			}
			Collections.sort(matrixParticipationInfos, new Comparator<ParticipationStringInfo>() {
				
				@Override
				public int compare(ParticipationStringInfo infoOne, ParticipationStringInfo infoTwo) {

					
					// A null organisation or name is treated as the empty string, so
					// participations with no organisation sort before any that have one.
					String organisationOne = (infoOne.getOrganisationName() != null)? infoOne.getOrganisationName() : "";
					String organisationTwo = (infoTwo.getOrganisationName() != null)? infoTwo.getOrganisationName() : "";

					String givenNameOne = (infoOne.getPersonGivenName() != null)? infoOne.getPersonGivenName() : "";
					String givenNameTwo = (infoTwo.getPersonGivenName() != null)? infoTwo.getPersonGivenName() : "";

					String surNameOne = (infoOne.getPersonSurName() != null)? infoOne.getPersonSurName() : "";
					String surNameTwo = (infoTwo.getPersonSurName() != null)? infoTwo.getPersonSurName() : "";

					// The sort key joins organisation, surname and given name with no separator.
					// For example, "AB"+"C" and "A"+"BC" give the same key and compare as equal.
					String labelOne = organisationOne + surNameOne + givenNameOne;
					String labelTwo = organisationTwo + surNameTwo + givenNameTwo;

					return collator.compare(labelOne, labelTwo);
				}
			});
			
			// map with selected participations grouped by realm
			Map<Long, Set<Long>> realmIdToSelectedParticipationIds = getRealmIdToSelectedParticipationIds(nodeInstanceReleasedMatrixJoins, nodeInstanceReleasedId);
			
			// add to infos
			nodeInstanceReleasedInfo.setRealms(realms);
			nodeInstanceReleasedInfo.setParticipationStringInfos(matrixParticipationInfos);
			nodeInstanceReleasedInfo.setRealmIdToSelectedParticipationIds(realmIdToSelectedParticipationIds);
			
			nodeInstanceReleasedInfos.add(nodeInstanceReleasedInfo);
		}
		
		// Sort nodeInstances by position, a missing position counts as 0
		Collections.sort(nodeInstanceReleasedInfos, new Comparator<NodeInstanceReleasedInfo>() {
			@Override
			public int compare(NodeInstanceReleasedInfo infoOne, NodeInstanceReleasedInfo infoTwo) {
				
				// A missing node position counts as 0, so unpositioned nodes sort among nodes at
				// position 0 rather than last, unlike the cell sort above.
				int positionOne = (infoOne.getNodePosition() != null)? infoOne.getNodePosition() : 0;
				int positionTwo = (infoTwo.getNodePosition() != null)? infoTwo.getNodePosition() : 0;
				return positionOne - positionTwo;
				
			}
		});
		
		return nodeInstanceReleasedInfos;
	}
	
	/**
	 * Keeps one plot listener info per join row whose listener name matches. Rows are not
	 * deduplicated, so a listener repeated across several rows produces repeated infos.
	 */
	private List<PlotListenerInfo> getPlotListenerInfos(List<ObjectShowInstanceJoin> instanceJoins){
		List<PlotListenerInfo> plotListenerInfos = new ArrayList<PlotListenerInfo>();
		for(ObjectShowInstanceJoin join : instanceJoins){
			String listenerName = join.getReviewCycleNodeListenerListenerName();
			if("PlottOrderListener".equals(listenerName)){
				
				PlotListenerInfo plotListenerInfo = new PlotListenerInfo();
				plotListenerInfo.setListenerId(join.getReviewCycleNodeListenerId());
				plotListenerInfo.setName(join.getReviewCycleNodeListenerName());
				plotListenerInfo.setListenerName(join.getReviewCycleNodeListenerListenerName());
				plotListenerInfo.setListenerPosition(join.getReviewCycleNodeListenerPosition());
				plotListenerInfo.setIsPreListener(join.getReviewCycleNodeListenerIsPreListener());
				plotListenerInfo.setPlotOrderTemplateId(join.getPlotOrderTemplateId());
				plotListenerInfo.setPlotOrderTemplateName(join.getPlotOrderTemplateName());
				
				plotListenerInfos.add(plotListenerInfo);
			}
		}
		
		return plotListenerInfos;
	}
	
	/**
	 * Collects notification listeners grouped by listener id, so the extra rows produced by the
	 * join merge into one info with a list of participations. A null listener id is a valid
	 * HashMap key, so all such rows form a single group.
	 */
	private List<NotificationListenerInfo> getNotificationListenerInfos(List<ObjectShowInstanceJoin> instanceJoins){
		List<NotificationListenerInfo> notificationListenerInfos = new ArrayList<NotificationListenerInfo>();
		Map<Long, List<ObjectShowInstanceJoin>> listenerIdToJoins = new HashMap<Long, List<ObjectShowInstanceJoin>>();
		
		for(ObjectShowInstanceJoin currJoin : instanceJoins){
			String listenerName = currJoin.getReviewCycleNodeListenerListenerName();
			
			if("NotificationListener".equals(listenerName)){
				
				Long listenerId = currJoin.getReviewCycleNodeListenerId();
				if(!listenerIdToJoins.containsKey(listenerId)){
					listenerIdToJoins.put(listenerId, new ArrayList<ObjectShowInstanceJoin>());
				}
				listenerIdToJoins.get(listenerId).add(currJoin);
			}
		}

		final Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
		
		// The output order follows HashMap iteration order, so the listener order is unspecified.
		for(List<ObjectShowInstanceJoin> notificationJoins : listenerIdToJoins.values()){
			ObjectShowInstanceJoin someJoin = notificationJoins.get(0);
			
			NotificationListenerInfo notificationListenerInfo = new NotificationListenerInfo();
			notificationListenerInfo.setListenerId(someJoin.getReviewCycleNodeListenerId());
			notificationListenerInfo.setName(someJoin.getReviewCycleNodeListenerName());
			notificationListenerInfo.setListenerName(someJoin.getReviewCycleNodeListenerListenerName());
			notificationListenerInfo.setListenerPosition(someJoin.getReviewCycleNodeListenerPosition());
			notificationListenerInfo.setIsPreListener(someJoin.getReviewCycleNodeListenerIsPreListener());
			
			List<ParticipationStringInfo> personInfos = new ArrayList<ParticipationStringInfo>();
			for(ObjectShowInstanceJoin join : notificationJoins){
				
				// Rows without a project participation carry only listener data and add no person.
				if(join.getProjectParticipationId() != null){
					
					ParticipationStringInfo personInfo = new ParticipationStringInfo();
					personInfo.setParticipationId(join.getProjectParticipationId());
					personInfo.setParticipationComment(join.getProjectParticipationComment());
					personInfo.setRoleId(join.getCdesRoleId());
					personInfo.setRoleName(join.getCdesRoleName());
					personInfo.setRoleTypeId(join.getCdesRoleTypeId());
					personInfo.setOrganisationId(join.getOrganisationId());
					personInfo.setOrganisationName(join.getOrganisationName());
					personInfo.setPersonId(join.getPersonId());
					personInfo.setPersonGivenName(join.getPersonGivenName());
					personInfo.setPersonSurName(join.getPersonSurName());
					
					personInfos.add(personInfo);
				}
			}
			
			// Sorting the persons
			Collections.sort(personInfos, new Comparator<ParticipationStringInfo>() {
				@Override
				public int compare(ParticipationStringInfo infoOne, ParticipationStringInfo infoTwo) {
				
					String organisationOne = (infoOne.getOrganisationName() != null)? infoOne.getOrganisationName() : "";
					String organisationTwo = (infoTwo.getOrganisationName() != null)? infoTwo.getOrganisationName() : "";

					String givenNameOne = (infoOne.getPersonGivenName() != null)? infoOne.getPersonGivenName() : "";
					String givenNameTwo = (infoTwo.getPersonGivenName() != null)? infoTwo.getPersonGivenName() : "";

					String surNameOne = (infoOne.getPersonSurName() != null)? infoOne.getPersonSurName() : "";
					String surNameTwo = (infoTwo.getPersonSurName() != null)? infoTwo.getPersonSurName() : "";

					// Same concatenated key as the matrix participation sort, with the same loss
					// of boundaries between the parts.
					String labelOne = organisationOne + surNameOne + givenNameOne;
					String labelTwo = organisationTwo + surNameTwo + givenNameTwo;

					return collator.compare(labelOne, labelTwo);
				}
			});
			
			notificationListenerInfo.setParticipationStringInfos(personInfos);
			
			notificationListenerInfos.add(notificationListenerInfo);
		}
		
		return notificationListenerInfos;
	}

	/**
	 * Maps the planner position fields of a single join row. No values are translated or defaulted
	 * here.
	 */
	private ObjectPlannerPositionReleaseInfo constructPositionReleaseInfoByJoin(ObjectShowJoin join){
		ObjectPlannerPositionReleaseInfo positionReleaseInfo = new ObjectPlannerPositionReleaseInfo();
		
		positionReleaseInfo.setPositionReleaseId(join.getPlannerPositionReleaseId());
		positionReleaseInfo.setPositionDefinitionId(join.getPlannerPositionDefinitionId());
		positionReleaseInfo.setPositionDefinitionName(join.getPlannerPositionDefinitionName());
		positionReleaseInfo.setPositionParticipationId(join.getPlannerPositionParticipationId());
		positionReleaseInfo.setPositionParticipationComment(join.getPlannerPositionParticipationComment());
		positionReleaseInfo.setPositionOrganisationId(join.getPlannerPositionOrganisationId());
		positionReleaseInfo.setPositionOrganisationName(join.getPlannerPositionOrganisationName());
		positionReleaseInfo.setPositionMainPersonId(join.getPlannerPositionMainPersonId());
		positionReleaseInfo.setPositionMainPersonGivenName(join.getPlannerPositionMainPersonGivenName());
		positionReleaseInfo.setPositionMainPersonSurName(join.getPlannerPositionMainPersonSurName());
		
		return positionReleaseInfo;
	}
	
	/**
	 * Groups the matrix rows by node instance released id, then turns each group into
	 * participation infos. Ids that have no rows get no key in the result, and the caller turns a
	 * missing key into an empty list.
	 */
	private Map<Long, List<ParticipationStringInfo>> getNodeInstanceReleasedIdToMatrixParticipationInfos(List<ReviewNodeInstanceReleasedMatrixJoin> matrixJoins){
		
		Map<Long, List<ReviewNodeInstanceReleasedMatrixJoin>> nodeInstanceReleasedIdToMatrixJoins =  new HashMap<Long, List<ReviewNodeInstanceReleasedMatrixJoin>>();
		
		for(ReviewNodeInstanceReleasedMatrixJoin matrixJoin : matrixJoins){
			
			Long nodeInstanceReleasedId = matrixJoin.getReviewCycleNodeInstanceReleasedId();
			if(!nodeInstanceReleasedIdToMatrixJoins.containsKey(nodeInstanceReleasedId)){
				nodeInstanceReleasedIdToMatrixJoins.put(nodeInstanceReleasedId, new ArrayList<ReviewNodeInstanceReleasedMatrixJoin>());
			}
			nodeInstanceReleasedIdToMatrixJoins.get(nodeInstanceReleasedId).add(matrixJoin);
		}
		
		Map<Long, List<ParticipationStringInfo>> nodeInstanceReleasedIdToMatrixParticipationInfos =  new HashMap<Long, List<ParticipationStringInfo>>();
		
		for(Long nodeInstanceReleasedId : nodeInstanceReleasedIdToMatrixJoins.keySet()){
			List<ReviewNodeInstanceReleasedMatrixJoin> currMatrixJoins = nodeInstanceReleasedIdToMatrixJoins.get(nodeInstanceReleasedId);
			
			List<ParticipationStringInfo> participationStringInfos = getMatrixParticipationInfos(currMatrixJoins);
			nodeInstanceReleasedIdToMatrixParticipationInfos.put(nodeInstanceReleasedId, participationStringInfos);
		}
		
		return nodeInstanceReleasedIdToMatrixParticipationInfos;
	}
}
