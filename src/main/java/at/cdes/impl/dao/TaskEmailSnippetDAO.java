/*
 * Declares TaskEmailSnippet lookups by EmailSnippet or by task, each offered as an object, one id,
 * or a collection of ids, over IIdDAO's id-based access.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.BaseTask;
import at.cdes.api.dto.EmailSnippet;
import at.cdes.api.dto.TaskEmailSnippet;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface TaskEmailSnippetDAO extends IIdDAO<TaskEmailSnippet> {

    List<TaskEmailSnippet> getByEmailSnippet(EmailSnippet obj);
    List<TaskEmailSnippet> getByEmailSnippet(Long id);
    List<TaskEmailSnippet> getByEmailSnippets(Collection<Long> ids);
    /**
     * Task lookups take a BaseTask, so any task subtype can be passed.
     */
    List<TaskEmailSnippet> getByTask(BaseTask obj);
    List<TaskEmailSnippet> getByTask(Long id);
    List<TaskEmailSnippet> getByTasks(Collection<Long> ids);

}
