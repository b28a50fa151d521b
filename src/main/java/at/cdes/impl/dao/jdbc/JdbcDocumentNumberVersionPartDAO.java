/*
 * Looks up the single document number version part of a review cycle, either by review cycle id or
 * through a review cycle cell connection's source cell. Both methods bind one id and run a join
 * that ends at document_number_version_part through review_cycle.document_version_number_id. Rows
 * are read with the inherited fillDtoFromResultSet. Each method returns null when nothing matches
 * and throws a DAOException when more than one row matches.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentNumberVersionPart;
import at.cdes.impl.dao.DocumentNumberVersionPartDAO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.clazzes.util.aop.DAOException;
import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcDocumentNumberVersionPartDAO extends AbstractJdbcDocumentNumberVersionPartDAO implements DocumentNumberVersionPartDAO {

	@Override
	public DocumentNumberVersionPart getByReviewCycleCellConnectionViaSourceCell(final Long reviewCycleCellConnectionId) {
		// Follows the connection's source_cell_id to its cell, then to that cell's review cycle,
		// then to the cycle's version part. The connection id is the only parameter.
		String sql = "SELECT " + getSelectClauseForDto() + 
				"FROM ((( review_cycle_cell_connection " + 
				"JOIN review_cycle_cell " + 
				"               ON review_cycle_cell_connection.source_cell_id = review_cycle_cell.id) " + 
				"JOIN review_cycle " + 
				"                    ON review_cycle_cell.review_cycle_id = review_cycle.id) " + 
				"JOIN document_number_version_part " + 
				"    ON review_cycle.document_version_number_id = document_number_version_part.id) " +
				"WHERE review_cycle_cell_connection.id = ?";
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<DocumentNumberVersionPart>(){
			public DocumentNumberVersionPart perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, reviewCycleCellConnectionId);
				ResultSet resultSet = statement.executeQuery();
				DocumentNumberVersionPart documentNumberVersionPart = null;
				// Loops over all rows instead of taking only the first, so a second match is
				// reported rather than silently dropped.
				while (resultSet.next()) {
					if (documentNumberVersionPart != null)
						throw new DAOException("Found multiple DocumentNumberVersionParts for reviewCycleCellConnectionId [" + reviewCycleCellConnectionId + "]");
					documentNumberVersionPart = fillDtoFromResultSet(resultSet);
				}
				return documentNumberVersionPart;
			}
		});
	}

	@Override
	public DocumentNumberVersionPart getByReviewCycle(final Long reviewCycleId) {
		// Runs the same lookup without the cell chain, using a single join from the review cycle
		// to its version part.
		String sql = "SELECT " + getSelectClauseForDto() +
				"FROM ( review_cycle " + 
				"JOIN document_number_version_part " + 
				"    ON review_cycle.document_version_number_id = document_number_version_part.id) " +
				"WHERE review_cycle.id = ?";
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<DocumentNumberVersionPart>(){
			public DocumentNumberVersionPart perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, reviewCycleId);
				ResultSet resultSet = statement.executeQuery();
				DocumentNumberVersionPart documentNumberVersionPart = null;
				while (resultSet.next()) {
					if (documentNumberVersionPart != null)
						throw new DAOException("Found multiple DocumentNumberVersionParts for reviewCycleId [" + reviewCycleId + "]");
					documentNumberVersionPart = fillDtoFromResultSet(resultSet);
				}
				return documentNumberVersionPart;
			}
		});
	}
}
