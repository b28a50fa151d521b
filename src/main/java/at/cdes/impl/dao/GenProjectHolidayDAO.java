/*
 * Declares lookups of ProjectHoliday rows by their Project, given as the DTO, its Long id or a
 * collection of ids, next to IIdDAO's id-based operations.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectHoliday;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

// @formatter:off
public interface GenProjectHolidayDAO extends IIdDAO<ProjectHoliday> {
    List<ProjectHoliday> getByProject(Project                Project);
    List<ProjectHoliday> getByProject(Long                        ProjectId);
    List<ProjectHoliday> getByProjects(Collection<Long>            ProjectIds);
}
// @formatter:on
