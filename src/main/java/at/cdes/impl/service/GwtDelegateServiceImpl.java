/*
 * Read and update facade over separate DAOs for planning notification orders, their tags,
 * statutory duties, persons in charge and subject areas. The methods forward directly to their
 * DAO. Where a DAO takes a long, the Integer id from the caller is converted first, and null ids
 * get the defaults described at each method. The DAO fields are set through setters before use.
 */
package at.cdes.impl.service;

import at.cdes.api.dto.PersonInCharge;
import at.cdes.api.dto.PlanningNotificationOrder;
import at.cdes.api.dto.PlanningNotificationOrderTag;
import at.cdes.api.dto.PlanningNotificationOrderTagMap;
import at.cdes.api.dto.StatutoryDuty;
import at.cdes.api.dto.SubjectArea;
import at.cdes.api.service.GwtDelegateService;
import at.cdes.impl.dao.PersonInChargeDAO;
import at.cdes.impl.dao.PlanningNotificationOrderDAO;
import at.cdes.impl.dao.PlanningNotificationOrderTagDAO;
import at.cdes.impl.dao.PlanningNotificationOrderTagMapDAO;
import at.cdes.impl.dao.StatutoryDutyDAO;
import at.cdes.impl.dao.SubjectAreaDAO;

import java.util.ArrayList;
import java.util.List;

public class GwtDelegateServiceImpl implements GwtDelegateService {
	
	private PlanningNotificationOrderDAO planningNotificationOrderDAO;
	private PlanningNotificationOrderTagDAO planningNotificationOrderTagDAO;
	private PlanningNotificationOrderTagMapDAO planningNotificationOrderTagMapDAO;
	private StatutoryDutyDAO statutoryDutyDAO;
	private PersonInChargeDAO personInChargeDAO;
	private SubjectAreaDAO subjectAreaDAO;
	
	public void setPlanningNotificationOrderDAO(
			PlanningNotificationOrderDAO planningNotificationOrderDAO) {
		this.planningNotificationOrderDAO = planningNotificationOrderDAO;
	}
	public void setPlanningNotificationOrderTagDAO(
			PlanningNotificationOrderTagDAO planningNotificationOrderTagDAO) {
		this.planningNotificationOrderTagDAO = planningNotificationOrderTagDAO;
	}
	public void setPlanningNotificationOrderTagMapDAO(
			PlanningNotificationOrderTagMapDAO planningNotificationOrderTagMapDAO) {
		this.planningNotificationOrderTagMapDAO = planningNotificationOrderTagMapDAO;
	}
	public void setStatutoryDutyDAO(StatutoryDutyDAO statutoryDutyDAO) {
		this.statutoryDutyDAO = statutoryDutyDAO;
	}
	public void setPersonInChargeDAO(PersonInChargeDAO personInChargeDAO) {
		this.personInChargeDAO = personInChargeDAO;
	}
	public void setSubjectAreaDAO(SubjectAreaDAO subjectAreaDAO) {
		this.subjectAreaDAO = subjectAreaDAO;
	}
	
	@Override
	public List<StatutoryDuty> getStatutoryDutiesByNetworkId(Integer networkId) {
	
		// A null networkId does not mean "no network": it returns every statutory duty instead of
		// an empty list.
		if (networkId != null) {
			return statutoryDutyDAO.getByNetwork(networkId.longValue());
		} else return statutoryDutyDAO.getAll();
	}
	
	@Override
	public List<PersonInCharge> getAllPersonsInCharge() {
		return personInChargeDAO.getAll();
	}
	
	@Override
	public List<SubjectArea> getAllSubjectAreas() {
		return subjectAreaDAO.getAll();
	}
	
	/**
	 * The Integer id is passed to the DAO unchanged, without the long conversion the other lookups
	 * use.
	 */
	@Override
	public PlanningNotificationOrder get(Integer id) {
		return planningNotificationOrderDAO.get(id);
	}

	@Override
	public void updatePlanningNotificationOrderNewValues(PlanningNotificationOrder planningNotificationOrder) {
		// Persists the given order through the DAO's update, with whatever values the caller has
		// put on it.
		planningNotificationOrderDAO.update(planningNotificationOrder);
	}
	
	@Override
	public List<PlanningNotificationOrderTag> getAllTags(Integer planningNotificationOrderId) {
		// A null order id yields a fresh empty list. Otherwise the order's tag-map rows are
		// fetched and each row is resolved with its own tag lookup. Tags keep the row order, a tag
		// linked twice appears twice, and whatever the tag lookup returns is added as it is.
		if (planningNotificationOrderId == null) return new ArrayList<PlanningNotificationOrderTag>();
		else {
			List<PlanningNotificationOrderTag> tags	= new ArrayList<PlanningNotificationOrderTag>();
			
			List<PlanningNotificationOrderTagMap> tagMaps 
				= planningNotificationOrderTagMapDAO.getByPlanningNotificationOrder(planningNotificationOrderId.longValue());
			
			for (PlanningNotificationOrderTagMap tagMap : tagMaps) {
				PlanningNotificationOrderTag tag 
					= planningNotificationOrderTagDAO.get(tagMap.getPlanningNotificationOrderTagId());
				tags.add(tag);
			}
			return tags;
		}
	}
}
