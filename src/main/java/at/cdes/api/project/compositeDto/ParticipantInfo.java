package at.cdes.api.project.compositeDto;

import at.cdes.api.dto.Person;

public class ParticipantInfo {

	private Person person;

	public Person getPerson() { return person; }
}
