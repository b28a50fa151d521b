package at.cdes.impl.dao;

import at.cdes.api.dto.RoleType;
import at.cdes.api.dto.WorkflowNodeTemplate;
import at.cdes.api.dto.WorkflowTemplate;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface WorkflowNodeTemplateDAO extends IIdDAO<WorkflowNodeTemplate> {

    /**
     * Gets all node templates by their workflow template object.
     *
     * @param workflowTemplate the workflow template the node templates belong to
     * @return list of workflow node templates
     */
    List<WorkflowNodeTemplate> getByWorkflowTemplate(WorkflowTemplate workflowTemplate);

    /**
     * Gets all node templates by their workflow template id.
     *
     * @param workflowTemplateId id of the workflow template the node templates belong to
     * @return list of workflow node templates
     */
    List<WorkflowNodeTemplate> getByWorkflowTemplate(Long workflowTemplateId);

    /**
     * Gets all node templates where one of the workflowTemplates ids is the template.
     *
     * @param workflowTemplateIds ids of the template objects
     * @return list of workflow node templates
     */
    public List<WorkflowNodeTemplate> getByWorkflowTemplates(Collection<Long> workflowTemplateIds);


    /**
     * Gets all node templates by their RoleType object.
     *
     * @param roleType the role type of the node templates
     * @return list of workflow node templates
     */
    List<WorkflowNodeTemplate> getByRoleType(RoleType roleType);

    /**
     * Gets all node templates by their role type id.
     *
     * @param roleTypeId id of the role type of the node templates
     * @return list of workflow node templates
     */
    List<WorkflowNodeTemplate> getByRoleType(Long roleTypeId);

    /**
     * Gets all node templates where one of the role type ids is the role type.
     *
     * @param roleTypeIds ids of the role type objects
     * @return list of workflow node templates
     */
    public List<WorkflowNodeTemplate> getByRoleTypes(Collection<Long> roleTypeIds);

}
