/*
 * Declares lookups for PlanningNotificationOrder rows over IIdDAO by workflowEntity,
 * planningNotification, subjectArea, statutoryDutyId and personInCharge. Each key can be matched
 * as an entity, a single id or an id collection. The statutoryDutyId family takes a StatutoryDuty
 * entity in its entity form even though the attribute name ends in Id.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.PersonInCharge;
import at.cdes.api.dto.PlanningNotification;
import at.cdes.api.dto.PlanningNotificationOrder;
import at.cdes.api.dto.StatutoryDuty;
import at.cdes.api.dto.SubjectArea;
import at.cdes.api.dto.WorkflowEntity;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

@SuppressWarnings("unused")
public interface GenPlanningNotificationOrderDAO extends IIdDAO<PlanningNotificationOrder> {

	/**
	 * Returns a list of {@link PlanningNotificationOrder} with the given
	 * <code>workflowEntity</code> (foreign key) attribute.
	 * 
	 * @param workflowEntity
	 *            The foreign key object to match against.
	 * @return List of {@link PlanningNotificationOrder} with the given
	 *         <code>workflowEntity</code> attribute value or an empty list if none
	 *         does match.
	 */
	public abstract List<PlanningNotificationOrder> getByWorkflowEntity(WorkflowEntity workflowEntity);

	/**
	 * Key form of the workflowEntity lookup; pass a WorkflowEntity id.
	 */
	public abstract List<PlanningNotificationOrder> getByWorkflowEntity(Long workflowEntityId);

	/**
	 * Batch form over several workflow entity ids.
	 */
	public abstract List<PlanningNotificationOrder> getByWorkflowEntitys(Collection<Long> workflowEntityIds);
	/**
	 * Returns a list of {@link PlanningNotificationOrder} with the given
	 * <code>planningNotification</code> (foreign key) attribute.
	 * 
	 * @param planningNotification
	 *            The foreign key object to match against.
	 * @return List of {@link PlanningNotificationOrder} with the given
	 *         <code>planningNotification</code> attribute value or an empty list if
	 *         none does match.
	 */
	public abstract List<PlanningNotificationOrder> getByPlanningNotification(PlanningNotification planningNotification);

	/**
	 * Lists the orders of one planning notification by its id.
	 */
	public abstract List<PlanningNotificationOrder> getByPlanningNotification(Long planningNotificationId);

	/**
	 * Batch form, gathering the orders of several notifications into one list.
	 */
	public abstract List<PlanningNotificationOrder> getByPlanningNotifications(Collection<Long> planningNotificationIds);
	/**
	 * Returns a list of {@link PlanningNotificationOrder} with the given
	 * <code>subjectArea</code> (foreign key) attribute.
	 * 
	 * @param subjectArea
	 *            The foreign key object to match against.
	 * @return List of {@link PlanningNotificationOrder} with the given
	 *         <code>subjectArea</code> attribute value or an empty list if
	 *         none does match.
	 */
	public abstract List<PlanningNotificationOrder> getBySubjectArea(SubjectArea subjectArea);

	/**
	 * Key form of the subjectArea lookup; pass a SubjectArea id.
	 */
	public abstract List<PlanningNotificationOrder> getBySubjectArea(Long subjectAreaId);

	/**
	 * Batch form over several subject area ids.
	 */
	public abstract List<PlanningNotificationOrder> getBySubjectAreas(Collection<Long> subjectAreaIds);
	/**
	 * Returns a list of {@link PlanningNotificationOrder} with the given
	 * <code>statutoryDutyId</code> (foreign key) attribute.
	 * 
	 * @param statutoryDutyId
	 *            The foreign key object to match against.
	 * @return List of {@link PlanningNotificationOrder} with the given
	 *         <code>statutoryDutyId</code> attribute value or an empty list if
	 *         none does match.
	 */
	public abstract List<PlanningNotificationOrder> getByStatutoryDutyId(StatutoryDuty statutoryDutyId);

	/**
	 * Takes the StatutoryDuty id itself; the parameter statutoryDutyIdId carries that key value.
	 */
	public abstract List<PlanningNotificationOrder> getByStatutoryDutyId(Long statutoryDutyIdId);

	/**
	 * Batch form over several StatutoryDuty ids.
	 */
	public abstract List<PlanningNotificationOrder> getByStatutoryDutyIds(Collection<Long> statutoryDutyIdIds);
	/**
	 * Returns a list of {@link PlanningNotificationOrder} with the given
	 * <code>personInCharge</code> (foreign key) attribute.
	 * 
	 * @param personInCharge
	 *            The foreign key object to match against.
	 * @return List of {@link PlanningNotificationOrder} with the given
	 *         <code>personInCharge</code> attribute value or an empty list if
	 *         none does match.
	 */
	public abstract List<PlanningNotificationOrder> getByPersonInCharge(PersonInCharge personInCharge);

	/**
	 * Key form of the personInCharge lookup; pass a PersonInCharge id, not a Person id.
	 */
	public abstract List<PlanningNotificationOrder> getByPersonInCharge(Long personInChargeId);

	/**
	 * Returns orders whose personInCharge is any listed id.
	 */
	public abstract List<PlanningNotificationOrder> getByPersonInCharges(Collection<Long> personInChargeIds);


}
