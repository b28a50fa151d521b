/*
 * Declares lookups for ObjectPlanner rows on top of the generic IIdDAO<ObjectPlanner> base, with
 * one family of finders per foreign key. Each family answers the same question three ways: by a
 * loaded referenced entity, by a bare key value, or by any key in a collection. The finders share
 * no state and need no call order. The contract promises an empty list, not null, when nothing
 * matches.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.ObjectPlannerDefinition;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.ReviewCycleInstance;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

/**
 * Only lookups are added here; the id-based operations come from IIdDAO.
 */
@SuppressWarnings("unused")
public interface GenObjectPlannerDAO extends IIdDAO<ObjectPlanner> {

	/**
	 * Returns a list of {@link ObjectPlanner} with the given
	 * <code>object</code> (foreign key) attribute.
	 * 
	 * @param object
	 *            The foreign key object to match against.
	 * @return List of {@link ObjectPlanner} with the given <code>object</code>
	 *         attribute value or an empty list if none does match.
	 */
	public abstract List<ObjectPlanner> getByObject(at.cdes.api.dto.Object object);

	/**
	 * Same match as the entity overload but keyed by the id, so a caller holding only the key
	 * needs no loaded object. The entity overload spells out at.cdes.api.dto.Object because the
	 * bare name would resolve to java.lang.Object.
	 */
	public abstract List<ObjectPlanner> getByObject(Long objectId);

	/**
	 * Matches planners whose object key equals any listed id, e.g. ids 3 and 5 give the planners
	 * of both objects in one list.
	 */
	public abstract List<ObjectPlanner> getByObjects(Collection<Long> objectIds);
	/**
	 * Returns a list of {@link ObjectPlanner} with the given
	 * <code>reviewCycleInstance</code> (foreign key) attribute.
	 * 
	 * @param reviewCycleInstance
	 *            The foreign key object to match against.
	 * @return List of {@link ObjectPlanner} with the given <code>reviewCycleInstance</code>
	 *         attribute value or an empty list if none does match.
	 */
	public abstract List<ObjectPlanner> getByReviewCycleInstance(ReviewCycleInstance reviewCycleInstance);

	/**
	 * Key form of the reviewCycleInstance lookup; pass a ReviewCycleInstance id.
	 */
	public abstract List<ObjectPlanner> getByReviewCycleInstance(Long reviewCycleInstanceId);

	/**
	 * Batch form that returns one list for all given review cycle instance ids.
	 */
	public abstract List<ObjectPlanner> getByReviewCycleInstances(Collection<Long> reviewCycleInstanceIds);
	/**
	 * Returns a list of {@link ObjectPlanner} with the given
	 * <code>planner</code> (foreign key) attribute.
	 * 
	 * @param planner
	 *            The foreign key object to match against.
	 * @return List of {@link ObjectPlanner} with the given <code>planner</code>
	 *         attribute value or an empty list if none does match.
	 */
	public abstract List<ObjectPlanner> getByPlanner(ProjectParticipation planner);

	/**
	 * The planner key refers to a ProjectParticipation, so the id given here must be a
	 * participation id.
	 */
	public abstract List<ObjectPlanner> getByPlanner(Long plannerId);

	/**
	 * Returns the planners of every listed participation together.
	 */
	public abstract List<ObjectPlanner> getByPlanners(Collection<Long> plannerIds);
	/**
	 * Returns a list of {@link ObjectPlanner} with the given
	 * <code>definition</code> (foreign key) attribute.
	 * 
	 * @param definition
	 *            The foreign key object to match against.
	 * @return List of {@link ObjectPlanner} with the given <code>definition</code>
	 *         attribute value or an empty list if none does match.
	 */
	public abstract List<ObjectPlanner> getByDefinition(ObjectPlannerDefinition definition);

	/**
	 * Key form of the definition lookup; pass an ObjectPlannerDefinition id.
	 */
	public abstract List<ObjectPlanner> getByDefinition(Long definitionId);

	/**
	 * Batch form over several definition ids.
	 */
	public abstract List<ObjectPlanner> getByDefinitions(Collection<Long> definitionIds);
	/**
	 * Returns a list of {@link ObjectPlanner} with the given
	 * <code>asBuiltReference</code> (foreign key) attribute.
	 * 
	 * @param asBuiltReference
	 *            The foreign key object to match against.
	 * @return List of {@link ObjectPlanner} with the given <code>asBuiltReference</code>
	 *         attribute value or an empty list if none does match.
	 */
	public abstract List<ObjectPlanner> getByAsBuiltReference(ObjectPlanner asBuiltReference);

	/**
	 * asBuiltReference points back into the same ObjectPlanner type, so getByAsBuiltReference(7L)
	 * returns the planners that name planner 7 as their reference.
	 */
	public abstract List<ObjectPlanner> getByAsBuiltReference(Long asBuiltReferenceId);

	/**
	 * Batch form: planners that reference any of the listed planners.
	 */
	public abstract List<ObjectPlanner> getByAsBuiltReferences(Collection<Long> asBuiltReferenceIds);


}
