/*
 * Declares WorkflowActionListener lookups by WorkflowNodeTemplate, given as the object, one id, or
 * a collection of ids, over IIdDAO.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.WorkflowActionListener;
import at.cdes.api.dto.WorkflowNodeTemplate;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface WorkflowActionListenerDAO extends IIdDAO<WorkflowActionListener> {

    List<WorkflowActionListener> getByWorkflowNodeTemplate(WorkflowNodeTemplate obj);
    List<WorkflowActionListener> getByWorkflowNodeTemplate(Long id);
    List<WorkflowActionListener> getByWorkflowNodeTemplates(Collection<Long> ids);

}
