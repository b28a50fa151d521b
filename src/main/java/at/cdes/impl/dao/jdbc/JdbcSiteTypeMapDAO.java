/*
 * Maps rows of the site_type_map table, each linking a site type id to a planning notification
 * order id, to SiteTypeMap DTOs and back, on top of the generic AbstrIdDAO. The static helpers
 * build select clauses and read DTOs from result-set columns by position, so callers can embed
 * this table's columns in their own joins. The six columns keep one order everywhere: the
 * constructor's column list, the select clauses, the positional readers and the statement filler.
 * Lookups by one or several foreign ids build SQL conditions and pass them to
 * getListWithCondition. Deletes run literal SQL through performWithPreparedStatement, and writes
 * stamp transaction ids taken from a thread-bound resource together with the current time.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.PlanningNotificationOrder;
import at.cdes.api.dto.SiteType;
import at.cdes.api.dto.SiteTypeMap;
import at.cdes.impl.dao.SiteTypeMapDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * Data access object for DTO at.cdes.api.dto.SiteTypeMap to the table
 * site_type_map.
 * 
 */
public class JdbcSiteTypeMapDAO extends AbstrIdDAO<SiteTypeMap> implements SiteTypeMapDAO {

	/**
	 * Generic constructor with DTO, primary key, tablename and column list.
	 */
	public JdbcSiteTypeMapDAO() {
		// The order of this column list is the order that the positional readers and
		// fillPreparedStatementFromDto use, with id at index 1 and mut_ts at index 6, so
		// reordering it means renumbering all of them.
		super(SiteTypeMap.class, "id", "site_type_map", new String[] {"id", "site_type_id", "planning_notification_order_id", "create_trx", "mut_trx", "mut_ts"});
	}


	/**
	 * Decodes UTF-8 bytes, returning null for null input.
	 */
	private static String getStringWithoutException(byte[] data)
	{
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}


	/**
	 * Encodes a string as UTF-8 bytes.
	 */
	private static byte[] getBytesWithoutException(String s)
	{
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}


	/**
	 * Generates a select clause of NULL values for all columns of
	 * SiteTypeMap, without column aliases.
	 * 
	 * @return NULL select clause for SiteTypeMap.
	 */
	public static String getSelectNullClauseForDto()
	{
		return getSelectNullClauseForDto(null);
	}


	/**
	 * Generates a select clause of NULL values for all columns of
	 * SiteTypeMap.
	 * 
	 * @param columnNamePrefix Prefix for the returned column names, or null.
	 * @return NULL select clause for SiteTypeMap.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix)
	{
		// Emits one NULL per column, so a query can fill an absent SiteTypeMap slot with the same
		// six-column shape that getSelectClauseForDto produces. With prefix "p_" the result is
		// "NULL AS p_id,NULL AS p_site_type_id,...,NULL AS p_mut_ts ", and with null the AS parts
		// are left out entirely.
		return "NULL" +(columnNamePrefix == null ? "" : " AS " +columnNamePrefix +"id") +
		 ",NULL" +(columnNamePrefix == null ? "" : " AS " +columnNamePrefix +"site_type_id") +
		 ",NULL" +(columnNamePrefix == null ? "" : " AS " +columnNamePrefix +"planning_notification_order_id") +
		 ",NULL" +(columnNamePrefix == null ? "" : " AS " +columnNamePrefix +"create_trx") +
		 ",NULL" +(columnNamePrefix == null ? "" : " AS " +columnNamePrefix +"mut_trx") +
		 ",NULL" +(columnNamePrefix == null ? "" : " AS " +columnNamePrefix +"mut_ts") +" ";
	}	

	/**
	 * Generates the select clause for a select statement.  This
	 * select statement assumes the default table alias to be "site_type_map".
	 * 
	 * @return Select clause for SiteTypeMap.
	 */
	public static String getSelectClauseForDto()
	{
		return getSelectClauseForDto("site_type_map", null);
	}


	/**
	 * Generates the select clause for a select statement.  The
	 * tableAlias is the identifier prefixed to attribute's columns.
	 * 
	 * @param tableAlias Prefix for table attributes.
	 * @return Select clause for SiteTypeMap.
	 */
	public static String getSelectClauseForDto(String tableAlias)
	{
		return getSelectClauseForDto(tableAlias, null);
	}


	/**
	 * Generates the select clause for a select statement.  The
	 * tableAlias is the identifier prefixed to attribute's columns, the
	 * columnAlias is a prefix for the returned SQL column names.  (The
	 * later is for manual name shadowing.)
	 * 
	 * @param tableAlias Prefix for table attributes.
	 * @param columnAlias Prefix for attribute's columns.
	 * @return Select clause for SiteTypeMap.
	 */
	public static String getSelectClauseForDto(String tableAlias, String columnAlias)
	{
		// With tableAlias "s" and columnAlias "x_" this yields "s.id AS x_id,s.site_type_id AS
		// x_site_type_id,...,s.mut_ts AS x_mut_ts ". With a null columnAlias the AS parts are
		// dropped. The trailing space lets a caller append the next clause directly.
		return tableAlias +".id" +(columnAlias == null ? "" : " AS " +columnAlias +"id") + "," +
			 tableAlias +".site_type_id" +(columnAlias == null ? "" : " AS " +columnAlias +"site_type_id") + "," +
			 tableAlias +".planning_notification_order_id" +(columnAlias == null ? "" : " AS " +columnAlias +"planning_notification_order_id") + "," +
			 tableAlias +".create_trx" +(columnAlias == null ? "" : " AS " +columnAlias +"create_trx") + "," +
			 tableAlias +".mut_trx" +(columnAlias == null ? "" : " AS " +columnAlias +"mut_trx") + "," +
			 tableAlias +".mut_ts" +(columnAlias == null ? "" : " AS " +columnAlias +"mut_ts") +" ";
	}


	/* (non-Javadoc)
	 * 
	 * @see org.clazzes.util.sql.dao.AbstrIdDAO#fillDtoFromResultSet(java.sql.ResultSet)
	 */
	@Override
	protected SiteTypeMap fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Reads columns 1 to 6 in the constructor's column order. The pre-increment makes the
		// first read use index 1, because JDBC column indexes start at one.
		int columnIndex = 0;
		SiteTypeMap siteTypeMap;
		
		siteTypeMap = new SiteTypeMap();
		
		siteTypeMap.setId(JDBCHelper.getLong(rs, ++columnIndex));
		siteTypeMap.setSiteTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		siteTypeMap.setPlanningNotificationOrderId(JDBCHelper.getLong(rs, ++columnIndex));
		siteTypeMap.setCreateTrx(JDBCHelper.getLong(rs, ++columnIndex));
		siteTypeMap.setMutTrx(JDBCHelper.getLong(rs, ++columnIndex));
		siteTypeMap.setMutTs(JDBCHelper.getLong(rs, ++columnIndex));
		return siteTypeMap;
	}	


	/**
	 * To be used together with getSelectClauseForDto and
	 * getNumberOfDtoAttributes methods (see below) Will fill SiteTypeMap
	 * from result set rs in column numbers starting after the one
	 * available in columnIndex.
	 * 
	 * @param rs
	 * @param columnIndex
	 * @return Composed dto
	 * @throws SQLException
	 */
	public static SiteTypeMap fillSiteTypeMapFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException
	{
		SiteTypeMap siteTypeMap;
		
		siteTypeMap = new SiteTypeMap();
		
		// columnIndex works as a shared cursor, and each read advances it before use. With
		// columnIndex at 3 this reads columns 4 to 9 and leaves it at 9, so the caller can read
		// the next DTO of a joined row from column 10 on.
		siteTypeMap.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		siteTypeMap.setSiteTypeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		siteTypeMap.setPlanningNotificationOrderId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		siteTypeMap.setCreateTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		siteTypeMap.setMutTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		siteTypeMap.setMutTs(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return siteTypeMap;
	}
	
	
	/**
	 * To be used together with getSelectClauseForDto and
	 * getNumberOfDtoAttributes methods (see below). Will fill SiteTypeMap
	 * from result set rs in column numbers starting from one.
	 * 
	 * @param rs
	 * @return Composed dto
	 * @throws SQLException
	 */
	public static SiteTypeMap fillSiteTypeMapFromResultSet(ResultSet rs) throws SQLException
	{
		// Starting the cursor at 0 makes the first read use column 1.
		return fillSiteTypeMapFromResultSet(rs, new AtomicInteger(0));
	}



	/**
	 * To be used together with getSelectClauseForDto and
	 * fillSiteTypeMapFromResultSet methods, i.e. contains the number
	 * of columns required for one dto object.
	 * 
	 * @return Number of columns.
	 */
	public static int getNumberOfDtoAttributes()
	{
		// Must stay equal to the number of columns emitted by the select clauses and read by the
		// fill methods. Otherwise callers that step past this DTO's columns land on the wrong
		// ones.
		return 6;
	}
	


	/* (non-Javadoc)
	 * 
	 * @see at.cdes.impl.dao.SiteTypeMapDAO#deleteInstance(java.lang.Long, java.lang.Long)
	 */
	@Override
	public void deleteInstance(final Long siteTypeId, final Long planningNotificationOrderId)
	{
		// Deletes every row holding this exact pair of ids. Both ids must be non-null, because
		// setLong takes a primitive and unboxing a null throws NullPointerException.
		String sql = "DELETE FROM site_type_map WHERE site_type_id = ? AND planning_notification_order_id = ? ";
		performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
			public Void perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				statement.setLong(currIndex++, siteTypeId);
				statement.setLong(currIndex++, planningNotificationOrderId);
				statement.execute();
				return null;
			}
		});
	}


	/* (non-Javadoc)
	 * 
	 * @see at.cdes.impl.dao.SiteTypeMapDAO#deleteByPlanningNotificationOrder(java.lang.Long)
	 */
	@Override
	public void deleteByPlanningNotificationOrder(final Long planningNotificationOrderId)
	{
		// Removes every mapping of the order, whatever its site type. The result of execute is
		// ignored, so matching no rows is not treated as an error.
		String sql = "DELETE FROM site_type_map WHERE planning_notification_order_id = ? ";
		performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
			public Void perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				statement.setLong(currIndex++, planningNotificationOrderId);
				statement.execute();
				return null;
			}
		});
	}


	/* (non-Javadoc)
	 * 
	 * @see org.clazzes.util.sql.dao.AbstrIdDAO#update(java.lang.Object)
	 */
	@Override
	public int update(SiteTypeMap dto)
	{
		// DTOs flagged as partial are refused before the base update runs, so this override never
		// writes a row from an instance whose attributes may not all be set.
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	/* (non-Javadoc)
	 * 
	 * @see org.clazzes.util.sql.dao.AbstrIdDAO#updateBatch(java.util.Collection)
	 */
	@Override
	public int[] updateBatch(Collection<SiteTypeMap> dtos)
	{
		// Every DTO is checked before the base batch update is called. A single partial instance
		// therefore rejects the whole batch, and nothing from it is written.
		for (SiteTypeMap dto : dtos)
			if (dto.isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		return super.updateBatch(dtos);
	}
	


	/* (non-Javadoc)
	 * 
	 * @see org.clazzes.util.sql.dao.AbstrIdDAO#fillPreparedStatementFromDto(java.sql.PreparedStatement, java.lang.Object)
	 */
	@Override
	protected void fillPreparedStatementFromDto(
			PreparedStatement statement, SiteTypeMap siteTypeMap) throws SQLException {
		JDBCHelper.setLong(statement, 1, siteTypeMap.getId());
		JDBCHelper.setLong(statement, 2, siteTypeMap.getSiteTypeId());
		JDBCHelper.setLong(statement, 3, siteTypeMap.getPlanningNotificationOrderId());
		// A create_trx already on the DTO is kept. When it is null, the transaction id bound to
		// the current thread under the "at.cdes.impl.db.trx::TrxId" key is used instead. For
		// example, a new DTO with a null createTrx while the bound id is 42 is written with
		// create_trx 42.
		JDBCHelper.setLong(statement, 4, siteTypeMap.getCreateTrx() != null ? siteTypeMap.getCreateTrx() : (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
		// mut_trx always takes the thread's current transaction id and mut_ts the current time in
		// milliseconds, whatever the DTO holds, so every insert or update restamps them.
		JDBCHelper.setLong(statement, 5, (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
		JDBCHelper.setLong(statement, 6, System.currentTimeMillis());
	}


	/* (non-Javadoc)
	 * 
	 * @see at.cdes.impl.dao.SiteTypeMapDAO#getBySiteType(at.cdes.api.dto.SiteType)
	 */
	@Override
	public List<SiteTypeMap> getBySiteType(SiteType siteType)
	{
		// siteType must be non-null, and only its id is used.
		return getBySiteType(siteType.getId());
	}


	/* (non-Javadoc)
	 * 
	 * @see at.cdes.impl.dao.SiteTypeMapDAO#getBySiteType(java.lang.Long)
	 */
	@Override
	public List<SiteTypeMap> getBySiteType(final Long siteTypeId) {
		SQLCondition cond;
		
		// INSERT_VALUE is the single placeholder that the preparer below binds at index 1 to
		// siteTypeId. A null siteTypeId fails there when it is unboxed.
		cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(),"site_type_id"), 
				       SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, siteTypeId);
			}
		});
	}
	
	/* (non-Javadoc)
	 * 
	 * @see at.cdes.impl.dao.SiteTypeMapDAO#getByPlanningNotificationOrder(at.cdes.api.dto.PlanningNotificationOrder)
	 */
	@Override
	public List<SiteTypeMap> getByPlanningNotificationOrder(PlanningNotificationOrder planningNotificationOrder)
	{
		// The order's workflow entity id is the value matched against
		// planning_notification_order_id.
		return getByPlanningNotificationOrder(planningNotificationOrder.getWorkflowEntityId());
	}


	/* (non-Javadoc)
	 * 
	 * @see at.cdes.impl.dao.SiteTypeMapDAO#getByPlanningNotificationOrder(java.lang.Long)
	 */
	@Override
	public List<SiteTypeMap> getByPlanningNotificationOrder(final Long planningNotificationOrderId) {
		SQLCondition cond;
		
		// Same single-placeholder pattern as getBySiteType, here bound to
		// planningNotificationOrderId.
		cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(),"planning_notification_order_id"), 
				       SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, planningNotificationOrderId);
			}
		});
	}
	
	/* (non-Javadoc)
	 * 
	 * @see at.cdes.impl.dao.SiteTypeMapDAO#getBySiteTypes(java.util.Collection<java.lang.Long>)
	 */
	@Override
	public List<SiteTypeMap> getBySiteTypes(Collection<Long> siteTypeId) {
		SQLCondition cond;
		
		// An empty collection yields a new empty list without a query, so the IN condition below
		// is never built with an empty parenthesised list.
		if (siteTypeId.isEmpty())
			return new ArrayList<SiteTypeMap>();
		final SQLValue foreignEntityValues[] = new SQLValue[siteTypeId.size()];
		int n = 0;
		for (Long foreignEntityId : siteTypeId)
			foreignEntityValues[n++] = getSQLValueForId(foreignEntityId);
		// The ids are placed in the condition itself as values from getSQLValueForId, one per
		// element in iteration order. This leaves the preparer below with no placeholders to bind.
		cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "site_type_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}
	
	/* (non-Javadoc)
	 * 
	 * @see at.cdes.impl.dao.SiteTypeMapDAO#getByPlanningNotificationOrders(java.util.Collection<java.lang.Long>)
	 */
	@Override
	public List<SiteTypeMap> getByPlanningNotificationOrders(Collection<Long> planningNotificationOrderId) {
		SQLCondition cond;
		
		// Empty input returns a new empty list without a query, for the same reason as in
		// getBySiteTypes.
		if (planningNotificationOrderId.isEmpty())
			return new ArrayList<SiteTypeMap>();
		final SQLValue foreignEntityValues[] = new SQLValue[planningNotificationOrderId.size()];
		int n = 0;
		for (Long foreignEntityId : planningNotificationOrderId)
			foreignEntityValues[n++] = getSQLValueForId(foreignEntityId);
		// As in getBySiteTypes, the ids sit in the IN list itself, so the preparer binds nothing.
		cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "planning_notification_order_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}
	
	
	
}
