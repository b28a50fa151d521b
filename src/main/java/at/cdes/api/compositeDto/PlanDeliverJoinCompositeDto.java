package at.cdes.api.compositeDto;

import at.cdes.api.joinDto.DocumentHistoryJoin;
import at.cdes.api.joinDto.PlanDeliverJoinDto;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlanDeliverJoinCompositeDto {

	private Object documentContent; // H6UNKNOWN
	private Map<Long,List<DocumentHistoryJoin>> historyItems;
	private List<PlanDeliverJoinDto> joinDtos;
	private Map<Long,Set<String>> objectPlannerIdToActions;

	public <H6T> H6T getDocumentContent() { return null; } // H6UNKNOWN
	public void setDocumentContent(Object /*H6UNKNOWN*/ documentContent) { this.documentContent = documentContent; }
	public void setHistoryItems(Map<Long,List<DocumentHistoryJoin>> historyItems) { this.historyItems = historyItems; }
	public void setJoinDtos(List<PlanDeliverJoinDto> joinDtos) { this.joinDtos = joinDtos; }
	public void setObjectPlannerIdToActions(Map<Long,Set<String>> objectPlannerIdToActions) { this.objectPlannerIdToActions = objectPlannerIdToActions; }
}
