/*
 * Declares access to ProjectParticipationSubProjectRestrictions rows that pair a
 * ProjectParticipation with a SubProject, over IIdDAO's id-based operations. Rows can be found
 * from either side by DTO, Long id or a collection of ids, and removed either by SubProject id or
 * by giving both ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.ProjectParticipationSubProjectRestrictions;
import at.cdes.api.dto.SubProject;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

// @formatter:off
public interface GenProjectParticipationSubProjectRestrictionsDAO extends IIdDAO<ProjectParticipationSubProjectRestrictions> {
    List<ProjectParticipationSubProjectRestrictions> getByProjectParticipation(ProjectParticipation                ProjectParticipation);
    List<ProjectParticipationSubProjectRestrictions> getByProjectParticipation(Long                        ProjectParticipationId);
    List<ProjectParticipationSubProjectRestrictions> getByProjectParticipations(Collection<Long>            ProjectParticipationIds);
    List<ProjectParticipationSubProjectRestrictions> getBySubProject(SubProject                SubProject);
    List<ProjectParticipationSubProjectRestrictions> getBySubProject(Long                        SubProjectId);
    List<ProjectParticipationSubProjectRestrictions> getBySubProjects(Collection<Long>            SubProjectIds);
    public void deleteBySubProject(Long subProjectId);
    /**
     * Both parameters are Long, so swapping them still compiles; the participation id comes first
     * and the subproject id second.
     */
    public void deleteInstance(Long projectParticipationId, Long subProjectId);
}
// @formatter:on
