/*
 * Adds plot task queries to the generated document version task operations.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentVersionTask;

import java.util.Collection;
import java.util.List;

public interface DocumentVersionTaskDAO extends GenDocumentVersionTaskDAO {

    List<DocumentVersionTask> getPlotTasksByParticipationId(Long participationId);

    /**
     * Narrows one plot order's acceptance tasks to the given participations.
     */
    List<DocumentVersionTask> getPlotOrderAcceptanceTasks(Long plotOrderId, Collection<Long> participationIds);
}
