/*
 * Loads and updates planning notification orders and their lookup data: persons in charge, subject
 * areas, the tags of an order and the statutory duties of a network. Its ids are Integer, unlike
 * the Long ids used in other services.
 */
package at.cdes.api.service;

import at.cdes.api.dto.PersonInCharge;
import at.cdes.api.dto.PlanningNotificationOrder;
import at.cdes.api.dto.PlanningNotificationOrderTag;
import at.cdes.api.dto.StatutoryDuty;
import at.cdes.api.dto.SubjectArea;
import java.util.List;

public interface GwtDelegateService {

	PlanningNotificationOrder get(Integer documentVersionId);
	List<PersonInCharge> getAllPersonsInCharge();
	List<SubjectArea> getAllSubjectAreas();
	List<PlanningNotificationOrderTag> getAllTags(Integer planningNotificationOrderId);
	List<StatutoryDuty> getStatutoryDutiesByNetworkId(Integer networkId);
	void updatePlanningNotificationOrderNewValues(PlanningNotificationOrder planningNotificationOrder);
}
