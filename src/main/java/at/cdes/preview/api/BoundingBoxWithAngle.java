package at.cdes.preview.api;

public class BoundingBoxWithAngle {

	public <H6T> H6T getAngle() { return null; } // H6UNKNOWN
	public <H6T> H6T getLlx() { return null; } // H6UNKNOWN
	public <H6T> H6T getLly() { return null; } // H6UNKNOWN
	public <H6T> H6T getUrx() { return null; } // H6UNKNOWN
	public <H6T> H6T getUry() { return null; } // H6UNKNOWN
}
