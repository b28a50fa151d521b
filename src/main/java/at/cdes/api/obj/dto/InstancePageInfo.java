/*
 * Gathers the review cycle instances of one object list, their joins, a change count per instance
 * and four permission flags. Fields are set one by one and stored as given.
 */
package at.cdes.api.obj.dto;

import at.cdes.api.dto.ObjectList;
import at.cdes.api.dto.ReviewCycleInstance;
import at.cdes.api.joinDto.InstanceJoin;
import java.util.List;
import java.util.Map;

public class InstancePageInfo {

	private List<ReviewCycleInstance> allInstances;
	/**
	 * Keyed by Long instance id, so a lookup with an int argument autoboxes to Integer and never
	 * matches; convert to long first.
	 */
	private Map<Long,Integer> instanceIdToChanged;
	private List<InstanceJoin> instanceJoins;
	/**
	 * The permission flags are primitives, so one left unset reads false.
	 */
	private boolean mayCopyInstance;
	private boolean mayDeleteInstance;
	private boolean mayEditInstance;
	private boolean mayShowInstance;
	private ObjectList objectList;

	public void setAllInstances(List<ReviewCycleInstance> allInstances) { this.allInstances = allInstances; }
	public void setInstanceIdToChanged(Map<Long,Integer> instanceIdToChanged) { this.instanceIdToChanged = instanceIdToChanged; }
	public void setInstanceJoins(List<InstanceJoin> instanceJoins) { this.instanceJoins = instanceJoins; }
	public void setMayCopyInstance(boolean mayCopyInstance) { this.mayCopyInstance = mayCopyInstance; }
	public void setMayDeleteInstance(boolean mayDeleteInstance) { this.mayDeleteInstance = mayDeleteInstance; }
	public void setMayEditInstance(boolean mayEditInstance) { this.mayEditInstance = mayEditInstance; }
	public void setMayShowInstance(boolean mayShowInstance) { this.mayShowInstance = mayShowInstance; }
	public void setObjectList(ObjectList objectList) { this.objectList = objectList; }
}
