/*
 * Lists position releases by following the chain of release tables from position up to object list
 * release. The two active lookups keep only releases whose object list release version is exactly
 * one below the live object list's version. The third lookup takes every position of a given
 * object list release. Each binds its single id at index 1 and maps rows with the inherited
 * fillDtoFromResultSet.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ObjectPlannerPositionRelease;
import at.cdes.impl.dao.ObjectPlannerPositionReleaseDAO;
import at.cdes.impl.util.QueryHelper;

import java.util.List;

import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcObjectPlannerPositionReleaseDAO extends AbstractJdbcObjectPlannerPositionReleaseDAO
		implements ObjectPlannerPositionReleaseDAO {

	@Override
	public List<ObjectPlannerPositionRelease> getActiveByParticipationId(Long participationId) {
		// With an object list at version 5, only positions from its version 4 release match; older
		// and newer releases of the same list are dropped.
		String sql = "SELECT "
				+ getSelectClauseForDto()
				+ "FROM object_planner_position_release "
				+ "JOIN object_planner_release "
				+ "         ON object_planner_position_release.object_planner_id = object_planner_release.id "
				+ "JOIN object_release "
				+ "		        ON object_planner_release.object_id = object_release.id "
				+ "JOIN object_list_release "
				+ "		        ON object_release.object_list_release_id = object_list_release.id "
				+ "JOIN object_list "
				+ "		        ON object_list_release.object_list_id = object_list.id "
				+ "WHERE object_planner_position_release.project_participation_id = ? AND "
				+ "      object_list_release.version = object_list.version - 1 ";
		return QueryHelper.getListWithSql(this, sql,
				this::fillDtoFromResultSet,
				statement -> {
					int currIndex = 1;
					JDBCHelper.setLong(statement, currIndex++, participationId);
				});
	}

	@Override
	public List<ObjectPlannerPositionRelease> getActiveBySubProjectId(Long subProjectId) {
		// The version match sits in the join condition, pairing each live list of the sub-project
		// with its release one version below. inactive_flag = 0 then drops objects flagged
		// inactive in that release.
		String sql = "SELECT "
				+ getSelectClauseForDto()
				+ "FROM object_list "
				+ "JOIN object_list_release "
				+ "		        ON "
				+ "    object_list_release.object_list_id = object_list.id AND "
				+ "    object_list_release.version = object_list.version - 1 "
				+ "JOIN object_release "
				+ "		        ON "
				+ "    object_release.object_list_release_id = object_list_release.id "
				+ "JOIN object_planner_release "
				+ "         ON "
				+ "    object_planner_release.object_id = object_release.id "
				+ "JOIN object_planner_position_release "
				+ "		    ON "
				+ "    object_planner_position_release.object_planner_id = object_planner_release.id "
				+ "WHERE object_list.sub_project_id = ? AND object_release.inactive_flag = 0 ";
		return QueryHelper.getListWithSql(this, sql,
				this::fillDtoFromResultSet,
				statement -> {
					int currIndex = 1;
					JDBCHelper.setLong(statement, currIndex++, subProjectId);
				});
	}

	@Override
	public List<ObjectPlannerPositionRelease> getByObjectListRelease(Long objectListReleaseId) {
		// No version or inactive filter applies here, so positions from any release of a list are
		// returned, including those of inactive objects.
		String sql = "SELECT "
				+ getSelectClauseForDto()
				+ "FROM object_release "
				+ "JOIN object_planner_release "
				+ "         ON object_planner_release.object_id = object_release.id "
				+ "JOIN object_planner_position_release "
				+ "		        ON object_planner_position_release.object_planner_id = object_planner_release.id "
				+ "WHERE object_release.object_list_release_id = ? ";
		return QueryHelper.getListWithSql(this, sql,
				this::fillDtoFromResultSet,
				statement -> {
					int currIndex = 1;
					JDBCHelper.setLong(statement, currIndex++, objectListReleaseId);
				});
	}

}
