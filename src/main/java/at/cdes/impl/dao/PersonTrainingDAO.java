/*
 * Looks up PersonTraining records for a person, passed as an entity, a single id or a collection
 * of ids, on top of IIdDAO.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Person;
import at.cdes.api.dto.PersonTraining;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface PersonTrainingDAO extends IIdDAO<PersonTraining> {
	List<PersonTraining> getByPerson(Person person);
	List<PersonTraining> getByPerson(Long personId);
	List<PersonTraining> getByPersons(Collection<Long> personIds);
}
