/*
 * Lists the review cycle cell instances of every review cycle instance that belongs to a
 * sub-project. It joins the two instance tables and reads rows with the inherited reader.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewCycleCellInstance;
import at.cdes.impl.dao.ReviewCycleCellInstanceDAO;
import at.cdes.impl.util.QueryHelper;

import java.util.List;

import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcReviewCycleCellInstanceDAO extends AbstractJdbcReviewCycleCellInstanceDAO implements ReviewCycleCellInstanceDAO {
  @Override
  public List<ReviewCycleCellInstance> getBySubProject(Long subProjectId) {
    // select ID, attributes of ReviewCycleCellInstance
    String sql = "SELECT " + getSelectClauseForDto() + "\n" +
      "FROM review_cycle_instance JOIN review_cycle_cell_instance ON " +
      "review_cycle_cell_instance.review_cycle_instance_id = review_cycle_instance.id " +
      "WHERE review_cycle_instance.sub_project_id = ? ";
    // Binds the sub-project id as the only placeholder. A sub-project with no cycle instances
    // yields no rows.
    return QueryHelper.getListWithSql(
      this, sql, this::fillDtoFromResultSet,
      statement -> JDBCHelper.setLong(statement, 1, subProjectId)
    );
  }
}
