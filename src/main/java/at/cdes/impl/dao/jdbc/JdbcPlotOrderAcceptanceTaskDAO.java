package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.PlotOrderAcceptanceTask;
import at.cdes.api.dto.PlottOrder;
import at.cdes.impl.dao.PlotOrderAcceptanceTaskDAO;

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
 * DAO for the plot_order_acceptance_task table. Column order, read order and parameter order must
 * stay the same in every method below.
 */
public class JdbcPlotOrderAcceptanceTaskDAO extends AbstrIdDAO<PlotOrderAcceptanceTask> implements
    PlotOrderAcceptanceTaskDAO {

    /**
     * The column array fixes the column order for the whole class. The fill methods read by
     * position and fillPreparedStatementFromDto binds by position, so reordering or adding a
     * column here means changing all of them and getNumberOfDtoAttributes together.
     */
    public JdbcPlotOrderAcceptanceTaskDAO() {
        super(PlotOrderAcceptanceTask.class, "taskId", 
            "plot_order_acceptance_task", 
            new String[] {
            "task_id",
            "order_step_id",
            "order_id"});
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
        // Emits one NULL per column in the same order as getSelectClauseForDto. A query can then
        // put this in place of the real columns and still keep the later result positions aligned.
        // With a null prefix the NULLs have no alias.
        StringBuilder sql = new StringBuilder();
        sql.append("NULL").append((null == columnNamePrefix ? "" : " AS " + columnNamePrefix + "task_id")).append(",");
        sql.append("NULL").append((null == columnNamePrefix ? "" : " AS " + columnNamePrefix + "order_step_id")).append(",");
        sql.append("NULL").append((null == columnNamePrefix ? "" : " AS " + columnNamePrefix + "order_id")).append(" ");
        return sql.toString();
    }
    
    
    /**
     * Creates a String to be used together with a SQL "select" statement to read all columns for
     * the Dto as stored in the database.  Such a clause looks like the following:
     *
     * <pre>{@code
     * "plot_order_acceptance_task.task_id,plot_order_acceptance_task.order_step_id,plot_order_acceptance_task.order_id " }</pre>
     *
     * <p>
     * Note that the "select" keyword is left out!
     *
     * @return A String as described above, never <code>null</code>.  Does not contain the
     * keyword "select"!
     * @see #fillPlotOrderAcceptanceTaskFromResultSet(java.sql.ResultSet, java.util.concurrent.atomic.AtomicInteger)
     * @see #getSelectClauseForDto(String)
     * @see #getSelectClauseForDto(String, String)
     * @see #getNumberOfDtoAttributes()
     */
    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("plot_order_acceptance_task", null); // NOI18N
    }
    
    /**
     * Creates a String to be used together with a SQL "select" statement to read all columns for
     * the Dto as stored in the database.  Such a clause might look like the following example:
     *
     * <pre>{@code
     * "x.task_id,x.order_step_id,x.order_id " }</pre>
     *
     * <p>
     * Note that the "select" keyword is left out!  Here "x" stands for the given
     * (table-) alias or the real table name.
     *
     * @param entityLocalName the localName to use for the current entity (i.e. the name of
     * the table from which the columns should be read
     * @return A String as described above, never <code>null</code>.  Does not contain the
     * keyword "select"!
     * @see #fillPlotOrderAcceptanceTaskFromResultSet(java.sql.ResultSet, java.util.concurrent.atomic.AtomicInteger)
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
     * prefix_order_id " }</pre>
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
     * @see #fillPlotOrderAcceptanceTaskFromResultSet(java.sql.ResultSet, java.util.concurrent.atomic.AtomicInteger)
     * @see #getSelectClauseForDto(String)
     * @see #getSelectClauseForDto(String, String)
     * @see #getNumberOfDtoAttributes()
     */
    public static String getSelectClauseForDto(final String entityLocalName, final String columnNamePrefix) {
        // Column order here must match fillDtoFromResultSet and the AtomicInteger reader. With
        // prefix "p_" and alias "x" the first item is "x.task_id AS p_task_id". The trailing space
        // lets the caller append "FROM" directly.
        StringBuilder sql = new StringBuilder();
        sql.append(entityLocalName).append(".").append("task_id").append((null == columnNamePrefix ? "" : " AS " + columnNamePrefix + "task_id")).append(",");
        sql.append(entityLocalName).append(".").append("order_step_id").append((null == columnNamePrefix ? "" : " AS " + columnNamePrefix + "order_step_id")).append(",");
        sql.append(entityLocalName).append(".").append("order_id").append((null == columnNamePrefix ? "" : " AS " + columnNamePrefix + "order_id")).append(" ");
        return sql.toString();
    }
    // non-javadoc, see AbstrIdDAO#fillDtoFromResultSet(java.sql.ResultSet)
    @Override
    protected PlotOrderAcceptanceTask fillDtoFromResultSet(final ResultSet rs) throws SQLException {
        // Reads columns 1 to 3 by position, since JDBC indices are 1-based. This relies on the row
        // starting with the columns in constructor order.
        int i = 0;
        final PlotOrderAcceptanceTask plotOrderAcceptanceTask = new PlotOrderAcceptanceTask();
        plotOrderAcceptanceTask.setTaskId(JDBCHelper.getLong(rs, ++i));
        plotOrderAcceptanceTask.setOrderStepId(JDBCHelper.getLong(rs, ++i));
        plotOrderAcceptanceTask.setOrderId(JDBCHelper.getLong(rs, ++i));
        return plotOrderAcceptanceTask;
    }
    
    /**
     * The AtomicInteger is a shared column cursor, so several DTOs can be read from one joined row
     * in turn. The counter is incremented before each read. Starting at 0, this reads columns 1, 2
     * and 3 and leaves the cursor at 3, so the next reader starts at column 4.
     */
    public static PlotOrderAcceptanceTask fillPlotOrderAcceptanceTaskFromResultSet(final ResultSet rs, 
        final AtomicInteger i) throws SQLException {
        final PlotOrderAcceptanceTask plotOrderAcceptanceTask = new PlotOrderAcceptanceTask();
        plotOrderAcceptanceTask.setTaskId(JDBCHelper.getLong(rs, i.incrementAndGet()));
        plotOrderAcceptanceTask.setOrderStepId(JDBCHelper.getLong(rs, i.incrementAndGet()));
        plotOrderAcceptanceTask.setOrderId(JDBCHelper.getLong(rs, i.incrementAndGet()));
        return plotOrderAcceptanceTask;
    }
    
    /**
     * Starts the cursor at 0, so the row must begin with this DTO's three columns.
     */
    public static PlotOrderAcceptanceTask fillPlotOrderAcceptanceTaskFromResultSet(final ResultSet rs) throws SQLException {
        return fillPlotOrderAcceptanceTaskFromResultSet(rs, new AtomicInteger(0));
    }
    
    /**
     * Must equal the number of columns emitted by the select and NULL clauses, here 3. Callers can
     * use it to step past this DTO's columns.
     */
    public static int getNumberOfDtoAttributes() {
        return 3;
    }
    
    @Override
    public int update(PlotOrderAcceptanceTask dto) {
        // A partial instance was filled from only some columns. It is rejected before any write so
        // that unread attributes are not stored over existing values.
        if(dto.isOnlyPartialInstance())
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        return super.update(dto);
    }

    @Override
    public int[] updateBatch(final Collection<PlotOrderAcceptanceTask> dtos) {
        // Every element is checked before the batch reaches super.updateBatch. One partial
        // instance therefore stops the whole batch and nothing is written. An empty collection
        // passes straight through.
        for(Iterator<PlotOrderAcceptanceTask> it = dtos.iterator(); it.hasNext(); ) {
            if(it.next().isOnlyPartialInstance())
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
        }
        return super.updateBatch(dtos);
    }
    
    // non-javadoc, see AbstrIdDAO#fillPreparedStatementFromDto(java.sql.PreparedStatement, java.lang.Object)
    @Override
    protected void fillPreparedStatementFromDto(final PreparedStatement stmt,
        final PlotOrderAcceptanceTask plotOrderAcceptanceTask) throws SQLException {
        // Parameter indices 1 to 3 follow the constructor column order.
        JDBCHelper.setLong(stmt, 1, plotOrderAcceptanceTask.getTaskId());
        JDBCHelper.setLong(stmt, 2, plotOrderAcceptanceTask.getOrderStepId());
        JDBCHelper.setLong(stmt, 3, plotOrderAcceptanceTask.getOrderId());
    }
    
    // non-javadoc, see interface PlotOrderAcceptanceTaskDAO#getByTask(at.cdes.api.dto.DocumentVersionTask)
    @Override
    public List<PlotOrderAcceptanceTask> getByTask(final DocumentVersionTask documentVersionTask) {
        // Delegates using the task's id. A null task fails with NullPointerException here.
        return getByTask(documentVersionTask.getTaskId());
    }
    
    // non-javadoc, see interface PlotOrderAcceptanceTaskDAO#getByTask(java.lang.Long)
    @Override
    public List<PlotOrderAcceptanceTask> getByTask(final Long documentVersionTaskId) {
        // Single placeholder condition on task_id. The preparer binds it at index 1.
        final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(
            getTableName(), "task_id"),
            SQLValue.INSERT_VALUE);
            
        return getListWithCondition(cond, new StatementPreparer() {
            // non-javadoc, see interface StatementPreparer#fillInsertValues
            @Override
            public void fillInsertValues(PreparedStatement stmt) throws SQLException {
                // The Long is unboxed, so a null id throws NullPointerException instead of
                // matching NULL rows.
                stmt.setLong(1, documentVersionTaskId);
            }
            
        });
    }
    // non-javadoc, see interface PlotOrderAcceptanceTaskDAO#getByOrderStep(at.cdes.api.dto.OrderStep)
    @Override
    public List<PlotOrderAcceptanceTask> getByOrderStep(final OrderStep orderStep) {
        // Delegates by the order step's id. A null orderStep throws NullPointerException.
        return getByOrderStep(orderStep.getId());
    }
    
    // non-javadoc, see interface PlotOrderAcceptanceTaskDAO#getByOrderStep(java.lang.Long)
    @Override
    public List<PlotOrderAcceptanceTask> getByOrderStep(final Long orderStepId) {
        // Same single-placeholder pattern as getByTask, on order_step_id.
        final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(
            getTableName(), "order_step_id"),
            SQLValue.INSERT_VALUE);
            
        return getListWithCondition(cond, new StatementPreparer() {
            // non-javadoc, see interface StatementPreparer#fillInsertValues
            @Override
            public void fillInsertValues(PreparedStatement stmt) throws SQLException {
                stmt.setLong(1, orderStepId);
            }
            
        });
    }
    // non-javadoc, see interface PlotOrderAcceptanceTaskDAO#getByOrder(at.cdes.api.dto.PlottOrder)
    @Override
    public List<PlotOrderAcceptanceTask> getByOrder(final PlottOrder plottOrder) {
        // Delegates by the order's id. A null plottOrder throws NullPointerException.
        return getByOrder(plottOrder.getId());
    }
    
    // non-javadoc, see interface PlotOrderAcceptanceTaskDAO#getByOrder(java.lang.Long)
    @Override
    public List<PlotOrderAcceptanceTask> getByOrder(final Long plottOrderId) {
        // Same single-placeholder pattern, on order_id. A null id fails when unboxed in the
        // preparer.
        final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(
            getTableName(), "order_id"),
            SQLValue.INSERT_VALUE);
            
        return getListWithCondition(cond, new StatementPreparer() {
            // non-javadoc, see interface StatementPreparer#fillInsertValues
            @Override
            public void fillInsertValues(PreparedStatement stmt) throws SQLException {
                stmt.setLong(1, plottOrderId);
            }
            
        });
    }
    
    // non-javadoc, see interface PlotOrderAcceptanceTaskDAO#getByTasks(java.util.Collection<Long> documentVersionTaskId)
    @Override
    public List<PlotOrderAcceptanceTask> getByTasks(final Collection<Long> documentVersionTaskId) {
        // An empty collection returns a new empty list without querying, so no empty IN list is
        // built.
        if(documentVersionTaskId.isEmpty())
            return new ArrayList<>();
        // The ids become SQLValues inside the IN list rather than bound placeholders. This is why
        // the preparer below has nothing to fill. Duplicate ids only repeat an entry and do not
        // repeat result rows.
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
    
    // non-javadoc, see interface PlotOrderAcceptanceTaskDAO#getByOrderSteps(java.util.Collection<Long> orderStepId)
    @Override
    public List<PlotOrderAcceptanceTask> getByOrderSteps(final Collection<Long> orderStepId) {
        // An empty collection returns an empty list without a query.
        if(orderStepId.isEmpty())
            return new ArrayList<>();
        // Ids are placed directly as SQLValues in the IN list, so no parameters are bound.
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
    
    // non-javadoc, see interface PlotOrderAcceptanceTaskDAO#getByOrders(java.util.Collection<Long> plottOrderId)
    @Override
    public List<PlotOrderAcceptanceTask> getByOrders(final Collection<Long> plottOrderId) {
        // An empty collection returns an empty list without a query.
        if(plottOrderId.isEmpty())
            return new ArrayList<>();
        // Ids are placed directly as SQLValues in the IN list, so no parameters are bound.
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
