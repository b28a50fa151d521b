/*
 * Finds document tasks by sub project or by object. Each query binds one id and maps rows with the
 * inherited fillDtoFromResultSet through QueryHelper.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentTask;
import at.cdes.impl.dao.DocumentTaskDAO;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.util.List;

import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcDocumentTaskDAO extends AbstractJdbcDocumentTaskDAO implements DocumentTaskDAO
{

	@Override
	public List<DocumentTask> getBySubProjectId(final Long subProjectId)
	{

		// Reaches tasks through the documents of every document list in the sub project.
		final String sql = "SELECT " +
				getSelectClauseForDto() +
				"\nFROM document_list " +
				"JOIN document        ON document.document_list_id = document_list.id " +
				"JOIN document_task   ON document_task.document_id = document.id " +
				"WHERE document_list.sub_project_id = ? ";

		return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
			int currIndex = 1;
			JDBCHelper.setLong(statement, currIndex++, subProjectId);
		});
	}

	@Override
	public List<DocumentTask> getByObject(final Long objectId)
	{
		// Tasks are matched through their own object planner rather than through their document,
		// so only the planner's object id decides the result.
		String sql = "SELECT " + getSelectClauseForDto() + "FROM document_task " + "JOIN object_planner     ON document_task.object_planner_id = object_planner.id " + "WHERE object_planner.object_id = ? ";

		return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
			int currIndex = 1;
			JDBCHelper.setLong(statement, currIndex++, objectId);
		});
	}
}
