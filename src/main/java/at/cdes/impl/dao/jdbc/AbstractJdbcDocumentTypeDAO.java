/*
 * Maps rows of the document_type table to DocumentType objects and builds the SQL fragments needed
 * to read them, alone or joined with document_type_label_content and master_data_set. One
 * seven-column order (id, document_type_group_id, network_id, code, name, description,
 * master_data_set_id) is shared by the constructor's column list, every select clause, the
 * positional row readers and the statement filler, so these must change together. The join helpers
 * add two label-content columns and four master-data-set columns, thirteen in all. Foreign-key
 * lookups build an SQLCondition and hand it to the inherited getListWithCondition.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentType;
import at.cdes.api.dto.MasterDataSet;
import at.cdes.api.dto.Network;
import at.cdes.api.joinDto.LabelContentDocTypeJoin;
import at.cdes.impl.dao.GenDocumentTypeDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public abstract class AbstractJdbcDocumentTypeDAO extends AbstrIdDAO<DocumentType> implements GenDocumentTypeDAO {

	/**
	 * Registers the table name, its id column and the column list whose order fixes the positions
	 * that fillDtoFromResultSet reads and fillPreparedStatementFromDto binds.
	 */
	public AbstractJdbcDocumentTypeDAO() {
		super(DocumentType.class, "id", "document_type", 
			new String[] {
				"id", "document_type_group_id", "network_id", "code", "name", "description", "master_data_set_id" 
			});
	}
	
	/**
	 * Returns null for null input; UTF-8 is a charset every Java platform must support, so the
	 * checked exception is only rethrown unchecked to satisfy the compiler.
	 */
	private static String getStringWithoutException(byte []data) {
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * The input must be non-null, since getBytes is called on it directly.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Gives seven bare NULLs, for example to fill the document-type slots of a UNION branch that
	 * has no document_type row.
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}
	
	/**
	 * With prefix "dt_" this yields "NULL AS dt_id,NULL AS dt_document_type_group_id,..." in the
	 * shared column order; the trailing space lets a caller append the next keyword directly.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return 			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","
			+ "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_type_group_id") + ","
			+ "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "network_id") + ","
			+ "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "code") + ","
			+ "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + ","
			+ "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "description") + ","
			+ "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "master_data_set_id") + " "
		;
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("document_type", null);
	}
	
	/**
	 * Qualifies the columns with a caller-chosen table alias, without column aliases.
	 */
	public static String getSelectClauseForDto(final String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}
	
	/**
	 * With alias "d" and prefix "dt_" the first entry is "d.id AS dt_id"; entries are joined by
	 * commas without spaces, and a null prefix leaves the plain qualified column names.
	 */
	public static String getSelectClauseForDto(final String entityLocalName, String columnNamePrefix) {
		return 			entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","
			+ entityLocalName + ".document_type_group_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_type_group_id") + ","
			+ entityLocalName + ".network_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "network_id") + ","
			+ entityLocalName + ".code" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "code") + ","
			+ entityLocalName + ".name" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + ","
			+ entityLocalName + ".description" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "description") + ","
			+ entityLocalName + ".master_data_set_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "master_data_set_id") + " "
		;
	}

	/**
	 * Reads columns 1 to 7 by position, so the query must select them in exactly the constructor's
	 * column order.
	 */
	@Override
	protected DocumentType fillDtoFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		DocumentType d = new DocumentType();
		d.setId(JDBCHelper.getLong(rs, ++columnIndex));
		d.setDocumentTypeGroupId(JDBCHelper.getLong(rs, ++columnIndex));
		d.setNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
		d.setCode(rs.getString(++columnIndex));
		d.setName(rs.getString(++columnIndex));
		d.setDescription(rs.getString(++columnIndex));
		d.setMasterDataSetId(JDBCHelper.getLong(rs, ++columnIndex));
		return d;
	}
	
	/**
	 * The counter is incremented before each read, so it must hold the index just before the first
	 * column; starting at 0 it ends at 7, and a caller can keep using it to read the next entity's
	 * columns from the same row.
	 */
	public static DocumentType fillDocumentTypeFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		DocumentType d = new DocumentType();
		d.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		d.setDocumentTypeGroupId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		d.setNetworkId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		d.setCode(rs.getString(columnIndex.incrementAndGet()));
		d.setName(rs.getString(columnIndex.incrementAndGet()));
		d.setDescription(rs.getString(columnIndex.incrementAndGet()));
		d.setMasterDataSetId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return d;
	}
	
	/**
	 * Reads from column 1, for result sets whose first seven columns are the document-type
	 * columns.
	 */
	public static DocumentType fillDocumentTypeFromResultSet(ResultSet rs) throws SQLException {
		return fillDocumentTypeFromResultSet(rs, new AtomicInteger(0));
	}
	/**
	 * Must stay equal to the number of columns read by the fill methods and listed in the select
	 * clauses.
	 */
	public static int getNumberOfDtoAttributes() {
		return 7;
	}

	/**
	 * Expects thirteen columns in the order of getLabelContentDocTypeJoinSelectClause: seven
	 * document-type, two label-content and four master-data-set columns.
	 */
	public static LabelContentDocTypeJoin fillLabelContentDocTypeJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		LabelContentDocTypeJoin ret = new LabelContentDocTypeJoin();
		ret.setDocumentTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		ret.setDocumentTypeDocumentTypeGroupId(JDBCHelper.getLong(rs, ++columnIndex));
		ret.setDocumentTypeNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
		ret.setDocumentTypeCode(rs.getString(++columnIndex));
		ret.setDocumentTypeName(rs.getString(++columnIndex));
		ret.setDocumentTypeDescription(rs.getString(++columnIndex));
		ret.setDocumentTypeMasterDataSetId(JDBCHelper.getLong(rs, ++columnIndex));
		
		// Columns 8 and 9 come from the link table document_type_label_content.
		ret.setDocumentTypeLabelContentDocumentTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		ret.setDocumentTypeLabelContentLabelContentId(JDBCHelper.getLong(rs, ++columnIndex));
		
		// Columns 10 to 13 are the master-data-set columns; a UNION branch without that table
		// supplies NULLs here.
		ret.setMasterDataSetId(JDBCHelper.getLong(rs, ++columnIndex));
		ret.setMasterDataSetName(rs.getString(++columnIndex));
		ret.setMasterDataSetDescription(rs.getString(++columnIndex));
		ret.setMasterDataSetNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
		return ret;
	}

	/**
	 * 7 document-type + 2 label-content + 4 master-data-set columns = 13, matching
	 * fillLabelContentDocTypeJoinFromResultSet.
	 */
	public static int getNumberOfLabelContentDocTypeJoinAttributes() {
		return 7 + 2 + 4;
	}

	/**
	 * The id is bound with setLong, which unboxes it, so a null networkId throws before the
	 * statement runs; any number of rows may be deleted.
	 */
	@Override
	public void deleteByNetworkId(final Long networkId) {
		String sql = "DELETE FROM document_type WHERE network_id = ? ";
		performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {

			@Override
			public Void perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				statement.setLong(currIndex++, networkId);
				statement.execute();
				return null;
			}
		});
	}

	/**
	 * Builds one branch's select list for a UNION so every branch returns thirteen columns in the
	 * same order; a group whose name is not passed is replaced by the matching count of NULLs.
	 */
	protected String getSelectClauseForLabelContentDocTypeJoinUnion(String ...localNames) {
		String result = "";

		// Copying into a set makes repeated names harmless and lets the checks ignore argument
		// order.
		Set<String> localNamesSet = new HashSet<>();
		for (int n = 0; n < localNames.length; ++n)
			localNamesSet.add(localNames[n]);
		// Example: passing only "documentType" yields the seven document_type columns, then "NULL,
		// NULL", then four NULLs; passing nothing yields thirteen NULLs.
		if (localNamesSet.contains("documentType")) {
			result +=        "document_type.id"
				+ ", " +   "document_type.document_type_group_id"
				+ ", " +   "document_type.network_id"
				+ ", " +   "document_type.code"
				+ ", " +   "document_type.name"
				+ ", " +   "document_type.description"
				+ ", " +   "document_type.master_data_set_id"
			;
		} else {
			result +=     "NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		
		// Separators are added unconditionally because each group always contributes at least one
		// column or NULL.
		result += ", ";
		 
		if (localNamesSet.contains("documentTypeLabelContent")) {
			result +=                "document_type_label_content.document_type_id"
				+ ", " +           "document_type_label_content.label_content_id"
			;
		} else {
			result += "NULL, NULL";
		}
		
		result += ", ";
		
		if (localNamesSet.contains("masterDataSet")) {
			result +=            		"master_data_set.id"
				+ ", " +                "master_data_set.name"
				+ ", " +                "master_data_set.description"
				+ ", " +                "master_data_set.network_id"
			;
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		
		return result;
	}

	/**
	 * Rejects objects flagged as partially loaded before delegating, so columns that were never
	 * read cannot be written back.
	 */
	@Override
	public int update(DocumentType dto) {
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set."
				+ "  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	/**
	 * All objects are checked before the inherited batch update runs, so one partial instance
	 * aborts the whole batch and nothing is written.
	 */
	@Override
	public int[] updateBatch(Collection<DocumentType> dtos) {
		for (Iterator<DocumentType> it = dtos.iterator(); it.hasNext(); )
			if (it.next().isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read"
					+ " from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		return super.updateBatch(dtos);
	}

	/**
	 * Unaliased thirteen-column list for a plain join of the three tables, in the order the join
	 * reader expects.
	 */
	public static String getLabelContentDocTypeJoinSelectClause() {
		return		"document_type.id, document_type.document_type_group_id, document_type.network_id, document_type.code, document_type.name, document_type.description, document_type.master_data_set_id"
		+ ", " + 	"document_type_label_content.document_type_id, document_type_label_content.label_content_id"
		+ ", " + 	"master_data_set.id, master_data_set.name, master_data_set.description, master_data_set.network_id "
		;
	}
	
	/**
	 * Same thirteen columns and order as the unaliased clause, but each aliased with its table
	 * name as prefix so the joined result has no duplicate column names.
	 */
	public static String getPrefixedLabelContentDocTypeJoinSelectClause() {
		return 		"document_type.id AS document_type_id"
				+ ", document_type.document_type_group_id AS document_type_document_type_group_id"
				+ ", document_type.network_id AS document_type_network_id"
				+ ", document_type.code AS document_type_code"
				+ ", document_type.name AS document_type_name"
				+ ", document_type.description AS document_type_description"
				+ ", document_type.master_data_set_id AS document_type_master_data_set_id"
				+ ", document_type_label_content.document_type_id AS document_type_label_content_document_type_id"
				+ ", document_type_label_content.label_content_id AS document_type_label_content_label_content_id"
				+ ", master_data_set.id AS master_data_set_id"
				+ ", master_data_set.name AS master_data_set_name"
				+ ", master_data_set.description AS master_data_set_description"
				+ ", master_data_set.network_id AS master_data_set_network_id "
				;
	}

	/**
	 * Binds parameters 1 to 7 in the constructor's column order; the Long-valued fields go through
	 * JDBCHelper.setLong and the strings through setString.
	 */
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, final DocumentType documentType) throws SQLException {
		JDBCHelper.setLong(statement, 1, documentType.getId());
		JDBCHelper.setLong(statement, 2, documentType.getDocumentTypeGroupId());
		JDBCHelper.setLong(statement, 3, documentType.getNetworkId());
		statement.setString(4, documentType.getCode());
		statement.setString(5, documentType.getName());
		statement.setString(6, documentType.getDescription());
		JDBCHelper.setLong(statement, 7, documentType.getMasterDataSetId());
	}

	@Override
	public List<DocumentType> getByDocumentTypeGroup(DocumentType documentType) {
		return getByDocumentTypeGroup(documentType.getId());
	}

	@Override
	public List<DocumentType> getByDocumentTypeGroup(final Long documentTypeId) {
		// Build a getRequestedList clause based on the foreign ids.
		// The condition is a tableColumn("document_type_group_id") EQUAL INSERT_VALUE. 
		// With the StatementPreparer we insert the foreign id for each insert value element. 
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "document_type_group_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// Index 1 fills the single INSERT_VALUE placeholder; setLong unboxes the id, so it
				// must not be null.
				statement.setLong(1, documentTypeId);
			}
		});
	}

	@Override
	public List<DocumentType> getByNetwork(Network network) {
		return getByNetwork(network.getId());
	}

	@Override
	public List<DocumentType> getByNetwork(final Long networkId) {
		// Build a getRequestedList clause based on the foreign ids.
		// The condition is a tableColumn("network_id") EQUAL INSERT_VALUE. 
		// With the StatementPreparer we insert the foreign id for each insert value element. 
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "network_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// Same single-placeholder binding as the group lookup; a null networkId fails on
				// unboxing.
				statement.setLong(1, networkId);
			}
		});
	}

	@Override
	public List<DocumentType> getByMasterDataSet(MasterDataSet masterDataSet) {
		return getByMasterDataSet(masterDataSet.getId());
	}

	@Override
	public List<DocumentType> getByMasterDataSet(final Long masterDataSetId) {
		// Build a getRequestedList clause based on the foreign ids.
		// The condition is a tableColumn("master_data_set_id") EQUAL INSERT_VALUE. 
		// With the StatementPreparer we insert the foreign id for each insert value element. 
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "master_data_set_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// Binds the only placeholder; the id must be non-null because setLong takes a
				// primitive long.
				statement.setLong(1, masterDataSetId);
			}
		});
	}

	@Override
	public List<DocumentType> getByDocumentTypeGroups(Collection<Long> documentTypeId) {
		// An empty collection returns an empty list without a query, since SQL does not accept an
		// empty IN list.
		if (documentTypeId.isEmpty())
			return new ArrayList<>();
		// The array is sized to the collection and filled in iteration order, so for ids 4 and 9
		// the condition becomes document_type_group_id IN (4-value, 9-value).
		SQLValue[] foreignEntityValues = new SQLValue[documentTypeId.size()]; 
		int n = 0;
		for (Iterator<Long> it = documentTypeId.iterator(); it.hasNext(); n++)
			foreignEntityValues[n] = getSQLValueForId(it.next());		
		final SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "document_type_group_id"), 
			SQLConstruct.commaParenthesis(foreignEntityValues)
		);
		// The ids are placed in the condition through getSQLValueForId rather than as INSERT_VALUE
		// placeholders, so the preparer has nothing to bind.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

	@Override
	public List<DocumentType> getByNetworks(Collection<Long> networkId) {
		// Skips the database for an empty collection, as an IN list with no values is not valid
		// SQL.
		if (networkId.isEmpty())
			return new ArrayList<>();
		// One SQLValue per network id, in iteration order; duplicates are kept and only repeat a
		// value inside the IN list.
		SQLValue[] foreignEntityValues = new SQLValue[networkId.size()]; 
		int n = 0;
		for (Iterator<Long> it = networkId.iterator(); it.hasNext(); n++)
			foreignEntityValues[n] = getSQLValueForId(it.next());		
		final SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "network_id"), 
			SQLConstruct.commaParenthesis(foreignEntityValues)
		);
		// No placeholders are used, so the preparer binds nothing.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

	@Override
	public List<DocumentType> getByMasterDataSets(Collection<Long> masterDataSetId) {
		// An empty collection yields an empty list and no query.
		if (masterDataSetId.isEmpty())
			return new ArrayList<>();
		SQLValue[] foreignEntityValues = new SQLValue[masterDataSetId.size()]; 
		int n = 0;
		for (Iterator<Long> it = masterDataSetId.iterator(); it.hasNext(); n++)
			foreignEntityValues[n] = getSQLValueForId(it.next());		
		// Matches master_data_set_id against the listed values; as in the other multi-id lookups
		// the values sit in the condition itself, so the preparer below binds nothing.
		final SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "master_data_set_id"), 
			SQLConstruct.commaParenthesis(foreignEntityValues)
		);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

}
