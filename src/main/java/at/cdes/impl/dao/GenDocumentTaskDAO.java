/*
 * Declares finders for DocumentTask rows beyond IIdDAO, keyed on a task, an object planner, a
 * project participation and a document; each key comes as an entity, a single id or an id
 * collection and yields a List.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.BaseTask;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentTask;
import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.ProjectParticipation;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenDocumentTaskDAO extends IIdDAO<DocumentTask> {

    /**
     * The task key is typed BaseTask, so any BaseTask instance, including subtypes, can be passed
     * here.
     */
    List<DocumentTask> getByTask(BaseTask task);

    List<DocumentTask> getByTask(Long taskId);

    List<DocumentTask> getByTasks(Collection<Long> taskIds);

    List<DocumentTask> getByObjectPlanner(ObjectPlanner objectPlanner);

    List<DocumentTask> getByObjectPlanner(Long objectPlannerId);

    List<DocumentTask> getByObjectPlanners(Collection<Long> objectPlannerIds);

    List<DocumentTask> getByProjectParticipation(ProjectParticipation projectParticipation);

    List<DocumentTask> getByProjectParticipation(Long projectParticipationId);

    List<DocumentTask> getByProjectParticipations(Collection<Long> projectParticipationIds);

    List<DocumentTask> getByDocument(Document document);

    List<DocumentTask> getByDocument(Long documentId);

    List<DocumentTask> getByDocuments(Collection<Long> documentIds);

}
