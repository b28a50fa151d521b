/*
 * Loads plot-related document-version tasks with hand-written SQL run through QueryHelper. Each
 * row is mapped by the inherited fillDtoFromResultSet in the column order of
 * getSelectClauseForDto. Parameters are bound by a lambda in the same textual order as the query's
 * placeholders.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.impl.dao.DocumentVersionTaskDAO;
import at.cdes.impl.util.QueryHelper;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcDocumentVersionTaskDAO extends AbstractJdbcDocumentVersionTaskDAO implements DocumentVersionTaskDAO {
	@Override
	public List<DocumentVersionTask> getPlotTasksByParticipationId(final Long projectParticipationId) {
		// UNION ALL merges tasks found in review_cycle_plott_task with those found in
		// plot_order_acceptance_task and keeps duplicates. Each half has its own placeholder, so
		// the participation id is bound twice.
		final String sql = "SELECT " + getSelectClauseForDto() +
				"FROM document_version_task " +
				"JOIN review_cycle_plott_task " +
				" ON document_version_task.task_id = review_cycle_plott_task.task_id " +
				"WHERE document_version_task.project_participation_id = ? " +
				"UNION ALL SELECT " + getSelectClauseForDto() +
				"FROM document_version_task " +
				"JOIN plot_order_acceptance_task " +
				"ON document_version_task.task_id = plot_order_acceptance_task.task_id " +
				"WHERE document_version_task.project_participation_id = ? ";

		return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet,
				(ps)  -> {
					int currIndex = 1;
					JDBCHelper.setLong(ps, currIndex++, projectParticipationId);
					JDBCHelper.setLong(ps, currIndex++, projectParticipationId);
				}
		);
	}

	@Override
	public List<DocumentVersionTask> getPlotOrderAcceptanceTasks(final Long plotOrderId, final Collection<Long> projectParticipationIds) {
		String sql = "SELECT " + getSelectClauseForDto() +
				"FROM plott_order plot_order " +
				"JOIN plot_order_acceptance_task " +
				"ON plot_order_acceptance_task.order_id = plot_order.id " +
				"JOIN document_version_task " +
				"     ON document_version_task.task_id = plot_order_acceptance_task.task_id " +
				"JOIN task " +
				"                      ON document_version_task.task_id = task.id " +
				"WHERE plot_order.id = ? ";

		// A null collection means no participation filter. Otherwise one placeholder is generated
		// per id, and the lambda binds them in iteration order right after plotOrderId at index 1.
		if(projectParticipationIds != null) {
			sql += "AND document_version_task.project_participation_id IN ("
				+ QueryHelper.getPlaceHolderSequence(projectParticipationIds.size()) + ") ";
		}

		return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, (ps) -> {
			int currIndex = 1;
			JDBCHelper.setLong(ps, currIndex++, plotOrderId);
			if(projectParticipationIds != null) {
				for (Long projectParticipationId : projectParticipationIds) {
					JDBCHelper.setLong(ps, currIndex++, projectParticipationId);
				}
			}
		});
	}
}
