/*
 * Maps rows of the original_document_task table (task_id, order_step_id, order_id) to
 * OriginalDocumentTask objects and back, on top of AbstrIdDAO. The static clause builders produce
 * column or NULL select fragments that the static fill methods read back by position, so the
 * columns can appear inside larger joined selects. fillDtoFromResultSet and
 * fillPreparedStatementFromDto serve the inherited operations in the same column order, and
 * updates reject partial instances. The finders filter on one of the three columns, by a single
 * bound long or by an IN list of embedded values.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.OriginalDocumentOrder;
import at.cdes.api.dto.OriginalDocumentTask;
import at.cdes.impl.dao.OriginalDocumentTaskDAO;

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
 * Declares no fields; all table knowledge lives in the constructor's column list and the
 * position-based methods.
 */
@SuppressWarnings("unused")
public class JdbcOriginalDocumentTaskDAO extends
      AbstrIdDAO<OriginalDocumentTask> implements
      OriginalDocumentTaskDAO {
   public JdbcOriginalDocumentTaskDAO() {
      // "taskId" is passed as the id name while the first column is task_id. The three-column
      // order here must match the reads in the fill methods, the parameters in
      // fillPreparedStatementFromDto, the select clauses and getNumberOfDtoAttributes.
      super(OriginalDocumentTask.class,
            "taskId",
            "original_document_task",
            new String[] { 
               "task_id", 
               "order_step_id", 
               "order_id",
            });
   }

   /**
    * For UTF-8 new String(byte[], String) is guaranteed not to throw UnsupportedEncodingException .
    */
   private static String getStringWithoutException(final byte[] data) {
      // A null array yields null; anything else is decoded as UTF-8.
      if (data == null)
         return null;
      try {
         return new String(data, "UTF-8");
      } catch (UnsupportedEncodingException e) {
         throw new RuntimeException(e);
      }
   }

   /**
    * For UTF-8 getBytes is guaranteed not to throw UnsupportedEncodingException .
    */
   private static byte[] getBytesWithoutException(final String s) {
      // There is no null check, so a null string raises NullPointerException.
      try {
         return s.getBytes("UTF-8");
      } catch (UnsupportedEncodingException e) {
         throw new RuntimeException(e);
      }
   }

   /**
    * Returns a select clause with NULLs named like the columns, so that 
    * we can later fill an instance of OriginalDocumentTask. Will 
    * return SQL fragment as <code>NULL AS task_id,...</code>.
    * 
    * @see #fillOriginalDocumentTaskFromResultSet(ResultSet)
    */
   public static String getSelectNullClauseForDto() {
      // With no prefix the result is "NULL,NULL,NULL " with no aliases.
      return getSelectNullClauseForDto(null);
   }

   /**
    * Returns a select clause with NULLs named like the columns, so that 
    * we can later fill an instance of OriginalDocumentTask. Will 
    * return SQL fragment as <code>NULL AS task_id,...</code>.
    *
    * @see #fillOriginalDocumentTaskFromResultSet(ResultSet)
    */
   public static String getSelectNullClauseForDto(final String columnNamePrefix) {
      // With prefix "ot_": "NULL AS ot_task_id,NULL AS ot_order_step_id,NULL AS ot_order_id ". The
      // three placeholders keep the positional layout that the fill methods expect; the trailing
      // space separates the fragment from what follows.
      return "NULL"
         + (columnNamePrefix == null ? "" :  " AS " + columnNamePrefix + "task_id") + ","
         + "NULL"
         + (columnNamePrefix == null ? "" :  " AS " + columnNamePrefix + "order_step_id") + ","
         + "NULL"
         + (columnNamePrefix == null ? "" :  " AS " + columnNamePrefix + "order_id") + " ";
   }

   /**
    * Returns a select clause with all OriginalDocumentTask columns in the 
    * same order as columns appear in <code>getColumnNames()</code>.
    * Will return SQL fragment as <code>original_document_task.task_id,...</code>.
    * The table name is expected to be <code>original_document_task</code>, 
    * if this doesn't suit you, use
    * <code>JdbcOriginalDocumentTaskDAO#getSelectClauseForDto(String)</code>.
    * 
    * @see #fillOriginalDocumentTaskFromResultSet(ResultSet)
    * 
    * @see #getSelectClauseForDto(String)
    */
   public static String getSelectClauseForDto() {
      // Qualifies each column with the table name itself and adds no aliases.
      return getSelectClauseForDto("original_document_task", null);
   }

   /**
    * Returns a select clause with all OriginalDocumentTask columns in the 
    * same order as columns appear in <code>getColumnNames()</code>.
    * Will return SQL fragment as <code>original_document_task.task_id,...</code>.
    * 
    * @see #fillOriginalDocumentTaskFromResultSet(ResultSet)
    */
   public static String getSelectClauseForDto(final String entityLocalName) {
      return getSelectClauseForDto(entityLocalName, null);
   }

   /**
    * Returns a select clause with all OriginalDocumentTask columns in the 
    * same order as columns appear in <code>getColumnNames()</code>.
    * Will return SQL fragment as <code>original_document_task.task_id,...</code>.
    * 
    * @see #fillOriginalDocumentTaskFromResultSet(ResultSet)
    * @param entityLocalName Is the table name by default, but in case of a join or 
    * subselect this might be an alias of type <code>foo t</code>.
    */
   public static String getSelectClauseForDto(final String entityLocalName,
         final String columnNamePrefix) {
      // For alias "t" and prefix "ot_": "t.task_id AS ot_task_id,t.order_step_id AS
      // ot_order_step_id,t.order_id AS ot_order_id ". Column order matches the constructor's list.
      return entityLocalName + ".task_id"
         + (columnNamePrefix == null ? "" :  " AS " + columnNamePrefix + "task_id") + ","
         + entityLocalName + ".order_step_id"
         + (columnNamePrefix == null ? "" :  " AS " + columnNamePrefix + "order_step_id") + ","
         + entityLocalName + ".order_id"
         + (columnNamePrefix == null ? "" :  " AS " + columnNamePrefix + "order_id") + " ";
   }

   @Override
   protected OriginalDocumentTask fillDtoFromResultSet(final ResultSet rs)
         throws SQLException {
      // Pre-incrementing makes the three reads hit columns 1, 2 and 3.
      int columnIndex = 0;
      final OriginalDocumentTask originalDocumentTask = new OriginalDocumentTask();
      ++columnIndex;
      originalDocumentTask.setTaskId(JDBCHelper.getLong(rs, columnIndex));
      ++columnIndex;
      originalDocumentTask.setOrderStepId(JDBCHelper.getLong(rs, columnIndex));
      ++columnIndex;
      originalDocumentTask.setOrderId(JDBCHelper.getLong(rs, columnIndex));
      return originalDocumentTask;
   }

   /**
    * Each read increments the shared counter first. Starting at 0 reads columns 1 to 3 and leaves
    * the counter at 3, so a following object in the same row starts at column 4.
    */
   public static OriginalDocumentTask fillOriginalDocumentTaskFromResultSet(
         final ResultSet rs, final AtomicInteger columnIndex) throws SQLException {
      final OriginalDocumentTask originalDocumentTask = new OriginalDocumentTask();
      originalDocumentTask.setTaskId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
      originalDocumentTask.setOrderStepId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
      originalDocumentTask.setOrderId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
      return originalDocumentTask;
   }

   public static OriginalDocumentTask fillOriginalDocumentTaskFromResultSet(
         final ResultSet rs) throws SQLException {
      // A fresh counter at 0 means these three columns must lead the row.
      return fillOriginalDocumentTaskFromResultSet(rs, new AtomicInteger(0));
   }

   public static int getNumberOfDtoAttributes() {  
      // Matches the three reads per fill method and the three entries per select clause.
      return 3;
   }

   @Override
   public int update(OriginalDocumentTask entity) {
      // Partial instances are rejected before any delegation to the base update.
      if (entity.isOnlyPartialInstance())
         throw new UnsupportedOperationException(
               "Instance is partial, i.e. attributes are not set."
                     + "  Please check the attributes clause of a corresponding JoinDto.");
      return super.update(entity);
   }

   @Override
   public int[] updateBatch(Collection<OriginalDocumentTask> entities) {
      // All entities are checked before the batch is delegated, so a single partial one stops the
      // whole batch; an empty collection is delegated unchanged.
      for (final OriginalDocumentTask entity : entities) {
         if (entity.isOnlyPartialInstance())
            throw new UnsupportedOperationException(
                    "Instance is partial, i.e. maybe some of the attributes were not read from the database before."
                          + "  Please check the attributes clause of a corresponding JoinDto.");
      }
      return super.updateBatch(entities);
   }

   @Override
   protected void fillPreparedStatementFromDto(
         final PreparedStatement statement,
         final OriginalDocumentTask originalDocumentTask)
         throws SQLException {
      // Parameters 1 to 3 follow the constructor's column order, task_id first.
      JDBCHelper.setLong(statement, 1, originalDocumentTask.getTaskId());
      JDBCHelper.setLong(statement, 2, originalDocumentTask.getOrderStepId());
      JDBCHelper.setLong(statement, 3, originalDocumentTask.getOrderId());
   }

   @Override
   public List<OriginalDocumentTask> getByTask(
            final DocumentVersionTask documentVersionTask) {
      // Uses the given task's getTaskId, not an id attribute; a null argument throws
      // NullPointerException.
      return getByTask(documentVersionTask.getTaskId());
   }

   @Override
   public List<OriginalDocumentTask> getByTask(
            final Long documentVersionTaskId) {
      // Equality on task_id with one placeholder, bound below as parameter 1.
      final SQLCondition cond = SQLCondition.eq(SQLValue
            .tableColumn(getTableName(), "task_id"),
            SQLValue.INSERT_VALUE);
      return getListWithCondition(cond, new StatementPreparer() {
         @Override
         public void fillInsertValues(final PreparedStatement statement) throws SQLException {
            // Unboxing a null Long here throws NullPointerException rather than matching rows with
            // NULL.
            statement.setLong(1, documentVersionTaskId);
         }
      });
   }

   @Override
   public List<OriginalDocumentTask> getByOrderStep(
            final OrderStep orderStep) {
      return getByOrderStep(orderStep.getId());
   }

   @Override
   public List<OriginalDocumentTask> getByOrderStep(
            final Long orderStepId) {
      // Same single-placeholder pattern on order_step_id.
      final SQLCondition cond = SQLCondition.eq(SQLValue
            .tableColumn(getTableName(), "order_step_id"),
            SQLValue.INSERT_VALUE);
      return getListWithCondition(cond, new StatementPreparer() {
         @Override
         public void fillInsertValues(final PreparedStatement statement) throws SQLException {
            statement.setLong(1, orderStepId);
         }
      });
   }

   @Override
   public List<OriginalDocumentTask> getByOrder(
            final OriginalDocumentOrder originalDocumentOrder) {
      return getByOrder(originalDocumentOrder.getId());
   }

   @Override
   public List<OriginalDocumentTask> getByOrder(
            final Long originalDocumentOrderId) {
      // Same pattern on order_id, for the id of the given order.
      final SQLCondition cond = SQLCondition.eq(SQLValue
            .tableColumn(getTableName(), "order_id"),
            SQLValue.INSERT_VALUE);
      return getListWithCondition(cond, new StatementPreparer() {
         @Override
         public void fillInsertValues(final PreparedStatement statement) throws SQLException {
            statement.setLong(1, originalDocumentOrderId);
         }
      });
   }

   @Override
   public List<OriginalDocumentTask> getByTasks(final Collection<Long> documentVersionTaskId) {
      // Empty input returns a new empty list and runs no query, so no IN list without entries is
      // built.
      if (documentVersionTaskId.isEmpty())
         return new ArrayList<OriginalDocumentTask>();
      // The array is sized to the collection and filled in iteration order; duplicates stay in the
      // list.
      final SQLValue[] foreignEntityValues = new SQLValue[documentVersionTaskId.size()];
      int n = 0;
      for (final Iterator<Long> it = documentVersionTaskId.iterator(); it.hasNext(); ++n)
         foreignEntityValues[n] = getSQLValueForId(it.next());
      // Ids are embedded through getSQLValueForId, so the statement has no placeholders and the
      // preparer below does nothing.
      final SQLCondition cond = SQLCondition.in(SQLValue
            .tableColumn(getTableName(), "task_id"), 
            SQLConstruct.commaParenthesis(foreignEntityValues));
      return getListWithCondition(cond, new StatementPreparer() {
         @Override
         public void fillInsertValues(final PreparedStatement statement) throws SQLException {
         }
      });
   }

   @Override
   public List<OriginalDocumentTask> getByOrderSteps(final Collection<Long> orderStepId) {
      // Same IN-list pattern on order_step_id, with the same empty-input shortcut.
      if (orderStepId.isEmpty())
         return new ArrayList<OriginalDocumentTask>();
      final SQLValue[] foreignEntityValues = new SQLValue[orderStepId.size()];
      int n = 0;
      for (final Iterator<Long> it = orderStepId.iterator(); it.hasNext(); ++n)
         foreignEntityValues[n] = getSQLValueForId(it.next());
      final SQLCondition cond = SQLCondition.in(SQLValue
            .tableColumn(getTableName(), "order_step_id"), 
            SQLConstruct.commaParenthesis(foreignEntityValues));
      return getListWithCondition(cond, new StatementPreparer() {
         @Override
         public void fillInsertValues(final PreparedStatement statement) throws SQLException {
         }
      });
   }

   @Override
   public List<OriginalDocumentTask> getByOrders(final Collection<Long> originalDocumentOrderId) {
      // Same IN-list pattern on order_id; ids are embedded and no parameters are bound.
      if (originalDocumentOrderId.isEmpty())
         return new ArrayList<OriginalDocumentTask>();
      final SQLValue[] foreignEntityValues = new SQLValue[originalDocumentOrderId.size()];
      int n = 0;
      for (final Iterator<Long> it = originalDocumentOrderId.iterator(); it.hasNext(); ++n)
         foreignEntityValues[n] = getSQLValueForId(it.next());
      final SQLCondition cond = SQLCondition.in(SQLValue
            .tableColumn(getTableName(), "order_id"), 
            SQLConstruct.commaParenthesis(foreignEntityValues));
      return getListWithCondition(cond, new StatementPreparer() {
         @Override
         public void fillInsertValues(final PreparedStatement statement) throws SQLException {
         }
      });
   }

}
