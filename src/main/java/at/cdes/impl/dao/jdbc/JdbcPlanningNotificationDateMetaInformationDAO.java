/*
 * Maps rows of planning_notification_date_meta_information to
 * PlanningNotificationDateMetaInformation objects and back, on top of the id-keyed AbstrIdDAO,
 * which runs the statements. The constructor's column list fixes one column order that every other
 * member repeats. The select-clause builders emit that order, the two row readers consume it by
 * position, and fillPreparedStatementFromDto binds parameters 1 to 5 in it. Every write stamps the
 * transaction id bound to the current thread and the current time into the audit columns.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.PlanningNotificationDateMetaInformation;
import at.cdes.api.dto.PlanningNotificationMetaInformation;
import at.cdes.impl.dao.PlanningNotificationDateMetaInformationDAO;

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

public class JdbcPlanningNotificationDateMetaInformationDAO extends AbstrIdDAO<PlanningNotificationDateMetaInformation>
      implements PlanningNotificationDateMetaInformationDAO {

   /**
    * Registers the DTO class, its id property, the table and five columns with the base class. The
    * order of this column list must match both fill methods, both select builders and the
    * parameter binding, since all of them work by position.
    */
   public JdbcPlanningNotificationDateMetaInformationDAO() {
      super(PlanningNotificationDateMetaInformation.class, "metaInformationId",
            "planning_notification_date_meta_information", new String[] {"meta_information_id", "value", "create_trx", "mut_trx", "mut_ts"});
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
    * Emits one NULL per attribute, giving a block of the same width as getSelectClauseForDto so
    * positional readers stay aligned. With prefix "d_" it yields "NULL AS
    * d_meta_information_id,NULL AS d_value,NULL AS d_create_trx,NULL AS d_mut_trx,NULL AS d_mut_ts
    * ", and with null it adds no aliases.
    */
   public static String getSelectNullClauseForDto(String columnNamePrefix) {
      return "NULL"
         + ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "meta_information_id")) + ","
         + "NULL"
         + ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "value")) + ","
         + "NULL"
         + ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "create_trx")) + ","
         + "NULL"
         + ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "mut_trx")) + ","
         + "NULL"
         + ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "mut_ts")) + " ";
   }

   public static String getSelectClauseForDto() {
      return getSelectClauseForDto("planning_notification_date_meta_information", (String) null);
   }

   public static String getSelectClauseForDto(String entityLocalName) {
      return getSelectClauseForDto(entityLocalName, (String) null);
   }

   /**
    * Qualifies each column with entityLocalName so the table can appear under an alias in a join.
    * A non-null prefix also renames each column; for alias "x" and prefix "p_" the first entry is
    * "x.meta_information_id AS p_meta_information_id". The trailing space lets the next SQL
    * keyword follow directly.
    */
   public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
      return entityLocalName + ".meta_information_id"
         + ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "meta_information_id")) + ","
         + entityLocalName + ".value"
         + ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "value")) + ","
         + entityLocalName + ".create_trx"
         + ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "create_trx")) + ","
         + entityLocalName + ".mut_trx"
         + ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "mut_trx")) + ","
         + entityLocalName + ".mut_ts"
         + ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "mut_ts")) + " ";
   }


   /**
    * Base-class hook that reads columns 1 to 5 in the constructor's order, so it only fits rows
    * whose select list begins with exactly these five columns.
    */
   @Override
   protected PlanningNotificationDateMetaInformation fillDtoFromResultSet(ResultSet rs) throws SQLException {
      int columnIndex = 0;
      PlanningNotificationDateMetaInformation planningNotificationDateMetaInformation = new PlanningNotificationDateMetaInformation();
       columnIndex++;
       planningNotificationDateMetaInformation.setMetaInformationId(JDBCHelper.getLong(rs, columnIndex));
       columnIndex++;
       // value is read as UTC seconds, while mut_ts is written as milliseconds.
       planningNotificationDateMetaInformation.setValue(JDBCHelper.getUtcSeconds(rs, columnIndex));
       columnIndex++;
       planningNotificationDateMetaInformation.setCreateTrx(JDBCHelper.getLong(rs, columnIndex));
       columnIndex++;
       planningNotificationDateMetaInformation.setMutTrx(JDBCHelper.getLong(rs, columnIndex));
       columnIndex++;
       planningNotificationDateMetaInformation.setMutTs(JDBCHelper.getLong(rs, columnIndex));
       return planningNotificationDateMetaInformation;
   }

      /**
       * The counter holds the last column already consumed, and each read advances it first, so
       * several readers can share one joined row. Starting at 0, this reads columns 1 to 5 and
       * leaves 5, so the next reader given the same counter starts at column 6.
       */
      public static PlanningNotificationDateMetaInformation fillPlanningNotificationDateMetaInformationFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
      PlanningNotificationDateMetaInformation planningNotificationDateMetaInformation = new PlanningNotificationDateMetaInformation();
       planningNotificationDateMetaInformation.setMetaInformationId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
       planningNotificationDateMetaInformation.setValue(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
       planningNotificationDateMetaInformation.setCreateTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
       planningNotificationDateMetaInformation.setMutTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
       planningNotificationDateMetaInformation.setMutTs(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
       return planningNotificationDateMetaInformation;
   }

   public static PlanningNotificationDateMetaInformation fillPlanningNotificationDateMetaInformationFromResultSet(ResultSet rs) throws SQLException {
      return fillPlanningNotificationDateMetaInformationFromResultSet(rs, new AtomicInteger(0));
   }

   /**
    * Matches the number of columns the fill methods read; it must change together with the column
    * list.
    */
   public static int getNumberOfDtoAttributes() {
      return 5;
   }



   @Override
   public int update(PlanningNotificationDateMetaInformation dto) {
      // Partial instances are refused before the base update is reached.
      if (dto.isOnlyPartialInstance()) {
         throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
      }
      return super.update(dto);
   }

   @Override
   public int[] updateBatch(Collection<PlanningNotificationDateMetaInformation> dtos) {
      // All elements are checked before the base batch runs, so one partial instance aborts the
      // whole batch; an empty collection passes straight through.
      Iterator<PlanningNotificationDateMetaInformation> it = dtos.iterator();
      while (it.hasNext()) {
         if (it.next().isOnlyPartialInstance()) {
            throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
         }
      }
      return super.updateBatch(dtos);
   }

   @Override
   protected void fillPreparedStatementFromDto(PreparedStatement statement,
         PlanningNotificationDateMetaInformation planningNotificationDateMetaInformation) throws SQLException {
      JDBCHelper.setLong(statement, 1, planningNotificationDateMetaInformation.getMetaInformationId());
      JDBCHelper.setUtcSeconds(statement, 2, planningNotificationDateMetaInformation.getValue());
      // create_trx keeps a value already on the DTO and falls back to the thread-bound transaction
      // id only when it is null, so updating a loaded row keeps its creating transaction.
      JDBCHelper.setLong(statement, 3, planningNotificationDateMetaInformation.getCreateTrx() != null
         ? planningNotificationDateMetaInformation.getCreateTrx() : (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
      // mut_trx and mut_ts are always overwritten, with the thread's transaction id and the
      // wall-clock time in milliseconds, whatever the DTO holds.
      JDBCHelper.setLong(statement, 4, (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
      JDBCHelper.setLong(statement, 5, System.currentTimeMillis());
   }

   @Override
   public List<PlanningNotificationDateMetaInformation> getByMetaInformation(PlanningNotificationMetaInformation planningNotificationMetaInformation) {
      // A null DTO throws NullPointerException here.
      return getByMetaInformation(planningNotificationMetaInformation.getMetaInformationId());
   }

   @Override
   public List<PlanningNotificationDateMetaInformation> getByMetaInformation(final Long planningNotificationMetaInformationId) {
      SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "meta_information_id"), SQLValue.INSERT_VALUE);
      return getListWithCondition(cond, new StatementPreparer() {
         @Override
         public void fillInsertValues(PreparedStatement statement) throws SQLException {
            // Fills the single placeholder of the equality condition; the Long is unboxed, so a
            // null id throws NullPointerException at this point.
            statement.setLong(1, planningNotificationMetaInformationId);
         }
      });
   }

   @Override
   public List<PlanningNotificationDateMetaInformation> getByMetaInformations(Collection<Long> planningNotificationMetaInformationId) {
      // Returns a new empty list without querying, which avoids an IN condition with no values.
      if (planningNotificationMetaInformationId.isEmpty()) {
         return new ArrayList<PlanningNotificationDateMetaInformation>();
      }
      // One value per id in iteration order; duplicate ids stay as repeated entries.
      SQLValue[] foreignEntityValues = new SQLValue[planningNotificationMetaInformationId.size()];
      int n = 0;
      for (Long foreignEntityId : planningNotificationMetaInformationId)  {
         foreignEntityValues[n] = getSQLValueForId(foreignEntityId);
         n++;
      }
      // The preparer below binds nothing, so the IN list relies on the values built by
      // getSQLValueForId rather than on placeholders.
      SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "meta_information_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
      return getListWithCondition(cond, new StatementPreparer() {
         @Override
         public void fillInsertValues(PreparedStatement statement) throws SQLException {
         }
      });
   }

}
