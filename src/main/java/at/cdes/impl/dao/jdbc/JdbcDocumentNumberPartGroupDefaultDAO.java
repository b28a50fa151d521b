/*
 * Maps rows of document_number_part_group_default to DTOs and back, using the id-based DAO base
 * class. The constructor, the static select-clause builders, the result-set readers and the
 * statement filler all share one column order: id, name, rendererName, network_type_id. Changing
 * any one of them without the others shifts every value by position. The static helpers let other
 * DAOs embed these four columns in joined queries, and the query methods select rows by network
 * type id.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentNumberPartGroupDefault;
import at.cdes.api.dto.NetworkType;
import at.cdes.impl.dao.DocumentNumberPartGroupDefaultDAO;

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

public class JdbcDocumentNumberPartGroupDefaultDAO extends AbstrIdDAO<DocumentNumberPartGroupDefault> implements DocumentNumberPartGroupDefaultDAO {
	/**
	 * Passes the entity class, id column, table name and content columns to the base class; the
	 * order of this array matches the parameter indexes 1 to 4 in fillPreparedStatementFromDto.
	 */
	public JdbcDocumentNumberPartGroupDefaultDAO() {
		super(
				DocumentNumberPartGroupDefault.class, "id", "document_number_part_group_default", // table name:
				// names of entity
				// content columns
				new String[] { "id", "name", "rendererName", "network_type_id" });
	}

	private static String getStringWithoutException(byte[] data) {
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		}
		catch (UnsupportedEncodingException ex) {
			throw new RuntimeException(ex);
		}

	}

	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException ex) {
			throw new RuntimeException(ex);
		}
	}

	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Yields one NULL per column so a joined query can fill this entity's slots when it has no
	 * such entity. With prefix "g_" the result is "NULL AS g_id,NULL AS g_name,NULL AS
	 * g_rendererName,NULL AS g_network_type_id ", and without a prefix it is four bare NULLs; the
	 * trailing space lets a caller append FROM directly.
	 */
	public static String getSelectNullClauseForDto(final String columnNamePrefix) {
		return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "rendererName") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "network_type_id") + " ";
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("document_number_part_group_default", null);
	}

	public static String getSelectClauseForDto(final String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Qualifies each column with the given alias and optionally renames it with the prefix; for
	 * alias "dg" and no prefix the result is "dg.id,dg.name,dg.rendererName,dg.network_type_id ".
	 * The no-argument variant uses the table name as the alias.
	 */
	public static String getSelectClauseForDto(final String entityLocalName, final String columnNamePrefix) {
		return
				// ID column
				entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," +

				entityLocalName + ".name" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + "," +

				entityLocalName + ".rendererName" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "rendererName") + "," +

				// associated network_type entity (entity name: networkType)
				entityLocalName + ".network_type_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "network_type_id") + " ";
	}

	@Override
	protected DocumentNumberPartGroupDefault fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Reads by position from column 1, so the query must list these four columns first and in
		// the order built by getSelectClauseForDto.
		int columnIndex = 0;
		DocumentNumberPartGroupDefault documentNumberPartGroupDefault = new DocumentNumberPartGroupDefault();

		// ID column
		++columnIndex;
		documentNumberPartGroupDefault.setId(JDBCHelper.getLong(rs, columnIndex));

		++columnIndex;
		documentNumberPartGroupDefault.setName(rs.getString(columnIndex));

		++columnIndex;
		documentNumberPartGroupDefault.setRendererName(rs.getString(columnIndex));

		// associated network_type entity
		++columnIndex;
		documentNumberPartGroupDefault.setNetworkTypeId(JDBCHelper.getLong(rs, columnIndex));

		return documentNumberPartGroupDefault;
	}

	/**
	 * Reads the four columns after the shared counter and leaves the counter on the last one read,
	 * so a caller can read several entities from one joined row in turn. For example, a counter at
	 * 4 reads columns 5 to 8 and ends at 8.
	 */
	public static DocumentNumberPartGroupDefault fillDocumentNumberPartGroupDefaultFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		DocumentNumberPartGroupDefault documentNumberPartGroupDefault = new DocumentNumberPartGroupDefault();

		// ID column
		documentNumberPartGroupDefault.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));

		documentNumberPartGroupDefault.setName(rs.getString(columnIndex.incrementAndGet()));

		documentNumberPartGroupDefault.setRendererName(rs.getString(columnIndex.incrementAndGet()));

		// associated network_type entity
		documentNumberPartGroupDefault.setNetworkTypeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));

		return documentNumberPartGroupDefault;
	}

	public static DocumentNumberPartGroupDefault fillDocumentNumberPartGroupDefaultFromResultSet(ResultSet rs) throws SQLException {
		return fillDocumentNumberPartGroupDefaultFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Equals the number of columns read and written above; callers use it to locate columns
	 * appended after this entity's.
	 */
	public static int getNumberOfDtoAttributes() {
		return 4;
	}

	/**
	 * Rejects DTOs flagged as only partly read before the base class update is reached.
	 */
	@Override
	public int update(DocumentNumberPartGroupDefault dto) {
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}

	/**
	 * Every DTO is checked before the batch starts, so one partial instance stops the whole batch
	 * before anything is written.
	 */
	@Override
	public int[] updateBatch(Collection<DocumentNumberPartGroupDefault> dtos) {
		for (DocumentNumberPartGroupDefault dto : dtos) {
			if (dto.isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, DocumentNumberPartGroupDefault documentNumberPartGroupDefault) throws SQLException {
		// ID column
		JDBCHelper.setLong(statement, 1, documentNumberPartGroupDefault.getId());

		statement.setString(2, documentNumberPartGroupDefault.getName());

		statement.setString(3, documentNumberPartGroupDefault.getRendererName());

		// associated network_type entity
		JDBCHelper.setLong(statement, 4, documentNumberPartGroupDefault.getNetworkTypeId());
	}

	@Override
	public List<DocumentNumberPartGroupDefault> getByNetworkType(final NetworkType networkType) {
		return getByNetworkType(networkType.getId());
	}

	/**
	 * setLong unboxes the id, so it must not be null. The table-qualified column is compared with
	 * one insert placeholder, which the preparer fills as parameter 1.
	 */
	@Override
	public List<DocumentNumberPartGroupDefault> getByNetworkType(final Long networkTypeId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "network_type_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {// Fill parameterized insert values with actual parameter values
				statement.setLong(1, networkTypeId);
			}
		});
	}

	@Override
	public List<DocumentNumberPartGroupDefault> getByNetworkTypes(Collection<Long> networkTypeId) {
		// An empty collection returns a new empty list without a query, because an IN list with
		// empty parentheses is not valid SQL.
		if (networkTypeId.isEmpty())
			return new ArrayList<DocumentNumberPartGroupDefault>();
		else {
			final SQLValue[] foreignEntityValues = new SQLValue[networkTypeId.size()];
			int n = 0;
			for (Long entityId : networkTypeId) {
				foreignEntityValues[n] = getSQLValueForId(entityId);
				++n;
			}
			SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "network_type_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
			// No parameters are bound because the IN list holds values from getSQLValueForId
			// rather than insert placeholders.
			return getListWithCondition(cond, new StatementPreparer() {
				public void fillInsertValues(PreparedStatement statement) throws SQLException {
				}
			});
		}
	}

}
