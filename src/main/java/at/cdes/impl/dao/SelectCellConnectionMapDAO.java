/*
 * Declares lookups over IIdDAO for SelectCellConnectionMap by SelectCellConnectionTask and by
 * ReviewCycleCellConnection, each by object, Long id or Collection of ids, and one delete by task
 * id.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewCycleCellConnection;
import at.cdes.api.dto.SelectCellConnectionMap;
import at.cdes.api.dto.SelectCellConnectionTask;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface SelectCellConnectionMapDAO extends IIdDAO<SelectCellConnectionMap> {
	public List<SelectCellConnectionMap> getBySelectCellConnectionTask(SelectCellConnectionTask selectCellConnectionTask);
	public List<SelectCellConnectionMap> getBySelectCellConnectionTask(Long selectCellConnectionTaskId);
	public List<SelectCellConnectionMap> getBySelectCellConnectionTasks(Collection<Long> selectCellConnectionTasks);
	public List<SelectCellConnectionMap> getByReviewCycleCellConnection(ReviewCycleCellConnection reviewCycleCellConnection);
	public List<SelectCellConnectionMap> getByReviewCycleCellConnection(Long reviewCycleCellConnectionId);
	public List<SelectCellConnectionMap> getByReviewCycleCellConnections(Collection<Long> reviewCycleCellConnections);
	/**
	 * This is the only write method here and returns void. It is keyed by the same task id that
	 * getBySelectCellConnectionTask(Long) accepts.
	 */
	public void deleteByTaskId(Long taskId);
}
