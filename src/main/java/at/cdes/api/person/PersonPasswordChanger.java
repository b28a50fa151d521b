/*
 * Changes a person's password, either alone or together with the security question and answer, and
 * returns the Person.
 */
package at.cdes.api.person;

import at.cdes.api.dto.Person;

public interface PersonPasswordChanger {

	Person changePersonPasswordAndSecurityQuestion(Long personId, String newPassword, String oldPassword, String question, String answer);
	Person setPassword(Long personId, String newPassword);
}
