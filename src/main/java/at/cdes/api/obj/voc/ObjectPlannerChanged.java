package at.cdes.api.obj.voc;

public enum ObjectPlannerChanged {

	CHANGED, UNCHANGED;

	public <H6T> H6T getValue() { return null; } // H6UNKNOWN
}
