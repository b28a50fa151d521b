/*
 * Maps rows of the received_plott_order_step table, pairing an order_id with an order_step_id, to
 * ReceivedPlottOrderStep objects via the generic AbstrIdDAO. Static clause builders and fill
 * methods let joined queries include and read these two columns at a known position, with order_id
 * always first and order_step_id second. Instance methods update rows and search by either column,
 * while deletion here is keyed on order_step_id instead of the order.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.PlottOrder;
import at.cdes.api.dto.ReceivedPlottOrderStep;
import at.cdes.impl.dao.ReceivedPlottOrderStepDAO;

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

public class JdbcReceivedPlottOrderStepDAO 
    extends AbstrIdDAO<ReceivedPlottOrderStep>
    implements ReceivedPlottOrderStepDAO
{
    
public JdbcReceivedPlottOrderStepDAO() {
    // The column array order (order_id, order_step_id) must stay in step with the indices used in
    // fillDtoFromResultSet and fillPreparedStatementFromDto.
    super(ReceivedPlottOrderStep.class, "orderId", "received_plott_order_step",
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
 * Emits one NULL per column so a query can fill this entity's slots with nulls; prefix "x_" gives
 * "NULL AS x_order_id,NULL AS x_order_step_id ".
 */
public static String getSelectNullClauseForDto(String columnNamePrefix) {
    return 
"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "order_id") + "," + 
"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "order_step_id") + " "
;
}

public static String getSelectClauseForDto() {
    final String tableName = "received_plott_order_step";
    return getSelectClauseForDto(tableName, null);
}

public static String getSelectClauseForDto(String entityLocalName) {
    return getSelectClauseForDto(entityLocalName, null);
}

/**
 * For alias "p" and no prefix the result is "p.order_id,p.order_step_id ", ending in a space so
 * more SQL can follow directly.
 */
public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
    return 
entityLocalName + "." + "order_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "order_id") + "," + 
entityLocalName + "." + "order_step_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "order_step_id") + " "
;
}

@Override
protected ReceivedPlottOrderStep fillDtoFromResultSet(ResultSet rs) throws SQLException {
    // Assumes the two columns are the first ones in the result set, at positions 1 and 2.
    int columnIndex = 0;
    ReceivedPlottOrderStep receivedPlottOrderStep = new ReceivedPlottOrderStep();
    columnIndex = columnIndex +1;
    receivedPlottOrderStep.setOrderId(JDBCHelper.getLong(rs, columnIndex));
    columnIndex = columnIndex +1;
    receivedPlottOrderStep.setOrderStepId(JDBCHelper.getLong(rs, columnIndex));
    return receivedPlottOrderStep;
}

/**
 * Moves the shared counter forward by two, letting several entities be read one after another from
 * the same joined row.
 */
public static ReceivedPlottOrderStep fillReceivedPlottOrderStepFromResultSet(final ResultSet rs, final AtomicInteger columnIndex) throws SQLException {
    ReceivedPlottOrderStep receivedPlottOrderStep = new ReceivedPlottOrderStep();
    receivedPlottOrderStep.setOrderId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
    receivedPlottOrderStep.setOrderStepId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
    return receivedPlottOrderStep;
}

public static ReceivedPlottOrderStep fillReceivedPlottOrderStepFromResultSet(ResultSet rs) throws SQLException {
    return fillReceivedPlottOrderStepFromResultSet(rs, new AtomicInteger(0));
}

/**
 * Kept at 2 to match the columns written by the clause builders and read by the fill methods.
 */
public static int getNumberOfDtoAttributes() {
    return 2;
}

@Override
public void deleteByOrderStep(final Long orderStepId) {
    //insert the order step id in where clause
    final String sql = "DELETE FROM received_plott_order_step WHERE order_step_id = ? ";
    performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() { 
        @Override
        public Void perform(PreparedStatement statement) throws Exception {
            int currIndex = 1;
            // The Long is unboxed here, so a null orderStepId throws NullPointerException; every
            // row with that step id is removed, whatever its order.
            statement.setLong(currIndex++, orderStepId);
            statement.execute();
            return null;
        }
    });
}

@Override
public int update(final ReceivedPlottOrderStep dto) {
    // A partially loaded instance is rejected with UnsupportedOperationException instead of being
    // written.
    if(dto.isOnlyPartialInstance())
        throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
    return super.update(dto);
}

@Override
public int [] updateBatch(final Collection<ReceivedPlottOrderStep> dtos) {
    // The whole collection is checked first, so the superclass batch update runs only when no
    // element is partial.
    for(Iterator<ReceivedPlottOrderStep> it = dtos.iterator(); it.hasNext(); ) {
        if(it.next().isOnlyPartialInstance())
            throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
    }
    return super.updateBatch(dtos);
}

@Override
protected void fillPreparedStatementFromDto(PreparedStatement statement, ReceivedPlottOrderStep receivedPlottOrderStep) throws SQLException
{
    JDBCHelper.setLong(statement, 1, receivedPlottOrderStep.getOrderId());
    JDBCHelper.setLong(statement, 2, receivedPlottOrderStep.getOrderStepId());
}

@Override
public List<ReceivedPlottOrderStep> getByOrder(final PlottOrder plottOrder) {
    return getByOrder(plottOrder.getId());
}

@Override
public List<ReceivedPlottOrderStep> getByOrder(final Long plottOrderId) {
    @SuppressWarnings("unchecked")
    SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "order_id"), SQLValue.INSERT_VALUE);
    return this.getListWithCondition(cond, new StatementPreparer() {
        @Override
        public void fillInsertValues(PreparedStatement statement) throws SQLException
        {
            statement.setLong(1, plottOrderId);
        }
    });
}

@Override
public List<ReceivedPlottOrderStep> getByOrderStep(final OrderStep orderStep) {
    return getByOrderStep(orderStep.getId());
}

@Override
public List<ReceivedPlottOrderStep> getByOrderStep(final Long orderStepId) {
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
public List<ReceivedPlottOrderStep> getByOrders(final Collection<Long> plottOrderId) {
    // Returns a new empty list for no ids, avoiding a query with an empty IN list.
    if(plottOrderId.isEmpty()) {
        return new ArrayList<ReceivedPlottOrderStep>();
    }
    // Builds one SQLValue per id; the n counter places them in iteration order, for example ids
    // {3, 7} fill slots 0 and 1.
    SQLValue[] foreignEntityValues = new SQLValue[plottOrderId.size()];
    int n = 0;
    for(Iterator<?> it = plottOrderId.iterator(); it.hasNext(); ) {
        final Object currId = it.next();
        foreignEntityValues[n] = getSQLValueForId(currId);
        ++n;
    }
    @SuppressWarnings("unchecked")
    SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "order_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
    // The values are embedded in the IN condition, so no parameters need to be set.
    return this.getListWithCondition(cond, new StatementPreparer() {
        @Override
        public void fillInsertValues(PreparedStatement statement) throws SQLException
        {
        }
    });
}

@Override
public List<ReceivedPlottOrderStep> getByOrderSteps(final Collection<Long> orderStepId) {
    // An empty collection short-circuits to an empty list with no database access.
    if(orderStepId.isEmpty()) {
        return new ArrayList<ReceivedPlottOrderStep>();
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
    // Nothing is bound here because the order step ids are already inside the IN condition.
    return this.getListWithCondition(cond, new StatementPreparer() {
        @Override
        public void fillInsertValues(PreparedStatement statement) throws SQLException
        {
        }
    });
}

}
