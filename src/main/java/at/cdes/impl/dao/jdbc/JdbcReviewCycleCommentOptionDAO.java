/*
 * Maps rows of the review_cycle_comment_option table to ReviewCycleCommentOption objects and back,
 * on top of the generic id-keyed JDBC DAO it extends. The column names given to the superclass
 * constructor, the SELECT fragments, the result-set readers and the statement binder all use one
 * fixed column order (id, name, finish_cell_flag, review_cycle_comment_type_id, value), so all of
 * them must change together. The static helpers let other DAOs embed this entity in joined
 * queries, and the lookups by comment type build conditions on review_cycle_comment_type_id and
 * pass them to the inherited getListWithCondition.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewCycleCommentOption;
import at.cdes.api.dto.ReviewCycleCommentType;
import at.cdes.impl.dao.ReviewCycleCommentOptionDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcReviewCycleCommentOptionDAO extends AbstrIdDAO<ReviewCycleCommentOption> implements ReviewCycleCommentOptionDAO {

  /**
   * Besides the key column "id", the superclass gets the column list in the order that
   * fillDtoFromResultSet reads and fillPreparedStatementFromDto binds.
   */
  public JdbcReviewCycleCommentOptionDAO() {
    super(ReviewCycleCommentOption.class, "id", "review_cycle_comment_option", 
        "id",
        "name",
        "finish_cell_flag",
        "review_cycle_comment_type_id",
        "value");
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
   * Yields one NULL per attribute, so a join can keep this entity's five column positions when it
   * has no row; with prefix "o_" the result is "NULL AS o_id,NULL AS o_name,NULL AS
   * o_finish_cell_flag,NULL AS o_review_cycle_comment_type_id,NULL AS o_value ".
   */
  public static String getSelectNullClauseForDto(String columnNamePrefix) {    
    return "NULL" 
      + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "id")
      + ",NULL"
      + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "name")
      + ",NULL"
      + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "finish_cell_flag")
      + ",NULL"
      + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "review_cycle_comment_type_id")
      + ",NULL"
      + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "value")
      + " ";
  }

  public static String getSelectClauseForDto() {
    return getSelectClauseForDto("review_cycle_comment_option", null);
  }
  
  public static String getSelectClauseForDto(String entityLocalName) {
    return getSelectClauseForDto(entityLocalName, null);
  }
  
  /**
   * With alias "rco" and prefix "o_" this gives "rco.id AS o_id,rco.name AS o_name,...,rco.value
   * AS o_value "; a null prefix leaves the names bare, and the trailing space lets callers append
   * the next SQL keyword directly.
   */
  public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {    
    return  entityLocalName + ".id"
      + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "id")
      + "," + entityLocalName + ".name"
      + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "name")
      + "," + entityLocalName + ".finish_cell_flag"
      + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "finish_cell_flag")
      + "," + entityLocalName + ".review_cycle_comment_type_id"
      + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "review_cycle_comment_type_id")
      + "," + entityLocalName + ".value"
      + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "value")
      + " ";
  }


  /**
   * Reads columns 1 to 5 of the current row, so the query's select list must start with exactly
   * this entity's columns in constructor order.
   */
  @Override
  protected ReviewCycleCommentOption fillDtoFromResultSet(ResultSet rs) throws SQLException {    
    int columnIndex = 0;
    ReviewCycleCommentOption reviewCycleCommentOption = new ReviewCycleCommentOption();
    
    ++columnIndex;
    reviewCycleCommentOption.setId(JDBCHelper.getLong(rs, columnIndex));
    ++columnIndex;
    reviewCycleCommentOption.setName(rs.getString(columnIndex));
    ++columnIndex;
    reviewCycleCommentOption.setFinishCellFlag(JDBCHelper.getBoolean(rs, columnIndex));
    ++columnIndex;
    reviewCycleCommentOption.setReviewCycleCommentTypeId(JDBCHelper.getLong(rs, columnIndex));
    ++columnIndex;
    reviewCycleCommentOption.setValue(JDBCHelper.getInt(rs, columnIndex));
    
    return reviewCycleCommentOption;
  }

  /**
   * The shared counter lets a caller read several entities from one joined row: starting at 0 it
   * reads columns 1 to 5 and leaves the counter at 5, so the next entity's reader begins at column
   * 6.
   */
  public static ReviewCycleCommentOption fillReviewCycleCommentOptionFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
    ReviewCycleCommentOption reviewCycleCommentOption = new ReviewCycleCommentOption();
    
    reviewCycleCommentOption.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
    reviewCycleCommentOption.setName(rs.getString(columnIndex.incrementAndGet()));
    reviewCycleCommentOption.setFinishCellFlag(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
    reviewCycleCommentOption.setReviewCycleCommentTypeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
    reviewCycleCommentOption.setValue(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
    
    return reviewCycleCommentOption;
  }

  public static ReviewCycleCommentOption fillReviewCycleCommentOptionFromResultSet(ResultSet rs) throws SQLException {
    return fillReviewCycleCommentOptionFromResultSet(rs, new AtomicInteger(0));
  }

  /**
   * Must equal the number of columns read above and emitted by the select clauses, so callers can
   * skip this entity's columns.
   */
  public static int getNumberOfDtoAttributes() {
    return 5;
  }

  /**
   * A partial instance is refused before any SQL runs, so columns that were never loaded are not
   * written back.
   */
  @Override
  public int update(ReviewCycleCommentOption dto) {
    if (dto.isOnlyPartialInstance()) {
      throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
    } 
    return super.update(dto);
  }

  @Override
  public int[] updateBatch(Collection<ReviewCycleCommentOption> dtos) {
    // Every element is checked before the superclass is called, so a single partial instance
    // rejects the whole batch and nothing is written.
    for (ReviewCycleCommentOption dto : dtos) {
      if (dto.isOnlyPartialInstance()) {
        throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
      }
    }
    return super.updateBatch(dtos);
  }

  /**
   * Parameter positions 1 to 5 follow the same order as the constructor's column list.
   */
  @Override
  protected void fillPreparedStatementFromDto(PreparedStatement statement, ReviewCycleCommentOption reviewCycleCommentOption) throws SQLException {
    JDBCHelper.setLong(statement, 1, reviewCycleCommentOption.getId());
    statement.setString(2,reviewCycleCommentOption.getName());
    JDBCHelper.setBoolean(statement, 3, reviewCycleCommentOption.getFinishCellFlag());
    JDBCHelper.setLong(statement, 4, reviewCycleCommentOption.getReviewCycleCommentTypeId());
    JDBCHelper.setInt(statement, 5, reviewCycleCommentOption.getValue());
  }

  @Override
  public List<ReviewCycleCommentOption> getByReviewCycleCommentType(ReviewCycleCommentType reviewCycleCommentType) {
    return getByReviewCycleCommentType(reviewCycleCommentType.getId());
  }
  
  /**
   * Builds "review_cycle_comment_option.review_cycle_comment_type_id = ?" and binds the id to that
   * single placeholder.
   */
  @Override
  public List<ReviewCycleCommentOption> getByReviewCycleCommentType(final Long reviewCycleCommentTypeId) {		
    SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_comment_type_id"), SQLValue.INSERT_VALUE);		
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement statement)	throws SQLException {
        // Unboxing a null id throws NullPointerException here, when the statement is prepared.
        statement.setLong(1, reviewCycleCommentTypeId);
      }});
  }

  @Override
  public List<ReviewCycleCommentOption> getByReviewCycleCommentTypes(Collection<Long> reviewCycleCommentTypeId) {		
    // An empty collection returns a new empty list at once and never reaches the database.
    if (reviewCycleCommentTypeId.isEmpty()) {
      return new ArrayList<ReviewCycleCommentOption>();
    }
    // Each id becomes its own SQLValue, and these are joined into a parenthesised, comma-separated
    // list for the IN condition.
    SQLValue[] foreignEntityValues = new SQLValue[reviewCycleCommentTypeId.size()];
    int n = 0;
    for (Long v : reviewCycleCommentTypeId) {
      foreignEntityValues[n] = getSQLValueForId(v);
      ++n;
    }
    SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_comment_type_id"), 
                                        SQLConstruct.commaParenthesis(foreignEntityValues));		
    // This preparer binds nothing, because the IN list's values were already supplied to the
    // condition as SQLValue objects.
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement statement)	throws SQLException {
      }});
  }

}
