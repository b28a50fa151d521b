/*
 * Extends GenProjectDAO with project-side queries in three groups. Join DTO projections serve
 * pages, editing, search, holidays, localisation and the user context. Resolvers take the id of a
 * related record, such as a sub-project, participation, document or task, and return a Project. Id
 * collectors map other records to project ids. Single resolvers return one Project, while id
 * collectors return Lists or Sets of Long, and callers depend on that shape.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectSearchModel;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.ProjectEditJoin;
import at.cdes.api.joinDto.ProjectHolidayJoin;
import at.cdes.api.joinDto.ProjectJoin;
import at.cdes.api.joinDto.ProjectLocalisationJoin;
import at.cdes.api.joinDto.ProjectPageJoin;
import at.cdes.api.joinDto.ProjectSearchJoin;
import at.cdes.api.project.searchModel.ProjectPageSearchModel;
import at.cdes.api.voc.ProjectFlag;

import java.util.List;
import java.util.Set;

public interface ProjectDAO
        extends GenProjectDAO {

    public ProjectJoin getProjectJoin(Long projectId);

    public ContextJoin getProjectContextJoin(Long personId);

    public List<ProjectJoin> getProjects(ProjectSearchModel projectSearchModel);

    public List<ProjectHolidayJoin> getHolidayJoin(Long projectId);

    /**
     * The status parameter is varargs, so a call may pass zero, one or many Integer states; with
     * none, Java passes an empty array, not null.
     */
    public List<Project> getUserVisibleByStatesAndNetwork(Long userId, Integer... status);

    public List<ContextJoin> getContextJoinsByState(Integer state);

    /**
     * Returns a Set, so each project id appears at most once.
     */
    public Set<Long> getProjectIdsByOrganisationPerson(Long organisationPersonId);

    public List<Long> getProjectIdsByProjectParticipations(List<Long> participationIds);

    public List<Long> getProjectIdsByMetaInformations(List<Long> metaInformationIds);

    public List<Long> getProjectIdsByWorkflowNodePositionIds(List<Long> workflowNodePositionIds);

    public List<Long> getProjectIdsByWorkflowIds(List<Long> workflowIds);

    /**
     * Varargs attachment ids, so a single id, several ids or a ready Long array can be passed
     * directly.
     */
    public List<Long> getProjectIdsByPlanningNotificationAttachmentIds(Long... attachmentIds);

    public List<Project> getByPlanningNotification(Long planningNotificationId);

    public Project getBySubProject(Long subProjectId);

    public Project getByParticipation(Long participationId);

    public Project getByParticipant(Long participantId);

    public Project getByDocumentVersionTask(Long documentVersionTaskId);

    public Project getByDocumentVersion(Long documentVersionId);

    public Project getByDocument(Long documentId);

    public Project getByDocumentTask(Long documentTaskId);

    public Project getByOriginalDocumentOrder(Long originalDocumentOrderId);

    public List<Project> getByMasterDataSet(Long masterDataSetId);

    public ProjectLocalisationJoin getLocalisationJoinByProject(Long projectId);

    public ProjectLocalisationJoin getLocalisationJoinBySubProject(Long subProjectId);

    public List<ProjectSearchJoin> getProjectSearchJoins();

    public List<ProjectPageJoin> getProjectPageJoins(Long userId, ProjectPageSearchModel projectPageSearchModel);

    public List<Project> getByCode(String code, Long projectId);

    public List<ProjectEditJoin> getProjectEditJoins(Long projectId);

    /**
     * The flags parameter is varargs of ProjectFlag, and the result is a Set, so ids come back
     * without duplicates.
     */
    public Set<Long> getLeadedProjectIdsByProjectFlags(Long personId, ProjectFlag... flags);

    public List<Project> getActiveProjectsByMasterDataSetId(Long masterDataSetId);
}
