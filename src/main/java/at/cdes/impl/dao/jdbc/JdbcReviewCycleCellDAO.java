/*
 * Finds the review cycle cell that a document version or a node instance currently sits in. The
 * joins follow node instance to node to cell, and the results use the inherited select clause and
 * row reader.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.impl.dao.ReviewCycleCellDAO;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.clazzes.util.aop.DAOException;
import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcReviewCycleCellDAO extends AbstractJdbcReviewCycleCellDAO implements ReviewCycleCellDAO {
  @Override
  public ReviewCycleCell getActiveByDocumentVersion(final Long documentVersionId) {
    // The query starts from the document version's active_node_instance_id. A version without an
    // active node instance matches no row, and the method returns null.
    String sql = "SELECT " + getSelectClauseForDto() + "FROM ((( document_version "
      + "JOIN review_cycle_node_instance          ON document_version.active_node_instance_id = review_cycle_node_instance.id) "
      + "JOIN review_cycle_node                   ON review_cycle_node_instance.review_cycle_node_id = review_cycle_node.id) "
      + "JOIN review_cycle_cell                   ON review_cycle_node.review_cycle_cell_id = review_cycle_cell.id) "
      + "WHERE document_version.id = ?";

    ReviewCycleCell reviewCycleCell = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<ReviewCycleCell>() {
        @Override
        public ReviewCycleCell perform(PreparedStatement preparedStatement) throws Exception {
          int currIndex = 1;
          JDBCHelper.setLong(preparedStatement, currIndex++, documentVersionId);
          ResultSet resultSet = preparedStatement.executeQuery();

          ReviewCycleCell reviewCycleCell = null;
          // At most one row is expected. A second row raises DAOException instead of picking one,
          // and no rows leaves the result null.
          while(resultSet.next()) {
            if (reviewCycleCell != null) {
              throw new DAOException("Found multiple instances of ReviewCycleNode for documentVersionId [" + documentVersionId + "]");
            }
            reviewCycleCell = fillDtoFromResultSet(resultSet);
          }
          return reviewCycleCell;
        }
      });
    return reviewCycleCell;
  }

  @Override
  public ReviewCycleCell getByReviewCycleNodeInstance(Long reviewCycleNodeInstanceId) {
    // Uses the same join chain as getActiveByDocumentVersion, but starts from a given node
    // instance id rather than a version's active one. The single id is bound through the filler.
    String sql = "SELECT " + getSelectClauseForDto() + "\n" +
      "FROM review_cycle_node_instance\n" +
      "JOIN review_cycle_node ON review_cycle_node.id = review_cycle_node_instance.review_cycle_node_id\n" +
      "JOIN review_cycle_cell ON review_cycle_cell.id = review_cycle_node.review_cycle_cell_id\n" +
      "WHERE review_cycle_node_instance.id = ?\n";

    return QueryHelper.getUniqueWithSqlFiller(
      this, sql, this::fillDtoFromResultSet,
      filler -> filler.addLong(reviewCycleNodeInstanceId)
    );
  }
}
