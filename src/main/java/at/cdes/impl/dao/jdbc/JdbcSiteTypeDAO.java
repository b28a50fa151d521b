/*
 * Maps SiteType DTOs onto the site_type table through the generic id-keyed DAO base. It adds
 * static helpers that let other queries select and read site-type columns inside joins. All
 * members share the eight-column order passed to the superclass constructor: the select clauses
 * list the columns in that order, the readers consume them by position, and the statement filler
 * binds parameters 1 to 8 the same way. Lookups filter on the network or network-type foreign key,
 * either by one id or by a collection of ids. Updates reject partially loaded instances.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.NetworkType;
import at.cdes.api.dto.SiteType;
import at.cdes.impl.dao.SiteTypeDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcSiteTypeDAO extends AbstrIdDAO<SiteType> implements SiteTypeDAO {

	public JdbcSiteTypeDAO() {
		// Reordering or adding names here requires matching changes in both readers, the statement
		// filler, the two select-clause builders and getNumberOfDtoAttributes.
		super(SiteType.class, "id", "site_type", new String[]{"id", "name", "description", "network_id", "network_type_id", "create_trx", "mut_trx", "mut_ts"});
	}

	
	private static String getStringWithoutException(byte[] data) {
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}
	
	/**
	 * Produces eight NULL columns in the same positions as the real select clause. With prefix
	 * "st_" the first is "NULL AS st_id" and the last is "NULL AS st_mut_ts ", and the trailing
	 * space allows direct concatenation.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "id"))+ ",NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "name"))+ ",NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "description"))+ ",NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "network_id"))+ ",NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "network_type_id"))+ ",NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "create_trx"))+ ",NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "mut_trx"))+ ",NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "mut_ts")) + " ";	} 

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("site_type", null);
	}
	
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}
	
	/**
	 * With ("t", "x_") the result starts "t.id AS x_id,t.name AS x_name,t.description AS
	 * x_description," and ends "t.mut_ts AS x_mut_ts ". A null prefix drops every AS clause.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName + ".id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "id"))+ "," + entityLocalName + ".name" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "name"))+ "," + entityLocalName + ".description" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "description"))+ "," + entityLocalName + ".network_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "network_id"))+ "," + entityLocalName + ".network_type_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "network_type_id"))+ "," + entityLocalName + ".create_trx" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "create_trx"))+ "," + entityLocalName + ".mut_trx" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "mut_trx"))+ "," + entityLocalName + ".mut_ts" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "mut_ts")) + " ";	} 
	
	/**
	 * Reads columns 1 to 8 by position. name and description are read as strings and the rest as
	 * longs through JDBCHelper.
	 */
	@Override
	protected SiteType fillDtoFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		SiteType dto = new SiteType();
		dto.setId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setName(rs.getString(++columnIndex));
		dto.setDescription(rs.getString(++columnIndex));
		dto.setNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setNetworkTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setCreateTrx(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setMutTrx(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setMutTs(JDBCHelper.getLong(rs, ++columnIndex));
		return dto;
	}
	
	/**
	 * Advances the shared cursor once per attribute, eight in all. A cursor at 10 reads columns 11
	 * to 18 and ends at 18, so the next entity in the same row starts where this one stopped.
	 */
	public static SiteType fillSiteTypeFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		SiteType dto = new SiteType();
		dto.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setName(rs.getString(columnIndex.incrementAndGet()));
		dto.setDescription(rs.getString(columnIndex.incrementAndGet()));
		dto.setNetworkId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setNetworkTypeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setCreateTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setMutTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setMutTs(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return dto;
	}
	
	public static SiteType fillSiteTypeFromResultSet(ResultSet rs) throws SQLException {
		return fillSiteTypeFromResultSet(rs, new AtomicInteger(0));
	}
	
	/**
	 * Must stay in step with the eight columns read and bound.
	 */
	public static int getNumberOfDtoAttributes() {
		return 8;
	}
	
	/**
	 * A partial instance is refused because every column is bound from the DTO on update.
	 */
	public int update(SiteType dto) {
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}
	
	/**
	 * All instances are checked before the base batch update runs, so nothing is written if any
	 * one of them is partial.
	 */
	public int[] updateBatch(Collection<SiteType> dtos) {
		for (SiteType dto : dtos) {
			if (dto.isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.updateBatch(dtos);
	}
	
	/**
	 * create_trx falls back to the thread-bound transaction id only when the DTO has none. mut_trx
	 * is always that transaction id, and mut_ts is always the current time in milliseconds.
	 */
	protected void fillPreparedStatementFromDto(PreparedStatement statement, SiteType dto) throws SQLException {
		JDBCHelper.setLong(statement, 1, dto.getId());
		statement.setString(2, dto.getName());
		statement.setString(3, dto.getDescription());
		JDBCHelper.setLong(statement, 4, dto.getNetworkId());
		JDBCHelper.setLong(statement, 5, dto.getNetworkTypeId());
		JDBCHelper.setLong(statement, 6, dto.getCreateTrx() != null ? dto.getCreateTrx() : (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
		JDBCHelper.setLong(statement, 7, (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
		JDBCHelper.setLong(statement, 8, System.currentTimeMillis());
	}
	
	public List<SiteType> getByNetwork(Network network) {
		return getByNetwork(network.getId());
	}

	/**
	 * The single placeholder is filled with networkId. Unboxing makes a null id throw
	 * NullPointerException.
	 */
	public List<SiteType> getByNetwork(final Long networkId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "network_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {

			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, networkId);
			}
		});
	}
	
	public List<SiteType> getByNetworkType(NetworkType networkType) {
		return getByNetworkType(networkType.getId());
	}

	/**
	 * Same pattern as getByNetwork, applied to network_type_id.
	 */
	public List<SiteType> getByNetworkType(final Long networkTypeId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "network_type_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {

			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, networkTypeId);
			}
		});
	}
	
	/**
	 * An empty collection returns an empty list and runs no query. Otherwise each id becomes a
	 * literal value from getSQLValueForId inside an IN list, so the preparer binds nothing.
	 */
	public List<SiteType> getByNetworks(final Collection<Long> networkId) {
		if (networkId.isEmpty())
			return new ArrayList<SiteType>();
		SQLValue[] foreignEntityValues = new SQLValue[networkId.size()];
		int n = 0;
		for (Long id : networkId) {
			foreignEntityValues[n] = getSQLValueForId(id);
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "network_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {

			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});	
	}
	
	/**
	 * Same as getByNetworks, applied to network_type_id. Ids {2, 5} give a two-element IN list.
	 */
	public List<SiteType> getByNetworkTypes(final Collection<Long> networkTypeId) {
		if (networkTypeId.isEmpty())
			return new ArrayList<SiteType>();
		SQLValue[] foreignEntityValues = new SQLValue[networkTypeId.size()];
		int n = 0;
		for (Long id : networkTypeId) {
			foreignEntityValues[n] = getSQLValueForId(id);
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "network_type_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {

			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});	
	}
	
}
