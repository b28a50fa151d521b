package at.cdes.api.planning.voc;

public class DueDateRemarkOption {

	public <H6T> H6T getValue() { return null; } // H6UNKNOWN
}
