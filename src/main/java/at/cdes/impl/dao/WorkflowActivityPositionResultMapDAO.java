/*
 * Declares the lookups for rows that link a workflow activity position result to a planning
 * notification attachment, on top of the id-based access inherited from IIdDAO. Each side can be
 * queried by entity, by a single id or by a collection of ids. The only added delete works by
 * result id, so all links of one result can be removed together.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.PlanningNotificationAttachment;
import at.cdes.api.dto.WorkflowActivityPositionResult;
import at.cdes.api.dto.WorkflowActivityPositionResultMap;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface WorkflowActivityPositionResultMapDAO extends IIdDAO<WorkflowActivityPositionResultMap> {
    List<WorkflowActivityPositionResultMap> getByResult(WorkflowActivityPositionResult workflowActivityPositionResult);

    List<WorkflowActivityPositionResultMap> getByResult(Long workflowActivityPositionResultId);

    List<WorkflowActivityPositionResultMap> getByResults(Collection<Long> workflowActivityPositionResultIds);


    List<WorkflowActivityPositionResultMap> getByAttachment(PlanningNotificationAttachment attachment);

    List<WorkflowActivityPositionResultMap> getByAttachment(Long planningNotificationAttachmentId);

    List<WorkflowActivityPositionResultMap> getByAttachments(Collection<Long> planningNotificationAttachmentIds);


    void deleteByResult(Long workflowActivityPositionResultId);



}
