/*
 * Declares WorkflowActivity lookups by Workflow, as the object, one id, or a collection of ids,
 * over IIdDAO.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Workflow;
import at.cdes.api.dto.WorkflowActivity;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface WorkflowActivityDAO extends IIdDAO<WorkflowActivity> {

    List<WorkflowActivity> getByWorkflow(Workflow obj);
    List<WorkflowActivity> getByWorkflow(Long id);
    List<WorkflowActivity> getByWorkflows(Collection<Long> ids);

}
