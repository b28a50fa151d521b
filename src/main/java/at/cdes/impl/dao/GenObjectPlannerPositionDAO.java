/*
 * Declares lookups for ObjectPlannerPosition rows over IIdDAO<ObjectPlannerPosition>, by role,
 * projectParticipation, objectPlanner and definition, each as entity, single id or id collection.
 * Besides the finders it offers deleteByObjectPlannerId. That method removes by key every position
 * whose objectPlanner attribute equals the given id, the same attribute getByObjectPlanner reads.
 * Positions of a planner can therefore be listed or cleared without loading the planner first.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.ObjectPlannerPosition;
import at.cdes.api.dto.ObjectPlannerPositionDefinition;
import at.cdes.api.dto.ProjectParticipation;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

@SuppressWarnings("unused")
public interface GenObjectPlannerPositionDAO extends IIdDAO<ObjectPlannerPosition> {

	/**
	 * Returns a list of {@link ObjectPlannerPosition} with the given
	 * <code>role</code> (foreign key) attribute.
	 * 
	 * @param role
	 *            The foreign key object to match against.
	 * @return List of {@link ObjectPlannerPosition} with the given
	 *         <code>role</code> attribute value or an empty list if none
	 *         does match.
	 */
	public abstract List<ObjectPlannerPosition> getByRole(CdesRole role);

	/**
	 * The role key refers to a CdesRole, so pass a CdesRole id.
	 */
	public abstract List<ObjectPlannerPosition> getByRole(Long roleId);

	/**
	 * Matches positions whose role is any of the listed ids.
	 */
	public abstract List<ObjectPlannerPosition> getByRoles(Collection<Long> roleIds);
	/**
	 * Returns a list of {@link ObjectPlannerPosition} with the given
	 * <code>projectParticipation</code> (foreign key) attribute.
	 * 
	 * @param projectParticipation
	 *            The foreign key object to match against.
	 * @return List of {@link ObjectPlannerPosition} with the given
	 *         <code>projectParticipation</code> attribute value or an empty list if none
	 *         does match.
	 */
	public abstract List<ObjectPlannerPosition> getByProjectParticipation(ProjectParticipation projectParticipation);

	/**
	 * Key form of the projectParticipation lookup.
	 */
	public abstract List<ObjectPlannerPosition> getByProjectParticipation(Long projectParticipationId);

	/**
	 * Batch form over several participation ids.
	 */
	public abstract List<ObjectPlannerPosition> getByProjectParticipations(Collection<Long> projectParticipationIds);
	/**
	 * Returns a list of {@link ObjectPlannerPosition} with the given
	 * <code>objectPlanner</code> (foreign key) attribute.
	 * 
	 * @param objectPlanner
	 *            The foreign key object to match against.
	 * @return List of {@link ObjectPlannerPosition} with the given
	 *         <code>objectPlanner</code> attribute value or an empty list if none
	 *         does match.
	 */
	public abstract List<ObjectPlannerPosition> getByObjectPlanner(ObjectPlanner objectPlanner);

	/**
	 * Lists the positions of one planner by its id. These are the rows deleteByObjectPlannerId
	 * would remove for the same id.
	 */
	public abstract List<ObjectPlannerPosition> getByObjectPlanner(Long objectPlannerId);

	/**
	 * Batch form, e.g. ids 2 and 8 return the positions of both planners in one list.
	 */
	public abstract List<ObjectPlannerPosition> getByObjectPlanners(Collection<Long> objectPlannerIds);
	/**
	 * Returns a list of {@link ObjectPlannerPosition} with the given
	 * <code>definition</code> (foreign key) attribute.
	 * 
	 * @param definition
	 *            The foreign key object to match against.
	 * @return List of {@link ObjectPlannerPosition} with the given
	 *         <code>definition</code> attribute value or an empty list if none
	 *         does match.
	 */
	public abstract List<ObjectPlannerPosition> getByDefinition(ObjectPlannerPositionDefinition definition);

	/**
	 * definition here keys an ObjectPlannerPositionDefinition, not the ObjectPlannerDefinition
	 * used by planners.
	 */
	public abstract List<ObjectPlannerPosition> getByDefinition(Long definitionId);

	/**
	 * Batch form over several position definition ids.
	 */
	public abstract List<ObjectPlannerPosition> getByDefinitions(Collection<Long> definitionIds);

	/**
	 * Deletes objects of type {@link ObjectPlannerPosition} by the given
	 * <code>objectPlanner</code> attribute value.
	 * 
	 * @param objectPlannerId
	 *            The foreign key ID to match against.
	 */
	public abstract void deleteByObjectPlannerId(Long objectPlannerId);

}
