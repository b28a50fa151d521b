/*
 * Declares lookups for PlanningNotification rows over IIdDAO by planningNotificationTemplate and
 * network; each key can be matched as an entity, a single id or an id collection.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.PlanningNotification;
import at.cdes.api.dto.PlanningNotificationTemplate;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

@SuppressWarnings("unused")
public interface GenPlanningNotificationDAO extends IIdDAO<PlanningNotification> {

	/**
	 * Returns a list of {@link PlanningNotification} with the given
	 * <code>planningNotificationTemplate</code> (foreign key) attribute.
	 * 
	 * @param planningNotificationTemplate
	 *            The foreign key object to match against.
	 * @return List of {@link PlanningNotification} with the given
	 *         <code>planningNotificationTemplate</code> attribute value or an empty list if
	 *         none does match.
	 */
	public abstract List<PlanningNotification> getByPlanningNotificationTemplate(PlanningNotificationTemplate planningNotificationTemplate);

	/**
	 * Key form of the template lookup; pass a PlanningNotificationTemplate id.
	 */
	public abstract List<PlanningNotification> getByPlanningNotificationTemplate(Long planningNotificationTemplateId);

	/**
	 * Returns notifications made from any of the listed templates.
	 */
	public abstract List<PlanningNotification> getByPlanningNotificationTemplates(Collection<Long> planningNotificationTemplateIds);
	/**
	 * Returns a list of {@link PlanningNotification} with the given
	 * <code>network</code> (foreign key) attribute.
	 * 
	 * @param network
	 *            The foreign key object to match against.
	 * @return List of {@link PlanningNotification} with the given
	 *         <code>network</code> attribute value or an empty list if
	 *         none does match.
	 */
	public abstract List<PlanningNotification> getByNetwork(Network network);

	/**
	 * Key form of the network lookup; pass a Network id.
	 */
	public abstract List<PlanningNotification> getByNetwork(Long networkId);

	/**
	 * Batch form, e.g. network ids 1 and 4 return notifications of both networks together.
	 */
	public abstract List<PlanningNotification> getByNetworks(Collection<Long> networkIds);


}
