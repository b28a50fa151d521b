/*
 * Adds to GenSubProjectTypeDAO SubProjectType queries marked valid, per sub-project or per
 * project.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.SubProjectType;

import java.util.List;

public interface SubProjectTypeDAO extends GenSubProjectTypeDAO {

    List<SubProjectType> getValidBySubProject(Long subProjectId);
    List<SubProjectType> getValidByProject(Long projectId);
}
