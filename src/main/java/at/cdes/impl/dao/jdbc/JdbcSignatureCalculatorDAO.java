/*
 * Looks up one signature calculator by name, using a parameterized query built from the inherited
 * select clause and read back through the inherited row mapper.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.SignatureCalculator;
import at.cdes.impl.dao.SignatureCalculatorDAO;
import at.cdes.impl.util.QueryHelper;

public class JdbcSignatureCalculatorDAO extends AbstractJdbcSignatureCalculatorDAO implements SignatureCalculatorDAO {

	
	@Override
	public SignatureCalculator getByName(String name) {
		String sql = "SELECT " + getSelectClauseForDto() + "\n"
			+ "FROM signature_calculator\n"
			+ "WHERE signature_calculator.name = ?\n";
		
		return QueryHelper.getUniqueWithSqlFiller(this, sql, this::fillDtoFromResultSet, (filler) -> {
			filler.addString(name);
		});
	}
	

}
