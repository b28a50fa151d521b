/*
 * Reads object planner positions with hand-written SQL built on the inherited select clauses and
 * row fillers. Each query is assembled as a string and binds its single id at index 1. Rows become
 * DTOs through the base class's fill methods, either via performWithPreparedStatement directly or
 * via QueryHelper.getListWithSql.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ObjectPlannerPosition;
import at.cdes.api.joinDto.ObjectPlannerPositionJoin;
import at.cdes.impl.dao.ObjectPlannerPositionDAO;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcObjectPlannerPositionDAO extends AbstractJdbcObjectPlannerPositionDAO
		implements ObjectPlannerPositionDAO {

	@Override
	public ObjectPlannerPositionJoin getPositionJoinByPositionId(Long objectPlannerPositionId) {
		// The inner join drops positions whose planner row is missing. The two left joins keep
		// positions that have no role or no definition, leaving those parts of the join null.
		String sql = "SELECT "
				+ getObjectPlannerPositionJoinSelectClause()
				+ "FROM ((( "
				+ "  object_planner_position JOIN object_planner "
				+ "  ON object_planner_position.object_planner_id = object_planner.id "
				+ ") LEFT JOIN cdes_role "
				+ " ON object_planner_position.role_id = cdes_role.id "
				+ ") LEFT JOIN object_planner_position_definition"
				+ " ON object_planner_position.definition_id = object_planner_position_definition.id"
				+ ") WHERE object_planner_position.id = ? ";
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<ObjectPlannerPositionJoin>() {
			@Override
			public ObjectPlannerPositionJoin perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, objectPlannerPositionId);
				ResultSet rs = statement.executeQuery();
				// Only the first row is read, and an unknown id gives null rather than an
				// exception.
				if (rs.next()) {
					ObjectPlannerPositionJoin objectPlannerPositionJoin = fillObjectPlannerPositionJoinFromResultSet(rs);
					return objectPlannerPositionJoin;
				} else {
					return null;
				}
			}
		});
	}

	@Override
	public List<ObjectPlannerPosition> getBySubProject(Long subProjectId) {
		// Walks from the sub-project's object lists through their objects and planners to the
		// positions, so only positions under a planner of an object in one of those lists are
		// returned.
		String sql = "SELECT "
				+ getSelectClauseForDto()
				+ "\nFROM object_list JOIN object "
				+ "        ON object.object_list_id = object_list.id JOIN object_planner "
				+ "                ON object_planner.object_id = object.id JOIN object_planner_position "
				+ "       ON object_planner_position.object_planner_id = object_planner.id"
				+ " WHERE object_list.sub_project_id = ? ";
		return QueryHelper.getListWithSql(this, sql,
				this::fillDtoFromResultSet,
				statement -> {
					JDBCHelper.setLong(statement, 1, subProjectId);
				});
	}

	@Override
	public List<ObjectPlannerPosition> getByObject(Long objectId) {
		// Same shape as the sub-project query, but it starts at the planner and filters on the
		// object the planner belongs to.
		String sql = "SELECT "
				+ getSelectClauseForDto()
				+ "\nFROM object_planner JOIN object_planner_position "
				+ "       ON object_planner_position.object_planner_id = object_planner.id"
				+ " WHERE object_planner.object_id = ? ";
		return QueryHelper.getListWithSql(this, sql,
				this::fillDtoFromResultSet,
				statement -> {
					JDBCHelper.setLong(statement, 1, objectId);
				});
	}
}
