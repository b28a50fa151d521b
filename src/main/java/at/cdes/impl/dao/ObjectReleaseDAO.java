/*
 * Adds object release queries: the last released objects per sub-project, join views searched
 * through an ObjectSearchModel, and active releases per object list release.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.joinDto.ObjectReleaseJoin;
import at.cdes.api.obj.dto.ObjectSearchModel;

import java.util.List;

public interface ObjectReleaseDAO extends GenObjectReleaseDAO {
    List<ObjectRelease> getLastReleasedObjects(Long subProjectId);
    List<ObjectReleaseJoin> getObjectReleaseJoins(ObjectSearchModel model);
    List<ObjectRelease> getActiveByObjectListReleaseId(Long objectListReleaseId);
}
