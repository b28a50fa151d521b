/*
 * Declares lookups for OrderStep rows over IIdDAO by digestCalculator, signature and orderItem.
 * Each key can be matched as an entity, a single id or an id collection.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.PlottOrderItem;
import at.cdes.api.dto.Signature;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

@SuppressWarnings("unused")
public interface GenOrderStepDAO extends IIdDAO<OrderStep> {

	/**
	 * Returns a list of {@link OrderStep} with the given
	 * <code>digestCalculator</code> (foreign key) attribute.
	 * 
	 * @param digestCalculator
	 *            The foreign key object to match against.
	 * @return List of {@link OrderStep} with the given
	 *         <code>digestCalculator</code> attribute value or an empty list if none
	 *         does match.
	 */
	public abstract List<OrderStep> getByDigestCalculator(DigestCalculator digestCalculator);

	/**
	 * Key form of the digestCalculator lookup.
	 */
	public abstract List<OrderStep> getByDigestCalculator(Long digestCalculatorId);

	/**
	 * Batch form over several digest calculator ids.
	 */
	public abstract List<OrderStep> getByDigestCalculators(Collection<Long> digestCalculatorIds);
	/**
	 * Returns a list of {@link OrderStep} with the given
	 * <code>signature</code> (foreign key) attribute.
	 * 
	 * @param signature
	 *            The foreign key object to match against.
	 * @return List of {@link OrderStep} with the given
	 *         <code>signature</code> attribute value or an empty list if none
	 *         does match.
	 */
	public abstract List<OrderStep> getBySignature(Signature signature);

	/**
	 * Key form of the signature lookup; pass a Signature id.
	 */
	public abstract List<OrderStep> getBySignature(Long signatureId);

	/**
	 * Returns steps whose signature is any listed id.
	 */
	public abstract List<OrderStep> getBySignatures(Collection<Long> signatureIds);
	/**
	 * Returns a list of {@link OrderStep} with the given
	 * <code>orderItem</code> (foreign key) attribute.
	 * 
	 * @param orderItem
	 *            The foreign key object to match against.
	 * @return List of {@link OrderStep} with the given
	 *         <code>orderItem</code> attribute value or an empty list if none
	 *         does match.
	 */
	public abstract List<OrderStep> getByOrderItem(PlottOrderItem orderItem);

	/**
	 * orderItem keys a PlottOrderItem, so the id must come from that type.
	 */
	public abstract List<OrderStep> getByOrderItem(Long orderItemId);

	/**
	 * Batch form over several order item ids.
	 */
	public abstract List<OrderStep> getByOrderItems(Collection<Long> orderItemIds);


}
