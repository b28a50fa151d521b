/*
 * Maps rows of the object_type_default table to ObjectTypeDefault objects and back, with five
 * columns kept in one fixed order. The static clause builders and row readers let other queries
 * embed these columns, for example in a join, and read them back by position. The instance methods
 * plug into the inherited DAO: they read a row, bind a statement, guard updates and look rows up
 * by network type. The column array, both clause builders, both readers, the binder and
 * getNumberOfDtoAttributes all depend on that one order.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.NetworkType;
import at.cdes.api.dto.ObjectTypeDefault;
import at.cdes.impl.dao.ObjectTypeDefaultDAO;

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

public class JdbcObjectTypeDefaultDAO extends AbstrIdDAO<ObjectTypeDefault> implements ObjectTypeDefaultDAO
{
	/**
	 * The column array must stay in the order that fillDtoFromResultSet reads and
	 * fillPreparedStatementFromDto binds; adding or moving a column means changing all of them
	 * together.
	 */
	public JdbcObjectTypeDefaultDAO() {
		super(
				ObjectTypeDefault.class,
				"id",
				"object_type_default", 
				new String [] { 
						"id",
						"code",
						"name",
						"comment",
						"network_type_id",
				}
		);
	}
	
	/**
	 * Decodes bytes as UTF-8 and passes null through as null. Every JVM supports UTF-8, so the
	 * wrapped exception is not expected in practice.
	 */
	private static String getStringWithoutException(byte [] data) {
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The argument must be non-null, because getBytes is called on it directly; the other DAOs
	 * check for null before they call their copy of this.
	 */
	private static byte[] getBytesWithoutException(String data) {
		try {
			return data.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}
	
	/**
	 * Yields one NULL per column, so a query can fill this entity's slots when there is no row for
	 * it. With prefix "otd_" it yields "NULL AS otd_id,NULL AS otd_code,NULL AS otd_name,NULL AS
	 * otd_comment,NULL AS otd_network_type_id ", and with a null prefix it yields
	 * "NULL,NULL,NULL,NULL,NULL ".
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return 
				"NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "id")) + ","
				+ "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "code")) + ","
				+ "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "name")) + ","
				+ "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "comment")) + ","
				+ "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "network_type_id")) + " ";
	}
	
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("object_type_default", null);
	}
	
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}
	
	/**
	 * Qualifies each column with the given table alias and can alias it with a prefix. With "t"
	 * and "p_" it yields "t.id AS p_id,t.code AS p_code,...,t.network_type_id AS p_network_type_id
	 * ". The trailing space lets a caller append FROM with no separator.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return 
				entityLocalName + ".id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "id")) + ","
				+ entityLocalName + ".code" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "code")) + ","
				+ entityLocalName + ".name" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "name")) + ","
				+ entityLocalName + ".comment" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "comment")) + ","
				+ entityLocalName + ".network_type_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "network_type_id")) + " ";
	}
	
	/**
	 * Reads columns 1 to 5 by position, so the row must start with this entity's columns in
	 * constructor order. rs.getString returns null for SQL NULL.
	 */
	@Override
	protected ObjectTypeDefault fillDtoFromResultSet(ResultSet rs) throws SQLException {
		int currIndex = 0;
		ObjectTypeDefault ret = new ObjectTypeDefault();
				ret.setId(JDBCHelper.getLong(rs, ++currIndex));
				ret.setCode(rs.getString(++currIndex));
				ret.setName(rs.getString(++currIndex));
				ret.setComment(rs.getString(++currIndex));
				ret.setNetworkTypeId(JDBCHelper.getLong(rs, ++currIndex));		
		return ret;
	}

	/**
	 * currIndex is a shared cursor: incrementAndGet raises it before each read, so it must hold
	 * the index just before this entity's first column. Starting at 0 reads columns 1 to 5 and
	 * leaves it at 5, so the next entity's reader in a joined row continues at 6.
	 */
	public static ObjectTypeDefault fillObjectTypeDefaultFromResultSet(ResultSet rs, AtomicInteger currIndex) throws SQLException {
		ObjectTypeDefault ret = new ObjectTypeDefault();
		ret.setId(JDBCHelper.getLong(rs, currIndex.incrementAndGet()));
		ret.setCode(rs.getString(currIndex.incrementAndGet()));
		ret.setName(rs.getString(currIndex.incrementAndGet()));
		ret.setComment(rs.getString(currIndex.incrementAndGet()));
		ret.setNetworkTypeId(JDBCHelper.getLong(rs, currIndex.incrementAndGet()));		
		return ret;
	}
	
	public static ObjectTypeDefault fillObjectTypeDefaultFromResultSet(ResultSet rs) throws SQLException {
		return fillObjectTypeDefaultFromResultSet(rs, new AtomicInteger(0));
	}


	/**
	 * Must equal the number of columns that the readers consume and that the clause builders emit.
	 */
	public static int getNumberOfDtoAttributes() {
		return 5;
	}

	/**
	 * fillPreparedStatementFromDto binds every attribute, so a partial instance would write
	 * whatever its unset attributes hold; it is rejected before the inherited update runs.
	 */
	@Override
	public int update(ObjectTypeDefault obj) {
		if (obj.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(obj);
	}

	@Override
	public int[] updateBatch(Collection<ObjectTypeDefault> obj) {
		// Every element is checked before anything is passed on, so one partial instance aborts
		// the whole batch. An empty collection goes straight to the inherited method.
		for (Iterator<ObjectTypeDefault> i = obj.iterator(); i.hasNext(); ) {
			if (i.next().isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.updateBatch(obj);
	}

	/**
	 * Parameter positions 1 to 5 follow the same column order as the constructor's array.
	 */
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement stmt, ObjectTypeDefault update) throws SQLException {
				JDBCHelper.setLong(stmt, 1, update.getId());
				stmt.setString(2, update.getCode());
				stmt.setString(3, update.getName());
				stmt.setString(4, update.getComment());
				JDBCHelper.setLong(stmt, 5, update.getNetworkTypeId());		
	}

	/**
	 * foreignDto must be non-null, because getId is called on it.
	 */
	@Override
	public List<ObjectTypeDefault> getByNetworkType(NetworkType foreignDto) {
		return getByNetworkType(foreignDto.getId());
	}

	/**
	 * Builds the condition network_type_id = ? with a single placeholder, which the anonymous
	 * preparer fills.
	 */
	@Override
	public List<ObjectTypeDefault> getByNetworkType(final Long networkTypeId) {
		final SQLCondition cond = SQLCondition.eq(
				SQLValue.tableColumn(getTableName(), "network_type_id"), 
				SQLValue.INSERT_VALUE							
		);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt)
					throws SQLException {
				// setLong takes a primitive, so the Long is unboxed here and a null networkTypeId
				// throws NullPointerException.
				stmt.setLong(1, networkTypeId);
			}
		});
	}


	@Override
	public List<ObjectTypeDefault> getByNetworkTypes(Collection<Long> networkTypeId) {
		// Returns early with no query; an empty list would otherwise produce an IN with nothing in
		// the parentheses.
		if (networkTypeId.isEmpty())
			return new ArrayList<ObjectTypeDefault>();
		// The array is sized from the collection, and n advances once per element in the loop
		// header. Ids {3, 7} therefore give a two-element IN list on network_type_id.
		final SQLValue [] foreignEntityValues = new SQLValue [networkTypeId.size()];
		int n = 0;
		for (Iterator<Long> i = networkTypeId.iterator(); i.hasNext(); ++n) {
			foreignEntityValues[n] = getSQLValueForId(i.next());
		}
		final SQLCondition cond = SQLCondition.in(
				SQLValue.tableColumn(getTableName(), "network_type_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues)	
		);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt)
					throws SQLException {
				// All parameters are inline.
			}
		});
	}

}
