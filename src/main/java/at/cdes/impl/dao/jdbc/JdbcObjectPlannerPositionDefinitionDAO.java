/*
 * Lists the position definitions of one project by joining them to the planner definitions that
 * carry the project id; binding and row mapping come from QueryHelper and the inherited
 * fillDtoFromResultSet.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ObjectPlannerPositionDefinition;
import at.cdes.impl.dao.ObjectPlannerPositionDefinitionDAO;
import at.cdes.impl.util.QueryHelper;

import java.util.List;

import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcObjectPlannerPositionDefinitionDAO extends AbstractJdbcObjectPlannerPositionDefinitionDAO
		implements ObjectPlannerPositionDefinitionDAO {

	@Override
	public List<ObjectPlannerPositionDefinition> getByProjectId(Long projectId) {

		// A position definition reaches the project only through its definition_id, so position
		// definitions with no matching planner definition row are never listed.
		String sql = "SELECT "
				+ getSelectClauseForDto()
				+ "FROM object_planner_definition JOIN object_planner_position_definition "
				+ "ON object_planner_position_definition.definition_id = object_planner_definition.id"
				+ " WHERE object_planner_definition.project_id = ? ";

		return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
			int currIndex = 1;
			JDBCHelper.setLong(statement, currIndex++, projectId);
		});
	}

}
