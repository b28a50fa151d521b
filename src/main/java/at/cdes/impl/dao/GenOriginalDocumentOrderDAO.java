/*
 * Declares lookups for OriginalDocumentOrder rows over IIdDAO. Three separate keys, request,
 * acceptance and completed, all point at OrderStep, and each has its own finder family.
 * billingAddress, documentOwner and subProject follow the same entity, id and id-collection
 * pattern. getReferringInstances returns ForeignKeyInstance records of what refers to given
 * orders.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.OrderAddress;
import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.OriginalDocumentOrder;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.SubProject;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;
import org.clazzes.util.sql.helper.ForeignKeyInstance;

@SuppressWarnings("unused")
public interface GenOriginalDocumentOrderDAO extends IIdDAO<OriginalDocumentOrder> {

	/**
	 * Returns a list of {@link OriginalDocumentOrder} with the given
	 * <code>request</code> (foreign key) attribute.
	 * 
	 * @param request
	 *            The foreign key object to match against.
	 * @return List of {@link OriginalDocumentOrder} with the given
	 *         <code>request</code> attribute value or an empty list if none
	 *         does match.
	 */
	public abstract List<OriginalDocumentOrder> getByRequest(OrderStep request);

	/**
	 * Matches only the request attribute: an OrderStep id used as an order's acceptance or
	 * completed step is not found here, e.g. if step 12 is an acceptance, getByRequest(12L) skips
	 * that order.
	 */
	public abstract List<OriginalDocumentOrder> getByRequest(Long requestId);

	/**
	 * Batch form over several request step ids.
	 */
	public abstract List<OriginalDocumentOrder> getByRequests(Collection<Long> requestIds);
	/**
	 * Returns a list of {@link OriginalDocumentOrder} with the given
	 * <code>acceptance</code> (foreign key) attribute.
	 * 
	 * @param acceptance
	 *            The foreign key object to match against.
	 * @return List of {@link OriginalDocumentOrder} with the given
	 *         <code>acceptance</code> attribute value or an empty list if none
	 *         does match.
	 */
	public abstract List<OriginalDocumentOrder> getByAcceptance(OrderStep acceptance);

	/**
	 * Matches only the acceptance attribute among the three OrderStep keys.
	 */
	public abstract List<OriginalDocumentOrder> getByAcceptance(Long acceptanceId);

	/**
	 * Batch form over several acceptance step ids.
	 */
	public abstract List<OriginalDocumentOrder> getByAcceptances(Collection<Long> acceptanceIds);
	/**
	 * Returns a list of {@link OriginalDocumentOrder} with the given
	 * <code>completed</code> (foreign key) attribute.
	 * 
	 * @param completed
	 *            The foreign key object to match against.
	 * @return List of {@link OriginalDocumentOrder} with the given
	 *         <code>completed</code> attribute value or an empty list if none
	 *         does match.
	 */
	public abstract List<OriginalDocumentOrder> getByCompleted(OrderStep completed);

	/**
	 * Matches only the completed attribute among the three OrderStep keys.
	 */
	public abstract List<OriginalDocumentOrder> getByCompleted(Long completedId);

	/**
	 * Batch form over several completed step ids.
	 */
	public abstract List<OriginalDocumentOrder> getByCompleteds(Collection<Long> completedIds);
	/**
	 * Returns a list of {@link OriginalDocumentOrder} with the given
	 * <code>billingAddress</code> (foreign key) attribute.
	 * 
	 * @param billingAddress
	 *            The foreign key object to match against.
	 * @return List of {@link OriginalDocumentOrder} with the given
	 *         <code>billingAddress</code> attribute value or an empty list if
	 *         none does match.
	 */
	public abstract List<OriginalDocumentOrder> getByBillingAddress(OrderAddress billingAddress);

	/**
	 * billingAddress keys an OrderAddress, so pass an OrderAddress id.
	 */
	public abstract List<OriginalDocumentOrder> getByBillingAddress(Long billingAddressId);

	/**
	 * Batch form over several billing address ids.
	 */
	public abstract List<OriginalDocumentOrder> getByBillingAddresss(Collection<Long> billingAddressIds);
	/**
	 * Returns a list of {@link OriginalDocumentOrder} with the given
	 * <code>documentOwner</code> (foreign key) attribute.
	 * 
	 * @param documentOwner
	 *            The foreign key object to match against.
	 * @return List of {@link OriginalDocumentOrder} with the given
	 *         <code>documentOwner</code> attribute value or an empty list if
	 *         none does match.
	 */
	public abstract List<OriginalDocumentOrder> getByDocumentOwner(ProjectParticipation documentOwner);

	/**
	 * documentOwner keys a ProjectParticipation, so pass a participation id.
	 */
	public abstract List<OriginalDocumentOrder> getByDocumentOwner(Long documentOwnerId);

	/**
	 * Batch form over several participation ids.
	 */
	public abstract List<OriginalDocumentOrder> getByDocumentOwners(Collection<Long> documentOwnerIds);
	/**
	 * Returns a list of {@link OriginalDocumentOrder} with the given
	 * <code>subProject</code> (foreign key) attribute.
	 * 
	 * @param subProject
	 *            The foreign key object to match against.
	 * @return List of {@link OriginalDocumentOrder} with the given
	 *         <code>subProject</code> attribute value or an empty list if none
	 *         does match.
	 */
	public abstract List<OriginalDocumentOrder> getBySubProject(SubProject subProject);

	/**
	 * Key form of the subProject lookup; pass a SubProject id.
	 */
	public abstract List<OriginalDocumentOrder> getBySubProject(Long subProjectId);

	/**
	 * Batch form over several sub-project ids. getReferringInstances below needs a List instead of
	 * a Collection.
	 */
	public abstract List<OriginalDocumentOrder> getBySubProjects(Collection<Long> subProjectIds);

	/**
	 * Returns a list of all references to the {@link OriginalDocumentOrder} with the
	 * given id.
	 * 
	 * @param id
	 *             The ID to look references for
	 * @return List of {@link ForeignKeyInstance} with the given
	 *         attribute value or an empty list if none does match.
	 */
	public abstract List<ForeignKeyInstance> getReferringInstances(Long id);

	/**
	 * Returns a list of all references to multiple {@link OriginalDocumentOrder}s by
	 * means of the referred IDs.
	 * 
	 * @param ids
	 *             The IDs to look references for
	 * @return List of {@link ForeignKeyInstance} with the given
	 *         attribute value or an empty list if none does match.
	 */
	public abstract List<ForeignKeyInstance> getReferringInstances(List<Long> ids);


}
