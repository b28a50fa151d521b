package at.cdes.api.compositeDto;

import at.cdes.api.joinDto.ObjectPlannerWithObject;
import java.util.List;

public class ObjectPlannerNewDocumentInfo {

	private List<ObjectPlannerWithObject> objectPlannersWithObjects;

	public void setObjectPlannersWithObjects(List<ObjectPlannerWithObject> objectPlannersWithObjects) { this.objectPlannersWithObjects = objectPlannersWithObjects; }
}
