/*
 * A JDBC data-access object for subject_area rows, built on AbstrIdDAO and keyed by id, with eight
 * columns in a fixed order. Static select-clause builders and result-set readers let other queries
 * embed and read these columns alone or inside a wider row. When a DTO is written, the audit
 * columns are filled from the thread-bound transaction id and the current time, not from the DTO.
 * update and updateBatch refuse partial DTOs before the base class runs. Lookups filter by
 * network_id or network_type_id, and deleteByNetworkId removes all rows of one network with raw
 * SQL.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.NetworkType;
import at.cdes.api.dto.SubjectArea;
import at.cdes.impl.dao.SubjectAreaDAO;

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

public class JdbcSubjectAreaDAO extends AbstrIdDAO<SubjectArea> implements SubjectAreaDAO {

    public JdbcSubjectAreaDAO() {
        // The reader, the binder and both clause builders assume exactly this column order, so any
        // change here must be repeated there and in getNumberOfDtoAttributes.
        super(SubjectArea.class, "id", "subject_area", new String[] { "id", "name", "description", "network_id", "network_type_id",
                "create_trx", "mut_trx", "mut_ts" });
    }

    /**
     * Decodes bytes as UTF-8 and maps a null array to null; the checked encoding exception is
     * rethrown unchecked.
     */
    private static String getStringWithoutException(final byte[] data) {
        if (data == null)
            return null;
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Encodes as UTF-8 with the checked exception rethrown unchecked; a null string throws
     * NullPointerException.
     */
    private static byte[] getBytesWithoutException(final String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /** Returns a select clause of Null values for the DTO */
    public static String getSelectNullClauseForDto() {
        return getSelectNullClauseForDto(null);
    }

    /** Returns a select clause of Null values for the DTO using a column prefix */
    public static String getSelectNullClauseForDto(final String columnNamePrefix) {
        // With prefix "a_" this yields "NULL AS a_id,NULL AS a_name,...,NULL AS a_mut_ts ", eight
        // aliased NULLs matching getSelectClauseForDto; a null prefix leaves them unaliased.
        return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," + "NULL"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + "," + "NULL"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "description") + "," + "NULL"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "network_id") + "," + "NULL"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "network_type_id") + "," + "NULL"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "create_trx") + "," + "NULL"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_trx") + "," + "NULL"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_ts") + " ";
    }

    /** Returns a select clause for the DTO atributes using the table name as table localName */
    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("subject_area", null);
    }

    /** Returns a select clause for the DTO atributes using a given table localName */
    public static String getSelectClauseForDto(final String entityLocalName) {
        return getSelectClauseForDto(entityLocalName, null);
    }

    /** Returns a select clause for the DTO atributes using a given table localName and column prefix */
    public static String getSelectClauseForDto(final String entityLocalName, final String columnNamePrefix) {
        // For ("sa", "a_") this yields "sa.id AS a_id,sa.name AS a_name,...,sa.mut_ts AS a_mut_ts
        // " with a trailing space for appended SQL; a null prefix omits the aliases.
        return entityLocalName
                + ".id"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id")
                + ","
                + entityLocalName
                + ".name"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name")
                + ","
                + entityLocalName
                + ".description"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "description")
                + ","
                + entityLocalName
                + ".network_id"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "network_id")
                + ","
                + entityLocalName
                + ".network_type_id"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "network_type_id")
                + ","
                + entityLocalName
                + ".create_trx"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "create_trx")
                + ","
                + entityLocalName
                + ".mut_trx"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_trx")
                + ","
                + entityLocalName
                + ".mut_ts"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_ts") + " ";
    }

    @Override
    protected SubjectArea fillDtoFromResultSet(final ResultSet rs) throws SQLException {
        // Reads columns 1 to 8 in constructor order, so the query must list this entity's columns
        // first.
        int columnIndex = 0;
        SubjectArea subjectArea = new SubjectArea();
        subjectArea.setId(JDBCHelper.getLong(rs, ++columnIndex));
        subjectArea.setName(rs.getString(++columnIndex));
        subjectArea.setDescription(rs.getString(++columnIndex));
        subjectArea.setNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
        subjectArea.setNetworkTypeId(JDBCHelper.getLong(rs, ++columnIndex));
        subjectArea.setCreateTrx(JDBCHelper.getLong(rs, ++columnIndex));
        subjectArea.setMutTrx(JDBCHelper.getLong(rs, ++columnIndex));
        subjectArea.setMutTs(JDBCHelper.getLong(rs, ++columnIndex));
        return subjectArea;
    }

    /**
     * Factory method to construct a single DTO from a ResultSet instance.
     * 
     * @param rs
     *            {@link ResultSet} instance with all attributes of the 'subject_area' table, started with the column
     *            after the given column index.
     * @param columnIndex
     *            The column index before the first attribute; advanced past the read columns.
     * @return A new DTO instance.
     * @throws SQLException
     */
    public static SubjectArea fillSubjectAreaFromResultSet(final ResultSet rs, final AtomicInteger columnIndex) throws SQLException {
        // The shared counter is advanced before each read: a caller passing 5 reads columns 6 to
        // 13 and gets the counter back at 13 for the next entity.
        SubjectArea subjectArea = new SubjectArea();
        subjectArea.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        subjectArea.setName(rs.getString(columnIndex.incrementAndGet()));
        subjectArea.setDescription(rs.getString(columnIndex.incrementAndGet()));
        subjectArea.setNetworkId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        subjectArea.setNetworkTypeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        subjectArea.setCreateTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        subjectArea.setMutTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        subjectArea.setMutTs(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        return subjectArea;
    }

    /**
     * Factory method to construct a single DTO from a ResultSet instance.
     * 
     * @param rs
     *            {@link ResultSet} instance with all attributes of the 'subject_area' table, started with column index 1.
     * @return A new DTO instance.
     * @throws SQLException
     */
    public static SubjectArea fillSubjectAreaFromResultSet(final ResultSet rs) throws SQLException {
        // A counter starting at 0 makes the first read column 1.
        return fillSubjectAreaFromResultSet(rs, new AtomicInteger(0));
    }

    public static int getNumberOfDtoAttributes() {
        // Must equal the eight columns read and bound above.
        return 8;
    }

    @Override
    public void deleteByNetworkId(final Long networkId) {
        // Uses a literal table name instead of the base class's table name, so a renamed table
        // must be changed here as well.
        String sql = "DELETE FROM subject_area WHERE network_id = ? ";
        performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
            @Override
            public Void perform(PreparedStatement statement) throws Exception {
                int currIndex = 1;
                // A null networkId fails on unboxing; the row count from execute is discarded, so
                // deleting zero rows is not reported.
                statement.setLong(currIndex++, networkId);
                statement.execute();
                return null;
            }
        });
    }

    @Override
    public int update(final SubjectArea dto) {
        // A partial instance is refused so that columns never read into it are not overwritten.
        if (dto.isOnlyPartialInstance())
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set."
                    + "  Please check the attributes clause of a corresponding JoinDto.");
        return super.update(dto);
    }

    @Override
    public int[] updateBatch(final Collection<SubjectArea> dtos) {
        // All DTOs are checked before any write, so one partial instance rejects the entire batch.
        for (SubjectArea subjectArea : dtos) {
            if (subjectArea.isOnlyPartialInstance())
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before."
                        + "  Please check the attributes clause of a corresponding JoinDto.");
        }
        return super.updateBatch(dtos);
    }

    @Override
    protected void fillPreparedStatementFromDto(final PreparedStatement statement, final SubjectArea subjectArea) throws SQLException {
        // Parameters 1 to 5 come from the DTO in constructor order; parameters 6 to 8 are audit
        // values.
        JDBCHelper.setLong(statement, 1, subjectArea.getId());
        statement.setString(2, subjectArea.getName());
        statement.setString(3, subjectArea.getDescription());
        JDBCHelper.setLong(statement, 4, subjectArea.getNetworkId());
        JDBCHelper.setLong(statement, 5, subjectArea.getNetworkTypeId());
        // create_trx keeps the DTO's value if it has one; otherwise it takes the transaction id
        // bound to the calling thread under this key.
        JDBCHelper.setLong(statement, 6, subjectArea.getCreateTrx() != null ? subjectArea.getCreateTrx() : (Long) ThreadLocalManager
                .getBoundResource("at.cdes.impl.db.trx::TrxId"));
        // mut_trx always takes the thread-bound transaction id and ignores the DTO's own mutTrx.
        JDBCHelper.setLong(statement, 7, (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
        // mut_ts is always the current time in milliseconds; any mutTs set on the DTO is not
        // written.
        JDBCHelper.setLong(statement, 8, System.currentTimeMillis());
    }

    @Override
    public List<SubjectArea> getByNetwork(Network network) {
        // A null network throws NullPointerException here.
        return getByNetwork(network.getId());
    }

    @Override
    public List<SubjectArea> getByNetwork(Long networkId) {
        // One placeholder on network_id, bound by the preparer below; a null id fails on unboxing.
        final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "network_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, networkId);
            }
        });
    }

    @Override
    public List<SubjectArea> getByNetworkType(NetworkType networkType) {
        return getByNetworkType(networkType.getId());
    }

    @Override
    public List<SubjectArea> getByNetworkType(Long networkTypeId) {
        // Same pattern on network_type_id; a null id fails on unboxing when it is bound.
        final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "network_type_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, networkTypeId);
            }
        });
    }

    @Override
    public List<SubjectArea> getByNetworks(Collection<Long> networkId) {
        // An IN list with no values is not valid SQL, so an empty collection returns a new empty
        // list without querying.
        if (networkId.isEmpty()) {
            return new ArrayList<SubjectArea>();
        }
        SQLValue[] foreignEntityValues = new SQLValue[networkId.size()];
        int n = 0;
        for (Long id : networkId) {
            // Each id becomes a value inside the IN list, not a placeholder.
            foreignEntityValues[n] = getSQLValueForId(id);
            n++;
        }
        final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "network_id"),
                SQLConstruct.commaParenthesis(foreignEntityValues));
        // The condition has no placeholders, so the preparer binds nothing.
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    @Override
    public List<SubjectArea> getByNetworkTypes(Collection<Long> networkTypeId) {
        // An empty collection returns a new empty list without a query, for the same reason as
        // getByNetworks.
        if (networkTypeId.isEmpty()) {
            return new ArrayList<SubjectArea>();
        }
        SQLValue[] foreignEntityValues = new SQLValue[networkTypeId.size()];
        int n = 0;
        for (Long id : networkTypeId) {
            foreignEntityValues[n] = getSQLValueForId(id);
            n++;
        }
        final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "network_type_id"),
                SQLConstruct.commaParenthesis(foreignEntityValues));
        // The ids are embedded in the IN list, so there is nothing to bind.
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }
}
