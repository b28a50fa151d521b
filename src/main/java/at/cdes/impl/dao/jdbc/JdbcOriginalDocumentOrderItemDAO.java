/*
 * Maps rows of the original_document_order_item table to OriginalDocumentOrderItem objects and
 * back, on top of AbstrIdDAO, which gets the table name and column list from the constructor. The
 * static select-clause builders and static fill methods let other queries put these five columns,
 * or NULL placeholders, into a joined select and read them back by position. fillDtoFromResultSet
 * and fillPreparedStatementFromDto serve the inherited operations with the same column order.
 * Updates refuse partial instances. Each finder builds an equality or IN condition on one column
 * and passes it to the inherited getListWithCondition.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.OriginalDocumentOrder;
import at.cdes.api.dto.OriginalDocumentOrderItem;
import at.cdes.impl.dao.OriginalDocumentOrderItemDAO;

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
 * Declares no fields of its own; the column list passed to the base class is the only link between
 * the table and the DTO.
 */
@SuppressWarnings("unused")
public class JdbcOriginalDocumentOrderItemDAO extends
      AbstrIdDAO<OriginalDocumentOrderItem> implements
      OriginalDocumentOrderItemDAO {
   public JdbcOriginalDocumentOrderItemDAO() {
      // The order of this array is the positional order used by fillDtoFromResultSet (columns 1 to
      // 5) and fillPreparedStatementFromDto (parameters 1 to 5). Adding or reordering a column
      // means changing both of those, the select-clause builders and getNumberOfDtoAttributes
      // together.
      super(OriginalDocumentOrderItem.class,
            "id",
            "original_document_order_item",
            new String[] { 
               "id", 
               "order_contract_id", 
               "document_version_id", 
               "receiver_type", 
               "receiver_id",
            });
   }

   /**
    * For UTF-8 new String(byte[], String) is guaranteed not to throw UnsupportedEncodingException .
    */
   private static String getStringWithoutException(final byte[] data) {
      // A null array gives null instead of an exception; any other array is decoded as UTF-8.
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
      // Unlike the decoder there is no null check, so a null string raises NullPointerException.
      try {
         return s.getBytes("UTF-8");
      } catch (UnsupportedEncodingException e) {
         throw new RuntimeException(e);
      }
   }

   /**
    * Returns a select clause with NULLs named like the columns, so that 
    * we can later fill an instance of OriginalDocumentOrderItem. Will 
    * return SQL fragment as <code>NULL AS id,...</code>.
    * 
    * @see #fillOriginalDocumentOrderItemFromResultSet(ResultSet)
    */
   public static String getSelectNullClauseForDto() {
      // A null prefix drops every alias, giving "NULL,NULL,NULL,NULL,NULL " with a trailing space.
      return getSelectNullClauseForDto(null);
   }

   /**
    * Returns a select clause with NULLs named like the columns, so that 
    * we can later fill an instance of OriginalDocumentOrderItem. Will 
    * return SQL fragment as <code>NULL AS id,...</code>.
    *
    * @see #fillOriginalDocumentOrderItemFromResultSet(ResultSet)
    */
   public static String getSelectNullClauseForDto(final String columnNamePrefix) {
      // With prefix "oi_" this yields "NULL AS oi_id,NULL AS oi_order_contract_id,NULL AS
      // oi_document_version_id,NULL AS oi_receiver_type,NULL AS oi_receiver_id ". That is five
      // entries in column order, so the fill methods can read them by position. The trailing space
      // lets the caller append the next keyword directly.
      return "NULL"
         + (columnNamePrefix == null ? "" :  " AS " + columnNamePrefix + "id") + ","
         + "NULL"
         + (columnNamePrefix == null ? "" :  " AS " + columnNamePrefix + "order_contract_id") + ","
         + "NULL"
         + (columnNamePrefix == null ? "" :  " AS " + columnNamePrefix + "document_version_id") + ","
         + "NULL"
         + (columnNamePrefix == null ? "" :  " AS " + columnNamePrefix + "receiver_type") + ","
         + "NULL"
         + (columnNamePrefix == null ? "" :  " AS " + columnNamePrefix + "receiver_id") + " ";
   }

   /**
    * Returns a select clause with all OriginalDocumentOrderItem columns in the 
    * same order as columns appear in <code>getColumnNames()</code>.
    * Will return SQL fragment as <code>original_document_order_item.id,...</code>.
    * The table name is expected to be <code>original_document_order_item</code>, 
    * if this doesn't suit you, use
    * <code>JdbcOriginalDocumentOrderItemDAO#getSelectClauseForDto(String)</code>.
    * 
    * @see #fillOriginalDocumentOrderItemFromResultSet(ResultSet)
    * 
    * @see #getSelectClauseForDto(String)
    */
   public static String getSelectClauseForDto() {
      // Uses the unaliased table name as qualifier and adds no column aliases.
      return getSelectClauseForDto("original_document_order_item", null);
   }

   /**
    * Returns a select clause with all OriginalDocumentOrderItem columns in the 
    * same order as columns appear in <code>getColumnNames()</code>.
    * Will return SQL fragment as <code>original_document_order_item.id,...</code>.
    * 
    * @see #fillOriginalDocumentOrderItemFromResultSet(ResultSet)
    */
   public static String getSelectClauseForDto(final String entityLocalName) {
      // No aliases are added, so result columns keep their plain names.
      return getSelectClauseForDto(entityLocalName, null);
   }

   /**
    * Returns a select clause with all OriginalDocumentOrderItem columns in the 
    * same order as columns appear in <code>getColumnNames()</code>.
    * Will return SQL fragment as <code>original_document_order_item.id,...</code>.
    * 
    * @see #fillOriginalDocumentOrderItemFromResultSet(ResultSet)
    * @param entityLocalName Is the table name by default, but in case of a join or 
    * subselect this might be an alias of type <code>foo t</code>.
    */
   public static String getSelectClauseForDto(final String entityLocalName,
         final String columnNamePrefix) {
      // For entityLocalName "t" and prefix "oi_": "t.id AS oi_id,t.order_contract_id AS
      // oi_order_contract_id,t.document_version_id AS oi_document_version_id,t.receiver_type AS
      // oi_receiver_type,t.receiver_id AS oi_receiver_id ". The prefix keeps these names apart
      // from same-named columns of other tables in a join.
      return entityLocalName + ".id"
         + (columnNamePrefix == null ? "" :  " AS " + columnNamePrefix + "id") + ","
         + entityLocalName + ".order_contract_id"
         + (columnNamePrefix == null ? "" :  " AS " + columnNamePrefix + "order_contract_id") + ","
         + entityLocalName + ".document_version_id"
         + (columnNamePrefix == null ? "" :  " AS " + columnNamePrefix + "document_version_id") + ","
         + entityLocalName + ".receiver_type"
         + (columnNamePrefix == null ? "" :  " AS " + columnNamePrefix + "receiver_type") + ","
         + entityLocalName + ".receiver_id"
         + (columnNamePrefix == null ? "" :  " AS " + columnNamePrefix + "receiver_id") + " ";
   }

   @Override
   protected OriginalDocumentOrderItem fillDtoFromResultSet(final ResultSet rs)
         throws SQLException {
      // The index is incremented before each read, so the reads hit JDBC's 1-based columns 1 to 5.
      int columnIndex = 0;
      final OriginalDocumentOrderItem originalDocumentOrderItem = new OriginalDocumentOrderItem();
      ++columnIndex;
      originalDocumentOrderItem.setId(JDBCHelper.getLong(rs, columnIndex));
      ++columnIndex;
      originalDocumentOrderItem.setOrderContractId(JDBCHelper.getLong(
            rs, columnIndex));
      ++columnIndex;
      originalDocumentOrderItem.setDocumentVersionId(JDBCHelper.getLong(
            rs, columnIndex));
      ++columnIndex;
      // receiver_type is the only attribute read as int; the other four are longs.
      originalDocumentOrderItem.setReceiverType(JDBCHelper.getInt(rs, columnIndex));
      ++columnIndex;
      originalDocumentOrderItem.setReceiverId(JDBCHelper.getLong(rs, columnIndex));
      return originalDocumentOrderItem;
   }

   /**
    * The caller-owned counter is a cursor over a wider row. Each read increments it first, so
    * starting at 0 reads columns 1 to 5 and leaves it at 5. The next object read from the same row
    * then starts at column 6. A mutable holder is used so the advanced position outlives the call.
    */
   public static OriginalDocumentOrderItem fillOriginalDocumentOrderItemFromResultSet(
         final ResultSet rs, final AtomicInteger columnIndex) throws SQLException {
      final OriginalDocumentOrderItem originalDocumentOrderItem = new OriginalDocumentOrderItem();
      originalDocumentOrderItem.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
      originalDocumentOrderItem.setOrderContractId(JDBCHelper.getLong(
            rs, columnIndex.incrementAndGet()));
      originalDocumentOrderItem.setDocumentVersionId(JDBCHelper.getLong(
            rs, columnIndex.incrementAndGet()));
      originalDocumentOrderItem.setReceiverType(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
      originalDocumentOrderItem.setReceiverId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
      return originalDocumentOrderItem;
   }

   public static OriginalDocumentOrderItem fillOriginalDocumentOrderItemFromResultSet(
         final ResultSet rs) throws SQLException {
      // Starts the cursor at 0, so the row must begin with these five columns.
      return fillOriginalDocumentOrderItemFromResultSet(rs, new AtomicInteger(0));
   }

   public static int getNumberOfDtoAttributes() {  
      // Must equal the five reads in each fill method and the five entries in each select clause.
      return 5;
   }

   @Override
   public int update(OriginalDocumentOrderItem entity) {
      // Partial instances are rejected before delegating, so no SQL runs for them.
      if (entity.isOnlyPartialInstance())
         throw new UnsupportedOperationException(
               "Instance is partial, i.e. attributes are not set."
                     + "  Please check the attributes clause of a corresponding JoinDto.");
      return super.update(entity);
   }

   @Override
   public int[] updateBatch(Collection<OriginalDocumentOrderItem> entities) {
      // The whole collection is checked first, so one partial entity aborts the batch before
      // anything is sent. An empty collection passes straight through.
      for (final OriginalDocumentOrderItem entity : entities) {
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
         final OriginalDocumentOrderItem originalDocumentOrderItem)
         throws SQLException {
      // Parameter positions follow the constructor's column order, with id bound as the first
      // parameter.
      JDBCHelper.setLong(statement, 1, originalDocumentOrderItem.getId());
      JDBCHelper.setLong(statement, 2, originalDocumentOrderItem.getOrderContractId());
      JDBCHelper.setLong(statement, 3, originalDocumentOrderItem.getDocumentVersionId());
      JDBCHelper.setInt(statement, 4, originalDocumentOrderItem.getReceiverType());
      JDBCHelper.setLong(statement, 5, originalDocumentOrderItem.getReceiverId());
   }

   @Override
   public List<OriginalDocumentOrderItem> getByOrderContract(
            final OriginalDocumentOrder originalDocumentOrder) {
      // A null order throws NullPointerException at getId.
      return getByOrderContract(originalDocumentOrder.getId());
   }

   @Override
   public List<OriginalDocumentOrderItem> getByOrderContract(
            final Long originalDocumentOrderId) {
      // One placeholder on order_contract_id, bound below as parameter 1.
      final SQLCondition cond = SQLCondition.eq(SQLValue
            .tableColumn(getTableName(), "order_contract_id"),
            SQLValue.INSERT_VALUE);
      return getListWithCondition(cond, new StatementPreparer() {
         @Override
         public void fillInsertValues(final PreparedStatement statement) throws SQLException {
            // setLong unboxes the Long, so a null id throws NullPointerException here instead of
            // matching NULL rows.
            statement.setLong(1, originalDocumentOrderId);
         }
      });
   }

   @Override
   public List<OriginalDocumentOrderItem> getByDocumentVersion(
            final DocumentVersion documentVersion) {
      return getByDocumentVersion(documentVersion.getId());
   }

   @Override
   public List<OriginalDocumentOrderItem> getByDocumentVersion(
            final Long documentVersionId) {
      // Same pattern as the order-contract finder, on document_version_id; a null id fails at
      // unboxing.
      final SQLCondition cond = SQLCondition.eq(SQLValue
            .tableColumn(getTableName(), "document_version_id"),
            SQLValue.INSERT_VALUE);
      return getListWithCondition(cond, new StatementPreparer() {
         @Override
         public void fillInsertValues(final PreparedStatement statement) throws SQLException {
            statement.setLong(1, documentVersionId);
         }
      });
   }

   @Override
   public List<OriginalDocumentOrderItem> getByReceiver(
            final OriginalDocumentOrderItem originalDocumentOrderItem) {
      // The given item's own id is passed on and then matched against receiver_id.
      return getByReceiver(originalDocumentOrderItem.getId());
   }

   @Override
   public List<OriginalDocumentOrderItem> getByReceiver(
            final Long originalDocumentOrderItemId) {
      // Equality on receiver_id with one bound long parameter; a null id fails at unboxing.
      final SQLCondition cond = SQLCondition.eq(SQLValue
            .tableColumn(getTableName(), "receiver_id"),
            SQLValue.INSERT_VALUE);
      return getListWithCondition(cond, new StatementPreparer() {
         @Override
         public void fillInsertValues(final PreparedStatement statement) throws SQLException {
            statement.setLong(1, originalDocumentOrderItemId);
         }
      });
   }

   @Override
   public List<OriginalDocumentOrderItem> getByOrderContracts(final Collection<Long> originalDocumentOrderId) {
      // An empty collection returns a new empty list without querying, which also avoids an IN
      // list with no entries.
      if (originalDocumentOrderId.isEmpty())
         return new ArrayList<OriginalDocumentOrderItem>();
      // The array is sized from the collection and filled in iteration order; duplicate ids are
      // kept as repeated entries.
      final SQLValue[] foreignEntityValues = new SQLValue[originalDocumentOrderId.size()];
      int n = 0;
      for (final Iterator<Long> it = originalDocumentOrderId.iterator(); it.hasNext(); ++n)
         foreignEntityValues[n] = getSQLValueForId(it.next());
      // Ids go into the SQL as values from getSQLValueForId rather than as placeholders, so the
      // preparer below binds nothing.
      final SQLCondition cond = SQLCondition.in(SQLValue
            .tableColumn(getTableName(), "order_contract_id"), 
            SQLConstruct.commaParenthesis(foreignEntityValues));
      return getListWithCondition(cond, new StatementPreparer() {
         @Override
         public void fillInsertValues(final PreparedStatement statement) throws SQLException {
         }
      });
   }

   @Override
   public List<OriginalDocumentOrderItem> getByDocumentVersions(final Collection<Long> documentVersionId) {
      // Same as getByOrderContracts but on document_version_id: empty input gives an empty list
      // without a query.
      if (documentVersionId.isEmpty())
         return new ArrayList<OriginalDocumentOrderItem>();
      final SQLValue[] foreignEntityValues = new SQLValue[documentVersionId.size()];
      int n = 0;
      for (final Iterator<Long> it = documentVersionId.iterator(); it.hasNext(); ++n)
         foreignEntityValues[n] = getSQLValueForId(it.next());
      final SQLCondition cond = SQLCondition.in(SQLValue
            .tableColumn(getTableName(), "document_version_id"), 
            SQLConstruct.commaParenthesis(foreignEntityValues));
      return getListWithCondition(cond, new StatementPreparer() {
         @Override
         public void fillInsertValues(final PreparedStatement statement) throws SQLException {
         }
      });
   }

   @Override
   public List<OriginalDocumentOrderItem> getByReceivers(final Collection<Long> originalDocumentOrderItemId) {
      // Same IN-list pattern on receiver_id; ids are embedded as values and no parameters are
      // bound.
      if (originalDocumentOrderItemId.isEmpty())
         return new ArrayList<OriginalDocumentOrderItem>();
      final SQLValue[] foreignEntityValues = new SQLValue[originalDocumentOrderItemId.size()];
      int n = 0;
      for (final Iterator<Long> it = originalDocumentOrderItemId.iterator(); it.hasNext(); ++n)
         foreignEntityValues[n] = getSQLValueForId(it.next());
      final SQLCondition cond = SQLCondition.in(SQLValue
            .tableColumn(getTableName(), "receiver_id"), 
            SQLConstruct.commaParenthesis(foreignEntityValues));
      return getListWithCondition(cond, new StatementPreparer() {
         @Override
         public void fillInsertValues(final PreparedStatement statement) throws SQLException {
         }
      });
   }

}
