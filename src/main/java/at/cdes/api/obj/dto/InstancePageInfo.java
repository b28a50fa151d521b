package at.cdes.api.obj.dto;

import java.util.Map;

public class InstancePageInfo {

	private Map<Long,Integer> instanceIdToChanged;

	public void setInstanceIdToChanged(Map<Long,Integer> instanceIdToChanged) { this.instanceIdToChanged = instanceIdToChanged; }
}
