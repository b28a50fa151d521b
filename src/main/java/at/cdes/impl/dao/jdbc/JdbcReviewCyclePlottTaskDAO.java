/*
 * Maps rows of the review_cycle_plott_task table, which has three long columns, to
 * ReviewCyclePlottTask objects and back, building on the AbstrIdDAO base class. The constructor's
 * column list fixes one order: task_id, order_step_id, order_id. The select-clause builders, both
 * result-set readers and fillPreparedStatementFromDto all repeat that order by position, so they
 * must change together. Each finder builds an SQLCondition on one column and passes it to the
 * inherited getListWithCondition. The condition is either equality with a single bound long or an
 * IN list of id values. Update paths reject DTOs flagged as partial before delegating to the base
 * class.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.PlottOrder;
import at.cdes.api.dto.ReviewCyclePlottTask;
import at.cdes.impl.dao.ReviewCyclePlottTaskDAO;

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

public class JdbcReviewCyclePlottTaskDAO extends AbstrIdDAO<ReviewCyclePlottTask> implements ReviewCyclePlottTaskDAO {

    public JdbcReviewCyclePlottTaskDAO() {
        // Registers the DTO class, "taskId" as the id property, the table name and the column list
        // with the base class. The column order given here is the positional order that every
        // other method in this class reads and writes.
        super(ReviewCyclePlottTask.class, "taskId", "review_cycle_plott_task", new String[] {"task_id","order_step_id","order_id"});
    }

    /**
     * Decodes bytes as UTF-8 and passes null through as null. The checked
     * UnsupportedEncodingException is rethrown as a RuntimeException, so callers need no throws
     * clause.
     */
    private static String getStringWithoutException(byte[] b) {
        if(b == null) return null;
        try {
            return new String(b, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * Encodes a string as UTF-8 bytes. Unlike the decoder it has no null guard, so a null string
     * raises NullPointerException.
     */
    private static byte[] getBytesWithoutException(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
    }

    public static String getSelectNullClauseForDto() {
        return getSelectNullClauseForDto( null );
    }
    
    /**
     * Emits one NULL per column, in the same order as getSelectClauseForDto, so the two clauses
     * line up position by position. Without a prefix the result is "NULL,NULL,NULL ". With prefix
     * "rc_" it is "NULL AS rc_task_id,NULL AS rc_order_step_id,NULL AS rc_order_id ", and the
     * trailing space is kept.
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix) {
        return
            "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "task_id"))
            + "," +
            "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "order_step_id"))
            + "," +
            "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "order_id"))
         + " ";
    }

    
    /**
     * Qualifies the columns with the table name itself and adds no aliases.
     */
    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("review_cycle_plott_task", null );
    }

    public static String getSelectClauseForDto(String entityLocalName) {
        return getSelectClauseForDto(entityLocalName, null );
    }
    
    /**
     * Qualifies each column with entityLocalName and, when a prefix is given, aliases it as the
     * prefix plus the column name. For "t" and "p_" this yields "t.task_id AS
     * p_task_id,t.order_step_id AS p_order_step_id,t.order_id AS p_order_id ", with a trailing
     * space.
     */
    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
        return  
            entityLocalName + ".task_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "task_id"))
            + "," +
            entityLocalName + ".order_step_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "order_step_id"))
            + "," +
            entityLocalName + ".order_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "order_id"))
         + " ";
    }


    @Override
    protected ReviewCyclePlottTask fillDtoFromResultSet(ResultSet rs) throws SQLException {
        // Reads columns from position 1 upward by pre-incrementing idx. This assumes the row
        // starts with this DTO's three columns in constructor order.
        int idx = 0;
        ReviewCyclePlottTask dto = new ReviewCyclePlottTask();
        
        dto.setTaskId( JDBCHelper.getLong( rs, ++idx ));
        dto.setOrderStepId( JDBCHelper.getLong( rs, ++idx ));
        dto.setOrderId( JDBCHelper.getLong( rs, ++idx ));
        return dto;
    }
    
    /**
     * Reads three consecutive columns after the position held in idx and leaves idx on the last
     * one read. A caller can therefore read several DTOs from one joined row with a shared
     * counter. For example, idx at 4 reads columns 5, 6 and 7 and ends at 7.
     */
    public static ReviewCyclePlottTask fillReviewCyclePlottTaskFromResultSet(ResultSet rs, AtomicInteger idx) throws SQLException {
        ReviewCyclePlottTask dto = new ReviewCyclePlottTask();
        
        dto.setTaskId( JDBCHelper.getLong( rs, idx.incrementAndGet() ));
        dto.setOrderStepId( JDBCHelper.getLong( rs, idx.incrementAndGet() ));
        dto.setOrderId( JDBCHelper.getLong( rs, idx.incrementAndGet() ));
        return dto;
    }
    
    public static ReviewCyclePlottTask fillReviewCyclePlottTaskFromResultSet(ResultSet rs) throws SQLException {
        // A fresh counter at 0 makes this read columns 1 to 3, the same as fillDtoFromResultSet.
        return fillReviewCyclePlottTaskFromResultSet(rs, new AtomicInteger(0));
    }
    
    /**
     * Equals the number of columns read and written per DTO, so it must change with the column
     * list.
     */
    public static int getNumberOfDtoAttributes() {
        return 3;
    }
    
    @Override
    public int update(ReviewCyclePlottTask o) {
        // Rejects a partial instance before the call reaches the base class, so super.update never
        // sees a DTO flagged as partial.
        if(o.isOnlyPartialInstance()) {
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        }
        return super.update(o);
    }

    @Override
    public int[] updateBatch(Collection<ReviewCyclePlottTask> objects) {
        // Checks every element before the batch is delegated. A single partial instance therefore
        // rejects the whole collection, and nothing is passed to the base class.
        for(Iterator<ReviewCyclePlottTask> iter = objects.iterator(); iter.hasNext();) {
            if(iter.next().isOnlyPartialInstance()) {
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
            }
        }
        return super.updateBatch(objects);
    }

    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement stmt, ReviewCyclePlottTask dto) throws SQLException {
        // Parameter indexes 1 to 3 follow the constructor's column order. Reordering the columns
        // there without changing these indexes would bind values to the wrong columns.
        JDBCHelper.setLong(stmt, 1, dto.getTaskId());
        JDBCHelper.setLong(stmt, 2, dto.getOrderStepId());
        JDBCHelper.setLong(stmt, 3, dto.getOrderId());
    }
    

    @Override
    public List<ReviewCyclePlottTask> getByTask(final DocumentVersionTask dVT) {
        // Looks up by the task's id. A null dVT raises NullPointerException here.
        return getByTask(dVT.getTaskId());
    }
    
    @Override
    public List<ReviewCyclePlottTask> getByTask(final Long dVTId) {
        SQLCondition condition = SQLCondition.eq(
            SQLValue.tableColumn(getTableName(), "task_id"),
            SQLValue.INSERT_VALUE
            );
        return getListWithCondition(condition, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement stmt) throws SQLException {
                // setLong takes a primitive long, so a null dVTId fails with NullPointerException
                // on unboxing instead of matching rows with a NULL task_id.
                stmt.setLong(1, dVTId);
            }
        });
    }
    
    @Override
    public List<ReviewCyclePlottTask> getByOrderStep(final OrderStep oS) {
        return getByOrderStep(oS.getId());
    }
    
    @Override
    public List<ReviewCyclePlottTask> getByOrderStep(final Long oSId) {
        // Follows the same shape as getByTask, on order_step_id. A null oSId likewise fails on
        // unboxing in the preparer.
        SQLCondition condition = SQLCondition.eq(
            SQLValue.tableColumn(getTableName(), "order_step_id"),
            SQLValue.INSERT_VALUE
            );
        return getListWithCondition(condition, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement stmt) throws SQLException {
                stmt.setLong(1, oSId);
            }
        });
    }
    
    @Override
    public List<ReviewCyclePlottTask> getByOrder(final PlottOrder plottOrder) {
        return getByOrder(plottOrder.getId());
    }
    
    @Override
    public List<ReviewCyclePlottTask> getByOrder(final Long plottOrderId) {
        // Follows the same single-placeholder pattern on order_id.
        SQLCondition condition = SQLCondition.eq(
            SQLValue.tableColumn(getTableName(), "order_id"),
            SQLValue.INSERT_VALUE
            );
        return getListWithCondition(condition, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement stmt) throws SQLException {
                stmt.setLong(1, plottOrderId);
            }
        });
    }
    
    @Override
    public List<ReviewCyclePlottTask> getByTasks(final Collection<Long> dVTIds) {
        // An empty collection returns a new empty list without querying, which also avoids an IN
        // clause with no values. A null collection raises NullPointerException.
        if(dVTIds.isEmpty()) return new ArrayList<ReviewCyclePlottTask>();
        SQLValue[] whereInValues = new SQLValue[ dVTIds.size() ];
        int n = 0;
        
        for(Iterator<Long> iter = dVTIds.iterator(); iter.hasNext(); ) {
            // Turns each id into an SQLValue through the inherited getSQLValueForId, filling the
            // array in iteration order.
            whereInValues[n] = getSQLValueForId(iter.next());
            ++n;
        }
        
        SQLCondition condition = SQLCondition.in(SQLValue.tableColumn(getTableName(), "task_id"), SQLConstruct.commaParenthesis(whereInValues));
        // The preparer binds nothing, so the ids reach the query only through the SQLValue objects
        // in the IN list.
        return getListWithCondition(condition,
            new StatementPreparer() {
                @Override
                public void fillInsertValues(PreparedStatement stmt) throws SQLException {
                    // do nothing
                }
            });
    }
    
    @Override
    public List<ReviewCyclePlottTask> getByOrderSteps(final Collection<Long> oSIds) {
        // Follows the same shape as getByTasks, filtering on order_step_id.
        if(oSIds.isEmpty()) return new ArrayList<ReviewCyclePlottTask>();
        SQLValue[] whereInValues = new SQLValue[ oSIds.size() ];
        int n = 0;
        
        for(Iterator<Long> iter = oSIds.iterator(); iter.hasNext(); ) {
            whereInValues[n] = getSQLValueForId(iter.next());
            ++n;
        }
        
        SQLCondition condition = SQLCondition.in(SQLValue.tableColumn(getTableName(), "order_step_id"), SQLConstruct.commaParenthesis(whereInValues));
        return getListWithCondition(condition,
            new StatementPreparer() {
                @Override
                public void fillInsertValues(PreparedStatement stmt) throws SQLException {
                    // do nothing
                }
            });
    }
    
    @Override
    public List<ReviewCyclePlottTask> getByOrders(final Collection<Long> plottOrderIds) {
        // Follows the same shape again on order_id. An empty collection short-circuits to an empty
        // list.
        if(plottOrderIds.isEmpty()) return new ArrayList<ReviewCyclePlottTask>();
        SQLValue[] whereInValues = new SQLValue[ plottOrderIds.size() ];
        int n = 0;
        
        for(Iterator<Long> iter = plottOrderIds.iterator(); iter.hasNext(); ) {
            whereInValues[n] = getSQLValueForId(iter.next());
            ++n;
        }
        
        SQLCondition condition = SQLCondition.in(SQLValue.tableColumn(getTableName(), "order_id"), SQLConstruct.commaParenthesis(whereInValues));
        return getListWithCondition(condition,
            new StatementPreparer() {
                @Override
                public void fillInsertValues(PreparedStatement stmt) throws SQLException {
                    // do nothing
                }
            });
    }
    
}
