/*
 * Declares WorkflowActionTokenDeletion lookups by WorkflowAction, given as the object, one id, or
 * a collection of ids, over IIdDAO.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.WorkflowAction;
import at.cdes.api.dto.WorkflowActionTokenDeletion;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface WorkflowActionTokenDeletionDAO extends IIdDAO<WorkflowActionTokenDeletion> {

    List<WorkflowActionTokenDeletion> getByWorkflowAction(WorkflowAction obj);
    List<WorkflowActionTokenDeletion> getByWorkflowAction(Long id);
    List<WorkflowActionTokenDeletion> getByWorkflowActions(Collection<Long> ids);

}
