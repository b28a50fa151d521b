/*
 * Declares WorkflowActionPrecondition lookups by three references, WorkflowNodeTemplate,
 * WorkflowEntityStatus and WorkflowActionListener, each offered as the object, one id, or a
 * collection of ids, over IIdDAO.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.WorkflowActionListener;
import at.cdes.api.dto.WorkflowActionPrecondition;
import at.cdes.api.dto.WorkflowEntityStatus;
import at.cdes.api.dto.WorkflowNodeTemplate;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface WorkflowActionPreconditionDAO extends IIdDAO<WorkflowActionPrecondition> {

    List<WorkflowActionPrecondition> getByWorkflowNodeTemplate(WorkflowNodeTemplate obj);
    List<WorkflowActionPrecondition> getByWorkflowNodeTemplate(Long id);
    List<WorkflowActionPrecondition> getByWorkflowNodeTemplates(Collection<Long> ids);
    /**
     * Each reference gets its own independent trio; none combines two references in one query, so
     * callers filtering on several intersect the results themselves.
     */
    List<WorkflowActionPrecondition> getByWorkflowEntityStatus(WorkflowEntityStatus obj);
    List<WorkflowActionPrecondition> getByWorkflowEntityStatus(Long id);
    List<WorkflowActionPrecondition> getByWorkflowEntityStatuss(Collection<Long> ids);
    List<WorkflowActionPrecondition> getByWorkflowActionListener(WorkflowActionListener obj);
    List<WorkflowActionPrecondition> getByWorkflowActionListener(Long id);
    List<WorkflowActionPrecondition> getByWorkflowActionListeners(Collection<Long> ids);

}
