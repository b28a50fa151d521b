/*
 * Maps the sub_project_type table to SubProjectType objects on top of the generic AbstrIdDAO,
 * which the constructor gives the id column, the table name and a list of seven columns. That
 * column order is shared by the static SELECT clause builders, both row readers and the statement
 * filler, so a query built from getSelectClauseForDto can be read back with fillDtoFromResultSet
 * or fillSubProjectTypeFromResultSet. The finder methods build SQLCondition objects on network_id
 * or master_data_set_id and pass them, with a parameter binder, to getListWithCondition. The
 * update methods refuse partially loaded instances before delegating to the base class.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.MasterDataSet;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.SubProjectType;
import at.cdes.impl.dao.GenSubProjectTypeDAO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public abstract class AbstractJdbcSubProjectTypeDAO extends AbstrIdDAO<SubProjectType> implements GenSubProjectTypeDAO {

    /**
     * The order of this column array fixes positions 1 to 7, which fillPreparedStatementFromDto,
     * both readers and the clause builders also use, so adding or moving a column means changing
     * all of them together.
     */
    public AbstractJdbcSubProjectTypeDAO() {
        super(SubProjectType.class, "id", "sub_project_type", new String[] { "id", "network_id", "code", "name",
                "comment", "master_data_set_id", "is_as_built_type" });
    }

    /**
     * Decodes bytes as UTF-8 and returns null for null input. The checked
     * UnsupportedEncodingException is rethrown unchecked, and since every Java platform must
     * support UTF-8, that branch is not expected to run.
     */
    private static String getStringWithoutException(byte[] data) {
       if (data == null) return null;
       try {
          return new String(data, "UTF-8");
       } catch (java.io.UnsupportedEncodingException e) {
          throw new RuntimeException(e);
       }
    }

    /**
     * Encodes as UTF-8 with the same unchecked wrapping, but unlike the decoder it does not pass
     * null through, so a null string throws NullPointerException.
     */
    private static byte[] getBytesWithoutException(String s) {
       try {
          return s.getBytes("UTF-8");
       } catch (java.io.UnsupportedEncodingException e) {
          throw new RuntimeException(e);
       }
    }

    public static String getSelectNullClauseForDto() {
       return getSelectNullClauseForDto(null);
    }

    /**
     * Emits one NULL per column in constructor order, each optionally aliased, so a query can fill
     * this entity's slot with NULLs and keep the column count that positional readers expect. With
     * a null prefix the result is seven comma-separated NULLs followed by a space.
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix) {
       return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ",NULL"
           + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "network_id") + ",NULL"
           + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "code") + ",NULL"
           + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + ",NULL"
           + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "comment") + ",NULL"
           + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "master_data_set_id") + ",NULL"
           + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "is_as_built_type") + " ";
    }

    public static String getSelectClauseForDto() {
       return getSelectClauseForDto("sub_project_type", null);
    }

    public static String getSelectClauseForDto(String entityLocalName) {
       return getSelectClauseForDto(entityLocalName, null);
    }

    /**
     * Builds the qualified column list in constructor order with a trailing space for
     * concatenation. For example, entityLocalName "s" and prefix "p_" give s.id AS
     * p_id,s.network_id AS p_network_id and so on, ending with s.is_as_built_type AS
     * p_is_as_built_type. A null prefix leaves out all aliases.
     */
    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
       return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","
           + entityLocalName + ".network_id"
           + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "network_id") + "," + entityLocalName
           + ".code" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "code") + "," + entityLocalName
           + ".name" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + "," + entityLocalName
           + ".comment" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "comment") + ","
           + entityLocalName + ".master_data_set_id"
           + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "master_data_set_id") + ","
           + entityLocalName + ".is_as_built_type"
           + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "is_as_built_type") + " ";
    }

    /**
     * Reads columns 1 to 7 by position, not by name, so the query behind rs must select exactly
     * these columns first and in constructor order. rs.getString yields null for SQL NULL.
     */
    @Override
    protected SubProjectType fillDtoFromResultSet(ResultSet rs) throws SQLException {
       int columnIndex = 0;
       SubProjectType dObject = new SubProjectType();
       columnIndex++;
       dObject.setId(JDBCHelper.getLong(rs, columnIndex));
       columnIndex++;
       dObject.setNetworkId(JDBCHelper.getLong(rs, columnIndex));
       columnIndex++;
       dObject.setCode(rs.getString(columnIndex));
       columnIndex++;
       dObject.setName(rs.getString(columnIndex));
       columnIndex++;
       dObject.setComment(rs.getString(columnIndex));
       columnIndex++;
       dObject.setMasterDataSetId(JDBCHelper.getLong(rs, columnIndex));
       columnIndex++;
       dObject.setIsAsBuiltType(JDBCHelper.getBoolean(rs, columnIndex));
       return dObject;
    }

    /**
     * Reads seven columns starting one past the current counter and leaves the counter on the last
     * column read, so callers can read several entities from one joined row. Starting at 0 it
     * reads columns 1 to 7 and leaves 7, and the next reader then starts at 8.
     */
    public static SubProjectType fillSubProjectTypeFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
       SubProjectType dObject = new SubProjectType();
       dObject.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
       dObject.setNetworkId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
       dObject.setCode(rs.getString(columnIndex.incrementAndGet()));
       dObject.setName(rs.getString(columnIndex.incrementAndGet()));
       dObject.setComment(rs.getString(columnIndex.incrementAndGet()));
       dObject.setMasterDataSetId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
       dObject.setIsAsBuiltType(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
       return dObject;
    }

    public static SubProjectType fillSubProjectTypeFromResultSet(ResultSet rs) throws SQLException {
        return fillSubProjectTypeFromResultSet(rs, new AtomicInteger(0));
    }

    /**
     * Matches the seven columns in the constructor list and the select clauses, so callers can use
     * it to move a column offset past this entity.
     */
    public static int getNumberOfDtoAttributes() {
       return 7;
    }

    /**
     * Deletes every row of the given network in one statement. setLong unboxes the Long, so a null
     * id throws NullPointerException before anything runs.
     */
    public void deleteByNetworkId(final Long networkId) {
        String sql = "DELETE FROM sub_project_type WHERE network_id = ? ";
        performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
            public Void perform(PreparedStatement statement) throws Exception {
                int currIndex = 1;
                statement.setLong(currIndex++, networkId);
                statement.execute();
                return null;
            }
        });
    }

    /**
     * Rejects partially loaded instances before delegating, since fillPreparedStatementFromDto
     * writes all seven attributes, including any that were never set.
     */
    public int update(SubProjectType dto) {
        if (dto.isOnlyPartialInstance())
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        return super.update(dto);
    }

    public int[] updateBatch(Collection<SubProjectType> dtos) {
        // The whole collection is checked before the base batch runs, so a single partial instance
        // aborts the call with nothing written.
        for (Iterator<SubProjectType> it = dtos.iterator(); it.hasNext();) {
            if (it.next().isOnlyPartialInstance())
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
        }
        return super.updateBatch(dtos);
    }

    /**
     * Binds parameters 1 to 7 in the same order as the constructor column list, id first, so
     * moving a column there requires moving its index here.
     */
    protected void fillPreparedStatementFromDto(PreparedStatement statement, SubProjectType subProjectType) throws SQLException {
       JDBCHelper.setLong(statement, 1, subProjectType.getId());
       JDBCHelper.setLong(statement, 2, subProjectType.getNetworkId());
       statement.setString(3, subProjectType.getCode());
       statement.setString(4, subProjectType.getName());
       statement.setString(5, subProjectType.getComment());
       JDBCHelper.setLong(statement, 6, subProjectType.getMasterDataSetId());
       JDBCHelper.setBoolean(statement, 7, subProjectType.getIsAsBuiltType());
    }

    public List<SubProjectType> getByNetwork(Network network) {
        // A null network throws NullPointerException here; the id overload does the work.
        return getByNetwork(network.getId());
    }

    public List<SubProjectType> getByNetwork(final Long networkId) {
       // The condition has a single placeholder for network_id, which the preparer fills at index
       // 1. A null id fails when setLong unboxes it.
       SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "network_id"),
               SQLValue.INSERT_VALUE);
       return getListWithCondition(cond, new StatementPreparer() {
           public void fillInsertValues(PreparedStatement statement) throws SQLException {
               statement.setLong(1, networkId);
           }
       });
    }

    public List<SubProjectType> getByMasterDataSet(MasterDataSet masterDataSet) {
        return getByMasterDataSet(masterDataSet.getId());
    }

    public List<SubProjectType> getByMasterDataSet(final Long masterDataSetId) {
       // Same pattern as getByNetwork, on master_data_set_id with one bound parameter.
       SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "master_data_set_id"),
               SQLValue.INSERT_VALUE);
       return getListWithCondition(cond, new StatementPreparer() {
           public void fillInsertValues(PreparedStatement statement) throws SQLException {
               statement.setLong(1, masterDataSetId);
           }
       });
    }

    public List<SubProjectType> getByNetworks(Collection<Long> networkId) {
       // An empty collection returns a new empty list without querying, since an empty IN () list
       // is not valid SQL.
       if (networkId.isEmpty()) return new ArrayList<>();
       SQLValue[] foreignEntityValues = new SQLValue[networkId.size()];
       int n = 0;
       // Each id becomes an SQLValue through getSQLValueForId, and the array is filled in
       // iteration order, with n tracking the next free slot.
       for (Iterator<Long> it = networkId.iterator(); it.hasNext();) {
           foreignEntityValues[n] = getSQLValueForId(it.next());
           ++n;
       }
       SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "network_id"),
               SQLConstruct.commaParenthesis(foreignEntityValues));
       // The preparer binds no parameters, so the IN list is made only of the values produced by
       // getSQLValueForId.
       return getListWithCondition(cond, new StatementPreparer() {
           public void fillInsertValues(PreparedStatement statement) throws SQLException {
           }
       });
    }

    public List<SubProjectType> getByMasterDataSets(Collection<Long> masterDataSetId) {
       // Same steps as getByNetworks on master_data_set_id, including the early empty-list return.
       if (masterDataSetId.isEmpty()) return new ArrayList<>();
       SQLValue[] foreignEntityValues = new SQLValue[masterDataSetId.size()];
       int n = 0;
       for (Iterator<Long> it = masterDataSetId.iterator(); it.hasNext();) {
           foreignEntityValues[n] = getSQLValueForId(it.next());
           ++n;
       }
       SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "master_data_set_id"),
               SQLConstruct.commaParenthesis(foreignEntityValues));
       return getListWithCondition(cond, new StatementPreparer() {
           public void fillInsertValues(PreparedStatement statement) throws SQLException {
           }
       });
    }

}
