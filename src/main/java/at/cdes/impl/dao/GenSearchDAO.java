/*
 * Finds Search rows by the Person, Project or Network they reference. Each lookup comes as an
 * object, Long id or id-collection overload, on top of the inherited id-keyed operations.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.Search;

import org.clazzes.util.sql.dao.IIdDAO;

@SuppressWarnings("unused")
public interface GenSearchDAO extends IIdDAO<Search> {
	/**
	 * Object, single-id and id-collection forms repeat for each reference below.
	 */
	public java.util.List<Search> getByPerson(Person person);
	public java.util.List<Search> getByPerson(final Long personId);
	public java.util.List<Search> getByPersons(final java.util.Collection<Long> personIds);
	
	public java.util.List<Search> getByProject(Project project);
	public java.util.List<Search> getByProject(final Long projectId);
	public java.util.List<Search> getByProjects(final java.util.Collection<Long> projectIds);
	
	public java.util.List<Search> getByNetwork(Network network);
	public java.util.List<Search> getByNetwork(final Long networkId);
	public java.util.List<Search> getByNetworks(final java.util.Collection<Long> networkIds);
}
