/*
 * Extends GenObjectDAO with object lookups by project or sub-project and a context join per
 * object. It also returns show joins by column, document or document version, and join views
 * searched through ObjectSearchModel within a sub-project.
 */
package at.cdes.impl.dao;

import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.ObjectJoin;
import at.cdes.api.joinDto.ObjectShowInstanceJoin;
import at.cdes.api.joinDto.ObjectShowJoin;
import at.cdes.api.obj.dto.ObjectSearchModel;

import java.util.List;

public interface ObjectDAO extends GenObjectDAO {
    ContextJoin getObjectContextJoin(Long objectId);
    /**
     * Written fully qualified, because the simple name Object would resolve to java.lang.Object.
     */
    List<at.cdes.api.dto.Object> getBySubProject(Long subProjectId);
    List<at.cdes.api.dto.Object> getByProject(Long projectId);
    List<ObjectShowJoin> getObjectShowJoins(Long objectShowColumnId, Integer objectTypeId);
    List<ObjectShowJoin> getObjectShowJoinsByDocumentVersion(Long documentVersionId);
    List<ObjectShowJoin> getObjectShowJoinsByDocument(Long documentId);
    List<ObjectShowInstanceJoin> getObjectShowInstanceJoins(Long instanceId, Integer showType);
    List<ObjectJoin> getObjectJoins(ObjectSearchModel model, Long subProjectId);
}
