/*
 * Looks up role types with hand-written SQL that reuses the inherited select clause and row
 * mapper, and runs it through QueryHelper with a lambda that binds any parameters.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.RoleType;
import at.cdes.impl.dao.RoleTypeDAO;
import at.cdes.impl.util.QueryHelper;

import java.util.List;

import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcRoleTypeDAO extends AbstractJdbcRoleTypeDAO implements RoleTypeDAO {

	@Override
	public RoleType getByParticipationId(Long projectParticipationId) {
		// Walks participation to role to role type, so the result is the type of the role held in
		// that participation.
		String sql = "SELECT " + getSelectClauseForDto()
				+ "FROM project_participation "
				+ "JOIN cdes_role "
				+ "            ON project_participation.role_id = cdes_role.id "
				+ "JOIN role_type "
				+ "            ON cdes_role.type_id = role_type.id "
				+ "WHERE project_participation.id = ? ";

		return QueryHelper.getUniqueWithSql(
			this,
			sql,
			this::fillDtoFromResultSet,
			statement -> {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, projectParticipationId);
			});
	}

	@Override
	public List<RoleType> getRoleTypes(Boolean showBuekRoles) {
		String sql = "SELECT " + getSelectClauseForDto()
				+ "FROM role_type ";

		// When showBuekRoles is false, role types whose type is 1000 or higher are left out; when
		// it is true, all rows are returned.
		if (showBuekRoles == false) {
			sql += " WHERE role_type.type < 1000";
		}

		return QueryHelper.getListWithSql(
			this,
			sql,
			this::fillDtoFromResultSet,
			statement -> {});
	}
}
