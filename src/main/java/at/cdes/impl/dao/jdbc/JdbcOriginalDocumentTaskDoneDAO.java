/*
 * Maps rows of the original_document_task_done table to OriginalDocumentTaskDone objects and back
 * on top of AbstrIdDAO, which calls fillDtoFromResultSet when reading and
 * fillPreparedStatementFromDto when writing. Both of those methods, the static column-list
 * builders and the column array given to the constructor share one fixed order of five columns:
 * task_id, order_step_id, order_id, done_date, obsoleted_date. The static helpers let other
 * queries select these columns, or the same number of NULL placeholders, and read an object out of
 * a wider joined row. Lookups by task, order step or order build an equality or IN condition on
 * one column and pass it to getListWithCondition.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.OriginalDocumentOrder;
import at.cdes.api.dto.OriginalDocumentTaskDone;
import at.cdes.impl.dao.OriginalDocumentTaskDoneDAO;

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

public class JdbcOriginalDocumentTaskDoneDAO extends AbstrIdDAO<OriginalDocumentTaskDone> implements OriginalDocumentTaskDoneDAO {
  public JdbcOriginalDocumentTaskDoneDAO() {
    // Passes the DTO class, the id property taskId, the table name and the ordered column list.
    // Positions 1 to 5 in both readers and in fillPreparedStatementFromDto follow this array, so
    // adding or reordering a column means changing all of them together with
    // getNumberOfDtoAttributes and the select clause builders.
    super(OriginalDocumentTaskDone.class, "taskId", "original_document_task_done", new String[] { "task_id", "order_step_id", "order_id", "done_date", "obsoleted_date" });
  }

  /**
   * Decodes the bytes as UTF-8 and passes null through unchanged. The checked
   * UnsupportedEncodingException is rethrown as a RuntimeException, so callers need no throws
   * clause.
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
   * Encodes as UTF-8 with the same exception wrapping, but has no null check, so a null string
   * throws NullPointerException.
   */
  private static byte[] getBytesWithoutException(String s) {
    try {
      return s.getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Returns fixed number of "null" values to fill the select clause. This
   * method is useful for select queries that union attributes of different
   * DTOs.
   * 
   * @return A string of NULL values that can be used within a select clause to
   *         obtain the equivalent number of null values as there are attributes
   *         within OriginalDocumentTaskDone instances.
   */
  public static String getSelectNullClauseForDto() {
    return getSelectNullClauseForDto(null);
  }

  /**
   * Returns fixed number of "null" values to fill the select clause. This
   * method is useful for select queries that union attributes of different
   * DTOs.
   * 
   * @param columnNamePrefix
   *          Each result that is prefixed can later be obtained from the
   *          result set with the corresponding prefix. This evicts the need
   *          for column indices and increases the clarity of your code.
   * 
   * @return A string of NULL values that can be used within a select clause to
   *         obtain the equivalent number of null values as there are attributes
   *         within OriginalDocumentTaskDone instances.
   */
  public static String getSelectNullClauseForDto(String columnNamePrefix) {
    // Each of the five NULLs gets an alias only when a prefix is given: prefix "t_" yields "NULL
    // AS t_task_id,NULL AS t_order_step_id,NULL AS t_order_id,NULL AS t_done_date,NULL AS
    // t_obsoleted_date ", while null yields "NULL,NULL,NULL,NULL,NULL ". The count must equal the
    // column count of getSelectClauseForDto so both sides of a UNION line up, and the trailing
    // space lets the caller append the next keyword directly.
    return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "task_id") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "order_step_id") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "order_id") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "done_date") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "obsoleted_date") + " ";
  }

  /**
   * Returns the equivalent number of attributes within
   * OriginalDocumentTaskDone instances that are preceded by the default table
   * name of OriginalDocumentTaskDone.
   * 
   * @return A string listing the columns of original_document_task_done that can be used within
   *         a select clause.
   */
  public static String getSelectClauseForDto() {
    // Qualifies every column with the table name itself and adds no aliases.
    return getSelectClauseForDto("original_document_task_done", null);
  }

  /**
   * Returns the equivalent number of attributes within
   * OriginalDocumentTaskDone instances that are preceded by the specified local
   * entity name.
   * 
   * @param entityLocalName
   *          The local entity name of the OriginalDocumentTaskDone.
   * 
   * @return A string listing the columns preceded by the local entity name that can be used
   *         within a select clause.
   */
  public static String getSelectClauseForDto(String entityLocalName) {
    return getSelectClauseForDto(entityLocalName, null);
  }

  /**
   * Returns the equivalent number of attributes within
   * OriginalDocumentTaskDone instances that are preceded by the specified local
   * entity name and prefixed with the specified column prefix.
   * 
   * @param entityLocalName
   *          The local entity name of the OriginalDocumentTaskDone.
   * 
   * @param columnNamePrefix
   *          Each result that is prefixed can later be obtained from the
   *          result set with the corresponding prefix. This evicts the need
   *          for column indices and increases the clarity of your code.
   * 
   * @return A string listing the columns preceded by the local entity name and aliased with the
   *         column prefix that can be used within a select clause.
   */
  public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
    // Concatenates the qualified columns in constructor order; for example, entity name "d" with
    // prefix "x_" gives "d.task_id AS x_task_id,d.order_step_id AS x_order_step_id,..." ending in
    // a space. A null entity name is not checked and is concatenated as the text "null".
    return entityLocalName + ".task_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "task_id") + "," + entityLocalName + ".order_step_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "order_step_id") + "," + entityLocalName + ".order_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "order_id") + "," + entityLocalName + ".done_date" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "done_date") + "," + entityLocalName + ".obsoleted_date" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "obsoleted_date") + " ";
  }

  @Override
  protected OriginalDocumentTaskDone fillDtoFromResultSet(ResultSet rs) throws SQLException {
    // The counter starts at 0 and is pre-incremented, so reading begins at JDBC column 1. This
    // assumes the row holds exactly this table's five columns in constructor order.
    int columnIndex = 0;

    OriginalDocumentTaskDone originalDocumentTaskDone = new OriginalDocumentTaskDone();
    originalDocumentTaskDone.setTaskId(JDBCHelper.getLong(rs, ++columnIndex));

    // set foreign entity id
    originalDocumentTaskDone.setOrderStepId(JDBCHelper.getLong(rs, ++columnIndex));
    // set foreign entity id
    originalDocumentTaskDone.setOrderId(JDBCHelper.getLong(rs, ++columnIndex));

    // Both date columns are read through getUtcSeconds, which pairs with setUtcSeconds on the
    // write side, so a value written and read back goes through the same conversion.
    originalDocumentTaskDone.setDoneDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
    originalDocumentTaskDone.setObsoletedDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));

    return originalDocumentTaskDone;
  }

  /**
   * Retrieves a OriginalDocumentTaskDone object from the current result set. Call
   * this method only if the result set is not
   * <code>null</code>. The result set is supposed to contain nothing else but
   * the columns that are necessary for a OriginalDocumentTaskDone object.
   * 
   * @param rs
   *          A <code>ResultSet</code> with the OriginalDocumentTaskDone columns as
   *          argument.
   * 
   * @param columnIndex
   *          An <code>AtomicInteger</code> to access the result set from
   *          outside of this method. The column index has to be incremented to
   *          keep track of the current position.
   * 
   * @return The <code>OriginalDocumentTaskDone</code> object fetched from the
   *         result set.
   * 
   * @throws SQLException
   *           In case of an error while reading the values via
   *           <code>rs.getXXXX()</code> some exception gets thrown.
   */
  public static OriginalDocumentTaskDone fillOriginalDocumentTaskDoneFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
    // The shared counter is incremented before every read, so the caller passes the index of the
    // column just before this entity's first one. For example, with three columns of another
    // entity first, pass 3: this reads columns 4 to 8 and leaves the counter at 8 for the next
    // reader.
    OriginalDocumentTaskDone originalDocumentTaskDone = new OriginalDocumentTaskDone();

    originalDocumentTaskDone.setTaskId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));

    // set foreign entity id
    originalDocumentTaskDone.setOrderStepId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
    // set foreign entity id
    originalDocumentTaskDone.setOrderId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));

    originalDocumentTaskDone.setDoneDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
    originalDocumentTaskDone.setObsoletedDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));

    return originalDocumentTaskDone;
  }

  /**
   * Retrieves a OriginalDocumentTaskDone object from the current result set.
   * Call this method only if the result set is not <code>null</code>.
   * 
   * @param rs
   *          A <code>ResultSet</code> with the OriginalDocumentTaskDone columns as
   *          argument.
   * 
   * @return The <code>OriginalDocumentTaskDone</code> object fetched from the
   *         result set.
   * 
   * @throws SQLException
   *           In case of an error while reading the values via
   *           <code>rs.getXXXX()</code> some exception gets thrown.
   */
  public static OriginalDocumentTaskDone fillOriginalDocumentTaskDoneFromResultSet(ResultSet rs) throws SQLException {
    // Starting from 0 makes the first read hit column 1, the same layout that fillDtoFromResultSet
    // expects.
    return fillOriginalDocumentTaskDoneFromResultSet(rs, new AtomicInteger(0));
  }

  /**
   * Returns the fixed number of attributes that each
   * OriginalDocumentTaskDone instance has.
   * 
   * @return The fixed number of attributes that are represented by the fields
   *         of OriginalDocumentTaskDone instances.
   */
  public static int getNumberOfDtoAttributes() {
    // Equals the length of the column array in the constructor. Callers that size or skip a block
    // of joined columns rely on it, so it must change together with that array.
    return 5;
  }

  @Override
  public int update(OriginalDocumentTaskDone dto) {
    // A partial instance holds only some attributes, yet fillPreparedStatementFromDto binds all
    // five columns. It is therefore rejected before the base update runs, rather than writing its
    // unset fields over the row.
    if (dto.isOnlyPartialInstance()) {
      throw new UnsupportedOperationException(
          "Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
    }
    return super.update(dto);
  }

  @Override
  public int[] updateBatch(Collection<OriginalDocumentTaskDone> dtos) {
    // Every element is checked before super.updateBatch is called, so one partial instance rejects
    // the whole batch with nothing sent. An empty collection goes straight to the base class.
    Iterator<OriginalDocumentTaskDone> it = dtos.iterator();
    while (it.hasNext()) {
      if (it.next().isOnlyPartialInstance()) {
        throw new UnsupportedOperationException(
            "Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
      }
    }
    return super.updateBatch(dtos);
  }

  @Override
  protected void fillPreparedStatementFromDto(PreparedStatement statement, OriginalDocumentTaskDone originalDocumentTaskDone) throws SQLException {
    // Parameter indexes 1 to 5 follow the constructor's column array, with the row id task_id
    // bound first.
    JDBCHelper.setLong(statement, 1, originalDocumentTaskDone.getTaskId());

    // set insert value for foreign entity id
    JDBCHelper.setLong(statement, 2, originalDocumentTaskDone.getOrderStepId());
    // set insert value for foreign entity id
    JDBCHelper.setLong(statement, 3, originalDocumentTaskDone.getOrderId());

    JDBCHelper.setUtcSeconds(statement, 4, originalDocumentTaskDone.getDoneDate());
    JDBCHelper.setUtcSeconds(statement, 5, originalDocumentTaskDone.getObsoletedDate());
  }

  @Override
  public List<OriginalDocumentTaskDone> getByTask(DocumentVersionTask documentVersionTask) {

    // Delegates with the task's id; a null task throws NullPointerException before any query is
    // built.
    return getByTask(documentVersionTask.getTaskId());
  }

  @Override
  public List<OriginalDocumentTaskDone> getByTask(final Long documentVersionTaskId) {

    // INSERT_VALUE marks the single placeholder that the preparer below fills.
    SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "task_id"), SQLValue.INSERT_VALUE);
    return getListWithCondition(cond, new StatementPreparer() {

      @Override
      public void fillInsertValues(PreparedStatement statement) throws SQLException {
        // setLong takes a primitive, so a null id throws NullPointerException here during unboxing
        // instead of matching anything.
        statement.setLong(1, documentVersionTaskId);
      }

    });
  }

  @Override
  public List<OriginalDocumentTaskDone> getByOrderStep(OrderStep orderStep) {

    // Delegates with the order step's id; a null step throws NullPointerException.
    return getByOrderStep(orderStep.getId());
  }

  @Override
  public List<OriginalDocumentTaskDone> getByOrderStep(final Long orderStepId) {

    SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "order_step_id"), SQLValue.INSERT_VALUE);
    return getListWithCondition(cond, new StatementPreparer() {

      @Override
      public void fillInsertValues(PreparedStatement statement) throws SQLException {
        // As in getByTask, a null id fails on unboxing when the placeholder is bound.
        statement.setLong(1, orderStepId);
      }

    });
  }

  @Override
  public List<OriginalDocumentTaskDone> getByOrder(OriginalDocumentOrder originalDocumentOrder) {

    // Delegates with the order's id; a null order throws NullPointerException.
    return getByOrder(originalDocumentOrder.getId());
  }

  @Override
  public List<OriginalDocumentTaskDone> getByOrder(final Long originalDocumentOrderId) {

    SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "order_id"), SQLValue.INSERT_VALUE);
    return getListWithCondition(cond, new StatementPreparer() {

      @Override
      public void fillInsertValues(PreparedStatement statement) throws SQLException {
        statement.setLong(1, originalDocumentOrderId);
      }

    });
  }

  @Override
  public List<OriginalDocumentTaskDone> getByTasks(Collection<Long> documentVersionTaskId) {

    // Returns a new empty list early, so no IN condition with an empty value list is ever built.
    if (documentVersionTaskId.isEmpty())
      return new ArrayList<OriginalDocumentTaskDone>();

    SQLValue[] foreignEntityValues = new SQLValue[documentVersionTaskId.size()];
    int n = 0;
    // n advances with the iterator, filling the array in iteration order. Duplicate ids simply
    // appear twice in the IN list.
    for (Iterator<Long> it = documentVersionTaskId.iterator(); it.hasNext(); ++n)
      foreignEntityValues[n] = getSQLValueForId(it.next());
    // The IN list is made of getSQLValueForId values rather than INSERT_VALUE placeholders, which
    // is why the preparer below binds nothing.
    SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "task_id"), SQLConstruct.commaParenthesis(foreignEntityValues));

    return getListWithCondition(cond, new StatementPreparer() {

      @Override
      public void fillInsertValues(PreparedStatement statement) throws SQLException {
      }

    });
  }

  @Override
  public List<OriginalDocumentTaskDone> getByOrderSteps(Collection<Long> orderStepId) {

    // Same empty-collection guard as getByTasks, here for order step ids.
    if (orderStepId.isEmpty())
      return new ArrayList<OriginalDocumentTaskDone>();

    SQLValue[] foreignEntityValues = new SQLValue[orderStepId.size()];
    int n = 0;
    for (Iterator<Long> it = orderStepId.iterator(); it.hasNext(); ++n)
      foreignEntityValues[n] = getSQLValueForId(it.next());
    // Builds the IN list on order_step_id from the values gathered above; the preparer again binds
    // no parameters.
    SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "order_step_id"), SQLConstruct.commaParenthesis(foreignEntityValues));

    return getListWithCondition(cond, new StatementPreparer() {

      @Override
      public void fillInsertValues(PreparedStatement statement) throws SQLException {
      }

    });
  }

  @Override
  public List<OriginalDocumentTaskDone> getByOrders(Collection<Long> originalDocumentOrderId) {

    // Same empty-collection guard, for order ids.
    if (originalDocumentOrderId.isEmpty())
      return new ArrayList<OriginalDocumentTaskDone>();

    SQLValue[] foreignEntityValues = new SQLValue[originalDocumentOrderId.size()];
    int n = 0;
    for (Iterator<Long> it = originalDocumentOrderId.iterator(); it.hasNext(); ++n)
      foreignEntityValues[n] = getSQLValueForId(it.next());
    // Builds the IN list on order_id; the order of the values follows the collection's iteration
    // order.
    SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "order_id"), SQLConstruct.commaParenthesis(foreignEntityValues));

    return getListWithCondition(cond, new StatementPreparer() {

      @Override
      public void fillInsertValues(PreparedStatement statement) throws SQLException {
      }

    });
  }

}
