/*
 * Declares finders for DocumentVersionTask rows beyond IIdDAO, keyed on a task, an object planner,
 * a project participation and a document version, each in entity, single-id and id-collection
 * forms returning a List.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.BaseTask;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.ProjectParticipation;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenDocumentVersionTaskDAO extends IIdDAO<DocumentVersionTask> {

    /**
     * Mirrors GenDocumentTaskDAO key for key, except that the last key is a DocumentVersion rather
     * than a Document.
     */
    List<DocumentVersionTask> getByTask(BaseTask task);

    List<DocumentVersionTask> getByTask(Long taskId);

    List<DocumentVersionTask> getByTasks(Collection<Long> taskIds);

    List<DocumentVersionTask> getByObjectPlanner(ObjectPlanner objectPlanner);

    List<DocumentVersionTask> getByObjectPlanner(Long objectPlannerId);

    List<DocumentVersionTask> getByObjectPlanners(Collection<Long> objectPlannerIds);

    List<DocumentVersionTask> getByProjectParticipation(ProjectParticipation projectParticipation);

    List<DocumentVersionTask> getByProjectParticipation(Long projectParticipationId);

    List<DocumentVersionTask> getByProjectParticipations(Collection<Long> projectParticipationIds);

    /**
     * Combined with GenDocumentVersionDAO.getByDocument, this reaches the tasks of a document's
     * versions in two steps.
     */
    List<DocumentVersionTask> getByDocumentVersion(DocumentVersion documentVersion);

    List<DocumentVersionTask> getByDocumentVersion(Long documentVersionId);

    List<DocumentVersionTask> getByDocumentVersions(Collection<Long> documentVersionIds);

}
