/*
 * Keeps future emails and finds them by project participation or by task, each given as an entity,
 * a single id or an id collection.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.BaseTask;
import at.cdes.api.dto.FutureEmail;
import at.cdes.api.dto.ProjectParticipation;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface FutureEmailDAO extends IIdDAO<FutureEmail> {

    List<FutureEmail> getByProjectParticipation(ProjectParticipation projectParticipation);

    List<FutureEmail> getByProjectParticipation(Long projectParticipationId);

    List<FutureEmail> getByProjectParticipations(Collection<Long> projectParticipationIds);

    List<FutureEmail> getByTask(BaseTask task);

    List<FutureEmail> getByTask(Long taskId);

    List<FutureEmail> getByTasks(Collection<Long> taskIds);

    /**
     * Deletes by participation id in one call, with no prior lookup of the records.
     */
    void deleteByParticipation(Long participationId);

}
