/*
 * Reads ObjectList records by their SubProject, given as the object, one id or a collection of
 * ids, alongside IIdDAO's id access.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ObjectList;
import at.cdes.api.dto.SubProject;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface ObjectListDAO extends IIdDAO<ObjectList> {
    List<ObjectList> getBySubProject(SubProject s);
    List<ObjectList> getBySubProject(Long sId);
    List<ObjectList> getBySubProjects(Collection<Long> sIds);
}
