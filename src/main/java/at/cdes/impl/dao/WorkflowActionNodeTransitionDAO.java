/*
 * Declares WorkflowActionNodeTransition lookups by WorkflowAction or by next WorkflowNodeTemplate,
 * each as the object, one id, or a collection of ids, over IIdDAO.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.WorkflowAction;
import at.cdes.api.dto.WorkflowActionNodeTransition;
import at.cdes.api.dto.WorkflowNodeTemplate;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface WorkflowActionNodeTransitionDAO extends IIdDAO<WorkflowActionNodeTransition> {

    List<WorkflowActionNodeTransition> getByWorkflowAction(WorkflowAction obj);
    List<WorkflowActionNodeTransition> getByWorkflowAction(Long id);
    List<WorkflowActionNodeTransition> getByWorkflowActions(Collection<Long> ids);
    /**
     * Next-node lookups are keyed by WorkflowNodeTemplate, so results are matched by template id.
     */
    List<WorkflowActionNodeTransition> getByNextWorkflowNodeTemplate(WorkflowNodeTemplate obj);
    List<WorkflowActionNodeTransition> getByNextWorkflowNodeTemplate(Long id);
    List<WorkflowActionNodeTransition> getByNextWorkflowNodeTemplates(Collection<Long> ids);

}
