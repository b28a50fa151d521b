/*
 * Extends GenWorkflowTokenDAO with a lookup of tokens by owner id and activity position id.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.WorkflowToken;

import java.util.List;

public interface WorkflowTokenDAO extends GenWorkflowTokenDAO {

    List<WorkflowToken> getOwnerTokensByWorkflowAndNodeTemplate(Long ownerId, Long activityPositionId);
}
