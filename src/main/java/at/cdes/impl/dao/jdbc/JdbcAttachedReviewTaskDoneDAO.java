/*
 * Loads the completed attached review tasks of one document version that are linked to a given
 * position result. A single method joins the done task, its document_version_task row and the
 * results map, then maps each row with the inherited fillDtoFromResultSet inside
 * performWithPreparedStatement. No state is kept between calls.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.AttachedReviewTaskDone;
import at.cdes.impl.dao.AttachedReviewTaskDoneDAO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * DAO implementation for AttachedReviewTaskDone entitities.
 * In addition to the methods specified in the DAO interface,
 * this implementation contains several other methods that 
 * can be used to specifically retrieve AttachedReviewTasksDone.
 * 
 */
public class JdbcAttachedReviewTaskDoneDAO 
		extends AbstractJdbcAttachedReviewTaskDoneDAO
		implements AttachedReviewTaskDoneDAO{

	/**
	 * Return a list of all attached review tasks done for a single document version and position review result.
	 * @param documentVersionId
	 * @param reviewCyclePositionResultId
	 * @return A list containing all AttachedReviewTaskDones
	 */
	@Override
	public List<AttachedReviewTaskDone> getByDocumentVersionAndPositionResult(final Long documentVersionId, 
			final Long reviewCyclePositionResultId){
		// Both joins are inner joins, so a done task without a document_version_task row, or
		// without an entry in attached_review_task_done_results_map, never appears.
		String sql = "SELECT " + getSelectClauseForDto()+
			"FROM ((        attached_review_task_done JOIN document_version_task         ON attached_review_task_done.task_id = document_version_task.task_id)"+
			" JOIN attached_review_task_done_results_map ON attached_review_task_done_results_map.attached_review_task_done_id = attached_review_task_done.task_id) "+
			"WHERE     attached_review_task_done_results_map.review_cycle_position_result_id = ? "+
			"AND document_version_task.document_version_id = ? ";
		List<AttachedReviewTaskDone> reviewTasks = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<AttachedReviewTaskDone>>() {
			@Override
			public List<AttachedReviewTaskDone> perform(PreparedStatement statement) throws Exception {
				// Fill Prepared statement
				int currIndex = 1;
				// The position result binds to the first ? and the document version to the second,
				// the reverse of the signature order. For example, (7, 3) binds 3 first and 7
				// second.
				JDBCHelper.setLong(statement, currIndex++, reviewCyclePositionResultId);
				JDBCHelper.setLong(statement, currIndex++, documentVersionId);
				// Execute the statement
				ResultSet resultSet = statement.executeQuery();
				// When no row matches, the result is an empty list.
				List<AttachedReviewTaskDone> ret = new ArrayList<>();
				while (resultSet.next()) {
					ret.add(fillDtoFromResultSet(resultSet));
				}
				return ret;
			}
		});
		return reviewTasks;
	}
}
