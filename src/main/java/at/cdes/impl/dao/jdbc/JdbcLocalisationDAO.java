/*
 * Adds one lookup to the inherited localisation DAO: it finds all localisation rows whose country
 * has a given two-letter code. It joins localisation to countries on country_id, binds the code as
 * the only parameter and turns each result row into a Localisation with the inherited row reader.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Localisation;
import at.cdes.impl.dao.LocalisationDAO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;

public class JdbcLocalisationDAO extends AbstractJdbcLocalisationDAO
				implements LocalisationDAO
{
	@Override
	public List<Localisation> getByCountryCodeTwo(final String countryCodeTwo)
	{
		// Only the localisation columns are selected, so the row reader can start at column 1;
		// countries serves only for the code2 filter.
		String sql = "SELECT "
						+
						getSelectClauseForDto()
						+
						"FROM         " +
						"localisation" +
						" JOIN " +
						"countries" +
						"     ON " +
						"localisation" +
						".country_id = " +
						"countries" +
						".id WHERE " +
						"countries" +
						".code2 = ?";
		return performWithPreparedStatement(sql,
						new JdbcPreparedStatementAction<List<Localisation>>()
						{
							@Override
							public List<Localisation> perform(PreparedStatement statement) throws Exception
							{
								// The code is the single placeholder; a code that matches no
								// country gives an empty list.
								int currIndex = 1;
								statement.setString(currIndex++, countryCodeTwo);
								ResultSet rs = statement.executeQuery();
								List<Localisation> ret = new ArrayList<Localisation>();
								// One Localisation per joined row, in the order the database
								// returns them.
								while (rs.next())
								{
									Localisation resDto = fillLocalisationFromResultSet(rs);
									ret.add(resDto);
								}
								return ret;
							}
						});
	}
}
