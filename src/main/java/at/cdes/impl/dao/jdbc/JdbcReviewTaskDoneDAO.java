/*
 * Loads finished review tasks that are linked to one review cycle position result through
 * review_task_done_results_map and also attached to one document version through
 * document_version_task, mapping rows with the inherited fillDtoFromResultSet.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewTaskDone;
import at.cdes.impl.dao.ReviewTaskDoneDAO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcReviewTaskDoneDAO extends AbstractJdbcReviewTaskDoneDAO implements ReviewTaskDoneDAO {

	@Override
	public List<ReviewTaskDone> getByDocumentVersionAndPositionResult(final Long documentVersionId,
			final Long reviewCyclePositionResultId) {
		// The map's review_task_done_id is joined against review_task_done.task_id. With no
		// DISTINCT, a task appears once for every matching row in document_version_task and in the
		// map.
		String sql = "SELECT " + getSelectClauseForDto()
			+ "FROM (("
			+ "        review_task_done JOIN document_version_task"
			+ "         ON review_task_done.task_id = document_version_task.task_id"
			+ ") JOIN review_task_done_results_map"
			+ " ON review_task_done_results_map.review_task_done_id = review_task_done.task_id"
			+ ") WHERE     review_task_done_results_map.review_cycle_position_result_id = ?"
			+ " AND document_version_task.document_version_id = ? ";
	List<ReviewTaskDone> reviewTasks = performWithPreparedStatement(sql,
				new JdbcPreparedStatementAction<List<ReviewTaskDone>>() {
					@Override
					public List<ReviewTaskDone> perform(PreparedStatement statement) throws Exception {
						int currIndex = 1;
						// The position result is bound first because its placeholder comes first
						// in the WHERE clause, reversing the parameter order.
						JDBCHelper.setLong(statement, currIndex++, reviewCyclePositionResultId);
						JDBCHelper.setLong(statement, currIndex++, documentVersionId);
						ResultSet resultSet = statement.executeQuery();
						List<ReviewTaskDone> ret = new ArrayList<>();
						while(resultSet.next()) {
							ret.add(fillDtoFromResultSet(resultSet));
						}
						return ret;
					}
				}
		);
		return reviewTasks;
	}

}
