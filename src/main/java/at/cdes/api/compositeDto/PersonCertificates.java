/*
 * Pairs a Person with a list of Certificate objects, both stored as passed to their setters.
 */
package at.cdes.api.compositeDto;

import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.Person;
import java.util.List;

public class PersonCertificates {

	private List<Certificate> certificates;
	private Person person;

	public void setCertificates(List<Certificate> certificates) { this.certificates = certificates; }
	public void setPerson(Person person) { this.person = person; }
}
