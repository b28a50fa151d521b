/*
 * Maps review_cycle_cell_connection_statement_result rows to
 * ReviewCycleCellConnectionStatementResult objects and back, on top of AbstrIdDAO, which is given
 * the DTO class, the id column, the table name and the column list. The five columns keep one
 * fixed order everywhere: the constructor's array, both select-clause builders, both row readers
 * and the parameter writer. A column change must therefore be made in all of them and in
 * getNumberOfDtoAttributes. Static helpers build select lists and read rows so that other queries
 * joining this table can reuse them. Finders filter by one foreign key or by a set of them, and
 * the update paths refuse partially loaded instances.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycleCellConnectionResult;
import at.cdes.api.dto.ReviewCycleCellConnectionStatementResult;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.impl.dao.ReviewCycleCellConnectionStatementResultDAO;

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

public class JdbcReviewCycleCellConnectionStatementResultDAO extends AbstrIdDAO<ReviewCycleCellConnectionStatementResult> implements ReviewCycleCellConnectionStatementResultDAO {
  /**
   * The order of the column array defines positions 1 to 5, which are used when reading rows and
   * binding parameters below.
   */
  public JdbcReviewCycleCellConnectionStatementResultDAO() {
    super(
      ReviewCycleCellConnectionStatementResult.class,
      "id",
      "review_cycle_cell_connection_statement_result",
      new String[]{
        "id",
        "comment",
        "review_cycle_cell_connection_result_id",
        "review_cycle_result_option_id",
        "realm_id"
      }
    );
  }

  /**
   * Decodes the comment column, which is stored as raw bytes, as UTF-8, and a null column stays
   * null. The checked exception is rethrown unchecked because every Java platform must support
   * UTF-8.
   */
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

  /**
   * Encodes as UTF-8 for the comment column. s must not be null, and fillPreparedStatementFromDto
   * ensures this by checking first.
   */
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
   * Builds five NULL columns that match the count and order of getSelectClauseForDto, so a query
   * can put empty values in place of this entity and keep its column layout. With prefix "p_" the
   * result is "NULL AS p_id,NULL AS p_comment,...,NULL AS p_realm_id ". Without a prefix it is
   * "NULL,NULL,NULL,NULL,NULL ".
   */
  public static String getSelectNullClauseForDto(String columnNamePrefix) {
    return
      "NULL"
        + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id")
        + ","
        + "NULL"
        + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "comment")
        + ","
        + "NULL"
        + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_cell_connection_result_id")
        + ","
        + "NULL"
        + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_result_option_id")
        + ","
        + "NULL"
        + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "realm_id")
        + " ";
  }

  public static String getSelectClauseForDto() {
    return getSelectClauseForDto("review_cycle_cell_connection_statement_result", null);
  }
  public static String getSelectClauseForDto(String entityLocalName) {
    return getSelectClauseForDto(entityLocalName, null);
  }
  /**
   * Qualifies each column with entityLocalName, which may be the table name or an alias, and can
   * rename it with columnNamePrefix. For example, ("s", "x_") gives "s.id AS x_id,s.comment AS
   * x_comment,...,s.realm_id AS x_realm_id ". The trailing space lets callers append FROM
   * directly, as the sibling DAOs do.
   */
  public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
    return
      entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id")
        + ","
        + entityLocalName + ".comment" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "comment")
        + ","
        + entityLocalName + ".review_cycle_cell_connection_result_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_cell_connection_result_id")
        + ","
        + entityLocalName + ".review_cycle_result_option_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_result_option_id")
        + ","
        + entityLocalName + ".realm_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "realm_id")
        + " ";
  }

  @Override
  protected ReviewCycleCellConnectionStatementResult fillDtoFromResultSet(ResultSet rs) throws SQLException {
    // Reads columns by position 1 to 5 in the order of the select clause, so the result set must
    // begin with this entity's columns.
    int columnIndex = 0;
    ReviewCycleCellConnectionStatementResult reviewCycleCellConnectionStatementResult = new ReviewCycleCellConnectionStatementResult();
    reviewCycleCellConnectionStatementResult.setId(JDBCHelper.getLong(rs, ++columnIndex));
    // The comment is read as bytes and decoded as UTF-8, which mirrors setBytes in
    // fillPreparedStatementFromDto.
    reviewCycleCellConnectionStatementResult.setComment(getStringWithoutException(rs.getBytes(++columnIndex)));
    reviewCycleCellConnectionStatementResult.setReviewCycleCellConnectionResultId(JDBCHelper.getLong(rs, ++columnIndex));
    reviewCycleCellConnectionStatementResult.setReviewCycleResultOptionId(JDBCHelper.getLong(rs, ++columnIndex));
    reviewCycleCellConnectionStatementResult.setRealmId(JDBCHelper.getLong(rs, ++columnIndex));
    return reviewCycleCellConnectionStatementResult;
  }

  /**
   * Shared-cursor variant for rows that hold several entities. columnIndex is the index of the
   * last consumed column and is advanced by five. Starting at 0, it reads columns 1 to 5 and
   * leaves the index at 5, so the next entity's reader starts at column 6.
   */
  public static ReviewCycleCellConnectionStatementResult fillReviewCycleCellConnectionStatementResultFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
    ReviewCycleCellConnectionStatementResult reviewCycleCellConnectionStatementResult = new ReviewCycleCellConnectionStatementResult();
    reviewCycleCellConnectionStatementResult.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
    reviewCycleCellConnectionStatementResult.setComment(getStringWithoutException(rs.getBytes(columnIndex.incrementAndGet())));
    reviewCycleCellConnectionStatementResult.setReviewCycleCellConnectionResultId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
    reviewCycleCellConnectionStatementResult.setReviewCycleResultOptionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
    reviewCycleCellConnectionStatementResult.setRealmId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
    return reviewCycleCellConnectionStatementResult;
  }

  /**
   * Reads this entity from the first five columns.
   */
  public static ReviewCycleCellConnectionStatementResult fillReviewCycleCellConnectionStatementResultFromResultSet(ResultSet rs) throws SQLException {
    return fillReviewCycleCellConnectionStatementResultFromResultSet(rs, new AtomicInteger(0));
  }

  /**
   * Column count that callers use to step over this entity's columns. It must match the five reads
   * above.
   */
  @SuppressWarnings("MagicNumber")
  public static int getNumberOfDtoAttributes() {
    return 5;
  }

  @Override
  public int update(ReviewCycleCellConnectionStatementResult dto) {
    // A partial instance comes from a join that loaded only some attributes. Every column is
    // written from the DTO, so attributes that were never loaded would be written too. The
    // instance is therefore rejected before any SQL runs.
    if (dto.isOnlyPartialInstance()) {
      throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
    }
    return super.update(dto);
  }

  @Override
  public int[] updateBatch(Collection<ReviewCycleCellConnectionStatementResult> dtos) {
    // All instances are checked before the superclass is called, so one partial instance rejects
    // the whole batch and none of it is written.
    for (ReviewCycleCellConnectionStatementResult dto : dtos) {
      if (dto.isOnlyPartialInstance()) {
        throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
      }
    }
    return super.updateBatch(dtos);
  }

  @SuppressWarnings("MagicNumber")
  @Override
  protected void fillPreparedStatementFromDto(PreparedStatement statement, ReviewCycleCellConnectionStatementResult reviewCycleCellConnectionStatementResult) throws SQLException {
    // Parameters 1 to 5 follow the constructor's column order, with the id bound first.
    JDBCHelper.setLong(statement, 1, reviewCycleCellConnectionStatementResult.getId());
    // A null comment is bound as null bytes and any other comment as UTF-8 bytes, so the encoder
    // never receives null.
    statement.setBytes(2, (reviewCycleCellConnectionStatementResult.getComment() == null) ? null : getBytesWithoutException(reviewCycleCellConnectionStatementResult.getComment()));
    JDBCHelper.setLong(statement, 3, reviewCycleCellConnectionStatementResult.getReviewCycleCellConnectionResultId());
    JDBCHelper.setLong(statement, 4, reviewCycleCellConnectionStatementResult.getReviewCycleResultOptionId());
    JDBCHelper.setLong(statement, 5, reviewCycleCellConnectionStatementResult.getRealmId());
  }

  @Override
  public List<ReviewCycleCellConnectionStatementResult> getByReviewCycleCellConnectionResult(ReviewCycleCellConnectionResult reviewCycleCellConnectionResult) {
    // Delegates with the DTO's id, and the argument must not be null.
    return getByReviewCycleCellConnectionResult(reviewCycleCellConnectionResult.getId());
  }

  @Override
  public List<ReviewCycleCellConnectionStatementResult> getByReviewCycleCellConnectionResult(final Long reviewCycleCellConnectionResultId) {
    // SQLValue.INSERT_VALUE places a single placeholder, which the preparer fills as parameter 1.
    SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_cell_connection_result_id"), SQLValue.INSERT_VALUE);
    return getListWithCondition(cond, new StatementPreparer() {
      @SuppressWarnings("MagicNumber")
      @Override
      public void fillInsertValues(PreparedStatement statement) throws SQLException {
        // setLong takes a primitive, so a null id fails here when the Long is unboxed.
        statement.setLong(1, reviewCycleCellConnectionResultId);
      }
    });
  }

  @Override
  public List<ReviewCycleCellConnectionStatementResult> getByReviewCycleResultOption(ReviewCycleResultOption reviewCycleResultOption) {
    return getByReviewCycleResultOption(reviewCycleResultOption.getId());
  }

  @Override
  public List<ReviewCycleCellConnectionStatementResult> getByReviewCycleResultOption(final Long reviewCycleResultOptionId) {
    SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_result_option_id"), SQLValue.INSERT_VALUE);
    return getListWithCondition(cond, new StatementPreparer() {
      @SuppressWarnings("MagicNumber")
      @Override
      public void fillInsertValues(PreparedStatement statement) throws SQLException {
        // As in the other single-key finders, the id is unboxed, so it must not be null.
        statement.setLong(1, reviewCycleResultOptionId);
      }
    });
  }

  @Override
  public List<ReviewCycleCellConnectionStatementResult> getByRealm(Realm realm) {
    return getByRealm(realm.getId());
  }

  @Override
  public List<ReviewCycleCellConnectionStatementResult> getByRealm(final Long realmId) {
    // Filters on realm_id with the one placeholder bound below.
    SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "realm_id"), SQLValue.INSERT_VALUE);
    return getListWithCondition(cond, new StatementPreparer() {
      @SuppressWarnings("MagicNumber")
      @Override
      public void fillInsertValues(PreparedStatement statement) throws SQLException {
        statement.setLong(1, realmId);
      }
    });
  }

  @Override
  public List<ReviewCycleCellConnectionStatementResult> getByReviewCycleCellConnectionResults(Collection<Long> reviewCycleCellConnectionResultId) {
    // An empty collection returns a new empty list without running a query, because an IN clause
    // with no values would not be valid SQL.
    if (reviewCycleCellConnectionResultId.isEmpty()) {
      return new ArrayList<ReviewCycleCellConnectionStatementResult>();
    }
    // getSQLValueForId turns each id into an SQLValue, which is placed in the IN list. For
    // example, ids {3, 7} give review_cycle_cell_connection_result_id IN (...) with two entries,
    // in the collection's iteration order.
    SQLValue[] foreignEntityValues = new SQLValue[reviewCycleCellConnectionResultId.size()];
    int n = 0;
    for (Long entityId : reviewCycleCellConnectionResultId) {
      foreignEntityValues[n] = getSQLValueForId(entityId);
      n += 1;
    }
    SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_cell_connection_result_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
    // The preparer binds nothing because the condition contains no INSERT_VALUE placeholders.
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement statement) throws SQLException {
      }
    });
  }

  @Override
  public List<ReviewCycleCellConnectionStatementResult> getByReviewCycleResultOptions(Collection<Long> reviewCycleResultOptionId) {
    // Uses the same empty-input shortcut and IN-list build as
    // getByReviewCycleCellConnectionResults, here on review_cycle_result_option_id.
    if (reviewCycleResultOptionId.isEmpty()) {
      return new ArrayList<ReviewCycleCellConnectionStatementResult>();
    }
    SQLValue[] foreignEntityValues = new SQLValue[reviewCycleResultOptionId.size()];
    int n = 0;
    for (Long entityId : reviewCycleResultOptionId) {
      foreignEntityValues[n] = getSQLValueForId(entityId);
      n += 1;
    }
    SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_result_option_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement statement) throws SQLException {
      }
    });
  }

  @Override
  public List<ReviewCycleCellConnectionStatementResult> getByRealms(Collection<Long> realmId) {
    // Same pattern on realm_id. Duplicate ids simply repeat in the IN list.
    if (realmId.isEmpty()) {
      return new ArrayList<ReviewCycleCellConnectionStatementResult>();
    }
    SQLValue[] foreignEntityValues = new SQLValue[realmId.size()];
    int n = 0;
    for (Long entityId : realmId) {
      foreignEntityValues[n] = getSQLValueForId(entityId);
      n += 1;
    }
    SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "realm_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement statement) throws SQLException {
      }
    });
  }
}
