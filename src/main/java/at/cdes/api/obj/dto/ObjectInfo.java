package at.cdes.api.obj.dto;

import at.cdes.api.obj.voc.ObjectListChangedState;
import java.util.List;

public class ObjectInfo {

	private boolean alreadyCopied;
	private ObjectListChangedState changedState;
	private boolean mayShowDetails;
	private List<ObjectPlannerInfo> objectPlannerInfos;

	public void setAlreadyCopied(boolean alreadyCopied) { this.alreadyCopied = alreadyCopied; }
	public <H6T> H6T getAsBuiltReferenceId() { return null; } // H6UNKNOWN
	public <H6T> H6T getChanged() { return null; } // H6UNKNOWN
	public ObjectListChangedState getChangedState() { return changedState; }
	public void setChangedState(ObjectListChangedState changedState) { this.changedState = changedState; }
	public <H6T> H6T getCode() { return null; } // H6UNKNOWN
	public <H6T> H6T getComment() { return null; } // H6UNKNOWN
	public <H6T> H6T getId() { return null; } // H6UNKNOWN
	public <H6T> H6T getInactive() { return null; } // H6UNKNOWN
	public void setMayShowDetails(boolean mayShowDetails) { this.mayShowDetails = mayShowDetails; }
	public <H6T> H6T getName() { return null; } // H6UNKNOWN
	public List<ObjectPlannerInfo> getObjectPlannerInfos() { return objectPlannerInfos; }
	public void setObjectPlannerInfos(List<ObjectPlannerInfo> objectPlannerInfos) { this.objectPlannerInfos = objectPlannerInfos; }
	public <H6T> H6T getObjectTypeCode() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectTypeId() { return null; } // H6UNKNOWN
	public <H6T> H6T getStretchKmFrom() { return null; } // H6UNKNOWN
	public <H6T> H6T getStretchKmTo() { return null; } // H6UNKNOWN
}
