/*
 * Adds release queries for object lists. It can list the releases of a sub-project, get the active
 * one per sub-project or document version, count per sub-project or document, and return join
 * views and a context join.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ObjectListRelease;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.ObjectListReleaseJoin;

import java.util.List;

public interface ObjectListReleaseDAO extends GenObjectListReleaseDAO {
    @Override
    List<ObjectListRelease> getBySubProject(Long subProjectId);
    ObjectListRelease getActiveBySubProject(Long subProjectId);
    ObjectListRelease getActiveByDocumentVersion(Long documentVersionId);

    /**
     * Counts come back as primitive int rather than as lists.
     */
    int getCountBySubProject(Long subProjectId);
    int getCountByDocument(Long documentId);

    List<ObjectListReleaseJoin> getObjectListReleaseJoinsBySubProjectId(Long subProjectId);
    ObjectListReleaseJoin getObjectListReleaseJoinById(Long objectListReleaseId);
    ContextJoin getContextJoin(Long objectListReleaseId);
}
