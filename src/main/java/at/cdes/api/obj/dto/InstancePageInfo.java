package at.cdes.api.obj.dto;

import at.cdes.api.joinDto.InstanceJoin;
import java.util.List;
import java.util.Map;

public class InstancePageInfo {

	private Map<Long,Integer> instanceIdToChanged;
	private List<InstanceJoin> instanceJoins;

	public void setInstanceIdToChanged(Map<Long,Integer> instanceIdToChanged) { this.instanceIdToChanged = instanceIdToChanged; }
	public void setInstanceJoins(List<InstanceJoin> instanceJoins) { this.instanceJoins = instanceJoins; }
}
