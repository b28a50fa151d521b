package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellInstance;
import at.cdes.api.dto.ReviewCycleCellInstanceReleased;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.impl.dao.GenReviewCycleCellInstanceReleasedDAO;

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

@SuppressWarnings("unused")
public abstract class AbstractJdbcReviewCycleCellInstanceReleasedDAO 
extends AbstrIdDAO<ReviewCycleCellInstanceReleased>
implements GenReviewCycleCellInstanceReleasedDAO
{
	/**
	 * Simple constructor, which sets the table name and column attributes.   
	 */
   public AbstractJdbcReviewCycleCellInstanceReleasedDAO() {
      // The attributes array fixes the column order that fillDtoFromResultSet and
      // fillPreparedStatementFromDto rely on; its length must stay equal to
      // getNumberOfDtoAttributes.
      super(/* DaoClass */ ReviewCycleCellInstanceReleased.class,
       /* idColumn */ "id",
       /* table */ "review_cycle_cell_instance_released",
       /* attributes */ new String[] {"id", "start_cell", "review_cycle_cell_id", "review_cycle_cell_instance_id", "review_cycle_instance_id", "changed"});
   }
   
   /**
    * A null array gives null instead of an exception, so absent column data passes through
    * unchanged.
    */
   private static String getStringWithoutException(byte[] data) {
      if (data == null) 
         return null;
      try {
         return new String(data, "UTF-8");
      } catch (UnsupportedEncodingException e) {
         // UTF-8 is always supported by the Java platform, so this is wrapped as unchecked rather
         // than declared.
         throw new RuntimeException(e);
      }
   }

   /**
    * Unlike the decoding helper, a null string is not handled here and throws
    * NullPointerException.
    */
   private static byte[] getBytesWithoutException(String s) {
      try {
         return s.getBytes("UTF-8");
      } catch (UnsupportedEncodingException e) {
         // This should never happen...
         throw new RuntimeException(e);
      }
   }
   
   /**
    * Used to build a NULL SELECT clause for complicated joins.
    * {@link AbstractJdbcReviewCycleCellInstanceReleasedDAO#getSelectClauseForDto(String, String)}   
    * @return a sql code that can be used as part of a select clause in order to
    * fill a {@link ReviewCycleCellInstanceReleased} instance.
    */
   public static String getSelectNullClauseForDto() { 
      return getSelectNullClauseForDto(null);
   }
   
   /**
    * Used to build a NULL SELECT clause for complicated joins.
    * {@link AbstractJdbcReviewCycleCellInstanceReleasedDAO#getSelectClauseForDto(String, String)}
    * @param columnNamePrefix a prefix to use to prefix all the columns
    *   {@code "<columnNamePrefix><column_name>"}.
    * @return a sql code that can be used as part of a select clause in order to
    * fill a {@link ReviewCycleCellInstanceReleased} instance.
    */
   public static String getSelectNullClauseForDto(String columnNamePrefix) { 
      // The NULL columns keep the same count and order as getSelectClauseForDto, so a join branch
      // without this entity still lines up with the positional reads in the fill methods.
      return 
         (new StringBuilder())
            . append("NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id")) 
            . append(",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "start_cell")) 
            . append(",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_cell_id")) 
            . append(",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_cell_instance_id")) 
            . append(",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_instance_id")) 
            . append(",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "changed")) 
            . append(" ")
      .toString();
   }
   
   /** 
    * @return a sql code that can be used as part of a select clause in order to
    * fill a {@link ReviewCycleCellInstanceReleased} instance.
    */
   public static String getSelectClauseForDto() { 
      // Uses the table name itself as the qualifier, so this form fits only queries that do not
      // alias the table.
      return getSelectClauseForDto("review_cycle_cell_instance_released", null);
   }
   
   /**
    * Returns something like {@code "JOINED.id,JOINED.start_cell,..."}.
    * @param entityLocalName the database prefix used to prevent name clashes during joins
    * @return something like {@code "JOINED.id,JOINED.start_cell,..."}
    */
   public static String getSelectClauseForDto(String entityLocalName) {
      return getSelectClauseForDto(entityLocalName, null);
   }
   
   /**
    * Returns something like 
    * {@code "JOINED.id AS JOINEDa_id,JOINED.start_cell AS JOINEDa_start_cell,..."}
    * when {@code columnNamePrefix = "JOINEDa_"}.
    * @param entityLocalName the database prefix used to prevent name clashes during joins
    * @param columnNamePrefix additional prefix used to prevent clashes of column names during joins, 
    * either for joined attributes of the review_cycle_cell_instance_released table or identical attribute names on 
    * other kinds of entities. The value {@code null} is fully functional for (default) and sufficient when
    * there are no name clashes.
    * @return something like 
    * {@code "JOINED.id AS JOINEDa_id,JOINED.start_cell AS JOINEDa_start_cell,..."}
    */
   public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
      // With prefix "x_" and entity "r" this yields "r.id AS x_id,r.start_cell AS
      // x_start_cell,..."; a null prefix leaves the columns unaliased. The trailing space lets
      // callers append the next SQL keyword directly.
      return 
         (new StringBuilder())
            . append(entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id")) 
            . append("," + entityLocalName + ".start_cell" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "start_cell")) 
            . append("," + entityLocalName + ".review_cycle_cell_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_cell_id")) 
            . append("," + entityLocalName + ".review_cycle_cell_instance_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_cell_instance_id")) 
            . append("," + entityLocalName + ".review_cycle_instance_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_instance_id")) 
            . append("," + entityLocalName + ".changed" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "changed")) 
            . append(" ")
      .toString();
   }
   
   @Override
   protected ReviewCycleCellInstanceReleased fillDtoFromResultSet(ResultSet rs) throws SQLException {
      // Columns are read by position, so the order here must match the attributes array passed to
      // the constructor and the select clauses: id, start_cell, review_cycle_cell_id,
      // review_cycle_cell_instance_id, review_cycle_instance_id, changed.
      int columnIndex = 0;
      ReviewCycleCellInstanceReleased reviewCycleCellInstanceReleased = new ReviewCycleCellInstanceReleased();

      ++columnIndex;
      reviewCycleCellInstanceReleased.setId(JDBCHelper.getLong(rs, columnIndex)); 
      ++columnIndex;
      reviewCycleCellInstanceReleased.setStartCell(JDBCHelper.getBoolean(rs, columnIndex)); 
      ++columnIndex;
      reviewCycleCellInstanceReleased.setReviewCycleCellId(JDBCHelper.getLong(rs, columnIndex)); 
      ++columnIndex;
      reviewCycleCellInstanceReleased.setReviewCycleCellInstanceId(JDBCHelper.getLong(rs, columnIndex)); 
      ++columnIndex;
      reviewCycleCellInstanceReleased.setReviewCycleInstanceId(JDBCHelper.getLong(rs, columnIndex)); 
      ++columnIndex;
      reviewCycleCellInstanceReleased.setChanged(JDBCHelper.getInt(rs, columnIndex)); 
   
      return reviewCycleCellInstanceReleased;
   }
   
   /**
    * Uses the given columnIndex as starting point to fill fields and advances it past the read columns.
    * Use this method for your implementation of
    * {@link AbstrIdDAO#fillDtoFromResultSet(ResultSet)} when your dto is composed of several 
    * {@link ReviewCycleCellInstanceReleased} instances. 
    */
   public static ReviewCycleCellInstanceReleased fillReviewCycleCellInstanceReleasedFromResultSet(ResultSet rs, 
         AtomicInteger columnIndex)
   throws SQLException {
      ReviewCycleCellInstanceReleased reviewCycleCellInstanceReleased = new ReviewCycleCellInstanceReleased();
      
      // incrementAndGet advances before each read, so a caller starting at 0 reads columns 1 to 6
      // and leaves the index at 6, ready for the next dto in a joined row.
      reviewCycleCellInstanceReleased.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet())); 
      reviewCycleCellInstanceReleased.setStartCell(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet())); 
      reviewCycleCellInstanceReleased.setReviewCycleCellId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet())); 
      reviewCycleCellInstanceReleased.setReviewCycleCellInstanceId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet())); 
      reviewCycleCellInstanceReleased.setReviewCycleInstanceId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet())); 
      reviewCycleCellInstanceReleased.setChanged(JDBCHelper.getInt(rs, columnIndex.incrementAndGet())); 
      
      return reviewCycleCellInstanceReleased;
   }
   
   /**
    * Performs the
    * {@link AbstractJdbcReviewCycleCellInstanceReleasedDAO#fillReviewCycleCellInstanceReleasedFromResultSet(ResultSet, AtomicInteger)}
    * variant internally, initialising the index with zero (0), i.e. this filling starts with the very first column.
    */
   public static ReviewCycleCellInstanceReleased fillReviewCycleCellInstanceReleasedFromResultSet(ResultSet rs)
   throws SQLException {
      // Starting at 0 means the first read uses column 1, because JDBC column indexes are 1-based.
      return fillReviewCycleCellInstanceReleasedFromResultSet(rs, new AtomicInteger(0));
   }
   
   /**
    * Returns the number of exported attributes in this dto.
    */
   public static int getNumberOfDtoAttributes() { return 6; }
   
   @Override
   public int update(ReviewCycleCellInstanceReleased o) {
      // A partial instance carries only some attributes from a join, and updating it would write
      // the unset fields back over stored values, so it is rejected before reaching the base
      // update.
      if (o.isOnlyPartialInstance()) 
         throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
      return super.update(o);
   }
   
   @Override
   public int[] updateBatch(Collection<ReviewCycleCellInstanceReleased> os) {
      // Every element is checked before any update runs, so one partial instance rejects the whole
      // batch and nothing is written.
      for (ReviewCycleCellInstanceReleased o : os) {
         if (o.isOnlyPartialInstance()) 
            throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
      }
      return super.updateBatch(os);
   }
   
   @Override
   protected void fillPreparedStatementFromDto(PreparedStatement statement, ReviewCycleCellInstanceReleased reviewCycleCellInstanceReleased) throws SQLException {
      // Parameter positions 1 to 6 follow the same attribute order as the constructor; reordering
      // either side without the other writes values into the wrong columns.
      JDBCHelper.setLong(statement, 1, reviewCycleCellInstanceReleased.getId()); 
      JDBCHelper.setBoolean(statement, 2, reviewCycleCellInstanceReleased.getStartCell()); 
      JDBCHelper.setLong(statement, 3, reviewCycleCellInstanceReleased.getReviewCycleCellId()); 
      JDBCHelper.setLong(statement, 4, reviewCycleCellInstanceReleased.getReviewCycleCellInstanceId()); 
      JDBCHelper.setLong(statement, 5, reviewCycleCellInstanceReleased.getReviewCycleInstanceId()); 
      JDBCHelper.setInt(statement, 6, reviewCycleCellInstanceReleased.getChanged()); 
   }

   @Override
	public List<ReviewCycleCellInstanceReleased> getByReviewCycleCell(ReviewCycleCell reviewCycleCell) {
		// The cell must be non-null; only its id is used for the lookup.
		return getByReviewCycleCell(reviewCycleCell.getId());
	}

	@Override
	public List<ReviewCycleCellInstanceReleased> getByReviewCycleCell(Long reviewCycleCellId) {
		// The single INSERT_VALUE placeholder is bound as parameter 1 by the preparer below.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_cell_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// setLong takes a primitive, so a null id is unboxed here and throws
				// NullPointerException.
				statement.setLong(1, reviewCycleCellId);
			}
		});
	}

   @Override
	public List<ReviewCycleCellInstanceReleased> getByReviewCycleCellInstance(ReviewCycleCellInstance reviewCycleCellInstance) {
		return getByReviewCycleCellInstance(reviewCycleCellInstance.getId());
	}

	@Override
	public List<ReviewCycleCellInstanceReleased> getByReviewCycleCellInstance(Long reviewCycleCellInstanceId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_cell_instance_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, reviewCycleCellInstanceId);
			}
		});
	}

   @Override
	public List<ReviewCycleCellInstanceReleased> getByReviewCycleInstance(ReviewCycleInstanceReleased reviewCycleInstanceReleased) {
		return getByReviewCycleInstance(reviewCycleInstanceReleased.getId());
	}

	@Override
	public List<ReviewCycleCellInstanceReleased> getByReviewCycleInstance(Long reviewCycleInstanceReleasedId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_instance_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, reviewCycleInstanceReleasedId);
			}
		});
	}

   @Override
	public List<ReviewCycleCellInstanceReleased> getByReviewCycleCells(Collection<Long> reviewCycleCellId) {
		// An empty collection returns a new empty list without querying, since an IN clause with
		// no values would not form a valid condition.
		if (reviewCycleCellId.isEmpty())
	   	return new ArrayList<ReviewCycleCellInstanceReleased>();
   		
	   SQLValue[] foreignEntityValues = new SQLValue[reviewCycleCellId.size()];
	   int n = 0;
	   // The IN list is built from getSQLValueForId values rather than INSERT_VALUE placeholders,
	   // so the StatementPreparer below binds nothing; adding placeholders here would need
	   // matching setLong calls there.
	   for (Iterator<Long> it = reviewCycleCellId.iterator(); it.hasNext(); ++n)
	   	foreignEntityValues[n] = getSQLValueForId(it.next());
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_cell_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

   @Override
	public List<ReviewCycleCellInstanceReleased> getByReviewCycleCellInstances(Collection<Long> reviewCycleCellInstanceId) {
		if (reviewCycleCellInstanceId.isEmpty())
	   	return new ArrayList<ReviewCycleCellInstanceReleased>();
   		
	   SQLValue[] foreignEntityValues = new SQLValue[reviewCycleCellInstanceId.size()];
	   int n = 0;
	   for (Iterator<Long> it = reviewCycleCellInstanceId.iterator(); it.hasNext(); ++n)
	   	foreignEntityValues[n] = getSQLValueForId(it.next());
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_cell_instance_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

   @Override
	public List<ReviewCycleCellInstanceReleased> getByReviewCycleInstances(Collection<Long> reviewCycleInstanceReleasedId) {
		if (reviewCycleInstanceReleasedId.isEmpty())
	   	return new ArrayList<ReviewCycleCellInstanceReleased>();
   		
	   SQLValue[] foreignEntityValues = new SQLValue[reviewCycleInstanceReleasedId.size()];
	   int n = 0;
	   for (Iterator<Long> it = reviewCycleInstanceReleasedId.iterator(); it.hasNext(); ++n)
	   	foreignEntityValues[n] = getSQLValueForId(it.next());
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_instance_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

   


}
