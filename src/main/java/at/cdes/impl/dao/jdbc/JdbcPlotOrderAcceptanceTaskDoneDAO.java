package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.PlotOrderAcceptanceTaskDone;
import at.cdes.api.dto.PlottOrder;
import at.cdes.impl.dao.PlotOrderAcceptanceTaskDoneDAO;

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

/**
 * DAO for plot_order_acceptance_task_done. It has the same three key columns as the task table
 * plus two dates, read and written as UTC seconds. Column positions must agree across every
 * method.
 */
public class JdbcPlotOrderAcceptanceTaskDoneDAO extends AbstrIdDAO<PlotOrderAcceptanceTaskDone> implements
    PlotOrderAcceptanceTaskDoneDAO {

    /**
     * The column order fixes read positions 1 to 5 and bind positions 1 to 5. obsolete_date is 4
     * and done_date is 5. Any change must be made together with the fill methods, both clause
     * builders and getNumberOfDtoAttributes.
     */
    public JdbcPlotOrderAcceptanceTaskDoneDAO() {
        super(PlotOrderAcceptanceTaskDone.class, "taskId", 
            "plot_order_acceptance_task_done", 
            new String[] {
            "task_id",
            "order_step_id",
            "order_id",
            "obsolete_date",
            "done_date"});
    }
    
    
    
    
    
    
    private static String getStringWithoutException(byte[] buf) {
        if (null == buf) 
            return null;
        try {
            return new String(buf, "UTF-8");
        } catch(UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
    
    private static byte[] getBytesWithoutException(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
    
    
    /**
     * Creates a String to be used together with a SQL "select" statement to replace the columns
     * which will be read for the Dto with NULL entries.
     *
     * @return a String to be used together with a SQL "select" statement to replace the columns
     * which will be read for the Dto with NULL entries.
     */
    public static String getSelectNullClauseForDto() {
        return getSelectNullClauseForDto(null);
    }
    
    /**
     * Creates a String to be used together with a SQL "select" statement to replace the columns
     * which will be read for the Dto with NULL entries.
     *
     * @param columnNamePrefix a prefix for the column name
     * @return a String to be used together with a SQL "select" statement to replace the columns
     * which will be read for the Dto with NULL entries.
     */
    public static String getSelectNullClauseForDto(final String columnNamePrefix) {
        // Emits five NULLs in the column order of getSelectClauseForDto. Substituting this for the
        // real columns keeps the positions of any following columns unchanged. Without a prefix,
        // no aliases are added.
        StringBuilder sql = new StringBuilder();
        sql.append("NULL").append((null == columnNamePrefix ? "" : " AS " + columnNamePrefix + "task_id")).append(",");
        sql.append("NULL").append((null == columnNamePrefix ? "" : " AS " + columnNamePrefix + "order_step_id")).append(",");
        sql.append("NULL").append((null == columnNamePrefix ? "" : " AS " + columnNamePrefix + "order_id")).append(",");
        sql.append("NULL").append((null == columnNamePrefix ? "" : " AS " + columnNamePrefix + "obsolete_date")).append(",");
        sql.append("NULL").append((null == columnNamePrefix ? "" : " AS " + columnNamePrefix + "done_date")).append(" ");
        return sql.toString();
    }
    
    
    /**
     * Creates a String to be used together with a SQL "select" statement to read all columns for
     * the Dto as stored in the database.  Such a clause looks like the following:
     *
     * <pre>{@code
     * "plot_order_acceptance_task_done.task_id,plot_order_acceptance_task_done.order_step_id,
     * plot_order_acceptance_task_done.order_id,plot_order_acceptance_task_done.obsolete_date,
     * plot_order_acceptance_task_done.done_date " }</pre>
     *
     * <p>
     * Note that the "select" keyword is left out!
     *
     * @return A String as described above, never <code>null</code>.  Does not contain the
     * keyword "select"!
     * @see #fillPlotOrderAcceptanceTaskDoneFromResultSet(java.sql.ResultSet, java.util.concurrent.atomic.AtomicInteger)
     * @see #getSelectClauseForDto(String)
     * @see #getSelectClauseForDto(String, String)
     * @see #getNumberOfDtoAttributes()
     */
    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("plot_order_acceptance_task_done", null); // NOI18N
    }
    
    /**
     * Creates a String to be used together with a SQL "select" statement to read all columns for
     * the Dto as stored in the database.  Such a clause might look like the following example:
     *
     * <pre>{@code
     * "x.task_id,x.order_step_id,x.order_id,x.obsolete_date,x.done_date " }</pre>
     *
     * <p>
     * Note that the "select" keyword is left out!  Here "x" stands for the given
     * (table-) alias or the real table name.
     *
     * @param entityLocalName the localName to use for the current entity (i.e. the name of
     * the table from which the columns should be read
     * @return A String as described above, never <code>null</code>.  Does not contain the
     * keyword "select"!
     * @see #fillPlotOrderAcceptanceTaskDoneFromResultSet(java.sql.ResultSet, java.util.concurrent.atomic.AtomicInteger)
     * @see #getSelectClauseForDto(String)
     * @see #getSelectClauseForDto(String, String)
     * @see #getNumberOfDtoAttributes()
     */
    public static String getSelectClauseForDto(final String entityLocalName) {
        return getSelectClauseForDto(entityLocalName, null);
    }
    
    /**
     * Creates a String to be used together with a SQL "select" statement to read all columns for
     * the Dto as stored in the database.  Such a clause might look like the following example:
     *
     * <pre>{@code
     * "x.task_id AS prefix_task_id,x.order_step_id AS prefix_order_step_id,x.order_id AS
     * prefix_order_id,x.obsolete_date AS prefix_obsolete_date,x.done_date AS prefix_done_date " }</pre>
     *
     * <p>
     * Note that the "select" keyword is left out!  Here "x" stands for the given
     * (table-) alias or the real table name.
     *
     * @param entityLocalName the localName to use for the current entity (i.e. the name of
     * the table from which the columns should be read
     * @param columnNamePrefix a prefix for the column name (e.g. "my_prefix_")
     * @return A String as described above, never <code>null</code>.  Does not contain the
     * keyword "select"!
     * @see #fillPlotOrderAcceptanceTaskDoneFromResultSet(java.sql.ResultSet, java.util.concurrent.atomic.AtomicInteger)
     * @see #getSelectClauseForDto(String)
     * @see #getSelectClauseForDto(String, String)
     * @see #getNumberOfDtoAttributes()
     */
    public static String getSelectClauseForDto(final String entityLocalName, final String columnNamePrefix) {
        // The order must match the readers. With alias "x" and prefix "p_" the last item is
        // "x.done_date AS p_done_date". The trailing space lets "FROM" follow directly.
        StringBuilder sql = new StringBuilder();
        sql.append(entityLocalName).append(".").append("task_id").append((null == columnNamePrefix ? "" : " AS " + columnNamePrefix + "task_id")).append(",");
        sql.append(entityLocalName).append(".").append("order_step_id").append((null == columnNamePrefix ? "" : " AS " + columnNamePrefix + "order_step_id")).append(",");
        sql.append(entityLocalName).append(".").append("order_id").append((null == columnNamePrefix ? "" : " AS " + columnNamePrefix + "order_id")).append(",");
        sql.append(entityLocalName).append(".").append("obsolete_date").append((null == columnNamePrefix ? "" : " AS " + columnNamePrefix + "obsolete_date")).append(",");
        sql.append(entityLocalName).append(".").append("done_date").append((null == columnNamePrefix ? "" : " AS " + columnNamePrefix + "done_date")).append(" ");
        return sql.toString();
    }
    // non-javadoc, see AbstrIdDAO#fillDtoFromResultSet(java.sql.ResultSet)
    @Override
    protected PlotOrderAcceptanceTaskDone fillDtoFromResultSet(final ResultSet rs) throws SQLException {
        // Positional read of columns 1 to 5. The two dates at 4 and 5 are converted from UTC
        // seconds by JDBCHelper.
        int i = 0;
        final PlotOrderAcceptanceTaskDone plotOrderAcceptanceTaskDone = new PlotOrderAcceptanceTaskDone();
        plotOrderAcceptanceTaskDone.setTaskId(JDBCHelper.getLong(rs, ++i));
        plotOrderAcceptanceTaskDone.setOrderStepId(JDBCHelper.getLong(rs, ++i));
        plotOrderAcceptanceTaskDone.setOrderId(JDBCHelper.getLong(rs, ++i));
        plotOrderAcceptanceTaskDone.setObsoleteDate(JDBCHelper.getUtcSeconds(rs, ++i));
        plotOrderAcceptanceTaskDone.setDoneDate(JDBCHelper.getUtcSeconds(rs, ++i));
        return plotOrderAcceptanceTaskDone;
    }
    
    /**
     * The shared cursor lets this DTO be read from the middle of a joined row. The counter is
     * incremented before each read. Starting at 3, it reads columns 4 to 8 and leaves the cursor
     * at 8 for the next reader.
     */
    public static PlotOrderAcceptanceTaskDone fillPlotOrderAcceptanceTaskDoneFromResultSet(final ResultSet rs, 
        final AtomicInteger i) throws SQLException {
        final PlotOrderAcceptanceTaskDone plotOrderAcceptanceTaskDone = new PlotOrderAcceptanceTaskDone();
        plotOrderAcceptanceTaskDone.setTaskId(JDBCHelper.getLong(rs, i.incrementAndGet()));
        plotOrderAcceptanceTaskDone.setOrderStepId(JDBCHelper.getLong(rs, i.incrementAndGet()));
        plotOrderAcceptanceTaskDone.setOrderId(JDBCHelper.getLong(rs, i.incrementAndGet()));
        plotOrderAcceptanceTaskDone.setObsoleteDate(JDBCHelper.getUtcSeconds(rs, i.incrementAndGet()));
        plotOrderAcceptanceTaskDone.setDoneDate(JDBCHelper.getUtcSeconds(rs, i.incrementAndGet()));
        return plotOrderAcceptanceTaskDone;
    }
    
    /**
     * The cursor starts at 0, so the row must begin with the five columns of this DTO.
     */
    public static PlotOrderAcceptanceTaskDone fillPlotOrderAcceptanceTaskDoneFromResultSet(final ResultSet rs) throws SQLException {
        return fillPlotOrderAcceptanceTaskDoneFromResultSet(rs, new AtomicInteger(0));
    }
    
    /**
     * Must equal the five columns emitted by the select and NULL clauses. Callers stepping the
     * cursor past this DTO depend on it.
     */
    public static int getNumberOfDtoAttributes() {
        return 5;
    }
    
    @Override
    public int update(PlotOrderAcceptanceTaskDone dto) {
        // A partial instance is refused before the base update. Writing it could replace unread
        // columns, including the dates, with whatever the instance holds.
        if(dto.isOnlyPartialInstance())
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        return super.update(dto);
    }

    @Override
    public int[] updateBatch(final Collection<PlotOrderAcceptanceTaskDone> dtos) {
        // Every element is checked first, so one partial instance aborts the batch before anything
        // is written. An empty collection goes straight to super.updateBatch.
        for(Iterator<PlotOrderAcceptanceTaskDone> it = dtos.iterator(); it.hasNext(); ) {
            if(it.next().isOnlyPartialInstance())
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
        }
        return super.updateBatch(dtos);
    }
    
    // non-javadoc, see AbstrIdDAO#fillPreparedStatementFromDto(java.sql.PreparedStatement, java.lang.Object)
    @Override
    protected void fillPreparedStatementFromDto(final PreparedStatement stmt,
        final PlotOrderAcceptanceTaskDone plotOrderAcceptanceTaskDone) throws SQLException {
        // Bind indices 1 to 5 follow the constructor columns. The dates at 4 and 5 are written as
        // UTC seconds, mirroring the read side.
        JDBCHelper.setLong(stmt, 1, plotOrderAcceptanceTaskDone.getTaskId());
        JDBCHelper.setLong(stmt, 2, plotOrderAcceptanceTaskDone.getOrderStepId());
        JDBCHelper.setLong(stmt, 3, plotOrderAcceptanceTaskDone.getOrderId());
        JDBCHelper.setUtcSeconds(stmt, 4, plotOrderAcceptanceTaskDone.getObsoleteDate());
        JDBCHelper.setUtcSeconds(stmt, 5, plotOrderAcceptanceTaskDone.getDoneDate());
    }
    
    // non-javadoc, see interface PlotOrderAcceptanceTaskDoneDAO#getByTask(at.cdes.api.dto.DocumentVersionTask)
    @Override
    public List<PlotOrderAcceptanceTaskDone> getByTask(final DocumentVersionTask documentVersionTask) {
        // Delegates by the task's id. A null task throws NullPointerException.
        return getByTask(documentVersionTask.getTaskId());
    }
    
    // non-javadoc, see interface PlotOrderAcceptanceTaskDoneDAO#getByTask(java.lang.Long)
    @Override
    public List<PlotOrderAcceptanceTaskDone> getByTask(final Long documentVersionTaskId) {
        // Single placeholder on task_id, bound at index 1 by the preparer.
        final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(
            getTableName(), "task_id"),
            SQLValue.INSERT_VALUE);
            
        return getListWithCondition(cond, new StatementPreparer() {
            // non-javadoc, see interface StatementPreparer#fillInsertValues
            @Override
            public void fillInsertValues(PreparedStatement stmt) throws SQLException {
                // Unboxing means a null id throws NullPointerException. It does not search for
                // NULL.
                stmt.setLong(1, documentVersionTaskId);
            }
            
        });
    }
    // non-javadoc, see interface PlotOrderAcceptanceTaskDoneDAO#getByOrderStep(at.cdes.api.dto.OrderStep)
    @Override
    public List<PlotOrderAcceptanceTaskDone> getByOrderStep(final OrderStep orderStep) {
        // Delegates by the order step's id. A null orderStep throws NullPointerException.
        return getByOrderStep(orderStep.getId());
    }
    
    // non-javadoc, see interface PlotOrderAcceptanceTaskDoneDAO#getByOrderStep(java.lang.Long)
    @Override
    public List<PlotOrderAcceptanceTaskDone> getByOrderStep(final Long orderStepId) {
        // Single placeholder on order_step_id, bound at index 1.
        final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(
            getTableName(), "order_step_id"),
            SQLValue.INSERT_VALUE);
            
        return getListWithCondition(cond, new StatementPreparer() {
            // non-javadoc, see interface StatementPreparer#fillInsertValues
            @Override
            public void fillInsertValues(PreparedStatement stmt) throws SQLException {
                // A null orderStepId throws NullPointerException when unboxed.
                stmt.setLong(1, orderStepId);
            }
            
        });
    }
    // non-javadoc, see interface PlotOrderAcceptanceTaskDoneDAO#getByOrder(at.cdes.api.dto.PlottOrder)
    @Override
    public List<PlotOrderAcceptanceTaskDone> getByOrder(final PlottOrder plottOrder) {
        // Delegates by the order's id. A null plottOrder throws NullPointerException.
        return getByOrder(plottOrder.getId());
    }
    
    // non-javadoc, see interface PlotOrderAcceptanceTaskDoneDAO#getByOrder(java.lang.Long)
    @Override
    public List<PlotOrderAcceptanceTaskDone> getByOrder(final Long plottOrderId) {
        // Single placeholder on order_id, bound at index 1.
        final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(
            getTableName(), "order_id"),
            SQLValue.INSERT_VALUE);
            
        return getListWithCondition(cond, new StatementPreparer() {
            // non-javadoc, see interface StatementPreparer#fillInsertValues
            @Override
            public void fillInsertValues(PreparedStatement stmt) throws SQLException {
                // A null plottOrderId throws NullPointerException when unboxed.
                stmt.setLong(1, plottOrderId);
            }
            
        });
    }
    
    // non-javadoc, see interface PlotOrderAcceptanceTaskDoneDAO#getByTasks(java.util.Collection<Long> documentVersionTaskId)
    @Override
    public List<PlotOrderAcceptanceTaskDone> getByTasks(final Collection<Long> documentVersionTaskId) {
        // An empty collection yields a new empty list and no query, so no empty IN list is ever
        // produced.
        if(documentVersionTaskId.isEmpty())
            return new ArrayList<>();
        // Each id is embedded as an SQLValue in the IN list, so the preparer binds nothing. The
        // array is sized from size(), and the iterator fills it in order. Duplicate ids repeat
        // entries without duplicating matched rows.
        final SQLValue[] foreignEntityValues = new SQLValue[documentVersionTaskId.size()];
        int i = 0;
        for(Iterator<Long> it = documentVersionTaskId.iterator(); it.hasNext(); ) {
            foreignEntityValues[i] = this.getSQLValueForId(it.next()); 
            i++;
        }
        final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(
            getTableName(), "task_id"),
            SQLConstruct.commaParenthesis(foreignEntityValues));
        
        return getListWithCondition(cond, new StatementPreparer() {
            // non-javadoc, see interface StatementPreparer#fillInsertValues
            @Override
            public void fillInsertValues(final PreparedStatement stmt) throws SQLException {
                // nothing to fill, objects inserted via SQLValues
            }
        });
    }
    
    // non-javadoc, see interface PlotOrderAcceptanceTaskDoneDAO#getByOrderSteps(java.util.Collection<Long> orderStepId)
    @Override
    public List<PlotOrderAcceptanceTaskDone> getByOrderSteps(final Collection<Long> orderStepId) {
        // An empty collection yields an empty list without querying.
        if(orderStepId.isEmpty())
            return new ArrayList<>();
        // Ids are embedded as SQLValues in the IN list. There are no parameters to bind.
        final SQLValue[] foreignEntityValues = new SQLValue[orderStepId.size()];
        int i = 0;
        for(Iterator<Long> it = orderStepId.iterator(); it.hasNext(); ) {
            foreignEntityValues[i] = this.getSQLValueForId(it.next()); 
            i++;
        }
        final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(
            getTableName(), "order_step_id"),
            SQLConstruct.commaParenthesis(foreignEntityValues));
        
        return getListWithCondition(cond, new StatementPreparer() {
            // non-javadoc, see interface StatementPreparer#fillInsertValues
            @Override
            public void fillInsertValues(final PreparedStatement stmt) throws SQLException {
                // nothing to fill, objects inserted via SQLValues
            }
        });
    }
    
    // non-javadoc, see interface PlotOrderAcceptanceTaskDoneDAO#getByOrders(java.util.Collection<Long> plottOrderId)
    @Override
    public List<PlotOrderAcceptanceTaskDone> getByOrders(final Collection<Long> plottOrderId) {
        // An empty collection yields an empty list without querying.
        if(plottOrderId.isEmpty())
            return new ArrayList<>();
        // Ids are embedded as SQLValues in the IN list. There are no parameters to bind.
        final SQLValue[] foreignEntityValues = new SQLValue[plottOrderId.size()];
        int i = 0;
        for(Iterator<Long> it = plottOrderId.iterator(); it.hasNext(); ) {
            foreignEntityValues[i] = this.getSQLValueForId(it.next()); 
            i++;
        }
        final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(
            getTableName(), "order_id"),
            SQLConstruct.commaParenthesis(foreignEntityValues));
        
        return getListWithCondition(cond, new StatementPreparer() {
            // non-javadoc, see interface StatementPreparer#fillInsertValues
            @Override
            public void fillInsertValues(final PreparedStatement stmt) throws SQLException {
                // nothing to fill, objects inserted via SQLValues
            }
        });
    }
}
