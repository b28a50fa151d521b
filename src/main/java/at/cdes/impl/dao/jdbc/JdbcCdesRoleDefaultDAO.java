/*
 * Resolves, for one network, the role default that its network type names as network
 * administrator, following network to network_type to cdes_role_default.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.CdesRoleDefault;
import at.cdes.impl.dao.CdesRoleDefaultDAO;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;

import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcCdesRoleDefaultDAO extends AbstractJdbcCdesRoleDefaultDAO implements CdesRoleDefaultDAO {

    @Override
    public CdesRoleDefault getNetworkAdminCdesRoleDefault(Long networkId) {
        // Inner joins mean a network with no type or no administrator default yields no row.
        String sql = "SELECT " + getSelectClauseForDto() +
        "FROM network JOIN network_type      ON network.network_type_id = network_type.id "
        + "JOIN cdes_role_default ON network_type.network_administrator_id = cdes_role_default.id "
        + "WHERE network.id = ? ";
       return QueryHelper.getUniqueWithSql(this, sql, this::fillDtoFromResultSet, 
               statement -> {
                   int currIndex=1;
                   JDBCHelper.setLong(statement, currIndex++,networkId);
               });
        
    }

}
