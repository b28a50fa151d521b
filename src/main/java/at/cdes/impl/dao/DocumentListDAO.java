/*
 * Lists the DocumentList records of a sub-project on top of IIdDAO. The sub-project can be given
 * as a SubProject DTO, its id, or a collection of ids for a batch read.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentList;
import at.cdes.api.dto.SubProject;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface DocumentListDAO extends IIdDAO<DocumentList>
{
	public List<DocumentList> getBySubProject(SubProject subProject);

	public List<DocumentList> getBySubProject(Long subProjectId);

	public List<DocumentList> getBySubProjects(Collection<Long> subProjectIds);
}
