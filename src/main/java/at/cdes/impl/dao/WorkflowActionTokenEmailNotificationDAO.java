/*
 * Declares WorkflowActionTokenEmailNotification lookups by WorkflowAction or by target result
 * option, each as the object, one id, or a collection of ids, over IIdDAO.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.WorkflowAction;
import at.cdes.api.dto.WorkflowActionTokenEmailNotification;
import at.cdes.api.dto.WorkflowNodePositionResultOption;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface WorkflowActionTokenEmailNotificationDAO extends IIdDAO<WorkflowActionTokenEmailNotification> {

    List<WorkflowActionTokenEmailNotification> getByWorkflowAction(WorkflowAction obj);
    List<WorkflowActionTokenEmailNotification> getByWorkflowAction(Long id);
    List<WorkflowActionTokenEmailNotification> getByWorkflowActions(Collection<Long> ids);
    /**
     * Although named after a result option, the object form takes a
     * WorkflowNodePositionResultOption, so the ids passed belong to that type.
     */
    List<WorkflowActionTokenEmailNotification> getByTargetWorkflowResultOption(WorkflowNodePositionResultOption obj);
    List<WorkflowActionTokenEmailNotification> getByTargetWorkflowResultOption(Long id);
    List<WorkflowActionTokenEmailNotification> getByTargetWorkflowResultOptions(Collection<Long> ids);

}
