/*
 * Maps rows of the statutory_duty table to StatutoryDuty objects and back, on top of a generic
 * id-based DAO base class that this class configures with the table, key column and nine column
 * names. Reading depends on one fixed column order. The constructor array, the SELECT and NULL
 * clause builders, both result-set readers and the statement filler all use id, name, description,
 * network_id, network_type_id, is_statutory_duty, create_trx, mut_trx, mut_ts. Writes stamp the
 * transaction columns from a thread-bound transaction id. The finders filter by one network or
 * network type, or by a collection of their ids.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.NetworkType;
import at.cdes.api.dto.StatutoryDuty;
import at.cdes.impl.dao.StatutoryDutyDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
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

public class JdbcStatutoryDutyDAO extends AbstrIdDAO<StatutoryDuty> implements StatutoryDutyDAO {

    public JdbcStatutoryDutyDAO() {
        // The order of this array is the column order the readers and fillPreparedStatementFromDto
        // rely on, so a column added or moved here must change in all of them and in
        // getNumberOfDtoAttributes.
        super(StatutoryDuty.class, "id", "statutory_duty",
                new String[] { "id", "name", "description", "network_id", "network_type_id", "is_statutory_duty",
                        "create_trx", "mut_trx", "mut_ts" }
        );
    }


    /**
     * Turns UTF-8 bytes into a String and gives null for null input; the checked
     * UnsupportedEncodingException is rethrown unchecked so callers need no throws clause.
     */
    private static String getStringWithoutException(byte[] data) {
        if (data == null)
            return null;
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Encodes a String as UTF-8 bytes, rethrowing the checked encoding exception as a
     * RuntimeException.
     */
    private static byte[] getBytesWithoutException(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }


    public static String getSelectNullClauseForDto() { return getSelectNullClauseForDto(null); }
    /**
     * Emits nine NULL columns in DTO column order, so a query that has no statutory duty row can
     * still fill those column slots. With prefix "sd_" the result starts "NULL AS sd_id,NULL AS
     * sd_name,"; with null there are no aliases. The trailing space lets a following "FROM" be
     * appended directly.
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix) {
        String ret;
        ret = "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","
                + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + ","
                + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "description") + ","
                + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "network_id") + ","
                + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "network_type_id") + ","
                + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "is_statutory_duty") + ","
                + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "create_trx") + ","
                + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_trx") + ","
                + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_ts") + " ";
        return ret;
    }

    public static String getSelectClauseForDto() { return getSelectClauseForDto("statutory_duty"); }
    public static String getSelectClauseForDto(String entityLocalName) { return getSelectClauseForDto(entityLocalName, null); }
    /**
     * Qualifies each column with the given table alias. For example, ("d", "x_") yields "d.id AS
     * x_id,d.name AS x_name,..." in the same order that fillDtoFromResultSet reads. The trailing
     * space keeps the clause separate from whatever is appended next.
     */
    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
        String ret;
        ret = entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","
                + entityLocalName + ".name" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + ","
                + entityLocalName + ".description" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "description") + ","
                + entityLocalName + ".network_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "network_id") + ","
                + entityLocalName + ".network_type_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "network_type_id") + ","
                + entityLocalName + ".is_statutory_duty" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "is_statutory_duty") + ","
                + entityLocalName + ".create_trx" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "create_trx") + ","
                + entityLocalName + ".mut_trx" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_trx") + ","
                + entityLocalName + ".mut_ts" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_ts") + " ";
        return ret;
    }


    @Override
    protected StatutoryDuty fillDtoFromResultSet(ResultSet rs) throws SQLException {
        // Reading starts at column 1 and assumes the row begins with the nine DTO columns, as
        // produced by getSelectClauseForDto.
        int columnIndex = 0;
        StatutoryDuty statutoryDuty = new StatutoryDuty();
        statutoryDuty.setId(JDBCHelper.getLong(rs, ++columnIndex));
        statutoryDuty.setName(rs.getString(++columnIndex));
        statutoryDuty.setDescription(rs.getString(++columnIndex));
        statutoryDuty.setNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
        statutoryDuty.setNetworkTypeId(JDBCHelper.getLong(rs, ++columnIndex));
        statutoryDuty.setIsStatutoryDuty(JDBCHelper.getBoolean(rs, ++columnIndex));
        statutoryDuty.setCreateTrx(JDBCHelper.getLong(rs, ++columnIndex));
        statutoryDuty.setMutTrx(JDBCHelper.getLong(rs, ++columnIndex));
        statutoryDuty.setMutTs(JDBCHelper.getLong(rs, ++columnIndex));
        return statutoryDuty;
    }

    /**
     * Reads the nine DTO columns starting just after the current counter value, so a joined row
     * can hold several entities one after another. The counter is shared with the caller. Starting
     * at 4, this reads columns 5 to 13 and leaves the counter at 13, ready for the next entity's
     * reader.
     */
    public static StatutoryDuty fillStatutoryDutyFromResultSet(ResultSet rs, final AtomicInteger columnIndex) throws SQLException {
        StatutoryDuty statutoryDuty = new StatutoryDuty();
        statutoryDuty.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        statutoryDuty.setName(rs.getString(columnIndex.incrementAndGet()));
        statutoryDuty.setDescription(rs.getString(columnIndex.incrementAndGet()));
        statutoryDuty.setNetworkId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        statutoryDuty.setNetworkTypeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        statutoryDuty.setIsStatutoryDuty(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
        statutoryDuty.setCreateTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        statutoryDuty.setMutTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        statutoryDuty.setMutTs(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        return statutoryDuty;
    }

    public static StatutoryDuty fillStatutoryDutyFromResultSet(ResultSet rs) throws SQLException {
        // Starting the counter at 0 makes the first read column 1, the same as
        // fillDtoFromResultSet.
        return fillStatutoryDutyFromResultSet(rs, new AtomicInteger(0));
    }

    public static int getNumberOfDtoAttributes() {
        // Must equal the length of the column array in the constructor and the number of columns
        // each reader consumes.
        return 9;
    }

    @Override
    public void deleteByNetworkId(final Long networkId) {
        // Deletes every duty of the network in one statement; when no row matches, nothing is
        // deleted and no error is raised.
        final String sql = "DELETE FROM statutory_duty WHERE network_id = ? ";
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

    @Override
    public int update(StatutoryDuty dto) {
        // fillPreparedStatementFromDto writes all nine columns from the DTO, so an instance whose
        // attributes were not all read would overwrite stored values with unset ones; it is
        // rejected before any write.
        if (dto.isOnlyPartialInstance()) {
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        }
        return super.update(dto);
    }

    @Override
    public int[] updateBatch(Collection<StatutoryDuty> dtos) {
        // Every element is checked before the batch is handed on, so one partial instance rejects
        // the whole batch.
        for (StatutoryDuty dto : dtos) {
            if (dto.isOnlyPartialInstance()) {
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
            }
        }
        return super.updateBatch(dtos);
    }

    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement statement, StatutoryDuty statutoryDuty) throws SQLException {
        // Parameter indexes 1 to 9 follow the constructor column order.
        JDBCHelper.setLong(statement, 1, statutoryDuty.getId());
        statement.setString(2, statutoryDuty.getName());
        statement.setString(3, statutoryDuty.getDescription());
        JDBCHelper.setLong(statement, 4, statutoryDuty.getNetworkId());
        JDBCHelper.setLong(statement, 5, statutoryDuty.getNetworkTypeId());
        JDBCHelper.setBoolean(statement, 6, statutoryDuty.getIsStatutoryDuty());
        // create_trx keeps the DTO's value when it has one, so an update does not change it.
        // Otherwise it takes the transaction id bound to the current thread under this key, which
        // marks the creating transaction.
        JDBCHelper.setLong(statement, 7, statutoryDuty.getCreateTrx() != null ? statutoryDuty.getCreateTrx() : (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
        // mut_trx always comes from the thread-bound transaction id and mut_ts from the current
        // clock in milliseconds; the DTO's own mutTrx and mutTs are never written.
        JDBCHelper.setLong(statement, 8, (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
        JDBCHelper.setLong(statement, 9, System.currentTimeMillis());
    }


    @Override
    public List<StatutoryDuty> getByNetwork(final Network network) {
        return getByNetwork(network.getId());
    }

    @Override
    public List<StatutoryDuty> getByNetwork(final Long networkId) {
        // INSERT_VALUE marks the single placeholder that fillInsertValues binds as parameter 1.
        final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "network_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, networkId);
            }
        });
    }


    @Override
    public List<StatutoryDuty> getByNetworkType(final NetworkType networkType) {
        return getByNetworkType(networkType.getId());
    }

    @Override
    public List<StatutoryDuty> getByNetworkType(final Long networkTypeId) {
        final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "network_type_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, networkTypeId);
            }
        });
    }



    @Override
    public List<StatutoryDuty> getByNetworks(final Collection<Long> networkId) {
        // An empty collection returns an empty list without querying, since an IN clause needs at
        // least one value.
        if (networkId.isEmpty()) {
            return new ArrayList<>();
        }
        SQLValue[] foreignEntityValues = new SQLValue[networkId.size()];
        int n = 0;
        for (Iterator<Long> it = networkId.iterator(); it.hasNext(); ++n)
            foreignEntityValues[n] = getSQLValueForId(it.next());
        final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "network_id"),
                SQLConstruct.commaParenthesis(foreignEntityValues));
        // No parameter is bound here, because the ids are carried in the condition values built
        // above.
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    @Override
    public List<StatutoryDuty> getByNetworkTypes(final Collection<Long> networkTypeId) {
        // Same as getByNetworks but on network_type_id; an empty collection gives an empty list
        // with no query.
        if (networkTypeId.isEmpty()) {
            return new ArrayList<>();
        }
        SQLValue[] foreignEntityValues = new SQLValue[networkTypeId.size()];
        int n = 0;
        for (Iterator<Long> it = networkTypeId.iterator(); it.hasNext(); ++n)
            foreignEntityValues[n] = getSQLValueForId(it.next());
        final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "network_type_id"),
                SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }


}
