package at.cdes.api.obj.voc;

public enum ObjectPlannerPositionDefinitionStatus {

	DELETED, INVALIDATEDALL, INVALIDATEDVERSION, RELEASEDNEGATIV, REVISED;

	public <H6T> H6T getValue() { return null; } // H6UNKNOWN
}
