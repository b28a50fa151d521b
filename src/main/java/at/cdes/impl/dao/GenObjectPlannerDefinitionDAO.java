/*
 * Declares lookups for ObjectPlannerDefinition rows over IIdDAO<ObjectPlannerDefinition>, keyed by
 * project or by the referenced template; each key can be matched as an entity, as a single id or
 * as a collection of ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ObjectPlannerDefinition;
import at.cdes.api.dto.ObjectPlannerDefinitionTemplate;
import at.cdes.api.dto.Project;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

@SuppressWarnings("unused")
public interface GenObjectPlannerDefinitionDAO extends IIdDAO<ObjectPlannerDefinition> {

	/**
	 * Returns a list of {@link ObjectPlannerDefinition} with the given
	 * <code>project</code> (foreign key) attribute.
	 * 
	 * @param project
	 *            The foreign key object to match against.
	 * @return List of {@link ObjectPlannerDefinition} with the given
	 *         <code>project</code> attribute value or an empty list if none
	 *         does match.
	 */
	public abstract List<ObjectPlannerDefinition> getByProject(Project project);

	/**
	 * Id form of the project lookup, matching the same rows as passing the Project itself.
	 */
	public abstract List<ObjectPlannerDefinition> getByProject(Long projectId);

	/**
	 * Returns the definitions of every listed project in one list.
	 */
	public abstract List<ObjectPlannerDefinition> getByProjects(Collection<Long> projectIds);
	/**
	 * Returns a list of {@link ObjectPlannerDefinition} with the given
	 * <code>template</code> (foreign key) attribute.
	 * 
	 * @param template
	 *            The foreign key object to match against.
	 * @return List of {@link ObjectPlannerDefinition} with the given
	 *         <code>template</code> attribute value or an empty list if none
	 *         does match.
	 */
	public abstract List<ObjectPlannerDefinition> getByTemplate(ObjectPlannerDefinitionTemplate template);

	/**
	 * Id form of the template lookup; pass an ObjectPlannerDefinitionTemplate id.
	 */
	public abstract List<ObjectPlannerDefinition> getByTemplate(Long templateId);

	/**
	 * Batch form over several template ids.
	 */
	public abstract List<ObjectPlannerDefinition> getByTemplates(Collection<Long> templateIds);


}
