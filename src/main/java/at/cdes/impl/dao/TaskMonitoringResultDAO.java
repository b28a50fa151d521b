/*
 * Declares TaskMonitoringResult lookups by task, as a BaseTask, one task id, or a collection of
 * task ids, over IIdDAO.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.BaseTask;
import at.cdes.api.dto.TaskMonitoringResult;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface TaskMonitoringResultDAO extends IIdDAO<TaskMonitoringResult> {

    List<TaskMonitoringResult> getByTask(BaseTask obj);
    List<TaskMonitoringResult> getByTask(Long id);
    List<TaskMonitoringResult> getByTasks(Collection<Long> ids);

}
