/*
 * Reads and writes Localisation records in the "localisation" table through the inherited id-based
 * DAO. The table has five columns, always in the order id, name, country_id, language_code,
 * description. Static helpers build select-column lists, either real columns or NULL placeholders,
 * each optionally aliased with a prefix. A matching static reader rebuilds a Localisation from a
 * result set in that same order, so joined queries can reuse it. Updates reject partial instances,
 * and the country lookups run an equality or IN condition on country_id through the base class
 * list query.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Country;
import at.cdes.api.dto.Localisation;
import at.cdes.impl.dao.GenLocalisationDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public abstract class AbstractJdbcLocalisationDAO extends AbstrIdDAO<Localisation> implements GenLocalisationDAO {

	public AbstractJdbcLocalisationDAO() {
		// The column order here must match positions 1 to 5, both as read in fillDtoFromResultSet
		// and as bound in fillPreparedStatementFromDto, so all three change together.
		super(Localisation.class, "id", "localisation", new String[] { "id", "name", "country_id", "language_code", "description" });
	}

	/**
	 * Decodes as UTF-8, and a null array yields null. The checked encoding exception is wrapped in
	 * a RuntimeException, so callers need no throws clause.
	 */
	private static String getStringWithoutException(final byte[] data) {
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Encodes as UTF-8 with no null check, so a null argument fails with a NullPointerException
	 * from getBytes.
	 */
	private static byte[] getBytesWithoutException(final String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (final UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * With prefix "l_" this gives "NULL AS l_id,NULL AS l_name,NULL AS l_country_id,NULL AS
	 * l_language_code,NULL AS l_description ". Without a prefix it gives five bare NULLs, which
	 * keeps the column count at five.
	 */
	public static String getSelectNullClauseForDto(final String columnNamePrefix) {
		return 
		"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") +
		",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") +
		",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "country_id") +
		",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "language_code") +
		",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "description") +
		" ";
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("localisation", null);
	}

	public static String getSelectClauseForDto(final String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * For ("loc", "l_") this gives "loc.id AS l_id,loc.name AS l_name,...,loc.description AS
	 * l_description ". The trailing space lets the next clause be appended directly.
	 */
	public static String getSelectClauseForDto(final String entityLocalName, final String columnNamePrefix) {
		return 
		entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," + 
		entityLocalName + ".name" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + "," + 
		entityLocalName + ".country_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "country_id") + "," + 
		entityLocalName + ".language_code" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "language_code") + "," + 
		entityLocalName + ".description" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "description") + " ";
	}

	@Override
	protected Localisation fillDtoFromResultSet(final ResultSet rs) throws SQLException {
		// The counter is incremented before each read because JDBC column indexes start at 1.
		int columnIndex = 0;
		final Localisation localisation = new Localisation();
		columnIndex++; localisation.setId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++; localisation.setName(rs.getString(columnIndex));
		columnIndex++; localisation.setCountryId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++; localisation.setLanguageCode(rs.getString(columnIndex));
		columnIndex++; localisation.setDescription(rs.getString(columnIndex));
		return localisation;
	}

	/**
	 * The shared counter lets a caller read several entities from one joined row. Start it at the
	 * column just before this entity's first column. For example, a start of 0 reads columns 1 to
	 * 5 and leaves 5, so the next reader continues at 6.
	 */
	public static Localisation fillLocalisationFromResultSet(final ResultSet rs, final AtomicInteger columnIndex) throws SQLException {
		final Localisation localisation = new Localisation();
		localisation.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		localisation.setName(rs.getString(columnIndex.incrementAndGet()));
		localisation.setCountryId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		localisation.setLanguageCode(rs.getString(columnIndex.incrementAndGet()));
		localisation.setDescription(rs.getString(columnIndex.incrementAndGet()));
		return localisation;
	}

	public static Localisation fillLocalisationFromResultSet(final ResultSet rs) throws SQLException {
		return fillLocalisationFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * This must stay equal to the number of columns listed in the constructor, the clause builders
	 * and the readers.
	 */
	public static int getNumberOfDtoAttributes() {
		return 5;
	}

	@Override
	public int update(final Localisation dto) {
		// fillPreparedStatementFromDto binds all five attributes, so a partial instance would
		// write its unset values. It is rejected before the base update runs.
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(final Collection<Localisation> dtos) {
		// The whole collection is checked first, so one partial instance rejects the batch before
		// anything is written.
		for (final Localisation dto : dtos)
			if (dto.isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(final PreparedStatement statement, final Localisation localisation) throws SQLException {
		JDBCHelper.setLong(statement, 1, localisation.getId());
		statement.setString(2, localisation.getName());
		JDBCHelper.setLong(statement, 3, localisation.getCountryId());
		statement.setString(4, localisation.getLanguageCode());
		statement.setString(5, localisation.getDescription());
	}

	@Override
	public List<Localisation> getByCountry(final Country country) {
		// country must be non-null; its id goes to the Long overload.
		return getByCountry(country.getId());
	}

	@Override
	public List<Localisation> getByCountry(final Long countryId) {
		// INSERT_VALUE is the placeholder filled at index 1 by the preparer. Because setLong
		// unboxes countryId, a null id throws a NullPointerException.
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "country_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(final PreparedStatement statement) throws SQLException {
				statement.setLong(1, countryId);
			}
		});
	}

	@Override
	public List<Localisation> getByCountrys(final Collection<Long> countryId) {
		// An empty collection returns an empty list without querying, which avoids building an IN
		// list with no values.
		if (countryId.isEmpty())
			return new ArrayList<Localisation>();
		final SQLValue[] foreignEntityValues = new SQLValue[countryId.size()];
		int n = 0;
		for (final Long fk : countryId) {
			// Each id becomes an SQLValue embedded in the condition itself, so the preparer below
			// has nothing to bind.
			foreignEntityValues[n] = getSQLValueForId(fk);
			++n;
		}
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "country_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(final PreparedStatement statement) throws SQLException {
			}
		});
	}

}
