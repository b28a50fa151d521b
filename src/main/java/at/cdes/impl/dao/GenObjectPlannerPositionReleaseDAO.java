/*
 * Declares lookups for ObjectPlannerPositionRelease rows over IIdDAO, mirroring the position
 * finders by role, projectParticipation, objectPlanner and definition. Here the objectPlanner key
 * refers to an ObjectPlannerRelease rather than a live ObjectPlanner. The definition key still
 * refers to ObjectPlannerPositionDefinition, so live positions and released positions share
 * definitions. No delete-by-planner method is declared for these rows.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.ObjectPlannerPositionDefinition;
import at.cdes.api.dto.ObjectPlannerPositionRelease;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ProjectParticipation;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

@SuppressWarnings("unused")
public interface GenObjectPlannerPositionReleaseDAO extends IIdDAO<ObjectPlannerPositionRelease> {

	/**
	 * Returns a list of {@link ObjectPlannerPositionRelease} with the given
	 * <code>role</code> (foreign key) attribute.
	 * 
	 * @param role
	 *            The foreign key object to match against.
	 * @return List of {@link ObjectPlannerPositionRelease} with the given
	 *         <code>role</code> attribute value or an empty list if none
	 *         does match.
	 */
	public abstract List<ObjectPlannerPositionRelease> getByRole(CdesRole role);

	/**
	 * Key form of the role lookup; pass a CdesRole id.
	 */
	public abstract List<ObjectPlannerPositionRelease> getByRole(Long roleId);

	/**
	 * Batch form over several role ids.
	 */
	public abstract List<ObjectPlannerPositionRelease> getByRoles(Collection<Long> roleIds);
	/**
	 * Returns a list of {@link ObjectPlannerPositionRelease} with the given
	 * <code>projectParticipation</code> (foreign key) attribute.
	 * 
	 * @param projectParticipation
	 *            The foreign key object to match against.
	 * @return List of {@link ObjectPlannerPositionRelease} with the given
	 *         <code>projectParticipation</code> attribute value or an empty list if none
	 *         does match.
	 */
	public abstract List<ObjectPlannerPositionRelease> getByProjectParticipation(ProjectParticipation projectParticipation);

	/**
	 * Key form of the projectParticipation lookup.
	 */
	public abstract List<ObjectPlannerPositionRelease> getByProjectParticipation(Long projectParticipationId);

	/**
	 * Batch form over several participation ids.
	 */
	public abstract List<ObjectPlannerPositionRelease> getByProjectParticipations(Collection<Long> projectParticipationIds);
	/**
	 * Returns a list of {@link ObjectPlannerPositionRelease} with the given
	 * <code>objectPlanner</code> (foreign key) attribute.
	 * 
	 * @param objectPlanner
	 *            The foreign key object to match against.
	 * @return List of {@link ObjectPlannerPositionRelease} with the given
	 *         <code>objectPlanner</code> attribute value or an empty list if none
	 *         does match.
	 */
	public abstract List<ObjectPlannerPositionRelease> getByObjectPlanner(ObjectPlannerRelease objectPlanner);

	/**
	 * Expects an ObjectPlannerRelease id. A live ObjectPlanner id would be compared against
	 * release ids and so would not pick the positions of that planner.
	 */
	public abstract List<ObjectPlannerPositionRelease> getByObjectPlanner(Long objectPlannerId);

	/**
	 * Batch form over several planner release ids.
	 */
	public abstract List<ObjectPlannerPositionRelease> getByObjectPlanners(Collection<Long> objectPlannerIds);
	/**
	 * Returns a list of {@link ObjectPlannerPositionRelease} with the given
	 * <code>definition</code> (foreign key) attribute.
	 * 
	 * @param definition
	 *            The foreign key object to match against.
	 * @return List of {@link ObjectPlannerPositionRelease} with the given
	 *         <code>definition</code> attribute value or an empty list if none
	 *         does match.
	 */
	public abstract List<ObjectPlannerPositionRelease> getByDefinition(ObjectPlannerPositionDefinition definition);

	/**
	 * Key form of the definition lookup; pass an ObjectPlannerPositionDefinition id.
	 */
	public abstract List<ObjectPlannerPositionRelease> getByDefinition(Long definitionId);

	/**
	 * Batch form over several position definition ids.
	 */
	public abstract List<ObjectPlannerPositionRelease> getByDefinitions(Collection<Long> definitionIds);

}
