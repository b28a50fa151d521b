/*
 * Maps rows of the received_original_document_order_step table, each linking an order_id to an
 * order_step_id, to ReceivedOriginalDocumentOrderStep objects on top of the generic AbstrIdDAO.
 * The static clause builders and the static fill methods let other DAOs embed these two columns in
 * joined queries and read them back in the same order. The instance methods delete, update and
 * look up rows by either column. Column position is the shared rule throughout: order_id is always
 * first and order_step_id second, in SELECT clauses, result reading and statement binding.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.OriginalDocumentOrder;
import at.cdes.api.dto.ReceivedOriginalDocumentOrderStep;
import at.cdes.impl.dao.ReceivedOriginalDocumentOrderStepDAO;

import java.io.UnsupportedEncodingException;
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

public class JdbcReceivedOriginalDocumentOrderStepDAO 
    extends AbstrIdDAO<ReceivedOriginalDocumentOrderStep>
    implements ReceivedOriginalDocumentOrderStepDAO
{
    
public JdbcReceivedOriginalDocumentOrderStepDAO() {
    // The column array lists order_id before order_step_id, the same order that
    // fillDtoFromResultSet reads and fillPreparedStatementFromDto binds, so reordering one
    // requires reordering all three.
    super(ReceivedOriginalDocumentOrderStep.class, "orderId", "received_original_document_order_step",
new String[] {"order_id", "order_step_id"});
}

private static String getStringWithoutException(byte[] data) {
    if(data == null)
        return null;
    try {
        return new String(data, "UTF-8");
    } catch(UnsupportedEncodingException e) {
        throw new RuntimeException(e);
    }
}

private static byte[] getBytesWithoutException(String s) {
    try {
        return s.getBytes("UTF-8");
    } catch(UnsupportedEncodingException e) {
        throw new RuntimeException(e);
    }
}

public static String getSelectNullClauseForDto() {
    return getSelectNullClauseForDto(null);
}

/**
 * Produces NULL placeholders in place of real columns, keeping column count and aliases aligned
 * with getSelectClauseForDto; with prefix "r_" the result is "NULL AS r_order_id,NULL AS
 * r_order_step_id " and with null it is "NULL,NULL ".
 */
public static String getSelectNullClauseForDto(String columnNamePrefix) {
    return 
"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "order_id") + "," + 
"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "order_step_id") + " "
;
}

public static String getSelectClauseForDto() {
    final String tableName = "received_original_document_order_step";
    return getSelectClauseForDto(tableName, null);
}

public static String getSelectClauseForDto(String entityLocalName) {
    return getSelectClauseForDto(entityLocalName, null);
}

/**
 * With entityLocalName "s" and prefix "p_" this yields "s.order_id AS p_order_id,s.order_step_id
 * AS p_order_step_id "; the trailing space lets callers append the next SQL keyword directly.
 */
public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
    return 
entityLocalName + "." + "order_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "order_id") + "," + 
entityLocalName + "." + "order_step_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "order_step_id") + " "
;
}

@Override
protected ReceivedOriginalDocumentOrderStep fillDtoFromResultSet(ResultSet rs) throws SQLException {
    // Reads columns 1 and 2, so this assumes the result set starts with exactly the two columns of
    // this table.
    int columnIndex = 0;
    ReceivedOriginalDocumentOrderStep receivedOriginalDocumentOrderStep = new ReceivedOriginalDocumentOrderStep();
    columnIndex = columnIndex +1;
    receivedOriginalDocumentOrderStep.setOrderId(JDBCHelper.getLong(rs, columnIndex));
    columnIndex = columnIndex +1;
    receivedOriginalDocumentOrderStep.setOrderStepId(JDBCHelper.getLong(rs, columnIndex));
    return receivedOriginalDocumentOrderStep;
}

/**
 * The shared counter is advanced before each read and ends two higher, so a caller can read
 * several DTOs from one joined row in sequence; starting from 0 the reads use columns 1 and 2.
 */
public static ReceivedOriginalDocumentOrderStep fillReceivedOriginalDocumentOrderStepFromResultSet(final ResultSet rs, final AtomicInteger columnIndex) throws SQLException {
    ReceivedOriginalDocumentOrderStep receivedOriginalDocumentOrderStep = new ReceivedOriginalDocumentOrderStep();
    receivedOriginalDocumentOrderStep.setOrderId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
    receivedOriginalDocumentOrderStep.setOrderStepId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
    return receivedOriginalDocumentOrderStep;
}

public static ReceivedOriginalDocumentOrderStep fillReceivedOriginalDocumentOrderStepFromResultSet(ResultSet rs) throws SQLException {
    return fillReceivedOriginalDocumentOrderStepFromResultSet(rs, new AtomicInteger(0));
}

/**
 * Must equal the number of columns emitted by the clause builders and consumed by the fill
 * methods.
 */
public static int getNumberOfDtoAttributes() {
    return 2;
}

@Override
public void deleteByOrder(final Long orderId) {
    //insert the original document order id in where clause
    final String sql = "DELETE FROM received_original_document_order_step WHERE order_id = ? ";
    performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() { 
        @Override
        public Void perform(PreparedStatement statement) throws Exception {
            int currIndex = 1;
            // orderId is unboxed for setLong, so a null id throws NullPointerException before
            // anything is executed.
            statement.setLong(currIndex++, orderId);
            statement.execute();
            return null;
        }
    });
}

@Override
public int update(final ReceivedOriginalDocumentOrderStep dto) {
    // Partial instances are refused outright rather than written, since unset attributes would be
    // bound as if they were real values.
    if(dto.isOnlyPartialInstance())
        throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
    return super.update(dto);
}

@Override
public int [] updateBatch(final Collection<ReceivedOriginalDocumentOrderStep> dtos) {
    // Every element is checked before the superclass is called, so one partial instance in the
    // collection means no row of the batch is updated.
    for(Iterator<ReceivedOriginalDocumentOrderStep> it = dtos.iterator(); it.hasNext(); ) {
        if(it.next().isOnlyPartialInstance())
            throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
    }
    return super.updateBatch(dtos);
}

@Override
protected void fillPreparedStatementFromDto(PreparedStatement statement, ReceivedOriginalDocumentOrderStep receivedOriginalDocumentOrderStep) throws SQLException
{
    JDBCHelper.setLong(statement, 1, receivedOriginalDocumentOrderStep.getOrderId());
    JDBCHelper.setLong(statement, 2, receivedOriginalDocumentOrderStep.getOrderStepId());
}

@Override
public List<ReceivedOriginalDocumentOrderStep> getByOrder(final OriginalDocumentOrder originalDocumentOrder) {
    return getByOrder(originalDocumentOrder.getId());
}

@Override
public List<ReceivedOriginalDocumentOrderStep> getByOrder(final Long originalDocumentOrderId) {
    @SuppressWarnings("unchecked")
    SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "order_id"), SQLValue.INSERT_VALUE);
    return this.getListWithCondition(cond, new StatementPreparer() {
        @Override
        public void fillInsertValues(PreparedStatement statement) throws SQLException
        {
            statement.setLong(1, originalDocumentOrderId);
        }
    });
}

@Override
public List<ReceivedOriginalDocumentOrderStep> getByOrderStep(final OrderStep orderStep) {
    return getByOrderStep(orderStep.getId());
}

@Override
public List<ReceivedOriginalDocumentOrderStep> getByOrderStep(final Long orderStepId) {
    @SuppressWarnings("unchecked")
    SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "order_step_id"), SQLValue.INSERT_VALUE);
    return this.getListWithCondition(cond, new StatementPreparer() {
        @Override
        public void fillInsertValues(PreparedStatement statement) throws SQLException
        {
            statement.setLong(1, orderStepId);
        }
    });
}

@Override
public List<ReceivedOriginalDocumentOrderStep> getByOrders(final Collection<Long> originalDocumentOrderId) {
    // An empty collection returns an empty list without querying, since an IN list with no values
    // cannot be built.
    if(originalDocumentOrderId.isEmpty()) {
        return new ArrayList<ReceivedOriginalDocumentOrderStep>();
    }
    // Each id is turned into an SQLValue via getSQLValueForId and stored in slot n; for ids {4, 9}
    // the array has two entries and the condition becomes order_id IN over those two values.
    SQLValue[] foreignEntityValues = new SQLValue[originalDocumentOrderId.size()];
    int n = 0;
    for(Iterator<?> it = originalDocumentOrderId.iterator(); it.hasNext(); ) {
        final Object currId = it.next();
        foreignEntityValues[n] = getSQLValueForId(currId);
        ++n;
    }
    @SuppressWarnings("unchecked")
    SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "order_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
    // The id values are carried inside the condition itself, so there are no parameters left to
    // bind here.
    return this.getListWithCondition(cond, new StatementPreparer() {
        @Override
        public void fillInsertValues(PreparedStatement statement) throws SQLException
        {
        }
    });
}

@Override
public List<ReceivedOriginalDocumentOrderStep> getByOrderSteps(final Collection<Long> orderStepId) {
    // Same as getByOrders but filtering on order_step_id: an empty collection returns an empty
    // list and skips the query.
    if(orderStepId.isEmpty()) {
        return new ArrayList<ReceivedOriginalDocumentOrderStep>();
    }
    SQLValue[] foreignEntityValues = new SQLValue[orderStepId.size()];
    int n = 0;
    for(Iterator<?> it = orderStepId.iterator(); it.hasNext(); ) {
        final Object currId = it.next();
        foreignEntityValues[n] = getSQLValueForId(currId);
        ++n;
    }
    @SuppressWarnings("unchecked")
    SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "order_step_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
    // All order step ids are already part of the IN condition, so this preparer binds nothing.
    return this.getListWithCondition(cond, new StatementPreparer() {
        @Override
        public void fillInsertValues(PreparedStatement statement) throws SQLException
        {
        }
    });
}

}
