/*
 * Maps the document_type_default table to DocumentTypeDefault objects on top of AbstrIdDAO, which
 * is given the table name, the id column and six column names in a fixed order. That same order is
 * used by the select clause builders, by both result set readers and by
 * fillPreparedStatementFromDto. A column that is added or moved must therefore change in all of
 * them and in getNumberOfDtoAttributes. Finders build an SQLCondition on one foreign key column
 * for getListWithCondition. Single-id finders bind one placeholder, while collection finders put
 * the ids into the condition itself.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentTypeDefault;
import at.cdes.api.dto.NetworkType;
import at.cdes.impl.dao.DocumentTypeDefaultDAO;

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

public class JdbcDocumentTypeDefaultDAO extends AbstrIdDAO<DocumentTypeDefault> implements DocumentTypeDefaultDAO {

	public JdbcDocumentTypeDefaultDAO() {
		// The column array gives the order that fillDtoFromResultSet reads and
		// fillPreparedStatementFromDto binds, with id at position 1 and description at position 6.
		super(DocumentTypeDefault.class, "id", "document_type_default", new String[] {
				"id", 
				"network_type_id", 
				"document_type_group_id", 
				"code", 
				"name", 
				"description"
		});
	}

	/**
	 * Decodes the bytes as UTF-8 and passes null through as null. Every Java platform must support
	 * UTF-8, so the catch only turns the checked exception into an unchecked one.
	 */
	private static String getStringWithoutException(byte[] data) {
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Encodes the string as UTF-8 with no null check, so a null argument throws
	 * NullPointerException.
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
	 * Emits six NULL columns, so a query can fill this DTO's slots without a table row while
	 * keeping the column count of getSelectClauseForDto. With the prefix "dtd_" the first item
	 * reads "NULL AS dtd_id". Without a prefix the NULLs carry no alias. The trailing space lets
	 * callers append FROM directly.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") 
				+ "," + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "network_type_id") 
				+ "," + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_type_group_id") 
				+ "," + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "code") 
				+ "," + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") 
				+ "," + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "description") 
				+ " ";
	}
	
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("document_type_default", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * entityLocalName qualifies every column. For "d" and the prefix "p_", the output starts "d.id
	 * AS p_id,d.network_type_id AS p_network_type_id".
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") 
				+ "," + entityLocalName + ".network_type_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "network_type_id") 
				+ "," + entityLocalName + ".document_type_group_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_type_group_id") 
				+ "," + entityLocalName + ".code" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "code") 
				+ "," + entityLocalName + ".name" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") 
				+ "," + entityLocalName + ".description" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "description") 
				+ " ";
	}
	
	@Override
	protected DocumentTypeDefault fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Reading starts at column 1, so the query's select list must begin with these six columns
		// in constructor order.
		int columnIndex = 0;
		DocumentTypeDefault documentTypeDefault = new DocumentTypeDefault();
		documentTypeDefault.setId(JDBCHelper.getLong(rs, ++columnIndex));
		documentTypeDefault.setNetworkTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		documentTypeDefault.setDocumentTypeGroupId(JDBCHelper.getLong(rs, ++columnIndex));
		documentTypeDefault.setCode(rs.getString(++columnIndex));
		documentTypeDefault.setName(rs.getString(++columnIndex));
		documentTypeDefault.setDescription(rs.getString(++columnIndex));
		return documentTypeDefault;
	}

	/**
	 * The shared counter holds the last column read, so several DTOs can be read one after another
	 * from a single joined row. Starting at 0, this reads columns 1 to 6 and leaves the counter at
	 * 6, so the next reader begins at column 7.
	 */
	public static DocumentTypeDefault fillDocumentTypeDefaultFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		DocumentTypeDefault documentTypeDefault = new DocumentTypeDefault();
		documentTypeDefault.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		documentTypeDefault.setNetworkTypeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		documentTypeDefault.setDocumentTypeGroupId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		documentTypeDefault.setCode(rs.getString(columnIndex.incrementAndGet()));
		documentTypeDefault.setName(rs.getString(columnIndex.incrementAndGet()));
		documentTypeDefault.setDescription(rs.getString(columnIndex.incrementAndGet()));
		return documentTypeDefault;
	}

	/**
	 * Starts the counter at 0, which makes it equivalent to fillDtoFromResultSet for a row that
	 * begins with these columns.
	 */
	public static DocumentTypeDefault fillDocumentTypeDefaultFromResultSet(ResultSet rs) throws SQLException {
		return fillDocumentTypeDefaultFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Must equal the number of columns each reader consumes and each select clause emits.
	 */
	public static int getNumberOfDtoAttributes() {
		return 6;
	}

	@Override
	public int update(DocumentTypeDefault dto) {
		// A partial instance lacks some attributes, yet fillPreparedStatementFromDto binds all six
		// from the DTO. Rejecting it here stops unset values from being written, and the check
		// runs before super.update is reached.
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<DocumentTypeDefault> dtos) {
		// Every instance is checked before super.updateBatch is called, so a single partial
		// instance rejects the whole batch and none of it is written.
		for (Iterator<DocumentTypeDefault> it = dtos.iterator(); it.hasNext(); ) {
			if (it.next().isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, DocumentTypeDefault documentTypeDefault)
			throws SQLException {
		// Parameter positions 1 to 6 match the column order given to the constructor.
		JDBCHelper.setLong(statement, 1, documentTypeDefault.getId());
		JDBCHelper.setLong(statement, 2, documentTypeDefault.getNetworkTypeId());
		JDBCHelper.setLong(statement, 3, documentTypeDefault.getDocumentTypeGroupId());
		statement.setString(4, documentTypeDefault.getCode());
		statement.setString(5, documentTypeDefault.getName());
		statement.setString(6, documentTypeDefault.getDescription());
	}

	@Override
	public List<DocumentTypeDefault> getByNetworkType(NetworkType networkType) {
		return getByNetworkType(networkType.getId());
	}

	@Override
	public List<DocumentTypeDefault> getByNetworkType(final Long networkTypeId) {
		// INSERT_VALUE marks the single placeholder that fillInsertValues binds below.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "network_type_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// statement.setLong takes a primitive long, so a null networkTypeId throws
				// NullPointerException on unboxing.
				statement.setLong(1, networkTypeId);
			}
		});
	}

	@Override
	public List<DocumentTypeDefault> getByDocumentTypeGroup(DocumentTypeDefault documentTypeDefault) {
		// Passes the id of the given DocumentTypeDefault itself, so this matches rows whose
		// document_type_group_id equals that id.
		return getByDocumentTypeGroup(documentTypeDefault.getId());
	}

	@Override
	public List<DocumentTypeDefault> getByDocumentTypeGroup(final Long documentTypeDefaultId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "document_type_group_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, documentTypeDefaultId);
			}
		});
	}

	
	@Override
	public List<DocumentTypeDefault> getByNetworkTypes(Collection<Long> networkTypeId) {
		// An empty collection returns a new empty list without running a query, since an IN clause
		// needs at least one value.
		if (networkTypeId.isEmpty()) {
			return new ArrayList<DocumentTypeDefault>();
		}
		SQLValue[] foreignEntityValues = new SQLValue[networkTypeId.size()];
		int n = 0;
		for (Iterator<Long> it = networkTypeId.iterator(); it.hasNext(); ++n) {
			// Each id becomes a literal value from getSQLValueForId instead of a placeholder,
			// which is why fillInsertValues below binds nothing. Duplicate ids only repeat inside
			// the IN list.
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "network_type_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// Nothing to do ...
			}
		});
	}

	@Override
	public List<DocumentTypeDefault> getByDocumentTypeGroups(Collection<Long> documentTypeDefaultId) {
		// Works like getByNetworkTypes: an empty input returns an empty list, and otherwise the
		// ids are built into an IN condition on document_type_group_id.
		if (documentTypeDefaultId.isEmpty()) {
			return new ArrayList<DocumentTypeDefault>();
		}
		SQLValue[] foreignEntityValues = new SQLValue[documentTypeDefaultId.size()];
		int n = 0;
		for (Iterator<Long> it = documentTypeDefaultId.iterator(); it.hasNext(); ++n) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "document_type_group_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// Nothing to do ...
			}
		});
	}

	

}
