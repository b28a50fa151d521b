/*
 * Maps rows of the review_cycle_comment_type table to ReviewCycleCommentType objects and back, on
 * top of the generic id-keyed JDBC DAO it extends. Its three columns (id, name, comment) keep one
 * fixed order across the constructor, the SELECT fragments, the result-set readers and the
 * statement binder. The static helpers let other DAOs place this entity's columns in joined
 * queries and read them back at a known offset.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewCycleCommentType;
import at.cdes.impl.dao.ReviewCycleCommentTypeDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcReviewCycleCommentTypeDAO extends AbstrIdDAO<ReviewCycleCommentType> implements ReviewCycleCommentTypeDAO {

  /**
   * The column list is passed in the order that fillDtoFromResultSet reads and
   * fillPreparedStatementFromDto binds.
   */
  public JdbcReviewCycleCommentTypeDAO() {
    super(ReviewCycleCommentType.class, "id", "review_cycle_comment_type", 
        "id",
        "name",
        "comment");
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
   * Emits three NULL columns so a join can keep this entity's column positions when no row exists;
   * with prefix "t_" it gives "NULL AS t_id,NULL AS t_name,NULL AS t_comment ".
   */
  public static String getSelectNullClauseForDto(String columnNamePrefix) {    
    return "NULL" 
      + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "id")
      + ",NULL"
      + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "name")
      + ",NULL"
      + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "comment")
      + " ";
  }

  public static String getSelectClauseForDto() {
    return getSelectClauseForDto("review_cycle_comment_type", null);
  }
  
  public static String getSelectClauseForDto(String entityLocalName) {
    return getSelectClauseForDto(entityLocalName, null);
  }
  
  /**
   * With alias "rct" and no prefix this gives "rct.id,rct.name,rct.comment ", and the trailing
   * space separates it from the following SQL.
   */
  public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {    
    return  entityLocalName + ".id"
      + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "id")
      + "," + entityLocalName + ".name"
      + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "name")
      + "," + entityLocalName + ".comment"
      + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "comment")
      + " ";
  }


  /**
   * Expects this entity's three columns at positions 1 to 3 of the row.
   */
  @Override
  protected ReviewCycleCommentType fillDtoFromResultSet(ResultSet rs) throws SQLException {    
    int columnIndex = 0;
    ReviewCycleCommentType reviewCycleCommentType = new ReviewCycleCommentType();
    
    ++columnIndex;
    reviewCycleCommentType.setId(JDBCHelper.getLong(rs, columnIndex));
    ++columnIndex;
    reviewCycleCommentType.setName(rs.getString(columnIndex));
    ++columnIndex;
    reviewCycleCommentType.setComment(rs.getString(columnIndex));
    
    return reviewCycleCommentType;
  }

  /**
   * Starting from counter value n it reads columns n+1 to n+3 and leaves the counter at n+3, ready
   * for the next entity in the same row.
   */
  public static ReviewCycleCommentType fillReviewCycleCommentTypeFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
    ReviewCycleCommentType reviewCycleCommentType = new ReviewCycleCommentType();
    
    reviewCycleCommentType.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
    reviewCycleCommentType.setName(rs.getString(columnIndex.incrementAndGet()));
    reviewCycleCommentType.setComment(rs.getString(columnIndex.incrementAndGet()));
    
    return reviewCycleCommentType;
  }

  public static ReviewCycleCommentType fillReviewCycleCommentTypeFromResultSet(ResultSet rs) throws SQLException {
    return fillReviewCycleCommentTypeFromResultSet(rs, new AtomicInteger(0));
  }

  /**
   * Must stay equal to the column count used by the readers and the select clauses.
   */
  public static int getNumberOfDtoAttributes() {
    return 3;
  }

  /**
   * Rejects instances that were only partly loaded, so an update cannot overwrite stored columns
   * with values that were never read.
   */
  @Override
  public int update(ReviewCycleCommentType dto) {
    if (dto.isOnlyPartialInstance()) {
      throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
    } 
    return super.update(dto);
  }

  /**
   * The whole collection is checked before the superclass runs, so one partial instance stops the
   * entire batch.
   */
  @Override
  public int[] updateBatch(Collection<ReviewCycleCommentType> dtos) {
    for (ReviewCycleCommentType dto : dtos) {
      if (dto.isOnlyPartialInstance()) {
        throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
      }
    }
    return super.updateBatch(dtos);
  }

  /**
   * Binds parameters 1 to 3 in constructor column order; name and comment are passed to setString
   * as they are, including null.
   */
  @Override
  protected void fillPreparedStatementFromDto(PreparedStatement statement, ReviewCycleCommentType reviewCycleCommentType) throws SQLException {
    JDBCHelper.setLong(statement, 1, reviewCycleCommentType.getId());
    statement.setString(2,reviewCycleCommentType.getName());
    statement.setString(3,reviewCycleCommentType.getComment());
  }

}
