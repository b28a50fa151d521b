/*
 * Adds to GenProjectHolidayDAO ProjectHoliday lookups by sub-project id and by object id.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ProjectHoliday;

import java.util.List;

public interface ProjectHolidayDAO
        extends GenProjectHolidayDAO {
    List<ProjectHoliday> getBySubProject(Long subProjectId);
    List<ProjectHoliday> getByObject(Long objectId);
}
