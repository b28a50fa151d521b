/*
 * Binds the generic id-keyed IIdDAO contract to ProjectConfig and declares nothing further.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ProjectConfig;

import org.clazzes.util.sql.dao.IIdDAO;

public interface ProjectConfigDAO
        extends IIdDAO<ProjectConfig> {
}
