/*
 * Maps rows of the review_cycle_entry_task_done table to ReviewCycleEntryTaskDone objects and
 * back, on top of the generic AbstrIdDAO, which is keyed by taskId. The same five columns appear
 * in the same order in four places: the constructor's column list, the static SELECT builders,
 * both row readers and the statement filler. Any column change must be made in all of them at
 * once, and getNumberOfDtoAttributes must change with them. Lookups by task or by review cycle
 * entry result, singly or in batches, go through getListWithCondition with an SQLCondition.
 * Updates reject partial instances before anything reaches the base class.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentTask;
import at.cdes.api.dto.ReviewCycleEntryResult;
import at.cdes.api.dto.ReviewCycleEntryTaskDone;
import at.cdes.impl.dao.ReviewCycleEntryTaskDoneDAO;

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

public class JdbcReviewCycleEntryTaskDoneDAO extends AbstrIdDAO<ReviewCycleEntryTaskDone> implements
    ReviewCycleEntryTaskDoneDAO {

	public JdbcReviewCycleEntryTaskDoneDAO() {
		// The column array gives the order in which fillDtoFromResultSet reads columns 1 to 5 and
		// fillPreparedStatementFromDto binds parameters 1 to 5, so reordering it without changing
		// both breaks the mapping.
		super(ReviewCycleEntryTaskDone.class, "taskId", "review_cycle_entry_task_done", new String[] {
		                    "task_id",
		                    "overall_end_date",
		                    "done_date",
		                    "obsoleted_date",
		                    "review_cycle_entry_result_id"
		});
	}
	
 /**
  * Decodes UTF-8 bytes and keeps null as null. The checked encoding exception is rethrown
  * unchecked so callers need no throws clause.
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
  * The string must be non-null, because getBytes is called on it directly. The encoding exception
  * is wrapped the same way as in the decoding helper.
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
     * Produces five NULL columns in the DTO's column order, so a query keeps the same column
     * layout when this table supplies no values. With prefix "d_" it yields "NULL AS
     * d_task_id,NULL AS d_overall_end_date,...,NULL AS d_review_cycle_entry_result_id " and with a
     * null prefix it yields five unaliased NULLs. The trailing space lets FROM be appended
     * directly.
     */
    public static String getSelectNullClauseForDto(final String columnNamePrefix) {
        return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix +"task_id")
             + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix +"overall_end_date")
             + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix +"done_date")
             + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix +"obsoleted_date")
             + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix +"review_cycle_entry_result_id")
             + " ";
    }

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("review_cycle_entry_task_done", null);
	}
	
	public static String getSelectClauseForDto(final String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}
 
    /**
     * Qualifies each column with entityLocalName so the clause works under a table alias. For
     * example, ("t", "p_") gives "t.task_id AS p_task_id,t.overall_end_date AS
     * p_overall_end_date,..." and ends with a space. A null prefix omits every AS part.
     */
    public static String getSelectClauseForDto(final String entityLocalName, final String columnNamePrefix) {
         return entityLocalName + ".task_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix +"task_id")
              + "," + entityLocalName + ".overall_end_date" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix +"overall_end_date")
              + "," + entityLocalName + ".done_date" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix +"done_date")
              + "," + entityLocalName + ".obsoleted_date" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix +"obsoleted_date")
              + "," + entityLocalName + ".review_cycle_entry_result_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix +"review_cycle_entry_result_id")
              + " ";
     }
 
 	@Override
 	protected ReviewCycleEntryTaskDone fillDtoFromResultSet(ResultSet rs) throws SQLException {
     // Reads by position rather than by name, so the row must start with the five columns in
     // getSelectClauseForDto order. The pre-increment makes the first read use index 1.
     int columnIndex = 0;
		final ReviewCycleEntryTaskDone reviewCycleEntryTaskDoneInstance = new ReviewCycleEntryTaskDone();
		
  	reviewCycleEntryTaskDoneInstance.setTaskId(JDBCHelper.getLong(rs, ++columnIndex));
  	reviewCycleEntryTaskDoneInstance.setOverallEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
  	reviewCycleEntryTaskDoneInstance.setDoneDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
  	reviewCycleEntryTaskDoneInstance.setObsoletedDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
  	reviewCycleEntryTaskDoneInstance.setReviewCycleEntryResultId(JDBCHelper.getLong(rs, ++columnIndex));

		return reviewCycleEntryTaskDoneInstance;
	}	

	/**
	 * Reads the five columns that follow the current counter value and leaves the counter advanced
	 * by five, so a caller reading a joined row can go on to the next entity's columns. For
	 * example, a counter at 3 reads columns 4 to 8 and is left at 8. A counter at 0 starts at
	 * column 1.
	 */
	public static ReviewCycleEntryTaskDone fillReviewCycleEntryTaskDoneFromResultSet(final ResultSet rs, final AtomicInteger columnIndex) throws SQLException {
		final ReviewCycleEntryTaskDone reviewCycleEntryTaskDoneInstance = new ReviewCycleEntryTaskDone();
		
  	reviewCycleEntryTaskDoneInstance.setTaskId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
  	reviewCycleEntryTaskDoneInstance.setOverallEndDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
  	reviewCycleEntryTaskDoneInstance.setDoneDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
  	reviewCycleEntryTaskDoneInstance.setObsoletedDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
  	reviewCycleEntryTaskDoneInstance.setReviewCycleEntryResultId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));

		return reviewCycleEntryTaskDoneInstance;
	}	


  /**
   * Starts a fresh counter at 0, so it reads columns 1 to 5, as fillDtoFromResultSet does.
   */
  public static ReviewCycleEntryTaskDone fillReviewCycleEntryTaskDoneFromResultSet(final ResultSet rs) throws SQLException {

      return fillReviewCycleEntryTaskDoneFromResultSet(rs, new AtomicInteger(0));
  }


	/**
	 * Has to equal the number of columns the select clauses emit and the row readers consume, so
	 * callers can skip or offset past this entity's columns.
	 */
	public static int getNumberOfDtoAttributes() {
		return 5;
	}

	@Override
	public int update(final ReviewCycleEntryTaskDone reviewCycleEntryTaskDone) {
		// A partial instance lacks attributes that were never read, so writing it would overwrite
		// stored values. It is rejected before super.update runs.
		if(reviewCycleEntryTaskDone.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set." +
					"  Please check the attributes clause of a corresponding JoinDto.");
		} else {
			return super.update(reviewCycleEntryTaskDone);
		}
	}

	@Override
	public int[] updateBatch(final Collection<ReviewCycleEntryTaskDone> reviewCycleEntryTaskDoneList) {
		// Every element is checked before any write. One partial instance therefore aborts the
		// whole batch and nothing is sent to the base class.
		for(final ReviewCycleEntryTaskDone reviewCycleEntryTaskDone : reviewCycleEntryTaskDoneList) {
			if(reviewCycleEntryTaskDone.isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before." +
						"  Please check the attributes clause of a corresponding JoinDto.");
			}
		}

		return super.updateBatch(reviewCycleEntryTaskDoneList);
	}	
    
    @Override
    protected void fillPreparedStatementFromDto(final PreparedStatement statement, 
    		final ReviewCycleEntryTaskDone reviewCycleEntryTaskDone) throws SQLException 
    {
    	// Parameter indexes 1 to 5 follow the constructor's column order. getTaskId is bound as an
    	// ordinary column here as well as being the id attribute.
    	JDBCHelper.setLong(statement, 1, reviewCycleEntryTaskDone.getTaskId());
    	JDBCHelper.setUtcSeconds(statement, 2, reviewCycleEntryTaskDone.getOverallEndDate());
    	JDBCHelper.setUtcSeconds(statement, 3, reviewCycleEntryTaskDone.getDoneDate());
    	JDBCHelper.setUtcSeconds(statement, 4, reviewCycleEntryTaskDone.getObsoletedDate());
    	JDBCHelper.setLong(statement, 5, reviewCycleEntryTaskDone.getReviewCycleEntryResultId());
    }

	@Override
	public List<ReviewCycleEntryTaskDone> getByTask(final DocumentTask documentTask) {
		return getByTask(documentTask.getTaskId());
	}

	@Override
	public List<ReviewCycleEntryTaskDone> getByTask(final Long documentTaskId) {
		// INSERT_VALUE leaves a single placeholder, which the preparer below fills as parameter 1.
		final SQLCondition cond = SQLCondition
				.eq(
						SQLValue.tableColumn(getTableName(), "task_id"),
						SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {

			@Override
			public void fillInsertValues(final PreparedStatement statement)
					throws SQLException {
				// setLong takes a primitive long, so a null documentTaskId fails with a
				// NullPointerException on unboxing.
				statement.setLong(1, documentTaskId);
			}
		});
	}
	

	@Override
	public List<ReviewCycleEntryTaskDone> getByReviewCycleEntryResult(final ReviewCycleEntryResult reviewCycleEntryResult) {
		return getByReviewCycleEntryResult(reviewCycleEntryResult.getId());
	}

	@Override
	public List<ReviewCycleEntryTaskDone> getByReviewCycleEntryResult(final Long reviewCycleEntryResultId) {
		// Matches on the foreign key column in the same way getByTask matches task_id.
		final SQLCondition cond = SQLCondition
				.eq(
						SQLValue.tableColumn(getTableName(), "review_cycle_entry_result_id"),
						SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {

			@Override
			public void fillInsertValues(final PreparedStatement statement)
					throws SQLException {
				// A null reviewCycleEntryResultId fails on unboxing here, as in getByTask.
				statement.setLong(1, reviewCycleEntryResultId);
			}
		});
	}
		
	@Override
	public List<ReviewCycleEntryTaskDone> getByTasks(final Collection<Long> documentTaskId) {
		// An empty collection returns a new empty list at once, so no query with an empty IN list
		// is ever built.
		if(documentTaskId.isEmpty()) {
		     return new ArrayList<>();
		} else {
	        // Each id is turned into an SQLValue through getSQLValueForId, in the collection's
	        // iteration order. Duplicate ids simply repeat inside the IN list.
	        final SQLValue[] foreignEntityValues = new SQLValue[documentTaskId.size()];
	        int n = 0;
	        for(final Long item : documentTaskId) {
	            foreignEntityValues[n] = this.getSQLValueForId(item);
	            n++;
	        }
 
		    final SQLCondition cond = SQLCondition
			    		.in(
			    				SQLValue.tableColumn(getTableName(), "task_id"),
			    				SQLConstruct.commaParenthesis(foreignEntityValues));

		    // The preparer sets no parameters, because the ids are already carried by the SQLValue
		    // entries inside the condition.
		    return getListWithCondition(cond, new StatementPreparer() {
			    @Override
			    public void fillInsertValues(final PreparedStatement statement) throws SQLException {
			    }
		    });
		}
	}

	@Override
	public List<ReviewCycleEntryTaskDone> getByReviewCycleEntryResults(final Collection<Long> reviewCycleEntryResultId) {
		// Mirrors getByTasks on review_cycle_entry_result_id, including the early empty-list
		// return and the preparer that binds nothing.
		if(reviewCycleEntryResultId.isEmpty()) {
		     return new ArrayList<>();
		} else {
	        final SQLValue[] foreignEntityValues = new SQLValue[reviewCycleEntryResultId.size()];
	        int n = 0;
	        for(final Long item : reviewCycleEntryResultId) {
	            foreignEntityValues[n] = this.getSQLValueForId(item);
	            n++;
	        }
 
		    final SQLCondition cond = SQLCondition
			    		.in(
			    				SQLValue.tableColumn(getTableName(), "review_cycle_entry_result_id"),
			    				SQLConstruct.commaParenthesis(foreignEntityValues));

		    return getListWithCondition(cond, new StatementPreparer() {
			    @Override
			    public void fillInsertValues(final PreparedStatement statement) throws SQLException {
			    }
		    });
		}
	}
}
