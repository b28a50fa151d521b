/*
 * Declares WorkflowActionEntityStatusChange lookups by WorkflowAction or by target
 * WorkflowEntityStatus, each as the object, one id, or a collection of ids, over IIdDAO.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.WorkflowAction;
import at.cdes.api.dto.WorkflowActionEntityStatusChange;
import at.cdes.api.dto.WorkflowEntityStatus;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface WorkflowActionEntityStatusChangeDAO extends IIdDAO<WorkflowActionEntityStatusChange> {

    List<WorkflowActionEntityStatusChange> getByWorkflowAction(WorkflowAction obj);
    List<WorkflowActionEntityStatusChange> getByWorkflowAction(Long id);
    List<WorkflowActionEntityStatusChange> getByWorkflowActions(Collection<Long> ids);
    /**
     * The target lookups accept a WorkflowEntityStatus, since the record refers to the status it
     * changes to, separately from its owning action.
     */
    List<WorkflowActionEntityStatusChange> getByTargetWorkflowEntityStatus(WorkflowEntityStatus obj);
    List<WorkflowActionEntityStatusChange> getByTargetWorkflowEntityStatus(Long id);
    List<WorkflowActionEntityStatusChange> getByTargetWorkflowEntityStatuss(Collection<Long> ids);

}
