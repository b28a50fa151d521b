/*
 * Extends GenSubProjectDAO with sub-project queries that return ContextJoin rows, resolve a
 * sub-project from a document or version, and check or list participation-based restrictions.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.SubProject;
import at.cdes.api.joinDto.ContextJoin;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface SubProjectDAO extends GenSubProjectDAO {

    ContextJoin getSubProjectContextJoin(Long id);

    List<ContextJoin> getSubProjectContextJoinsByNetwork(Long networkId);

    List<ContextJoin> getSubProjectToObjectPlannerContextJoins(Long projectId);

    SubProject getByDocumentVersion(Long versionId);

    SubProject getByDocument(Long versionId);

    List<SubProject> getValidByProject(Long projectId);

    /**
     * Answers for a sub-project and participation id pair; the map variant below groups
     * participation ids in a set per sub-project id within one project.
     */
    boolean isSubProjectAllowed(Long subProjectId, Long participationId);

    Map<Long, Set<Long>> getRestrictedSubProjectIdToParticipationIds(Long projectId);
}
