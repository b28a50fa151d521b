/*
 * Declares lookups for ObjectPlannerPositionDefinition rows over IIdDAO, by the
 * ObjectPlannerDefinition they reference and by RoleType; each key can be matched as an entity, a
 * single id or an id collection.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ObjectPlannerDefinition;
import at.cdes.api.dto.ObjectPlannerPositionDefinition;
import at.cdes.api.dto.RoleType;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

@SuppressWarnings("unused")
public interface GenObjectPlannerPositionDefinitionDAO extends IIdDAO<ObjectPlannerPositionDefinition> {

	/**
	 * Returns a list of {@link ObjectPlannerPositionDefinition} with the given
	 * <code>definition</code> (foreign key) attribute.
	 * 
	 * @param definition
	 *            The foreign key object to match against.
	 * @return List of {@link ObjectPlannerPositionDefinition} with the given
	 *         <code>definition</code> attribute value or an empty list if none
	 *         does match.
	 */
	public abstract List<ObjectPlannerPositionDefinition> getByDefinition(ObjectPlannerDefinition definition);

	/**
	 * definition keys an ObjectPlannerDefinition, so getByDefinition(4L) returns the position
	 * definitions that reference planner definition 4.
	 */
	public abstract List<ObjectPlannerPositionDefinition> getByDefinition(Long definitionId);

	/**
	 * Batch form over several planner definition ids.
	 */
	public abstract List<ObjectPlannerPositionDefinition> getByDefinitions(Collection<Long> definitionIds);
	/**
	 * Returns a list of {@link ObjectPlannerPositionDefinition} with the given
	 * <code>roleType</code> (foreign key) attribute.
	 * 
	 * @param roleType
	 *            The foreign key object to match against.
	 * @return List of {@link ObjectPlannerPositionDefinition} with the given
	 *         <code>roleType</code> attribute value or an empty list if none
	 *         does match.
	 */
	public abstract List<ObjectPlannerPositionDefinition> getByRoleType(RoleType roleType);

	/**
	 * Key form of the roleType lookup; pass a RoleType id.
	 */
	public abstract List<ObjectPlannerPositionDefinition> getByRoleType(Long roleTypeId);

	/**
	 * Returns position definitions whose roleType is any of the listed ids.
	 */
	public abstract List<ObjectPlannerPositionDefinition> getByRoleTypes(Collection<Long> roleTypeIds);


}
