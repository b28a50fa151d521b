/*
 * Maps ReviewCycleCell objects to rows of the review_cycle_cell table and back over JDBC, on top
 * of the AbstrIdDAO base class. The ten column names passed to the base constructor set one order
 * that the rest of the class repeats: the select and NULL clause builders, both result-set
 * readers, the prepared-statement filler and the attribute count of ten. Lookups by review cycle
 * or entry condition build an SQLCondition on the matching foreign-key column and pass it to
 * getListWithCondition, with a StatementPreparer that binds any placeholder. Updates refuse DTOs
 * flagged as only partial before the base class is reached.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleEntryCondition;
import at.cdes.impl.dao.GenReviewCycleCellDAO;

import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * Abstract JDBC DAO for 'ReviewCycleCell', 
 * implementing the interface 'GenReviewCycleCellDAO'.
 */
public abstract class AbstractJdbcReviewCycleCellDAO extends AbstrIdDAO<ReviewCycleCell>
        implements
            GenReviewCycleCellDAO {
    
    /* Constructor */
    public AbstractJdbcReviewCycleCellDAO() {
        // The array order is the column and parameter order that fillDtoFromResultSet,
        // fillPreparedStatementFromDto and the select builders assume, so adding or moving a
        // column means changing all of them together.
        super(ReviewCycleCell.class, "id", "review_cycle_cell", new String[]{"id", "review_cycle_id", "name", "code", "review_cycle_entry_condition_id", "is_end_cell", "position", "svg_color", "is_document_version_deletable", "as_built_unchanged_destination"});
    }
    
    /* 
     * Utility Functions.
     * See also org.clazzes.util.sql.helper.JDBCHelper for static functions. 
     */
    private static String getStringWithoutException(byte[] data) {
        // Null input gives null rather than an exception; otherwise the bytes are decoded as
        // UTF-8.
        if (data == null)
            return null;
        try {
            return new String(data, "UTF-8");
        } catch(java.io.UnsupportedEncodingException ex) {
            // UnsupportedEncodingException is a checked exception, so it is rethrown wrapped in an
            // unchecked RuntimeException; every Java platform must support UTF-8.
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * Encodes as UTF-8 and wraps the checked encoding exception the same way as the decoder above.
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
     * Emits one NULL per column, ten in all, in the constructor's order, so it fills the same
     * positions as getSelectClauseForDto; with prefix "c_" it starts "NULL AS c_id,NULL AS
     * c_review_cycle_id,", and with a null prefix it is ten bare NULLs. The trailing space lets
     * more SQL follow directly.
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix) {
        return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") +
            ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_id") +
            ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") +
            ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "code") +
            ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_entry_condition_id") +
            ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "is_end_cell") +
            ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "position") +
            ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "svg_color") +
            ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "is_document_version_deletable") +
            ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "as_built_unchanged_destination") +
            " ";
    }
    
    /**
     * Qualifies the columns with the table name itself and gives them no aliases.
     */
    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("review_cycle_cell", null);
    }    
    
    public static String getSelectClauseForDto(String entityLocalName) {
        return getSelectClauseForDto(entityLocalName, null);
    }
    
    /**
     * With alias "rc" and prefix "p_" the first item is "rc.id AS p_id" and the last is
     * "rc.as_built_unchanged_destination AS p_as_built_unchanged_destination", followed by a
     * space; the columns come in the order fillDtoFromResultSet reads them.
     */
    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
        return 
            entityLocalName + "." + "id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," +
            entityLocalName + "." + "review_cycle_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_id") + "," +
            entityLocalName + "." + "name" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + "," +
            entityLocalName + "." + "code" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "code") + "," +
            entityLocalName + "." + "review_cycle_entry_condition_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_entry_condition_id") + "," +
            entityLocalName + "." + "is_end_cell" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "is_end_cell") + "," +
            entityLocalName + "." + "position" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "position") + "," +
            entityLocalName + "." + "svg_color" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "svg_color") + "," +
            entityLocalName + "." + "is_document_version_deletable" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "is_document_version_deletable") + "," +
            entityLocalName + "." + "as_built_unchanged_destination" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "as_built_unchanged_destination") +
            " ";
    }       
    
    /**
     * Reads columns by position, not by name, so the row must list the columns in the
     * constructor's order; the pre-increment makes the first read use index 1, because JDBC
     * indices start at 1.
     */
    @Override
    protected ReviewCycleCell fillDtoFromResultSet(java.sql.ResultSet rs) throws java.sql.SQLException {
        int __columnIndex__ = 0;
        ReviewCycleCell __reviewCycleCell__ = new ReviewCycleCell();
        
        __reviewCycleCell__.setId( JDBCHelper.getLong(rs, ++__columnIndex__) );
        __reviewCycleCell__.setReviewCycleId( JDBCHelper.getLong(rs, ++__columnIndex__) );
        __reviewCycleCell__.setName( rs.getString(++__columnIndex__) );
        __reviewCycleCell__.setCode( rs.getString(++__columnIndex__) );
        __reviewCycleCell__.setReviewCycleEntryConditionId( JDBCHelper.getLong(rs, ++__columnIndex__) );
        __reviewCycleCell__.setIsEndCell( JDBCHelper.getBoolean(rs, ++__columnIndex__) );
        __reviewCycleCell__.setPosition( JDBCHelper.getInt(rs, ++__columnIndex__) );
        __reviewCycleCell__.setSvgColor( rs.getString(++__columnIndex__) );
        __reviewCycleCell__.setIsDocumentVersionDeletable( JDBCHelper.getBoolean(rs, ++__columnIndex__) );
        __reviewCycleCell__.setAsBuiltUnchangedDestination( JDBCHelper.getBoolean(rs, ++__columnIndex__) );
        
        return __reviewCycleCell__;
    }
    
    /**
     * For rows where this DTO's columns follow other columns: the counter holds the last index
     * already read and is advanced once per field. Starting from 4, for example, the reads use
     * columns 5 to 14 and leave the counter at 14, ready for the next DTO in the same row.
     */
    public static ReviewCycleCell fillReviewCycleCellFromResultSet(java.sql.ResultSet rs, AtomicInteger __columnIndex__) throws java.sql.SQLException {
        ReviewCycleCell __reviewCycleCell__ = new ReviewCycleCell();
        __reviewCycleCell__.setId( JDBCHelper.getLong(rs, __columnIndex__.incrementAndGet()) );
        __reviewCycleCell__.setReviewCycleId( JDBCHelper.getLong(rs, __columnIndex__.incrementAndGet()) );
        __reviewCycleCell__.setName( rs.getString(__columnIndex__.incrementAndGet()) );
        __reviewCycleCell__.setCode( rs.getString(__columnIndex__.incrementAndGet()) );
        __reviewCycleCell__.setReviewCycleEntryConditionId( JDBCHelper.getLong(rs, __columnIndex__.incrementAndGet()) );
        __reviewCycleCell__.setIsEndCell( JDBCHelper.getBoolean(rs, __columnIndex__.incrementAndGet()) );
        __reviewCycleCell__.setPosition( JDBCHelper.getInt(rs, __columnIndex__.incrementAndGet()) );
        __reviewCycleCell__.setSvgColor( rs.getString(__columnIndex__.incrementAndGet()) );
        __reviewCycleCell__.setIsDocumentVersionDeletable( JDBCHelper.getBoolean(rs, __columnIndex__.incrementAndGet()) );
        __reviewCycleCell__.setAsBuiltUnchangedDestination( JDBCHelper.getBoolean(rs, __columnIndex__.incrementAndGet()) );
        return __reviewCycleCell__;
    }
    
    /**
     * Starts the counter at 0, so columns 1 to 10 are read, which is the same layout
     * fillDtoFromResultSet reads.
     */
    public static ReviewCycleCell fillReviewCycleCellFromResultSet(java.sql.ResultSet rs) throws java.sql.SQLException {
        return fillReviewCycleCellFromResultSet(rs, new AtomicInteger(0));
    }
    
    /**
     * This method returns the number of columns/attributes of this DTO. 
     * It can be used as offset for additional SELECT clauses when working with JoinDTOs.
     */
    public static int getNumberOfDtoAttributes() {
        // Must equal the column count in the constructor and in both select builders; if a row
        // starts with this DTO's columns, the next entity's columns begin at index 11.
        return 10;
    }
    
    @Override
    public int update(ReviewCycleCell dto) {
        // A partial instance is rejected before the base update runs, so no row is written from
        // it.
        if(dto.isOnlyPartialInstance())
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set. "
                + " Please check the attributes clause of a corresponding JoinDto.");
        else
            return super.update(dto);
    }
    
    @Override
    public int[] updateBatch(java.util.Collection<ReviewCycleCell> dtos) {
            // Every DTO is checked before super.updateBatch is called, so one partial instance
            // anywhere in the collection aborts the whole batch and nothing is passed on.
            for (ReviewCycleCell dtoOfList : dtos)
                if(dtoOfList.isOnlyPartialInstance())
                    throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before. "
                        + " Please check the attributes clause of a corresponding JoinDto.");
            return super.updateBatch(dtos);
    }
    
    /**
     *  This method does only set the attributes declared locally in this DTO.
     */
    @Override
    protected void fillPreparedStatementFromDto(java.sql.PreparedStatement __statement__, ReviewCycleCell reviewCycleCell) throws java.sql.SQLException {
        // Binds parameters 1 to 10 in the constructor's column order, starting with id; numeric
        // and boolean fields go through JDBCHelper, and strings are bound directly.
        JDBCHelper.setLong(__statement__, 1, reviewCycleCell.getId());
        JDBCHelper.setLong(__statement__, 2, reviewCycleCell.getReviewCycleId());
        __statement__.setString(3, reviewCycleCell.getName());
        __statement__.setString(4, reviewCycleCell.getCode());
        JDBCHelper.setLong(__statement__, 5, reviewCycleCell.getReviewCycleEntryConditionId());
        JDBCHelper.setBoolean(__statement__, 6, reviewCycleCell.getIsEndCell());
        JDBCHelper.setInt(__statement__, 7, reviewCycleCell.getPosition());
        __statement__.setString(8, reviewCycleCell.getSvgColor());
        JDBCHelper.setBoolean(__statement__, 9, reviewCycleCell.getIsDocumentVersionDeletable());
        JDBCHelper.setBoolean(__statement__, 10, reviewCycleCell.getAsBuiltUnchangedDestination());
    }
    
    @Override
    public java.util.List<ReviewCycleCell> getByReviewCycle(final ReviewCycle reviewCycle) {
        // Delegates with the cycle's id, so reviewCycle must not be null.
        return getByReviewCycle(reviewCycle.getId());
    }
    
    @Override
    public java.util.List<ReviewCycleCell> getByReviewCycle(final Long reviewCycleId) {
        // INSERT_VALUE leaves a placeholder that the StatementPreparer below fills as parameter 1;
        // setLong unboxes reviewCycleId, so a null id throws NullPointerException instead of
        // matching rows whose column is NULL.
        SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(java.sql.PreparedStatement __statement__) throws java.sql.SQLException {
                __statement__.setLong(1, reviewCycleId);
            }
        });
    }
    
    @Override
    public java.util.List<ReviewCycleCell> getByReviewCycleEntryCondition(final ReviewCycleEntryCondition reviewCycleEntryCondition) {
        return getByReviewCycleEntryCondition(reviewCycleEntryCondition.getId());
    }
    
    @Override
    public java.util.List<ReviewCycleCell> getByReviewCycleEntryCondition(final Long reviewCycleEntryConditionId) {
        // Uses the same placeholder pattern on review_cycle_entry_condition_id, and the id must
        // not be null for the same unboxing reason.
        SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_entry_condition_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(java.sql.PreparedStatement __statement__) throws java.sql.SQLException {
                __statement__.setLong(1, reviewCycleEntryConditionId);
            }
        });
    }
        
    @Override
    public java.util.List<ReviewCycleCell> getByReviewCycles(java.util.Collection<Long> reviewCycleId) {
        java.util.List<ReviewCycleCell> resultList = new java.util.ArrayList<ReviewCycleCell>();
        // An empty collection returns an empty list without a query, since an IN with an empty
        // list is not valid SQL.
        if(reviewCycleId.isEmpty()) {
            return resultList;
        }
        SQLValue[] foreignEntityValues = new SQLValue[reviewCycleId.size()];
        int n = 0;
        for (Long idOfLong : reviewCycleId) {
            // Each id becomes an SQLValue in the collection's iteration order; three ids give a
            // three-element parenthesised list for the IN condition.
            foreignEntityValues[n] = getSQLValueForId(idOfLong);
            ++n;
        }
        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        // Binds nothing, because the ids travel in the condition's SQLValues rather than in
        // INSERT_VALUE placeholders.
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(java.sql.PreparedStatement __statement__) throws java.sql.SQLException {
            }
        });
    }
        
    @Override
    public java.util.List<ReviewCycleCell> getByReviewCycleEntryConditions(java.util.Collection<Long> reviewCycleEntryConditionId) {
        java.util.List<ReviewCycleCell> resultList = new java.util.ArrayList<ReviewCycleCell>();
        // Works like getByReviewCycles on review_cycle_entry_condition_id: empty input returns an
        // empty list with no query, and otherwise one SQLValue per id fills the IN list.
        if(reviewCycleEntryConditionId.isEmpty()) {
            return resultList;
        }
        SQLValue[] foreignEntityValues = new SQLValue[reviewCycleEntryConditionId.size()];
        int n = 0;
        for (Long idOfLong : reviewCycleEntryConditionId) {
            foreignEntityValues[n] = getSQLValueForId(idOfLong);
            ++n;
        }
        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_entry_condition_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(java.sql.PreparedStatement __statement__) throws java.sql.SQLException {
            }
        });
    }
                 
}
