package at.cdes.api.project.compositeDto;

public class ParticipantInfo {

	public <H6T> H6T getPerson() { return null; } // H6UNKNOWN
}
