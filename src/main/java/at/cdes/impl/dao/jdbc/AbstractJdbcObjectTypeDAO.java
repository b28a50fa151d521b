/*
 * Maps the object_type table to ObjectType DTOs on top of the generic id-based DAO base class,
 * which is given the table name, the id key column and six column names in a fixed order. The
 * SELECT clause builders, the two positional result-set readers and the statement filler all rely
 * on that same order, and getNumberOfDtoAttributes states its length, so a column added or moved
 * must change in all of them. Extra finders select rows by network id or master data set id,
 * either one id or a collection of ids. A bulk delete removes the rows of one network, and updates
 * refuse DTOs flagged as only partly loaded.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.MasterDataSet;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.ObjectType;
import at.cdes.impl.dao.GenObjectTypeDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public abstract class AbstractJdbcObjectTypeDAO extends AbstrIdDAO<ObjectType> implements GenObjectTypeDAO {
    /**
     * The column order here is id, code, name, comment, network_id, master_data_set_id.
     * fillPreparedStatementFromDto binds parameters 1 to 6 and fillDtoFromResultSet reads columns
     * 1 to 6 in exactly this order.
     */
    public AbstractJdbcObjectTypeDAO() {
        super(
        ObjectType.class, 
        "id", 
        "object_type",
        new String[] {"id", "code", "name", "comment", "network_id", "master_data_set_id"}
        );
    }

    
    private static String getStringWithoutException(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Should never come here
            throw new RuntimeException(e);
        }
    }

    private static byte[] getBytesWithoutException(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Should never come here
            throw new RuntimeException(e);
        }
    }

    
    public static String getSelectNullClauseForDto() {
        return getSelectNullClauseForDto(null);
    }

    /**
     * Emits one NULL per column so a query can fill this entity's six positions with nothing while
     * later column positions stay aligned. With prefix "ot_" it yields "NULL AS ot_id,NULL AS
     * ot_code,...,NULL AS ot_master_data_set_id ", and without a prefix it yields six bare NULLs.
     * The trailing space lets callers append the next keyword directly.
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix) {
        return "NULL"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"id") + ",NULL"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"code") + ",NULL"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"name") + ",NULL"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"comment") + ",NULL"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"network_id") + ",NULL"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"master_data_set_id") + 	" ";
    }

    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("object_type", null);
    }

    public static String getSelectClauseForDto(String entityLocalName) {
        return getSelectClauseForDto(entityLocalName, null);
    }

    /**
     * Qualifies each column with the table alias and renames it when a prefix is given. For alias
     * "t" and prefix "p_", the result starts "t.id AS p_id,t.code AS p_code" and ends with a
     * space. A null prefix keeps the plain column names.
     */
    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
        return entityLocalName+".id"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"id") + ","+entityLocalName+".code"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"code") + ","+entityLocalName+".name"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"name") + ","+entityLocalName+".comment"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"comment") + ","+entityLocalName+".network_id"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"network_id") + ","+entityLocalName+".master_data_set_id"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"master_data_set_id") + 	" ";
    }

    /**
     * Reads columns 1 to 6 by position, so the query must select this entity's columns first and
     * in the constructor's order.
     */
    @Override
    protected ObjectType fillDtoFromResultSet(ResultSet rs) throws SQLException {
        int columnIndex = 0;
        ObjectType objectType = new ObjectType();
        columnIndex++; objectType.setId(JDBCHelper.getLong(rs, columnIndex)); 
        columnIndex++; objectType.setCode(rs.getString(columnIndex)); 
        columnIndex++; objectType.setName(rs.getString(columnIndex)); 
        columnIndex++; objectType.setComment(rs.getString(columnIndex)); 
        columnIndex++; objectType.setNetworkId(JDBCHelper.getLong(rs, columnIndex)); 
        columnIndex++; objectType.setMasterDataSetId(JDBCHelper.getLong(rs, columnIndex)); 
        return objectType;
    }

    /**
     * Reads six consecutive columns starting just after the counter's current value and leaves the
     * counter on the last column read, so several entities in one joined row can be read in turn.
     * A counter at 4 reads columns 5 to 10 and ends at 10.
     */
    public static ObjectType fillObjectTypeFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
        ObjectType objectType = new ObjectType();
        objectType.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet())); 
        objectType.setCode(rs.getString(columnIndex.incrementAndGet())); 
        objectType.setName(rs.getString(columnIndex.incrementAndGet())); 
        objectType.setComment(rs.getString(columnIndex.incrementAndGet())); 
        objectType.setNetworkId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet())); 
        objectType.setMasterDataSetId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet())); 
        return objectType;
    }

    public static ObjectType fillObjectTypeFromResultSet(ResultSet rs) throws SQLException {
        return fillObjectTypeFromResultSet(rs, new AtomicInteger(0));
    }

    /**
     * Must equal the six columns the select clauses produce, for callers that step over this
     * entity's columns by count.
     */
    public static int getNumberOfDtoAttributes() {
        return 6;
    }


    /**
     * Removes every object type of one network in a single statement, without loading any DTOs.
     */
    public void deleteByNetworkId(final Long networkId) {
        final String sql = "DELETE FROM " + "object_type" + " WHERE network_id = ? ";
        performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
        
            @Override
            public Void perform(PreparedStatement statement) throws Exception {
                int currIndex = 1;
                // networkId is unboxed for setLong, so a null id throws NullPointerException
                // before the statement runs.
                statement.setLong(currIndex++, networkId);
                statement.execute();
                return null;
            }
        });
    }

    @Override
    public int update(ObjectType dto) {
        // Partial instances were not read in full, and fillPreparedStatementFromDto binds all six
        // fields, so saving one would write unread fields back; it is rejected before any SQL is
        // issued.
        if (dto.isOnlyPartialInstance()) {
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        }
        return super.update(dto);
    }

    @Override
    public int[] updateBatch(Collection<ObjectType> dtos) {
        // Checks every DTO first, so a single partial one aborts the whole batch before anything
        // is written.
        for (ObjectType dto : dtos) {
            if (dto.isOnlyPartialInstance()) {
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
            }
        }
        return super.updateBatch(dtos);
    }






    /**
     * Parameter indexes 1 to 6 follow the constructor's column order. Long fields go through
     * JDBCHelper.setLong and text fields through setString.
     */
    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement statement, ObjectType objectType) throws SQLException {
        JDBCHelper.setLong(statement, 1, objectType.getId());
        statement.setString(2, objectType.getCode());
        statement.setString(3, objectType.getName());
        statement.setString(4, objectType.getComment());
        JDBCHelper.setLong(statement, 5, objectType.getNetworkId());
        JDBCHelper.setLong(statement, 6, objectType.getMasterDataSetId());
    }



    /**
     * Delegates with the network's id, so the network must be non-null.
     */
    public List<ObjectType> getByNetwork(Network network) {
        return getByNetwork(network.getId());
    }

    public List<ObjectType> getByNetwork(final Long networkId) {
        // Compares network_id against one placeholder, which the preparer below binds as parameter
        // 1. A null networkId fails on unboxing in setLong.
        final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "network_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
                
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, networkId);
            }
        });
    }

    public List<ObjectType> getByMasterDataSet(MasterDataSet masterDataSet) {
        return getByMasterDataSet(masterDataSet.getId());
    }

    public List<ObjectType> getByMasterDataSet(final Long masterDataSetId) {
        // Same single-placeholder pattern as getByNetwork, applied to master_data_set_id.
        final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "master_data_set_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
                
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, masterDataSetId);
            }
        });
    }


    public List<ObjectType> getByNetworks(Collection<Long> networkId) {
        // Returns early because an IN list with no values is not valid SQL. The caller gets a new
        // mutable empty list.
        if (networkId.isEmpty()) {
            return new ArrayList<>();
        }
        // Builds one SQL value per id in the collection's iteration order. For ids {3, 7}, the
        // condition becomes network_id IN with a list of two values.
        SQLValue[] foreignEntityValues = new SQLValue[networkId.size()];
        int n=0;
        for (Long id : networkId) {
            foreignEntityValues[n] = getSQLValueForId(id);
            ++n;
        }
        final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "network_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        // The preparer binds nothing, so the ids reach the query only through the values built
        // above.
        return getListWithCondition(cond, new StatementPreparer() {
                
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    public List<ObjectType> getByMasterDataSets(Collection<Long> masterDataSetId) {
        // Same early return as getByNetworks, for the same reason.
        if (masterDataSetId.isEmpty()) {
            return new ArrayList<>();
        }
        SQLValue[] foreignEntityValues = new SQLValue[masterDataSetId.size()];
        int n=0;
        for (Long id : masterDataSetId) {
            foreignEntityValues[n] = getSQLValueForId(id);
            ++n;
        }
        // One IN value per master data set id, built like the network variant, with nothing left
        // to bind afterwards.
        final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "master_data_set_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
                
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

}
