/*
 * Maps PlottOrderItemTemplate DTOs to the plott_order_item_template table on top of the generic
 * id-based AbstrIdDAO, which receives the table name, the id column and the six column names. The
 * static select-clause builders, the two row readers, getNumberOfDtoAttributes and the statement
 * filler all use that same six-column order, so adding or moving a column means changing all of
 * them together. Single-key finders bind one parameter, while the collection finders put the ids
 * into an IN condition and bind nothing. Updates reject partial DTOs before anything reaches the
 * base class.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.OrderAddress;
import at.cdes.api.dto.PlottOrderItemTemplate;
import at.cdes.api.dto.PlottOrderTemplate;
import at.cdes.api.dto.PlottProperties;
import at.cdes.impl.dao.PlottOrderItemTemplateDAO;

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

public class JdbcPlottOrderItemTemplateDAO extends AbstrIdDAO<PlottOrderItemTemplate> implements PlottOrderItemTemplateDAO {

	/**
	 * The column array fixes the order that fillPreparedStatementFromDto binds as parameters 1 to
	 * 6 and that both row readers expect; "id" is both the key column and the first column.
	 */
	public JdbcPlottOrderItemTemplateDAO() {
		super(PlottOrderItemTemplate.class, "id", "plott_order_item_template", new String[] { "id",
				"order_contract_id", "plott_properties_id", "delivery_address_id", "invalidated",
				"evaluate_mail_receivers" });
	}

	/**
	 * Decodes bytes as UTF-8 and returns null for null input; the checked
	 * UnsupportedEncodingException is rethrown unchecked so callers need no throws clause.
	 */
	private static String getStringWithoutException(byte[] data) {
		if (data == null) return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Encodes as UTF-8 with the same unchecked rethrow; a null string fails with
	 * NullPointerException because no null check is made.
	 */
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
	 * Produces six NULL columns in the same order as getSelectClauseForDto, so it can take the
	 * place of that clause while keeping the column count and aliases. With prefix "t_" the result
	 * is "NULL AS t_id,NULL AS t_order_contract_id,..." through "NULL AS t_evaluate_mail_receivers
	 * ". With a null prefix the columns have no aliases. The trailing space lets FROM be appended
	 * directly.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") //$NON-NLS-1$ //$NON-NLS-2$
				+ ","
				+ "NULL"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "order_contract_id") //$NON-NLS-1$ //$NON-NLS-2$
				+ ","
				+ "NULL"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "plott_properties_id") //$NON-NLS-1$ //$NON-NLS-2$
				+ ","
				+ "NULL"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "delivery_address_id") //$NON-NLS-1$ //$NON-NLS-2$
				+ ","
				+ "NULL"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "invalidated") //$NON-NLS-1$ //$NON-NLS-2$
				+ ","
				+ "NULL"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "evaluate_mail_receivers") //$NON-NLS-1$ //$NON-NLS-2$
				+ " "; //$NON-NLS-1$
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("plott_order_item_template", null); //$NON-NLS-1$
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Qualifies every column with entityLocalName so it can be used inside joins, and adds "AS
	 * prefix+column" only when a prefix is given. For example, ("x", "p_") gives "x.id AS
	 * p_id,x.order_contract_id AS p_order_contract_id,..." and ends with a space. The no-argument
	 * form uses the table name itself.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName
				+ ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") //$NON-NLS-1$ //$NON-NLS-2$
				+ ","
				+ entityLocalName
				+ ".order_contract_id"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "order_contract_id") //$NON-NLS-1$ //$NON-NLS-2$
				+ ","
				+ entityLocalName
				+ ".plott_properties_id"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "plott_properties_id") //$NON-NLS-1$ //$NON-NLS-2$
				+ ","
				+ entityLocalName
				+ ".delivery_address_id"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "delivery_address_id") //$NON-NLS-1$ //$NON-NLS-2$
				+ ","
				+ entityLocalName
				+ ".invalidated"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "invalidated") //$NON-NLS-1$ //$NON-NLS-2$
				+ ","
				+ entityLocalName
				+ ".evaluate_mail_receivers"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "evaluate_mail_receivers") //$NON-NLS-1$ //$NON-NLS-2$
				+ " "; //$NON-NLS-1$
	}

	@Override
	protected PlottOrderItemTemplate fillDtoFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		PlottOrderItemTemplate plottOrderItemTemplate = new PlottOrderItemTemplate();
		plottOrderItemTemplate.setId(JDBCHelper.getLong(rs, ++columnIndex));
		plottOrderItemTemplate.setOrderContractId(JDBCHelper.getLong(rs, ++columnIndex));
		plottOrderItemTemplate.setPlottPropertiesId(JDBCHelper.getLong(rs, ++columnIndex));
		plottOrderItemTemplate.setDeliveryAddressId(JDBCHelper.getLong(rs, ++columnIndex));
		plottOrderItemTemplate.setInvalidated(JDBCHelper.getBoolean(rs, ++columnIndex));
		plottOrderItemTemplate.setEvaluateMailReceivers(JDBCHelper.getBoolean(rs, ++columnIndex));
		return plottOrderItemTemplate;
	}

	/**
	 * Reads the six columns that follow the current value of columnIndex and leaves the counter on
	 * the last column read, so a caller can read further DTOs from the same joined row. For
	 * example, a counter at 3 reads columns 4 to 9 and ends at 9.
	 */
	public static PlottOrderItemTemplate fillPlottOrderItemTemplateFromResultSet(ResultSet rs, AtomicInteger columnIndex)
			throws SQLException {
		PlottOrderItemTemplate plottOrderItemTemplate = new PlottOrderItemTemplate();
		plottOrderItemTemplate.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		plottOrderItemTemplate.setOrderContractId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		plottOrderItemTemplate.setPlottPropertiesId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		plottOrderItemTemplate.setDeliveryAddressId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		plottOrderItemTemplate.setInvalidated(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		plottOrderItemTemplate.setEvaluateMailReceivers(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		return plottOrderItemTemplate;
	}

	/**
	 * Starting the counter at 0 makes this read columns 1 to 6, the same as fillDtoFromResultSet.
	 */
	public static PlottOrderItemTemplate fillPlottOrderItemTemplateFromResultSet(ResultSet rs) throws SQLException {
		return fillPlottOrderItemTemplateFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Must match the six columns above; callers can use it to step past this DTO's columns in a
	 * joined row.
	 */
	public static int getNumberOfDtoAttributes() {
		return 6;
	}

	@Override
	public int update(PlottOrderItemTemplate dto) {
		// A partial instance has attributes that were never set, so the check comes before
		// super.update to make sure nothing is written.
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException(
					"Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto."); //$NON-NLS-1$
		}
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<PlottOrderItemTemplate> dtos) {
		// The whole collection is checked before delegating, so a single partial DTO stops the
		// batch with nothing sent.
		for (Iterator<PlottOrderItemTemplate> it = dtos.iterator(); it.hasNext();) {
			if (it.next().isOnlyPartialInstance()) {
				throw new UnsupportedOperationException(
						"Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto."); //$NON-NLS-1$
			}
		}
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement,
			PlottOrderItemTemplate plottOrderItemTemplate) throws SQLException {
		// Parameter positions follow the constructor's column order, with id first; a change on
		// either side moves values into the wrong columns.
		JDBCHelper.setLong(statement, 1, plottOrderItemTemplate.getId());
		JDBCHelper.setLong(statement, 2, plottOrderItemTemplate.getOrderContractId());
		JDBCHelper.setLong(statement, 3, plottOrderItemTemplate.getPlottPropertiesId());
		JDBCHelper.setLong(statement, 4, plottOrderItemTemplate.getDeliveryAddressId());
		JDBCHelper.setBoolean(statement, 5, plottOrderItemTemplate.getInvalidated());
		JDBCHelper.setBoolean(statement, 6, plottOrderItemTemplate.getEvaluateMailReceivers());
	}

	@Override
	public List<PlottOrderItemTemplate> getByOrderContract(PlottOrderTemplate plottOrderTemplate) {
		return getByOrderContract(plottOrderTemplate.getId());
	}

	@Override
	public List<PlottOrderItemTemplate> getByOrderContract(final Long plottOrderTemplateId) {
		// The single INSERT_VALUE marker becomes parameter 1, which the preparer fills below; a
		// null id fails when it is unboxed for setLong.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "order_contract_id"),
				SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {

			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, plottOrderTemplateId);
			}
		});

	}

	@Override
	public List<PlottOrderItemTemplate> getByPlottProperties(PlottProperties plottProperties) {
		// Delegates with the entity's id, so the argument must not be null.
		return getByPlottProperties(plottProperties.getId());
	}

	@Override
	public List<PlottOrderItemTemplate> getByPlottProperties(final Long plottPropertiesId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "plott_properties_id"),
				SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {

			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, plottPropertiesId);
			}
		});

	}

	@Override
	public List<PlottOrderItemTemplate> getByDeliveryAddress(OrderAddress orderAddress) {
		// Same delegation pattern, filtering on delivery_address_id.
		return getByDeliveryAddress(orderAddress.getId());
	}

	@Override
	public List<PlottOrderItemTemplate> getByDeliveryAddress(final Long orderAddressId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "delivery_address_id"),
				SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {

			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, orderAddressId);
			}
		});

	}

	@Override
	public List<PlottOrderItemTemplate> getByOrderContracts(Collection<Long> plottOrderTemplateId) {
		// An empty collection returns early because an IN list with no values is not valid SQL.
		// Otherwise each id goes into the condition through getSQLValueForId, so the preparer
		// below has nothing to bind. Two ids give an IN list of two values, and a duplicate id
		// adds a value without matching any row twice.
		if (plottOrderTemplateId.isEmpty()) return new ArrayList<PlottOrderItemTemplate>();
		SQLValue[] foreignEntityValues = new SQLValue[plottOrderTemplateId.size()];
		int n = 0;
		// n advances together with the iterator, so the array, which is sized to the collection,
		// is filled exactly.
		for (Iterator<Long> it = plottOrderTemplateId.iterator(); it.hasNext(); ++n) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}

		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "order_contract_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {

			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});

	}

	@Override
	public List<PlottOrderItemTemplate> getByPlottPropertiess(Collection<Long> plottPropertiesId) {
		// Same empty-input shortcut and IN construction as getByOrderContracts, on
		// plott_properties_id.
		if (plottPropertiesId.isEmpty()) return new ArrayList<PlottOrderItemTemplate>();
		SQLValue[] foreignEntityValues = new SQLValue[plottPropertiesId.size()];
		int n = 0;
		for (Iterator<Long> it = plottPropertiesId.iterator(); it.hasNext(); ++n) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}

		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "plott_properties_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {

			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});

	}

	@Override
	public List<PlottOrderItemTemplate> getByDeliveryAddresss(Collection<Long> orderAddressId) {
		// Same pattern on delivery_address_id; the empty preparer is correct because every value
		// is already in the condition.
		if (orderAddressId.isEmpty()) return new ArrayList<PlottOrderItemTemplate>();
		SQLValue[] foreignEntityValues = new SQLValue[orderAddressId.size()];
		int n = 0;
		for (Iterator<Long> it = orderAddressId.iterator(); it.hasNext(); ++n) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}

		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "delivery_address_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {

			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});

	}

}
