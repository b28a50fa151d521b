/*
 * Adds a lookup of one DigestCalculator by its name to the generated base DAO, using the base
 * select clause against digest_calculator.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DigestCalculator;
import at.cdes.impl.dao.DigestCalculatorDAO;
import at.cdes.impl.util.QueryHelper;

public class JdbcDigestCalculatorDAO extends AbstractJdbcDigestCalculatorDAO implements DigestCalculatorDAO {

    @Override
    public DigestCalculator getByName(String name)
    {
        String query = "SELECT " + getSelectClauseForDto()
            + "\nFROM digest_calculator"
            + "\nWHERE digest_calculator.name = ?\n";
        // The name is the only bound parameter, and the query is run as one expecting a unique
        // result.
        return QueryHelper.getUniqueWithSqlFiller(this, query, this::fillDtoFromResultSet, filler -> filler.addString(name));
    }
}
