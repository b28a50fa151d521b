/*
 * Looks up PasswordForgottenTicket records for a person, given as an entity, a single id or a
 * collection of ids; every result is a list, so one person may map to several tickets.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.PasswordForgottenTicket;
import at.cdes.api.dto.Person;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface PasswordForgottenTicketDAO extends IIdDAO<PasswordForgottenTicket> {
	List<PasswordForgottenTicket> getByPerson(Person person);
	List<PasswordForgottenTicket> getByPerson(Long personId);
	List<PasswordForgottenTicket> getByPersons(Collection<Long> personIds);
}
