/*
 * Declares finders for ProjectParticipation rows over IIdDAO's id-based operations, keyed by
 * Project, CdesRole, Organisation and another ProjectParticipation as as-built planner. Besides
 * these, getReferringInstances returns ForeignKeyInstance entries for a single id or a list of
 * ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectParticipation;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;
import org.clazzes.util.sql.helper.ForeignKeyInstance;

// @formatter:off
public interface GenProjectParticipationDAO extends IIdDAO<ProjectParticipation> {
    List<ProjectParticipation> getByProject(Project                Project);
    List<ProjectParticipation> getByProject(Long                        ProjectId);
    List<ProjectParticipation> getByProjects(Collection<Long>            ProjectIds);
    List<ProjectParticipation> getByRole(CdesRole                Role);
    List<ProjectParticipation> getByRole(Long                        RoleId);
    List<ProjectParticipation> getByRoles(Collection<Long>            RoleIds);
    List<ProjectParticipation> getByOrganisation(Organisation                Organisation);
    List<ProjectParticipation> getByOrganisation(Long                        OrganisationId);
    List<ProjectParticipation> getByOrganisations(Collection<Long>            OrganisationIds);
    /**
     * This reference points back into the same type: a participation can name another
     * ProjectParticipation as its as-built planner, and this finder takes that other
     * participation.
     */
    List<ProjectParticipation> getByAsBuiltPlannerParticipation(ProjectParticipation                AsBuiltPlannerParticipation);
    List<ProjectParticipation> getByAsBuiltPlannerParticipation(Long                        AsBuiltPlannerParticipationId);
    List<ProjectParticipation> getByAsBuiltPlannerParticipations(Collection<Long>            AsBuiltPlannerParticipationIds);
    /**
     * The batch form takes a List rather than a Collection like the finders above, so a Set of ids
     * has to be copied into a List first; a null literal here is ambiguous between the two
     * overloads.
     */
    List<ForeignKeyInstance>   getReferringInstances(Long			id);
    List<ForeignKeyInstance>   getReferringInstances(List<Long>		ids);    
}
// @formatter:on
