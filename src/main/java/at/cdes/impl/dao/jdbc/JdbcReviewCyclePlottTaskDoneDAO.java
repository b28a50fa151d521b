/*
 * Maps rows of review_cycle_plott_task_done to ReviewCyclePlottTaskDone objects and back through
 * the AbstrIdDAO base class. Each row has three long id columns followed by done_date and
 * obsoleted_date, and the two dates are read and written with JDBCHelper's UTC-seconds helpers.
 * The constructor's five-column order is repeated by position in the select-clause builders, both
 * result-set readers, the statement filler and getNumberOfDtoAttributes, so all of them must
 * change together. Lookups by task, order step or order build an SQLCondition and pass it to the
 * inherited getListWithCondition; the condition is either equality against one bound long or an IN
 * list of ids. Updates refuse DTOs flagged as partial.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.PlottOrder;
import at.cdes.api.dto.ReviewCyclePlottTaskDone;
import at.cdes.impl.dao.ReviewCyclePlottTaskDoneDAO;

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

public class JdbcReviewCyclePlottTaskDoneDAO extends AbstrIdDAO<ReviewCyclePlottTaskDone> implements ReviewCyclePlottTaskDoneDAO {

    public JdbcReviewCyclePlottTaskDoneDAO() {
        // Hands the base class the DTO class, "taskId" as the id property, the table name and five
        // columns. The two date columns come last, and every positional index below depends on
        // this order.
        super(ReviewCyclePlottTaskDone.class, "taskId", "review_cycle_plott_task_done", new String[] {"task_id","order_step_id","order_id","done_date","obsoleted_date"});
    }

    /**
     * Converts UTF-8 bytes to a String and returns null for null input. The encoding exception is
     * wrapped unchecked.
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
     * Converts a String to UTF-8 bytes. A null argument is not guarded and fails with
     * NullPointerException.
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
     * Builds five NULLs, optionally aliased, that match getSelectClauseForDto column for column.
     * With prefix "d_" the last entry is "NULL AS d_obsoleted_date", followed by the trailing
     * space. Without a prefix the result is "NULL,NULL,NULL,NULL,NULL ".
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix) {
        return
            "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "task_id"))
            + "," +
            "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "order_step_id"))
            + "," +
            "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "order_id"))
            + "," +
            "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "done_date"))
            + "," +
            "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "obsoleted_date"))
         + " ";
    }

    
    /**
     * Defaults the qualifier to the table name and omits aliases.
     */
    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("review_cycle_plott_task_done", null );
    }

    public static String getSelectClauseForDto(String entityLocalName) {
        return getSelectClauseForDto(entityLocalName, null );
    }
    
    /**
     * Qualifies all five columns with entityLocalName and aliases each one as prefix plus column
     * name when a prefix is supplied. For "x" and "q_" the list ends with "x.obsoleted_date AS
     * q_obsoleted_date ". Leaving the prefix null gives bare qualified names.
     */
    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
        return  
            entityLocalName + ".task_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "task_id"))
            + "," +
            entityLocalName + ".order_step_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "order_step_id"))
            + "," +
            entityLocalName + ".order_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "order_id"))
            + "," +
            entityLocalName + ".done_date" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "done_date"))
            + "," +
            entityLocalName + ".obsoleted_date" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "obsoleted_date"))
         + " ";
    }


    @Override
    protected ReviewCyclePlottTaskDone fillDtoFromResultSet(ResultSet rs) throws SQLException {
        // A local counter pre-incremented from 0 reads positions 1 to 5, so the result set must
        // begin with these five columns in constructor order.
        int idx = 0;
        ReviewCyclePlottTaskDone dto = new ReviewCyclePlottTaskDone();
        
        dto.setTaskId( JDBCHelper.getLong( rs, ++idx ));
        dto.setOrderStepId( JDBCHelper.getLong( rs, ++idx ));
        dto.setOrderId( JDBCHelper.getLong( rs, ++idx ));
        // Reads the two date columns with getUtcSeconds rather than getLong, and writes them with
        // the matching setUtcSeconds in fillPreparedStatementFromDto.
        dto.setDoneDate( JDBCHelper.getUtcSeconds( rs, ++idx ));
        dto.setObsoletedDate( JDBCHelper.getUtcSeconds( rs, ++idx ));
        return dto;
    }
    
    /**
     * Advances the shared counter once per column, five in all, and leaves it on the last column
     * consumed. Starting at 3, for example, it reads columns 4 through 8 and leaves idx at 8,
     * ready for the next DTO in a joined row.
     */
    public static ReviewCyclePlottTaskDone fillReviewCyclePlottTaskDoneFromResultSet(ResultSet rs, AtomicInteger idx) throws SQLException {
        ReviewCyclePlottTaskDone dto = new ReviewCyclePlottTaskDone();
        
        dto.setTaskId( JDBCHelper.getLong( rs, idx.incrementAndGet() ));
        dto.setOrderStepId( JDBCHelper.getLong( rs, idx.incrementAndGet() ));
        dto.setOrderId( JDBCHelper.getLong( rs, idx.incrementAndGet() ));
        dto.setDoneDate( JDBCHelper.getUtcSeconds( rs, idx.incrementAndGet() ));
        dto.setObsoletedDate( JDBCHelper.getUtcSeconds( rs, idx.incrementAndGet() ));
        return dto;
    }
    
    public static ReviewCyclePlottTaskDone fillReviewCyclePlottTaskDoneFromResultSet(ResultSet rs) throws SQLException {
        // Starting the counter at 0 makes this read columns 1 to 5, matching fillDtoFromResultSet.
        return fillReviewCyclePlottTaskDoneFromResultSet(rs, new AtomicInteger(0));
    }
    
    /**
     * Matches the five columns handled by the readers and fillPreparedStatementFromDto. Adding a
     * column means raising this value too.
     */
    public static int getNumberOfDtoAttributes() {
        return 5;
    }
    
    @Override
    public int update(ReviewCyclePlottTaskDone o) {
        // Throws before super.update, so a DTO flagged as partial is never passed on to the base
        // class.
        if(o.isOnlyPartialInstance()) {
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        }
        return super.update(o);
    }

    @Override
    public int[] updateBatch(Collection<ReviewCyclePlottTaskDone> objects) {
        // The loop finishes over the whole collection before delegating. One partial element
        // anywhere aborts the batch before any of it reaches super.updateBatch.
        for(Iterator<ReviewCyclePlottTaskDone> iter = objects.iterator(); iter.hasNext();) {
            if(iter.next().isOnlyPartialInstance()) {
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
            }
        }
        return super.updateBatch(objects);
    }

    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement stmt, ReviewCyclePlottTaskDone dto) throws SQLException {
        // Binds parameters 1 to 5 in constructor column order. The dates at indexes 4 and 5 go
        // through setUtcSeconds.
        JDBCHelper.setLong(stmt, 1, dto.getTaskId());
        JDBCHelper.setLong(stmt, 2, dto.getOrderStepId());
        JDBCHelper.setLong(stmt, 3, dto.getOrderId());
        JDBCHelper.setUtcSeconds(stmt, 4, dto.getDoneDate());
        JDBCHelper.setUtcSeconds(stmt, 5, dto.getObsoletedDate());
    }
    

    @Override
    public List<ReviewCyclePlottTaskDone> getByTask(final DocumentVersionTask dVT) {
        // Delegates with the task's id. A null argument throws NullPointerException on getTaskId.
        return getByTask(dVT.getTaskId());
    }
    
    @Override
    public List<ReviewCyclePlottTaskDone> getByTask(final Long dVTId) {
        // The equality condition carries a single INSERT_VALUE placeholder, which the anonymous
        // preparer fills as parameter 1.
        SQLCondition condition = SQLCondition.eq(
            SQLValue.tableColumn(getTableName(), "task_id"),
            SQLValue.INSERT_VALUE
            );
        return getListWithCondition(condition, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement stmt) throws SQLException {
                // The Long is unboxed for setLong, so passing null throws NullPointerException
                // rather than searching for NULL.
                stmt.setLong(1, dVTId);
            }
        });
    }
    
    @Override
    public List<ReviewCyclePlottTaskDone> getByOrderStep(final OrderStep oS) {
        return getByOrderStep(oS.getId());
    }
    
    @Override
    public List<ReviewCyclePlottTaskDone> getByOrderStep(final Long oSId) {
        // Mirrors getByTask but compares order_step_id. The same unboxing rule applies to a null
        // oSId.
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
    public List<ReviewCyclePlottTaskDone> getByOrder(final PlottOrder plottOrder) {
        return getByOrder(plottOrder.getId());
    }
    
    @Override
    public List<ReviewCyclePlottTaskDone> getByOrder(final Long plottOrderId) {
        // Mirrors the single-id lookup on order_id. A null plottOrderId fails when the preparer
        // unboxes it.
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
    public List<ReviewCyclePlottTaskDone> getByTasks(final Collection<Long> dVTIds) {
        // Returns a fresh empty list for an empty collection, so no query runs and no empty IN
        // list is formed. A null collection throws NullPointerException.
        if(dVTIds.isEmpty()) return new ArrayList<ReviewCyclePlottTaskDone>();
        SQLValue[] whereInValues = new SQLValue[ dVTIds.size() ];
        int n = 0;
        
        for(Iterator<Long> iter = dVTIds.iterator(); iter.hasNext(); ) {
            // Fills the array in iteration order, one SQLValue per id, as produced by the
            // inherited getSQLValueForId.
            whereInValues[n] = getSQLValueForId(iter.next());
            ++n;
        }
        
        SQLCondition condition = SQLCondition.in(SQLValue.tableColumn(getTableName(), "task_id"), SQLConstruct.commaParenthesis(whereInValues));
        // No parameters are bound here; the id values travel only inside the SQLValue objects
        // placed in the IN construct.
        return getListWithCondition(condition,
            new StatementPreparer() {
                @Override
                public void fillInsertValues(PreparedStatement stmt) throws SQLException {
                    // do nothing
                }
            });
    }
    
    @Override
    public List<ReviewCyclePlottTaskDone> getByOrderSteps(final Collection<Long> oSIds) {
        // Has the same structure as getByTasks, on order_step_id, including the empty-collection
        // short cut.
        if(oSIds.isEmpty()) return new ArrayList<ReviewCyclePlottTaskDone>();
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
    public List<ReviewCyclePlottTaskDone> getByOrders(final Collection<Long> plottOrderIds) {
        // Has the same structure on order_id. Duplicate ids simply repeat in the IN list.
        if(plottOrderIds.isEmpty()) return new ArrayList<ReviewCyclePlottTaskDone>();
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
