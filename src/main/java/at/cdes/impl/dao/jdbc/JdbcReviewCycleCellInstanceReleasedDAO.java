/*
 * Queries the released copies of review cycle cell instances by joining the released cell and
 * cycle tables. One query takes all released cycle instances of a sub-project, and the other takes
 * those matching a review_cycle_instance_id stored on the released cycle instance. Both rely on
 * getSelectClauseForDto ending with a space before FROM.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewCycleCellInstanceReleased;
import at.cdes.impl.dao.ReviewCycleCellInstanceReleasedDAO;
import at.cdes.impl.util.QueryHelper;

import java.util.List;

import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcReviewCycleCellInstanceReleasedDAO extends AbstractJdbcReviewCycleCellInstanceReleasedDAO implements ReviewCycleCellInstanceReleasedDAO {
  @Override
  public List<ReviewCycleCellInstanceReleased> getBySubProject(Long subProjectId) {
    // select ID, attributes of ReviewCycleCellInstanceReleased
    return QueryHelper.getListWithSql(
      this,
      "SELECT " + getSelectClauseForDto()
        + "FROM review_cycle_instance_released "
        + "JOIN review_cycle_cell_instance_released ON "
        + "review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id "
        + "WHERE review_cycle_instance_released.sub_project_id = ? ",
      this::fillDtoFromResultSet,
      statement -> {
        // Single placeholder: the sub-project id at position 1.
        int currIndex = 1;
        JDBCHelper.setLong(statement, currIndex++, subProjectId);
      }
    );
  }

  @Override
  public List<ReviewCycleCellInstanceReleased> getByInstanceId(Long instanceId) {
    // select ID, attributes of ReviewCycleCellInstanceReleased

    return QueryHelper.getListWithSql(
      this,
      "SELECT " + getSelectClauseForDto()
        + "FROM review_cycle_cell_instance_released "
        + "JOIN review_cycle_instance_released "
        + "     ON review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id "
        + "WHERE review_cycle_instance_released.review_cycle_instance_id = ? ",
      this::fillDtoFromResultSet,
      statement -> {
        // The filter is on the released cycle instance's review_cycle_instance_id column, so
        // instanceId is matched against that column rather than against the released row's own id.
        int currIndex = 1;
        JDBCHelper.setLong(statement, currIndex++, instanceId);
      }
    );
  }
}
