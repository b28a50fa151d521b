/*
 * Declares lookups for OldPassword rows over IIdDAO, keyed by the person attribute as an entity, a
 * single id or an id collection.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.OldPassword;
import at.cdes.api.dto.Person;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

@SuppressWarnings("unused")
public interface GenOldPasswordDAO extends IIdDAO<OldPassword> {

	/**
	 * Returns a list of {@link OldPassword} with the given <code>person</code>
	 * (foreign key) attribute.
	 * 
	 * @param person
	 *            The foreign key object to match against.
	 * @return List of {@link OldPassword} with the given <code>person</code>
	 *         attribute value or an empty list if none does match.
	 */
	public abstract List<OldPassword> getByPerson(Person person);

	/**
	 * Returns the old-password rows of one person id without loading the Person.
	 */
	public abstract List<OldPassword> getByPerson(Long personId);

	/**
	 * Batch form over several person ids.
	 */
	public abstract List<OldPassword> getByPersons(Collection<Long> personIds);


}
