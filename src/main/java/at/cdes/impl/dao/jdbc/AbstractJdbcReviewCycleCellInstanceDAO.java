/*
 * Maps ReviewCycleCellInstance objects to rows of the review_cycle_cell_instance table over JDBC,
 * extending AbstrIdDAO. Five columns (id, start_cell, review_cycle_cell_id,
 * review_cycle_instance_id, changed) are listed once in the constructor, and the select builders,
 * both result-set readers, the statement filler and getNumberOfDtoAttributes repeat them in the
 * same order. Single-id lookups bind the id through a StatementPreparer placeholder, while
 * collection lookups put the ids into an IN condition and return early on empty input. Partial
 * DTOs are refused on update and batch update.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellInstance;
import at.cdes.api.dto.ReviewCycleInstance;
import at.cdes.impl.dao.GenReviewCycleCellInstanceDAO;

import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * Abstract JDBC DAO for 'ReviewCycleCellInstance', 
 * implementing the interface 'GenReviewCycleCellInstanceDAO'.
 */
public abstract class AbstractJdbcReviewCycleCellInstanceDAO extends AbstrIdDAO<ReviewCycleCellInstance>
        implements
            GenReviewCycleCellInstanceDAO {
    
    /* Constructor */
    public AbstractJdbcReviewCycleCellInstanceDAO() {
        // The column array fixes the order used by every reader, writer and select builder below,
        // so a change here has to be mirrored in each of them.
        super(ReviewCycleCellInstance.class, "id", "review_cycle_cell_instance", new String[]{"id", "start_cell", "review_cycle_cell_id", "review_cycle_instance_id", "changed"});
    }
    
    /* 
     * Utility Functions.
     * See also org.clazzes.util.sql.helper.JDBCHelper for static functions. 
     */
    private static String getStringWithoutException(byte[] data) {
        // Null bytes give null; any other input is decoded as UTF-8.
        if (data == null)
            return null;
        try {
            return new String(data, "UTF-8");
        } catch(java.io.UnsupportedEncodingException ex) {
            // The checked UnsupportedEncodingException is wrapped unchecked, and UTF-8 is a
            // charset every Java platform must provide.
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * Encodes as UTF-8 with the same unchecked wrapping as the decoder above.
     */
    private static byte[] getBytesWithoutException(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch(java.io.UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
    }  
    
    public static String getSelectNullClauseForDto() {
            return getSelectNullClauseForDto(null);
    }  
    
    /**
     * Produces five NULLs in column order so they line up with getSelectClauseForDto; with prefix
     * "i_" it begins "NULL AS i_id,NULL AS i_start_cell,", and it ends with a space.
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix) {
        return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") +
            ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "start_cell") +
            ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_cell_id") +
            ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_instance_id") +
            ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "changed") +
            " ";
    }
    
    /**
     * Uses the table name as qualifier and adds no aliases.
     */
    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("review_cycle_cell_instance", null);
    }    
    
    public static String getSelectClauseForDto(String entityLocalName) {
        return getSelectClauseForDto(entityLocalName, null);
    }
    
    /**
     * With alias "ci" and prefix "x_" it yields "ci.id AS x_id,ci.start_cell AS x_start_cell," and
     * so on up to "ci.changed AS x_changed", followed by a space.
     */
    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
        return 
            entityLocalName + "." + "id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," +
            entityLocalName + "." + "start_cell" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "start_cell") + "," +
            entityLocalName + "." + "review_cycle_cell_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_cell_id") + "," +
            entityLocalName + "." + "review_cycle_instance_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_instance_id") + "," +
            entityLocalName + "." + "changed" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "changed") +
            " ";
    }       
    
    /**
     * Reads indices 1 to 5 in constructor order; changed is read as an int, and start_cell as a
     * boolean through JDBCHelper.
     */
    @Override
    protected ReviewCycleCellInstance fillDtoFromResultSet(java.sql.ResultSet rs) throws java.sql.SQLException {
        int __columnIndex__ = 0;
        ReviewCycleCellInstance __reviewCycleCellInstance__ = new ReviewCycleCellInstance();
        
        __reviewCycleCellInstance__.setId( JDBCHelper.getLong(rs, ++__columnIndex__) );
        __reviewCycleCellInstance__.setStartCell( JDBCHelper.getBoolean(rs, ++__columnIndex__) );
        __reviewCycleCellInstance__.setReviewCycleCellId( JDBCHelper.getLong(rs, ++__columnIndex__) );
        __reviewCycleCellInstance__.setReviewCycleInstanceId( JDBCHelper.getLong(rs, ++__columnIndex__) );
        __reviewCycleCellInstance__.setChanged( JDBCHelper.getInt(rs, ++__columnIndex__) );
        
        return __reviewCycleCellInstance__;
    }
    
    /**
     * The shared counter holds the last index consumed; entered at 10, it reads columns 11 to 15
     * and leaves 15 for whatever follows in the row.
     */
    public static ReviewCycleCellInstance fillReviewCycleCellInstanceFromResultSet(java.sql.ResultSet rs, AtomicInteger __columnIndex__) throws java.sql.SQLException {
        ReviewCycleCellInstance __reviewCycleCellInstance__ = new ReviewCycleCellInstance();
        __reviewCycleCellInstance__.setId( JDBCHelper.getLong(rs, __columnIndex__.incrementAndGet()) );
        __reviewCycleCellInstance__.setStartCell( JDBCHelper.getBoolean(rs, __columnIndex__.incrementAndGet()) );
        __reviewCycleCellInstance__.setReviewCycleCellId( JDBCHelper.getLong(rs, __columnIndex__.incrementAndGet()) );
        __reviewCycleCellInstance__.setReviewCycleInstanceId( JDBCHelper.getLong(rs, __columnIndex__.incrementAndGet()) );
        __reviewCycleCellInstance__.setChanged( JDBCHelper.getInt(rs, __columnIndex__.incrementAndGet()) );
        return __reviewCycleCellInstance__;
    }
    
    /**
     * A fresh counter at 0 reads columns 1 to 5, the same as fillDtoFromResultSet.
     */
    public static ReviewCycleCellInstance fillReviewCycleCellInstanceFromResultSet(java.sql.ResultSet rs) throws java.sql.SQLException {
        return fillReviewCycleCellInstanceFromResultSet(rs, new AtomicInteger(0));
    }
    
    /**
     * This method returns the number of columns/attributes of this DTO. 
     * It can be used as offset for additional SELECT clauses when working with JoinDTOs.
     */
    public static int getNumberOfDtoAttributes() {
        // Matches the five constructor columns; a row that starts with this DTO's columns
        // continues at index 6.
        return 5;
    }
    
    @Override
    public int update(ReviewCycleCellInstance dto) {
        // A partial instance fails before any base update runs.
        if(dto.isOnlyPartialInstance())
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set. "
                + " Please check the attributes clause of a corresponding JoinDto.");
        else
            return super.update(dto);
    }
    
    @Override
    public int[] updateBatch(java.util.Collection<ReviewCycleCellInstance> dtos) {
            // All DTOs are checked first, so a single partial one stops the batch before
            // super.updateBatch receives any of them.
            for (ReviewCycleCellInstance dtoOfList : dtos)
                if(dtoOfList.isOnlyPartialInstance())
                    throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before. "
                        + " Please check the attributes clause of a corresponding JoinDto.");
            return super.updateBatch(dtos);
    }
    
    /**
     *  This method does only set the attributes declared locally in this DTO.
     */
    @Override
    protected void fillPreparedStatementFromDto(java.sql.PreparedStatement __statement__, ReviewCycleCellInstance reviewCycleCellInstance) throws java.sql.SQLException {
        // Parameters 1 to 5 follow the constructor's column order, with id first and changed last.
        JDBCHelper.setLong(__statement__, 1, reviewCycleCellInstance.getId());
        JDBCHelper.setBoolean(__statement__, 2, reviewCycleCellInstance.getStartCell());
        JDBCHelper.setLong(__statement__, 3, reviewCycleCellInstance.getReviewCycleCellId());
        JDBCHelper.setLong(__statement__, 4, reviewCycleCellInstance.getReviewCycleInstanceId());
        JDBCHelper.setInt(__statement__, 5, reviewCycleCellInstance.getChanged());
    }
    
    @Override
    public java.util.List<ReviewCycleCellInstance> getByReviewCycleCell(final ReviewCycleCell reviewCycleCell) {
        // Delegates with the cell's id; a null reviewCycleCell fails on getId().
        return getByReviewCycleCell(reviewCycleCell.getId());
    }
    
    @Override
    public java.util.List<ReviewCycleCellInstance> getByReviewCycleCell(final Long reviewCycleCellId) {
        // The INSERT_VALUE placeholder is filled as parameter 1 by the preparer; setLong unboxes
        // the Long, so a null id throws NullPointerException.
        SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_cell_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(java.sql.PreparedStatement __statement__) throws java.sql.SQLException {
                __statement__.setLong(1, reviewCycleCellId);
            }
        });
    }
    
    @Override
    public java.util.List<ReviewCycleCellInstance> getByReviewCycleInstance(final ReviewCycleInstance reviewCycleInstance) {
        // Delegates with the instance's id, so the argument must not be null.
        return getByReviewCycleInstance(reviewCycleInstance.getId());
    }
    
    @Override
    public java.util.List<ReviewCycleCellInstance> getByReviewCycleInstance(final Long reviewCycleInstanceId) {
        // Uses the same placeholder binding on review_cycle_instance_id, and a null id fails on
        // unboxing.
        SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_instance_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(java.sql.PreparedStatement __statement__) throws java.sql.SQLException {
                __statement__.setLong(1, reviewCycleInstanceId);
            }
        });
    }
        
    @Override
    public java.util.List<ReviewCycleCellInstance> getByReviewCycleCells(java.util.Collection<Long> reviewCycleCellId) {
        java.util.List<ReviewCycleCellInstance> resultList = new java.util.ArrayList<ReviewCycleCellInstance>();
        // Returns an empty list without querying, since an empty IN list is not valid SQL.
        if(reviewCycleCellId.isEmpty()) {
            return resultList;
        }
        SQLValue[] foreignEntityValues = new SQLValue[reviewCycleCellId.size()];
        int n = 0;
        for (Long idOfLong : reviewCycleCellId) {
            // Adds one SQLValue per id in iteration order; two ids give a two-element IN list.
            foreignEntityValues[n] = getSQLValueForId(idOfLong);
            ++n;
        }
        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_cell_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        // No parameters are bound, because the ids are carried in the condition itself.
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(java.sql.PreparedStatement __statement__) throws java.sql.SQLException {
            }
        });
    }
        
    @Override
    public java.util.List<ReviewCycleCellInstance> getByReviewCycleInstances(java.util.Collection<Long> reviewCycleInstanceId) {
        java.util.List<ReviewCycleCellInstance> resultList = new java.util.ArrayList<ReviewCycleCellInstance>();
        // Mirrors getByReviewCycleCells on review_cycle_instance_id: empty input returns an empty
        // list, and otherwise the ids form an IN list with nothing left to bind.
        if(reviewCycleInstanceId.isEmpty()) {
            return resultList;
        }
        SQLValue[] foreignEntityValues = new SQLValue[reviewCycleInstanceId.size()];
        int n = 0;
        for (Long idOfLong : reviewCycleInstanceId) {
            foreignEntityValues[n] = getSQLValueForId(idOfLong);
            ++n;
        }
        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_instance_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(java.sql.PreparedStatement __statement__) throws java.sql.SQLException {
            }
        });
    }
                 
}
