package at.cdes.impl.dao;

import at.cdes.api.dto.WorkflowNodePositionResultOption;
import at.cdes.api.dto.WorkflowNodeTemplate;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface WorkflowNodePositionResultOptionDAO extends IIdDAO<WorkflowNodePositionResultOption> {

    /**
     * Gets all result options by their workflow node template object.
     *
     * @param workflowNodeTemplate the template the options belong to
     * @return list of workflow node position result options
     */
    List<WorkflowNodePositionResultOption> getByWorkflowNodeTemplate(WorkflowNodeTemplate workflowNodeTemplate);

    /**
     * Gets all result options by their workflow node template id.
     *
     * @param workflowNodeTemplateId id of the template the options belong to
     * @return list of workflow node position result options
     */
    List<WorkflowNodePositionResultOption> getByWorkflowNodeTemplate(Long workflowNodeTemplateId);

    /**
     * Gets all result options where one of the workflow node template ids is the template.
     *
     * @param workflowNodeTemplateIds ids of the template objects
     * @return list of workflow node position result options
     */
    public List<WorkflowNodePositionResultOption> getByWorkflowNodeTemplates(Collection<Long> workflowNodeTemplateIds);
}
