/*
 * Declares lookups for Person rows over IIdDAO by the role attribute, a CdesRole, as entity,
 * single id or id collection.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.Person;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

@SuppressWarnings("unused")
public interface GenPersonDAO extends IIdDAO<Person> {

	/**
	 * Returns a list of {@link Person} with the given <code>role</code>
	 * (foreign key) attribute.
	 * 
	 * @param role
	 *            The foreign key object to match against.
	 * @return List of {@link Person} with the given <code>role</code> attribute
	 *         value or an empty list if none does match.
	 */
	public abstract List<Person> getByRole(CdesRole role);

	/**
	 * Returns the persons whose role is the given CdesRole id.
	 */
	public abstract List<Person> getByRole(Long roleId);

	/**
	 * Batch form, e.g. two role ids return the persons of both roles in one list.
	 */
	public abstract List<Person> getByRoles(Collection<Long> roleIds);


}
