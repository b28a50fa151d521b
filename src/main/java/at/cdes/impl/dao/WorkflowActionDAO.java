/*
 * Adds to GenWorkflowActionDAO one argument-free call returning a list of WorkflowActionJoin rows.
 */
package at.cdes.impl.dao;

import at.cdes.api.joinDto.WorkflowActionJoin;

import java.util.List;

public interface WorkflowActionDAO extends GenWorkflowActionDAO {

    List<WorkflowActionJoin> getAllWorkflowActionJoins();

}
