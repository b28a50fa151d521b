/*
 * Maps rows holding a workflow activity id and an administrative flag to
 * WorkflowActivityHistoryEntry objects and back through the generic id-keyed base DAO. The key
 * handed to the base class is the workflowActivityId property, so the column that links an entry
 * to its activity is also the key the base class works with. The select-clause builders,
 * positional readers, statement filler and attribute count all follow the same two-column order
 * and must change together. Update guards reject partial instances before delegating, and lookups
 * by activity build conditions on workflow_activity_id for the inherited list query.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.WorkflowActivity;
import at.cdes.api.dto.WorkflowActivityHistoryEntry;
import at.cdes.impl.dao.WorkflowActivityHistoryEntryDAO;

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
 * DAO for the table 'workflow_activity_history_entry'.
 * It expects the result set from the select clause provided
 * by the static method {@link #getSelectClauseForDto(String)} for the SQL table "workflow_activity_history_entry" and
 * has insert, update and delete methods for the corresponding DTO/SQL table.
 */
public class JdbcWorkflowActivityHistoryEntryDAO extends AbstrIdDAO<WorkflowActivityHistoryEntry> implements WorkflowActivityHistoryEntryDAO {

    /**
     * Creates a new instance of this class prefilled with table name "workflow_activity_history_entry" and table column names.
     */
    public JdbcWorkflowActivityHistoryEntryDAO() {
        // Column order is workflow_activity_id then administrative, and the readers and the filler
        // rely on that order.
        super(WorkflowActivityHistoryEntry.class, "workflowActivityId", "workflow_activity_history_entry",
                new String[] { "workflow_activity_id",  "administrative" });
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

    /**
     * Gets the SELECT clause selecting NULL for every column
     */
    public static String getSelectNullClauseForDto() {
        return getSelectNullClauseForDto(null);
    }

    /**
     * Yields two NULL columns, aliased with the prefix when one is given. Example: prefix h_ gives
     * NULL AS h_workflow_activity_id,NULL AS h_administrative followed by a space.
     */
    public static String getSelectNullClauseForDto(String prefix) {
        return
            "NULL" + (prefix == null ? "" : (" AS "+prefix)+"workflow_activity_id") + "," +
            "NULL" + (prefix == null ? "" : (" AS "+prefix)+"administrative") + " ";
    }

    /**
     * Gets the SELECT clause for all columns of the table
     */
    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("workflow_activity_history_entry", null);
    }

    public static String getSelectClauseForDto(String tname) {
        return getSelectClauseForDto(tname, null);
    }


    /**
     * Qualifies both columns with the table name or alias. Example: tname h with prefix p_ gives
     * h.workflow_activity_id AS p_workflow_activity_id,h.administrative AS p_administrative with a
     * trailing space.
     */
    public static String getSelectClauseForDto(String tname, String prefix) {
        return
            tname + ".workflow_activity_id" + (prefix == null ? "" : (" AS "+prefix)+"workflow_activity_id") + "," +
            tname + ".administrative" + (prefix == null ? "" : (" AS "+prefix)+"administrative") + " ";
    }

    /**
     * Fills the data transfer object properties from the SQL result set.
     * The columns correspond to the columns set in the super class constructor and
     * the SQL string provided by {@link #getSelectClauseForDto(String)}
     *
     * @param rs The SQL result set to read from
     * @return The new POJO filled from the result set
     */
    @Override
    protected WorkflowActivityHistoryEntry fillDtoFromResultSet(ResultSet rs) throws SQLException {
        // Reads column 1 as the activity id and column 2 as the flag, so the query must select
        // them in that order.
        int col = 0;
        WorkflowActivityHistoryEntry dst = new WorkflowActivityHistoryEntry();
        dst.setWorkflowActivityId(JDBCHelper.getLong(rs, ++col));
        dst.setAdministrative(JDBCHelper.getBoolean(rs, ++col));
        return dst;
    }

    /**
     * Static helper method that fills the object from a {@link java.sql.ResultSet},
     * reading the columns following the given column index.
     */
    public static WorkflowActivityHistoryEntry fillWorkflowActivityHistoryEntryFromResultSet(ResultSet rs, AtomicInteger col) throws SQLException {
        // Advances the shared counter by two and leaves it on the flag column. Example: starting
        // at 5, it reads columns 6 and 7 and ends at 7, ready for the next entity's columns.
        WorkflowActivityHistoryEntry dst = new WorkflowActivityHistoryEntry();
        dst.setWorkflowActivityId(JDBCHelper.getLong(rs, col.incrementAndGet()));
        dst.setAdministrative(JDBCHelper.getBoolean(rs, col.incrementAndGet()));
        return dst;
    }

    /**
     * Static helper method that fills the object from a {@link java.sql.ResultSet},
     * starting at the first column.
     */
    public static WorkflowActivityHistoryEntry fillWorkflowActivityHistoryEntryFromResultSet(ResultSet rs) throws SQLException {
        // A counter of 0 makes the first read use column 1.
        return fillWorkflowActivityHistoryEntryFromResultSet(rs, new AtomicInteger(0));
    }

    /**
     * Returns the number of table columns mapped to DTO attributes
     * (always equals to length of {@link #getSelectClauseForDto(String)}.split(","))
     */
    public static int getNumberOfDtoAttributes() {
        // Hard-coded, so it must stay equal to the two columns listed in the constructor.
        return 2;
    }

    /**
     * The update method updates the contents of an object that is already
     * contained in the database.
     *
     * @param dto The object to update.
     * @return The number of rows affected (usually 1 for updates by PK)
     */
    @Override
    public int update(WorkflowActivityHistoryEntry dto) {
        // Partial instances are refused because the filler writes both columns, so an unset flag
        // would overwrite the stored one.
        if (dto.isOnlyPartialInstance()) {
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        }
        return super.update(dto);
    }

    @Override
    public int[] updateBatch(Collection<WorkflowActivityHistoryEntry> dtos) {
        // Every entry is checked before the base batch update, so one partial entry stops the
        // batch before any row is written here.
        for (Iterator<WorkflowActivityHistoryEntry> it = dtos.iterator(); it.hasNext();) {
            if (it.next().isOnlyPartialInstance()) {
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
            }
        }
        return super.updateBatch(dtos);
    }

    /**
     * Fills the prepared statement for SQL insert/update/delete statements from the property values of the POJO.
     *
     * @param pst The SQL prepared statement
     * @param dto The POJO to use
     * @throws java.sql.SQLException
     */
    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement pst, WorkflowActivityHistoryEntry dto) throws SQLException {
        int col = 0;


        // Binds in the constructor's column order. No transaction or timestamp columns are stamped
        // for this table.
        JDBCHelper.setLong(pst, ++col, dto.getWorkflowActivityId());
        JDBCHelper.setBoolean(pst, ++col, dto.getAdministrative());
    }

    /**
     * Returns all objects in this table that are associated with a single parent entity.
     *
     * @param workflowActivity The parent entity.
     * @return A list of DTOs
     */
    @Override
    public List<WorkflowActivityHistoryEntry> getByWorkflowActivity(WorkflowActivity workflowActivity) {
        // Only the activity's id is used, and a null activity throws NullPointerException.
        return getByWorkflowActivity(workflowActivity.getId());
    }

    /**
     * Returns all objects in this table that are associated with a single parent entity.
     *
     * @param workflowActivityId The parent entity's key value
     * @return A list of DTOs
     */
    @Override
    public List<WorkflowActivityHistoryEntry> getByWorkflowActivity(final Long workflowActivityId) {
        // Matches on the key column, with one placeholder bound at index 1 below.
        SQLCondition cond =
            SQLCondition.eq(SQLValue.tableColumn(getTableName(), "workflow_activity_id"), SQLValue.INSERT_VALUE);

        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement pst) throws SQLException {
                // Unboxing a null id throws NullPointerException rather than searching for NULL.
                pst.setLong(1, workflowActivityId);
            }
        });
    }

    @Override
    public List<WorkflowActivityHistoryEntry> getByWorkflowActivitys(Collection<Long> workflowActivityId) {
        // Returns an empty list without a query when no ids are given, rather than building an IN
        // list with no values.
        if (workflowActivityId.isEmpty()) {
            return new ArrayList<WorkflowActivityHistoryEntry>();
        };

        SQLValue[] vals = new SQLValue[workflowActivityId.size()];
        int vc = 0;
        // The base class converts each id in the collection's iteration order.
        for(Long val : workflowActivityId) {
            vals[vc] = getSQLValueForId(val);
            vc += 1;
        }

        SQLCondition cond =
            SQLCondition.in(SQLValue.tableColumn(getTableName(), "workflow_activity_id"),
                SQLConstruct.commaParenthesis(vals));

        // Nothing is bound here, because the IN condition carries the values built above.
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement pst) throws SQLException {
            }
        });
    }

}
