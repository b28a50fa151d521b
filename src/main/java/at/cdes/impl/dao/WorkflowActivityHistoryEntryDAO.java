/*
 * Declares WorkflowActivityHistoryEntry lookups by WorkflowActivity, given as the object, one
 * activity id, or a collection of activity ids, over IIdDAO.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.WorkflowActivity;
import at.cdes.api.dto.WorkflowActivityHistoryEntry;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface WorkflowActivityHistoryEntryDAO extends IIdDAO<WorkflowActivityHistoryEntry> {

    List<WorkflowActivityHistoryEntry> getByWorkflowActivity(WorkflowActivity obj);
    List<WorkflowActivityHistoryEntry> getByWorkflowActivity(Long id);
    List<WorkflowActivityHistoryEntry> getByWorkflowActivitys(Collection<Long> ids);

}
