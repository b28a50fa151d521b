/*
 * Queries role records: roles without a network, roles filtered by optional network and project
 * flag, roles a person holds through active project participations, and role-list rows that join
 * each role to its type. It also checks whether a role has a given type and action. The
 * optional-filter queries add a placeholder for each non-null filter and bind in the same order,
 * so the SQL text and the bind positions stay aligned. Some queries run their own result loop
 * through performWithPreparedStatement; others go through QueryHelper with a mapper and a binding
 * lambda.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.CdesRole;
import at.cdes.api.joinDto.RoleListJoin;
import at.cdes.api.voc.RoleTypeEnum;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.CdesRoleDAO;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcCdesRoleDAO extends AbstractJdbcCdesRoleDAO implements CdesRoleDAO {

    @Override
    public List<CdesRole> getWithoutNetwork() {
        // Returns only roles that are not tied to any network.
        String sql = "SELECT " + getSelectClauseForDto() + 
        "FROM cdes_role WHERE cdes_role.network_id IS NULL";
        return this.<List<CdesRole>>performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<CdesRole>>() {
            @Override
            public List<CdesRole> perform(PreparedStatement statement) throws Exception {
                ResultSet rs = statement.executeQuery();
                List<CdesRole> ret = new ArrayList<>();
                while(rs.next()) {
                    CdesRole cdesRole = fillCdesRoleFromResultSet(rs);
                    ret.add(cdesRole);
                }
                return ret;
            }
        });
    }

    @Override
    public List<CdesRole> getByAttributes(final Long networkId, final Integer projectFlag) {
        // "WHERE 1=1" lets each optional filter be appended with AND. A null filter is left out
        // rather than matched against NULL, so both null returns every role.
        String sql = "SELECT " + 
        getSelectClauseForDto() + 
        "FROM         cdes_role "
        + "WHERE 1=1 ";
        if(networkId != null) {
            sql += "AND cdes_role.network_id = ? ";
        }
        if(projectFlag != null) {
            sql += "AND cdes_role.project_flag = ? ";
        }
        return this.<List<CdesRole>>
        performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<CdesRole>>() {
            @Override
            public List<CdesRole> perform(PreparedStatement statement) throws Exception {
                // currIndex advances only for filters that were added, so bind positions match the
                // placeholders. With only projectFlag given, it is bound at index 1.
                int currIndex = 1;
                if(networkId != null) {
                    JDBCHelper.setLong(statement, currIndex++, networkId);
                }
                if(projectFlag != null) {
                    JDBCHelper.setInt(statement, currIndex++, projectFlag);
                }
                ResultSet rs = statement.executeQuery();
                List<CdesRole> ret = new ArrayList<>();
                while(rs.next()) {
                    CdesRole cdesRole = fillCdesRoleFromResultSet(rs);
                    ret.add(cdesRole);
                }
                return ret;
            }
        });
    }

    @Override
    public boolean hasTypeAndAction(final Long cdesRoleId, final RoleTypeEnum roleType, final Action actionName) {
        // All joins are inner, so a role with no type or no action rules yields no rows and the
        // check returns false.
        String sql = 
        "SELECT role_type.type, "
        + "action.name "
        + "FROM ((((cdes_role JOIN role_type             ON cdes_role.type_id = role_type.id) "
                + "JOIN role_action_rule      ON role_action_rule.cdes_role_id = cdes_role.id) "
                + "JOIN action_rule           ON role_action_rule.action_rule_id = action_rule.id) "
                + "JOIN action                ON action_rule.action_id = action.id) "
        + "WHERE cdes_role.id = ? ";
        boolean found = this.<Boolean> performWithPreparedStatement(sql,
            new JdbcPreparedStatementAction<Boolean>() {
                @Override
                public Boolean perform(PreparedStatement statement) throws Exception {
                    int currIndex = 1;
                    JDBCHelper.setLong(statement, currIndex++, cdesRoleId);
                    ResultSet rs = statement.executeQuery();
                    // Scans every type/action pair of the role and returns true at the first one
                    // where both the type value and the action name match. Null columns never
                    // match.
                    while(rs.next()) {
                        Integer currRoleType = JDBCHelper.getInt(rs, 1); 
                        String  currActionName = rs.getString(2);
                        if(currRoleType != null && currRoleType.intValue() == roleType.getValue()
                        && currActionName != null && currActionName.equals(actionName.getName())) {
                           return true; 
                        }
                    }
                    return false;
                }
            });
        return found;
    }

    @Override
    public List<CdesRole> getByPersonViaParticipations(final Long personId) {
        // Participants whose inactive_flag is NULL or 0 count as active. There is no DISTINCT, so
        // a role reached through several participant rows appears once per row.
        String sql = "SELECT " + getSelectClauseForDto() +
        "FROM ((( organisation_person JOIN project_participant   ON project_participant.organisation_person_id = organisation_person.id) "
                + "JOIN project_participation ON project_participant.participation_id = project_participation.id) "
                + "JOIN cdes_role             ON project_participation.role_id = cdes_role.id) "
        + "WHERE (project_participant.inactive_flag IS NULL OR project_participant.inactive_flag = 0) "
        + "AND organisation_person.person_id = ? ";
        return this.<List<CdesRole>>performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<CdesRole>>() {
            @Override
            public List<CdesRole> perform(PreparedStatement statement) throws Exception {
                int currIndex = 1;
                JDBCHelper.setLong(statement, currIndex++, personId);
                ResultSet rs = statement.executeQuery();
                List<CdesRole> ret = new ArrayList<>();
                while(rs.next()) {
                    CdesRole cdesRole = fillCdesRoleFromResultSet(rs);
                    ret.add(cdesRole);
                }
                return ret;
            }
        });
    }

    @Override
    public List<CdesRole> getByNetworkAndProjectFlag(Long networkId, Integer projectFlag) {
        // Same optional-filter construction as getByAttributes, but with unqualified column names
        // and rows mapped by fillDtoFromResultSet through QueryHelper.
        String sql = "SELECT " +
        getSelectClauseForDto() +
        "FROM cdes_role WHERE 1=1 ";
        if(networkId != null) {
            sql += "AND network_id = ? ";
        }
        if(projectFlag != null) {
            sql += "AND project_flag = ? ";
        }
        return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
            int currIndex = 1;
            if(networkId != null) JDBCHelper.setLong(statement, currIndex++, networkId);
            if(projectFlag != null) JDBCHelper.setInt(statement, currIndex++, projectFlag);
        });
       
    }

    @Override
    public List<RoleListJoin> getRoleListJoinsByNetwork(Long networkId, Boolean showBuekRoles) {
        // When showBuekRoles is false, only roles whose type is below 1000 or that have no
        // type are kept; type 999 is kept and type 1000 is dropped. The left join keeps untyped
        // roles so the type_id IS NULL test can see them.
        String sql = "SELECT " + getRoleListJoinSelectClause() +
        "FROM cdes_role LEFT JOIN role_type ON cdes_role.type_id = role_type.id "
        + "WHERE cdes_role.network_id = ? " +
        (showBuekRoles ? "" : " AND (role_type.type < 1000 OR cdes_role.type_id is null)");
        return QueryHelper.getListWithSql(this, sql, AbstractJdbcCdesRoleDAO::fillRoleListJoinFromResultSet,statement -> {
            int currIndex = 1;
            JDBCHelper.setLong(statement, currIndex++, networkId);
        });
    }

    @Override
    public CdesRole getByNetworkAndDefaultId(Long networkId, Long cdesRoleDefaultId) {
        // Finds the network's role that references the given cdes_role_default_id. The network id
        // is bound to the first placeholder and the default id to the second.
        String sql = "SELECT " + getSelectClauseForDto() +
        "FROM cdes_role WHERE network_id = ? "
        + "AND cdes_role_default_id = ? ";
        return QueryHelper.getUniqueWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
            int currIndex = 1;           
            JDBCHelper.setLong(statement, currIndex++, networkId);
            JDBCHelper.setLong(statement, currIndex++, cdesRoleDefaultId);
        });
    }
               

}
