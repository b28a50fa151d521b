/*
 * Declares WorkflowActionTokenTransition lookups by WorkflowAction or by target
 * WorkflowNodeTemplate, each as the object, one id, or a collection of ids, over IIdDAO.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.WorkflowAction;
import at.cdes.api.dto.WorkflowActionTokenTransition;
import at.cdes.api.dto.WorkflowNodeTemplate;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface WorkflowActionTokenTransitionDAO extends IIdDAO<WorkflowActionTokenTransition> {

    List<WorkflowActionTokenTransition> getByWorkflowAction(WorkflowAction obj);
    List<WorkflowActionTokenTransition> getByWorkflowAction(Long id);
    List<WorkflowActionTokenTransition> getByWorkflowActions(Collection<Long> ids);
    /**
     * Target lookups are keyed by WorkflowNodeTemplate ids, not by running nodes.
     */
    List<WorkflowActionTokenTransition> getByTargetWorkflowNodeTemplate(WorkflowNodeTemplate obj);
    List<WorkflowActionTokenTransition> getByTargetWorkflowNodeTemplate(Long id);
    List<WorkflowActionTokenTransition> getByTargetWorkflowNodeTemplates(Collection<Long> ids);

}
