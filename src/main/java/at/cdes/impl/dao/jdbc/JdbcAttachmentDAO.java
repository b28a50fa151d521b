/*
 * Loads attachments linked to review cycle position results by joining
 * position_result_attachment_map to attachment on attachment_id. A single-result lookup yields
 * plain Attachment objects. A multi-result lookup yields ReviewResultAttachmentJoin rows through
 * QueryHelper, which fills one placeholder per id.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Attachment;
import at.cdes.api.joinDto.ReviewResultAttachmentJoin;
import at.cdes.impl.dao.AttachmentDAO;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcAttachmentDAO extends AbstractJdbcAttachmentDAO implements AttachmentDAO {
	
	@Override
	public List<Attachment> getByPositionResult(final Long reviewCyclePositionResultId) {
		// Selects only attachment columns, so fillDtoFromResultSet reads each joined row as one
		// Attachment. No match gives an empty list.
		String sql = "SELECT " + getSelectClauseForDto() + 
				"FROM " + 
				"          position_result_attachment_map JOIN attachment " + 
				"                     ON " + 
				"position_result_attachment_map.attachment_id = attachment.id " + 
				"WHERE position_result_attachment_map.result_id = ? ";
		List<Attachment> attachments = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<Attachment>>() {

			@Override
			public List<Attachment> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, reviewCyclePositionResultId);
				ResultSet resultSet = statement.executeQuery();
				List<Attachment> ret = new ArrayList<Attachment>();
				while (resultSet.next()) {
					ret.add(fillDtoFromResultSet(resultSet));
				}
				return ret;
			}
		});
		return attachments;
	}

	@Override
	public List<ReviewResultAttachmentJoin> getByPositionResults(final Collection<Long> reviewCyclePositionResultIds) {
		// getPlaceHolderSequence is sized from the collection, so the filler below must add
		// exactly one Long per id.
		String sql = "SELECT " + getReviewResultAttachmentJoinSelectClause() + 
				"FROM " + 
				"          position_result_attachment_map JOIN attachment " + 
				"                     ON " + 
				"position_result_attachment_map.attachment_id = attachment.id " + 
				"WHERE position_result_attachment_map.result_id IN (" + QueryHelper.getPlaceHolderSequence(reviewCyclePositionResultIds.size()) + ")";
		
		return QueryHelper.getListWithSqlFiller(this, sql, AbstractJdbcAttachmentDAO::fillReviewResultAttachmentJoinFromResultSet, filler -> {
			// Adds ids in iteration order, matching the placeholders one to one.
			for (Long id : reviewCyclePositionResultIds) {
				filler.addLong(id);
			}
		});
	}

}
