/*
 * Looks up the single review cycle cell result of a document version for a given cell, a given
 * node, or the version's active node instance. The lookups join from node to cell to cell result.
 * Each lookup binds parameters in the order they appear in the SQL and expects at most one row.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewCycleCellResult;
import at.cdes.impl.dao.ReviewCycleCellResultDAO;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.clazzes.util.aop.DAOException;
import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcReviewCycleCellResultDAO extends AbstractJdbcReviewCycleCellResultDAO implements ReviewCycleCellResultDAO {

  @Override
  public ReviewCycleCellResult getByActiveNodeInstanceAndDocumentVersion(Long documentVersionId) {
    // The document version's id is used twice: once to reach its active node instance and so its
    // cell, and once to pick that cell's result for the same version. A cell result row is
    // filtered by both cell and document version.
    String sql = "SELECT " + getSelectClauseForDto() +
      "FROM (((( document_version JOIN review_cycle_node_instance " +
      "ON document_version.active_node_instance_id = review_cycle_node_instance.id) " +
      "JOIN review_cycle_node          ON review_cycle_node_instance.review_cycle_node_id = review_cycle_node.id) " +
      "JOIN review_cycle_cell          ON review_cycle_node.review_cycle_cell_id = review_cycle_cell.id) " +
      "JOIN review_cycle_cell_result   ON     review_cycle_cell_result.review_cycle_cell_id = review_cycle_cell.id) " +
      "WHERE        review_cycle_cell_result.document_version_id = ? AND document_version.id = ? ";

    return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<ReviewCycleCellResult>() {
      @Override
      public ReviewCycleCellResult perform(PreparedStatement preparedStatement) throws Exception {
        int currIndex = 1;
        // Both placeholders take documentVersionId: first for
        // review_cycle_cell_result.document_version_id, then for document_version.id.
        JDBCHelper.setLong(preparedStatement, currIndex++, documentVersionId);
        JDBCHelper.setLong(preparedStatement, currIndex++, documentVersionId);
        ResultSet rs = preparedStatement.executeQuery();

        ReviewCycleCellResult reviewCycleCellResult = null;
        // A second row raises DAOException naming the first id found, and no row returns null.
        while (rs.next()) {
          if (reviewCycleCellResult != null) {
            throw new DAOException("Excepting exactly one result for documentVersionId = [" + documentVersionId + "], got ["
              + reviewCycleCellResult.getId() + "] and some other.");
          }
          reviewCycleCellResult = fillReviewCycleCellResultFromResultSet(rs);
        }
        return reviewCycleCellResult;
      }
    });
  }

  @Override
  public ReviewCycleCellResult getByNodeAndDocumentVersion(Long reviewCycleNodeId, Long documentVersionId) {
    // The cell is reached through the node, so every node of a cell finds the same cell result for
    // the version.
    String sql = "SELECT " + getSelectClauseForDto() +
      "FROM (( review_cycle_node JOIN review_cycle_cell          ON review_cycle_node.review_cycle_cell_id = review_cycle_cell.id) " +
      "JOIN review_cycle_cell_result   ON     review_cycle_cell_result.review_cycle_cell_id = review_cycle_cell.id) " +
      "WHERE        review_cycle_cell_result.document_version_id = ? AND review_cycle_node.id = ? ";
    return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<ReviewCycleCellResult>() {
      @Override
      public ReviewCycleCellResult perform(PreparedStatement preparedStatement) throws Exception {
        int currIndex = 1;
        // Binding order follows the SQL, documentVersionId first and reviewCycleNodeId second,
        // which is the reverse of the method's parameter order. Swapping them would match the
        // wrong rows.
        JDBCHelper.setLong(preparedStatement, currIndex++, documentVersionId);
        JDBCHelper.setLong(preparedStatement, currIndex++, reviewCycleNodeId);
        ResultSet rs = preparedStatement.executeQuery();

        ReviewCycleCellResult reviewCycleCellResult = null;
        while (rs.next()) {
          if (reviewCycleCellResult != null) {
            throw new DAOException(
              "Excepting exactly one result for documentVersionId = [" + documentVersionId +
                "] and reviewCycleNodeId [" + reviewCycleNodeId + "], got [" +
                reviewCycleCellResult.getId() + "] and some other."
            );
          }
          reviewCycleCellResult = fillReviewCycleCellResultFromResultSet(rs);
        }
        return reviewCycleCellResult;
      }
    });
  }

  @Override
  public ReviewCycleCellResult getByCellAndDocumentVersion(Long reviewCycleCellId, Long documentVersionId) {
    // No joins are needed because the result row holds the cell id and the document version id
    // directly.
    String sql = "SELECT " + getSelectClauseForDto() + "\n" +
      "FROM review_cycle_cell_result\n" +
      "WHERE review_cycle_cell_result.review_cycle_cell_id = ?\n" +
      "  AND review_cycle_cell_result.document_version_id = ?\n";

    return QueryHelper.getUniqueWithSql(
      this, sql, this::fillDtoFromResultSet,
      statement -> {
        // The cell id comes first, then the document version id, matching the order in the WHERE
        // clause.
        int currIndex = 1;
        JDBCHelper.setLong(statement, currIndex++, reviewCycleCellId);
        JDBCHelper.setLong(statement, currIndex++, documentVersionId);
      }
    );
  }
}
