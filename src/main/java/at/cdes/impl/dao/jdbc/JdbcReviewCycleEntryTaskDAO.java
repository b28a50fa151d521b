/*
 * Runs hand-written join queries that link review-cycle entry tasks to documents and sub-projects,
 * using select clauses and row readers from the base class and from JdbcTaskDAO. Each method joins
 * a FROM chain onto a select-clause string, binds its single id at parameter 1 and maps every row
 * with a static filler. Outer joins keep tasks that have no email or release data.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewCycleEntryTask;
import at.cdes.api.joinDto.EntryTaskJoin;
import at.cdes.api.joinDto.ReviewCycleEntryTaskJoin;
import at.cdes.api.joinDto.TaskWithEmailJoin;
import at.cdes.impl.dao.ReviewCycleEntryTaskDAO;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcReviewCycleEntryTaskDAO extends AbstractJdbcReviewCycleEntryTaskDAO
		implements ReviewCycleEntryTaskDAO {

	@Override
	public List<TaskWithEmailJoin> getReviewCycleEntryTasksWithMail(Long documentId) {
		// The inner joins keep only tasks linked to the document that also have a
		// review_cycle_entry_task row. The LEFT JOINs keep tasks with no email snippet or future
		// email, whose email columns come back NULL. A task with several snippets or future emails
		// yields one row per combination. The select clause must end with a space, because "FROM"
		// is appended directly.
		String sql = "SELECT " + JdbcTaskDAO.getTaskWithEmailJoinSelectClause() + "FROM ((((( "
				+ "task JOIN document_task " + "           ON document_task.task_id = task.id) JOIN review_cycle_entry_task "
				+ " ON review_cycle_entry_task.task_id = document_task.task_id) LEFT JOIN task_email_snippet "
				+ "      ON task_email_snippet.task_id = task.id) LEFT JOIN email_snippet "
				+ "           ON task_email_snippet.email_snippet_id = email_snippet.id) LEFT JOIN future_email "
				+ "            ON future_email.task_id = task.id) " + "WHERE document_task.document_id = ?";
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<TaskWithEmailJoin>>() {

			@Override
			public List<TaskWithEmailJoin> perform(PreparedStatement statement) throws Exception {

				JDBCHelper.setLong(statement, 1, documentId);

				ResultSet rs = statement.executeQuery();
				List<TaskWithEmailJoin> ret = new ArrayList<>();
				while (rs.next()) {
					// One join object per row, so repeated rows for the same task are not merged
					// here.
					ret.add(JdbcTaskDAO.fillTaskWithEmailJoinFromResultSet(rs));
				}

				return ret;
			}
		});
	}

	@Override
	public ReviewCycleEntryTask getByDocument(Long documentId) {
		// Starts from the document and reaches the task through document_task; the document id is
		// the only parameter.
		String sql = "SELECT "
				+ this.getSelectClauseForDto()
				+ "\n"
				+ "FROM document\n"
				+ "JOIN document_task           ON document_task.document_id = document.id\n"
				+ " JOIN review_cycle_entry_task ON review_cycle_entry_task.task_id = document_task.task_id\n"
				+ "WHERE document.id = ?\n";

		return QueryHelper.getUniqueWithSqlFiller(this, sql, this::fillDtoFromResultSet,
				filler -> filler.addLong(documentId));
	}

	@Override
	public List<EntryTaskJoin> getEntryTaskJoinsByDocument(Long documentId) {

		// Same join shape as getReviewCycleEntryTasksWithMail, but it starts from document_task
		// and selects the entry-task join columns.
		String sql = "SELECT " + getEntryTaskJoinSelectClause() + "FROM ((((( document_task "
				+ " JOIN task                                ON document_task.task_id = task.id)"
				+ " JOIN review_cycle_entry_task             ON review_cycle_entry_task.task_id = document_task.task_id)"
				+ " LEFT JOIN future_email                        ON future_email.task_id = document_task.task_id)"
				+ " LEFT JOIN task_email_snippet                  ON task_email_snippet.task_id = document_task.task_id)"
				+ " LEFT JOIN email_snippet                       ON task_email_snippet.email_snippet_id = email_snippet.id)"
				+ " WHERE document_task.document_id = ? ";

		return QueryHelper.getListWithSql(this, sql, AbstractJdbcReviewCycleEntryTaskDAO::fillEntryTaskJoinFromResultSet,
				statement -> {
					int currIndex = 1;
					// Only one parameter is bound, so the index advances once from 1.
					JDBCHelper.setLong(statement, currIndex++, documentId);
				});
	}
	
	@Override
	public List<ReviewCycleEntryTaskJoin> getEntryTaskJoinsBySubProject(Long subProjectId) {
		
		// The inner joins require the task's object planner, object, object list, document and
		// document list to exist, and the sub project is matched through object_list. The first
		// LEFT JOIN picks the list release one version below the list's current version: with list
		// version 3 it matches release version 2. The second LEFT JOIN takes that release's entry
		// for this document, and these columns stay NULL when there is no match.
		String sql = "SELECT " + getReviewCycleEntryTaskJoinSelectClause() + "FROM task "
				+ "JOIN document_task                       ON document_task.task_id = task.id "
				+ "JOIN review_cycle_entry_task             ON review_cycle_entry_task.task_id = task.id "
				+ "JOIN object_planner                      ON document_task.object_planner_id = object_planner.id "
				+ "JOIN object                              ON object_planner.object_id = object.id "
				+ "JOIN object_list                         ON object.object_list_id = object_list.id "
				+ "JOIN document                            ON document_task.document_id = document.id "
				+ "JOIN document_list                       ON document.document_list_id = document_list.id "
				+ "LEFT JOIN document_list_release               ON     document_list_release.document_list_id = document_list.id AND document_list_release.version = document_list.version - 1 "
				+ "LEFT JOIN document_release                    ON     document_release.document_list_id = document_list_release.id AND document_release.document_id = document.id "
				+ "WHERE object_list.sub_project_id = ? ";
		
		return QueryHelper.getListWithSql(this, sql,
				AbstractJdbcReviewCycleEntryTaskDAO::fillReviewCycleEntryTaskJoinFromResultSet,
				statement -> {
					int currIndex = 1;
					// The sub-project id is the single placeholder in the WHERE clause.
					JDBCHelper.setLong(statement, currIndex++, subProjectId);
				});
	}

}
