/*
 * Declares WorkflowActionNodeEmailNotification lookups by WorkflowAction or by target
 * WorkflowNodeTemplate, each as the object, one id, or a collection of ids, over IIdDAO.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.WorkflowAction;
import at.cdes.api.dto.WorkflowActionNodeEmailNotification;
import at.cdes.api.dto.WorkflowNodeTemplate;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface WorkflowActionNodeEmailNotificationDAO extends IIdDAO<WorkflowActionNodeEmailNotification> {

    List<WorkflowActionNodeEmailNotification> getByWorkflowAction(WorkflowAction obj);
    List<WorkflowActionNodeEmailNotification> getByWorkflowAction(Long id);
    List<WorkflowActionNodeEmailNotification> getByWorkflowActions(Collection<Long> ids);
    /**
     * The target node lookups take a WorkflowNodeTemplate, not a running node, so they match by
     * template id.
     */
    List<WorkflowActionNodeEmailNotification> getByTargetWorkflowNodeTemplate(WorkflowNodeTemplate obj);
    List<WorkflowActionNodeEmailNotification> getByTargetWorkflowNodeTemplate(Long id);
    List<WorkflowActionNodeEmailNotification> getByTargetWorkflowNodeTemplates(Collection<Long> ids);

}
