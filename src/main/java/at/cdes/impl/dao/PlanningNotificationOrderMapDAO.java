/*
 * Declares access to PlanningNotificationOrderMap records, each linking a source and a destination
 * PlanningNotificationOrder. Lookups work from either end, as an entity, a single id or a
 * collection of ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.PlanningNotificationOrder;
import at.cdes.api.dto.PlanningNotificationOrderMap;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface PlanningNotificationOrderMapDAO extends IIdDAO<PlanningNotificationOrderMap> {
	List<PlanningNotificationOrderMap> getBySource(PlanningNotificationOrder source);
	List<PlanningNotificationOrderMap> getBySource(Long sourceId);
	List<PlanningNotificationOrderMap> getBySources(Collection<Long> sourceIds);
	List<PlanningNotificationOrderMap> getByDestination(PlanningNotificationOrder destination);
	List<PlanningNotificationOrderMap> getByDestination(Long destinationId);
	List<PlanningNotificationOrderMap> getByDestinations(Collection<Long> destinationIds);

	/**
	 * Deletes by the source and destination pair instead of by record id, while deleteBySource and
	 * deleteByDestination clear everything attached to one side.
	 */
	public void deleteInstance(Long sourceId, Long destinationId);

	public void deleteBySource(Long sourceId);

	public void deleteByDestination(Long destinationId);
}
