/*
 * Adds two list queries over plott_order_item to the inherited DAO, each building plain SQL around
 * the inherited select clause and turning every row into a DTO with the inherited
 * fillDtoFromResultSet. That select clause and that row mapper must list the columns in the same
 * order. Both methods bind their single id as parameter 1 and return an empty list when no row
 * matches.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.PlottOrderItem;
import at.cdes.impl.dao.PlottOrderItemDAO;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcPlottOrderItemDAO extends AbstractJdbcPlottOrderItemDAO implements PlottOrderItemDAO {

	@Override
	public List<PlottOrderItem> getByOrderContractWithValidDocumentVersion(Long plotOrderId) {
		// Joins each item to its document version and keeps only items of the given order contract
		// whose version status is none of 4, 5 or 7; the select clause must end in a space because
		// FROM follows it directly.
		String sql = "SELECT " + getSelectClauseForDto() +
				"FROM        plott_order_item " +
				"JOIN document_version " +
				"           ON plott_order_item.document_version_id = document_version.id " +
				"WHERE       plott_order_item.order_contract_id = ? " +
				"AND document_version.status != 4 " +
				"AND document_version.status != 5 " +
				"AND document_version.status != 7 ";

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<PlottOrderItem>>() {

			@Override
			public List<PlottOrderItem> perform(PreparedStatement statement) throws Exception {
				// The id is bound as the only parameter, and rows are added to a fresh list in
				// result order, so no match gives an empty list.
				JDBCHelper.setLong(statement, 1, plotOrderId);
				ResultSet rs = statement.executeQuery();
				List<PlottOrderItem> ret = new ArrayList<>();
				while (rs.next()) {
					ret.add(fillDtoFromResultSet(rs));
				}

				return ret;
			}
		});
	}

	@Override
	public List<PlottOrderItem> getByItemTemplateParticipation(Long participationId) {
		// Filters on the template's delivery_address_id, not on the item; the inner join drops
		// items that have no template row.
		String sql = "SELECT " + getSelectClauseForDto() +
				"FROM plott_order_item_template " +
				"JOIN plott_order_item " +
				"          ON plott_order_item.template_id = plott_order_item_template.id " +
				"WHERE plott_order_item_template.delivery_address_id = ? ";

		return QueryHelper.getListWithSql(this, sql,
				this::fillDtoFromResultSet,
				statement -> {
					int currIndex = 1;
					JDBCHelper.setLong(statement, currIndex++, participationId);
				});
	}
}
