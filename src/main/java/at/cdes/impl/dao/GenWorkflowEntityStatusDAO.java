/*
 * Exposes only the id-keyed IIdDAO operations for WorkflowEntityStatus rows.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.WorkflowEntityStatus;

import org.clazzes.util.sql.dao.IIdDAO;

@SuppressWarnings("unused")
public interface GenWorkflowEntityStatusDAO extends IIdDAO<WorkflowEntityStatus> {
}
