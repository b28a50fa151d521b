/*
 * Loads the plot properties linked to one template's item templates by joining the item table to
 * plott_properties on order_contract_id. The template id is bound through QueryHelper's filler,
 * and each row is mapped by the inherited fill method.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.PlottProperties;
import at.cdes.impl.dao.PlottPropertiesDAO;
import at.cdes.impl.util.QueryHelper;

import java.util.List;

public class JdbcPlottPropertiesDAO extends AbstractJdbcPlottPropertiesDAO implements PlottPropertiesDAO {

	@Override
	public List<PlottProperties> getByTemplate(Long templateId) {
		String sql = "SELECT " + getSelectClauseForDto() + "\n" 
				   + "FROM plott_order_item_template \n"
				   + "JOIN plott_properties          ON plott_order_item_template.plott_properties_id = plott_properties.id \n" 
				   + "WHERE plott_order_item_template.order_contract_id = ? \n";
		
		return QueryHelper.getListWithSqlFiller(this, sql, this::fillDtoFromResultSet, filler -> {
			filler.addLong(templateId);
		});
	}
}
