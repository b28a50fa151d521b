/*
 * Extends GenPlanningNotificationDAO with project join reads and with a search that turns a
 * PlanningNotificationSearchModel into join views.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.searchModel.PlanningNotificationSearchModel;
import at.cdes.api.joinDto.PlanningNotificationJoin;
import at.cdes.api.joinDto.PlanningNotificationProjectJoin;

import java.util.List;

public interface PlanningNotificationDAO extends GenPlanningNotificationDAO {
	List<PlanningNotificationProjectJoin> getAllProjectJoins();

	/**
	 * Takes one notification id yet returns a list, so callers must handle zero or several project
	 * joins.
	 */
	List<PlanningNotificationProjectJoin> getProjectJoin(Long planningNotificationId);

	List<PlanningNotificationJoin> getPlanningNotificationJoins(PlanningNotificationSearchModel searchModel);
}
