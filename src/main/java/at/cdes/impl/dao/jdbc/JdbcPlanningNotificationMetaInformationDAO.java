/*
 * Reads and writes rows of planning_notification_meta_information, each pairing a meta information
 * id with a planning notification id, as PlanningNotificationMetaInformation objects through the
 * id-keyed AbstrIdDAO. All column handling is positional. The constructor's list, the select
 * builders, the two row readers and the parameter binding must keep the same five-column order.
 * Lookups filter on either foreign column, by one id through a bound placeholder or by many ids
 * through an IN list. Writes fill create_trx, mut_trx and mut_ts from the thread-bound transaction
 * id and the clock.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.MetaInformation;
import at.cdes.api.dto.PlanningNotification;
import at.cdes.api.dto.PlanningNotificationMetaInformation;
import at.cdes.impl.dao.PlanningNotificationMetaInformationDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcPlanningNotificationMetaInformationDAO extends AbstrIdDAO<PlanningNotificationMetaInformation>
      implements PlanningNotificationMetaInformationDAO {

   /**
    * The id property is metaInformationId, so the base class treats meta_information_id as this
    * table's key even though the lookups below also filter on it as a link column. Keep this
    * column order in step with every positional reader and with the parameter indexes.
    */
   public JdbcPlanningNotificationMetaInformationDAO() {
      super(PlanningNotificationMetaInformation.class, "metaInformationId",
            "planning_notification_meta_information", new String[] {"meta_information_id", "planning_notification_id", "create_trx", "mut_trx", "mut_ts"});
   }

   private static String getStringWithoutException(byte[] data) {
      if (data == null) {
         return null;
      }
      try {
         return new String(data, "UTF-8");
      } catch (UnsupportedEncodingException e) {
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

   public static String getSelectNullClauseForDto() {
      return getSelectNullClauseForDto(null);
   }

   /**
    * Produces a placeholder block of five NULL columns so that a query without this table's data
    * still has the width the positional readers expect. For prefix "m_" the second entry is "NULL
    * AS m_planning_notification_id"; a null prefix leaves all five unaliased.
    */
   public static String getSelectNullClauseForDto(String columnNamePrefix) {
      return "NULL"
         + ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "meta_information_id")) + ","
         + "NULL"
         + ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "planning_notification_id")) + ","
         + "NULL"
         + ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "create_trx")) + ","
         + "NULL"
         + ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "mut_trx")) + ","
         + "NULL"
         + ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "mut_ts")) + " ";
   }

   public static String getSelectClauseForDto() {
      return getSelectClauseForDto("planning_notification_meta_information", (String) null);
   }

   public static String getSelectClauseForDto(String entityLocalName) {
      return getSelectClauseForDto(entityLocalName, (String) null);
   }

   /**
    * Builds the real column list qualified by entityLocalName, optionally aliased with the prefix,
    * in the same order the readers consume. For alias "pnm" without a prefix it starts
    * "pnm.meta_information_id,pnm.planning_notification_id,".
    */
   public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
      return entityLocalName + ".meta_information_id"
         + ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "meta_information_id")) + ","
         + entityLocalName + ".planning_notification_id"
         + ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "planning_notification_id")) + ","
         + entityLocalName + ".create_trx"
         + ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "create_trx")) + ","
         + entityLocalName + ".mut_trx"
         + ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "mut_trx")) + ","
         + entityLocalName + ".mut_ts"
         + ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "mut_ts")) + " ";
   }


   /**
    * Reads columns 1 to 5 as plain longs in constructor order; a select list in any other order
    * would put values into the wrong attributes without an error.
    */
   @Override
   protected PlanningNotificationMetaInformation fillDtoFromResultSet(ResultSet rs) throws SQLException {
      int columnIndex = 0;
      PlanningNotificationMetaInformation planningNotificationMetaInformation = new PlanningNotificationMetaInformation();
       columnIndex++;
       planningNotificationMetaInformation.setMetaInformationId(JDBCHelper.getLong(rs, columnIndex));
       columnIndex++;
       planningNotificationMetaInformation.setPlanningNotificationId(JDBCHelper.getLong(rs, columnIndex));
       columnIndex++;
       planningNotificationMetaInformation.setCreateTrx(JDBCHelper.getLong(rs, columnIndex));
       columnIndex++;
       planningNotificationMetaInformation.setMutTrx(JDBCHelper.getLong(rs, columnIndex));
       columnIndex++;
       planningNotificationMetaInformation.setMutTs(JDBCHelper.getLong(rs, columnIndex));
       return planningNotificationMetaInformation;
   }

      /**
       * Advances the shared counter before each read, so it continues from wherever an earlier
       * reader stopped. Given a counter at 5, it reads columns 6 to 10 and leaves 10 for the next
       * reader.
       */
      public static PlanningNotificationMetaInformation fillPlanningNotificationMetaInformationFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
      PlanningNotificationMetaInformation planningNotificationMetaInformation = new PlanningNotificationMetaInformation();
       planningNotificationMetaInformation.setMetaInformationId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
       planningNotificationMetaInformation.setPlanningNotificationId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
       planningNotificationMetaInformation.setCreateTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
       planningNotificationMetaInformation.setMutTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
       planningNotificationMetaInformation.setMutTs(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
       return planningNotificationMetaInformation;
   }

   public static PlanningNotificationMetaInformation fillPlanningNotificationMetaInformationFromResultSet(ResultSet rs) throws SQLException {
      // Starts the counter at 0, so this overload reads columns 1 to 5.
      return fillPlanningNotificationMetaInformationFromResultSet(rs, new AtomicInteger(0));
   }

   /**
    * Five columns, consumed by each fill call; this must track the column list.
    */
   public static int getNumberOfDtoAttributes() {
      return 5;
   }



   @Override
   public int update(PlanningNotificationMetaInformation dto) {
      // Rejects instances whose attributes were not all selected before delegating, so a partial
      // object never reaches the base update.
      if (dto.isOnlyPartialInstance()) {
         throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
      }
      return super.update(dto);
   }

   @Override
   public int[] updateBatch(Collection<PlanningNotificationMetaInformation> dtos) {
      // Validates every element before calling the base batch, so no part of the batch is passed
      // on once any partial instance is found.
      Iterator<PlanningNotificationMetaInformation> it = dtos.iterator();
      while (it.hasNext()) {
         if (it.next().isOnlyPartialInstance()) {
            throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
         }
      }
      return super.updateBatch(dtos);
   }

   @Override
   protected void fillPreparedStatementFromDto(PreparedStatement statement,
         PlanningNotificationMetaInformation planningNotificationMetaInformation) throws SQLException {
      JDBCHelper.setLong(statement, 1, planningNotificationMetaInformation.getMetaInformationId());
      JDBCHelper.setLong(statement, 2, planningNotificationMetaInformation.getPlanningNotificationId());
      // The creating transaction stays as loaded when present; only a DTO with null create_trx
      // gets the current thread's transaction id.
      JDBCHelper.setLong(statement, 3, planningNotificationMetaInformation.getCreateTrx() != null
         ? planningNotificationMetaInformation.getCreateTrx() : (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
      // Each write records the current thread's transaction and the time in milliseconds,
      // replacing whatever the DTO carried.
      JDBCHelper.setLong(statement, 4, (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
      JDBCHelper.setLong(statement, 5, System.currentTimeMillis());
   }

   @Override
   public List<PlanningNotificationMetaInformation> getByMetaInformation(MetaInformation metaInformation) {
      // Uses the MetaInformation's getId, not a metaInformationId property; a null argument throws
      // NullPointerException.
      return getByMetaInformation(metaInformation.getId());
   }

   @Override
   public List<PlanningNotificationMetaInformation> getByMetaInformation(final Long metaInformationId) {
      SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "meta_information_id"), SQLValue.INSERT_VALUE);
      return getListWithCondition(cond, new StatementPreparer() {
         @Override
         public void fillInsertValues(PreparedStatement statement) throws SQLException {
            // Binds the only placeholder; unboxing a null id throws NullPointerException.
            statement.setLong(1, metaInformationId);
         }
      });
   }

   @Override
   public List<PlanningNotificationMetaInformation> getByPlanningNotification(PlanningNotification planningNotification) {
      // Uses the PlanningNotification's getId; a null argument throws NullPointerException.
      return getByPlanningNotification(planningNotification.getId());
   }

   @Override
   public List<PlanningNotificationMetaInformation> getByPlanningNotification(final Long planningNotificationId) {
      // Same single-placeholder pattern as the meta information lookup, but on
      // planning_notification_id.
      SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "planning_notification_id"), SQLValue.INSERT_VALUE);
      return getListWithCondition(cond, new StatementPreparer() {
         @Override
         public void fillInsertValues(PreparedStatement statement) throws SQLException {
            statement.setLong(1, planningNotificationId);
         }
      });
   }

   @Override
   public List<PlanningNotificationMetaInformation> getByMetaInformations(Collection<Long> metaInformationId) {
      // An empty collection yields a fresh empty list and no query.
      if (metaInformationId.isEmpty()) {
         return new ArrayList<PlanningNotificationMetaInformation>();
      }
      // The array is sized from the collection, and each id fills one slot in iteration order.
      SQLValue[] foreignEntityValues = new SQLValue[metaInformationId.size()];
      int n = 0;
      for (Long foreignEntityId : metaInformationId)  {
         foreignEntityValues[n] = getSQLValueForId(foreignEntityId);
         n++;
      }
      // No parameters are bound afterwards, so the IN list depends on the values from
      // getSQLValueForId.
      SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "meta_information_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
      return getListWithCondition(cond, new StatementPreparer() {
         @Override
         public void fillInsertValues(PreparedStatement statement) throws SQLException {
         }
      });
   }

   @Override
   public List<PlanningNotificationMetaInformation> getByPlanningNotifications(Collection<Long> planningNotificationId) {
      // Mirrors getByMetaInformations on planning_notification_id: an empty input returns an empty
      // list without a query.
      if (planningNotificationId.isEmpty()) {
         return new ArrayList<PlanningNotificationMetaInformation>();
      }
      SQLValue[] foreignEntityValues = new SQLValue[planningNotificationId.size()];
      int n = 0;
      for (Long foreignEntityId : planningNotificationId)  {
         foreignEntityValues[n] = getSQLValueForId(foreignEntityId);
         n++;
      }
      // Builds the IN list over planning_notification_id; duplicate ids appear as repeated entries
      // and the preparer binds nothing.
      SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "planning_notification_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
      return getListWithCondition(cond, new StatementPreparer() {
         @Override
         public void fillInsertValues(PreparedStatement statement) throws SQLException {
         }
      });
   }

}
