/*
 * Extends GenPlanningNotificationOrderDAO with the read side of planning-notification orders:
 * searches by search model, batch reads by id lists, report joins that combine notification and
 * order criteria, extra and task joins, and sets of serial numbers within a project or a
 * notification project version. Almost every method returns join views rather than plain order
 * records.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.searchModel.PlanningNotificationOrderSearchModel;
import at.cdes.api.dto.searchModel.PlanningNotificationSearchModel;
import at.cdes.api.joinDto.PlanningNotificationOrderExtraJoin;
import at.cdes.api.joinDto.PlanningNotificationOrderJoin;
import at.cdes.api.joinDto.PlanningNotificationOrderProjectJoin;
import at.cdes.api.joinDto.PlanningNotificationReportJoin;
import at.cdes.api.joinDto.PlanningNotificationTaskJoin;
import at.cdes.api.planning.compositeDto.PlanningNotificationTaskSearchModel;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface PlanningNotificationOrderDAO extends GenPlanningNotificationOrderDAO {
	List<PlanningNotificationOrderJoin> getPlanningNotificationOrderJoins(PlanningNotificationOrderSearchModel searchModel);
	
	/**
	 * This overloads the search-model variant with an id list; because both parameter types are
	 * references, a bare null argument is ambiguous and needs a cast to pick one.
	 */
	List<PlanningNotificationOrderJoin> getPlanningNotificationOrderJoins(List<Long> ids);
	
	List<PlanningNotificationOrderJoin> getOrderJoinsByPlanningNotificationIds(List<Long> planningNotificationIds);

	/**
	 * Takes two search models, one for notifications and one for orders, and combines them into
	 * report joins.
	 */
	List<PlanningNotificationReportJoin> getPlanningNotificationReportJoins(PlanningNotificationSearchModel searchModel, PlanningNotificationOrderSearchModel orderSearchModel);

	List<PlanningNotificationOrderExtraJoin> getPlanningNotificationOrderExtraJoins(List<Long> ordersIds);
	
	List<PlanningNotificationOrderProjectJoin> getPlanningNotificationOrderProjectJoins(Long projectId);

	/**
	 * Accepts any Collection of order ids, unlike the List parameters of the neighbouring methods.
	 */
	List<PlanningNotificationTaskJoin> getPlanningNotificationTaskJoins(Collection<Long> orderIds, PlanningNotificationTaskSearchModel searchModel);

	List<PlanningNotificationOrderExtraJoin> getPlanningNotificationTaskExtraJoins(List<Long> taskIds);

	/**
	 * Serial numbers come back as a Set, so duplicates collapse and the interface promises no
	 * order.
	 */
	Set<Long> getAllSerialNumbersInPlanningNotificationProject(Long planningNotificationProjectVersionId);
	
	Set<Long> getAllSerialNumbersInProject(Long projectId);
}
