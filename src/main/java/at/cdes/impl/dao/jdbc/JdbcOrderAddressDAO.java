/*
 * Finds OrderAddress rows that can be filtered by network, by type, by both or by neither,
 * building the SQL and binding its parameters in the same conditional order. Rows are mapped with
 * the inherited fillOrderAddressFromResultSet.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.OrderAddress;
import at.cdes.api.plot.voc.OrderAddressType;
import at.cdes.impl.dao.OrderAddressDAO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcOrderAddressDAO extends AbstractJdbcOrderAddressDAO implements OrderAddressDAO {
	@Override
	public List<OrderAddress> getByNetworkAndType(Long networkId, OrderAddressType orderAddressType) {
		// "WHERE 1=1" lets each optional filter be appended with a leading AND. The select clause
		// is followed directly by FROM, so it relies on the clause ending in a space.
		String sql = "SELECT " + getSelectClauseForDto() + "FROM order_address WHERE 1=1 ";
		if (networkId != null)
			sql += "AND order_address.network_id = ? \n";
		if (orderAddressType != null)
			sql += "AND order_address.type = ? \n";
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<OrderAddress>>() {

			@Override
			public List<OrderAddress> perform(PreparedStatement statement) throws Exception {
				// currIndex advances only for filters that were added. With networkId null and a
				// type given, the type is bound at index 1; with both null, nothing is bound and
				// every row is returned.
				int currIndex = 1;
				if (networkId != null)
					JDBCHelper.setLong(statement, currIndex++, networkId);
				if (orderAddressType != null)
					JDBCHelper.setLong(statement, currIndex++, orderAddressType.getValue());
				ResultSet rs = statement.executeQuery();
				List<OrderAddress> ret = new ArrayList<>();
				while (rs.next()) {
					final OrderAddress orderAddress = fillOrderAddressFromResultSet(rs);
					ret.add(orderAddress);
				}
				return ret;
			}
		});
	}
}
