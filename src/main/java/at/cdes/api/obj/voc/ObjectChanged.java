package at.cdes.api.obj.voc;

public enum ObjectChanged {

	CHANGED, NEW, UNCHANGED;

	public <H6T> H6T getValue() { return null; } // H6UNKNOWN
}
