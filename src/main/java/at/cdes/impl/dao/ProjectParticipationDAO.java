/*
 * Extends GenProjectParticipationDAO with participation queries. Most methods return
 * ProjectParticipationJoin projections filtered by project, person, organisation, participation
 * ids or a page search model, and several getParticipationJoins overloads differ only in parameter
 * types. Others return specialised join DTOs for deletion, invalidation, listing, page search and
 * selection. A few perform batch updates or return yes/no checks.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.joinDto.ParticipationDeleteJoin;
import at.cdes.api.joinDto.ParticipationInvalidatableJoin;
import at.cdes.api.joinDto.ParticipationListJoin;
import at.cdes.api.joinDto.ParticipationPageEditJoin;
import at.cdes.api.joinDto.ParticipationPageSearchJoin;
import at.cdes.api.joinDto.ParticipationSelectionJoin;
import at.cdes.api.joinDto.ProjectParticipationJoin;
import at.cdes.api.project.searchModel.ParticipationPageSearchModel;
import at.cdes.api.project.searchModel.ProjectParticipationSearchModel;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ProjectParticipationDAO extends GenProjectParticipationDAO {

    public Set<Long> getActiveParticipationIdsByOrganisationPerson(Long organisationPersonId);

    /**
     * Same result shape as the method above, a Set of distinct ids, but narrowed by a projectId as
     * well.
     */
    public Set<Long> getActiveParticipationIdsByByProjectAndOrganisationPerson(Long projectId, Long organisationPersonId);

    public List<ProjectParticipation> getParticipationsByOrganisationPerson(Long organisationPersonId);

    public List<ProjectParticipation> getActiveParticipationsByProjectAndOrganisation(Long projectId, Long organisationId);

    /**
     * A Map holds at most one value per key, so each Long key resolves to a single
     * ProjectParticipation even where several could match.
     */
    public Map<Long, ProjectParticipation> getMainOrOtherParticipationByOrganisationPersons(Long projectId, Collection<Long> organisationPersonIds);

    public List<ProjectParticipationJoin> getParticipationJoins(Long projectId, Collection<Long> organisationPersonIds);

    public List<ProjectParticipationJoin> getParticipationJoinsByPerson(Long personId, boolean active);

    /**
     * This overload and getParticipationJoins(Long projectId) differ only in List versus Long, so
     * passing a bare Long selects the project form.
     */
    public List<ProjectParticipationJoin> getParticipationJoins(List<Long> participationIds);

    public List<ProjectParticipationJoin> getParticipationJoins(Long projectId);

    /**
     * The active flag is a primitive boolean and cannot be null, unlike the boxed Long ids beside
     * it.
     */
    public List<ProjectParticipationJoin> getParticipationJoins(Long projectId, boolean active);

    public List<ProjectParticipationJoin> getParticipationJoins(List<Long> projectIds, boolean active);

    public List<ProjectParticipationJoin> getParticipationJoinsByPageSearchModel(ParticipationPageSearchModel participationPageSearchModel);

    public ProjectParticipationJoin getParticipationJoin(Long participationId);

    public List<ProjectParticipationJoin> getParticipationJoinsByProject(Long projectId, boolean includeWaitingAndClosed);

    public List<ProjectParticipationJoin> getParticipationJoinsByProjectAndOrganisation(Long projectId, Long organisationId);

    public List<ParticipationDeleteJoin> getParticipationDeleteJoins(Long personId, Long roleTypeId, Long projectIdentifier);

    /**
     * Here action is an Integer and the role type is given by a String identifier, while other
     * methods take a Long roleTypeId.
     */
    public List<ProjectParticipation> getParticipationsByProjectAndRoleTypeAndAction(Long projectIdentifier, Integer action, String roleTypeIdentifier);

    public List<ParticipationInvalidatableJoin> getInvalidatableJoin(Long participationId);

    public List<ParticipationListJoin> getParticipationListJoins(ProjectParticipationSearchModel searchModel);

    public List<ParticipationPageSearchJoin> getParticipationPageSearchJoins(Long projectId);

    public List<ParticipationPageEditJoin> getParticipationPageEditJoins(Long participationId);

    public ProjectParticipationJoin getContractor(Long id);

    /**
     * Takes a collection of ids and returns nothing, so callers get no count of affected records.
     */
    public void invalidateBatch(Collection<Long> participationsToInvalidate);

    List<ProjectParticipation> mayInvalidateParticipation (Long participationId);

    /**
     * Both parameters are Long, so passing them in the wrong order still compiles.
     */
    public boolean mayRestrictParticipation(Long participationId, Long AKMId);

    public List<ProjectParticipation> getByReviewCycleNodeInstanceReleasedAndRoleType(Long reviewNodeInstanceId, Long roleTypeId);

    public List<ParticipationSelectionJoin> getSelectionJoinsBySubProjectAndRoleTypeId(Long subProjectId, Long roleTypeId);

    public List<ParticipationSelectionJoin> getSelectionJoinsWithParticipationOrganisationsBySubProjectAndRoleTypeId(Long subProjectId, Long roleTypeId);
}
