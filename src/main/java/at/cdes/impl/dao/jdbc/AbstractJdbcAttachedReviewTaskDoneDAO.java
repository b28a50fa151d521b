/*
 * Maps AttachedReviewTaskDone objects to rows of the attached_review_task_done table on top of the
 * generic id DAO, which the constructor gives the table name, the key attribute and the six column
 * names. Static helpers build select-column lists, real or all-NULL and optionally aliased with a
 * prefix, and read an object from a result set at a caller-supplied column position, so joined
 * queries can place these columns anywhere in a row. Row reading and statement filling both depend
 * on the column order in the constructor. Updates first reject partial instances, and the finders
 * build an SQLCondition on task_id or review_cycle_node_instance_id and pass it to
 * getListWithCondition.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.AttachedReviewTaskDone;
import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.impl.dao.GenAttachedReviewTaskDoneDAO;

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

public abstract class AbstractJdbcAttachedReviewTaskDoneDAO extends AbstrIdDAO<AttachedReviewTaskDone> implements
      GenAttachedReviewTaskDoneDAO {

   /**
    * The order of the column array must match the indices used in fillDtoFromResultSet and
    * fillPreparedStatementFromDto; reordering one without the others shifts values into the wrong
    * fields.
    */
   public AbstractJdbcAttachedReviewTaskDoneDAO() {
      super(AttachedReviewTaskDone.class, "taskId", "attached_review_task_done", new String[] {
            "task_id", "realm_description", "done_date", "obsoleted_date", "sample_control_review", "review_cycle_node_instance_id"});
   }
   
   /**
    * Decodes bytes as UTF-8 and returns null for null input; the checked
    * UnsupportedEncodingException is wrapped in a RuntimeException so callers need not declare it.
    */
   private static String getStringWithoutException(byte[] data) {
      if(data == null)
         return null;
      try {
         return new String(data, "UTF-8");
      } 
      catch (UnsupportedEncodingException e) {
         throw new RuntimeException(e);
      }
   }
   
   /**
    * Encodes as UTF-8 with the same exception wrapping, but a null string throws
    * NullPointerException from getBytes rather than returning null.
    */
   private static byte[] getBytesWithoutException(String s) {
      try {
         return s.getBytes("UTF-8");
      } 
      catch (UnsupportedEncodingException e) {
         throw new RuntimeException(e);
      }
   }
   
   public static String getSelectNullClauseForDto() {
      return getSelectNullClauseForDto(null);
   }
   
   /**
    * Yields six NULL columns in the same order as getSelectClauseForDto, with a trailing space;
    * with prefix "a_" it gives "NULL AS a_task_id,NULL AS a_realm_description,..." and with null
    * just "NULL,NULL,NULL,NULL,NULL,NULL ".
    */
   public static String getSelectNullClauseForDto(String columnNamePrefix) {
      return "NULL"+ (columnNamePrefix == null ? "" : " AS "+ columnNamePrefix +"task_id")+
                  ",NULL"+  (columnNamePrefix == null ? "" : " AS "+ columnNamePrefix +"realm_description")+
                  ",NULL"+  (columnNamePrefix == null ? "" : " AS "+ columnNamePrefix +"done_date")+
                  ",NULL"+  (columnNamePrefix == null ? "" : " AS "+ columnNamePrefix +"obsoleted_date")+
                  ",NULL"+  (columnNamePrefix == null ? "" : " AS "+ columnNamePrefix +"sample_control_review")+
                  ",NULL"+  (columnNamePrefix == null ? "" : " AS "+ columnNamePrefix +"review_cycle_node_instance_id")+" ";
   }
   
   public static String getSelectClauseForDto() {
      return getSelectClauseForDto("attached_review_task_done", null);
   }
   
   public static String getSelectClauseForDto(String entityLocalName) {
      return getSelectClauseForDto(entityLocalName, null);
   }
   
   /**
    * Qualifies each column with entityLocalName and optionally aliases it; ("t", "x_") gives
    * "t.task_id AS x_task_id,t.realm_description AS x_realm_description,..." ending in a space, in
    * the order the fill methods read.
    */
   public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
      return entityLocalName +".task_id"+ (columnNamePrefix == null ? "" : " AS "+ columnNamePrefix +"task_id")+
                  ","+ entityLocalName +".realm_description"+  (columnNamePrefix == null ? "" : " AS "+ columnNamePrefix +"realm_description")+
                  ","+ entityLocalName +".done_date"+  (columnNamePrefix == null ? "" : " AS "+ columnNamePrefix +"done_date")+
                  ","+ entityLocalName +".obsoleted_date"+  (columnNamePrefix == null ? "" : " AS "+ columnNamePrefix +"obsoleted_date")+
                  ","+ entityLocalName +".sample_control_review"+  (columnNamePrefix == null ? "" : " AS "+ columnNamePrefix +"sample_control_review")+
                  ","+ entityLocalName +".review_cycle_node_instance_id"+  (columnNamePrefix == null ? "" : " AS "+ columnNamePrefix +"review_cycle_node_instance_id")+" ";
   }
   
   @Override
   protected AttachedReviewTaskDone fillDtoFromResultSet(ResultSet rs) throws SQLException {
      // The index is pre-incremented, so columns 1 to 6 are read; this assumes the row starts with
      // these six columns in constructor order.
      int columnIndex = 0;
      AttachedReviewTaskDone attachedReviewTaskDone = new AttachedReviewTaskDone();
      attachedReviewTaskDone.setTaskId( JDBCHelper.getLong( rs, ++columnIndex ));
      attachedReviewTaskDone.setRealmDescription( rs.getString( ++columnIndex ));
      attachedReviewTaskDone.setDoneDate( JDBCHelper.getUtcSeconds( rs, ++columnIndex ));
      attachedReviewTaskDone.setObsoletedDate( JDBCHelper.getUtcSeconds( rs, ++columnIndex ));
      attachedReviewTaskDone.setSampleControlReview( JDBCHelper.getBoolean( rs, ++columnIndex ));
      attachedReviewTaskDone.setReviewCycleNodeInstanceId( JDBCHelper.getLong( rs, ++columnIndex ));
      return attachedReviewTaskDone;
   }
   
   /**
    * The counter is shared with the caller and advanced by exactly six; if a join places four
    * columns of another entity first, passing AtomicInteger(4) reads columns 5 to 10 and leaves 10
    * for the next reader.
    */
   public static AttachedReviewTaskDone fillAttachedReviewTaskDoneFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
      AttachedReviewTaskDone attachedReviewTaskDone = new AttachedReviewTaskDone();
      attachedReviewTaskDone.setTaskId( JDBCHelper.getLong( rs, columnIndex.incrementAndGet() ));
      attachedReviewTaskDone.setRealmDescription( rs.getString( columnIndex.incrementAndGet() ));
      attachedReviewTaskDone.setDoneDate( JDBCHelper.getUtcSeconds( rs, columnIndex.incrementAndGet() ));
      attachedReviewTaskDone.setObsoletedDate( JDBCHelper.getUtcSeconds( rs, columnIndex.incrementAndGet() ));
      attachedReviewTaskDone.setSampleControlReview( JDBCHelper.getBoolean( rs, columnIndex.incrementAndGet() ));
      attachedReviewTaskDone.setReviewCycleNodeInstanceId( JDBCHelper.getLong( rs, columnIndex.incrementAndGet() ));
      return attachedReviewTaskDone;
   }
   
   public static AttachedReviewTaskDone fillAttachedReviewTaskDoneFromResultSet(ResultSet rs ) throws SQLException {
      // A counter starting at 0 reads columns 1 to 6, the same as fillDtoFromResultSet.
      return fillAttachedReviewTaskDoneFromResultSet(rs, new AtomicInteger(0));
   }
   
   /**
    * Matches the six columns produced by the select-clause builders and consumed by each fill
    * method.
    */
   public static int getNumberOfDtoAttributes() {
      return 6;
   }
   
   @Override
   public int update(AttachedReviewTaskDone dto) {
      // fillPreparedStatementFromDto writes all six columns, so an instance read without some
      // attributes would overwrite the stored values with unset ones.
      if(dto.isOnlyPartialInstance())
         throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
      return super.update(dto);
   }
   
   @Override
   public int[] updateBatch(Collection<AttachedReviewTaskDone> dtos) {
      // The whole collection is checked before the batch starts, so a single partial instance
      // aborts it before this method writes anything.
      Iterator<AttachedReviewTaskDone> it = dtos.iterator();
      while(it.hasNext()) {
         if(it.next().isOnlyPartialInstance())
            throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
      }
      return super.updateBatch(dtos);
   }
   @Override
   protected void fillPreparedStatementFromDto(PreparedStatement statement, AttachedReviewTaskDone attachedReviewTaskDone) throws SQLException {    
      // Parameter indices 1 to 6 follow the constructor's column order, which the base class's
      // statements must use too.
      JDBCHelper.setLong(statement, 1, attachedReviewTaskDone.getTaskId());
        statement.setString(2, attachedReviewTaskDone.getRealmDescription());
      JDBCHelper.setUtcSeconds(statement, 3, attachedReviewTaskDone.getDoneDate());
      JDBCHelper.setUtcSeconds(statement, 4, attachedReviewTaskDone.getObsoletedDate());
      JDBCHelper.setBoolean(statement, 5, attachedReviewTaskDone.getSampleControlReview());
      JDBCHelper.setLong(statement, 6, attachedReviewTaskDone.getReviewCycleNodeInstanceId());
   }

   @Override
   public List<AttachedReviewTaskDone> getByTask(final DocumentVersionTask documentVersionTask) {
      // Delegates using the task's id.
      return getByTask(documentVersionTask.getTaskId());
   }
   
   @Override
   public List<AttachedReviewTaskDone> getByTask(Long documentVersionTaskId) {
      final Long docId = documentVersionTaskId;
      // INSERT_VALUE marks a bound parameter, which the preparer below fills at index 1.
      SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "task_id"), SQLValue.INSERT_VALUE);
      return getListWithCondition(cond, new StatementPreparer() {
         @Override
         public void fillInsertValues(PreparedStatement statement) throws SQLException {
            // setLong takes a primitive, so a null id is unboxed and throws NullPointerException.
            statement.setLong(1, docId);
         }
      });
   }
   @Override
   public List<AttachedReviewTaskDone> getByReviewCycleNodeInstance(final ReviewCycleNodeInstance reviewCycleNodeInstance) {
      // Delegates using the instance's id.
      return getByReviewCycleNodeInstance(reviewCycleNodeInstance.getId());
   }
   
   @Override
   public List<AttachedReviewTaskDone> getByReviewCycleNodeInstance(Long reviewCycleNodeInstanceId) {
      final Long docId = reviewCycleNodeInstanceId;
      // Same pattern as getByTask, but on the review_cycle_node_instance_id column.
      SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_node_instance_id"), SQLValue.INSERT_VALUE);
      return getListWithCondition(cond, new StatementPreparer() {
         @Override
         public void fillInsertValues(PreparedStatement statement) throws SQLException {
            // A null id throws NullPointerException here on unboxing.
            statement.setLong(1, docId);
         }
      });
   }
   
   @Override
   public List<AttachedReviewTaskDone> getByTasks(Collection<Long> documentVersionTaskId) {
      // An empty collection returns a new empty list without querying, because an IN list with no
      // values is not valid SQL.
      if(documentVersionTaskId.isEmpty())
         return new ArrayList<AttachedReviewTaskDone>();
      SQLValue[] foreignEntityValues = new SQLValue[documentVersionTaskId.size()];
      int valueIndex = 0;
      Iterator<Long> it = documentVersionTaskId.iterator();
      while(it.hasNext()) {
         // Each id becomes its own SQLValue; since the preparer below binds nothing, these values
         // carry the ids themselves rather than placeholders.
         foreignEntityValues[valueIndex] = getSQLValueForId(it.next());
         valueIndex++;
      }
      // For ids 3 and 7 this yields a condition like task_id IN (3,7); duplicate ids simply repeat
      // in the list.
      SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "task_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
      return getListWithCondition(cond, new StatementPreparer() {
         @Override
         public void fillInsertValues(PreparedStatement statement) throws SQLException {
         }
      });
   }
   
   @Override
   public List<AttachedReviewTaskDone> getByReviewCycleNodeInstances(Collection<Long> reviewCycleNodeInstanceId) {
      // Same empty-input shortcut as getByTasks, which avoids an empty IN list.
      if(reviewCycleNodeInstanceId.isEmpty())
         return new ArrayList<AttachedReviewTaskDone>();
      SQLValue[] foreignEntityValues = new SQLValue[reviewCycleNodeInstanceId.size()];
      int valueIndex = 0;
      Iterator<Long> it = reviewCycleNodeInstanceId.iterator();
      while(it.hasNext()) {
         foreignEntityValues[valueIndex] = getSQLValueForId(it.next());
         valueIndex++;
      }
      // Builds the IN condition on review_cycle_node_instance_id from the ids as inline values, so
      // the preparer again binds nothing.
      SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_node_instance_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
      return getListWithCondition(cond, new StatementPreparer() {
         @Override
         public void fillInsertValues(PreparedStatement statement) throws SQLException {
         }
      });
   }

}
