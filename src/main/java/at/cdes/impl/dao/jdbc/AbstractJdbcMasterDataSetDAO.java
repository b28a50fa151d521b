package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.MasterDataSet;
import at.cdes.api.dto.Network;
import at.cdes.api.joinDto.MasterDataJoin;
import at.cdes.impl.dao.GenMasterDataSetDAO;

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

public abstract class AbstractJdbcMasterDataSetDAO extends AbstrIdDAO<MasterDataSet> implements GenMasterDataSetDAO {

    public AbstractJdbcMasterDataSetDAO() {
        // The column array fixes the positional order used by fillDtoFromResultSet and
        // fillPreparedStatementFromDto.
        super(MasterDataSet.class, "id", "master_data_set", new String[]{"id", "name", "description", "network_id"});
    }

    /**
     * A null byte array maps to null instead of throwing; UTF-8 is always supported by the
     * platform, so the checked exception is only rewrapped to keep callers free of it.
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
     * Unlike the decoding counterpart, a null string is not handled here and fails on the getBytes
     * call.
     */
    private static byte[] getBytesWithoutException(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a part of an SQL SELECT clause suitable for receiving data for a MasterDataSet
     * instance. It does not insert the SELECT keyword, so most of the time you will want to use
     * {@link #getSelectClauseForDto()} for a full clause.
     *
     * The clause is without tableName prefix and selects NULL for every attribute.
     *
     * @return 4 attributes
     */
    public static String getSelectNullClauseForDto() {
        return getSelectNullClauseForDto(null);
    }

    /**
     * Returns a part of an SQL SELECT clause suitable for receiving data for a MasterDataSet
     * instance. It does not insert the SELECT keyword, so most of the time you will want to use
     * {@link #getSelectClauseForDto()} for a full clause.
     *
     * @param columnNamePrefix When different from {@code null}, adds an AS columnNamePrefix +
     *                         column name
     *                         suffix to each column, like what {@link #getPrefixedMasterDataJoinSelectClause()}
     *                         returns.
     * @return 4 attributes
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix) {
        // Emits exactly four NULL columns, matching getNumberOfDtoAttributes, so it can stand in
        // for getSelectClauseForDto in a UNION branch; with a prefix such as "mds_" the result is
        // "NULL AS mds_id,NULL AS mds_name,...".
        return "NULL" + ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "id")) + ",NULL"
                + ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "name")) + ",NULL"
                + ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "description")) + ",NULL"
                + ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "network_id")) + " ";
    }

    /**
     * Returns a part of a n SQL SELECT clause suitable for receiving data for a MasterDataSet
     * instance.
     * It does not insert the SELECT keyword, so most of the time you will want to use
     * {@link #getSelectClauseForDto()} for the full clause.
     *
     * The clause will be prefixed with the tableName (that is, [tableName].[colName]) and tableName
     * is
     * master_data_set.
     * That means, it is normally not usable to be added to SELECT statements with joins where the
     * same column
     * names exist in both joined tables. If you have to use joins, at least {@code AS} clauses can
     * be added
     * by {@link #getSelectClauseForDto(String, String)}.
     *
     * @return 4 attributes
     */
    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("master_data_set", null);
    }

    /**
     * Returns a part of a n SQL SELECT clause suitable for receiving data for a MasterDataSet
     * instance.
     * It does not insert the SELECT keyword, so most of the time you will want to use
     * {@link #getSelectClauseForDto()} for the full clause.
     *
     * The clause will be prefixed with the given entityLocalName (that is, [entityLocalName].[colName]).
     *
     * @param entityLocalName The table name to prefix all columns with.
     * @return 4 attributes
     */
    public static String getSelectClauseForDto(String entityLocalName) {
        return getSelectClauseForDto(entityLocalName, null);
    }

    /**
     * Returns a part of a n SQL SELECT clause suitable for receiving data for a MasterDataSet
     * instance.
     * It does not insert the SELECT keyword, so most of the time you will want to use
     * {@link #getSelectClauseForDto()} for the full clause.
     *
     * The clause will be prefixed with the given entityLocalName (that is, [entityLocalName].[colName]).
     *
     * @param entityLocalName  The table name to prefix all columns with.
     * @param columnNamePrefix See {@link #getSelectNullClauseForDto(String)}.
     * @return 4 attributes
     */
    public static String getSelectClauseForDto(final String entityLocalName, String columnNamePrefix) {
        // With ("m", null) this yields "m.id,m.name,m.description,m.network_id "; the trailing
        // space lets callers append FROM or other keywords directly.
        return entityLocalName + ".id"
                + ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "id")) + ","
                + entityLocalName + ".name"
                + ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "name")) + ","
                + entityLocalName + ".description"
                + ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "description")) + ","
                + entityLocalName + ".network_id"
                + ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "network_id")) + " ";
    }

    @Override
    protected MasterDataSet fillDtoFromResultSet(ResultSet rs0) throws SQLException {
        // Indices 1 to 4 follow the column array passed to the superclass constructor (id, name,
        // description, network_id), so this mapping and fillPreparedStatementFromDto must change
        // together with that array.
        int n = 0;
        MasterDataSet dto = new MasterDataSet();
        dto.setId(JDBCHelper.getLong(rs0, ++n));
        dto.setName(rs0.getString(++n));
        dto.setDescription(rs0.getString(++n));
        dto.setNetworkId(JDBCHelper.getLong(rs0, ++n));
        return dto;
    }

    /**
     * Fill a new MasterDataSet instance from a given result set. Column indices are obtained using
     * {@link AtomicInteger#incrementAndGet()} on columnIndex, so this method can be used together
     * with SELECT clauses like {@link #getSelectClauseForDto(String, String)}.<br>
     * <br>
     * This method does not call next() on the result set.
     *
     * @param rs0         Result set to take results from.
     * @param columnIndex Column index for result set.
     * @return A new MasterDataSet instance with values from result set set.
     * @throws SQLException For JDBC trouble.
     */
    public static MasterDataSet fillMasterDataSetFromResultSet(ResultSet rs0, AtomicInteger columnIndex)
            throws SQLException {
        MasterDataSet instance = new MasterDataSet();
        // The counter is incremented before each read, so a caller passing a counter at k reads
        // columns k+1 to k+4 and leaves it at k+4, ready for the next entity in the same row; for
        // example, starting at 0 reads columns 1 to 4.
        instance.setId(JDBCHelper.getLong(rs0, columnIndex.incrementAndGet()));
        instance.setName(rs0.getString(columnIndex.incrementAndGet()));
        instance.setDescription(rs0.getString(columnIndex.incrementAndGet()));
        instance.setNetworkId(JDBCHelper.getLong(rs0, columnIndex.incrementAndGet()));
        return instance;
    }

    /**
     * Convenience variant of {@link #fillMasterDataSetFromResultSet(ResultSet, AtomicInteger)}
     * with column index beginning at zero.
     *
     * @param rs0 Result set to take results from.
     * @return A new MasterDataSet instance with values from result set set.
     * @throws SQLException For JDBC trouble.
     */
    public static MasterDataSet fillMasterDataSetFromResultSet(ResultSet rs0) throws SQLException {
        // Starting at 0 means the first read uses column 1, because JDBC column indices are
        // one-based.
        return fillMasterDataSetFromResultSet(rs0, new AtomicInteger(0));
    }

    /**
     * @return the number of MasterDataSet attributes (4)
     */
    public static int getNumberOfDtoAttributes() {
        // Must equal the number of columns produced by the select-clause builders and read by the
        // fill methods.
        return 4;
    }

    /**
     * Fills a new {@link at.cdes.api.joinDto.MasterDataJoin} instance from a given result set.
     * Expects the result set
     * to be obtained using {@link #getMasterDataJoinSelectClause()} as SELECT clause, that is,
     * without prefixing.
     *
     * @param rs0 Result set to take results from.
     * @return A new MasterDataJoin instance with values from result set set.
     * @throws java.sql.SQLException For JDBC trouble.
     */
    public static MasterDataJoin fillMasterDataJoinFromResultSet(ResultSet rs0) throws SQLException {
        // Reads 40 consecutive columns from index 1 in the order of getMasterDataJoinSelectClause
        // or a union clause from getSelectClauseForMasterDataJoinUnion; a table selected as NULL
        // yields null ids and strings here, as far as JDBCHelper maps SQL NULL to null.
        int n = 0;
        MasterDataJoin result = new MasterDataJoin();

        result.setDocumentNumberGroupId(JDBCHelper.getLong(rs0, ++n));
        result.setDocumentNumberGroupNetworkId(JDBCHelper.getLong(rs0, ++n));
        result.setDocumentNumberGroupName(rs0.getString(++n));
        result.setDocumentNumberGroupRendererName(rs0.getString(++n));
        result.setDocumentNumberGroupMasterDataSetId(JDBCHelper.getLong(rs0, ++n));

        result.setDocumentNumberPartId(JDBCHelper.getLong(rs0, ++n));
        result.setDocumentNumberPartName(rs0.getString(++n));
        result.setDocumentNumberPartOgnlRule(rs0.getString(++n));
        result.setDocumentNumberPartFormat(rs0.getString(++n));
        result.setDocumentNumberPartLength(JDBCHelper.getInt(rs0, ++n));
        result.setDocumentNumberPartPosition(JDBCHelper.getInt(rs0, ++n));
        result.setDocumentNumberPartSeperator(rs0.getString(++n));
        result.setDocumentNumberPartGroupId(JDBCHelper.getLong(rs0, ++n));
        result.setDocumentNumberPartUniqueKey(JDBCHelper.getBoolean(rs0, ++n));
        result.setDocumentNumberPartPartOfFileName(JDBCHelper.getBoolean(rs0, ++n));
        result.setDocumentNumberPartFieldType(JDBCHelper.getInt(rs0, ++n));

        result.setDocumentTypeId(JDBCHelper.getLong(rs0, ++n));
        result.setDocumentTypeDocumentTypeGroupId(JDBCHelper.getLong(rs0, ++n));
        result.setDocumentTypeNetworkId(JDBCHelper.getLong(rs0, ++n));
        result.setDocumentTypeCode(rs0.getString(++n));
        result.setDocumentTypeName(rs0.getString(++n));
        result.setDocumentTypeDescription(rs0.getString(++n));
        result.setDocumentTypeMasterDataSetId(JDBCHelper.getLong(rs0, ++n));

        // The master data set block occupies columns 24 to 27, after 5 + 11 + 7 = 23 preceding
        // columns.
        result.setMasterDataSetId(JDBCHelper.getLong(rs0, ++n));
        result.setMasterDataSetName(rs0.getString(++n));
        result.setMasterDataSetDescription(rs0.getString(++n));
        result.setMasterDataSetNetworkId(JDBCHelper.getLong(rs0, ++n));

        result.setObjectTypeId(JDBCHelper.getLong(rs0, ++n));
        result.setObjectTypeCode(rs0.getString(++n));
        result.setObjectTypeName(rs0.getString(++n));
        result.setObjectTypeComment(rs0.getString(++n));
        result.setObjectTypeNetworkId(JDBCHelper.getLong(rs0, ++n));
        result.setObjectTypeMasterDataSetId(JDBCHelper.getLong(rs0, ++n));

        result.setSubProjectTypeId(JDBCHelper.getLong(rs0, ++n));
        result.setSubProjectTypeNetworkId(JDBCHelper.getLong(rs0, ++n));
        result.setSubProjectTypeCode(rs0.getString(++n));
        result.setSubProjectTypeName(rs0.getString(++n));
        result.setSubProjectTypeComment(rs0.getString(++n));
        result.setSubProjectTypeMasterDataSetId(JDBCHelper.getLong(rs0, ++n));
        result.setSubProjectTypeIsAsBuiltType(JDBCHelper.getBoolean(rs0, ++n));

        return result;
    }

    /**
     * @return the number of MasterDataJoin attributes (40)
     */
    public static int getNumberOfMasterDataJoinAttributes() {
        // 40 is the sum of the block sizes 5 + 11 + 7 + 4 + 6 + 7 read by
        // fillMasterDataJoinFromResultSet.
        return 40;
    }

    @Override
    public void deleteByNetwork(Long networkId0) {
        String sql = "DELETE FROM master_data_set WHERE network_id = ? ";
        final Long networkId = networkId0;
        this.performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
            @Override
            public Void perform(PreparedStatement statement) throws Exception {
                int currIndex = 1;

                // setLong takes a primitive, so a null networkId fails here with a
                // NullPointerException on unboxing, before the statement is executed.
                statement.setLong(currIndex++, networkId);

                statement.execute();

                return null;
            }
        });
    }

    /**
     * Get the column list of a SELECT clause for a master data join union. The columns of every
     * table named in localNames are selected; the columns of all other tables are selected as NULL.
     *
     * @param localNames Local names like 'documentNumberGroup' or 'masterDataSet' whose columns
     *                   are to be selected.
     * @return the column list, without the SELECT keyword
     */
    protected String getSelectClauseForMasterDataJoinUnion(String... localNames) {
        String result = "";

        // Duplicates in localNames collapse in the set, so naming a table twice still emits its
        // columns once; unknown names are ignored and yield only NULLs for that block.
        Set<String> localNamesSet = new HashSet<String>();
        for (int n = 0; n < localNames.length; ++n)
            localNamesSet.add(localNames[n]);

        // Each block emits a fixed number of columns whether the table is selected or not (5, 11,
        // 7, 4, 6, 7 = 40), so every branch of a UNION has the same column count and positions as
        // getMasterDataJoinSelectClause; the NULL counts must stay equal to the real column
        // counts.
        if (localNamesSet.contains("documentNumberGroup"))
            result += "document_number_group.id, document_number_group.network_id, document_number_group.name, document_number_group.rendererName, document_number_group.master_data_set_id";
        else
            result += "NULL, NULL, NULL, NULL, NULL";
        // Separators are added unconditionally between blocks, because every block always
        // contributes at least one column.
        result += ", ";
        if (localNamesSet.contains("documentNumberPart"))
            result += "document_number_part.id, document_number_part.name, document_number_part.ognl_rule, document_number_part.format, document_number_part.length, document_number_part.position, document_number_part.seperator, document_number_part.group_id, document_number_part.unique_key, document_number_part.part_of_file_name, document_number_part.field_type";
        else
            result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
        result += ", ";
        if (localNamesSet.contains("documentType"))
            result += "document_type.id, document_type.document_type_group_id, document_type.network_id, document_type.code, document_type.name, document_type.description, document_type.master_data_set_id";
        else
            result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";
        result += ", ";
        if (localNamesSet.contains("masterDataSet"))
            result += "master_data_set.id, master_data_set.name, master_data_set.description, master_data_set.network_id";
        else
            result += "NULL, NULL, NULL, NULL";
        result += ", ";
        if (localNamesSet.contains("objectType"))
            result += "object_type.id, object_type.code, object_type.name, object_type.comment, object_type.network_id, object_type.master_data_set_id";
        else
            result += "NULL, NULL, NULL, NULL, NULL, NULL";
        result += ", ";
        if (localNamesSet.contains("subProjectType"))
            result += "sub_project_type.id, sub_project_type.network_id, sub_project_type.code, sub_project_type.name, sub_project_type.comment, sub_project_type.master_data_set_id, sub_project_type.is_as_built_type";
        else
            result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";

        return result;
    }

    @Override
    public int update(MasterDataSet dto) {
        // A partial instance must not be written back, since the full-column update would
        // overwrite attributes that were never loaded.
        if (dto.isOnlyPartialInstance())
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        return super.update(dto);
    }

    @Override
    public int[] updateBatch(Collection<MasterDataSet> dtos) {
        // All instances are checked before any is written, so one partial instance rejects the
        // whole batch and nothing is updated.
        for (Iterator<MasterDataSet> it = dtos.iterator(); it.hasNext(); )
            if (it.next().isOnlyPartialInstance())
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
        return super.updateBatch(dtos);
    }

    /**
     * Get the SELECT clause for master data joins. To be compatible with
     * {@link #fillMasterDataJoinFromResultSet(java.sql.ResultSet)},
     * it uses NO PREFIX.
     *
     * @return the select clause for master data joins
     * @see #getNumberOfMasterDataJoinAttributes()
     */
    public static String getMasterDataJoinSelectClause() {
        // Column order here must match fillMasterDataJoinFromResultSet exactly, because that
        // method reads by position (1..40) and not by name; adding or reordering a column means
        // changing both methods and getNumberOfMasterDataJoinAttributes.
        return "document_number_group.id, document_number_group.network_id, document_number_group.name, document_number_group.rendererName, document_number_group.master_data_set_id, document_number_part.id, document_number_part.name, document_number_part.ognl_rule, document_number_part.format, document_number_part.length, document_number_part.position, document_number_part.seperator, document_number_part.group_id, document_number_part.unique_key, document_number_part.part_of_file_name, document_number_part.field_type, document_type.id, document_type.document_type_group_id, document_type.network_id, document_type.code, document_type.name, document_type.description, document_type.master_data_set_id, master_data_set.id, master_data_set.name, master_data_set.description, master_data_set.network_id, object_type.id, object_type.code, object_type.name, object_type.comment, object_type.network_id, object_type.master_data_set_id, sub_project_type.id, sub_project_type.network_id, sub_project_type.code, sub_project_type.name, sub_project_type.comment, sub_project_type.master_data_set_id, sub_project_type.is_as_built_type ";
    }

    /**
     * Get the SELECT clause for master data joins with the same columns as
     * {@link #getMasterDataJoinSelectClause()}, each aliased as [tableName]_[colName].
     *
     * @return the prefixed select clause for master data joins
     * @see #getNumberOfMasterDataJoinAttributes()
     */
    public static String getPrefixedMasterDataJoinSelectClause() {
        return "document_number_group.id AS document_number_group_id, document_number_group.network_id AS document_number_group_network_id, document_number_group.name AS document_number_group_name, document_number_group.rendererName AS document_number_group_rendererName, document_number_group.master_data_set_id AS document_number_group_master_data_set_id, document_number_part.id AS document_number_part_id, document_number_part.name AS document_number_part_name, document_number_part.ognl_rule AS document_number_part_ognl_rule, document_number_part.format AS document_number_part_format, document_number_part.length AS document_number_part_length, document_number_part.position AS document_number_part_position, document_number_part.seperator AS document_number_part_seperator, document_number_part.group_id AS document_number_part_group_id, document_number_part.unique_key AS document_number_part_unique_key, document_number_part.part_of_file_name AS document_number_part_part_of_file_name, document_number_part.field_type AS document_number_part_field_type, document_type.id AS document_type_id, document_type.document_type_group_id AS document_type_document_type_group_id, document_type.network_id AS document_type_network_id, document_type.code AS document_type_code, document_type.name AS document_type_name, document_type.description AS document_type_description, document_type.master_data_set_id AS document_type_master_data_set_id, master_data_set.id AS master_data_set_id, master_data_set.name AS master_data_set_name, master_data_set.description AS master_data_set_description, master_data_set.network_id AS master_data_set_network_id, object_type.id AS object_type_id, object_type.code AS object_type_code, object_type.name AS object_type_name, object_type.comment AS object_type_comment, object_type.network_id AS object_type_network_id, object_type.master_data_set_id AS object_type_master_data_set_id, sub_project_type.id AS sub_project_type_id, sub_project_type.network_id AS sub_project_type_network_id, sub_project_type.code AS sub_project_type_code, sub_project_type.name AS sub_project_type_name, sub_project_type.comment AS sub_project_type_comment, sub_project_type.master_data_set_id AS sub_project_type_master_data_set_id, sub_project_type.is_as_built_type AS sub_project_type_is_as_built_type ";
    }

    /**
     * Fill a given Prepared Statement with the values of a MasterDataSet.
     */
    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement statement, MasterDataSet dto) throws SQLException {
        // Parameter positions 1 to 4 mirror the constructor's column array; the same order is used
        // by fillDtoFromResultSet.
        JDBCHelper.setLong(statement, 1, dto.getId());
        statement.setString(2, dto.getName());
        statement.setString(3, dto.getDescription());
        JDBCHelper.setLong(statement, 4, dto.getNetworkId());
    }

    @Override
    public List<MasterDataSet> getByNetwork(Network network) {
        // Fails with NullPointerException if network is null.
        return getByNetwork(network.getId());
    }

    @Override
    public List<MasterDataSet> getByNetwork(final Long networkId) {
        SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "network_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                // As in deleteByNetwork, a null networkId fails on unboxing here.
                statement.setLong(1, networkId);
            }
        });
    }

    @Override
    public List<MasterDataSet> getByNetworks(Collection<Long> networkId0) {
        // An empty collection returns an empty list without a query, because an empty IN () list
        // would not be valid SQL.
        if (networkId0.isEmpty())
            return new ArrayList<MasterDataSet>();
        // Ids are inlined as SQL values rather than bound parameters, which is why the statement
        // preparer below sets nothing.
        SQLValue[] foreignEntityValues = new SQLValue[networkId0.size()];
        int n = 0;
        for (Iterator<Long> it = networkId0.iterator(); it.hasNext(); ++n)
            foreignEntityValues[n] = getSQLValueForId(it.next());
        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "network_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }
}
