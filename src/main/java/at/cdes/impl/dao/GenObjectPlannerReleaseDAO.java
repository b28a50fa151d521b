/*
 * Declares lookups for ObjectPlannerRelease rows over IIdDAO. The keys mix released and live
 * types: object points at ObjectRelease and reviewCycleInstance at ReviewCycleInstanceReleased.
 * objectPlanner links back to the live ObjectPlanner, and definition and planner keep the types
 * the live planner finders use. digestCalculator has no counterpart among the ObjectPlanner
 * finders. Each key has entity, single-id and id-collection forms, all returning lists.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.ObjectPlannerDefinition;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.ReviewCycleInstanceReleased;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

@SuppressWarnings("unused")
public interface GenObjectPlannerReleaseDAO extends IIdDAO<ObjectPlannerRelease> {

	/**
	 * Returns a list of {@link ObjectPlannerRelease} with the given
	 * <code>object</code> (foreign key) attribute.
	 * 
	 * @param object
	 *            The foreign key object to match against.
	 * @return List of {@link ObjectPlannerRelease} with the given <code>object</code>
	 *         attribute value or an empty list if none does match.
	 */
	public abstract List<ObjectPlannerRelease> getByObject(ObjectRelease object);

	/**
	 * Expects an ObjectRelease id, not the id of a live object.
	 */
	public abstract List<ObjectPlannerRelease> getByObject(Long objectId);

	/**
	 * Batch form over several object release ids.
	 */
	public abstract List<ObjectPlannerRelease> getByObjects(Collection<Long> objectIds);
	/**
	 * Returns a list of {@link ObjectPlannerRelease} with the given
	 * <code>objectPlanner</code> (foreign key) attribute.
	 * 
	 * @param objectPlanner
	 *            The foreign key object to match against.
	 * @return List of {@link ObjectPlannerRelease} with the given
	 *         <code>objectPlanner</code> attribute value or an empty list if none
	 *         does match.
	 */
	public abstract List<ObjectPlannerRelease> getByObjectPlanner(ObjectPlanner objectPlanner);

	/**
	 * Lists every release row whose objectPlanner is the given live planner, e.g.
	 * getByObjectPlanner(9L) returns all releases made from planner 9.
	 */
	public abstract List<ObjectPlannerRelease> getByObjectPlanner(Long objectPlannerId);

	/**
	 * Batch form, gathering the releases of several live planners into one list.
	 */
	public abstract List<ObjectPlannerRelease> getByObjectPlanners(Collection<Long> objectPlannerIds);
	/**
	 * Returns a list of {@link ObjectPlannerRelease} with the given
	 * <code>reviewCycleInstance</code> (foreign key) attribute.
	 * 
	 * @param reviewCycleInstance
	 *            The foreign key object to match against.
	 * @return List of {@link ObjectPlannerRelease} with the given <code>reviewCycleInstance</code>
	 *         attribute value or an empty list if none does match.
	 */
	public abstract List<ObjectPlannerRelease> getByReviewCycleInstance(ReviewCycleInstanceReleased reviewCycleInstance);

	/**
	 * Expects a ReviewCycleInstanceReleased id rather than a live ReviewCycleInstance id.
	 */
	public abstract List<ObjectPlannerRelease> getByReviewCycleInstance(Long reviewCycleInstanceId);

	/**
	 * Batch form over several released review cycle instance ids.
	 */
	public abstract List<ObjectPlannerRelease> getByReviewCycleInstances(Collection<Long> reviewCycleInstanceIds);
	/**
	 * Returns a list of {@link ObjectPlannerRelease} with the given
	 * <code>planner</code> (foreign key) attribute.
	 * 
	 * @param planner
	 *            The foreign key object to match against.
	 * @return List of {@link ObjectPlannerRelease} with the given <code>planner</code>
	 *         attribute value or an empty list if none does match.
	 */
	public abstract List<ObjectPlannerRelease> getByPlanner(ProjectParticipation planner);

	/**
	 * planner keys a ProjectParticipation, as on the live planner.
	 */
	public abstract List<ObjectPlannerRelease> getByPlanner(Long plannerId);

	/**
	 * Batch form over several participation ids.
	 */
	public abstract List<ObjectPlannerRelease> getByPlanners(Collection<Long> plannerIds);
	/**
	 * Returns a list of {@link ObjectPlannerRelease} with the given
	 * <code>digestCalculator</code> (foreign key) attribute.
	 * 
	 * @param digestCalculator
	 *            The foreign key object to match against.
	 * @return List of {@link ObjectPlannerRelease} with the given
	 *         <code>digestCalculator</code> attribute value or an empty list if none
	 *         does match.
	 */
	public abstract List<ObjectPlannerRelease> getByDigestCalculator(DigestCalculator digestCalculator);

	/**
	 * Key form of the digestCalculator lookup; pass a DigestCalculator id.
	 */
	public abstract List<ObjectPlannerRelease> getByDigestCalculator(Long digestCalculatorId);

	/**
	 * Returns releases whose digestCalculator is any listed id.
	 */
	public abstract List<ObjectPlannerRelease> getByDigestCalculators(Collection<Long> digestCalculatorIds);
	/**
	 * Returns a list of {@link ObjectPlannerRelease} with the given
	 * <code>definition</code> (foreign key) attribute.
	 * 
	 * @param definition
	 *            The foreign key object to match against.
	 * @return List of {@link ObjectPlannerRelease} with the given <code>definition</code>
	 *         attribute value or an empty list if none does match.
	 */
	public abstract List<ObjectPlannerRelease> getByDefinition(ObjectPlannerDefinition definition);

	/**
	 * definition keys the same ObjectPlannerDefinition as live planners, so one id finds released
	 * planners of that definition.
	 */
	public abstract List<ObjectPlannerRelease> getByDefinition(Long definitionId);

	/**
	 * Batch form over several definition ids.
	 */
	public abstract List<ObjectPlannerRelease> getByDefinitions(Collection<Long> definitionIds);

}
