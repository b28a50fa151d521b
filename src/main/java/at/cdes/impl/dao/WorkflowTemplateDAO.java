/*
 * Extends the id-based IIdDAO for workflow templates with one parameterless query that returns
 * template join rows.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.WorkflowTemplate;
import at.cdes.api.joinDto.WorkflowTemplateJoin;

import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface WorkflowTemplateDAO extends IIdDAO<WorkflowTemplate> {
    public List<WorkflowTemplateJoin> getWorkflowTemplateJoin();
}
