/*
 * Bundles the data for a plan delivery view: the join DTOs, history entries grouped under a Long
 * key, and allowed action names per object planner id.
 */
package at.cdes.api.compositeDto;

import at.cdes.api.joinDto.DocumentHistoryJoin;
import at.cdes.api.joinDto.PlanDeliverJoinDto;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlanDeliverJoinCompositeDto {

	/**
	 * Each key maps to a whole list of history joins, so one key can carry several entries.
	 */
	private Map<Long,List<DocumentHistoryJoin>> historyItems;
	private List<PlanDeliverJoinDto> joinDtos;
	private Map<Long,Set<String>> objectPlannerIdToActions;

	public void setHistoryItems(Map<Long,List<DocumentHistoryJoin>> historyItems) { this.historyItems = historyItems; }
	public void setJoinDtos(List<PlanDeliverJoinDto> joinDtos) { this.joinDtos = joinDtos; }
	public void setObjectPlannerIdToActions(Map<Long,Set<String>> objectPlannerIdToActions) { this.objectPlannerIdToActions = objectPlannerIdToActions; }
}
