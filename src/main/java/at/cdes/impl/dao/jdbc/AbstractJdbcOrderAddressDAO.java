package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Country;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.OrderAddress;
import at.cdes.impl.dao.GenOrderAddressDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public abstract class AbstractJdbcOrderAddressDAO extends AbstrIdDAO<OrderAddress> implements GenOrderAddressDAO {
	public AbstractJdbcOrderAddressDAO() {
		// The order of this array fixes the column positions that the select clauses, the
		// result-set readers and the statement filler all rely on. "id" is the key column of the
		// table order_address.
		super(OrderAddress.class, "id", "order_address", new String[] {
			"id", "commonName", "givenName", "surName", "gender", "title", "postalAddress", "postalCode", "localityName", "country_id", "organisationName", "organisationalUnitName", "client_code", "type", "network_id"
		});
	}

	/**
	 * A null input returns null so nullable columns pass through unchanged. Every JVM supports
	 * UTF-8, so the catch only wraps a checked exception that cannot happen in practice.
	 */
	private static String getStringWithoutException(byte[] data) {
		if (data==null) 
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Unlike the decoding helper, this one has no null check, so a null s throws
	 * NullPointerException.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Creates a potion of the select clause to populate the OrderAddress dto instance(s) with the result set. This version returns null for all attributes.
	 * @return a potion of the select clause to populate the OrderAddress dto instance(s) with the result set.
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Creates a potion of the select clause to populate the OrderAddress dto instance(s) with the result set. This version returns null for all attributes.
	 * @return a potion of the select clause to populate the OrderAddress dto instance(s) with the result set.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		// Each of the 15 fields becomes a NULL placeholder in the same order as
		// getSelectClauseForDto, so a union or outer-join query keeps its column count and
		// positions. With a null prefix no aliases are added. With prefix "oa_" the first item is
		// "NULL AS oa_id". The trailing space lets the caller append FROM directly.
		return "NULL" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix+"id") + ",NULL" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix+"commonName") + ",NULL" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix+"givenName") + ",NULL" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix+"surName") + ",NULL" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix+"gender") + ",NULL" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix+"title") + ",NULL" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix+"postalAddress") + ",NULL" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix+"postalCode") + ",NULL" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix+"localityName") + ",NULL" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix+"country_id") + ",NULL" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix+"organisationName") + ",NULL" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix+"organisationalUnitName") + ",NULL" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix+"client_code") + ",NULL" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix+"type") + ",NULL" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix+"network_id") + " ";
	}

	/**
	 * Creates a potion of the select clause to populate the OrderAddress dto instance(s) with the result set.
	 * @return a potion of the select clause to populate the OrderAddress dto instance(s) with the result set.
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("order_address", null);
	}

	/**
	 * Creates a potion of the select clause to populate the OrderAddress dto instance(s) with the result set.
	 * @param entityLocalName The name of the alias/view under which the table is aliased in the query or the name of the table, if there is no alias.
	 * @return a potion of the select clause to populate the OrderAddress dto instance(s) with the result set.
	 */
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Creates a potion of the select clause to populate the OrderAddress dto instance(s) with the result set.
	 * @param entityLocalName The name of the alias/view under which the table is aliased in the query or the name of the table, if there is no alias.
	 * @param columnNamePrefix Optional prefix to prepend to all field names. This allows to populate dtos with joined fields from the result set.
	 * @return a potion of the select clause to populate the OrderAddress dto instance(s) with the result set.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		// The result is "alias.column" for every field, in constructor order, ending with a space.
		// For example, entityLocalName "a" with prefix "x_" starts "a.id AS x_id,a.commonName AS
		// x_commonName". With a null prefix, columns keep their plain names. A null
		// entityLocalName is concatenated as the text "null".
		return entityLocalName + ".id" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix+"id") + "," + entityLocalName + ".commonName" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix+"commonName") + "," + entityLocalName + ".givenName" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix+"givenName") + "," + entityLocalName + ".surName" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix+"surName") + "," + entityLocalName + ".gender" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix+"gender") + "," + entityLocalName + ".title" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix+"title") + "," + entityLocalName + ".postalAddress" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix+"postalAddress") + "," + entityLocalName + ".postalCode" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix+"postalCode") + "," + entityLocalName + ".localityName" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix+"localityName") + "," + entityLocalName + ".country_id" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix+"country_id") + "," + entityLocalName + ".organisationName" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix+"organisationName") + "," + entityLocalName + ".organisationalUnitName" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix+"organisationalUnitName") + "," + entityLocalName + ".client_code" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix+"client_code") + "," + entityLocalName + ".type" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix+"type") + "," + entityLocalName + ".network_id" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix+"network_id") + " ";
	}

	/**
	 * Reads the result set and instantiates a dto object.
	 * @param rs The result set with attributes fit for the OrderAddress dto. The result set must be the result of a prior call to <code>getSelectClauseForDto</code>.
	 * @return The populated dto instance.
	 */
	@Override
	protected OrderAddress fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Columns are read by position, not by name, so the order here must match the column array
		// passed to the constructor and the order produced by getSelectClauseForDto: id first,
		// network_id fifteenth. Adding, removing or reordering a column means changing all of
		// these places, plus getSelectNullClauseForDto and fillPreparedStatementFromDto, together.
		int columnIndex = 0;
		OrderAddress orderAddress = new OrderAddress();
		++columnIndex;
		orderAddress.setId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		orderAddress.setCommonName(rs.getString(columnIndex));
		++columnIndex;
		orderAddress.setGivenName(rs.getString(columnIndex));
		++columnIndex;
		orderAddress.setSurName(rs.getString(columnIndex));
		++columnIndex;
		orderAddress.setGender(rs.getString(columnIndex));
		++columnIndex;
		orderAddress.setTitle(rs.getString(columnIndex));
		++columnIndex;
		orderAddress.setPostalAddress(rs.getString(columnIndex));
		++columnIndex;
		orderAddress.setPostalCode(rs.getString(columnIndex));
		++columnIndex;
		orderAddress.setLocalityName(rs.getString(columnIndex));
		++columnIndex;
		orderAddress.setCountryId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		orderAddress.setOrganisationName(rs.getString(columnIndex));
		++columnIndex;
		orderAddress.setOrganisationalUnitName(rs.getString(columnIndex));
		++columnIndex;
		orderAddress.setClientCode(rs.getString(columnIndex));
		++columnIndex;
		orderAddress.setType(JDBCHelper.getInt(rs, columnIndex));
		++columnIndex;
		orderAddress.setNetworkId(JDBCHelper.getLong(rs, columnIndex));
		return orderAddress;
	}

	/**
	 * Reads the result set and instantiates a dto object.
	 * @param rs The result set with attributes fit for the OrderAddress dto. The result set must be the result of a prior call to <code>getSelectClauseForDto</code>.
	 * @param columnIndex An atomic counter to track the column indices. Initialize to 0. It will be incremented to 1 when calling this method for the first time.
	 * @return The populated dto instance.
	 */
	public static OrderAddress fillOrderAddressFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		OrderAddress orderAddress = new OrderAddress();
		// Each incrementAndGet happens before its read, so a counter that starts at 0 reads
		// columns 1 to 15 and is left at 15. A caller reading several dtos from one joined row
		// passes the same counter on, and the next dto starts at column 16.
		orderAddress.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		orderAddress.setCommonName(rs.getString(columnIndex.incrementAndGet()));
		orderAddress.setGivenName(rs.getString(columnIndex.incrementAndGet()));
		orderAddress.setSurName(rs.getString(columnIndex.incrementAndGet()));
		orderAddress.setGender(rs.getString(columnIndex.incrementAndGet()));
		orderAddress.setTitle(rs.getString(columnIndex.incrementAndGet()));
		orderAddress.setPostalAddress(rs.getString(columnIndex.incrementAndGet()));
		orderAddress.setPostalCode(rs.getString(columnIndex.incrementAndGet()));
		orderAddress.setLocalityName(rs.getString(columnIndex.incrementAndGet()));
		orderAddress.setCountryId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		orderAddress.setOrganisationName(rs.getString(columnIndex.incrementAndGet()));
		orderAddress.setOrganisationalUnitName(rs.getString(columnIndex.incrementAndGet()));
		orderAddress.setClientCode(rs.getString(columnIndex.incrementAndGet()));
		orderAddress.setType(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		orderAddress.setNetworkId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return orderAddress;
	}

	/**
	 * Reads the result set and instantiates a dto object. Use this version if you're sure that the result set starts with the columns from the <code>OrderAddress</code> dto. 
	 * @param rs The result set with attributes fit for the OrderAddress dto. The result set must be the result of a prior call to <code>getSelectClauseForDto</code>.
	 * @return The populated dto instance.
	 */
	public static OrderAddress fillOrderAddressFromResultSet(ResultSet rs) throws SQLException {
		// A fresh counter at 0 means this overload only works when the OrderAddress columns are
		// the first 15 columns of the row.
		return fillOrderAddressFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * @return the number of attributes of the OrderAddress dto.
	 */
	public static int getNumberOfDtoAttributes() {
		// This must equal the number of columns in the constructor array and the number of reads
		// in the fill methods. Callers can use it to skip this dto's block of columns in a joined
		// row.
		return 15;
	}

	/**
	 * Update the given record in the database.
	 * This operation is not allowed, if the DTO object is a partial instance (i.e. a qryDto instance were just some of the output attributes were set).
	 * @param orderAddress dto with identical id.
	 * @return 1, if the dto update was successful.
	 */
	@Override
	public int update(OrderAddress orderAddress) {
		// A partial instance carries unset attributes, and writing it back would overwrite the
		// stored columns with those missing values.
		if (orderAddress.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(orderAddress);
	}

	/**
	 * Performs a batch update of the given records.
	 * This operation is not allowed, if the DTO object is a partial instance (i.e. a qryDto instance were just some of the output attributes were set).
	 * @param orderAddressList List of dtos with identical id to be updated.
	 * @return Array containing 1 for each successfully written dto.
	 */
	@Override
	public int[] updateBatch(Collection<OrderAddress> orderAddressList) {
		// Every element is checked before anything is written, so one partial instance rejects the
		// whole batch and no row is updated.
		for (Iterator<OrderAddress> it = orderAddressList.iterator(); it.hasNext(); )
			if (it.next().isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		return super.updateBatch(orderAddressList);
	}

	/**
	 * Fill prepared statement with the OrderAddress dto values.
	 * @param statement Prepared statement whose placeholders are to be replaced with the values from <code>orderAddress</code>.
	 * @param orderAddress dto from whom to get the values.
	 */
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, OrderAddress orderAddress) throws SQLException {
		// The placeholder numbers 1 to 15 follow the same column order as the constructor array,
		// and the id is bound first at index 1. JDBCHelper is used for the Long and Integer
		// fields, while plain setString accepts null strings directly.
		JDBCHelper.setLong(statement, 1, orderAddress.getId());
		statement.setString(2, orderAddress.getCommonName());
		statement.setString(3, orderAddress.getGivenName());
		statement.setString(4, orderAddress.getSurName());
		statement.setString(5, orderAddress.getGender());
		statement.setString(6, orderAddress.getTitle());
		statement.setString(7, orderAddress.getPostalAddress());
		statement.setString(8, orderAddress.getPostalCode());
		statement.setString(9, orderAddress.getLocalityName());
		JDBCHelper.setLong(statement, 10, orderAddress.getCountryId());
		statement.setString(11, orderAddress.getOrganisationName());
		statement.setString(12, orderAddress.getOrganisationalUnitName());
		statement.setString(13, orderAddress.getClientCode());
		JDBCHelper.setInt(statement, 14, orderAddress.getType());
		JDBCHelper.setLong(statement, 15, orderAddress.getNetworkId());
	}

	/**
	 * Get all <code>OrderAddress</code> instance related with the given <code>Country</code> instance.
	 * @param country The related instance (FK destination).
	 * @return List of all instances related with the given instance. 
	 */
	@Override
	public List<OrderAddress> getByCountry(Country country) {
		// A null country throws NullPointerException here, before any query runs.
		return getByCountry(country.getId());
	}

	/**
	 * Get all <code>OrderAddress</code> instance related with the given <code>Country</code> instance.
	 * @param countryId The related instance (FK destination).
	 * @return List of all instances related with the given instance. 
	 */
	@Override
	public List<OrderAddress> getByCountry(final Long countryId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "country_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// setLong takes a primitive long, so a null countryId is unboxed here and throws
				// NullPointerException when the statement is filled.
				statement.setLong(1, countryId);
			}
		});
	}

	/**
	 * Get all <code>OrderAddress</code> instance related with the given <code>Network</code> instance.
	 * @param network The related instance (FK destination).
	 * @return List of all instances related with the given instance. 
	 */
	@Override
	public List<OrderAddress> getByNetwork(Network network) {
		// A null network throws NullPointerException here, before any query runs.
		return getByNetwork(network.getId());
	}

	/**
	 * Get all <code>OrderAddress</code> instance related with the given <code>Network</code> instance.
	 * @param networkId The related instance (FK destination).
	 * @return List of all instances related with the given instance. 
	 */
	@Override
	public List<OrderAddress> getByNetwork(final Long networkId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "network_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// setLong takes a primitive long, so a null networkId is unboxed here and throws
				// NullPointerException.
				statement.setLong(1, networkId);
			}
		});
	}

	/**
	 * Get all <code>OrderAddress</code> instance related with one of the given <code>Country</code> instances.
	 * @param countryId list of related IDs (FK destinations).
	 * @return List of all instances related with one of the given instances. 
	 */
	@Override
	public List<OrderAddress> getByCountrys(Collection<Long> countryId) {
		// An empty collection returns an empty list without querying the database, because "IN ()"
		// is not valid SQL. Each id becomes its own SQLValue, so duplicate ids simply produce
		// duplicate entries inside the IN list.
		if (countryId.isEmpty()) return new ArrayList<OrderAddress>();
		SQLValue[] foreignEntityValues = new SQLValue[countryId.size()];
		int n = 0;
		for (Iterator<Long> it = countryId.iterator(); it.hasNext(); ++n)
			foreignEntityValues[n] = getSQLValueForId(it.next());
		SQLCondition cond =SQLCondition.in(SQLValue.tableColumn(getTableName(), "country_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

	/**
	 * Get all <code>OrderAddress</code> instance related with one of the given <code>Network</code> instances.
	 * @param networkId list of related IDs (FK destinations).
	 * @return List of all instances related with one of the given instances. 
	 */
	@Override
	public List<OrderAddress> getByNetworks(Collection<Long> networkId) {
		// An empty collection returns an empty list without querying the database, because "IN ()"
		// is not valid SQL.
		if (networkId.isEmpty()) return new ArrayList<OrderAddress>();
		SQLValue[] foreignEntityValues = new SQLValue[networkId.size()];
		int n = 0;
		// n advances together with the iterator, so it never goes past size() as long as the
		// collection is not changed during the loop.
		for (Iterator<Long> it = networkId.iterator(); it.hasNext(); ++n)
			foreignEntityValues[n] = getSQLValueForId(it.next());
		SQLCondition cond =SQLCondition.in(SQLValue.tableColumn(getTableName(), "network_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

}
